/*
 * Shows the employees stored in the local database in a two-column list and lets the user narrow
 * it by search text or by whether a thumbprint is on record; through onEmployClick() it opens
 * FingerprintActivity for an employee. On start, loadData() reads the database. When the database
 * is empty, or when the refresh menu item is pressed, callGetAllEmployeeAPI() fetches the list
 * from the server through RestManager. getAllEmployee() turns each active record into an
 * EmployeeDetails, and SavEmployeesRunnable writes the batch on a worker thread before calling
 * refreshList() on the UI thread. Each refresh re-reads the database into employeeListLocal and
 * replaces mAdapter, and server errors are reported through dialogs that can also mark the device
 * inactive.
 */
package com.elrora.ui;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ZALBEZA.AdcelLibrary;
import com.google.gson.Gson;
import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.EmployeeDetailModel;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.ProfileResponseModel;
import com.elrora.model.adapters.EmployeesAdapter;
import com.elrora.utils.CommonUtils;
import android.support.v7.widget.DividerItemDecoration;
import com.elrora.utils.EmployClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements EmployClickListener and passes itself as the third argument to every EmployeesAdapter
 * it creates.
 */
public class AllEmployeeActivity extends AppCompatActivity implements EmployClickListener {

    private static final String TAG = AllEmployeeActivity.class.getSimpleName();

    /**
     * Application context set in onCreate(); the "Not Found" branches of both server callbacks
     * pass it to setDeviceActive().
     */
    Context context;

    /**
     * Latest full list read from the database; every refresh method reassigns it, and the row
     * touch handler looks rows up in it by position.
     */
    private List<EmployeeDetails> employeeListLocal;
    private RecyclerView recyclerView;
    private List<EmployeeDetails> employeeList = new ArrayList<>();
    /**
     * Replaced on each refresh; the search listeners filter whichever adapter is current and do
     * nothing while it is still null.
     */
    private EmployeesAdapter mAdapter;
    private RestManager restManager;
    private SearchView searchView;
    private Button registered, not_registered, total_emp;

    private String deviceInfo = "";
    /**
     * Compared with deviceInfo, ignoring case, by closeHM701() and openHM701() to decide whether
     * AdcelLibrary is called at all.
     */
    private static String MODEL_HM71 = "Econnect_Veritab";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_all_employee);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        registered = findViewById(R.id.registered);
        not_registered = findViewById(R.id.not_registered);
        total_emp = findViewById(R.id.total_emp);
        context = getApplicationContext();


        // Runs early in setup, before the list is built or any data is loaded.
        closeHM701();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        // two-column grid layout
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // RecyclerTouchListener reports single taps and long presses on a row here; a tap looks
        // the row up in employeeListLocal by its position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                EmployeeDetails employeeDetails = employeeListLocal.get(position);
                String name = "";
                if (employeeDetails.getFirstName() != null) {
                    name = employeeDetails.getFirstName() + "";
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Shows only employees whose decoded thumbprint bytes are present; the three button counts
        // are left unchanged.
        registered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshByRegistered(true);
            }
        });
        // Shows only employees with no decoded thumbprint bytes.
        not_registered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshByRegistered(false);
            }
        });
        // Shows everyone again and recomputes all three counts.
        total_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshList();
            }
        });


        // Called before loadData(), whose reads all go through ELRORAApplication.INSTANCE.getdb().
        ELRORAApplication.INSTANCE.setdb(this);
        loadData();

        //HIDE KB
        CommonUtils.hideKeyBoard(this);
    }

    /**
     * Adds the search view to the action bar and wires it to the current adapter's filter.
     * Returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sync_manu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setIconified(false);
        // setIconified(false) opens the search field expanded, and clearing focus leaves it
        // visible without making it the active input.
        searchView.clearFocus();
        // Both a submit and each keystroke re-run the current adapter's filter with the full query
        // text. Returning false leaves any further handling to the SearchView itself.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                if (mAdapter != null)
                    mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                if (mAdapter != null)
                    mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        switch (item.getItemId()) {
            // Fetches the list from the server again. The displayed list is replaced only when the
            // device is online and at least one active employee comes back.
            case R.id.menu_btn_refresh:
                callGetAllEmployeeAPI();
                break;
            case android.R.id.home:
                finish(); // close this activity and return to preview activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the local database first and goes to the server only when it holds no employees.
     * Otherwise it calls refreshList() straight away. Any exception from the read or the checks is
     * swallowed, so a failure shows no list and no message.
     */
    private void loadData() {
        DataBaseHelper databaseHelper = DataBaseHelper.getInstance(this);
        databaseHelper.getEmployeeDetailRuntimeExceptionDao();
        try {
            employeeListLocal = ELRORAApplication.INSTANCE.getdb().getAllEmployees(this);
            if (employeeListLocal.size() == 0) {
                callGetAllEmployeeAPI();
            } else {
                refreshList();
            }

        } catch (Exception e) {
            // A database error happened.
        }
    }

    /**
     * Re-reads the database, splits it by thumbprint presence to compute the counts, and then
     * shows the whole list sorted by scale. For example, five stored employees with three
     * thumbprints give "Registered (3)", "Not Registered (2)" and "Total (5)".
     */
    private void refreshList() {
        employeeListLocal = ELRORAApplication.INSTANCE.getdb().getAllEmployees(this);

        List<EmployeeDetails> reg = new ArrayList<>();
        List<EmployeeDetails> not_reg = new ArrayList<>();
        for (int i=0; i<employeeListLocal.size(); i++){
            // getAllEmployee() sets fingerImpression2 only when the server sends a non-empty
            // RegisterThumb. Its presence is what this screen treats as registered.
            if (employeeListLocal.get(i).fingerImpression2!=null){
                    reg.add(employeeListLocal.get(i));

            }else {
                not_reg.add(employeeListLocal.get(i));
            }
        }

        //scale wise decending sorting
        Collections.sort(employeeListLocal, new Comparator<EmployeeDetails>(){
            // Integer.parseInt and Integer.valueOf throw NumberFormatException for a scale that is
            // not a whole number. That exception stops the sort and propagates out of
            // refreshList().
            public int compare(EmployeeDetails first, EmployeeDetails second) {
                // Sorts by scale, highest first, comparing numbers rather than text. For scales
                // "9", "17" and "20" the order is 20, 17, 9. An employee without a scale (no
                // grade from the server) counts as 0 and comes last.
                return Integer.valueOf(second.scale == null ? 0 : Integer.parseInt(second.scale)).compareTo(first.scale == null ? 0 : Integer.valueOf(first.scale)); // To compare integer values
            }
        });


        // The adapter receives employeeListLocal after it has been sorted, while the button texts
        // below use the sizes of the split taken before the sort.
        mAdapter = new EmployeesAdapter(employeeListLocal, AllEmployeeActivity.this, this);
        recyclerView.setAdapter(mAdapter);
        registered.setText("Registered ("+reg.size()+")");
        not_registered.setText("Not Registered ("+not_reg.size()+")");
        total_emp.setText("Total ("+employeeListLocal.size()+")");



    }
    /**
     * Re-reads the database and builds only one subset: reg when isReg is true, not_reg otherwise.
     * That subset becomes the new adapter's data.
     */
    private void refreshByRegistered(Boolean isReg) {
        employeeListLocal = ELRORAApplication.INSTANCE.getdb().getAllEmployees(this);

        List<EmployeeDetails> reg = new ArrayList<>();
        List<EmployeeDetails> not_reg = new ArrayList<>();


        if (isReg) {
            for (int i=0; i<employeeListLocal.size(); i++){
                if (employeeListLocal.get(i).fingerImpression2!=null){
                    reg.add(employeeListLocal.get(i));
                }
            }
        }
        else {
            for (int i=0; i<employeeListLocal.size(); i++){
                if (employeeListLocal.get(i).fingerImpression2==null){
                    not_reg.add(employeeListLocal.get(i));
                }
            }
        }

        //scale wise decending sorting
        Collections.sort(employeeListLocal, new Comparator<EmployeeDetails>(){
            // Compares in the same way as in refreshList(): a higher numeric scale comes first,
            // and a missing scale counts as 0.
            public int compare(EmployeeDetails first, EmployeeDetails second) {
                return Integer.valueOf(second.scale == null ? 0 : Integer.parseInt(second.scale)).compareTo(first.scale == null ? 0 : Integer.valueOf(first.scale)); // To compare integer values
            }
        });


        if(isReg) {
            mAdapter = new EmployeesAdapter(reg, AllEmployeeActivity.this, this);
            recyclerView.setAdapter(mAdapter);
        }
        else {
            mAdapter = new EmployeesAdapter(not_reg, AllEmployeeActivity.this, this);
            recyclerView.setAdapter(mAdapter);
        }

    }

    /**
     * Serialises the employee to JSON with Gson and starts FingerprintActivity with it under the
     * "Employee" extra. The status argument is not placed in the intent.
     */
    public void dialogAttendanceStatus(String status, EmployeeDetails employeeDetails) {
        Gson gson = new Gson();
        String myJson = gson.toJson(employeeDetails);

        Intent intent = new Intent(getApplicationContext(), FingerprintActivity.class);
        Bundle b = new Bundle();
        intent.putExtra("Employee", myJson);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * When no adapter exists yet, the given list is shown. Once an adapter exists, the freshly
     * read database list is shown in its place and lst is ignored.
     */
    private void refreshList(List<EmployeeDetails> lst) {
        employeeListLocal = ELRORAApplication.INSTANCE.getdb().getAllEmployees(this);

        if (mAdapter == null) {
            mAdapter = new EmployeesAdapter(lst, AllEmployeeActivity.this, this);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter = new EmployeesAdapter(employeeListLocal, AllEmployeeActivity.this, this);
            recyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Does nothing while offline. Online, it asks the server for the list only when
     * ELRORAApplication reports a non-empty IMEI; otherwise it shows a dialog.
     */
    private void callGetAllEmployeeAPI() {
        if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {
            String deviceID = CommonUtils.getIMEINO(this);
            // The emptiness check reads the IMEI from ELRORAApplication, while the value sent to
            // the server comes from CommonUtils.getIMEINO().
            if (!ELRORAApplication.INSTANCE.getIMEI(this).isEmpty()) {
                getAllEmployee(deviceID);
            } else {
                ELRORAApplication.INSTANCE.generalDialog(this, "No IMEI number found !");
            }
        }
    }

    /**
     * Requests this device's employee list asynchronously behind a progress dialog. Retrofit
     * delivers the callbacks on the main thread, so the dialog and UI calls inside them run there.
     */
    private void getAllEmployee(String imei) {
        // The onResponse and onFailure callbacks both dismiss this dialog, so it closes whatever
        // the outcome.
        final ProgressDialog pd = ProgressDialog.show(this, "", "Loading Data . . .");
        restManager = new RestManager();
        Call<ProfileResponseModel> listCall = restManager.getmEmployeeService(this, false).getEmployeeList(imei);
        listCall.enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                pd.dismiss();
                // Any 2xx response marks the device active, even when the body is null or contains
                // no active employees.
                if (response.isSuccessful()) {
                    ELRORAApplication.INSTANCE.setDeviceActive(AllEmployeeActivity.this, true);
                    List<EmployeeDetails> lst = new ArrayList<>();
                    if (response.body() != null) {
                        for (int i = 0; i < response.body().getList().size(); i++) {
                            EmployeeDetails employeeDetails = new EmployeeDetails();
                            // Records without a CNIC are skipped entirely.
                            if (response.body().getList().get(i).getCNIC() != null) {
                                employeeDetails.cnic = response.body().getList().get(i).getCNIC();
                                employeeDetails.firstName = response.body().getList().get(i).getEmployeeName();
                                employeeDetails.lastName = response.body().getList().get(i).getFatherName();
                                employeeDetails.designation = response.body().getList().get(i).getDesignationName();
                                employeeDetails.gender = response.body().getList().get(i).getGender();
                                employeeDetails.phoneNumber = response.body().getList().get(i).getMobileNo();
                                employeeDetails.emailAddress = response.body().getList().get(i).getEMaiL();
                                // Numeric server ids are stored as text by string concatenation.
                                employeeDetails.employeeId = response.body().getList().get(i).getId() + "";
                                employeeDetails.employeeIdServer = response.body().getList().get(i).getEmpModeId() + "";
                                employeeDetails.cadre = response.body().getList().get(i).getCadreId() + "";
                                employeeDetails.HfmisCode = response.body().getList().get(i).getHfmisCode();
                                employeeDetails.ProfilePhoto = response.body().getList().get(i).getProfilePhoto();
                                // Keeps the Base64 text in fingerImpression and the decoded bytes
                                // in fingerImpression2. A null or empty RegisterThumb leaves both
                                // fields null.
                                if (response.body().getList().get(i).getRegisterThumb() != null) {
                                    if (!response.body().getList().get(i).getRegisterThumb().isEmpty()) {
                                        employeeDetails.fingerImpression = response.body().getList().get(i).getRegisterThumb();
                                        employeeDetails.fingerImpression2 = Base64.decodeBase64((response.body().getList().get(i).getRegisterThumb()).getBytes());
                                    }
                                }
                                // When there is no grade, scale stays null, and the sort then
                                // treats it as 0.
                                if (response.body().getList().get(i).getCurrentGradeBPS() != null) {
                                    employeeDetails.scale = response.body().getList().get(i).getCurrentGradeBPS().toString();
                                }
                                employeeDetails.empMode = response.body().getList().get(i).getEmpModeName();
                                // Only records whose IsActive value equals "true" are kept; a null
                                // value or any other value drops the record.
                                if (response.body().getList().get(i).getIsActive()!= null &&response.body().getList().get(i).getIsActive().equals("true")){
                                    lst.add(employeeDetails);
                                }

                            }

                        }
                    }

                    // An empty result saves nothing and leaves the current list on screen.
                    // Otherwise the database write runs on a new thread so the main thread is not
                    // blocked.
                    if (lst.size() > 0) {
                        Thread t = new Thread(new SavEmployeesRunnable(pd, lst, AllEmployeeActivity.this));
                        t.start();
                    }

                } else {
                    // Maps the HTTP reason phrase to a dialog. "Not Found" also marks the device
                    // inactive. "Unauthorized" and "internal server error" share one message, and
                    // any other phrase is shown as it is.
                    int statusCode = response.code();
                    String message = response.message();
                    Log.d("MessageNotFound",message);

                    if (message.equalsIgnoreCase("Not Found")) {
                        ELRORAApplication.INSTANCE.generalDialog(AllEmployeeActivity.this, "This device is marked inactive.");
                        ELRORAApplication.INSTANCE.setDeviceActive(context, false);
                    } else if (message.equalsIgnoreCase("Unauthorized")) {
                        ELRORAApplication.INSTANCE.generalDialog(AllEmployeeActivity.this, "No Device Found !\nPlease add device on server first !");
                    } else if (message.equalsIgnoreCase("internal server error")) {
                        ELRORAApplication.INSTANCE.generalDialog(AllEmployeeActivity.this, "No Device Found !\nPlease add device on server first !");

                    } else {
                        ELRORAApplication.INSTANCE.generalDialog(AllEmployeeActivity.this, message);
                    }
                }
            }

            @Override
            public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                // Network or conversion failures only close the progress dialog; no message is
                // shown.
                pd.dismiss();
            }
        });
    }

    /**
     * Fetches employees by HFMIS code using the "token" value from shared preferences. It maps
     * every record without the CNIC or IsActive checks and stores getEmpModeId() in both
     * employeeId and employeeIdServer.
     */
    private void getAllEmployeeApi(String imei) {


        restManager = new RestManager();
        SharedPrefSettingsUtil preferenceUtil = new SharedPrefSettingsUtil();
        String utoken = preferenceUtil.getSharedPrefValue(context, "token");
        Call<List<EmployeeDetailModel>> listCall = restManager.getmEmployeeService(this, false).getEmployeeListByHFMIS(utoken, "0310010040020120001");
        listCall.enqueue(new Callback<List<EmployeeDetailModel>>() {
            @Override
            public void onResponse(Call<List<EmployeeDetailModel>> call, Response<List<EmployeeDetailModel>> response) {

                if (response.isSuccessful()) {
                    List<EmployeeDetails> lst = new ArrayList<>();
                    for (int i = 0; i < response.body().size(); i++) {
                        EmployeeDetails employeeDetails = new EmployeeDetails();
                        employeeDetails.cnic = response.body().get(i).getCNIC();
                        employeeDetails.firstName = response.body().get(i).getEmployeeName();
                        employeeDetails.lastName = response.body().get(i).getFatherName();
                        employeeDetails.designation = response.body().get(i).getDesignationName();
                        employeeDetails.gender = response.body().get(i).getGender();
                        employeeDetails.phoneNumber = response.body().get(i).getMobileNo();
                        employeeDetails.emailAddress = response.body().get(i).getEMaiL();
                        employeeDetails.employeeId = response.body().get(i).getEmpModeId() + "";
                        employeeDetails.employeeIdServer = response.body().get(i).getEmpModeId() + "";
                        employeeDetails.cadre = response.body().get(i).getCadreId() + "";
                        employeeDetails.HfmisCode = response.body().get(i).getHfmisCode();
                        lst.add(employeeDetails);

                    }

                    if (lst.size() > 0) {
                        // Saves on the callback's main thread and refreshes only if
                        // setAllEmployees() reports success.
                        if (ELRORAApplication.INSTANCE.getdb().setAllEmployees(lst, AllEmployeeActivity.this)) {
                            refreshList();
                        }
                    }

                } else {
                    int statusCode = response.code();
                    String message = response.message();

                    // Uses the same reason-phrase mapping as getAllEmployee().
                    if (message.equalsIgnoreCase("Not Found")) {
                        ELRORAApplication.INSTANCE.generalDialog(AllEmployeeActivity.this, "This device is marked inactive.");
                        ELRORAApplication.INSTANCE.setDeviceActive(context, false);
                    } else if (message.equalsIgnoreCase("Unauthorized")) {
                        ELRORAApplication.INSTANCE.generalDialog(AllEmployeeActivity.this, "No Device Found !\nPlease add device on server first !");
                    } else if (message.equalsIgnoreCase("internal server error")) {
                        ELRORAApplication.INSTANCE.generalDialog(AllEmployeeActivity.this, "No Device Found !\nPlease add device on server first !");

                    } else {
                        ELRORAApplication.INSTANCE.generalDialog(AllEmployeeActivity.this, message);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<EmployeeDetailModel>> call, Throwable t) {
            }
        });
    }

    /**
     * Called through EmployClickListener; always passes the fixed status "Register".
     */
    @Override
    public void onEmployClick(EmployeeDetails employeeDetails) {
        dialogAttendanceStatus("Register", employeeDetails);
    }

    /**
     * Returns the employee's CNIC, name, designation and cadre to the calling activity as
     * RESULT_OK, then closes this screen.
     */
    private void moveToBack(String cnic, String name,String desi,String cadre) {
        Intent result = new Intent();
        result.putExtra("CNIC", cnic);
        result.putExtra("NAME", name);
        result.putExtra("DESIGNATION", desi);
        result.putExtra("EMPLOYEE_CADRE", cadre);
        setResult(RESULT_OK, result);
        finish();
    }
    public  void closeHM701() {

        // Acts only when deviceInfo matches MODEL_HM71, ignoring case. Any exception from the
        // library is printed and swallowed.
        if(deviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                AdcelLibrary.closeVoltage();//关闭供电
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Mirrors closeHM701(): the same model check and exception handling, but it calls
     * openVoltage() instead.
     */
    public  void openHM701() {
        if(deviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                AdcelLibrary.openVoltage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row callbacks used by RecyclerTouchListener, each given the touched child view and its
     * adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the RecyclerView into ClickListener calls through a GestureDetector,
     * without consuming the events.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private AllEmployeeActivity.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final AllEmployeeActivity.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is matched to the row under the press point; presses between
                    // rows, or with no listener, are ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Every event is fed to the detector first. A click is reported only when the touch
            // lands on a child view and the detector recognises a completed single tap.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false lets the RecyclerView and its children keep handling the touch, such
            // as scrolling or the adapter's own clicks.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Runs the database write for a fetched batch off the main thread. Each dialog and list update
     * is posted back through runOnUiThread.
     */
    static class SavEmployeesRunnable implements Runnable {

        private ProgressDialog progressDialog;
        private List<EmployeeDetails> employeesList;
        private AllEmployeeActivity context;

        /**
         * Keeps the batch and the activity for run(); the saving dialog is created later, inside
         * run().
         */
        public SavEmployeesRunnable(ProgressDialog progressDialog,
                                    List<EmployeeDetails> employeesList,
                                    AllEmployeeActivity context) {
            this.employeesList = employeesList;
            this.context = context;
        }

        /**
         * Posts a "Saving Data..." dialog to the UI thread and then writes the batch on the
         * current thread. Only when setAllEmployees() returns true does it post a second task that
         * dismisses the dialog and calls refreshList().
         */
        @Override
        public void run() {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = ProgressDialog.show(context, "",
                            "Saving Data...");
                }
            });
            if (ELRORAApplication.INSTANCE.getdb().setAllEmployees(employeesList, context)) {
                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            context.refreshList();
                        }
                    });
                }
            }
        }
    }
}
