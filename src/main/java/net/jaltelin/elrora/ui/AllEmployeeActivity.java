/*
 * Shows the locally stored employees in a two-column grid, lets the user narrow it by fingerprint
 * registration or by a search query, and opens a fingerprint screen for a tapped employee. On
 * start the list comes from the local database. When the database is empty, or when the refresh
 * menu item is picked, employees are fetched from the server by device IMEI, filtered, saved on a
 * worker thread, and the grid is rebuilt from the database. Each of the three refresh methods
 * rereads the database into employeeListLocal and swaps in a new EmployeesAdapter rather than
 * changing the current one. An employee counts as registered when fingerImpression2 is set, which
 * the IMEI fetch does only when the record carries a registered thumb. Server errors become
 * dialogs by matching the HTTP reason phrase, and a Not Found reply marks the device inactive.
 */
package net.jaltelin.elrora.ui;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ZALBEZA.AdcelLibrary;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.EmployeeDetailModel;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.ProfileResponseModel;
import net.jaltelin.elrora.model.adapters.EmployeesAdapter;
import net.jaltelin.elrora.network.Networking;
import com.elrora.utils.CommonUtils;
import android.support.v7.widget.DividerItemDecoration;
import com.elrora.utils.EmployClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter is built with this activity as its EmployClickListener, so an employee tap reaches
 * onEmployClick. The registered, not_registered and total_emp buttons switch the list, and after
 * refreshList they also show the counts in their labels.
 */
public class AllEmployeeActivity extends AppCompatActivity implements EmployClickListener {
private SearchView searchView;
    private RecyclerView recyclerView;
    private    EmployeesAdapter mAdapter;
    private Button registered,not_registered,total_emp;
    private RestManager restManager;
    /**
     * closeHM701 and openHM701 compare this value with MODEL_HM71, ignoring case, and call the
     * voltage functions only on a match.
     */
    private String getDeviceInfo ="";
    Context context;
    private static String MODEL_HM71 = "Econnect_Veritab";
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main_all_employee);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            registered = (Button)findViewById(R.id.registered);
            not_registered = (Button)findViewById(R.id.not_registered);
            total_emp = (Button)findViewById(R.id.total_emp);
            // The application context is kept for setDeviceActive and for the shared-preference
            // token read in getAllEmployeeApi.
            context=getApplicationContext();
            closeHM701();

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            // Two-column grid
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),2);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(AllEmployeeActivity.this,DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // RecyclerTouchListener detects item taps and hands back the touched child view and
            // its adapter position.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                    recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The position indexes employeeListLocal, the full list as last read
                    // (refreshList also sorts it).
                    EmployeeDetails employeeDetails =employeeListLocal.get(position);
                    String name = "";
                    if(employeeDetails.getFirstName()!=null)
                        name+=employeeDetails.getFirstName();
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
            // Each filter button rebuilds the adapter from a fresh database read. Only total_emp,
            // through refreshList, also updates the three count labels.
            registered.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    refreshByRegistered(true);
                }
            });
            not_registered.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    refreshByRegistered(false);
                }
            });
            total_emp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    refreshList();
                }
            });
            // The list is loaded only after every listener is set, and the keyboard is hidden
            // afterwards.
            loadData();
            CommonUtils.hideKeyBoard(AllEmployeeActivity.this);
        }
    /**
     * Holds the last full read of the database and is reassigned by every refresh method.
     * refreshList sorts it in place by scale, and the touch listener indexes it by position.
     */
    private List<EmployeeDetails> employeeListLocal;
        private List<EmployeeDetails> employeeList = new ArrayList<EmployeeDetails>();
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.sync_manu, menu);

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // MAX_VALUE lets the expanded SearchView take the whole toolbar width, and
            // setIconified(false) shows it expanded from the start.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setIconified(false);
            // listening to search query text change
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
            // Refresh fetches from the server and the home arrow closes the screen. In both cases
            // the item is still passed on to super, whose result is returned.
            switch (item.getItemId()) {
                case R.id.menu_btn_refresh:
                    callGetAllEmployeeAPI();
                    break;
                case android.R.id.home:
                    this.finish();
                    break;
            }

            return super.onOptionsItemSelected(item);
        }
        /**
         * Reads all employees from the database. An empty table triggers a server fetch, whose
         * success path saves the records and then calls refreshList; otherwise the stored list is
         * shown at once.
         */
        private void loadData() {
            DataBaseHelper.getInstance(AllEmployeeActivity.this).getEmployeeDetailRuntimeExceptionDao();
            employeeListLocal  = ELRORAApplication.INSTANCE.getdb().getAllEmployees(AllEmployeeActivity.this);
            if(employeeListLocal.size()==0){
                callGetAllEmployeeAPI();
            }else {
                refreshList();
            }
        }
    /**
     * Runs on the main thread (from loadData and total_emp) and also on the worker thread of
     * SavEmployeesRunnable. It therefore reads, counts and sorts off the views and posts only the
     * view changes to the main looper. Counts are taken before sorting, which does not change
     * them. Example: five employees, two with fingerImpression2 set, give Registered (2), Not
     * Registered (3) and Total (5).
     */
    private void refreshList() {
        employeeListLocal  = ELRORAApplication.INSTANCE.getdb().getAllEmployees(AllEmployeeActivity.this);
        List<EmployeeDetails> registeredlist=new ArrayList<>();
        List<EmployeeDetails> notRegisteredlist=new ArrayList<>();
        for (int i = 0; i <employeeListLocal.size() ; i++) {
            // A non-null fingerImpression2 is what marks an employee as registered, here and in
            // refreshByRegistered.
            if(employeeListLocal.get(i).fingerImpression2!=null)
            {
                registeredlist.add(employeeListLocal.get(i));
            }
            else{
                notRegisteredlist.add(employeeListLocal.get(i));

            }

        }
        // Descending order by scale
        Collections.sort(employeeListLocal, new Comparator<EmployeeDetails>() {
            @Override
            public int compare(EmployeeDetails first, EmployeeDetails second) {
                // Both scales must be numeric strings, or parseInt throws NumberFormatException.
                // With first 17 and second 20, the call compares 20 to 17, gets a positive result,
                // and puts 20 first. Boolean.compare ranks false before true, so an employee with
                // a scale sorts ahead of one without, and two missing scales compare equal.
                // Collections.sort is stable, so equal scales keep database order.
                if(first.scale!=null && second.scale!=null)
                    return Integer.valueOf(Integer.parseInt(second.scale)).compareTo(Integer.parseInt(first.scale)); // To compare integer values
                else
                    return Boolean.compare(first.scale==null, second.scale==null); // employees without a scale go last
            }
        });
        // A new adapter is built on every refresh, so any search filter applied to the old adapter
        // is dropped.
        mAdapter = new EmployeesAdapter(employeeListLocal,this,this);
        // Posting to the main looper lets this method be called from SavEmployeesRunnable's
        // thread, because the views are touched only inside the posted Runnable.
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            public void run()
            {
                recyclerView.setAdapter(mAdapter);
                registered.setText("Registered ("+ registeredlist.size()+")");
                not_registered.setText("Not Registered ("+notRegisteredlist.size()+")");
                total_emp.setText("Total ("+employeeListLocal.size()+")");

            }
        });
    }
    /**
     * Splits a fresh database read by whether fingerImpression2 is set, shows only the chosen
     * half, and sorts it by scale as refreshList does. It sets the adapter directly, so it must
     * run on the main thread, as it does from the button listeners. It leaves the count labels
     * unchanged. A null Boolean argument would throw when unboxed in the if.
     */
    private void refreshByRegistered(Boolean isRegistered) {
        employeeListLocal  = ELRORAApplication.INSTANCE.getdb().getAllEmployees(AllEmployeeActivity.this);
        List<EmployeeDetails> filterList=new ArrayList<>();
        if(isRegistered) {

            for (int i = 0; i <employeeListLocal.size() ; i++) {
                if(employeeListLocal.get(i).fingerImpression2!=null)
                {
                    filterList.add(employeeListLocal.get(i));
                }

            }
        }
        else{
            for (int i = 0; i <employeeListLocal.size() ; i++) {
                if(employeeListLocal.get(i).fingerImpression2==null)
                {
                    filterList.add(employeeListLocal.get(i));
                }

            }
        }
        // Descending order by scale
        Collections.sort(filterList, new Comparator<EmployeeDetails>() {
            @Override
            public int compare(EmployeeDetails first, EmployeeDetails second) {
                if(first.scale!=null && second.scale!=null)
                    return Integer.valueOf(Integer.parseInt(second.scale)).compareTo(Integer.parseInt(first.scale)); // To compare integer values
                else
                    return Boolean.compare(first.scale==null, second.scale==null); // employees without a scale go last
            }
        });

        mAdapter = new EmployeesAdapter(filterList,this,this);
        recyclerView.setAdapter(mAdapter);
    }



    /**
     * Passes the employee to FingerprintActivity as a Gson JSON string under the extra key
     * Employee, which the receiving screen has to parse back into an object.
     */
    public void dialogAttendanceStatus(final String attendanceMode, EmployeeDetails employee){
        Gson gson = new Gson();
        String  json = gson.toJson(employee);
        Intent it = new Intent(getApplicationContext(), FingerprintActivity.class);
        Bundle bundle = new Bundle();
        it.putExtra("Employee",json);
        it.putExtras(bundle);
        startActivity(it);
        return;
    }

    /**
     * Uses the given list only when no adapter exists yet. Once an adapter exists, it ignores the
     * argument and shows the fresh database read instead. In both cases a new adapter replaces the
     * old one with no sorting and no count update. Because it touches the RecyclerView directly,
     * it belongs on the main thread.
     */
    private void refreshList(List<EmployeeDetails>list) {
        employeeListLocal  = ELRORAApplication.INSTANCE.getdb().getAllEmployees(AllEmployeeActivity.this);
        if(mAdapter==null) {
            mAdapter = new EmployeesAdapter(list,this,this);
            recyclerView.setAdapter(mAdapter);
        }
        else{
            mAdapter = new EmployeesAdapter(employeeListLocal,this,this);
            recyclerView.setAdapter(mAdapter);
        }


    }
    /**
     * Does nothing, and shows no message, when isInternetAvailable returns false. The IMEI sent
     * comes from CommonUtils.getIMEINO, while the emptiness check looks at
     * ELRORAApplication.getIMEI.
     */
    private void callGetAllEmployeeAPI() {

        if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {
            String imei = CommonUtils.getIMEINO(this);


           if (!ELRORAApplication.INSTANCE.getIMEI(this).isEmpty()) {
               getAllEmployee(imei);
            } else {
                ELRORAApplication.INSTANCE.generalDialog(this, "No IMEI number found !");
            }
        }
    }
     /**
      * Shows a progress dialog and then enqueues the IMEI request. Both callbacks dismiss the
      * dialog first, so it closes on every outcome.
      */
     private void getAllEmployee(final String imei) {
        final ProgressDialog dialog;
        dialog = ProgressDialog.show(AllEmployeeActivity.this, "", "Loading Data . . .");

        restManager= new RestManager();
        Call<ProfileResponseModel> getEmployeeList = restManager.getmEmployeeService(this,false).getEmployeeList(imei);
        getEmployeeList.enqueue(new Callback<ProfileResponseModel>() {
            @Override
            public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                // dismissing the dialog
                dialog.dismiss();
                  if (response.isSuccessful()) {
                    // Any successful HTTP response marks the device active, even when the body is
                    // null or holds no usable employees.
                    ELRORAApplication.INSTANCE.setDeviceActive(AllEmployeeActivity.this, true);
                    List<EmployeeDetails> employeesList = new ArrayList<>();
                    // A null body leaves employeesList empty, so nothing is saved and the database
                    // keeps its current rows.
                    if(response.body()!=null){
                       for (int i = 0; i <response.body().getList().size() ; i++) {
                           EmployeeDetails emp=new EmployeeDetails();
                           // Records without a CNIC are skipped entirely.
                           if(response.body().getList().get(i).getCNIC()!= null) {
                           emp.cnic= response.body().getList().get(i).getCNIC();
                            emp.firstName= response.body().getList().get(i).getEmployeeName();
                            emp.lastName= response.body().getList().get(i).getFatherName();
                            emp.designation= response.body().getList().get(i).getDesignationName();
                            emp.gender= response.body().getList().get(i).getGender();
                            emp.phoneNumber= response.body().getList().get(i).getMobileNo();
                            emp.emailAddress= response.body().getList().get(i).getEMaiL();
                            // Ids are turned into text by concatenating with an empty string. If a
                            // getter returns a null object, the text null is stored.
                            emp.employeeId= ""+ response.body().getList().get(i).getId();
                            emp.employeeIdServer= ""+ response.body().getList().get(i).getEmpModeId();
                            emp.cadre= ""+ response.body().getList().get(i).getCadreId();
                            emp.HfmisCode= response.body().getList().get(i).getHfmisCode();
                            emp.ProfilePhoto= response.body().getList().get(i).getProfilePhoto();
                            // fingerImpression keeps the thumb text as received. fingerImpression2
                            // below holds its bytes, and that field decides registration.
                            emp.fingerImpression= response.body().getList().get(i).getRegisterThumb();
                               // Without a grade, scale stays null, and the scale comparator then
                               // puts the entry after every graded one.
                               if( response.body().getList().get(i).getCurrentGradeBPS()!=null)
                            emp.scale= response.body().getList().get(i).getCurrentGradeBPS().toString();
                            emp.empMode=response.body().getList().get(i).getEmpModeName();
                            if(response.body().getList().get(i).getRegisterThumb() !=null) {
                                // getBytes uses the platform default charset, which is UTF-8 on
                                // Android.
                                emp.fingerImpression2=response.body().getList().get(i).getRegisterThumb().getBytes();
                            }
                             // Only entries whose IsActive value equals the string true are kept;
                             // a null value or any other value drops the employee.
                             if(response.body().getList().get(i).getIsActive()!=null && response.body().getList().get(i).getIsActive().equals("true"))
                               employeesList.add(emp);
                        }  }    }
                    // Saving and the following refreshList happen on a new thread, so the grid
                    // updates only after the write. If no active employee remains, the grid stays
                    // as it was.
                    if (employeesList.size() > 0) {
                        // Save employees on a background thread
                        new Thread(new SavEmployeesRunnable(employeesList,AllEmployeeActivity.this)).start();
                    }
                      // The token refresh runs after every successful response, whether or not
                      // anything was saved, and it is not ordered after the background save.
                      Networking.refreshToken(AllEmployeeActivity.this,imei+"USERNAME_SUFFIX_PLACEHOLDER","PASSWORD_PLACEHOLDER",imei,true);
                } else {
                    response.code();
                    String message = response.message();
                    // Errors are told apart by the HTTP reason phrase, compared ignoring case, and
                    // not by response.code(). Unauthorized and internal server error show the same
                    // missing-device text. Only Not Found changes stored state, by marking the
                    // device inactive.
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
                // dismissing the dialog
                dialog.dismiss();
            }
              });
    }
    /**
     * Fetches employees for an HFMIS code and sends the token stored under the key token in shared
     * preferences. Unlike getAllEmployee, it keeps every entry, with no CNIC or IsActive check. It
     * saves them on the callback thread, which Retrofit on Android runs on the main thread, before
     * calling refreshList.
     */
    private void getAllEmployeeApi(final String hfmis) {
        SharedPrefSettingsUtil mPrefUtil=new SharedPrefSettingsUtil();
        restManager= new RestManager();
        Call<List<EmployeeDetailModel>> getEmployeeList = restManager.getmEmployeeService(this,false).getEmployeeListByHFMIS(mPrefUtil.getSharedPrefValue(context,"token"),hfmis);
        getEmployeeList.enqueue(new Callback<List<EmployeeDetailModel>>() {
            @Override
            public void onResponse(Call<List<EmployeeDetailModel>> call, Response<List<EmployeeDetailModel>> response) {
                if (response.isSuccessful()) {
                    List<EmployeeDetails> employeesList = new ArrayList<>();
                    for (int i = 0; i <response.body().size() ; i++) {
                        EmployeeDetails emp=new EmployeeDetails();
                        emp.cnic= response.body().get(i).getCNIC();
                        emp.firstName= response.body().get(i).getEmployeeName();
                        emp.lastName= response.body().get(i).getFatherName();
                        emp.designation= response.body().get(i).getDesignationName();
                        emp.gender= response.body().get(i).getGender();
                        emp.phoneNumber= response.body().get(i).getMobileNo();
                        emp.emailAddress= response.body().get(i).getEMaiL();
                        emp.employeeId= ""+ response.body().get(i).getEmpModeId();
                        emp.employeeIdServer= ""+ response.body().get(i).getEmpModeId();
                        emp.cadre= ""+ response.body().get(i).getCadreId();
                        emp.HfmisCode= response.body().get(i).getHfmisCode();
                        employeesList.add(emp);
                    }      if (employeesList.size() > 0) {
                        // setAllEmployees reports its outcome as a boolean, and the grid is
                        // rebuilt only when it returns true.
                        boolean status= ELRORAApplication.INSTANCE.getdb().setAllEmployees(employeesList,AllEmployeeActivity.this);
                        if (status) {
                            refreshList();
                        }
                    }
                } else {
                    response.code();
                    String message = response.message();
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
         * Callback used by RecyclerTouchListener; the position it receives is the adapter position
         * of the touched child.
         */
        public static interface ClickListener{
        public void onClick(View view, int position);
        public void onLongClick(View view, int position);
    }
        /**
         * Watches touches on the RecyclerView without consuming them. onInterceptTouchEvent always
         * returns false, so scrolling and the child views' own handling keep working.
         */
        public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Because onSingleTapUp returns true, the detector's onTouchEvent reports a completed
            // tap, and onInterceptTouchEvent turns that into onClick. Long presses are reported
            // from inside the detector.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The child is looked up at the press point, and a press over empty space is
                    // ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The order of the checks matters: the detector sees only events that land on a child
            // while a listener is set, so gestures that start over empty space are never fed to
            // it.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
        @Override
        public void onEmployClick(EmployeeDetails employ) {
            dialogAttendanceStatus("Register", employ);
        }
        /**
         * Returns the employee's CNIC, name, designation and cadre to the calling activity as a
         * RESULT_OK result and closes this screen. The caller receives them only if it started
         * this activity for a result.
         */
        private void moveToBack(String cnic,String name,String designation,String employeeCadre) {
            Intent intent = new Intent();
            intent.putExtra("CNIC", cnic);
            intent.putExtra("NAME", name);
            intent.putExtra("DESIGNATION", designation);
            intent.putExtra("EMPLOYEE_CADRE", employeeCadre);
            setResult(RESULT_OK, intent);
            finish();
        }
    /**
     * Writes a fetched list to the database off the main thread. The write is wrapped in a
     * progress dialog that is shown and dismissed through runOnUiThread.
     */
    static class SavEmployeesRunnable implements Runnable {
        private AllEmployeeActivity context;
        private  List<EmployeeDetails> employeesList;
        /**
         * Assigned and dismissed only on the main thread, inside the two posted Runnables.
         */
        private ProgressDialog progressDialog;
        public SavEmployeesRunnable(List<EmployeeDetails>employeesList,AllEmployeeActivity context){
            this.employeesList=employeesList;
            this.context=context;
        }
        public void run() {
            //User interface should be updated on main thread
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = ProgressDialog.show(context, "", "Saving Data...");
                }
            });

            // The write itself runs on this worker thread, between the two posts.
            boolean status= ELRORAApplication.INSTANCE.getdb().setAllEmployees(employeesList,context);
            // Posted after the show above, so the dialog exists when it is dismissed, saved or not.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
            // refreshList is called from this worker thread and posts its own view changes to the
            // main looper.
            if(status)
            {
                context.refreshList();
            }

        }
    }
    /**
     * Calls AdcelLibrary.closeVoltage only when getDeviceInfo matches MODEL_HM71, ignoring case.
     * Any exception is printed and swallowed, so onCreate continues.
     */
    public void closeHM701() {
        if(getDeviceInfo.equalsIgnoreCase(MODEL_HM71)){
            try {
                AdcelLibrary.closeVoltage();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls openVoltage under the same model check and with the same exception handling as
     * closeHM701.
     */
    public void openHM701 () {
        if(getDeviceInfo.equalsIgnoreCase(MODEL_HM71)){

            try {
                AdcelLibrary.openVoltage();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    }
