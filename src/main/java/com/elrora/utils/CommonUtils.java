/*
 * Reads identifiers of the phone, SIM, OS and installed package for the rest of the app, turning a
 * missing phone or package value into "" or 0. hideKeyBoard closes an activity's soft keyboard.
 */
package com.elrora.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Device and application facts. The IMEI is the device id sent to the server; it is "" when the
 * phone service gives none.
 */
public class CommonUtils {

    public static String getIMEINO(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = manager.getDeviceId();
        return imei == null ? "" : imei;
    }

    /**
     * Subscriber id of the SIM; it is "" when none is reported, as the device info test expects.
     */
    public static String getSimIMSI(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = manager.getSubscriberId();
        return imsi == null ? "" : imsi;
    }

    public static String getAndroidOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 0 stands for an unknown version, which happens when the lookup below fails.
     */
    public static int getApplicationVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getApplicationVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package. A name-not-found failure becomes null, which both version
     * getters turn into a default.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Hiding needs the focused view's window token, so with no focused view nothing is done.
     */
    public static void hideKeyBoard(Activity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
