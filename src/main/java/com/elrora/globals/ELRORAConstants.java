/*
 * Gathers the app's fixed strings, one int, and a single helper, server, which swaps the scheme
 * and host of a given address for the elrora.server system property when that is set. The
 * constants are compile-time values and are not rewritten themselves. Only a string passed through
 * server changes. The property is read afresh on every call, so setting it later affects only
 * later calls.
 */
package com.elrora.globals;

public class ELRORAConstants {

    /**
     * Every server address the app calls passes through here: when the system property
     * elrora.server is set (e.g. "http://127.0.0.1:8080"), it replaces the address's scheme and
     * host; otherwise the address stays as given.
     */
    public static String server(String url) {
        String server = System.getProperty("elrora.server");
        // A null or empty property means no override, so the address comes back untouched.
        if (server == null || server.isEmpty()) {
            return url;
        }
        // The anchored pattern matches letters, then "://", then everything up to the first slash,
        // so the path and query survive: an input whose host is followed by /api/x becomes the
        // property value followed by /api/x. An address without a leading scheme matches nothing
        // and is returned as is. The property is used as a replacement string, so any "$" or "\"
        // in it keeps its regex-replacement meaning.
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }

    public static final String BaseURL = "https://hr.example";
    public static final String LEFT_THUM = "6";
    public static final String RIGHT_THUM = "1";
    public static final String LEFT_INDEX = "7";
    public static final String RIGHT_INDEX = "2";
    public static final String HfmisCode = "HfmisCode";
    public static final String hfmisName = "hfmisName";
    public static final String userNamePassword = "Username and Password Did not Match";

    public static final String DeviceSuccessfullyConfigured = "Device successfully configured !";
    public static final String SomethingWentWrong = "Something went wrong, Please try again later !";
    public static final String InvalidImei = "Invalid IMEI";
    public static final String DeviceInactive = "This device is marked inactive.";
    public static final String NoDeviceFound = "No Device Found !\nPlease add device on server first !";
    public static final String TokenExpired = "Token has expired";
    public static final String SyncSuccess = "Attendance data successfully synced !";
    public static final String AlreadySynced = "All data is already synced !";
    public static final String SystemUpdateError = "System update error !";
    public static final String SystemDateUpdateError = "System date correction error !";
    public static final String CONFIGURATION = "configuration";
    public static final String TOKEN = "token";
    public static final String TOKEN_Device = "deviceToken";
    public static final String ServerError = "internal server error";
    public static final String NotFound = "Not Found";
    public static final String NoInternetMessage = "Please connect to the internet to refresh your data";
    public static final String PITB_PACKAGE = "com.elrora";
    public static final String BackButtonBlocked = "Back Button Blocked By Biometric System";
    public static final String SettingsPackage = "com.mobilink.settings.usersettings";
    public static final String HEALTH_FACILITY_TYPE = "health_facility_type";
    public static final String HEALTH_FACILITY_ID = "hospital_id";
    public static final String HOSPITAL_HFMIS_CODE = "hfmis_code";
    public static final String DB_Delete = "dBDelete";
    public static final String SYNC_COMPLETE = "syncComplete";
    public static final String OTA_DONE = "ota";
    public static final String Unauthorized = "Unauthorized";
    public static final String LAST_SYNC = "LAST_SYNC";
    public static final String USER_NAME = "user";
    public static final String PASSWORD = "password";
    /**
     * This is the only int here; every other constant is a String.
     */
    public static final int AdminClickCounter = 7;

    public static final String DOMAIN_URL = "http://203.0.113.10/biovendors/pitb/";

    public static final String CONFIGURATION_USERNAME = "config.user";
    public static final String CONFIGURATION_PASSWORD = "CONFIGURATION_PASSWORD_PLACEHOLDER";

    public static final String  NoIMEIMessage = "No IMEI Number Found!";


    public static final String UpdateURL = "http://attendance.example/android/update.json";

    public static final String UpdateURLForce = "http://attendance-alt.example/android/androidforce/update.json";

    /**
     * This and ROSTER_URL end right after "Authorization=", so any text appended to either becomes
     * that parameter's value. The byImei value is fixed in the string.
     */
    public static final String REPORTS_URL = "http://attendance.example/deviceReport?byImei=abcd&Authorization=";
    public static final String ROSTER_URL = "http://attendance.example/roster?byImei=abcd&Authorization=";

}
