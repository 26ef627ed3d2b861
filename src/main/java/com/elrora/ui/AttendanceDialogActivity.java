/*
 * Runs a dialog-style screen that identifies an employee by fingerprint or by a 4-digit PIN, then
 * records a time-in or time-out or registers a fingerprint, depending on the AttendanceMode extra.
 * Scanner input comes from grabbers picked by the stored device model and from USB scanners found
 * on the bus. Templates from the grabber are compared on a background thread against every stored
 * employee, and the outcome is posted to m_fEvent on the main thread. Attendance rows are written
 * through the local ORMLite DAOs, while registration calls a Retrofit service before saving the
 * template locally. A java.util.Timer, restarted after each action, finishes the activity when it
 * fires, and Futronic operations are driven by numbered messages to mHandler, which ends them by
 * returning a result intent.
 */
package com.elrora.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ZALBEZA.AdcelLibrary;
import com.ZALBEZA.GrabimageData;
import com.ZALBEZA.LAPI;
import com.futronictech.SDKHelper.FTR_PROGRESS;
import com.futronictech.SDKHelper.FtrIdentifyResult;
import com.futronictech.SDKHelper.FutronicEnrollment;
import com.futronictech.SDKHelper.FutronicException;
import com.futronictech.SDKHelper.FutronicIdentification;
import com.futronictech.SDKHelper.FutronicSdkBase;
import com.futronictech.SDKHelper.FutronicVerification;
import com.futronictech.SDKHelper.IEnrollmentCallBack;
import com.futronictech.SDKHelper.IIdentificationCallBack;
import com.futronictech.SDKHelper.IVerificationCallBack;
import com.futronictech.SDKHelper.VersionCompatible;
import com.futronictech.UsbDeviceDataExchangeImpl;
import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.elrora.R;
import com.elrora.ScannerTP.DermalogBiometricDevice;
import com.elrora.ScannerTP.FutronicBiometricDevice;
import com.elrora.biometric.FingerPrintGrab;
import com.elrora.biometric.FingerReader;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.AttandanceResponse;
import com.elrora.model.AttendanceDetails;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.RegisterUserResponse;
import com.elrora.model.RosterResponseModelItem;
import com.elrora.network.Networking;
import com.elrora.utils.Constants;
import com.elrora.utils.GlobalClass;
import com.weltevan.WelteVanUtils;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Response;

public class AttendanceDialogActivity extends Activity implements IEnrollmentCallBack, IVerificationCallBack, IIdentificationCallBack {
    /**
     * The model names are compared case-insensitively with deviceInfo in openDevice and
     * closeDevice to choose which grabber library is created or released.
     */
    private static String MODEL_BH702 = "BH702";
    private static String MODEL_TPS550 = "TPS550";
    private static String MODEL_HM71 = "Econnect_Veritab";
    private static String MODEL_TP908 = "TP908";
    Context context;

    TextView tvStatus, tvImageQuality;
    ImageView ivScannedImage;
    Bitmap ScannedBitmap;
    private LinearLayout llAttendanceByBiometric, llAttendanceByPin;
    private Button done_btn, btnAttendanceByPin;
    private EditText etPin;
    private EmployeeDetails employeeDetails;
    boolean status = false;
    FingerReader fingerReader;
    WelteVanUtils tagUtils;
    FingerPrintGrab fingerPrintGrab;
    GrabimageData grabimageData;
    private LAPI m_cLAPI = null;
    /**
     * Raw template bytes delivered by the grabber callback; the comparison path reads the Base64
     * text in tem instead.
     */
    byte[] byteISOdata;
    /**
     * Base64 text of the latest ISO template from a grabber callback; compareTemplates decodes it,
     * and Register mode uploads it unchanged.
     */
    String tem;
    /**
     * Number of templates received since the last retry prompt; only the first one starts a
     * comparison, and m_fEvent sets it back to 0 after a failed match.
     */
    int count=0;
    Handler handler;
    /**
     * Device handle passed to COMPARE_ISO_TEMPS, filled in by the grabber's onLAPI callback
     * together with m_cLAPI.
     */
    int device;
    public static final int MESSAGE_SHOW_TEXT = 101;
    private TextToSpeech textToSpeech;
    private RestManager restManager;
    public FutronicSdkBase m_Operation;
    /**
     * Selects the Futronic operation in startAutoCaptureThread and in the 255 case of mHandler: 1
     * enrollment, 2 identification, 3 verification; it is set to 0 once message 7 ends an
     * operation.
     */
    public int mPendingOperation = 1;
    /**
     * Static, so the value is shared by every instance; startAutoCaptureThread treats 0 as "no
     * index chosen".
     */
    public static int fingerIndex;
    int mFingerQuality;
    /**
     * Static bitmap that DataTask compresses into the result intent and that displayCapturedImage
     * scales; no code in this class assigns it.
     */
    public static Bitmap mBitmapFP;
    boolean hasUsbPermission = false;

    String mMatchedPersonCnic;
    String mMatchedPersonPin;

    /**
     * Set to true when a scanned template reaches the match score; m_fEvent reads the result
     * through msg, and compareTemplates checks this flag after its loop.
     */
    private String myIndex = "";
    private byte[] temp = null;
    private boolean ReVerify = true;
    int quality = 0;
    Timer myTimer;
    byte[] mFingerprintTemplate = null;
    private boolean bContinue = true;
    /**
     * Expected to be "TimeIn", "TimeOut" or "Register" (the TimeIn and TimeOut checks ignore case,
     * the Register check in onCreate does not); any other value makes the marking methods do
     * nothing.
     */
    private String attendanceMode = "";
    /**
     * Once true, the PIN button ignores further clicks, so its 7-second timer restart happens only
     * on the first click.
     */
    boolean isComparCalled = false;
    boolean isAttendanceByPin = false;
    String deviceInfo = "";
    /**
     * Text sent to m_fEvent; it stays empty unless a match set it to "Match", so a failed scan
     * arrives as an empty string.
     */
    String msg = "";

    /**
     * Futronic USB context shared by startAutoCaptureThread, the Start* methods and mHandler;
     * onClickHandling may replace it when a Futronic scanner is attached.
     */
    public UsbDeviceDataExchangeImpl usb_host_ctx = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_attendance_status);
        context = getApplicationContext();

        // Created before anything else so the capture code and the Futronic callbacks always have
        // a context, even when no Futronic scanner is found later.
        usb_host_ctx = new UsbDeviceDataExchangeImpl(getApplicationContext(), mHandler);

        // deviceInfo must be read before openDevice, which uses it to decide which grabber library
        // to create.
        deviceInfo = ((GlobalClass) getApplicationContext()).getDevice_info();

        openDevice();

        ivScannedImage = (ImageView) findViewById(R.id.iv_scan_image);
        tvImageQuality = (TextView) findViewById(R.id.tv_image_quality);
        tvStatus = (TextView) findViewById(R.id.tv_status);

        llAttendanceByBiometric = (LinearLayout) findViewById(R.id.ll_biometric);
        llAttendanceByPin = (LinearLayout) findViewById(R.id.ll_pin);
        done_btn = (Button) findViewById(R.id.done_btn);
        etPin = (EditText) findViewById(R.id.et_pin);
        // The watcher marks attendance as soon as the field holds more than three characters,
        // hiding the keyboard and the quality line first.
        etPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // a full 4 digit pin has been entered
                if (charSequence.length() > 3) {
                    hideSoftKeyboard();
                    tvImageQuality.setVisibility(View.GONE);
                    markAttendanceInDBByPin();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnAttendanceByPin = (Button) findViewById(R.id.btn_mark_by_pin);

        // The first click swaps the biometric layout for the PIN layout, focuses the field with
        // the keyboard and restarts the 7-second auto-close timer; later clicks do nothing.
        btnAttendanceByPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(isAttendanceByPin)) {
                    if (llAttendanceByPin.getVisibility() != View.VISIBLE) {
                        llAttendanceByBiometric.setVisibility(View.GONE);
                        llAttendanceByPin.setVisibility(View.VISIBLE);
                        isAttendanceByPin = true;
                        tvStatus.setText("Please enter your 4 digit pin to mark your attendance!");
                        showSoftKeyboard(etPin);
                    }
                    callDefaultTimer(7);
                }
            }
        });

        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, so
        // the screen behaves like a floating dialog.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        // The launching intent must carry extras with an AttendanceMode string; without extras or
        // without that key the equals check below throws.
        Bundle data = getIntent().getExtras();
        attendanceMode = data.getString("AttendanceMode");

        // Register mode also expects the employee as Gson JSON under Employee, and that object
        // becomes employeeDetails for registerEmployee.
        if (attendanceMode.equals("Register")) {
            btnAttendanceByPin.setText("Register Finger");
            tvStatus.setText("Please place your thumb to register.");
            String employeeDetailsString = data.getString("Employee");
            Gson gson = new Gson();
            employeeDetails = gson.fromJson(employeeDetailsString, EmployeeDetails.class);
        }

        // The language is set only when the engine reports a successful start; speak calls made
        // before initialisation finishes are passed to an engine that is not ready.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) textToSpeech.setLanguage(Locale.US);
            }
        });

        // The scanners are started before the first timer, so the screen closes after 7 seconds
        // unless a scan or PIN action restarts the timer.
        onClickHandling();
        callDefaultTimer(7);
    }

    /**
     * Sets up the grabber callbacks first, then looks for a known USB scanner, and finally tries
     * the Futronic capture; failures in the USB step are only logged, so capture is attempted
     * anyway.
     */
    private void onClickHandling() {
        fingerScan_BH702();

        try {
            UsbManager manager = (UsbManager) this.getSystemService(this.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
            if (deviceList != null) {
                if (deviceList.size() > 0) {
                    // The loop stops at the first recognised scanner, so with both kinds attached
                    // the one returned first by the device map wins.
                    for (UsbDevice usbDevice : deviceList.values()) {
                        // Dermalog scanner
                        if ((usbDevice.getProductId() == 19) && (usbDevice.getVendorId() == 8122)) {
                            // The permission state is passed to the device wrapper, which has to
                            // cope with a scanner that the app may not yet use.
                            hasUsbPermission = manager.hasPermission(usbDevice);

                            Constants.CONNECTED_DEVICE = Constants.FINGERPRINT_DEVICES.Dermalog.getValue();
                            // The chosen scanner is stored in the static Constants fields, where
                            // updateNist and other code read CONNECTED_DEVICE.
                            Constants.bioDevice = DermalogBiometricDevice.instance(this, mHandler, hasUsbPermission);

                            break;
                        }

                        // Futronic scanner
                        if (((usbDevice.getProductId() == 136) || (usbDevice.getProductId() == 32)) && (usbDevice.getVendorId() == 5265)) {
                            hasUsbPermission = manager.hasPermission(usbDevice);

                            Constants.CONNECTED_DEVICE = Constants.FINGERPRINT_DEVICES.Futronic.getValue();
                            // A fresh context replaces the one made in onCreate and is handed to
                            // the wrapper, so the wrapper and this activity drive the same USB
                            // context.
                            usb_host_ctx = new UsbDeviceDataExchangeImpl(getApplicationContext(), mHandler);

                            FutronicBiometricDevice futronicBiometricDevice = FutronicBiometricDevice.instance(mHandler, hasUsbPermission);
                            futronicBiometricDevice.usb_host_ctx = usb_host_ctx;
                            Constants.bioDevice = futronicBiometricDevice;
                            Constants.bioDevice.initialize();

                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            startAutoCaptureThread();
        } catch (Exception ex) {

            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the Futronic scanner and, on success, starts the pending operation by posting to
     * mHandler. With the defaults (mPendingOperation 1, fingerIndex 0) an opened device posts
     * messages 1 and 7, so the operation ends at once and DataTask returns a result.
     */
    public void startAutoCaptureThread() {
        /**Now open device*/
        try {

            if (usb_host_ctx.OpenDevice(0, true)) {
                switch (mPendingOperation) {
                    case 1:
                        if (fingerIndex == 0) {
                            mHandler.obtainMessage(1, -1, -1, "Fingerprint Index Required!").sendToTarget();
                            mHandler.obtainMessage(7).sendToTarget();
                        } else {
                            mHandler.obtainMessage(3).sendToTarget();
                        }

                        break;
                    // Identification and verification also schedule timerRunnable, which cancels
                    // the result and finishes the activity if no completion callback removes it
                    // within ATTENDANCE_UI_INTERVAL seconds.
                    case 2:
                        mHandler.obtainMessage(4).sendToTarget();
                        /* time out in case match not present */
                        timerHandler.postDelayed(timerRunnable, Constants.ATTENDANCE_UI_INTERVAL * 1000);
                        break;
                    case 3:
                        mHandler.obtainMessage(5).sendToTarget();
                        timerHandler.postDelayed(timerRunnable, Constants.ATTENDANCE_UI_INTERVAL * 1000);
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), "No operaion specified", Toast.LENGTH_SHORT).show();
                        break;
                }

            } else if (!usb_host_ctx.IsPendingOpen()) {
                Toast.makeText(getApplicationContext(), "Can not start enrollment operation.\nCan't open scanner device", Toast.LENGTH_SHORT).show();

            }
        } catch (Throwable ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Timer for the Futronic timeout; it is bound to the main thread, and the completion callbacks
     * clear it with removeCallbacksAndMessages.
     */
    Handler timerHandler = new Handler();
    public boolean IsCapture = false;
    /**
     * Uses the same value as the first delay and the repeat period; callDefaultTimer(7) schedules
     * a close after 7000 ms.
     */
    private void callDefaultTimer(int seconds) {
        callTimer(seconds * 1000, seconds * 1000);
    }

    public void hideSoftKeyboard() {
        // Without a focused view there is no window token to pass, so the keyboard is left alone.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The view must have focus before showSoftInput, otherwise the input method may ignore the
        // request.
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    /**
     * When this activity is embedded in a parent, the result has to be set on the parent.
     */
    Runnable timerRunnable = () -> {
        try {
            if (AttendanceDialogActivity.this.getParent() == null) {
                AttendanceDialogActivity.this.setResult(RESULT_CANCELED);
            } else {
                AttendanceDialogActivity.this.getParent().setResult(RESULT_CANCELED);
            }
            AttendanceDialogActivity.this.finish();
        } catch (Exception ignored) {

        }

    };

    /**
     * Back is swallowed so the screen ends only through the timer, the Done button or a completed
     * operation.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), "Back Button Blocked By Biometric System", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the worker thread started by compare. The scanned Base64 template is decoded and
     * scored against each employee that has a stored template; the first score of 30 or more
     * counts as a match and stops the loop. Employees without a template are skipped, and the
     * result is always handed to m_fEvent, since widget and speech calls belong on the main
     * thread.
     */
    private void compareTemplates() {
        List<EmployeeDetails> employeeDetailsList = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao().queryForAll();
        for (EmployeeDetails employeeDetails : employeeDetailsList) {
            if (employeeDetails.getFingerImpression() == null) {
                continue;
            }

            byte[] scannedTemplate = Base64.decodeBase64(tem.getBytes());
            byte[] storedTemplate = Base64.decodeBase64(employeeDetails.getFingerImpression().getBytes());

            // The comparison is run once for the log and again for the decision, so each employee
            // is scored twice.
            Log.e("Quality", COMPARE_ISO_TEMPS(device, scannedTemplate, storedTemplate) + "");
            Log.d("QualityEmp", employeeDetails.getFirstName());

            if (COMPARE_ISO_TEMPS(device, scannedTemplate, storedTemplate) >= 30) {
                Log.d("QualityMatch", "Yes");
                status = true;
                this.employeeDetails = employeeDetails;
                msg = "Match";

                // The matched employee is stored in the field before the message is sent, because
                // m_fEvent reads employeeDetails when it handles "Match".
                m_fEvent.sendMessage(m_fEvent.obtainMessage(MESSAGE_SHOW_TEXT, 0, 0, msg));
                break;
            }
        }

        if (!status) {
            m_fEvent.sendMessage(m_fEvent.obtainMessage(MESSAGE_SHOW_TEXT, 0, 0, msg));
        }

    }


    /**
     * Created on the main thread during construction, so messages sent from the comparison thread
     * are handled where widgets can be touched.
     */
    private final Handler m_fEvent = new Handler() { // listens to every biometric event
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_TEXT:
                    String messageText = (String) msg.obj;
                    // A match still needs a roster entry for today: only then is attendance marked
                    // and the 7-second timer restarted; without one the screen just speaks and
                    // keeps the current timer.
                    if (messageText.equalsIgnoreCase("Match")) {
                        if (checkRoster(employeeDetails.employeeId)) {
                            markAttendanceInDBByBiometric(employeeDetails);
                            callDefaultTimer(7);
                        } else {
                            textToSpeech.speak("Can't Find Duty Roster!", TextToSpeech.QUEUE_FLUSH, null);
                        }
                    } else {
                        // In Register mode a non-match means the finger is new, so the scanned
                        // template is registered for the employee taken from the intent.
                        if (attendanceMode.equals("Register")) {
                            markAttendanceInDBByBiometric(employeeDetails);
                        } else {
                            // Resetting count lets the next template from the grabber start a new
                            // comparison.
                            count = 0;
                            tvStatus.setText("Can\'t read Finger, Please try again!");
                            textToSpeech.speak("Can\'t read Finger, Please try again!", TextToSpeech.QUEUE_FLUSH, null);
                            callDefaultTimer(7);

                        }
                    }

                    break;
            }
        }
    };


    /**
     * Needs tagUtils, which openDevice creates only when the model is TP908. The quality string
     * must be numeric, since Integer.parseInt throws on anything else, for example an empty
     * string.
     */
    public void fingerScan_TP908() {
        tagUtils.grabBiomatric();
        tvImageQuality.setText("");
        ivScannedImage.setImageBitmap(tagUtils.getImage());
        ScannedBitmap = tagUtils.getImage();
        tvStatus.setText(tagUtils.getImage_message());
        tem = tagUtils.getIOS_format();
        String image_Quality = tagUtils.getImage_Quality();
        setProgressBar(Integer.parseInt(image_Quality));
        tvImageQuality.setVisibility(View.VISIBLE);
        tvImageQuality.setText("Quality : " + image_Quality + "%");
        // The grabber's data flag is cleared after the result has been read.
        tagUtils.setdata(false);
    }

    /**
     * Chooses a coloured drawable by score band: 0 to 39 red, 40 to 49 yellow, 50 to 69 light
     * green, 70 and up green. A negative score keeps the current drawable, so 35 turns red and 72
     * turns green.
     */
    public void setProgressBar(int progressNumber) {
        ProgressBar pBar = (ProgressBar) findViewById(R.id.pb_quality);
        pBar.setVisibility(View.VISIBLE);

        Resources res = getResources();
        // Bounds are copied before the drawable is swapped and reapplied afterwards, because a
        // newly set drawable does not keep the old drawable's bounds and would draw at the wrong
        // size.
        Rect bounds = pBar.getProgressDrawable().getBounds();
        if (progressNumber >= 0 && progressNumber < 40) {
            pBar.setProgressDrawable(res.getDrawable(R.drawable.redprogressbar));
        } else if (progressNumber >= 40 && progressNumber < 50) {
            pBar.setProgressDrawable(res.getDrawable(R.drawable.yellowprogressbar));
        } else if (progressNumber >= 50 && progressNumber < 70) {
            pBar.setProgressDrawable(res.getDrawable(R.drawable.lightgreenprogressbar));
        } else if (progressNumber >= 70) {
            pBar.setProgressDrawable(res.getDrawable(R.drawable.greenprogressbar));
        }
        pBar.getProgressDrawable().setBounds(bounds);

        pBar.setProgress(progressNumber);
    }

    /**
     * Builds the grabber for the HM71 model around the fingerReader made in openDevice; its
     * callbacks feed the same widgets and the tem field as the BH702 path.
     */
    public void fingerScan_HM71() {
        fingerPrintGrab = new FingerPrintGrab(context, fingerReader) {
            @Override
            protected void onQualityProgressBar(int progress) {
                AttendanceDialogActivity.this.setProgressBar(progress);
            }

            @Override
            protected void onDisplayQuality(String quality) {
                tvImageQuality.setVisibility(View.VISIBLE);
                tvImageQuality.setText("Quality : " + quality + "%");
            }

            @Override
            protected void onDisplayMessage(String message) {
                // Only this exact message text triggers recovery: the device is released, and
                // after 2 seconds the dashboard opens and this screen finishes.
                if (message.equalsIgnoreCase("java.lang.Exception: Can't open device !")) {
                    AttendanceDialogActivity.this.closeDevice();
                    AttendanceDialogActivity.this.handler = new Handler();
                    AttendanceDialogActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(AttendanceDialogActivity.this, AttendanceDashboardActivity.class);
                            AttendanceDialogActivity.this.startActivity(intent);
                            AttendanceDialogActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                            AttendanceDialogActivity.this.finish();
                        }
                    }, 2000);
                }
                tvStatus.setText(message);
            }

            @Override
            protected void onDisplayImage(Bitmap bitmap) {
                ivScannedImage.setImageBitmap(bitmap);
                ScannedBitmap = bitmap;
            }

            @Override
            protected void onDisplayISOFoamt(String tem) {
                AttendanceDialogActivity.this.tem = tem;
            }

            @Override
            protected void onFinished() {
            }

        };

    }

    /**
     * Releases only the resources of the model named by deviceInfo; each release is caught
     * separately, so a failing library call never stops the activity from being destroyed.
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
     * Creates the library objects for the HM71 and TP908 models only; the BH702 grabber is built
     * in fingerScan_BH702 instead. A failed creation leaves the field null.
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
     * Returns the Futronic result to the caller. doInBackground waits one second when given true,
     * and onPostExecute builds the result intent and finishes.
     */
    class DataTask extends AsyncTask<Boolean, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Boolean... args) {
            try {
                boolean bShow = args[0];
                if (bShow)
                    Thread.sleep(1000);
                return null;
            } catch (java.lang.InterruptedException ex) {
                return null;
            }
        }


        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Intent resultData = new Intent();

            // The result carries the finger index, the quality, the template bytes and, when
            // mBitmapFP is set, a JPEG of the image at quality 100.
            resultData.putExtra("RESULT_FINGER_INDEX", fingerIndex);
            resultData.putExtra("RESULT_FINGER_QUALITY", mFingerQuality);
            resultData.putExtra("RESULT_BYTES", mFingerprintTemplate);

            try {
                if (mBitmapFP != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    mBitmapFP.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    resultData.putExtra("RESULT_IMAGE", bos.toByteArray());
                    bos.flush();
                    bos.close();
                }
            } catch (IOException ex) {
            }

            // When embedded in a parent activity, the result has to be set on the parent, as in
            // timerRunnable.
            if (AttendanceDialogActivity.this.getParent() == null) {
                AttendanceDialogActivity.this.setResult(Activity.RESULT_OK, resultData);
            } else {
                AttendanceDialogActivity.this.getParent().setResult(Activity.RESULT_OK, resultData);
            }
            finish();

        }

    }


    /**
     * Any earlier timer is cancelled first, so at most one close is pending. The task cancels its
     * own timer before finishing, so it runs once even though it is scheduled to repeat every
     * delay milliseconds.
     */
    private void callTimer(long millis, long delay) {
        cancelTimer();
        myTimer = new Timer();
        TimerTask myTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the main thread.
                bContinue = false;
                cancelTimer();
                finish();
            }
        };
        myTimer.schedule(myTask, millis, delay);

    }

    /**
     * Cancelling a Timer that already ran or was cancelled is allowed; the catch only guards the
     * call.
     */
    private void cancelTimer() {
        if (myTimer != null) {
            try {
                myTimer.cancel();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Biometric marking always uses the Biometric type and the Without Roster status, even though
     * m_fEvent checked the roster before calling it.
     */
    private void markAttendanceInDBByBiometric(EmployeeDetails employeeDetails) {
        markAttendanceWithoutRoster("Biometric", "Without Roster", employeeDetails);
    }

    /**
     * Looks up employees whose pin equals the trimmed text; only the first hit is used. A valid,
     * unexpired PIN marks attendance and allows 7 more seconds, an expired PIN shows a dialog, and
     * no hit closes the screen after 2 seconds.
     */
    private void markAttendanceInDBByPin() {
        List<EmployeeDetails> result = null;
        result = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao().queryForEq("pin", etPin.getText().toString().trim());
        if (result.size() > 0) {
            EmployeeDetails details = result.get(0);
            if ((details.getPin().toString().trim() != null) && (details.getPin().toString().trim().length() > 0)) {
                // The stored generation date is the upper bound of the expiry query, and a missing
                // date throws here because toString is called on it.
                if (!isPinDateExpired(details.getGeneratedPinDate().toString().trim(), details.getPin().toString().trim())) {
                    if (!(checkWithoutRosterNight(details, "Without Roster", "Pin"))) {
                        markAttendanceWithoutRoster("Pin", "Without Roster", details);
                    }
                    callDefaultTimer(7);
                } else {
                    textToSpeech.speak("Pin Expired", TextToSpeech.QUEUE_FLUSH, null);
                    tvStatus.setText("Pin Expired");
                    ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, "Pin is expired, contact your focal person.");
                }
            }
        } else {
            callDefaultTimer(2);
            tvStatus.setText("No Record Found");
            ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, "No Record Found");
        }
    }

    /**
     * Dispatches on attendanceMode: TimeIn and TimeOut write rows for today, Register uploads the
     * template. Register needs both ScannedBitmap and tem from a scanner callback; the PNG bytes
     * are built here but the upload sends only tem.
     */
    private void markAttendanceWithoutRoster(String attendanceType, String rosterStatus, EmployeeDetails employeeDetails) {
        if (attendanceMode.equalsIgnoreCase("TimeIn")) {
            markTimeIn(ELRORAApplication.INSTANCE.getTodayDate(), attendanceType, employeeDetails, rosterStatus);
        } else if (attendanceMode.equalsIgnoreCase("TimeOut")) {
            markTimeOut(ELRORAApplication.INSTANCE.getTodayDate(), employeeDetails, rosterStatus);
        } else if (attendanceMode.equalsIgnoreCase("Register")) {
            // ScannedBitmap must already be set by a scanner callback. Register mode uploads the
            // scanned ISO template as the Base64 text that compareTemplates reads back.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ScannedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] byteArray = bos.toByteArray();
            registerEmployee(employeeDetails, tem, byteArray);
        }
    }

    /**
     * Marks attendance by mode exactly like markAttendanceWithoutRoster, and returns true, so the
     * caller does not mark it a second time.
     */
    private boolean checkWithoutRosterNight(EmployeeDetails employeeDetails, String rosterStatus, String attendanceType) {
        if (attendanceMode.equalsIgnoreCase("TimeIn")) {
            markTimeIn(ELRORAApplication.INSTANCE.getTodayDate(), attendanceType, employeeDetails, rosterStatus);
        } else if (attendanceMode.equalsIgnoreCase("TimeOut")) {
            markTimeOut(ELRORAApplication.INSTANCE.getTodayDate(), employeeDetails, rosterStatus);
        } else if (attendanceMode.equalsIgnoreCase("Register")) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ScannedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] byteArray = bos.toByteArray();
            registerEmployee(employeeDetails, tem, byteArray);
        }
        return true;
    }


    /**
     * Returns true when the employee has a roster row for today whose window has opened. The
     * window opens 30 minutes before shift start: for a start of 09:00 the threshold is 08:30, so
     * 08:31 returns true while 08:30 exactly returns false, because the check is strict.
     */
    private Boolean checkRoster(String empId) {
        String todayDate = ELRORAApplication.INSTANCE.getTodayDateServer();
        String currentTime = ELRORAApplication.INSTANCE.getCurrentHourMint();
        RuntimeExceptionDao<RosterResponseModelItem, Integer> rosterRuntimeExceptionDao = DataBaseHelper.getInstance(this).getRosterDetailsRuntimeExceptionDao();
        List<RosterResponseModelItem> result = null;
        Log.d("employid", "" + empId);
        // This first result is replaced by the date-filtered query below; it is kept only if
        // preparing that query throws.
        result = rosterRuntimeExceptionDao.queryForEq("id", empId.toString().trim());
        Log.d("FindResultSize", "" + result.size());


        QueryBuilder<RosterResponseModelItem, Integer> queryBuilder = rosterRuntimeExceptionDao.queryBuilder();
        Where<RosterResponseModelItem, Integer> where = queryBuilder.where();
        try {
            where.eq("id", empId.toString().trim());
            where.and();
            where.eq("schedularDate", todayDate);
            PreparedQuery<RosterResponseModelItem> preparedQuery = queryBuilder.prepare();
            result = rosterRuntimeExceptionDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Log.d("FindResultSize", "" + result.size());
        for (int index = 0; index < result.size(); index++) {

            RosterResponseModelItem dutyInfoModel = result.get(index);
            // Rows with an empty current time or a missing or empty shift start or end are skipped
            // instead of being parsed.
            if (dutyInfoModel.getSchedularDate().equalsIgnoreCase(todayDate) && !currentTime.isEmpty()
                    && dutyInfoModel.shiftStart != null && dutyInfoModel.shiftEnd != null
                    && !dutyInfoModel.shiftStart.isEmpty() && !dutyInfoModel.shiftEnd.isEmpty()) {

                // All three values are parsed as HH:mm onto the same base day, so their
                // millisecond values compare as times of day.
                DateFormat df = new SimpleDateFormat("HH:mm");
                try {
                    Date startTime = df.parse(dutyInfoModel.shiftStart);
                    Date endTime = df.parse(dutyInfoModel.shiftEnd);
                    Date currentTimeDate = df.parse(currentTime);


                    // attendance is allowed from 30 minutes before the shift starts
                    long timeStart = startTime.getTime() - (30 * 60 * 1000);
                    long timeEnd = endTime.getTime();

                    Log.d("startTime", "" + timeStart);
                    Log.d("startTime", "" + timeEnd);
                    if ((currentTimeDate.getTime() > timeStart)) {
                        return true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }


        // Reached when no row exists or none has opened its window yet.
        return false;
    }

    /**
     * Finds today's latest attendance row for the employee's CNIC, ordered by id_local descending
     * and limited to 1, and decides by its state. No row: a new row with a time-in is created. Row
     * with both times: a new row starts another session. Row with only a time-in: already marked.
     * Row without a time-in: the time-in is filled and the row flagged unsynced. Nothing happens
     * when the CNIC is null.
     */
    private void markTimeIn(String currentDate, String attendanceType, EmployeeDetails employeeDetails, String rosterStatus) {
        RuntimeExceptionDao<AttendanceDetails, Integer> attendanceRuntimeExceptionDao = DataBaseHelper.getInstance(this).getAttendanceDetailRuntimeExceptionDao();
        List<AttendanceDetails> result = null;
        if (employeeDetails.getCnic() != null) {
            result = attendanceRuntimeExceptionDao.queryForEq("CNIC", employeeDetails.getCnic().toString().trim());
            QueryBuilder<AttendanceDetails, Integer> queryBuilder = attendanceRuntimeExceptionDao.queryBuilder();
            Where<AttendanceDetails, Integer> where = queryBuilder.where();
            // The orderBy call returns the same builder, so the ordering and the limit below apply
            // to the query that uses the where clause.
            QueryBuilder<AttendanceDetails, Integer> orderBy = queryBuilder.orderBy("id_local", false);
            String todayTime = ELRORAApplication.INSTANCE.getTodayTime();
            Log.d("TodaysDateTime", ELRORAApplication.INSTANCE.getTodayDate() + " : " + ELRORAApplication.INSTANCE.getTodayTime());
            try {
                where.eq("CNIC", employeeDetails.getCnic());
                where.and();
                where.eq("attendanceDate", currentDate + " 00:00:00");
                orderBy.limit(1);
                PreparedQuery<AttendanceDetails> preparedQuery = queryBuilder.prepare();
                result = attendanceRuntimeExceptionDao.query(preparedQuery);
                Log.d("AttList", new Gson().toJson(result));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (result.size() > 0) {
                // The limit keeps the result to one row, so this branch covers every non-empty
                // result.
                if (result.size() == 1) {
                    AttendanceDetails details = result.get(0);


                    if ((details.getTimeIn().toString().trim() != null) && (!details.getTimeIn().toString().trim().isEmpty())) {

                        if ((details.getTimeOut().toString().trim() != null) && (!details.getTimeOut().toString().trim().isEmpty())) {
                            // The new row has an empty time-out, the midnight date key, status
                            // Present and false for the synced flag, and it stores the employee
                            // id.
                            attendanceRuntimeExceptionDao.create(new AttendanceDetails(employeeDetails.getCnic().toString().trim(), ELRORAApplication.INSTANCE.getTodayDate() + " " + todayTime, "", currentDate + " " + "00:00:00", attendanceType, "Present", rosterStatus, false, employeeDetails.getEmployeeId()));
                            textToSpeech.speak("Time In", TextToSpeech.QUEUE_FLUSH, null);
                            done_btn.setVisibility(View.VISIBLE);
                            tvStatus.setText("Time In \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());

                        } else {
                            textToSpeech.speak("Attendance already marked", TextToSpeech.QUEUE_FLUSH, null);
                            done_btn.setVisibility(View.VISIBLE);
                            tvStatus.setText("Attendance already marked! \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());


                        }
                    } else {
                        // An existing row without a time-in is completed rather than duplicated,
                        // and setSynced(false) marks the change as not yet synced.
                        details.setTimeIn(ELRORAApplication.INSTANCE.getTodayDate() + " " + todayTime);
                        details.setSynced(false);
                        textToSpeech.speak("Time In", TextToSpeech.QUEUE_FLUSH, null);
                        done_btn.setVisibility(View.VISIBLE);
                        tvStatus.setText("Time In \n" + employeeDetails.getFirstName() + "  \n" + employeeDetails.getDesignation());
                        attendanceRuntimeExceptionDao.update(details);

                    }
                }
            } else {
                attendanceRuntimeExceptionDao.create(new AttendanceDetails(employeeDetails.getCnic().toString().trim(), ELRORAApplication.INSTANCE.getTodayDate() + " " + todayTime, "", currentDate + " " + "00:00:00", attendanceType, "Present", rosterStatus, false, employeeDetails.getEmployeeId()));
                textToSpeech.speak("Time In", TextToSpeech.QUEUE_FLUSH, null);
                done_btn.setVisibility(View.VISIBLE);
                tvStatus.setText("Time In \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
            }
        }

    }


    /**
     * Uses the same latest-row query as markTimeIn. A row with a time-in and no time-out gets the
     * current time-out; anything else asks the user to time in first. A null CNIC is reported as
     * invalid instead of being queried.
     */
    private void markTimeOut(String currentDate, EmployeeDetails employeeDetails, String rosterStatus) {
        RuntimeExceptionDao<AttendanceDetails, Integer> attendanceRuntimeExceptionDao = DataBaseHelper.getInstance(this).getAttendanceDetailRuntimeExceptionDao();
        List<AttendanceDetails> result = null;
        if (employeeDetails.getCnic() != null) {
            result = attendanceRuntimeExceptionDao.queryForEq("CNIC", employeeDetails.getCnic().toString().trim());
            QueryBuilder<AttendanceDetails, Integer> queryBuilder = attendanceRuntimeExceptionDao.queryBuilder();
            Where<AttendanceDetails, Integer> where = queryBuilder.where();
            QueryBuilder<AttendanceDetails, Integer> orderBy = queryBuilder.orderBy("id_local", false);
            String todayTime = ELRORAApplication.INSTANCE.getTodayTime();
            try {
                where.eq("CNIC", employeeDetails.getCnic());
                where.and();
                where.eq("attendanceDate", currentDate.trim() + " " + "00:00:00");
                orderBy.limit(1);
                PreparedQuery<AttendanceDetails> preparedQuery = queryBuilder.prepare();
                result = attendanceRuntimeExceptionDao.query(preparedQuery);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (result.size() > 0) {
                if (result.size() == 1) {

                    AttendanceDetails details = result.get(0);

                    if ((!details.getTimeIn().toString().trim().isEmpty()) && (details.getTimeOut().toString().trim().isEmpty())) {
                        details.setTimeOut(ELRORAApplication.INSTANCE.getTodayDate() + " " + todayTime);
                        details.setSynced(false);
                        attendanceRuntimeExceptionDao.update(details);
                        textToSpeech.speak("Time Out", TextToSpeech.QUEUE_FLUSH, null);
                        done_btn.setVisibility(View.VISIBLE);
                        tvStatus.setText("Time Out " + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
                    } else {
                        textToSpeech.speak("Time in first", TextToSpeech.QUEUE_FLUSH, null);
                        tvStatus.setText(employeeDetails.getFirstName() + " Please Time In First");
                    }
                    // Both callers pass Without Roster, so the status step runs whenever today's
                    // row was found, including when no time-out was written.
                    if (rosterStatus.equalsIgnoreCase("Without Roster")) {
                        getStatusNoRoster(rosterStatus, details, attendanceRuntimeExceptionDao);
                    }
                }
            } else {
                textToSpeech.speak("Time in first", TextToSpeech.QUEUE_FLUSH, null);
                tvStatus.setText(employeeDetails.getFirstName() + " Please Time In First");
            }
        } else {
            textToSpeech.speak("Invalid User CNIC", TextToSpeech.QUEUE_FLUSH, null);
            tvStatus.setText(employeeDetails.getFirstName() + " your CNIC is invalid !");
        }
    }

    /**
     * Shows a progress dialog, then sends the stored token, the CNIC and the Base64 template
     * asynchronously; Retrofit delivers the callbacks on the main thread, where the dialog is
     * dismissed and the result is shown.
     */
    private void registerEmployee(EmployeeDetails employeeDetails, String encodedImage, byte[] byteArray) {
        ProgressDialog progressDialog = ProgressDialog.show(this, "", "Sending Request . . .");
        restManager = new RestManager();
        // The SharedPrefSettingsUtil value under "token" is passed as the first argument of the
        // service call.
        restManager.getmEmployeeService(this, false).registerEmployee(new SharedPrefSettingsUtil().getSharedPrefValue(context, "token"), employeeDetails.getCnic(), encodedImage).enqueue(new retrofit2.Callback<RegisterUserResponse>() {
            @Override
            public void onResponse(Call<RegisterUserResponse> call, Response<RegisterUserResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On success the encoded template is stored on the local employee as both the
                // string and its bytes, and then saved.
                if (response.isSuccessful()) {
                    employeeDetails.setFingerImpression(encodedImage);
                    employeeDetails.setFingerImpression2(encodedImage.getBytes());
                    // The local record is saved only after the server accepts it, so a failed
                    // request leaves the employee without a template and compareTemplates keeps
                    // skipping them.
                    ELRORAApplication.INSTANCE.getdb().addUpdateEmployee(employeeDetails, AttendanceDialogActivity.this);
                    Networking.generalDialog(AttendanceDialogActivity.this, "Employee Registered.");
                    textToSpeech.speak("Employee Registered", TextToSpeech.QUEUE_FLUSH, null);
                } else {
                    ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, response.message());
                    String errorText = response.message().toString();
                    ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, errorText);
                }
            }

            @Override
            public void onFailure(Call<RegisterUserResponse> call, Throwable t) {
                // A transport failure shows a generic message; the template is not stored.
                progressDialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, "Something went wrong, Please try again later !");
            }
        });

    }

    /**
     * Searches for an employee with this pin whose pinDate lies between getWeek() and the
     * generated date. No match counts as expired, and so does a query error, so a failure blocks
     * PIN attendance rather than allowing it.
     */
    private boolean isPinDateExpired(String generatedPinDate, String pin) {
        List<EmployeeDetails> resultExpired = new ArrayList<>();
        RuntimeExceptionDao<EmployeeDetails, Integer> employeeDetailsRuntimeExceptionDao = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao();
        QueryBuilder<EmployeeDetails, Integer> queryBuilder = employeeDetailsRuntimeExceptionDao.queryBuilder();
        Where<EmployeeDetails, Integer> where = queryBuilder.where();
        try {
            where.eq("pin", pin);
            where.and();
            where.between("pinDate", ELRORAApplication.INSTANCE.getWeek(), generatedPinDate);
            PreparedQuery<EmployeeDetails> preparedQuery = queryBuilder.prepare();
            resultExpired = employeeDetailsRuntimeExceptionDao.query(preparedQuery);
            // the pin is still valid when its date lies within the last week
            return resultExpired.size() == 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Splits the span between time-in and time-out into days, hours, minutes and seconds. For
     * 08:00:00 to 17:30:15 on one day the span is 34,215,000 ms, giving 15 seconds, 30 minutes, 9
     * hours and 0 days. The status is set to Present and saved even when parsing fails, for
     * example when the time-out is still empty.
     */
    private String getStatusNoRoster(String rosterStatus, AttendanceDetails details, RuntimeExceptionDao<AttendanceDetails, Integer> attendanceRuntimeExceptionDao) {
        String timeIn = details.getTimeIn();
        String timeOut = details.getTimeOut();
        Date d1 = null;
        Date d2 = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            d1 = format.parse(timeIn);
            d2 = format.parse(timeOut);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        details.setAttendanceStatus("Present");

        attendanceRuntimeExceptionDao.update(details);
        return "Present";
    }

    /**
     * Maps the current hour to a half of the night: 19 to 23 gives "first" and 0 to 9 gives
     * "second", so 21 gives "first", 7 gives "second" and 12 gives an empty string. A non-numeric
     * hour throws NumberFormatException.
     */
    private String getShiftHalf() {
        int hours = Integer.parseInt(ELRORAApplication.INSTANCE.getCurrentHour());
        if (hours >= 19 && hours <= 23) {
            return "first";
        }

        if (hours >= 0 && hours <= 9) {
            return "second";
        } else {
            return "";
        }
    }

    /**
     * Builds the BH702 grabber with every stored employee and connects its callbacks to the
     * widgets. onLAPI must fire before any comparison, because COMPARE_ISO_TEMPS uses the library
     * object and handle it delivers.
     */
    public void fingerScan_BH702() {
        List<EmployeeDetails> employeeDetailsList = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao().queryForAll();
        grabimageData = new GrabimageData(this, employeeDetailsList) {
            @Override
            protected void onDisplayMessage(String message) {
                tvStatus.setText(message);
            }

            @Override
            protected void onDisplayImage(Bitmap bitmap) {
                ivScannedImage.setImageBitmap(bitmap);
                ScannedBitmap = bitmap;

            }

            @Override
            protected void onDisplayQuality(String quality) {
                tvImageQuality.setVisibility(View.VISIBLE);
                tvImageQuality.setText("Quality : " + quality + "%");
            }

            @Override
            protected void onQualityProgressBar(int progress) {

                setProgressBar(progress);
            }

            // count is reset when a scan does not match, so the first template after the retry
            // prompt is compared. Templates arriving while one is compared only replace tem.
            @Override
            protected void onDisplayISOFoamt(String tem) {
                AttendanceDialogActivity.this.tem = tem;
                Log.d("onDisplayISO", "template received");
                count = count + 1;
                // compare only the first template since the last retry prompt
                if (count == 1)
                    compare();
            }

            @Override
            protected void onDisplayByteISOFoamt(byte[] tem) {
                byteISOdata = tem;
            }

            @Override
            protected void onLAPI(LAPI lapi, int deviceHandle) {
                m_cLAPI = lapi;
                device = deviceHandle;
            }

        };
    }

    /**
     * The comparison is moved off the main thread because it queries the database and scores every
     * stored template; the result returns through m_fEvent.
     */
    private void compare() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                compareTemplates();
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Returns the library's comparison score for two decoded ISO templates; compareTemplates
     * treats 30 or more as a match. m_cLAPI must have been set by onLAPI first, otherwise the call
     * throws.
     */
    public int COMPARE_ISO_TEMPS(int hdev, byte[] pt1, byte[] pt2) {
        int retValue = m_cLAPI.CompareISO_Templates(hdev, pt1, pt2);
        String.format("CompareANSITemplates() = %d", retValue);
        return retValue;
    }

    /**
     * Sends the employee id, the check time, the location text and the HFMIS code to the check-in
     * service; only a failed response or a transport failure is shown to the user.
     */
    private void checkin_checkout(String timelabel, String timestamp, String checkDateTime, String latLongValuess) {
        ProgressDialog progressDialog = ProgressDialog.show(this, "", "Sending Request . . .");
        restManager = new RestManager();
        restManager.getmEmployeeService(this, false).CheckInCheckout(employeeDetails.getEmployeeId(), checkDateTime, latLongValuess, ELRORAApplication.INSTANCE.getHFMISCode(context), "").enqueue(new retrofit2.Callback<AttandanceResponse>() {
            @Override
            public void onResponse(Call<AttandanceResponse> call, Response<AttandanceResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!response.isSuccessful()) {
                    ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, response.message());
                    String errorText = response.errorBody().toString();
                    ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, errorText);
                }
            }

            @Override
            public void onFailure(Call<AttandanceResponse> call, Throwable t) {
                progressDialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(AttendanceDialogActivity.this, "Something went wrong, Please try again later !");
            }
        });

    }

    /**
     * Configures a Futronic enrollment on the current USB context and starts it, with this
     * activity as the callback. Any failure, including an invalid context, is reported through
     * message 6, and the operation is cleared and the device closed, so the next attempt starts
     * fresh.
     */
    public void StartEnrollment() {
        try {

            if (!usb_host_ctx.ValidateContext()) {

                throw new Exception("Can't open USB device");
            }
            m_Operation = new FutronicEnrollment(usb_host_ctx);

            //Set Fake finger detection
            m_Operation.setFakeDetection(false);

            //Set Fake templates detection
            m_Operation.setFFDControl(true);

            ((FutronicEnrollment) m_Operation).setMIOTControlOff(false);
            //Set maximum size template
            if (ReVerify) {
                ((FutronicEnrollment) m_Operation).setMaxModels(Constants.FP_RETAKE_THRESHOLD);
            } else {
                ((FutronicEnrollment) m_Operation).setMaxModels(1);
            }
            m_Operation.setVersion(VersionCompatible.ftr_version_compatible);

            ((FutronicEnrollment) m_Operation).Enrollment(this);

        } catch (Exception ex) {
            mHandler.obtainMessage(6, -1, -1,
                    ex.getMessage()).
                    sendToTarget();

            m_Operation = null;
            usb_host_ctx.CloseDevice();
        }
    }

    /**
     * Starts identification by asking the scanner for a base template; the result arrives in
     * OnGetBaseTemplateComplete. The matched-person fields are cleared first so a previous match
     * cannot carry over.
     */
    public void StartIdentify() {
        try {


            if (!usb_host_ctx.ValidateContext()) {
                throw new Exception("Can't open USB device");
            }
            m_Operation = new FutronicIdentification(usb_host_ctx);

            //Set Fake finger detection
            m_Operation.setFakeDetection(false);

            //Set Fake templates detection
            m_Operation.setFFDControl(true);

            //Set Identification mode (Fast/Slow)
            m_Operation.setFastMode(true);

            //Set FAR N parameter
            m_Operation.setFARN(245);

            m_Operation.setVersion(VersionCompatible.ftr_version_compatible);

            mMatchedPersonCnic = null;
            mMatchedPersonPin = null;


            ((FutronicIdentification) m_Operation).GetBaseTemplate(this);

        } catch (FutronicException ex) {
            // A Futronic SDK error also clears m_Operation, whereas other exceptions leave it set;
            // in both cases the device is closed and the message posted.
            mHandler.obtainMessage(6, -1, -1,
                    ex.getMessage()).sendToTarget();
            usb_host_ctx.CloseDevice();
            m_Operation = null;

        } catch (Exception ex) {
            usb_host_ctx.CloseDevice();
            mHandler.obtainMessage(6, -1, -1,
                    ex.getMessage()).
                    sendToTarget();

        }
    }

    /**
     * The activity runs in an order that needs these releases: the Futronic operation first, then
     * the speech engine, then the model-specific library objects.
     */
    @Override
    protected void onDestroy() {
        // This releases a Futronic operation that is still held when the activity is destroyed,
        // the speech engine and the scanner device.
        if (m_Operation != null)
            m_Operation.Dispose();
        textToSpeech.shutdown();
        closeDevice();
        super.onDestroy();
    }


    /**
     * Serialises scanner events onto the main thread: SDK callbacks and capture code post numbered
     * messages here instead of touching widgets or starting operations directly.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String sStatMsg = (String) msg.obj;
                    if ((sStatMsg != null) && (!sStatMsg.equalsIgnoreCase("error code is 87")))
                        Toast.makeText(getApplicationContext(), "FingerPRint1", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "FingerPRint2", Toast.LENGTH_SHORT).show();
                    displayCapturedImage();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "FingerPRint3", Toast.LENGTH_SHORT).show();
                    StartEnrollment();
                    break;
                case 4:
                    StartIdentify();
                    break;
                case 5:
                    Toast.makeText(getApplicationContext(), "FingerPRint5", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(getApplicationContext(), "FingerPRint6", Toast.LENGTH_SHORT).show();
                    String strMessage = (String) msg.obj;
                    if ((strMessage != null) && (!strMessage.equalsIgnoreCase("error code is 87"))) {
                    }
                    break;
                // Ends an operation: the timeout is cancelled, the device closed and the result
                // returned by DataTask, with a one-second pause except after enrollment.
                // mPendingOperation becomes 0, so a later 255 message starts nothing.
                case 7:
                    Toast.makeText(getApplicationContext(), "FingerPRint7", Toast.LENGTH_SHORT).show();
                    timerHandler.removeCallbacksAndMessages(null);
                    IsCapture = false;
                    m_Operation = null;
                    usb_host_ctx.CloseDevice();
                    DataTask task = new DataTask();
                    if (mPendingOperation == 1) {
                        task.execute(new Boolean[]{false});
                    } else {
                        task.execute(new Boolean[]{true});
                    }
                    mPendingOperation = 0;
                    // The shared list of fingerprints used by identification is cleared, so it
                    // must be filled again before the next identify.
                    Constants.fingerprints = null;
                    break;
                case 9:
                    Toast.makeText(getApplicationContext(), "FingerPRint9", Toast.LENGTH_SHORT).show();
                    // msg.obj must be a Boolean here; any other object makes the cast throw.
                    IsCapture = (boolean) msg.obj;
                    break;
                case 10:
                    Toast.makeText(getApplicationContext(), "FingerPRint10", Toast.LENGTH_SHORT).show();
                    updateNist(mFingerQuality);
                    break;
                case 12:
                    Toast.makeText(getApplicationContext(), "FingerPRint12", Toast.LENGTH_SHORT).show();
                    break;
                // Restarts the pending operation once the USB context validates, using the same
                // codes as startAutoCaptureThread.
                case 255:
                    Toast.makeText(getApplicationContext(), "FingerPRint255", Toast.LENGTH_SHORT).show();
                    if (usb_host_ctx.ValidateContext()) {
                        switch (mPendingOperation) {
                            case 1:
                                StartEnrollment();
                                break;
                            case 2:
                                StartIdentify();
                                break;
                            case 3:
                                StartVerify();
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 256:
                    Toast.makeText(getApplicationContext(), "FingerPRint256", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * Scales the static mBitmapFP to 200 by 200 on the UI thread and only logs the result; nothing
     * happens when no bitmap is set.
     */
    public void displayCapturedImage() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AttendanceDialogActivity.mBitmapFP != null) {
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(AttendanceDialogActivity.mBitmapFP, 200, 200, false);
                        Log.d("ScaleBitmap", scaledBitmap.toString());
                    }
                }
            });
        } catch (Throwable ex) {
            Log.d("ScaleBitmap", "Error");
        }
    }

    /**
     * Turns the scanner's quality into a rating from 0 to 5 on the UI thread. For Dermalog the
     * scale is reversed: quality 1 gives 5 and quality 5 gives 1, while 0 or less gives 0. For
     * Futronic each pair maps up: 1 or 2 gives 1, up to 9 or 10 giving 5. Other values and other
     * scanners give 0.
     */
    public void updateNist(final int quality) {
        runOnUiThread(new Runnable() {
            public void run() {
                int rating = 0;
                if (Constants.CONNECTED_DEVICE == Constants.FINGERPRINT_DEVICES.Dermalog.getValue()) {
                    if (quality > 0)
                        rating = 6 - quality;
                    else
                        rating = 0;
                } else if (Constants.CONNECTED_DEVICE == Constants.FINGERPRINT_DEVICES.Futronic.getValue()) {
                    if (quality == 1 || quality == 2)
                        rating = 1;
                    else if (quality == 3 || quality == 4)
                        rating = 2;
                    else if (quality == 5 || quality == 6)
                        rating = 3;
                    else if (quality == 7 || quality == 8)
                        rating = 4;
                    else if (quality == 9 || quality == 10)
                        rating = 5;
                }
                Log.d("Rating", "" + rating);
            }
        });
    }

    /**
     * Verifies the finger against mFingerprintTemplate, which identification fills in; without it
     * there is no reference template. The outcome arrives in OnVerificationComplete, and failures
     * before that are reported through message 6 after closing the device.
     */
    public void StartVerify() {
        try {
            if (!usb_host_ctx.ValidateContext()) {
                throw new Exception("Can't open USB device");
            }
            m_Operation = new FutronicVerification(mFingerprintTemplate, usb_host_ctx);

            //Set Fake finger detection
            m_Operation.setFakeDetection(false);

            //Set Fake templates detection
            m_Operation.setFFDControl(true);

            //Set Verification mode (Fast/Slow)
            m_Operation.setFastMode(true);

            //Set FAR N parameter
            m_Operation.setFARN(245);

            m_Operation.setVersion(VersionCompatible.ftr_version_compatible);

            ((FutronicVerification) m_Operation).Verification(this);

        } catch (Exception ex) {
            usb_host_ctx.CloseDevice();
            mHandler.obtainMessage(6, -1, -1,
                    ex.getMessage()).
                    sendToTarget();

        }
    }

    /**
     * Reports the fake-source event as a status message and returns false to the SDK.
     */
    @Override
    public boolean OnFakeSource(FTR_PROGRESS fpProgress) {
        mHandler.obtainMessage(1,
                -1, -1, "Fake Source Detached").
                sendToTarget();

        return false;
    }

    @Override
    public void OnPutOn(FTR_PROGRESS fpProgress) {
        mHandler.obtainMessage(1, -1, -1, "Place Finger On Scanner").sendToTarget();
    }

    @Override
    public void OnTakeOff(FTR_PROGRESS fpProgress) {// show that removed

        mHandler.obtainMessage(1, -1, -1, "Remove Finger From Scanner").sendToTarget();
    }

    /**
     * Only signals that an image is ready; the bitmap itself is not put in the message, and
     * displayCapturedImage reads the static mBitmapFP instead.
     */
    @Override
    public void UpdateScreenImage(Bitmap bmp) {
        mHandler.obtainMessage(2).sendToTarget();
    }

    /**
     * The timeout is cancelled first so timerRunnable cannot cancel a result that already came in.
     * A failed verification is reported through message 6, and message 7 then returns the result
     * in every case.
     */
    @Override
    public void OnVerificationComplete(boolean bVerified, int nResult, boolean identify_finger_result) {
        timerHandler.removeCallbacksAndMessages(null);

        if (!bVerified) {
            mHandler.obtainMessage(6, -1, -1,
                    FutronicSdkBase.SdkRetCode2Message(nResult)).
                    sendToTarget();
        }
        mHandler.obtainMessage(7).sendToTarget();

    }

    /**
     * Completion posts the same status message as OnFakeSource, whatever bSuccess and nResult are.
     */
    @Override
    public void OnEnrollmentComplete(boolean bSuccess, int nResult) {
        mHandler.obtainMessage(1, -1, -1, "Fake Source Detached").sendToTarget();
    }

    ///////////////////////   Identify Finger  ////////////////////////////////////////////
    @Override
    public void OnGetBaseTemplateComplete(boolean bSuccess, int nResult) {
        // The identification timeout is cleared before the outcome is processed, so the screen is
        // not closed with a cancelled result while the outcome is handled.
        timerHandler.removeCallbacksAndMessages(null);

        String message = "";
        if (bSuccess) {
            // A successful capture sets the quality to 1, and message 10 turns it into a rating
            // through updateNist.
            mFingerQuality = 1;
            mHandler.obtainMessage(10).sendToTarget();
            mHandler.obtainMessage(2).sendToTarget();
            mFingerprintTemplate = ((FutronicIdentification) m_Operation).getBaseTemplate();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            FtrIdentifyResult result = new FtrIdentifyResult();
            // The base template is matched against the shared Constants.fingerprints list; a
            // non-zero return is turned into an SDK error text.
            int iRet = ((FutronicIdentification) m_Operation).Identification(Constants.fingerprints, result);
            if (iRet != 0) {
                message = "Error: " + FutronicSdkBase.SdkRetCode2Message(iRet);
            } else {
                // An index of -1 leaves the message empty, so no message 6 is posted; any other
                // index builds a text with the time of day, for example "02:05 PM".
                if (result.m_Index != -1) {
                    message = "Your  " + sdf.format(new Date(System.currentTimeMillis()));
                }
            }
        } else {
            message = "Error: " + FutronicSdkBase.SdkRetCode2Message(nResult);
        }
        if (!message.isEmpty())
            mHandler.obtainMessage(6, -1,
                    -1, message).
                    sendToTarget();

        // Message 7 is posted in every case, so the device is closed and a result returned whether
        // identification succeeded or not.
        mHandler.obtainMessage(7).sendToTarget();

    }

}
