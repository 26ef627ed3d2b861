// Stand-in for the Futronic SDK's SDKHelper.FutronicSdkBase (not available here): settings, return codes and the callback sequence of a scan operation.
package com.futronictech.SDKHelper;

import android.os.Handler;
import android.os.Looper;

import com.futronictech.StandInFinger;
import com.futronictech.UsbDeviceDataExchangeImpl;

/**
 * Base of the scan operations. An operation scans the stand-in reader when it starts and then
 * posts its callbacks to the main looper, after the starting call has returned: for each sample
 * OnPutOn, UpdateScreenImage and OnTakeOff, then the operation's completion. With no finger on
 * the reader it posts OnPutOn and then the completion with {@link #RETCODE_NO_FINGER}.
 */
public abstract class FutronicSdkBase {
    static final int RETCODE_OK = 0;
    static final int RETCODE_CANCELED = 6;
    static final int RETCODE_NO_FINGER = 8;
    static final int RETCODE_NO_DEVICE = 9;

    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    private boolean m_Running = false;
    private boolean m_FakeDetection = false;
    private boolean m_FFDControl = false;
    private boolean m_FastMode = false;
    private int m_FARN = 0;
    private int m_Version = VersionCompatible.ftr_version_compatible;

    FutronicSdkBase(UsbDeviceDataExchangeImpl deviceContext) throws FutronicException {
        if (deviceContext == null || !deviceContext.ValidateContext()) {
            throw new FutronicException(RETCODE_NO_DEVICE);
        }
    }

    public void setFakeDetection(boolean value) {
        m_FakeDetection = value;
    }

    public void setFFDControl(boolean value) {
        m_FFDControl = value;
    }

    public void setFastMode(boolean value) {
        m_FastMode = value;
    }

    public void setFARN(int value) {
        m_FARN = value;
    }

    public void setVersion(int value) {
        m_Version = value;
    }

    /** Drops the callbacks still pending; the operation ends without its completion. */
    public void Dispose() {
        m_Handler.removeCallbacksAndMessages(null);
        m_Running = false;
    }

    /** Drops the callbacks still pending and completes the operation with RETCODE_CANCELED. */
    public void OnCancel() {
        if (m_Running) {
            m_Handler.removeCallbacksAndMessages(null);
            postComplete(RETCODE_CANCELED);
        }
    }

    public static String SdkRetCode2Message(int code) {
        switch (code) {
            case RETCODE_OK:
                return "OK";
            case RETCODE_CANCELED:
                return "Operation canceled";
            case RETCODE_NO_FINGER:
                return "Timeout: no finger was put on the scanner";
            case RETCODE_NO_DEVICE:
                return "The scanner device is not connected";
            default:
                return "error code is " + code;
        }
    }

    /** Reports the end of the operation to its callback; runs on the main looper. */
    abstract void complete(int code);

    /** Posts the callbacks of an operation that took the given finger, or none when null. */
    final void start(final IOperationCallBack callBack, final StandInFinger finger, int samples) {
        m_Handler.removeCallbacksAndMessages(null);
        m_Running = true;
        final FTR_PROGRESS progress = new FTR_PROGRESS();
        if (finger == null) {
            postPutOn(callBack, progress);
            postComplete(RETCODE_NO_FINGER);
            return;
        }
        for (int i = 0; i < Math.max(1, samples); i++) {
            postPutOn(callBack, progress);
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.UpdateScreenImage(finger.image);
                }
            });
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.OnTakeOff(progress);
                }
            });
        }
        // Posted from the queue, so the completion follows what the callbacks above posted in turn
        // (the screen's status messages), as on a reader where the finger is lifted before it ends.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                postComplete(RETCODE_OK);
            }
        });
    }

    private void postPutOn(final IOperationCallBack callBack, final FTR_PROGRESS progress) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.OnPutOn(progress);
            }
        });
    }

    private void postComplete(final int code) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                m_Running = false;
                complete(code);
            }
        });
    }
}
