// Stand-in for the Futronic SDK's com.futronictech.UsbDeviceDataExchangeImpl (not available here): the USB context of a reader that is always attached and opens at once.
package com.futronictech;

import android.content.Context;
import android.os.Handler;

/**
 * The reader's USB context. The stand-in reader needs no USB permission, so OpenDevice succeeds
 * at once and no open is ever pending; the handler therefore never gets the 255 (granted) or 256
 * (denied) messages a pending open would send.
 */
public class UsbDeviceDataExchangeImpl {
    private final Context mContext;
    private final Handler mHandler;

    public UsbDeviceDataExchangeImpl(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public boolean OpenDevice(int instance, boolean requestPermission) {
        return true;
    }

    public boolean IsPendingOpen() {
        return false;
    }

    public boolean ValidateContext() {
        return true;
    }

    public void CloseDevice() {
    }
}
