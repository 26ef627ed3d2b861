/*
 * Wraps a fingerprint scanner SDK as a lazily created singleton that opens the first scanner
 * found, captures on a background thread and derives quality and a template from each image. The
 * Activity-taking instance call builds both SDK objects and requests USB permission, whose outcome
 * arrives in permissionsResult. initialize then initializes the SDK and opens the scanner, which
 * sizes the shared image buffer. startAutoCapture runs Capture on a new thread and reports
 * progress only by posting the MESSAGE_ codes to the stored Handler, whose receiver reads the
 * image, quality and template through the getters. uninitialize closes the handle and releases
 * both SDKs.
 */
package com.elrora.ScannerTP;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.elrora.ScannerTP.embeddedbiometrics.DEBCaptureInfo;
import com.elrora.ScannerTP.embeddedbiometrics.DEBDeviceEntry;
import com.elrora.ScannerTP.embeddedbiometrics.DEBImageSize;
import com.elrora.ScannerTP.embeddedbiometrics.DEBLed;
import com.elrora.ScannerTP.embeddedbiometrics.DEBLedColor;
import com.elrora.ScannerTP.embeddedbiometrics.EmbeddedBiometricsException;
import com.elrora.ScannerTP.embeddedbiometrics.EmbeddedBiometricsHandle;
import com.elrora.ScannerTP.embeddedbiometrics.EmbeddedBiometricsSDK;
import com.elrora.ScannerTP.imageio.ImageIOException;
import com.elrora.ScannerTP.imageio.ImageIOSDK;
import com.elrora.ScannerTP.usb.IUSBPermission;
import com.elrora.ScannerTP.util.DermalogBitmap;
import com.elrora.utils.Constants;

import java.io.IOException;
import java.nio.ByteBuffer;

public class DermalogBiometricDevice implements IBiometricDevice, IUSBPermission {
    /**
     * These are the `what` codes posted to mHandler; MESSAGE_ENABLE_GUI, MESSAGE_SHOW_MSG and
     * MESSAGE_SHOW_ERROR_MSG carry a payload in obj, and the others carry none.
     */
    public static final int MESSAGE_SHOW_MSG = 1;
    public static final int MESSAGE_SHOW_IMAGE = 2;
    public static final int MESSAGE_SHOW_ERROR_MSG = 3;
    public static final int MESSAGE_END_OPERATION = 4;
    public static final int MESSAGE_ENABLE_GUI = 5;
    public static final int MESSAGE_SET_IS_CAPTURE = 6;
    public static final int MESSAGE_SHOW_QUALITY = 7;
    public static final int MESSAGE_SET_TEMPLATE = 8;

    /**
     * Serial of the opened scanner as the SDK reports it; getSerialNumber strips its first three
     * characters.
     */
    String deviceId;
    int quality;
    byte[] template;
    boolean isImageDetected;
    int fingerIndex;
    /**
     * Holds -1 until a permission result is known, 0 when the caller says USB is already allowed,
     * and otherwise whatever permissionsResult or setIsUsbAllowed stored.
     */
    int isUsbAllowed = -1;

    EmbeddedBiometricsHandle mBiometricsHandle = null;
    public EmbeddedBiometricsSDK mBiometricsSDK = null;
    ImageIOSDK mImageIO = null;
    /**
     * Whichever instance method runs first decides whether the singleton has SDK objects at all.
     */
    private static DermalogBiometricDevice _instance;

    /**
     * Filled by each capture through its backing array; the quality check, template extraction and
     * bitmap all read that same array, so it reflects only the latest capture.
     */
    ByteBuffer mImgBuffer;
    Handler mHandler;
    Thread mCaptureThread;

    /**
     * Leaves every SDK field null, so getIsInitialized returns false for a device built this way.
     */
    public DermalogBiometricDevice() {

    }

    /**
     * Passes this object as the callback, so the permission outcome is stored through
     * permissionsResult.
     */
    public DermalogBiometricDevice(Activity activity) throws Exception {
        try {
            mBiometricsSDK = new EmbeddedBiometricsSDK(activity);
            mImageIO = new ImageIOSDK(activity);
            mBiometricsSDK.requestUSBPermissions(this);
        } catch (Exception ex) {
            throw ex;
        }
    }

    public static DermalogBiometricDevice instance() throws Exception {
        if (_instance == null) {
            try {
                _instance = new DermalogBiometricDevice();
            } catch (Exception ex) {
                throw ex;
            }
        }
        return _instance;
    }

    /**
     * Reuses an existing instance but always replaces its Handler, so capture messages go to the
     * latest caller; the flag can set the permission state to 0 but never resets it.
     */
    public static DermalogBiometricDevice instance(Activity activity, Handler handler, boolean isUsbAlreadyAllowed) throws Exception {
        if (_instance == null) {
            try {
                _instance = new DermalogBiometricDevice(activity);
                _instance.mHandler = handler;
            } catch (Exception ex) {
                throw ex;
            }
        } else {
            _instance.mHandler = handler;
        }
        if (isUsbAlreadyAllowed) {
            _instance.isUsbAllowed = 0;
        }
        return _instance;
    }

    @Override
    public void setIsUsbAllowed(int isUsbAllowed) {
        this.isUsbAllowed = isUsbAllowed;
    }

    @Override
    public int getIsUsbAllowed() {
        return isUsbAllowed;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public boolean getIsInitialized() {
        return mBiometricsSDK != null && mBiometricsSDK.isInitialized();
    }

    public boolean getIsImageDetected() {
        return isImageDetected;
    }

    @Override
    public int getQuality() {
        return quality;
    }

    @Override
    public byte[] getTemplate() {
        return template;
    }

    /**
     * Drops a three-character prefix and trims the rest; for example, "ABC 12345 " gives "12345".
     * The serial must have at least three characters.
     */
    @Override
    public String getSerialNumber() {
        if (deviceId != null) {
            return deviceId.substring(3).trim();
        }
        return "";
    }

    @Override
    public Bitmap getCapturedImage() throws Throwable {
        try {
            return DermalogBitmap.toBitmap(mImgBuffer.array(), Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Disposes any previous handle first; only the first device entry is used, and with no devices
     * the handle stays null while deviceId and the buffer keep their old values.
     */
    public void openScanner() throws EmbeddedBiometricsException {
        closeScanner();

        // enumerate scanners
        DEBDeviceEntry[] entrys = mBiometricsSDK.queryDevices();
        if (entrys != null && entrys.length > 0) {
            mBiometricsHandle = mBiometricsSDK.open(entrys[0]);
            deviceId = entrys[0].getSerial();
        }

        if (mBiometricsHandle != null) {
            DEBImageSize imgSize = mBiometricsHandle.scannerGetImageSize();
            // The buffer is sized from the scanner's reported image size so that each capture fits
            // into it.
            mImgBuffer = ByteBuffer.allocateDirect(imgSize.getSizeBIH());
        }
    }

    /**
     * Dispose errors are ignored so that closing always leaves the handle null.
     */
    public void closeScanner() {
        if (mBiometricsHandle != null) {
            try {
                mBiometricsHandle.dispose();
            } catch (EmbeddedBiometricsException e) {
            }

            mBiometricsHandle = null;
        }
    }

    @Override
    public void initialize() throws Exception {
        try {
            if (!mBiometricsSDK.isInitialized()) {
                mBiometricsSDK.initialize();
            }
            openScanner();
        } catch (Exception ex) {
            if (String.valueOf(ex.getMessage()).contains("The license for the SDK is not valid")) {
                throw new Exception("No biometric device connected.", ex);
            } else {
                throw new Exception("Initialization error: " + ex.getMessage(), ex);
            }
        }
    }

    @Override
    public void startAutoCapture(final int fingerIndex) throws Throwable {
        // If Constants.bioDevice is missing or uninitialized, the thread only re-enables the GUI
        // and returns before the try block, so MESSAGE_END_OPERATION is not sent.
        mCaptureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Constants.bioDevice == null || !Constants.bioDevice.getIsInitialized()) {
                    mHandler.obtainMessage(MESSAGE_ENABLE_GUI, -1, -1, true).sendToTarget();
                    return;
                }
                mHandler.obtainMessage(MESSAGE_ENABLE_GUI, -1, -1, true).sendToTarget();
                mHandler.obtainMessage(MESSAGE_SHOW_MSG, -1, -1, "Place finger on scanner...").sendToTarget();
                try {
                    Capture();
                    // Also sent when no finger was detected or no handle exists; the receiver then
                    // sees quality 0 and a null template.
                    mHandler.obtainMessage(MESSAGE_SHOW_IMAGE).sendToTarget(); // Show Image
                    mHandler.obtainMessage(MESSAGE_SHOW_QUALITY).sendToTarget(); // Show quality
                    mHandler.obtainMessage(MESSAGE_SET_TEMPLATE).sendToTarget(); // Set template
                } catch (Throwable e) {
                    // Two specific SDK messages are dropped silently, and every other failure is
                    // posted with a "Dermalog Error! " prefix; the finally block still sends
                    // MESSAGE_END_OPERATION in every case.
                    if (!"unknown error code.".equalsIgnoreCase(e.getMessage())
                        && !"Pixel depth is invalid (see documentation).".equalsIgnoreCase(e.getMessage())) {
                        mHandler.obtainMessage(MESSAGE_SHOW_ERROR_MSG, -1, -1, "Dermalog Error! " + e.getMessage()).sendToTarget();
                    }
                } finally {
                    mHandler.obtainMessage(MESSAGE_END_OPERATION).sendToTarget();
                }
            }
        });
        mCaptureThread.start();
    }

    /**
     * Clears quality and template first so that an empty or failed capture leaves no stale
     * results; without a handle it returns at once. ImageIO is initialized lazily on the first
     * capture.
     */
    public void Capture() throws Throwable {
        quality = 0;
        template = null;
        if (mBiometricsHandle != null) {
            try {
                if (mImageIO != null && !mImageIO.isInitialized()) {
                    mImageIO.initialize();
                }

                mBiometricsHandle.scannerSetLed(DEBLed.STATUS, DEBLedColor.GREEN);
                DEBCaptureInfo ci = new DEBCaptureInfo();
                // Writes the image into the shared buffer's array and fills ci; the status LED is
                // green for the duration of this call.
                mBiometricsHandle.scannerAutoCapture(0, mImgBuffer.array(), ci);
                mBiometricsHandle.scannerSetLed(DEBLed.STATUS, DEBLedColor.OFF);

                if (ci.isDetect()) {
                    processCapturedImage();
                }
            } catch (DermalogException dex) {
                if (String.valueOf(dex.getMessage()).contains("The license for the SDK is not valid")) {
                    throw new Exception("No biometric device connected.", dex);
                } else {
                    throw dex;
                }
            } catch (Exception ex) {
                if (String.valueOf(ex.getMessage()).contains("The license for the SDK is not valid")) {
                    throw new Exception("No biometric device connected.", ex);
                } else {
                    throw ex;
                }
            }
        }
    }

    @Override
    public void stopCapture() {
        if (mBiometricsHandle != null) {
            try {
                mBiometricsHandle.scannerAutoCaptureCancel();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setLedStatus(int led, int mode) {

    }

    @Override
    public void uninitialize() {
        closeScanner();

        if (mBiometricsSDK != null) {
            try {
                mBiometricsSDK.uninitialize();
            } catch (EmbeddedBiometricsException e) {
            }

            mBiometricsSDK = null;
        }

        if (mImageIO != null) {
            try {
                mImageIO.uninitialize();
            } catch (ImageIOException e) {
            }
            mImageIO = null;
        }
    }

    /**
     * Quality and template both come from the buffer filled by the last capture; the template
     * format and size come from Constants.
     */
    public void processCapturedImage() throws Throwable {
        try {
            quality = mBiometricsHandle.imageNISTQuality(mImgBuffer.array());
            template = mBiometricsHandle.templateExtract(mImgBuffer.array(), Constants.TEMPLATE_FORMAT, Constants.TEMPLATE_SIZE);
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public boolean MatchTemplate(byte[] template1, byte[] template2) {
        if (template1 != null && template1.length > 0 && template2 != null && template2.length > 0) {
            double score = 0;
            try {
                score = mBiometricsHandle.templateVerify(Constants.TEMPLATE_FORMAT, template1, Constants.TEMPLATE_FORMAT, template2);
            } catch (EmbeddedBiometricsException e) {
            }
            if (score > 40) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void permissionsResult(int isAllowed) {
        this.isUsbAllowed = isAllowed;
    }

    @Override
    public int getFingerIndex() {
        return fingerIndex;
    }

    @Override
    public void setFingerIndex(int fingerIndex) {
        this.fingerIndex = fingerIndex;
    }
}
