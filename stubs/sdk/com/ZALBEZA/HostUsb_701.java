// Stand-in for the reader vendor's com.ZALBEZA.HostUsb_701 (not available here): USB host access that finds no reader.
package com.ZALBEZA;

import android.content.Context;

public class HostUsb_701 {
    private static final int NO_DEVICE = -1;

    public HostUsb_701(Context context) {
    }

    /** A value below 0 means no interface was opened. */
    public int OpenDeviceInterfaces() {
        return NO_DEVICE;
    }

    public void CloseDeviceInterface() {
    }
}
