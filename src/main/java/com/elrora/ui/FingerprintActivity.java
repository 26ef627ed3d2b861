/*
 * Lets an operator choose a finger on screen, capture it through BiometricActivity and enrol the
 * resulting template for the employee passed in as JSON. A scan result is kept in the img,
 * template and quality fields, so the Save button can submit the last capture again. SaveTps550
 * checks the template, its quality and the IMEI. With internet it posts the Base64 template to the
 * server; without it, it writes an unsynced row keyed by CNIC to the local ORMLite table.
 * Device-model helpers create, drive and release vendor fingerprint readers, branching on the
 * model string read during initView.
 */
package com.elrora.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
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
import com.elrora.R;
import com.elrora.biometric.FingerPrintGrab;
import com.elrora.biometric.FingerReader;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.Employee;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.RegisterUserResponse;
import com.elrora.utils.GlobalClass;
import com.weltevan.WelteVanUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One click listener serves every registered button and row, and onClick dispatches on the view
 * id.
 */
public class FingerprintActivity extends Activity implements View.OnClickListener {

    /**
     * These layout rows act as buttons; their clicks arrive in onClick by id.
     */
    private LinearLayout btnDeviceInfo;
    private LinearLayout btnLaunchSettings;
    private LinearLayout btnTime;
    private Button btnLogOut;
    /**
     * Model string taken from the application object and compared, ignoring case, with the MODEL_
     * constants. It stays empty until initView fills it, and openDevice and closeDevice rely on it
     * being set first.
     */
    String deviceInfo = "";
    Button btnSave, btnCancel, btnScan;
    TextView tvImageQuality;

    TextView Employename;
    Button btnLeftIndex = null;
    Button btnRightIndex = null;
    Button btnLeftThumb = null;
    Button btnRightThumb = null;
    ImageView ivScannedImage;
    /**
     * Raw image and template from the last OK result of BiometricActivity; both are null until a
     * scan returns.
     */
    private byte[] img, template;
    private static final String TAG = "FingerprintActivity";
    EmployeeDetails employee;
    /**
     * ISO-format text delivered by the vendor reader callbacks or read from the TP908 helper.
     */
    private String tem = "";
    Context context;
    FingerReader fingerReader;
    FingerPrintGrab fingerPrintGrab;
    GrabimageData grabimageData;
    /**
     * Most recent quality value, written by onActivityResult or by reader callbacks; SaveTps550
     * rejects values below 4.
     */
    private int quality = 0;
    private byte[] imagebyte;
    /**
     * myIndex holds the finger code saved with an offline record. It starts as an empty string,
     * and initView sets it to "6".
     */
    private String name, cnic, designation, employeeCadre, myIndex = "";
    /**
     * Model names matched against deviceInfo to decide which reader objects to build and release.
     */
    private static String MODEL_HM71 = "Econnect_Veritab";
    private static String MODEL_BH702 = "BH702";
    private static String MODEL_ST = "TPS550";
    private static String MODEL_TP908 = "TP908";
    private RestManager restManager;

    /**
     * Created only by openDevice when the model is TP908; for other models it stays null.
     */
    WelteVanUtils tagUtils;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Makes the four finger buttons act as a radio group: a touch on one stores its code and
     * leaves only that button pressed. The codes are right thumb "1", right index "2", left index
     * "7" and left thumb "6". Each listener returns true, so the button's own touch handling never
     * runs and the pressed state set here is not cleared when the finger lifts.
     */
    public void onTochThumb() {
        btnRightThumb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every touch event (down, move, up) runs this again, which sets the same values
                // each time.
                myIndex = "1";
                btnRightIndex.setPressed(false);
                btnLeftThumb.setPressed(false);
                btnLeftIndex.setPressed(false);
                btnRightThumb.setPressed(true);
                return true;
            }
        });
        btnRightIndex.setOnTouchListener(new View.OnTouchListener() {
            @Override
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
            @Override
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
            @Override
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
        // The layout must be in place before initView looks up views by id.
        setContentView(R.layout.activity_fingerprint);
        initView();
    }

    /**
     * deviceInfo must be read before openDevice, which branches on it to create the reader
     * objects.
     */
    private void initView() {
        // The application context is kept for the token lookup in registerEmployee and for
        // building the HM71 reader.
        context = this.getApplicationContext();
        // The cast requires the application class to be GlobalClass; the model string must be read
        // here because openDevice branches on it.
        deviceInfo = ((GlobalClass) this.getApplicationContext()).getDevice_info();
        openDevice();
        btnLeftIndex = (Button) findViewById(R.id.btn_left_index);
        btnRightIndex = (Button) findViewById(R.id.btn_right_index);
        btnLeftThumb = (Button) findViewById(R.id.btn_left_thumb);
        btnRightThumb = (Button) findViewById(R.id.btn_right_thumb);
        // Left thumb is preselected, with its code "6", so a capture made without touching any
        // finger button still has a finger code.
        myIndex = "6";
        btnLeftThumb.setPressed(true);
        onTochThumb();
        ivScannedImage = (ImageView) findViewById(R.id.iv_scan_image);
        tvImageQuality = (TextView) findViewById(R.id.tv_image_quality);
        Employename = (TextView) findViewById(R.id.name);
        // The quality text stays hidden until the scan button is pressed.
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

        // The launching Intent must carry an "Employee" string extra holding EmployeeDetails JSON.
        // Without it, the extras or the parsed employee is null and the next calls throw.
        String employeeJson = getIntent().getExtras().getString("Employee");
        employee = new Gson().fromJson(employeeJson, EmployeeDetails.class);
        // These copies feed the offline save; the cadre is read from the employee object at save
        // time instead.
        cnic = employee.getCnic();
        name = employee.getFirstName();
        designation = employee.getDesignation();
        Employename.setText(name);
    }

    /**
     * Colours the quality bar by band: 0–39 red, 40–49 yellow, 50–69 light green, 70 and above
     * green. For example, 45 picks the yellow drawable and sets progress to 45. A negative value
     * matches no band and keeps the current drawable.
     */
    public void setProgressBar(int qual) {
        ProgressBar progressbar = (ProgressBar) findViewById(R.id.pb_quality);
        progressbar.setVisibility(View.VISIBLE);
        Resources res = getResources();
        Drawable drawable = progressbar.getProgressDrawable();
        // The bounds are read before the drawable is swapped so the replacement can be laid over
        // the same area.
        Rect bounds = drawable.getBounds();

        if (qual >= 0 && qual < 40) {
            progressbar.setProgressDrawable(res.getDrawable(R.drawable.redprogressbar));
        } else if (qual >= 40 && qual < 50) {
            progressbar.setProgressDrawable(res.getDrawable(R.drawable.yellowprogressbar));
        } else if (qual >= 50 && qual < 70) {
            progressbar.setProgressDrawable(res.getDrawable(R.drawable.lightgreenprogressbar));
        } else if (qual >= 70) {
            progressbar.setProgressDrawable(res.getDrawable(R.drawable.greenprogressbar));
        }
        // A drawable set this way has no bounds of its own; copying the old ones keeps the bar
        // drawn at its previous size.
        progressbar.getProgressDrawable().setBounds(bounds);
        progressbar.setProgress(qual);
    }

    @Override
    public void onClick(View v) {
        // View ids with no case here are ignored.
        switch (v.getId()) {
            case R.id.btn_save:
                onSaveClicked();
                break;
            case R.id.btn_cancel:
                onCancelClicked();
                break;
            case R.id.btn_logout:
                onLogoutClicked();
                break;
            case R.id.btn_scan:
                onClickHandling();
                break;
            case R.id.ll_device_info:
                startActivity(new Intent(this, DeviceinfoActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ll_settings_app:
                ELRORAApplication.INSTANCE.launchSettingsApp(this);
                break;
        }
    }

    /**
     * Starts BiometricActivity for request code 1 with fixed extras; its answer comes back through
     * onActivityResult. The FINGER_INDEX extra is always 1, whichever finger is selected in
     * myIndex.
     */
    private void onClickHandling() {
        tvImageQuality.setVisibility(View.VISIBLE);
        Intent biometricIntent = new Intent(FingerprintActivity.this, BiometricActivity.class);
        biometricIntent.putExtra("OPERATION", 1);
        biometricIntent.putExtra("FINGER_INDEX", 1);
        biometricIntent.putExtra("RE_VERIFY", true);
        startActivityForResult(biometricIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled. A cancelled capture leaves the previous
        // img, template and quality in place, so Save can still resend the earlier scan.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // If the quality extra is missing it defaults to 0, which then fails the minimum
                // check in SaveTps550.
                quality = data.getIntExtra("RESULT_FINGER_QUALITY", 0);
                img = data.getByteArrayExtra("RESULT_IMAGE");
                template = data.getByteArrayExtra("RESULT_BYTES");
                SaveTps550(img, template, quality);
            }
        }
    }

    /**
     * Runs a chain of guards before enrolling. A null or empty template returns with no message. A
     * quality below 4 or an empty IMEI shows a dialog and stops. Otherwise the internet check
     * picks the path: server registration or local storage. For example, quality 60 with a
     * connection leads to registerEmployee with the Base64 template.
     */
    public void SaveTps550(byte[] img, byte[] template, int qualityValue) {
        String imei = "";
        if (template != null && template.length > 0) {
            if (qualityValue >= 4) {
                imei = ELRORAApplication.INSTANCE.getIMEI(this);
                if (!imei.isEmpty()) {
                    if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {
                        // With Base64.DEFAULT the output is wrapped with line breaks, and the
                        // server receives that text as it is.
                        String base64Template = Base64.encodeToString(template, Base64.DEFAULT);
                        registerEmployee(employee, base64Template);
                    } else {
                        // The offline path tags the record "ISO" and stores the finger code picked
                        // on screen, with the template as the same Base64 text the server is sent.
                        saveDataLocally(cnic, imei, name, designation, employee.getCadre(), "ISO", myIndex, Base64.encodeToString(template, Base64.DEFAULT), template);
                        ELRORAApplication.INSTANCE.generalDialog(this, "Please Connect to internet for syncing data");
                    }
                } else {
                    ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, "No IMEI Number Found!");
                }
            } else {
                ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, "Minimum Image quality is not satisfactory, please try again!");
            }
        }
    }

    /**
     * Resubmits the stored result. Before any scan the template is null, so nothing happens.
     */
    private void onSaveClicked() {
        SaveTps550(img, template, quality);
    }

    private void onLogoutClicked() {
        ELRORAApplication.INSTANCE.logOutAlertDialog(this);
    }

    private void onCancelClicked() {
        // Closes this screen without saving and returns to the previous activity in the stack.
        finish();
    }

    /**
     * Upserts by CNIC: it updates the first matching row or creates a new one. Either way, the row
     * is marked unsynced and holds both the Base64 text and the raw template bytes. A dialog then
     * reports the outcome based on the DAO return value.
     */
    private void saveDataLocally(String employeeCnic, String imeiCode, String name, String designation, String employeeCadre,
                                 String fpTypeIsp, String mIndex, String fingerImpression, byte[] img) {
        DataBaseHelper helper = DataBaseHelper.getInstance(FingerprintActivity.this);
        RuntimeExceptionDao<EmployeeDetails, Integer> details = helper.getEmployeeDetailRuntimeExceptionDao();
        // The lookup uses the trimmed CNIC, while the stored record keeps the CNIC exactly as
        // passed.
        List<EmployeeDetails> employee = details.queryForEq("cnic", employeeCnic.toString().trim());

        // If several rows share the CNIC, only the first one returned is updated.
        if (employee.size() > 0) {
            EmployeeDetails storedEmployee = employee.get(0);
            storedEmployee.setCnic(employeeCnic);
            storedEmployee.setImei(imeiCode);
            storedEmployee.setFirstName(name);
            storedEmployee.setDesignation(designation);
            storedEmployee.setCadre(employeeCadre);
            storedEmployee.setfPType(fpTypeIsp);
            storedEmployee.setFingerIndex(mIndex);
            storedEmployee.setFingerImpression(fingerImpression);
            storedEmployee.setFingerImpression2(img);
            // Marks the row as not yet sent, which is what the "sync data" message tells the user
            // to do later.
            storedEmployee.setSynced(false);

            // The returned value chooses the dialog: -1 shows the failure text, and any other
            // value shows the success text.
            int rowsUpdated = details.update(storedEmployee);
            if (rowsUpdated != -1) {
                ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this,
                        "Data saved locally successfully, connect to internet and sync data. ");
            } else {
                ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, "Registration Failed");
            }
        } else if (employee.size() == 0) {
            EmployeeDetails empDetail = new EmployeeDetails();
            empDetail.setCnic(employeeCnic);
            empDetail.setImei(imeiCode);
            empDetail.setFirstName(name);
            empDetail.setDesignation(designation);
            empDetail.setCadre(employeeCadre);
            empDetail.setfPType(fpTypeIsp);
            empDetail.setFingerIndex(mIndex);
            empDetail.setFingerImpression(fingerImpression);
            empDetail.setFingerImpression2(img);
            empDetail.setSynced(false);
            String imp = empDetail.getFingerImpression();


            // The create count picks the dialog in the same way as the update branch.
            int id = details.create(empDetail);
            if (id != -1) {
                ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this,
                        "Data saved locally successfully, connect to internet and sync data. ");
            } else {
                ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, "Registration Failed");
            }
        }
    }

    /**
     * Unlike the application-wide dialog, this one cannot be cancelled, and its only button leaves
     * the screen. OK opens AdminDashboardActivity and finishes this activity. The server success
     * paths use it after the employee is stored.
     */
    public void generalDialog(Context context, String msgtxt) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("AMS Alert");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(msgtxt)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent aIntent = new Intent(getApplicationContext(), AdminDashboardActivity.class);
                        // With CLEAR_TOP, activities above an existing dashboard instance are
                        // removed instead of a new copy being stacked on top.
                        aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(aIntent);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        finish();

                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds a GrabimageData reader over every stored employee row. Its callbacks write the
     * preview image, quality, ISO text and ISO bytes into this activity's views and fields.
     */
    public void fingerScan_BH702() {
        DataBaseHelper helper = DataBaseHelper.getInstance(FingerprintActivity.this);
        RuntimeExceptionDao<EmployeeDetails, Integer> details = helper.getEmployeeDetailRuntimeExceptionDao();
        List employees = details.queryForAll();
        grabimageData = new GrabimageData(this, employees) {
            @Override
            protected void onDisplayMessage(String message) {
            }

            @Override
            protected void onDisplayImage(Bitmap bitmap) {
                ivScannedImage.setImageBitmap(bitmap);
            }

            @Override
            protected void onDisplayQuality(String qualityValue) {
                tvImageQuality.setText("Quality :" + qualityValue + "%");
                // The reported quality must be a decimal integer string; anything else makes
                // parseInt throw NumberFormatException.
                quality = Integer.parseInt(qualityValue);
            }

            protected void onLAPI(LAPI lapiValue, int progress) {
            }

            @Override
            protected void onQualityProgressBar(int qual) {
                setProgressBar(qual);
            }

            @Override
            protected void onDisplayISOFoamt(String fmt) {
                // Keeps the latest ISO-format text from the reader.
                tem = fmt;
            }

            protected void onDisplayByteISOFoamt(byte[] ISO) {
                // Keeps the latest ISO-format bytes from the reader.
                imagebyte = ISO;
            }
        };
    }

    /**
     * Same wiring as fingerScan_BH702; both pass this activity as the context.
     */
    public void fingerScan_MODEL_TP() {
        DataBaseHelper helper = DataBaseHelper.getInstance(this);
        RuntimeExceptionDao<EmployeeDetails, Integer> details = helper.getEmployeeDetailRuntimeExceptionDao();
        List employees = details.queryForAll();
        grabimageData = new GrabimageData(FingerprintActivity.this, employees) {
            @Override
            protected void onDisplayMessage(String message) {
            }

            @Override
            protected void onDisplayImage(Bitmap bitmap) {
                ivScannedImage.setImageBitmap(bitmap);
            }

            @Override
            protected void onDisplayQuality(String qualityValue) {
                tvImageQuality.setText("Quality :" + qualityValue + "%");
                quality = Integer.parseInt(qualityValue);
            }

            protected void onLAPI(LAPI lapiValue, int progress) {
            }

            @Override
            protected void onQualityProgressBar(int qual) {
                setProgressBar(qual);
            }

            @Override
            protected void onDisplayISOFoamt(String fmt) {
                tem = fmt;
            }

            protected void onDisplayByteISOFoamt(byte[] ISO) {
                imagebyte = ISO;
            }
        };
    }

    /**
     * Drives the TP908 helper synchronously: it grabs, shows the image, reads the ISO text and
     * then the quality string. It needs tagUtils, which openDevice creates only for the TP908
     * model.
     */
    public void fingerScan_TP908() {
        tagUtils.grabBiomatric();
        tvImageQuality.setText("");
        ivScannedImage.setImageBitmap(tagUtils.getImage());
        tem = tagUtils.getIOS_format();
        String qualityValue = tagUtils.getImage_Quality();
        // An empty quality string means no finger data was returned. Returning here keeps parseInt
        // away from the empty value and also skips setdata(false).
        if (qualityValue.equalsIgnoreCase("")) {
            tvImageQuality.setText("Press SCAN again to get Finger Data !");
            return;
        }
        // For example, a reported "72" paints the bar green at 72 and stores 72 in quality.
        setProgressBar(Integer.parseInt(qualityValue));
        tvImageQuality.setText("Quality :" + qualityValue + "%");
        quality = Integer.parseInt(qualityValue);
        tagUtils.setdata(false);
    }

    /**
     * Wraps the HM71 FingerReader created in openDevice in a FingerPrintGrab, whose callbacks
     * update the preview, quality and ISO text.
     */
    public void fingerScan_HM71() {
        fingerPrintGrab = new FingerPrintGrab(context, fingerReader) {
            @Override
            protected void onDisplayMessage(String message) {
                // Only this exact device-open failure text, compared ignoring case, triggers the
                // exit path. Other messages are ignored.
                if (message.equalsIgnoreCase("java.lang.Exception: Can't open device !")) {
                    // The device is released before navigating away to the attendance dashboard,
                    // and this screen is then finished.
                    closeDevice();
                    Intent intent = new Intent(FingerprintActivity.this, AttendanceDashboardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    finish();
                }
            }

            @Override
            protected void onQualityProgressBar(int qual) {
                setProgressBar(qual);
            }

            @Override
            protected void onDisplayImage(Bitmap bitmap) {
                ivScannedImage.setImageBitmap(bitmap);
            }

            @Override
            protected void onFinished() {

            }

            @Override
            protected void onDisplayQuality(String qualityValue) {
                tvImageQuality.setText("Quality :" + qualityValue + "%");
                quality = Integer.parseInt(qualityValue);
            }

            @Override
            protected void onDisplayISOFoamt(String fmt) {
                tem = fmt;
            }
        };
    }

    /**
     * Releases whichever reader matches deviceInfo; at most one branch runs, since the model
     * strings differ. Each release has its own try block, so a failure is only printed. If
     * fingerScan_BH702 never ran, grabimageData is null, and the resulting exception is caught
     * here.
     */
    private void closeDevice() {
        if (deviceInfo.equalsIgnoreCase(MODEL_BH702)) {
            try {
                grabimageData.CLOSE_DEVICE();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                AdcelLibrary.closeVoltage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deviceInfo.equalsIgnoreCase(MODEL_TP908)) {
            try {
                tagUtils.closeSession();
                tagUtils.terminatePtapi();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the reader object for the models that need one up front: FingerReader for HM71 and
     * WelteVanUtils for TP908. Other models get nothing here. A constructor failure is printed and
     * leaves the field null.
     */
    private void openDevice() {
        if (deviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                fingerReader = new FingerReader(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deviceInfo.equalsIgnoreCase(MODEL_TP908)) {
            try {
                tagUtils = new WelteVanUtils();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a new employee record with a literal "1" and the hospital id from the application. On
     * success it stores the returned employee locally and shows the dialog that leads to the admin
     * dashboard. The progress dialog is dismissed in both callbacks.
     */
    private void addEmployee(String employeeCnic, String employeeName, String employeeFatherNmae,
                             String employeeDob, String employeeGender, String employeeDesignation, String employeecadre,
                             String employeeHospitalId) {
        ProgressDialog progressDialog = ProgressDialog.show(this, "", "Sending Request . . .");
        restManager = new RestManager();
        restManager.getmEmployeeService(this, false).createEmployee(employeeCnic, employeeName,
                employeeFatherNmae, employeeDob, employeeGender, employeeDesignation, employeecadre, employeeHospitalId, "1",
                ELRORAApplication.INSTANCE.getHospitalId(this)).enqueue(new retrofit2.Callback<Employee>() {
            @Override
            public void onResponse(Call<Employee> call, Response<Employee> response) {

                // The progress dialog is dismissed first so it does not stay on screen under the
                // result dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                int responseCode = response.code();

                if (response.isSuccessful()) {

                    // This relies on a successful response carrying a body whose employee is then
                    // saved through addUpdateEmployee.
                    EmployeeDetails employeeDetails = response.body().getEmployee();
                    boolean isAdded = ELRORAApplication.INSTANCE.getdb().addUpdateEmployee(employeeDetails, FingerprintActivity.this);
                    if (isAdded) {
                        generalDialog(FingerprintActivity.this, "Employee Successfully Added.");
                    }

                } else {
                    ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, response.message());
                    String str = response.errorBody().toString();
                    ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, str);
                }
            }

            @Override
            public void onFailure(Call<Employee> call, Throwable t) {
                progressDialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, "Something went wrong, Please try again later !");
            }
        });
    }

    /**
     * Reads the auth token saved under "token" in shared preferences and sends it with the CNIC
     * and the Base64 template. On success the template is kept in the employee record.
     */
    private void registerEmployee(EmployeeDetails employeeDetails, String fingerPrintTemplate) {
        ProgressDialog progressDialog = ProgressDialog.show(this, "", "Sending Request . . .");
        restManager = new RestManager();
        String token = new SharedPrefSettingsUtil().getSharedPrefValue(context, "token");

        restManager.getmEmployeeService(this, false).registerEmployee(token,
                employeeDetails.getCnic(), fingerPrintTemplate).enqueue(new retrofit2.Callback<RegisterUserResponse>() {
            @Override
            public void onResponse(Call<RegisterUserResponse> call, Response<RegisterUserResponse> response) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.isSuccessful()) {

                    // After a server success, the record holds the Base64 text, and its byte copy
                    // is that text's bytes rather than the raw template that the offline path
                    // stores.
                    employeeDetails.setFingerImpression(fingerPrintTemplate);
                    employeeDetails.setFingerImpression2(fingerPrintTemplate.getBytes());
                    boolean isAdded = ELRORAApplication.INSTANCE.getdb().addUpdateEmployee(employeeDetails, FingerprintActivity.this);
                    if (isAdded) {
                        generalDialog(FingerprintActivity.this, "Employee Successfully Added.");
                    }

                } else {
                    ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, response.message());
                    String str = response.message().toString();
                    ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, str);
                }
            }

            @Override
            public void onFailure(Call<RegisterUserResponse> call, Throwable t) {
                // Called when the request could not complete, such as a network error or a
                // response that could not be converted. The dialog is dismissed and a generic
                // retry message is shown.
                progressDialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(FingerprintActivity.this, "Something went wrong, Please try again later !");
            }
        });
    }
}
