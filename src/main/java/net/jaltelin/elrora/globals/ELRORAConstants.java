/*
 * Holds the app's shared fixed values as public static final fields: user-facing message texts,
 * short key strings, package names, remote endpoint addresses, four finger codes and one integer.
 * Nothing here is computed or changed at run time. Every String is a compile-time constant, so
 * code that uses one gets the value inlined when it is compiled and must be rebuilt if a value
 * here changes.
 */
package net.jaltelin.elrora.globals;

public class ELRORAConstants {
    public static final String ServerError = "internal server error";
    public static final String PASSWORD = "password";
    public static final String USER_NAME = "user";
    public static final String TOKEN_Device = "deviceToken";
    public static final String Unauthorized = "Unauthorized";
    public static final String TokenExpired = "Token has expired";
    public static final String SomethingWentWrong = "Something went wrong, Please try again later !";
    public static final String DeviceSuccessfullyConfigured = "Device successfully configured !";
    public static final String HfmisCode = "HfmisCode";
    public static final String InvalidImei = "Invalid IMEI";
    /**
     * The embedded \n splits this message over two lines wherever it is shown as plain text.
     */
    public static final String NoDeviceFound = "No Device Found !\nPlease add device on server first !";
    public static final String TOKEN = "token";
    public static final String CONFIGURATION_USERNAME = "CONFIGURATION_USERNAME_PLACEHOLDER";
    public static final String CONFIGURATION_PASSWORD = "CONFIGURATION_PASSWORD_PLACEHOLDER";
    public static final String BackButtonBlocked = "Back Button Blocked By Biometric System";
    /**
     * Matches the package prefix of the classes in this app.
     */
    public static final String PITB_PACKAGE = "net.jaltelin.elrora";
    public static final String SettingsPackage = "com.mobilink.settings.usersettings";
    public static final String userNamePassword = "Username and Password Did not Match";
    public static final String DB_Delete = "dBDelete";
    public static final String HOSPITAL_HFMIS_CODE = "hfmis_code";
    public static final String hfmisName = "hfmisName";
    public static final String DeviceInactive = "This device is marked inactive.";
    public static final String SYNC_COMPLETE = "syncComplete";
    public static final String AlreadySynced = "All data is already synced !";
    /**
     * The finger codes are Strings, not ints, so compare them with equals; == on a value read from
     * input or storage can fail even when the digits match.
     */
    public static final String LEFT_THUM = "6";
    public static final String LEFT_INDEX = "7";
    public static final String RIGHT_THUM = "1";
    public static final String RIGHT_INDEX = "2";
    public static final String NoIMEIMessage = "No IMEI Number Found!";
    /**
     * The only int constant here; every other field is a String.
     */
    public static final int AdminClickCounter = 7;
    public static final String SyncSuccess = "Attendance data successfully synced !";
    public static final String LAST_SYNC = "LAST_SYNC";
    public static final String OTA_DONE = "ota";
    public static final String UpdateURL = "http://portal.example/android/update.json";
    public static final String DOMAIN_URL = "http://203.0.113.10/biovendors/client/";
    public static final String BaseURL = "https://records.example";
    public static final String CONFIGURATION = "configuration";
    public static final String HEALTH_FACILITY_TYPE = "health_facility_type";
    public static final String HEALTH_FACILITY_ID = "hospital_id";
    public static final String UpdateURLForce = "http://updates.example/android/androidforce/update.json";
    public static final String SystemDateUpdateError = "System date correction error !";
    public static final String SystemUpdateError = "System update error !";
    public static final String NoInternetMessage = "Please connect to the internet to refresh your data";
    /**
     * Both query strings end with an empty Authorization parameter, so text appended to the
     * constant becomes that parameter's value; used unchanged, the request sends it empty.
     */
    public static final String REPORTS_URL = "http://portal.example/deviceReport?byImei=abcd&Authorization=";
    public static final String ROSTER_URL = "http://portal.example/roster?byImei=abcd&Authorization=";
    public static final String NotFound = "Not Found";
}
