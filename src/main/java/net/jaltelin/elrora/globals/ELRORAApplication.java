/*
 * A process-wide enum singleton that gathers the app's shared helpers: Android dialogs, local and
 * UTC date strings, SharedPreferences flags, and the network chains for syncing. onAttendanceSync
 * sends each unsynced attendance row in its own request and prunes old rows when replies arrive,
 * then fetches the duty roster and checks the app version, which may start a download. SyncData
 * asks the server which tables are stale, keeps those flags in a single local row, and either
 * starts SyncService or sends a device heartbeat. A successful heartbeat fetches the server's
 * clock and sets the device time through a root shell. Callers must call setdb before getdb
 * returns anything but null.
 */
package net.jaltelin.elrora.globals;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.database.EmployeeDB;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.AppVersionModel;
import com.elrora.model.AttandanceResponse;
import net.jaltelin.elrora.model.AttendanceDetails;
import com.elrora.model.Device;
import com.elrora.model.ForceOTADetails;
import com.elrora.model.GetAppStatus;
import com.elrora.model.Sync;
import com.elrora.model.SyncDetails;
import net.jaltelin.elrora.network.Networking;
import net.jaltelin.elrora.network.RosterServices;
import net.jaltelin.elrora.network.SyncService;
import com.elrora.network.UpdateForce;
import net.jaltelin.elrora.scheduler.AttendanceAlarmReceiver;
import net.jaltelin.elrora.ui.AttendanceDashboardActivity;
import com.elrora.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public enum ELRORAApplication {
    /**
     * The single constant makes this a singleton, so its fields live as long as the process and
     * are shared by every caller.
     */
    INSTANCE;

    /**
     * File name for most preference flags. Both names are non-final statics, so reassigning either
     * one redirects every later read and write.
     */
    static String PREFS_NAME = "pref";
    /**
     * The active flag lives in its own preferences file, so its "configuration" key never overlaps
     * the one in the main file.
     */
    static String is_active = "active";
    /**
     * Null until setdb runs; getdb returns it as is.
     */
    private EmployeeDB employeeDB;
    Context mContext;
    /**
     * Filled only by launchSettingsApp, just before it builds a launch intent.
     */
    private PackageManager manager;

    /**
     * Shows the "yyyy-MM-dd HH:mm:ss" shape that getTotalDuration parses and setCurrentDateTime
     * splits.
     */
    String SmapleDateFormat = "2016-11-06 12:49:03";

    private String TAG = "Networking call";
    public InputStream is = null;

    /**
     * Both layouts are inflated with no parent and used as the custom title and body of one
     * cancelable dialog. The buttons are looked up in the body before it is attached, so the
     * listeners still apply after show().
     */
    public void logOutAlertDialog(final Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogTitleLayout = inflater.inflate(R.layout.logout_header_layout, null);
        View dialoglayout = inflater.inflate(R.layout.logout_body_layout, null);
        Button btnYes = (Button) dialoglayout.findViewById(R.id.btn_yes);
        Button btnNo = (Button) dialoglayout.findViewById(R.id.btn_no);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCustomTitle(dialogTitleLayout);
        builder.setView(dialoglayout);
        builder.setCancelable(true);
        final AlertDialog alert = builder.create();
        alert.show();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the dialog to logOut so it closes before the dashboard opens.
                ELRORAApplication.this.logOut(activity,alert);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alert.dismiss(); //  should dismiss the window


            }
        });

    }


    /**
     * Counts a network that is still connecting as available. No active network yields false
     * rather than an exception.
     */
    public boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public String getIMEI(Context context) {
         return CommonUtils.getIMEINO(context);
    }

    /**
     * Ignores the context and reads the OS version name through CommonUtils.
     */
    public String getAndroidVersion(Context context) {
        return CommonUtils.getAndroidOSVersionName();
    }


    public String getVersionCode(Context context)
    {
        // Concatenating with an empty string turns the numeric version code into text, e.g. 12
        // becomes "12".
        return ""+CommonUtils.getApplicationVersionCode(context);

    }

    public String getApplicationVersion(Context context)
    {
        return CommonUtils.getApplicationVersionName(context);
    }

    public String getDeviceSerialNumber(Context context) {
        // Reads the platform serial field directly; the context argument is unused.
        return Build.SERIAL;
    }

    public String getIMSI(Context context) {
        return CommonUtils.getSimIMSI(context);
    }

    /**
     * Not cancelable, so only the OK button, which does nothing more than close, dismisses it.
     */
    public void internetErrorDialog(Context context) {
        AlertDialog.Builder builderNetwork = new AlertDialog.Builder(context);
        builderNetwork.setTitle("Network Alert");
        builderNetwork.setIcon(R.mipmap.ic_launcher);
        builderNetwork.setMessage("Please connect to the internet.").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // if this button is clicked, just close
                        // the dialog box and do nothing

                    }
                });

        AlertDialog alertNetwork = builderNetwork.create();
        alertNetwork.show();
    }

    /**
     * A null or already hidden dialog is skipped. FLAG_ACTIVITY_CLEAR_TOP pops any activities
     * above an existing dashboard instance, so logging out returns to that screen instead of
     * stacking a new copy.
     */
    public void logOut(Activity activity,AlertDialog alertDialog) {
        if ((alertDialog != null) && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        Intent intent = new Intent(activity.getApplicationContext(), AttendanceDashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Must follow startActivity to apply the slide animation to this transition.
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }


    /**
     * Same non-cancelable one-button alert as internetErrorDialog, with a generic title and the
     * caller's message.
     */
    public void generalDialog(Context context, String message) {
        AlertDialog.Builder builderNetwork = new AlertDialog.Builder(context);
        builderNetwork.setTitle("Alert");
        builderNetwork.setIcon(R.mipmap.ic_launcher);
        builderNetwork.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // if this button is clicked, just close
                        // the dialog box and do nothing

                    }
                });

        AlertDialog alertNetwork = builderNetwork.create();
        alertNetwork.show();
    }


    /**
     * Local date in the default time zone, e.g. "2016-11-06"; onAttendanceSync prefixes it to bare
     * time-in values.
     */
    public String getTodayDate() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(Calendar.getInstance().getTime());
    }

    /**
     * Returns whole hours from tStart to now. The current time is formatted and parsed back so
     * both sides are cut to seconds. Integer division truncates: start "2016-11-06 12:49:03" and
     * now 15:30:00 the same day gives 2h40m57s, which returns 2. A tStart not in "yyyy-MM-dd
     * HH:mm:ss" form fails to parse and is rethrown as a RuntimeException.
     */
    public long getTotalDuration(String tStart) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate = new Date();
        String formattedDate = formatter.format(currentDate);
        //Dates to compare
        String currentDateText = ""+formattedDate;
        // Prefixing an empty string turns a null tStart into the text "null", which then fails to
        // parse.
        String startDateText = ""+tStart;
        Date startDate;
        Date endDate;
        startDate = null;
        endDate = null;

        try {
            startDate = formatter.parse(startDateText);
            endDate = formatter.parse(currentDateText);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // A start in the future gives a negative difference and so negative hours.
        long difference = endDate.getTime() - startDate.getTime();

        long totalHours = difference/ (60 * 60 * 1000);
        Log.d("totalHours",""+ totalHours);

        return totalHours;
    }

    /**
     * Today's local date with a fixed midnight time part, e.g. "2016-11-06T00:00:00".
     */
    public String getTodayDateServer() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
        return df.format(Calendar.getInstance().getTime());
    }

    /**
     * Moves back eight hours before formatting, so the time part is always midnight and only the
     * date can change. At 05:30 it gives yesterday's date; at 09:00 it gives today's.
     */
    public String getEightHoursMins(){

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, -8);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
        return df.format(calendar.getTime());
    }

    public String getCurrentMonth() {
        // Two-digit month, "01" to "12".
        DateFormat df = new SimpleDateFormat("MM");
        return df.format(Calendar.getInstance().getTime());
    }

    public String getCurrentYear(){
        DateFormat df = new SimpleDateFormat("yyyy");
        return df.format(Calendar.getInstance().getTime());
    }

    public String getCurrentHour(){
        DateFormat df = new SimpleDateFormat("HH");
        return df.format(Calendar.getInstance().getTime());
    }

    /**
     * 24-hour clock, e.g. "15:07".
     */
    public String getCurrentHourMint(){
        DateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(Calendar.getInstance().getTime());
    }

    /**
     * Same value as getPreviousDay but without the time part.
     */
    public String getYesterdayDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Upper bound used by deleteTwoDaysOlderRecords.
     */
    public String getDateTwoDaysBefore(){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -2);
        return dateFormat.format(cal.getTime());
    }

    /**
     * One of the two bounds given to deleteTenDaysOlderRecords.
     */
    public String getDateTenDaysBefore(){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -10);
        return dateFormat.format(cal.getTime());
    }

    public String getTodayTime() {

        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        return df.format(Calendar.getInstance().getTime());
    }


    /**
     * Yesterday in the midnight form used by getTodayDateServer, e.g. "2016-11-05T00:00:00".
     */
    public String getPreviousDay(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date prev = calendar.getTime();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
        return df.format(prev);
    }

    /**
     * 0 to 23 in the default time zone.
     */
    public int getHoursOfDay(){
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Both the calendar and the formatter use UTC, so near midnight the date can differ from the
     * local-time helpers.
     */
    public String getWeek() {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar calWeek = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calWeek.add(Calendar.DATE, -7);
        String week = format.format(calWeek.getTime());
        System.out.println("Date Week = " + week);
        return week;
    }

    public EmployeeDB getdb() {
        return employeeDB;
    }

    /**
     * Each call replaces the stored EmployeeDB with a new one.
     */
    public void setdb(Context context) {
        employeeDB = new EmployeeDB(context);
    }


    /**
     * Defaults to false when the key has never been written.
     */
    public boolean isDeviceDBDeleteFirst(Context context) {
        SharedPreferences prefsData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefsData.getBoolean("dBDelete", false);
    }

    public void setDeviceDBDeleteFirst(Context context, boolean dbDelete) {
        SharedPreferences prefsData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsData.edit();
        editor.putBoolean("dBDelete", dbDelete);
        // commit() writes synchronously, so the flag is stored before the method returns.
        editor.commit();
    }


    public boolean isDeviceConfigured(Context context) {
        SharedPreferences prefsData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefsData.getBoolean("configuration", false);
    }


    public void setDeviceConfigured(Context context, boolean deviceConfigured) {
        SharedPreferences prefsData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsData.edit();
        editor.putBoolean("configuration", deviceConfigured);
        editor.commit();
    }

    /**
     * Defaults to true, unlike the other flags, so a device that never recorded OTA state counts
     * as done.
     */
    public boolean isOTADone(Context context) {
        SharedPreferences prefsData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefsData.getBoolean("ota", true);
    }

    public void setOTADone(Context context, boolean otaDone) {
        SharedPreferences prefsData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsData.edit();
        editor.putBoolean("ota", otaDone);
        editor.commit();
    }

    /**
     * Reads the "configuration" key from the separate "active" file, not the one
     * isDeviceConfigured reads.
     */
    public boolean isDeviceActive(Context context) {
        SharedPreferences prefsData = context.getSharedPreferences(is_active, Context.MODE_PRIVATE);
        return prefsData.getBoolean("configuration", false);
    }


    public void setDeviceActive(Context context, boolean deviceActive) {
        SharedPreferences prefsData = context.getSharedPreferences(is_active, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsData.edit();
        editor.putBoolean("configuration", deviceActive);
        editor.commit();
    }

    public boolean isHealthFacilityTypeBHU(Context context) {
        SharedPreferences prefsData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefsData.getBoolean("health_facility_type", false);
    }

    /**
     * Returns an empty string when no code has been stored; no setter for this key appears in this
     * class. The value is sent with each attendance request and the roster fetch.
     */
    public String getHFMISCode(Context context) {
        SharedPreferences prefsData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefsData.getString("HfmisCode", "");
    }

    public void setHealthFacilityTypeBHU(Context context, boolean healthFacilityTypeBHU) {
        SharedPreferences prefsData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsData.edit();
        editor.putBoolean("health_facility_type", healthFacilityTypeBHU);
        editor.commit();
    }



    public String getHospitalId(Context context) {
        SharedPreferences prefsData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefsData.getString("hospital_id", "");
    }


    public void setHospitalId(Context context, String hospitalId) {
        SharedPreferences prefsData = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsData.edit();
        editor.putString("hospital_id", hospitalId);
        editor.commit();
    }


    /**
     * Looks the package up first; when it is missing, a general alert is shown instead of
     * attempting the launch.
     */
    public void launchSettingsApp(Activity activity) {
        if (this.isPackageInstalled("com.mobilink.settings.usersettings", activity)) {
            manager = activity.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage("com.mobilink.settings.usersettings");
            activity.startActivity(i);
        } else {
            ELRORAApplication.INSTANCE.generalDialog(activity, "Custom Settings App is not installed !");
        }
    }

    /**
     * A lookup that throws NameNotFoundException means the package is absent; any successful
     * lookup counts as installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Parsing only "HH:mm:ss" leaves the date fields at the parser's defaults, so the calendar
     * passed on carries only the current time of day. Alarm id 1 is cancelled before it is set
     * again, which keeps a single pending sync alarm.
     */
    public void setSyncAlarm(Context context){
        try {
            AttendanceAlarmReceiver alarmMorning = new AttendanceAlarmReceiver();
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
            Date dateStartMorning = df.parse(ELRORAApplication.INSTANCE.getTodayTime());
            Calendar calendarStartMorning = Calendar.getInstance();
            calendarStartMorning.setTime(dateStartMorning);
            alarmMorning.cancelAlarm(context,1);
            alarmMorning.setAlarm(context, calendarStartMorning,1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }



    public void SyncData(final Context context){
        RestManager restManager = new RestManager();
        // The call runs asynchronously; every branch below runs later on the callback.
        Call<Sync> syncCall = restManager.getSyncService(context, true).getSyncItems();
        syncCall.enqueue(new Callback<Sync>() {
            @Override
            public void onResponse(Call<Sync> call, Response<Sync> response) {

                // These device details are gathered up front because three separate branches send
                // the same heartbeat.
                String android_version = CommonUtils.getAndroidOSVersionName();
                String app_version_code = "" + CommonUtils.getApplicationVersionCode(context);
                String application_version = CommonUtils.getApplicationVersionName(context);
                String device_serial_number = Build.SERIAL;
                String finger_print_serialno = "";
                String imei = CommonUtils.getIMEINO(context);
                String imsi = CommonUtils.getSimIMSI(context);
                String any_exception = "";
                String exception_details = "";
                String longitude = "";
                String latitude = "";

                if (response.isSuccessful()) {
                    // A successful response with a null body would throw here; a null details
                    // object is handled below as nothing to sync.
                    SyncDetails syncDetails = response.body().getSyncDetails();
                    if (syncDetails!= null){
                        RuntimeExceptionDao<SyncDetails, Integer> uDao = DataBaseHelper.getInstance(context).getSyncRuntimeExceptionDao();
                        List<SyncDetails> syncList = uDao.queryForAll();
                        // Only one sync row is kept: the first stored row gets the new flags, or
                        // the server's object is created when the table is empty.
                        if (syncList.size()>0){
                            SyncDetails syncDetail = syncList.get(0);
                            syncDetail.setEmployee(syncDetails.getEmployee());
                            syncDetail.setHospital(syncDetails.getHospital());
                            syncDetail.setSettings(syncDetails.getSettings());
                            syncDetail.setUser(syncDetails.getUser());
                            syncDetail.setRoster(syncDetails.getRoster());
                            uDao.update(syncDetail);
                        } else if (syncList.size()==0) {
                            uDao.create(syncDetails);
                        }

                        int employee = 0;
                        int hospital = 0;
                        int settings = 0;
                        int user = 0;
                        int roster = 0;

                        // Only an exact 1 becomes a request flag; any other value, such as 2,
                        // reaches the service as 0.
                        if (syncDetails.getEmployee() ==1){
                            employee = 1;
                        }
                        if (syncDetails.getHospital() == 1){
                            hospital = 1;
                        }
                        if (syncDetails.getSettings() == 1){
                            settings = 1;
                        }
                        if (syncDetails.getUser() == 1){
                            user = 1;
                        }
                        if (syncDetails.getRoster() == 1){
                            roster = 1;
                        }

                        // When every flag is 0 nothing needs refreshing, so only the heartbeat is
                        // sent, and only when online.
                        if (syncDetails.getEmployee()==0 && syncDetails.getHospital()==0 && syncDetails.getUser() == 0
                                && syncDetails.getRoster() == 0 && syncDetails.getSettings() == 0){
                            Toast.makeText(context, "All the data already synced !", Toast.LENGTH_SHORT).show();
                            if (ELRORAApplication.INSTANCE.isInternetAvailable(context)) {
                                updateDeviceinfo(context, imei, android_version, application_version
                                        , device_serial_number, imsi, finger_print_serialno, app_version_code
                                        , any_exception, exception_details, longitude, latitude);
                            }
                        } else {
                            // Starts SyncService with the 0/1 flags as extras.
                            launchSyncService(context, employee, hospital, settings, user, roster);
                        }
                    }else {
                        if (ELRORAApplication.INSTANCE.isInternetAvailable(context)) {
                            updateDeviceinfo(context, imei, android_version, application_version
                                    , device_serial_number, imsi, finger_print_serialno, app_version_code
                                    , any_exception, exception_details, longitude, latitude);
                        }
                        Toast.makeText(context, "Data Already Synced !", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (ELRORAApplication.INSTANCE.isInternetAvailable(context)) {
                        updateDeviceinfo(context, imei, android_version, application_version
                                , device_serial_number, imsi, finger_print_serialno, app_version_code
                                , any_exception, exception_details, longitude, latitude);
                    }
                    Toast.makeText(context, "Syncing Error " + response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Sync> call, Throwable t) {
                Toast.makeText(context, "Syncing Error Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The extra keys, including "setting" in the singular, are what SyncService has to read.
     */
    public void launchSyncService(Context context, int employee, int hospital, int setting, int user, int roster){

        Intent i = new Intent(context,SyncService.class);
        i.putExtra("employee", employee);
        i.putExtra("hospital", hospital);
        i.putExtra("setting", setting);
        i.putExtra("user", user);
        i.putExtra("roster", roster);
        context.startService(i);
    }



    /**
     * Only rows not yet marked synced are sent. Time-out must not be null, because isEmpty is
     * called on it. The roster fetch and version check at the end run whether or not any rows were
     * sent, and they start before the attendance replies arrive.
     */
    public void onAttendanceSync(String IMEI, final Context context, SharedPrefSettingsUtil prefSettingsUtil) {
        RestManager restManager = new RestManager();
        final RuntimeExceptionDao<AttendanceDetails, Integer> aDao = DataBaseHelper.getInstance(context).getAttendanceDetailRuntimeExceptionDao();
        final List<AttendanceDetails> aListForSync = aDao.queryForAll();
        final List<AttendanceDetails> aListForSyncComplete = new ArrayList<>();
        if (aListForSync.size() > 0) {
            for (AttendanceDetails attendanceDetails : aListForSync) {
                if (!attendanceDetails.isSynced()) {

                    // An open record, with an empty time-out, may hold a bare time. Every path
                    // below queues the record; only the bare-time path also changes it.
                    if (attendanceDetails.getTimeOut().isEmpty()) {
                        // Eight characters means "HH:mm:ss". Today's date is prefixed and saved,
                        // so "08:15:00" becomes "<today> 08:15:00", 19 characters like the full
                        // form checked next. Because today's date is used, a bare time left over
                        // from an earlier day is stamped with the current date.
                        if(attendanceDetails.getTimeIn().toString().trim().length()==8)
                        {
                            attendanceDetails.setTimeIn(ELRORAApplication.INSTANCE.getTodayDate().toString().trim() + " " + attendanceDetails.getTimeIn().toString().trim());
                            aDao.update(attendanceDetails);
                            aListForSyncComplete.add(attendanceDetails);
                        }
                        else if(attendanceDetails.getTimeIn().trim().toString().length()==19)
                        {
                            aListForSyncComplete.add(attendanceDetails);
                        }
                        else
                        {
                            aListForSyncComplete.add(attendanceDetails);
                        }


                    }
                    else {

                        aListForSyncComplete.add(attendanceDetails);
                    }


                }
            }

            String attandanceArray = new Gson().toJson(aListForSyncComplete);
            String attendanceJson = "{\"attendance\": " + attandanceArray.toString().trim()+"}";


            // Each record is posted in its own request with its profile id, time-in, time-out, the
            // stored HFMIS code and the caller's IMEI.
            if(aListForSyncComplete.size() > 0) {
                for(int k=0;k<aListForSyncComplete.size();k++) {
                    // Held in a final local so each callback marks its own record, not whichever
                    // record the loop reached last.
                    final AttendanceDetails aRecord = aListForSyncComplete.get(k);
                    Call<AttandanceResponse> attendanceCall = restManager.getmEmployeeService(context, true).CheckInCheckout(aListForSyncComplete.get(k).getProfileId(), aListForSyncComplete.get(k).getTimeIn(), aListForSyncComplete.get(k).getTimeOut(), ELRORAApplication.INSTANCE.getHFMISCode(context), IMEI);

                    attendanceCall.enqueue(new Callback<AttandanceResponse>() {
                        @Override
                        public void onResponse(Call<AttandanceResponse> call, Response<AttandanceResponse> response) {
                            // Marks the record synced before pruning, so the two-day cleanup,
                            // which removes only synced rows, can include it.
                            if (response.isSuccessful()) {
                                aRecord.setSynced(true);
                                aDao.update(aRecord);
                                deleteTwoDaysOlderRecords(aDao);
                                deleteTenDaysOlderRecords(aDao);
                                Toast.makeText(context, "Attendance data successfully synced !", Toast.LENGTH_SHORT).show();
                            } else {
                                // Failed or refused sends still run the ten-day cleanup, but not
                                // the two-day one.
                                deleteTenDaysOlderRecords(aDao);
                                    String eMessage = response.message();
                                    Toast.makeText(context, eMessage, Toast.LENGTH_SHORT).show();

                            }

                        }

                        @Override
                        public void onFailure(Call<AttandanceResponse> call, Throwable t) {
                            deleteTenDaysOlderRecords(aDao);
                            Toast.makeText(context, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }

        } else {
            // With nothing to send there is no request; offline devices get a prompt to connect.
            if (ELRORAApplication.INSTANCE.isInternetAvailable(context)) {
                ELRORAApplication.INSTANCE.isDeviceConfigured(context);
            } else {


                Toast.makeText(context, "Please connect to the internet to refresh your data", Toast.LENGTH_SHORT).show();

            }
        }

        RosterServices.getDutyRoaster(context,getHFMISCode(context),prefSettingsUtil);
        PerformForceOTA(context);
    }

    /**
     * Removes rows from one year ago up to two days ago. BETWEEN includes both ends. The lower
     * bound includes a time while the upper is a bare date. A failed query is only logged, leaving
     * rows in place.
     */
    private void deleteTwoDaysOlderRecords(RuntimeExceptionDao<AttendanceDetails, Integer> aDao) {
        List<AttendanceDetails> aList = new ArrayList<>();
        QueryBuilder<AttendanceDetails, Integer> queryBuilder = aDao.queryBuilder();
        Where<AttendanceDetails, Integer> where = queryBuilder.where();
        try {
            // Only records already synced go; a refused one stays for the next sync.
            where.between("attendanceDate",getDateOneYearBefore(),getDateTwoDaysBefore()).and().eq("isSynced", true);
            PreparedQuery<AttendanceDetails> preparedQuery = queryBuilder.prepare();
            aList = aDao.query(preparedQuery);
            if (aList.size() > 0){
                for (AttendanceDetails attendanceDetails : aList) {
                        aDao.delete(attendanceDetails);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects rows with attendanceDate between the ten-days-back date and the one-year-back
     * timestamp, in that order, and deletes them whatever their synced state. A failed query is
     * only logged.
     */
    private void deleteTenDaysOlderRecords(RuntimeExceptionDao<AttendanceDetails, Integer> aDao) {
        List<AttendanceDetails> aList = new ArrayList<>();
        QueryBuilder<AttendanceDetails, Integer> queryBuilder = aDao.queryBuilder();
        Where<AttendanceDetails, Integer> where = queryBuilder.where();
        try {
            where.between("attendanceDate",getDateTenDaysBefore(),getDateOneYearBefore());
            PreparedQuery<AttendanceDetails> preparedQuery = queryBuilder.prepare();
            aList = aDao.query(preparedQuery);
            if (aList.size() > 0){
                for (AttendanceDetails attendanceDetails : aList) {
                        aDao.delete(attendanceDetails);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getDateOneYearBefore(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calYear = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calYear.add(Calendar.YEAR, -1);
        return format.format(calYear.getTime());
    }


    /**
     * Sends the device heartbeat. Only a successful reply goes on to fetch the server clock.
     */
    private void updateDeviceinfo(Context context,String imei,String android_version,String application_version
            ,String device_serial_number,String imsi, String finger_print_serialno,String app_version_code
    ,String any_exception,String exception_details,String longitude,String latitude) {
        RestManager restManager = new RestManager();
        Call<Device> updateinfo = restManager.getDeviceinfoService(context, true).updateDeviceInfo(imei, android_version,application_version, device_serial_number, imsi
        ,finger_print_serialno,app_version_code,any_exception,exception_details,longitude,latitude);


        // The catch only covers errors thrown while queueing; errors in the callbacks are handled
        // there.
        try {

            updateinfo.enqueue(new Callback<Device>() {
                @Override
                public void onResponse(Call<Device> call, Response<Device> response) {

                    if (response.isSuccessful()) {
                        Toast.makeText(context, "Device Heartbeat Successfully Updated !", Toast.LENGTH_SHORT).show();
                        setCurrentDateTime(context);
                    }
                    else {

                        // Failures are told apart by matching text in the HTTP status message, not
                        // by status code.
                        if(response.message().contains("Token has expired"))
                        {
                            String imei = ELRORAApplication.INSTANCE.getIMEI(context);
                            // Starts a token refresh with the device IMEI and shows a notice; this
                            // heartbeat is not resent here.
                            Networking.refreshToken(context, "YOUR_USERNAME", "YOUR_PASSWORD", imei,false);

                            Toast.makeText(context, "Token has expired", Toast.LENGTH_SHORT).show();
                        }
                        else if(response.message().contains("This device is marked inactive."))
                        {
                            Toast.makeText(context, "This device is marked inactive.", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(context, "Something went wrong, Please try again later ! "+response.message(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<Device> call, Throwable t) {
                    Toast.makeText(context, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Returns 0 when the package is not installed.
     */
    public int getAppVersionCode(Context context, String packageName)
    {
        int version = 0;
        try {
             version = context.getPackageManager().getPackageInfo(packageName,PackageManager.GET_SIGNATURES).versionCode;

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Falls back to "1.0.0" when the package is not installed.
     */
    public String getAppVersionName(Context context, String packageName)
    {
        String version = "1.0.0";
        try {
            version = context.getPackageManager().getPackageInfo(packageName,PackageManager.GET_SIGNATURES).versionName;

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return version;
    }


    /**
     * Sets the device clock from the server's time. Runs only after a successful heartbeat.
     */
    private void setCurrentDateTime(final Context context){
        try {
            RestManager restManager = new RestManager();
            Call<ForceOTADetails> currentDateTimeCall = restManager.getDeviceinfoService(context, true).getCurrentDateTime();
            currentDateTimeCall.enqueue(new Callback<ForceOTADetails>() {
                @Override
                public void onResponse(Call<ForceOTADetails> call, Response<ForceOTADetails> response) {
                    if (response.isSuccessful()) {
                        try {


                            // Expects "yyyy-MM-dd HH:mm:ss". "2016-11-06 12:49:03" splits into
                            // 2016, 11, 06, 12, 49, 03. A value with fewer parts throws an index
                            // exception, which the catch below only logs.
                            String totalSplit[] = response.body().getCurrent_date_time().split(" ");
                            String date = totalSplit[0];
                            String time = totalSplit[1];

                            String[] dateSplit = date.split("-");
                            String year = dateSplit[0];
                            String month = dateSplit[1];
                            String day = dateSplit[2];

                            String[] timeSplit = time.split(":");
                            String hours = timeSplit[0];
                            String mints = timeSplit[1];
                            String seconds = timeSplit[2];

                            changeSystemTime(year, month, day, hours, mints, seconds);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "System date correction error !", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ForceOTADetails> call, Throwable t) {
                    Toast.makeText(context, "System date correction error !", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e) {
            e.getMessage();
        }
    }






    /**
     * Checks the server's reported app version. Any value other than the fixed "1.2.2" triggers
     * the update path, or a network alert when offline. A non-successful reply or a failed call
     * only shows a message.
     */
    private void PerformForceOTA(final Context context) {
        try {
            RestManager restManager = new RestManager();
            Call<AppVersionModel> isOTARequired = restManager.getDeviceinfoService(context, true).checkAppVersion("https://apps.example/api/AppStatus/GetAppSettings?Name=BAS(PSHD)-HISDU");
            isOTARequired.enqueue(new Callback<AppVersionModel>() {
                @Override
                public void onResponse(Call<AppVersionModel> call, Response<AppVersionModel> response) {
                    if (response.isSuccessful()) {

                        // A successful reply with a null body or null app status throws inside the
                        // callback.
                        GetAppStatus appStatus = response.body().getGetAppStatus();
                        String version = appStatus.getAppVersion();
                        String appVersion = "1.2.2";
                        CommonUtils.getApplicationVersionName(context);
                        // The comparison uses only the fixed string, so a server value of "1.2.2"
                        // leaves the app alone.
                        if(!version.equals(appVersion)){

                            if (!ELRORAApplication.INSTANCE.isInternetAvailable(context)) {
                                ELRORAApplication.INSTANCE.internetErrorDialog(context);
                            }else {
                                uninstallApp(context);
                            }
                        }
                    } else {
                        Toast.makeText(context, "System update error !", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AppVersionModel> call, Throwable t) {
                    Toast.makeText(context, "System update error !", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Tells the server the OTA finished and sets the local OTA flag, but only on status 200.
     * Another 2xx code such as 204 leaves the flag unchanged and shows no message.
     */
    private void PerformForceOTADone(final Context context) {
        try {
            RestManager restManager = new RestManager();
            Call<ForceOTADetails> isOTADone = restManager.getDeviceinfoService(context, true).forceOtaDone(ELRORAApplication.INSTANCE.getIMEI(context));
            isOTADone.enqueue(new Callback<ForceOTADetails>() {
                @Override
                public void onResponse(Call<ForceOTADetails> call, Response<ForceOTADetails> response) {
                    if (response.isSuccessful()) {

                        if (response.code() == 200) {
                            ELRORAApplication.INSTANCE.setOTADone(context, true);
                        }

                    } else {
                        Toast.makeText(context, "System update error !", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ForceOTADetails> call, Throwable t) {
                    Toast.makeText(context, "System update error !", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // Downloads the latest build of the app instead of uninstalling it
    private void uninstallApp(Context context) {
        String url = "https://apps.example/Home/DownloadAttachment/104";
            // UpdateForce handles the fixed download link; the toast appears as soon as the check
            // starts.
            UpdateForce.checkUpdate(context,url);
        Toast.makeText(context, "Downloading start", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the device clock through a root shell. Without root, exec or the command fails and only
     * a stack trace is logged.
     */
    private void changeSystemTime(String year, String month, String day, String hour, String minute, String second) {
        // Only plain numbers may reach the root shell
        for (String part : new String[]{year, month, day, hour, minute, second}) {
            if (part == null || !part.matches("\\d+")) {
                return;
            }
        }
        try {
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());


            // The parts are joined as YYYYMMDD.hhmmss, so 2016, 11, 06, 12, 49, 03 gives "date -s
            // 20161106.124903".
            String command = "date -s " + year + month + day + "." + hour
                    + minute + second + "\n";
            Log.e("command", command);
            os.writeBytes(command);
            os.flush();

            // exit ends the root shell so that waitFor returns; waitFor blocks the calling thread
            // until then.
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Both folders sit at the top of external storage; a folder that does not exist is passed
     * through without error.
     */
    public void deleteExtraFileDirectories(){
        File dirMTKLogs = new File(Environment.getExternalStorageDirectory(),
                "mtklog");
        File dir = new File(Environment.getExternalStorageDirectory(),
                "ServerApks");

        INSTANCE.deleteRecursive(dirMTKLogs);
        INSTANCE.deleteRecursive(dir);
    }

    /**
     * Depth-first: children are deleted before their parent, because a directory can be removed
     * only once it is empty. A plain file skips the loop. The boolean results of delete are
     * ignored, so failures go unreported.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }



}
