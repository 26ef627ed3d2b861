/*
 * Runs one fingerprint capture on a USB scanner and hands the outcome back as an activity result.
 * The capture either enrolls a finger, verifies a finger against a held template, or identifies a
 * finger among Constants.fingerprints and records attendance for the matched employee. onCreate
 * calls initialize, which reads the requested operation from the intent, opens the device and
 * posts a start message to mHandler. The SDK then reports progress and completion through the
 * callback methods, which reach the views by posting to mHandler or through runOnUiThread. Each
 * completion callback posts MESSAGE_END_OPERATION, which closes the device and lets DataTask
 * finish the activity with RESULT_OK carrying the finger index, quality, template and a JPEG of
 * the last image.
 */
package com.elrora.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.elrora.R;
import com.elrora.ScannerTP.DermalogBiometricDevice;
import com.elrora.ScannerTP.FutronicBiometricDevice;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;
import com.elrora.model.AttendanceDetails;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.RosterResponseModelItem;
import com.elrora.utils.Constants;
import com.elrora.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Opearation Type | Purpose | Importance |<br>
 * Enroll | Enroll fingerprint | Geometrical Points of fingerprint |<br>
 * Verify | Matches where finger print matches with the already enrolled fingers |
 */
public class BiometricActivity extends Activity implements
        IEnrollmentCallBack, IVerificationCallBack, IIdentificationCallBack {
    // Operations
    public static final int OPERATION_ENROLL = 1;
    /**
     * Values of mPendingOperation, read from the OPERATION intent extra; 0 means none, and
     * startAutoCaptureThread then only shows a toast.
     */
    public static final int OPERATION_IDENTIFY = 2;
    public static final int OPERATION_VERIFY = 3;

    // Messages
    public static final int MESSAGE_SHOW_MSG = 0x0001;
    /**
     * Codes for the what field of messages sent to mHandler. MESSAGE_ENABLE_GUI has no case in
     * handleMessage and falls to default, and MESSAGE_SET_TEMPLATE is accepted but does nothing.
     */
    public static final int MESSAGE_SHOW_IMAGE = 0x0002;
    public static final int MESSAGE_ENROLL_FINGER = 0x0003;
    public static final int MESSAGE_IDENTIFY_FINGER = 0x0004;
    public static final int MESSAGE_VERIFY_FINGER = 0x0005;
    public static final int MESSAGE_SHOW_ERROR_MSG = 0x0006;
    public static final int MESSAGE_END_OPERATION = 0x0007;
    public static final int MESSAGE_ENABLE_GUI = 0x0008;
    public static final int MESSAGE_SET_IS_CAPTURE = 0x0009;
    public static final int MESSAGE_SHOW_QUALITY = 0x000A;
    public static final int MESSAGE_SHOW_MSG_BOX = 0x000C;
    public static final int MESSAGE_SET_TEMPLATE = 0x000B;
    /**
     * Handler bound to the main thread; the SDK callbacks post to it and initialize hands it to
     * the USB context, so view updates, operation starts and the final teardown run in order on
     * the UI thread. Besides the MESSAGE_ codes it takes 255, which starts the pending operation
     * once the USB context validates, and 256, which only shows a denial toast.
     */
    private final Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            String s;
            switch (msg.what) {
                case MESSAGE_SHOW_MSG:
                    s = (String) msg.obj;
                    // Status text, message-box text and error text all drop the exact string
                    // "error code is 87", compared without regard to case, so that text never
                    // reaches the user; null objects are dropped too.
                    if (s != null && !(s.equalsIgnoreCase("error code is 87"))) {

                        updateStatus(s);
                    }
                    break;
                case MESSAGE_SHOW_QUALITY:
                    // Reads mFingerQuality when the message is handled, not when it was posted, so
                    // the field must be set before MESSAGE_SHOW_QUALITY is posted.
                    updateNist(mFingerQuality);
                    break;
                case MESSAGE_SHOW_MSG_BOX:
                    s = (String) msg.obj;
                    if (s != null && !(s.equalsIgnoreCase("error code is 87"))) {

                        displayMessageBox(s, R.drawable.icon_mark,
                                Constants.DIALOG_BUTTONS.OK);
                    }
                    break;
                case MESSAGE_SET_TEMPLATE:
                    break;
                case MESSAGE_SHOW_ERROR_MSG:
                    s = (String) msg.obj;
                    if (s != null && !(s.equalsIgnoreCase("error code is 87"))) {

                        displayMessage(s);
                    }
                    break;
                case MESSAGE_SHOW_IMAGE:
                    displayCapturedImage();
                    break;
                case MESSAGE_ENROLL_FINGER:
                    StartEnrollment();
                    break;
                case MESSAGE_IDENTIFY_FINGER:
                    StartIdentify();
                    break;
                case MESSAGE_VERIFY_FINGER:
                    StartVerify();
                    break;
                case MESSAGE_END_OPERATION:
                    // The timeout is cancelled first, so timerRunnable cannot finish the activity
                    // with RESULT_CANCELED after a result has been reached; the scanner is closed
                    // before DataTask reports. mPendingOperation is read to pick the DataTask
                    // delay before it is reset to 0.
                    timerHandler.removeCallbacksAndMessages(null);
                    IsCapture = false;
                    m_Operation = null;
                    usb_host_ctx.CloseDevice();

                    DataTask dataTask = new DataTask();
                    // Enrollment returns at once; identify and verify pass true, which makes
                    // DataTask wait one second and leaves the mark or cross icon on screen for
                    // that long before the activity closes.
                    if (mPendingOperation == OPERATION_ENROLL) {
                        dataTask.execute(false);
                    } else {

                        dataTask.execute(true);
                    }
                    mPendingOperation = 0;

                    // Constants.fingerprints is shared static state, so after this any later
                    // identification sees null until the field is set again.
                    Constants.fingerprints = null;

                    break;
                case 255:
                    // Unlike startAutoCaptureThread, this path arms no timeout, so an identify or
                    // verify started here ends only through its completion callback or
                    // btnCancel_Click.
                    if (usb_host_ctx.ValidateContext() == true) {

                        switch (mPendingOperation) {
                            case OPERATION_ENROLL:
                                StartEnrollment();
                                break;
                            case OPERATION_IDENTIFY:
                                StartIdentify();
                                break;
                            case OPERATION_VERIFY:
                                StartVerify();
                                break;
                        }
                    } else {

                        displayMessage("Can't open scanner device");
                    }
                    break;
                case 256:
                    displayMessage("User deny scanner device");
                    break;

                case MESSAGE_SET_IS_CAPTURE:
                    // Lets any code holding mHandler toggle IsCapture; initialize starts a capture
                    // only while it is false.
                    IsCapture = (Boolean) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Current SDK operation; its concrete class decides which casts in the completion callbacks
     * are valid, so OnEnrollmentComplete must only follow a FutronicEnrollment, and so on. It is
     * set to null by END_OPERATION and by some start failures, and disposed in onDestroy if still
     * present.
     */
    public FutronicSdkBase m_Operation;
    /**
     * USB connection shared by all three operations; created in initialize with mHandler, opened
     * in startAutoCaptureThread, and closed at the end of an operation or when a start fails.
     */
    public UsbDeviceDataExchangeImpl usb_host_ctx = null;
    public boolean IsCapture = false;
    public RatingBar mRatingBarNIST;
    public TextView tvStatus;
    public ImageView mImageViewCapture;
    /**
     * Holds one of the OPERATION_ constants or 0; initialize overwrites it from the intent, and
     * END_OPERATION resets it to 0.
     */
    public int mPendingOperation = 0;
    /**
     * Static, so the last scanner image outlives this instance and is shared with any other
     * BiometricActivity; UpdateScreenImage writes it, and displayCapturedImage and DataTask read
     * it.
     */
    public static Bitmap mBitmapFP;
    /**
     * Also static; DataTask returns it as RESULT_FINGER_INDEX, and enrollment refuses to start
     * while it is 0.
     */
    public static int fingerIndex = 0;
    String mMatchedPersonPin, mMatchedPersonCnic;
    Dialog dialog;
    TextView lblMessage;
    Button btnOk;
    ImageView mImageViewMessageIcon;
    Handler timerHandler = new Handler();
    /**
     * Timeout for identify and verify: startAutoCaptureThread posts this runnable, and the
     * completion callbacks and END_OPERATION remove it. If it fires first, RESULT_CANCELED is set
     * on the parent activity when one exists, otherwise on this one, and the activity finishes.
     */
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            try {

                if (getParent() == null) {
                    setResult(RESULT_CANCELED);
                } else {

                    getParent().setResult(RESULT_CANCELED);
                }

                BiometricActivity.this.finish();
            } catch (Exception e) {
            }
        }
    };
    int verificationCount;
    /**
     * Scanner quality score; enrollment copies the SDK value, a successful base template forces it
     * to 1, and DataTask returns it as RESULT_FINGER_QUALITY.
     */
    int mFingerQuality = 0;
    /**
     * Returned as RESULT_BYTES; set from a successful enrollment or base template, and used by
     * StartVerify as the reference, so verify has a template only if one was captured earlier in
     * this instance.
     */
    byte[] mFingerprintTemplate = null;
    private TextToSpeech textToSpeech;
    /**
     * The PROCESS_TYPE extra; OnGetBaseTemplateComplete compares it exactly with "TimeIn" and
     * "TimeOut", so any other value identifies the finger but records nothing.
     */
    private String processType;
    /**
     * The RE_VERIFY extra, default true; it sets how many models enrollment asks for.
     */
    private boolean ReVerify = true;

    LAPI m_cLAPI;
    private TextView tvBiometricTitle;

    public BiometricActivity() {

    }

    /**
     * Only has an effect after initialize has read the intent, because initialize replaces the
     * value from the OPERATION extra.
     */
    public void setOperationType(int operationType) {
        mPendingOperation = operationType;
    }

    /**
     * Must run after setContentView, because the activity's findViewById calls return null before
     * a layout is set; onCreate keeps that order.
     */
    public void initialize() {
        // Initialize the UsbHostContext.
        usb_host_ctx = new UsbDeviceDataExchangeImpl(
                getApplicationContext(), mHandler);

        // Builds the reusable message dialog once; displayMessageBox only fills it in and shows
        // it, so it depends on this having run.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_message_box);
        dialog.setCanceledOnTouchOutside(false);
        lblMessage = (TextView) dialog.findViewById(R.id.lblMessage);
        btnOk = (Button) dialog.findViewById(R.id.btnOk);
        mImageViewMessageIcon = (ImageView) dialog
                .findViewById(R.id.imageViewMessageIcon);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvBiometricTitle = (TextView) findViewById(R.id.tvBiometricTitle);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        mRatingBarNIST = (RatingBar) findViewById(R.id.biometricQuality);
        mImageViewCapture = (ImageView) findViewById(R.id.imageViewCapturedBiometric);

        Intent intent = getIntent();
        // Missing extras fall back to 0 for the operation and finger index, null for the process
        // type and true for re-verify.
        mPendingOperation = intent.getIntExtra("OPERATION", 0);
        fingerIndex = intent.getIntExtra("FINGER_INDEX", 0);
        processType = intent.getStringExtra("PROCESS_TYPE");
        ReVerify = intent.getBooleanExtra("RE_VERIFY", true);

        try {
            // Replaces the shared device object with a fresh instance of the same kind, wired to
            // this activity's handler. The device setup and the capture start share one try block,
            // so an exception here skips the capture start and nothing is shown.
            if (Constants.bioDevice != null) {
                if (Constants.bioDevice instanceof DermalogBiometricDevice) {
                    Constants.bioDevice = DermalogBiometricDevice.instance(this, mHandler, true);
                } else if (Constants.bioDevice instanceof FutronicBiometricDevice) {
                    Constants.bioDevice = FutronicBiometricDevice.instance(mHandler, true);
                }
            }

            if (!IsCapture) {
                try {
                    startAutoCaptureThread();
                } catch (Exception e) {
                    displayMessage(e.getMessage());
                }
            }


        } catch (Exception e) {

        }
        // The engine initialises asynchronously; the US locale is applied only when init does not
        // report ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.US);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView;
        // setFinishOnTouchOutside(false) keeps the dialog-themed activity open when the user
        // touches outside it.
        setTheme(R.style.DefaultTransparentDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_biometric);

        initialize();
        m_cLAPI = new LAPI(this, true);
    }

    @Override
    public void onDestroy() {
        // Releases the SDK operation if the activity is destroyed mid-capture; after a normal end,
        // m_Operation is already null.
        if (m_Operation != null) {
            m_Operation.Dispose();
        }
        super.onDestroy();
    }

    /**
     * Reports RESULT_CANCELED to the parent activity if this one is embedded, otherwise to the
     * caller, then finishes. The running SDK operation is not cancelled here; it is only disposed
     * in onDestroy.
     */
    public void btnCancel_Click(View v) {
        try {

            if (getParent() == null) {
                setResult(RESULT_CANCELED);
            } else {

                getParent().setResult(RESULT_CANCELED);
            }

            BiometricActivity.this.finish();
        } catch (Exception e) {
        }
    }

    /**
     * Show device messages through toast notifications
     *
     * @param msg
     * @see Toast
     */
    public void displayMessage(final String msg) {
        // Posts to the UI thread, so callers on SDK or worker threads can use it.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), msg,
                        Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    /**
     * Only OK and YesNo change which button row is visible; any other value keeps the rows from
     * the previous call. It relies on the dialog built in initialize.
     */
    public void displayMessageBox(final String msg, final int imageID,
                                  final Constants.DIALOG_BUTTONS dialogButtons) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lblMessage.setText(msg);
                mImageViewMessageIcon.setImageResource(imageID);
                if (dialogButtons == Constants.DIALOG_BUTTONS.OK) {
                    LinearLayout ll_Popup_Buttons_Layout = (LinearLayout) dialog
                            .findViewById(R.id.popup_Buttons_Layout);
                    ll_Popup_Buttons_Layout.setVisibility(View.VISIBLE);
                    LinearLayout ll_Popup_Buttons_Layout1 = (LinearLayout) dialog
                            .findViewById(R.id.popup_Buttons_Layout1);
                    ll_Popup_Buttons_Layout1.setVisibility(View.GONE);
                } else if (dialogButtons == Constants.DIALOG_BUTTONS.YesNo) {
                    LinearLayout ll_Popup_Buttons_Layout = (LinearLayout) dialog
                            .findViewById(R.id.popup_Buttons_Layout);
                    ll_Popup_Buttons_Layout.setVisibility(View.GONE);
                    LinearLayout ll_Popup_Buttons_Layout1 = (LinearLayout) dialog
                            .findViewById(R.id.popup_Buttons_Layout1);
                    ll_Popup_Buttons_Layout1.setVisibility(View.VISIBLE);
                }

                btnOk.requestFocus();
                dialog.show();
            }
        });
    }

    // Display the captured fingerprint image
    public void displayCapturedImage() {
        // The try only guards posting the runnable; anything thrown inside run happens later on
        // the UI thread and is not caught here.
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Scales mBitmapFP to the view's current size, ignoring aspect ratio. It
                    // combines the result with the background bitmap through Utility.mergeBitmap
                    // when the background holds one. With no image captured yet, the view is left
                    // as is.
                    int w = mImageViewCapture.getWidth();
                    int h = mImageViewCapture.getHeight();
                    if (mBitmapFP != null) {
                        BitmapDrawable bd = (BitmapDrawable) mImageViewCapture
                                .getBackground();
                        Bitmap scaledbm = Bitmap.createScaledBitmap(mBitmapFP,
                                w, h, false);
                        if (bd != null) {
                            Bitmap fpbm = bd.getBitmap();
                            if (fpbm != null) {
                                mImageViewCapture.setImageBitmap(Utility
                                        .mergeBitmap(scaledbm, fpbm));
                            } else
                                mImageViewCapture.setImageBitmap(scaledbm);
                        } else
                            mImageViewCapture.setImageBitmap(scaledbm);
                    }
                }
            });
        } catch (Throwable e) {
            displayMessage(e.getMessage());
        }
    }

    /**
     * Display the captured fingerprint image
     *
     * @param imageView
     * @param androidBmp
     */
    public void displayCapturedImage(final ImageView imageView,
                                     final Bitmap androidBmp) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Same scaling and merge as the no-argument version, but for any view and
                    // bitmap; the callbacks use it to show the large mark and cross icons.
                    int w = imageView.getWidth();
                    int h = imageView.getHeight();
                    if (androidBmp != null) {
                        BitmapDrawable bd = (BitmapDrawable) imageView
                                .getBackground();
                        Bitmap scaledbm = Bitmap.createScaledBitmap(androidBmp,
                                w, h, false);
                        if (bd != null) {
                            Bitmap fpbm = bd.getBitmap();
                            if (fpbm != null) {
                                imageView.setImageBitmap(Utility.mergeBitmap(
                                        scaledbm, fpbm));
                            } else
                                imageView.setImageBitmap(scaledbm);
                        } else
                            imageView.setImageBitmap(scaledbm);
                    }
                }
            });
        } catch (Throwable e) {
            displayMessage(e.getMessage());
        }
    }

    public void updateStatus(String msg) {
        final String mMsg = msg;
        runOnUiThread(new Runnable() {
            public void run() {

                tvStatus.setText(mMsg);
            }
        });
    }

    /**
     * Maps the device's raw quality onto the five-star bar, choosing the scale from
     * Constants.CONNECTED_DEVICE. For the Dermalog type a smaller value scores higher: 1 gives 5
     * stars, 5 gives 1, and 0 or less gives 0. For the Futronic type values pair upward: 1 or 2
     * gives 1 star, 7 or 8 gives 4, 9 or 10 gives 5. Values outside 1 to 10 on that type, or any
     * other device, leave 0 stars.
     */
    public void updateNist(int quality) {
        final int mQuality = quality;
        runOnUiThread(new Runnable() {
            public void run() {
                int qualityOnFivePoints = 0;

                if (Constants.CONNECTED_DEVICE == Constants.FINGERPRINT_DEVICES.Dermalog
                        .getValue()) {

                    if (mQuality > 0)
                        qualityOnFivePoints = (6 - (mQuality));
                } else {

                    if (Constants.CONNECTED_DEVICE == Constants.FINGERPRINT_DEVICES.Futronic
                            .getValue()) {

                        if ((mQuality == 1) || (mQuality == 2))
                            qualityOnFivePoints = 1;
                        else if ((mQuality == 3) || (mQuality == 4))
                            qualityOnFivePoints = 2;
                        else if ((mQuality == 5) || (mQuality == 6))
                            qualityOnFivePoints = 3;
                        else if ((mQuality == 7) || (mQuality == 8))
                            qualityOnFivePoints = 4;
                        else if ((mQuality == 9) || (mQuality == 10))
                            qualityOnFivePoints = 5;
                    }
                }

                mRatingBarNIST.setRating(qualityOnFivePoints);
            }
        });

    }

    /**
     * Opens the scanner and queues the start message instead of starting inline, so the SDK call
     * runs from mHandler after initialize returns. Identify and verify also arm a timeout of
     * Constants.ATTENDANCE_UI_INTERVAL seconds; a value of 10 posts timerRunnable after 10000 ms.
     * If the device cannot open and no open is pending, a toast is the only effect.
     */
    public void startAutoCaptureThread() {
        try {
            if (usb_host_ctx.OpenDevice(0, true)) {
                switch (mPendingOperation) {
                    case OPERATION_ENROLL:
                        // Index 0 counts as missing: a status line is shown and END_OPERATION
                        // still runs, so DataTask returns RESULT_OK without a template.
                        if (fingerIndex != 0) {
                            // Start Enrollment
                            mHandler.obtainMessage(
                                    BiometricActivity.MESSAGE_ENROLL_FINGER)
                                    .sendToTarget();
                        } else {
                            mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1,
                                    "Fingerprint Index Required!").sendToTarget();
                            mHandler.obtainMessage(MESSAGE_END_OPERATION)
                                    .sendToTarget();
                        }
                        break;
                    case OPERATION_IDENTIFY:
                        mHandler.obtainMessage(
                                BiometricActivity.MESSAGE_IDENTIFY_FINGER)
                                .sendToTarget();
                        timerHandler.postDelayed(timerRunnable, Constants.ATTENDANCE_UI_INTERVAL * 1000);
                        break;
                    case OPERATION_VERIFY:
                        mHandler.obtainMessage(
                                BiometricActivity.MESSAGE_VERIFY_FINGER)
                                .sendToTarget();
                        timerHandler.postDelayed(timerRunnable, Constants.ATTENDANCE_UI_INTERVAL * 1000);
                        break;
                    default:
                        displayMessage("No operaion specified.");
                        break;
                }
            } else if (usb_host_ctx.IsPendingOpen() == false) {
                displayMessage("Can not start enrollment operation."
                        + "\nCan't open scanner device");
            }
        } catch (Throwable e) {
            displayMessage(e.toString());
        }
    }

    /**
     * Configures an enrollment and starts it with this activity as the callback, so the outcome
     * arrives later in OnEnrollmentComplete.
     */
    public void StartEnrollment() {
        try {
            if (!usb_host_ctx.ValidateContext()) {
                throw new Exception("Can't open USB device");
            }

            // Fake detection is off and FFD control is on. The model count comes from ReVerify:
            // Constants.FP_RETAKE_THRESHOLD when true, 1 when false.
            m_Operation = new FutronicEnrollment(usb_host_ctx);

            m_Operation.setFakeDetection(false);

            m_Operation.setFFDControl(true);

            ((FutronicEnrollment) m_Operation).setMIOTControlOff(false);

            ((FutronicEnrollment) m_Operation).setMaxModels(ReVerify ? Constants.FP_RETAKE_THRESHOLD : 1);
            m_Operation.setVersion(VersionCompatible.ftr_version_compatible);
            ((FutronicEnrollment) m_Operation).Enrollment(this);

        } catch (Exception e) {
            // On failure the error is shown and the device closed, but no END_OPERATION is posted
            // and enrollment arms no timeout, so the activity stays open until it is cancelled.
            mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1,
                    e.getMessage()).sendToTarget();
            m_Operation = null;
            usb_host_ctx.CloseDevice();
        }
    }

    /**
     * Compares a fresh capture with mFingerprintTemplate in fast mode at FARN 245, and reports
     * through OnVerificationComplete.
     */
    public void StartVerify() {
        try {
            if (!usb_host_ctx.ValidateContext()) {
                throw new Exception("Can't open USB device");
            }
            m_Operation = new FutronicVerification(mFingerprintTemplate,
                    usb_host_ctx);

            m_Operation.setFakeDetection(false);

            m_Operation.setFFDControl(true);

            m_Operation.setFastMode(true);

            m_Operation.setFARN(245);

            m_Operation.setVersion(VersionCompatible.ftr_version_compatible);
            ((FutronicVerification) m_Operation).Verification(this);

        } catch (Exception e) {

            // This error path closes the device and shows the message but keeps m_Operation and
            // any timeout armed by startAutoCaptureThread, so that timeout later finishes the
            // activity with RESULT_CANCELED.
            usb_host_ctx.CloseDevice();
            mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1,
                    e.getMessage()).sendToTarget();
        }
    }

    /**
     * Identification runs in two stages: GetBaseTemplate captures a finger, then
     * OnGetBaseTemplateComplete matches it against Constants.fingerprints. The quality bar is
     * hidden first because this flow shows no graded quality.
     */
    public void StartIdentify() {
        try {


            RelativeLayout rr_layoutBiometricQuality = (RelativeLayout) findViewById(R.id.layoutBiometricQuality);
            rr_layoutBiometricQuality.setVisibility(View.GONE);
            if (!usb_host_ctx.ValidateContext()) {
                throw new Exception("Can't open USB device");
            }
            m_Operation = new FutronicIdentification(usb_host_ctx);
            m_Operation.setFakeDetection(false);

            m_Operation.setFFDControl(true);
            m_Operation.setFastMode(true);

            m_Operation.setFARN(245);

            m_Operation.setVersion(VersionCompatible.ftr_version_compatible);

            // Cleared before capture, so only a match from this run is held.
            mMatchedPersonCnic = null;
            mMatchedPersonPin = null;

            ((FutronicIdentification) m_Operation).GetBaseTemplate(this);
        } catch (FutronicException e) {

            // SDK failures also drop m_Operation, while the generic branch below keeps it. Neither
            // posts END_OPERATION, so the timeout decides when the activity closes.
            mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1,
                    e.getMessage()).sendToTarget();
            usb_host_ctx.CloseDevice();
            m_Operation = null;
        } catch (Exception e) {

            usb_host_ctx.CloseDevice();
            mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1,
                    e.getMessage()).sendToTarget();
        }
    }

    /**
     * Does nothing when no operation is running.
     */
    public void StopOperation() {
        // Cancel current operation

        if (m_Operation != null) {
            m_Operation.OnCancel();
        }
    }

    @Override
    // Event handler for a completed enrollment
    public void OnEnrollmentComplete(boolean bSuccess, int nResult) {
        // Quality is stored before MESSAGE_SHOW_QUALITY is posted because the handler reads the
        // field. The template is stored before END_OPERATION because DataTask returns it.
        if (bSuccess) {

            mFingerQuality = ((FutronicEnrollment) m_Operation).getQuality();
            mHandler.obtainMessage(MESSAGE_SHOW_QUALITY).sendToTarget();
            mFingerprintTemplate = ((FutronicEnrollment) m_Operation).getTemplate();

            mHandler.obtainMessage(MESSAGE_SHOW_IMAGE).sendToTarget();
        } else {
            // SdkRetCode2Message turns the SDK code into text; the activity still ends through
            // END_OPERATION and returns RESULT_OK with whatever template it holds.
            mHandler.obtainMessage(
                    MESSAGE_SHOW_ERROR_MSG,
                    -1,
                    -1,
                    FutronicSdkBase.SdkRetCode2Message(nResult))
                    .sendToTarget();
        }
        // End operation
        mHandler.obtainMessage(MESSAGE_END_OPERATION).sendToTarget();
    }

    @Override
    // Event handler for a completed verification
    public void OnVerificationComplete(boolean bSuccess, int nResult,
                                       boolean bVerificationSuccessful) {
        // Removed first so the timeout cannot fire while the result is shown. An SDK failure shows
        // a cross and the error text, a match shows a mark, and a mismatch shows a cross. All
        // three end with RESULT_OK, and the match outcome itself is not put into the result
        // intent.
        timerHandler.removeCallbacksAndMessages(null);
        if (!bSuccess) {
            displayCapturedImage(
                    mImageViewCapture,
                    BitmapFactory
                            .decodeResource(getResources(),
                                    R.drawable.icon_cross_large));
            // Show error message
            mHandler.obtainMessage(
                    MESSAGE_SHOW_ERROR_MSG,
                    -1,
                    -1,
                    FutronicSdkBase.SdkRetCode2Message(nResult)).sendToTarget();
        } else if (bVerificationSuccessful) {
            // Fingerprints match
            displayCapturedImage(
                    mImageViewCapture,
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_mark_large));

        } else {
            displayCapturedImage(
                    mImageViewCapture,
                    BitmapFactory
                            .decodeResource(getResources(),
                                    R.drawable.icon_cross_large));

        }
        mHandler.obtainMessage(MESSAGE_END_OPERATION).sendToTarget();
    }

    // Event handler for a completed operation for building a base template
    @SuppressLint("SimpleDateFormat")
    @Override
    public void OnGetBaseTemplateComplete(boolean bSuccess, int nResult) {
        timerHandler.removeCallbacksAndMessages(null);
        StringBuffer strbuff = new StringBuffer();


        // On success the quality is forced to 1 and the captured image shown, then the base
        // template is searched against every entry in Constants.fingerprints.
        if (bSuccess) {
            mFingerQuality = 1;
            mHandler.obtainMessage(MESSAGE_SHOW_QUALITY).sendToTarget();
            mHandler.obtainMessage(MESSAGE_SHOW_IMAGE).sendToTarget();

            mFingerprintTemplate = ((FutronicIdentification) m_Operation).getBaseTemplate();

            // "hh:mm a" gives a 12-hour time with a marker, so 14:05 becomes "02:05 PM". This
            // string is passed to markTimeIn and markTimeOut as simpleDateHourString, while the
            // saved times come from ELRORAApplication.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "hh:mm a");


            FtrIdentifyResult result = new FtrIdentifyResult();

            // A return of 0 means the search ran; result.m_Index then holds the position of the
            // matching entry, or -1 when none matched.
            int nFTRResult = ((FutronicIdentification) m_Operation)
                    .Identification(Constants.fingerprints, result);

            if (nFTRResult == 0) {

                if (result.m_Index != -1) {
                    // The matched entry's m_KeyValue bytes are decoded with the platform charset
                    // into the CNIC used to look up the employee.
                    mMatchedPersonCnic = new String(
                            Constants.fingerprints[result.m_Index].m_KeyValue);


                    RuntimeExceptionDao<EmployeeDetails, Integer> EmployeeDetailRuntimeExceptionDao = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao();
                    List<EmployeeDetails> employeeDetailsList = EmployeeDetailRuntimeExceptionDao.queryForEq("CNIC", mMatchedPersonCnic);
                    // With no employee row for that CNIC, nothing is shown or spoken and the
                    // operation just ends; when several rows share the CNIC, only the first is
                    // used.
                    if (employeeDetailsList != null && !employeeDetailsList.isEmpty()) {
                        EmployeeDetails employeeDetails = employeeDetailsList.get(0);
                        // TimeIn needs a roster slot from checkRoster, while TimeOut skips the
                        // roster check.
                        if (processType.equals("TimeIn")) {
                            if (checkRoster(employeeDetails.employeeId)) {
                                markTimeIn(simpleDateFormat.format(new Date(System.currentTimeMillis())), "Biometric", employeeDetails, employeeDetails.shift);
                            } else {
                                // Without a roster slot the employee hears the refusal and sees a
                                // cross, and no attendance is written.
                                textToSpeech.speak("Can't Find Duty Roster!", TextToSpeech.QUEUE_FLUSH, null);
                                displayCapturedImage(mImageViewCapture, BitmapFactory.decodeResource(getResources(), R.drawable.icon_cross_large));
                            }
                        } else if (processType.equals("TimeOut")) {
                            markTimeOut(simpleDateFormat.format(new Date(System.currentTimeMillis())), employeeDetails, employeeDetails.shift);
                        }
                    }
                } else {
                    displayCapturedImage(
                            mImageViewCapture,
                            BitmapFactory.decodeResource(getResources(), R.drawable.icon_cross_large));
                    // Unknown finger: a cross, a beep and a spoken message; strbuff stays empty,
                    // so no error toast follows.
                    playBeepSound(getApplicationContext());
                    textToSpeech.speak("Finger Not Found", TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {

                displayCapturedImage(
                        mImageViewCapture,
                        BitmapFactory.decodeResource(getResources(), R.drawable.icon_cross_large));
                strbuff.append("Error: "
                        + FutronicSdkBase.SdkRetCode2Message(nFTRResult));
                playBeepSound(getApplicationContext());
            }
        } else if (nResult != 6) {
            // result code 6 is ignored without an error message
            displayCapturedImage(
                    mImageViewCapture,
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_cross_large));

            strbuff.append("Error: "
                    + FutronicSdkBase.SdkRetCode2Message(nResult));
            playBeepSound(getApplicationContext());
        }
        // Only the error paths fill strbuff, so a successful identification posts no error
        // message.
        if (!strbuff.toString().isEmpty()) {


            mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1,
                    strbuff.toString()).sendToTarget();
        }
        // End operation
        mHandler.obtainMessage(MESSAGE_END_OPERATION).sendToTarget();
    }

    /**
     * Decides whether the employee may time in now, using the server date, the current "HH:mm"
     * time and the hour of day from ELRORAApplication. Before 07:00 the previous day's roster is
     * used, so a punch at 03:00 counts toward yesterday's schedule. It returns true for the first
     * roster row with that date and non-empty shift times whose shift is Night, has any name other
     * than Morning or Evening, or is Morning or Evening with the current time inside its window;
     * otherwise false.
     */
    private Boolean checkRoster(String employeeId) {
        String todayDateServer = ELRORAApplication.INSTANCE.getTodayDateServer();
        String currentHour = ELRORAApplication.INSTANCE.getCurrentHourMint();
        int hoursOfDay = ELRORAApplication.INSTANCE.getHoursOfDay();
        RuntimeExceptionDao<RosterResponseModelItem, Integer> rosterDetailsRuntimeExceptionDao = DataBaseHelper.getInstance(this).getRosterDetailsRuntimeExceptionDao();
        Log.d("employid", "" + employeeId);
        String employeeId_new = employeeId.toString().trim();
        // This id-only list is a fallback; the id-and-date query below replaces it unless that
        // query throws SQLException.
        List<RosterResponseModelItem> rosterResponseModelItems = rosterDetailsRuntimeExceptionDao.queryForEq("id", employeeId_new);
        Log.d("FindResultSize", "" + rosterResponseModelItems.size());
        QueryBuilder<RosterResponseModelItem, Integer> qb = rosterDetailsRuntimeExceptionDao.queryBuilder();
        Where<RosterResponseModelItem, Integer> wr = qb.where();
        String SchedularDate = todayDateServer;
        Log.d("HorsOfDay", "" + hoursOfDay);
        if (hoursOfDay < 7) {
            SchedularDate = ELRORAApplication.INSTANCE.getPreviousDay();
        } else
            SchedularDate = todayDateServer;
        try {
            wr.eq("id", employeeId.toString().trim());
            wr.and();
            wr.eq("schedularDate", SchedularDate);
            rosterResponseModelItems = rosterDetailsRuntimeExceptionDao
                    .query(qb.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Log.d("FindResultSize", "" + rosterResponseModelItems.size());

        for (int i = 0; i < rosterResponseModelItems.size(); i++) {
            RosterResponseModelItem rosterResponseModelItem = rosterResponseModelItems.get(i);
            // Rows with missing or empty shift times are skipped, as is every row when currentHour
            // is empty, so incomplete data gives false rather than an error.
            if (rosterResponseModelItem.getSchedularDate().equalsIgnoreCase(SchedularDate) && !currentHour.isEmpty() && rosterResponseModelItem.shiftStart != null && rosterResponseModelItem.shiftEnd != null
                    && !rosterResponseModelItem.shiftStart.isEmpty() && !rosterResponseModelItem.shiftEnd.isEmpty()) {
                DateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                Date startDate = null, endDate = null, currentDate = null;
                try {
                    startDate = simpleDateFormat.parse(rosterResponseModelItem.shiftStart);
                    endDate = simpleDateFormat.parse(rosterResponseModelItem.shiftEnd);
                    currentDate = simpleDateFormat.parse(currentHour);
                    // The times parse as "HH:mm" on one reference day, so only clock times are
                    // compared. The window opens 30 minutes before shiftStart and closes at
                    // shiftEnd, with both ends excluded: for 09:00 to 17:00, 08:45 passes while
                    // 08:30 and 17:00 do not. A range whose end is earlier than its start, such as
                    // 22:00 to 06:00, leaves no time inside for Morning or Evening.
                    long start = (startDate.getTime() - (1000 * 60 * 30));
                    long end = (endDate.getTime());
                    Log.d("startTime", start + "");
                    Log.d("startTime", end + "");
                    // A null shiftName skips the row; Night and unrecognised names succeed without
                    // a time check.
                    if (rosterResponseModelItem.shiftName != null) {
                        if (rosterResponseModelItem.shiftName.equals("Night")) {
                            return true;
                        } else if (rosterResponseModelItem.shiftName.equals("Morning")) {
                            if ((currentDate.getTime()) > start && (currentDate.getTime()) < end) {
                                return true;
                            }
                        } else if (rosterResponseModelItem.shiftName.equals("Evening")) {
                            if ((currentDate.getTime()) > start && (currentDate.getTime()) < end) {
                                return true;
                            }
                        } else {
                            return true;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    /**
     * Records a time-in from the employee's newest attendance row, the one with the highest
     * id_local for that CNIC, then shows an icon, speaks and sets tvStatus. With no row, a new one
     * is created. If the newest row has a time-in and getTotalDuration of it exceeds 12, a new row
     * is created. Otherwise a closed row also gets a new row and an open one reports "already
     * marked". A row lacking a time-in receives today's time.
     */
    private void markTimeIn(String simpleDateHourString, String biometric, EmployeeDetails employeeDetails, String shift) {

        RuntimeExceptionDao<AttendanceDetails, Integer> attendanceDetailRuntimeExceptionDao = DataBaseHelper.getInstance(this).getAttendanceDetailRuntimeExceptionDao();
        if (employeeDetails.getCnic() != null) {
            // The CNIC list is a fallback; the newest-first, limit-one query below replaces it
            // unless that query throws SQLException, in which case a list longer than one makes
            // the method do nothing.
            List<AttendanceDetails> attendanceDetails = attendanceDetailRuntimeExceptionDao.queryForEq("CNIC", employeeDetails.getCnic().toString().trim());
            QueryBuilder<AttendanceDetails, Integer> qb = attendanceDetailRuntimeExceptionDao.queryBuilder();
            Where<AttendanceDetails, Integer> wr = qb.where();
            // orderBy returns the same builder, so the condition added through wr still applies;
            // descending id_local with limit 1 picks the latest row.
            qb = qb.orderBy("id_local", false);

            String todayTime = ELRORAApplication.INSTANCE.getTodayTime();
            String today = ELRORAApplication.INSTANCE.getTodayDate();

            try {
                wr.eq("CNIC", employeeDetails.getCnic());
                qb.limit(1);
                attendanceDetails = attendanceDetailRuntimeExceptionDao.query(qb.prepare());
                Log.d("AttList", new Gson().toJson(attendanceDetails));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (attendanceDetails.size() > 0) {
                if (attendanceDetails.size() == 1) {
                    AttendanceDetails attendanceDetail = attendanceDetails.get(0);
                    if (attendanceDetail.getTimeIn().toString().trim() != null && !attendanceDetail.getTimeIn().toString().trim().isEmpty()) {
                        if (ELRORAApplication.INSTANCE.getTotalDuration(attendanceDetail.getTimeIn().toString().trim()) > 12) {
                            // The new row is built from the CNIC, today's date and time, an empty
                            // string, today at 00:00:00, the source label, "Present", the shift,
                            // false and the employee id.
                            long id = attendanceDetailRuntimeExceptionDao.create(new AttendanceDetails(employeeDetails.getCnic().toString().trim(), today + " " + todayTime, "", today + " 00:00:00", biometric,
                                    "Present", shift, false, employeeDetails.getEmployeeId()));
                            // The code treats -1 as a failed save; success and failure each get an
                            // icon, speech and a status line naming the employee.
                            if (id != -1) {
                                displayCapturedImage(
                                        mImageViewCapture,
                                        BitmapFactory
                                                .decodeResource(getResources(),
                                                        R.drawable.icon_mark_large));
                                textToSpeech.speak("Time In", TextToSpeech.QUEUE_FLUSH, null);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvStatus.setText("Time In \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
                                    }
                                });

                            } else {
                                displayCapturedImage(
                                        mImageViewCapture,
                                        BitmapFactory
                                                .decodeResource(getResources(),
                                                        R.drawable.icon_cross_large));
                                textToSpeech.speak("Please Try Again", TextToSpeech.QUEUE_FLUSH, null);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvStatus.setText("Error While Saving Time in \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
                                    }
                                });
                            }

                        } else {
                            // Within that limit, a row whose time-out is set allows a fresh
                            // time-in, while a row still open is reported as already marked.
                            if (attendanceDetail.getTimeOut().toString().trim() != null && !attendanceDetail.getTimeOut().toString().trim().isEmpty()) {
                                long id = attendanceDetailRuntimeExceptionDao.create(new AttendanceDetails(employeeDetails.getCnic().toString().trim(), today + " " + todayTime, "", today + " 00:00:00", biometric,
                                        "Present", shift, false, employeeDetails.getEmployeeId()));
                                if (id != -1) {
                                    displayCapturedImage(
                                            mImageViewCapture,
                                            BitmapFactory
                                                    .decodeResource(getResources(),
                                                            R.drawable.icon_mark_large));
                                    textToSpeech.speak("Time In", TextToSpeech.QUEUE_FLUSH, null);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvStatus.setText("Time In \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
                                        }
                                    });

                                } else {
                                    displayCapturedImage(
                                            mImageViewCapture,
                                            BitmapFactory
                                                    .decodeResource(getResources(),
                                                            R.drawable.icon_cross_large));
                                    textToSpeech.speak("Please Try Again", TextToSpeech.QUEUE_FLUSH, null);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvStatus.setText("Error While Saving Time in \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
                                        }
                                    });
                                }
                            } else {
                                displayCapturedImage(
                                        mImageViewCapture,
                                        BitmapFactory
                                                .decodeResource(getResources(),
                                                        R.drawable.icon_cross_large));
                                textToSpeech.speak("Attendance already marked", TextToSpeech.QUEUE_FLUSH, null);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvStatus.setText("Attendance already marked! \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
                                    }
                                });

                            }

                        }
                    } else {

                        // A row with an empty time-in is reused: it gets today's date and time,
                        // setSynced(false), and the update result is checked against -1 as
                        // create's is above.
                        attendanceDetail.setTimeIn(today + " " + todayTime);
                        attendanceDetail.setSynced(false);
                        long id = attendanceDetailRuntimeExceptionDao.update(attendanceDetail);
                        if (id != -1) {
                            displayCapturedImage(
                                    mImageViewCapture,
                                    BitmapFactory
                                            .decodeResource(getResources(),
                                                    R.drawable.icon_mark_large));
                            textToSpeech.speak("Time In", TextToSpeech.QUEUE_FLUSH, null);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvStatus.setText("Time In \n" + employeeDetails.getFirstName() + "  \n" + employeeDetails.getDesignation());
                                }
                            });

                        } else {
                            displayCapturedImage(
                                    mImageViewCapture,
                                    BitmapFactory
                                            .decodeResource(getResources(),
                                                    R.drawable.icon_cross_large));
                            textToSpeech.speak("Please Try Again", TextToSpeech.QUEUE_FLUSH, null);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvStatus.setText("Error While Saving Time in \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
                                }
                            });
                        }
                    }
                }
            } else {
                long id = attendanceDetailRuntimeExceptionDao.create(new AttendanceDetails(employeeDetails.getCnic().toString().trim(), today + " " + todayTime, "", today + " 00:00:00", biometric,
                        "Present", shift, false, employeeDetails.getEmployeeId()));
                if (id != -1) {
                    displayCapturedImage(
                            mImageViewCapture,
                            BitmapFactory
                                    .decodeResource(getResources(),
                                            R.drawable.icon_mark_large));
                    textToSpeech.speak("Time In", TextToSpeech.QUEUE_FLUSH, null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvStatus.setText("Time In \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
                        }
                    });
                } else {
                    displayCapturedImage(
                            mImageViewCapture,
                            BitmapFactory
                                    .decodeResource(getResources(),
                                            R.drawable.icon_cross_large));
                    textToSpeech.speak("Please Try Again", TextToSpeech.QUEUE_FLUSH, null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvStatus.setText("Error While Saving Time in \n" + employeeDetails.getFirstName() + "\n" + employeeDetails.getDesignation());
                        }
                    });
                }
            }
        }
    }

    /**
     * Closes the employee's newest attendance row, found with the same newest-first, limit-one
     * query as markTimeIn. If that row has a time-in and an empty time-out, today's date and time
     * become its time-out and the row is saved. Otherwise, or with no rows, the employee is told
     * to time in first.
     */
    private void markTimeOut(String simpleDateHourString, EmployeeDetails employeedetails, String shift) {

        RuntimeExceptionDao<AttendanceDetails, Integer> attendanceDetailRuntimeExceptionDao = DataBaseHelper.getInstance(this).getAttendanceDetailRuntimeExceptionDao();
        if (employeedetails.getCnic().toString().trim() != null) {
            List<AttendanceDetails> attendancelist = attendanceDetailRuntimeExceptionDao.queryForEq("CNIC", employeedetails.getCnic().toString().trim());

            QueryBuilder<AttendanceDetails, Integer> qb = attendanceDetailRuntimeExceptionDao.queryBuilder();
            Where<AttendanceDetails, Integer> wr = qb.where();
            qb = qb.orderBy("id_local", false);

            String todayTime = ELRORAApplication.INSTANCE.getTodayTime();
            ELRORAApplication.INSTANCE.getTodayDate();

            try {
                wr.eq("CNIC", employeedetails.getCnic());
                qb.limit(1);
                attendancelist = attendanceDetailRuntimeExceptionDao.query(qb.prepare());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (attendancelist.size() > 0) {
                if (attendancelist.size() == 1) {
                    AttendanceDetails attendanceDetail = attendancelist.get(0);

                    // Both fields are trimmed before the check, so values made only of whitespace
                    // count as empty.
                    if (!attendanceDetail.getTimeIn().toString().trim().isEmpty() && attendanceDetail.getTimeOut().toString().trim().isEmpty()) {

                        String time = ELRORAApplication.INSTANCE.getTodayDate() + " " + todayTime;
                        attendanceDetail.setTimeOut(time);
                        attendanceDetail.setSynced(false);
                        attendanceDetailRuntimeExceptionDao.update(attendanceDetail);
                        displayCapturedImage(
                                mImageViewCapture,
                                BitmapFactory
                                        .decodeResource(getResources(),
                                                R.drawable.icon_mark_large));
                        textToSpeech.speak("Time Out", TextToSpeech.QUEUE_FLUSH, null);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvStatus.setText("Time Out " + employeedetails.getFirstName() + "\n" + employeedetails.getDesignation());
                            }
                        });

                    } else {
                        textToSpeech.speak("Time in first", TextToSpeech.QUEUE_FLUSH, null);
                        displayCapturedImage(
                                mImageViewCapture,
                                BitmapFactory
                                        .decodeResource(getResources(),
                                                R.drawable.icon_cross_large));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvStatus.setText(employeedetails.getFirstName() + " Please Time In First");
                            }
                        });
                    }

                    // Runs after either branch, so a Without Roster shift has its status written
                    // even when the time-out was refused; the returned status is not used.
                    if ("Without Roster".equalsIgnoreCase(shift)) {
                        getStatusNoRoster(shift, attendanceDetail, attendanceDetailRuntimeExceptionDao);
                    }

                }
            } else {
                displayCapturedImage(
                        mImageViewCapture,
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.icon_cross_large));
                textToSpeech.speak("Time in first", TextToSpeech.QUEUE_FLUSH, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStatus.setText(employeedetails.getFirstName() + " Please Time In First");
                    }
                });
            }
        } else {
            // Reached when the trimmed CNIC check fails; the user gets a cross, speech and a
            // status line.
            displayCapturedImage(
                    mImageViewCapture,
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_cross_large));
            textToSpeech.speak("Invalid User CNIC", TextToSpeech.QUEUE_FLUSH, null);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvStatus.setText(employeedetails.getFirstName() + " your CNIC is invalid !");
                }
            });
        }
    }

    /**
     * Parses both times as "yyyy-MM-dd HH:mm:ss" and splits the gap into days, hours, minutes and
     * seconds; 09:00:00 to 18:35:20 on one day gives 0, 9, 35 and 20. The status written and
     * returned is "Present" in every case, including when a time is empty and parsing throws, and
     * the row is saved each time.
     */
    private String getStatusNoRoster(String shift, AttendanceDetails attendanceDetail, RuntimeExceptionDao<AttendanceDetails, Integer> attendanceDetailRuntimeExceptionDao) {
        String termStatus = "Present";

// timeIn and timeOut Date
        String timeIn = attendanceDetail.getTimeIn();
        String timeOut = attendanceDetail.getTimeOut();


        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);

        try {
            Date timeInDate = simpleDateFormat.parse(timeIn);
            Date timeOutDate = simpleDateFormat.parse(timeOut);

            long diff = timeOutDate.getTime() - timeInDate.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        attendanceDetail.setAttendanceStatus(termStatus);

        attendanceDetailRuntimeExceptionDao.update(attendanceDetail);
        return termStatus;
    }


    /**
     * Wrapper over LAPI.CompareISO_Templates that passes type and both templates straight through,
     * logs the score and returns it unchanged.
     */
    public int COMPARE_ISO_TEMPS(LAPI lib, int type, byte[] temp1, byte[] temp2) {
        int result = 0;

        result = lib.CompareISO_Templates(type, temp1, temp2);
        Log.d("qualityMatched", String.format("CompareANSITemplates() = %d", result));

        return result;
    }

    @Override
    public void OnPutOn(FTR_PROGRESS progress) {
        // Prompts go through mHandler as status lines, so each one replaces the text in tvStatus.
        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1,
                getString(R.string.place_finger_on_scanner)).sendToTarget();
    }

    @Override
    public void OnTakeOff(FTR_PROGRESS progress) {
        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1,
                getString(R.string.remove_finger_from_scanner)).sendToTarget();
    }

    @Override
    public void UpdateScreenImage(Bitmap image) {
        // Stores the frame in the static mBitmapFP before posting, because displayCapturedImage
        // and DataTask read the field rather than the message.
        mBitmapFP = image;
        mHandler.obtainMessage(MESSAGE_SHOW_IMAGE).sendToTarget();
    }

    @Override
    public boolean OnFakeSource(FTR_PROGRESS progress) {
        // Only reported as a status line; returning false lets the SDK carry on. All three
        // operations started here set fake detection off.
        mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1,
                getString(R.string.fake_source_detected)).sendToTarget();
        // Operation continue
        return false;
    }

    /**
     * soundType is a RingtoneManager type such as TYPE_NOTIFICATION; any failure, including a
     * missing default sound, is ignored.
     */
    public void playSound(int soundType) {
        try {

            Uri notification = RingtoneManager.getDefaultUri(soundType);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(),
                    notification);
            r.play();
        } catch (Exception e) {
        }
    }

    /**
     * Plays the beep on a new thread so the sleep does not block the caller. The loop body runs
     * once, and the player is released after the clip length plus 100 ms, for example 500 ms for a
     * 400 ms clip.
     */
    public void playBeepSound(final Context context) {
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {

                    for (int i = 0; i < 1; i++) {

                        MediaPlayer mp = MediaPlayer.create(context, R.raw.beep);

                        mp.start();
                        try {
                            Thread
                                    .sleep(mp.getDuration() + 100);
                            mp.release();

                        } catch (InterruptedException e) {

                        }


                    }

                }

            };
            thread.start();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }


    /**
     * Final step after END_OPERATION: doInBackground waits 1000 ms when passed true and not at all
     * when passed false, then onPostExecute packs the result on the UI thread and finishes the
     * activity.
     */
    class DataTask extends AsyncTask<Boolean, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Boolean... params) {
            try {
                if (params[0] == false)
                    return null;
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The extras read the current fields, so they hold whatever the last callback left;
            // the template can be null when capture failed.
            Intent intent = new Intent();

            intent.putExtra("RESULT_FINGER_INDEX", fingerIndex);
            intent.putExtra("RESULT_FINGER_QUALITY", mFingerQuality);
            intent.putExtra("RESULT_BYTES", mFingerprintTemplate);

            try {
                if (mBitmapFP != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The image is re-encoded as JPEG at quality 100; flush and close on a
                    // ByteArrayOutputStream change nothing, so the bytes taken first are final.
                    mBitmapFP.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    intent.putExtra("RESULT_IMAGE", baos.toByteArray());
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
            }


            // Same parent check as the cancel paths, so an embedded activity reports RESULT_OK
            // through its parent.
            if (getParent() == null) {
                setResult(RESULT_OK, intent);
            } else {
                getParent().setResult(RESULT_OK, intent);
            }

            BiometricActivity.this.finish();
        }
    }
}
