/*
 * Captures one fingerprint for an employee handed in as JSON, then registers it with the server
 * or, when offline, stores it in the local database as unsynced. The device model string read from
 * the application picks one of three scanner paths. openDevice creates the HM71 or TP908 reader
 * when the screen opens, the scan button runs the matching grab, and closeDevice releases it on
 * destroy. Every grab path writes into shared fields (tem for the template, quality, the image
 * view), and onSaveClicked reads them. myIndex holds the finger code chosen with four touch
 * listeners and is saved with the template.
 */
package net.jaltelin.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZALBEZA.AdcelLibrary;
import com.ZALBEZA.GrabimageData;
import com.ZALBEZA.LAPI;
import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.weltevan.WelteVanUtils;

import java.util.List;

import net.jaltelin.elrora.R;
import com.elrora.biometric.FingerPrintGrab;
import com.elrora.biometric.FingerReader;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.Employee;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.RegisterUserResponse;
import com.elrora.utils.GlobalClass;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FingerprintActivity extends Activity implements View.OnClickListener {

    private final static String TAG = FingerprintActivity.class.getSimpleName();
    /**
     * The three model constants are compared case-insensitively with getDeviceInfo. If none
     * matches, no reader is opened or closed, and a scan press only reveals the quality text.
     */
    private static String MODEL_TP908 = "TP908";
    private static String MODEL_HM71 = "Econnect_Veritab";
    private static String MODEL_BH702 = "BH702";
    TextView Employename;
    Button btnSave, btnCancel, btnScan;
    ImageView ivScannedImage;
    TextView tvImageQuality;
    WelteVanUtils tagUtils;
    /**
     * Filled once in initView, before openDevice runs, so every model dispatch in openDevice,
     * onClickHandling and closeDevice sees the same value.
     */
    String getDeviceInfo = "";
    /**
     * Set only when a BH702 scan runs; a new instance replaces it on every press, and closeDevice
     * closes whichever one is current.
     */
    GrabimageData grabimageData;
    private Button btnLogOut;
    /**
     * Created in openDevice only for MODEL_HM71 and handed to each FingerPrintGrab; it stays null
     * if construction threw.
     */
    FingerReader fingerReader;
    FingerPrintGrab fingerPrintGrab;
    Context context;
    private LinearLayout btnDeviceInfo, btnLaunchSettings, btnTime;
    EmployeeDetails employee;
    private RestManager restManager;
    private byte imagebyte[];

    Button btnLeftIndex = null, btnRightIndex = null, btnLeftThumb = null, btnRightThumb = null;
    /**
     * tem starts empty, so onSaveClicked refuses to save until a scan callback stores a template
     * string. myIndex starts empty and is set to "6" in initView.
     */
    private String cnic, myIndex = "", tem = "", designation;
    private String employeeCadre;
    /**
     * Parsed from the scanner's percentage text by the quality callbacks; onSaveClicked requires
     * at least 60.
     */
    private int quality = 0;
    private String name;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // However the screen is left, the reader opened for it is released here.
        closeDevice();
        super.onDestroy();
    }

    /**
     * Each listener sets myIndex to its finger's code (right thumb 1, right index 2, left index 7,
     * left thumb 6) and leaves only its own button pressed. Returning true consumes the event, so
     * the Button's default touch handling never runs to clear the pressed state on release, and
     * the highlight works as a selection marker.
     */
    public void onTochThumb() {
        btnRightThumb.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                myIndex = "1";

                btnRightIndex.setPressed(false);
                btnLeftThumb.setPressed(false);
                btnLeftIndex.setPressed(false);
                btnRightThumb.setPressed(true);

                return true;
            }
        });

        btnRightIndex.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                myIndex = "2";
                btnRightThumb.setPressed(false);
                btnLeftThumb.setPressed(false);
                btnLeftIndex.setPressed(false);
                btnRightIndex.setPressed(true);

                return true;
            }
        });

        btnLeftIndex.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                myIndex = "7";
                btnRightThumb.setPressed(false);
                btnRightIndex.setPressed(false);
                btnLeftThumb.setPressed(false);
                btnLeftIndex.setPressed(true);

                return true;
            }
        });

        btnLeftThumb.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                myIndex = "6";
                btnRightThumb.setPressed(false);
                btnRightIndex.setPressed(false);
                btnLeftIndex.setPressed(false);
                btnLeftThumb.setPressed(true);

                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        initView();
    }

    /**
     * The launching intent must carry an "Employee" extra holding EmployeeDetails as JSON; cnic,
     * first name and designation are copied from it for the save paths.
     */
    private void initView() {
        context = getApplicationContext();
        // The cast requires the application object to be a GlobalClass, which supplies the model
        // string used for all scanner dispatch.
        GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        getDeviceInfo = globalVariable.getDevice_info();

        // The reader is created as soon as the screen opens, so the HM71 and TP908 scan paths find
        // fingerReader or tagUtils already set.
        openDevice();

        btnLeftIndex = (Button) findViewById(R.id.btn_left_index);
        btnRightIndex = (Button) findViewById(R.id.btn_right_index);
        btnLeftThumb = (Button) findViewById(R.id.btn_left_thumb);
        btnRightThumb = (Button) findViewById(R.id.btn_right_thumb);

        // left thumb is selected by default
        myIndex = "6";
        btnLeftThumb.setPressed(true);

        onTochThumb();

        ivScannedImage = (ImageView) findViewById(R.id.iv_scan_image);
        tvImageQuality = (TextView) findViewById(R.id.tv_image_quality);
        Employename = (TextView) findViewById(R.id.name);
        tvImageQuality.setVisibility(View.GONE);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnScan = (Button) findViewById(R.id.btn_scan);
        btnLogOut = (Button) findViewById(R.id.btn_logout);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnDeviceInfo = (LinearLayout) findViewById(R.id.ll_device_info);
        btnLaunchSettings = (LinearLayout) findViewById(R.id.ll_settings_app);
        btnTime = (LinearLayout) findViewById(R.id.ll_time);
        btnDeviceInfo.setOnClickListener(this);
        btnLaunchSettings.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        btnLogOut.setOnClickListener(this);

        String employeeString = getIntent().getExtras().getString("Employee");
        Gson gson = new Gson();
        employee = gson.fromJson(employeeString, EmployeeDetails.class);

        cnic = employee.getCnic();
        name = employee.getFirstName();
        designation = employee.getDesignation();
        Employename.setText(name);




    }

    /**
     * Picks a colour band from percent: below 40 red, 40 to 49 yellow, 50 to 69 light green, 70
     * and above green; a negative value keeps the current drawable. For example, 65 gives light
     * green with progress 65, although saving only accepts 60 and above.
     */
    public void setProgressBar(int percent) {
        ProgressBar myprogressbar;
        Resources res = getResources();
        myprogressbar = (ProgressBar) this.findViewById(R.id.pb_quality);
        myprogressbar.setVisibility(View.VISIBLE);
        // A newly set progress drawable has no bounds of its own, so the old bounds are saved here
        // and applied to the replacement on the next step; otherwise the bar would not draw until
        // the next layout.
        Rect bounds = myprogressbar.getProgressDrawable().getBounds();

        if (percent >= 0 && percent < 40) {
            myprogressbar
                    .setProgressDrawable(res.getDrawable(R.drawable.redprogressbar));
        } else if (percent >= 40 && percent < 50) {
            myprogressbar
                    .setProgressDrawable(res.getDrawable(R.drawable.yellowprogressbar));
        } else if (percent >= 50 && percent < 70) {
            myprogressbar
                    .setProgressDrawable(res.getDrawable(R.drawable.lightgreenprogressbar));

        } else if (percent >= 70) {
            myprogressbar
                    .setProgressDrawable(res.getDrawable(R.drawable.greenprogressbar));
        }

        myprogressbar.getProgressDrawable().setBounds(bounds);
        myprogressbar.setProgress(percent);
    }

    /**
     * Routes clicks by view id. Scan, save, cancel and logout go to helper methods, and the device
     * info entry opens DeviceinfoActivity with a slide animation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                onCancelClicked();
                break;
            case R.id.btn_logout:
                onLogoutClicked();
                break;
            case R.id.btn_save:
                onSaveClicked();
                break;
            case R.id.btn_scan:
                onClickHandling();
                break;
            case R.id.ll_device_info:
                Intent info_intent = new Intent(this, DeviceinfoActivity.class);
                startActivity(info_intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ll_settings_app:
                ELRORAApplication.INSTANCE.launchSettingsApp(this);
                break;
        }
    }

    /**
     * The quality label is made visible before the grab so the callbacks can write into it. Only
     * the branch matching the model runs.
     */
    private void onClickHandling() {
        tvImageQuality.setVisibility(View.VISIBLE);

        if (getDeviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            fingerScan_HM71();
        } else if (getDeviceInfo.equalsIgnoreCase(MODEL_BH702)) {
            fingerScan_BH702();
        } else if (getDeviceInfo.equalsIgnoreCase(MODEL_TP908)) {
            fingerScan_TP908();
        }
    }

    /**
     * The checks run in order: a scan template exists, quality is at least 60, an IMEI is found,
     * then connectivity. For example, quality 59 stops at the quality dialog, while 60 moves on to
     * the IMEI check.
     */
    private void onSaveClicked() {
        if (!tem.isEmpty()) {
            if (quality >= 60) {
                String imei = ELRORAApplication.INSTANCE.getIMEI(this);
                if (!imei.isEmpty()) {
                    if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {
                        // Online, only the token, cnic and template go to the server; the full
                        // local record is written only after a successful response.
                        registerEmployee(employee, tem);
                    } else {
                        // Offline, the whole record is stored with the format label "ISO" and the
                        // currently selected finger code, so it can be sent later.
                        saveDataLocally(cnic, imei, name, designation, employee.getCadre(), "ISO", myIndex, tem);
                        ELRORAApplication.INSTANCE.generalDialog(this, "Please Connect to internet for syncing data");
                    }
                } else {
                    ELRORAApplication.INSTANCE.generalDialog(this, "No IMEI Number Found!");
                }
            } else {
                ELRORAApplication.INSTANCE.generalDialog(this, "Minimum Image quality is not satisfactory, please try again!");
            }
        } else {
            ELRORAApplication.INSTANCE.generalDialog(this, "Please scan finger first.");
        }

    }

    private void onLogoutClicked() {
        ELRORAApplication.INSTANCE.logOutAlertDialog(this);
    }

    private void onCancelClicked() {
        finish();

    }

    /*
      method to save or update the employee detail in local database, marked as not synced
    */
    private void saveDataLocally(String cnic, String imei, String name, String designation, String employeeCadre, String formate, String myIndex, String tem) {
        // Rows are looked up by the trimmed cnic. The first match is overwritten in place; with no
        // match a new row is created. Both paths store tem twice: as the Base64 text and as its
        // decoded bytes.
        RuntimeExceptionDao<EmployeeDetails, Integer> eDao = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao();
        List<EmployeeDetails> eList = eDao.queryForEq("cnic", cnic.toString().trim());
        if (eList.size() > 0) {
            EmployeeDetails employeeObjLocal = eList.get(0);
            employeeObjLocal.setCnic(cnic);
            employeeObjLocal.setImei(imei);
            employeeObjLocal.setFirstName(name);
            employeeObjLocal.setDesignation(designation);
            employeeObjLocal.setCadre(employeeCadre);
            employeeObjLocal.setfPType(formate);
            employeeObjLocal.setFingerIndex(myIndex);
            employeeObjLocal.setFingerImpression(tem);
            employeeObjLocal.setFingerImpression2(Base64.decodeBase64(tem.getBytes()));
            // Clearing the synced flag marks this row for a later sync, even if an earlier version
            // had been uploaded.
            employeeObjLocal.setSynced(false);

            eDao.update(employeeObjLocal);
        } else if (eList.size() == 0) {
            EmployeeDetails employeeDetails = new EmployeeDetails();
            employeeDetails.setCnic(cnic);
            employeeDetails.setImei(imei);
            employeeDetails.setFirstName(name);
            employeeDetails.setDesignation(designation);
            employeeDetails.setCadre(employeeCadre);
            employeeDetails.setfPType(formate);
            employeeDetails.setFingerIndex(myIndex);
            employeeDetails.setFingerImpression(tem);
            employeeDetails.setSynced(false);
            // Decoding runs only when an impression string is present, because getBytes on a null
            // impression would throw.
            if (employeeDetails.getFingerImpression() != null) {
                byte[] fingerByteData = Base64.decodeBase64(employeeDetails.getFingerImpression().getBytes());
                employeeDetails.setFingerImpression2(fingerByteData);
            }
            eDao.create(employeeDetails);
        }
        ELRORAApplication.INSTANCE.generalDialog(context, "Data saved locally successfully, connect to internet and sync data. ");
    }
    /*
   * Method to show an alert dialog whose OK button returns to the admin dashboard
   * */
    public void generalDialog(Context context, String message) {

        AlertDialog.Builder builderNetwork = new AlertDialog.Builder(context);
        builderNetwork.setTitle("AMS Alert");
        builderNetwork.setIcon(R.mipmap.ic_launcher);
        builderNetwork.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent it = new Intent(getApplicationContext(), AdminDashboardActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        finish();
                    }
                });
        AlertDialog alertNetwork = builderNetwork.create();
        alertNetwork.show();
    }
    /*
    method to handle Finger Scan Operation for BH702.
    */

    public void fingerScan_BH702() {
        // Every stored employee row is loaded and passed to the grabber on each scan press, so the
        // cost grows with the size of the local table.
        RuntimeExceptionDao<EmployeeDetails, Integer> eDao = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao();
        List<EmployeeDetails> eList = eDao.queryForAll();
        grabimageData = new GrabimageData(this, eList) {
            @Override
            protected void onDisplayMessage(String message) {
            }

            @Override
            protected void onDisplayImage(Bitmap image) {
                ivScannedImage.setImageBitmap(image);
            }

            // Integer.parseInt throws on any text that is not a whole number, so the scanner must
            // report quality as digits only.
            @Override
            protected void onDisplayQuality(String qty) {
                tvImageQuality.setText("Quality :" + qty + "%");
                quality = Integer.parseInt(qty);

            }

            @Override
            protected void onQualityProgressBar(int quality) {

                setProgressBar(quality);
            }

            // The ISO template string becomes tem, the value that onSaveClicked checks and then
            // sends or stores.
            @Override
            protected void onDisplayISOFoamt(String data) {
                tem = data;

            }

            @Override
            protected void onDisplayByteISOFoamt(byte[] byteData) {
                imagebyte = byteData;
            }

            @Override
            protected void onLAPI(LAPI lapi, int dev) {
            }
        };
    }
    /*
    method to handle Finger Scan Operation for TP908.
    */
    public void fingerScan_TP908() {

        // The TP908 path is synchronous: the grab runs first, and then the image, template and
        // quality are read back from tagUtils in that order.
        tagUtils.grabBiomatric();
        tvImageQuality.setText("");
        ivScannedImage.setImageBitmap(tagUtils.getImage());
        tem = tagUtils.getIOS_format();
        String qty = tagUtils.getImage_Quality();
        // An empty quality string means no usable capture, so the method asks for another press
        // and returns before changing the bar or the quality field.
        if (qty.equalsIgnoreCase("")) {
            tvImageQuality.setText("Press SCAN again to get Finger Data !");
            return;
        }
        setProgressBar(Integer.parseInt(qty));
        tvImageQuality.setText("Quality :" + qty + "%");
        quality = Integer.parseInt(qty);
        tagUtils.setdata(false);
    }
    /*
   * method to handle Finger Scan Operation for HM71.
   * If the device can't be opened, it is closed and the attendance dashboard is shown instead.*/

    public void fingerScan_HM71() {
        // A new grabber is built on each press around the fingerReader opened in openDevice. Its
        // callbacks feed the same shared fields as the other models.
        fingerPrintGrab = new FingerPrintGrab(context, fingerReader) {

            @Override
            protected void onQualityProgressBar(int quality) {
                setProgressBar(quality);
            }

            @Override
            protected void onFinished() {
            }

            @Override
            protected void onDisplayQuality(String qty) {
                tvImageQuality.setText("Quality :" + qty + "%");
                quality = Integer.parseInt(qty);
            }

            @Override
            protected void onDisplayMessage(String message) {
                // Only this exact exception text, compared without regard to case, triggers the
                // fallback; any other message is ignored.
                if (message.equalsIgnoreCase("java.lang.Exception: Can't open device !")) {
                    closeDevice();
                    startActivity(new Intent(FingerprintActivity.this, AttendanceDashboardActivity.class));
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    finish();
                }
            }

            @Override
            protected void onDisplayImage(Bitmap image) {
                ivScannedImage.setImageBitmap(image);
            }

            @Override
            protected void onDisplayISOFoamt(String data) {
                tem = data;
            }
        };
    }

    /**
     * Each model's teardown is wrapped on its own, so a failure is only logged. This is called
     * from the HM71 open-failure path and when the screen is destroyed.
     */
    private void closeDevice() {

        if (getDeviceInfo.equalsIgnoreCase(MODEL_BH702)) {
            try {
                // grabimageData is null until the first BH702 scan, so closing before any scan
                // throws, and the catch absorbs it.
                grabimageData.CLOSE_DEVICE();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (getDeviceInfo.equalsIgnoreCase(MODEL_HM71)) {

            try {
                AdcelLibrary.closeVoltage();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (getDeviceInfo.equalsIgnoreCase(MODEL_TP908)) {

            try {

                // The TP908 session is closed before the library is terminated, and both run
                // inside one try, so a failure in the first step skips the second.
                tagUtils.closeSession();
                tagUtils.terminatePtapi();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * BH702 has no open step here because its grabber is created per scan. A constructor failure
     * is only printed and leaves the field null.
     */
    private void openDevice() {
        if (getDeviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                fingerReader = new FingerReader(getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (getDeviceInfo.equalsIgnoreCase(MODEL_TP908)) {
            try {

                tagUtils = new WelteVanUtils();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    //method to create an employee on the server
    private void addEmployee(String cnic, String imei, String first_name, String designation, String cadre, String fingrType, String finger_index, String finger_impression) {
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Sending Request . . .");
        restManager = new RestManager();
        Call<Employee> employeeCall = restManager.getmEmployeeService(this, false).createEmployee(cnic, imei, first_name,
                designation, cadre, fingrType, finger_index, finger_impression, "1", ELRORAApplication.INSTANCE.getHospitalId(this));
        employeeCall.enqueue(new Callback<Employee>() {
            @Override
            public void onResponse(Call<Employee> call, Response<Employee> response) {
                // The progress dialog is dismissed before any result dialog is shown, so the two
                // never overlap.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                response.code();
                if (response.isSuccessful()) {
                    EmployeeDetails employeeObj = response.body().getEmployee();
                    boolean status = ELRORAApplication.INSTANCE.getdb().addUpdateEmployee(employeeObj, FingerprintActivity.this);
                    if (status) {
                        generalDialog(FingerprintActivity.this, "Employee Successfully Added.");
                    }
                } else {
                    // On an HTTP error two dialogs are shown: one with the status message, then
                    // one with the error body's toString text.
                    ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, response.message());
                    String error = response.errorBody().toString();
                    ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, error);
                }
            }

            @Override
            public void onFailure(Call<Employee> call, Throwable t) {
                dialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, "Something went wrong, Please try again later !");
            }
        });
    }

    /**
     * Sends the template for one existing employee, identified by cnic, with the stored auth
     * token. On success the local copy is updated through addUpdateEmployee; if that returns
     * false, no dialog appears.
     */
    private void registerEmployee(EmployeeDetails employeeDetails, String fingerprint) {
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Sending Request . . .");
        restManager = new RestManager();
        // The token comes from shared preferences under the key "token" and is read again on each
        // call.
        Call<RegisterUserResponse> employeeCall = restManager.getmEmployeeService(this, false).registerEmployee(new SharedPrefSettingsUtil().getSharedPrefValue(context, "token"), employeeDetails.getCnic(),
                fingerprint);
        employeeCall.enqueue(new Callback<RegisterUserResponse>() {
            @Override
            public void onResponse(Call<RegisterUserResponse> call, Response<RegisterUserResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // FingerImpression2 holds the decoded template, as saveDataLocally stores it,
                    // and the chosen finger is kept too. tem is the value sent as fingerprint
                    // when this is called from onSaveClicked.
                    employeeDetails.setFingerImpression(tem);
                    employeeDetails.setFingerImpression2(Base64.decodeBase64(tem.getBytes()));
                    employeeDetails.setFingerIndex(myIndex);
                    boolean status = ELRORAApplication.INSTANCE.getdb().addUpdateEmployee(employeeDetails, FingerprintActivity.this);
                    if (status) {
                        generalDialog(FingerprintActivity.this, "Employee Successfully Added.");
                    }
                } else {
                    // Both error dialogs show the response's status message, so the same text
                    // appears twice.
                    ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, response.message());
                    String error = response.message().toString();
                    ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, error);
                }
            }

            @Override
            public void onFailure(Call<RegisterUserResponse> call, Throwable t) {
                // A transport failure (no connection, timeout, bad body) lands here with a generic
                // message, and no local copy is written.
                dialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, "Something went wrong, Please try again later !");
            }
        });
    }

}
