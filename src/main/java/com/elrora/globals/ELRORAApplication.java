/*
 * Holds the app's shared helpers in a single-constant enum, so every caller reaches the same state
 * through INSTANCE: dialogs, date strings, preference flags, and the network round trips behind
 * syncing. SyncData stores the server's sync flags and then either starts SyncService or posts a
 * device heartbeat. A successful heartbeat asks the server for its clock and sets the device time
 * through a root shell. onAttendanceSync posts each unsynced attendance row, marks and prunes rows
 * as replies arrive, and then starts the roster fetch and the app version check. The employeeDB
 * field stays null until setdb runs, so callers of getdb depend on that order.
 */
package com.elrora.globals;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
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
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.database.EmployeeDB;
import com.elrora.model.AppVersionModel;
import com.elrora.model.AttandanceResponse;
import com.elrora.model.AttendanceDetails;
import com.elrora.model.Device;
import com.elrora.model.ForceOTADetails;
import com.elrora.model.Sync;
import com.elrora.model.SyncDetails;
import com.elrora.network.Networking;
import com.elrora.network.RosterServices;
import com.elrora.network.SyncService;
import com.elrora.network.UpdateForce;
import com.elrora.scheduler.AttendanceAlarmReceiver;
import com.elrora.ui.AttendanceDashboardActivity;
import com.elrora.utils.CommonUtils;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A one-constant enum gives a single instance that is created when the class loads, and its fields
 * are shared by every caller in the process.
 */
public enum ELRORAApplication {

    INSTANCE;

    private String TAG = "Networking call";
    Context mContext;
    /**
     * Name of the preferences file that holds the flags and facility values below; isDeviceActive
     * and setDeviceActive use the separate file named by is_active.
     */
    static String PREFS_NAME = "pref";
    /**
     * Used as a preferences file name, not as a key; that file holds one boolean under the key
     * configuration, apart from the same key in the PREFS_NAME file.
     */
    static String is_active = "active";
    /**
     * Null until setdb is called; getdb hands back whatever instance was last set.
     */
    private EmployeeDB employeeDB;
    String SmapleDateFormat = "2016-11-06 12:49:03";
    /**
     * Written by launchSettingsApp just before it launches the settings package.
     */
    private PackageManager manager;

    public InputStream is = null;

    /**
     * shows the logout confirmation dialog
     *
     * @param mActivity activity the dialog is shown in
     */
    public void logOutAlertDialog(final Activity mActivity) {

        // Both views are inflated with no parent because the dialog becomes their container once
        // setCustomTitle and setView attach them.
        LayoutInflater mInflater = mActivity.getLayoutInflater();
        final View dialogHeader = mInflater.inflate(R.layout.logout_header_layout, null);
        final View dialogBody = mInflater.inflate(R.layout.logout_body_layout, null);

        Button yes_button = dialogBody.findViewById(R.id.btn_yes);
        Button no_button = dialogBody.findViewById(R.id.btn_no);

        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setCustomTitle(dialogHeader);
        dialog.setView(dialogBody);
        // Being cancelable, Back or a tap outside closes the dialog with no logout, the same
        // outcome as No.
        dialog.setCancelable(true);
        final AlertDialog mAlertDialog = dialog.create();
        mAlertDialog.show();

        // Listeners are set after create so both lambdas can capture the finished dialog; Yes
        // hands it to logOut, which dismisses it before it navigates.
        yes_button.setOnClickListener(view -> logOut(mActivity, mAlertDialog));
        no_button.setOnClickListener(view -> mAlertDialog.dismiss());
    }

    /**
     * checking internet connectivity
     *
     * @param context used for getting network services
     * @return boolean value, if true network is available
     */
    public boolean isInternetAvailable(Context context) {

        // getActiveNetworkInfo returns null when there is no network, hence the null check; a
        // network that is still connecting also counts, so true does not mean a request will get
        // through.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public String getIMEI(Context context) {
        return CommonUtils.getIMEINO(context);
    }

    /**
     * The Context argument is not used; only the OS version name from CommonUtils comes back.
     */
    public String getAndroidVersion(Context context) {
        return CommonUtils.getAndroidOSVersionName();
    }

    public String getVersionCode(Context context) {
        // Concatenating with an empty string turns the numeric version code into text, for example
        // 27 becomes "27".
        return CommonUtils.getApplicationVersionCode(context) + "";
    }

    public String getApplicationVersion(Context context) {
        return CommonUtils.getApplicationVersionName(context);
    }

    /**
     * Reads the build-time serial field; the Context argument is not used.
     */
    public String getDeviceSerialNumber(Context context) {
        return Build.SERIAL;
    }

    public String getIMSI(Context context) {
        return CommonUtils.getSimIMSI(context);
    }

    /**
     * Non-cancelable, so the user must press OK, whose listener does nothing beyond closing the
     * dialog; callers still decide for themselves what to do offline.
     */
    public void internetErrorDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Network Alert");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Please connect to the internet.")
                .setCancelable(false)
                .setPositiveButton("OK",
                        (dialog, id) -> {
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void logOut(Activity mActivity, AlertDialog dialog) {
        // A null dialog is allowed, so callers with no dialog open can log out directly.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        Intent intent = new Intent(mActivity.getApplicationContext(), AttendanceDashboardActivity.class);
        // Clearing the activities above the dashboard
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        // overridePendingTransition has to come right after startActivity to apply the slide
        // animation to this transition.
        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Same shape as internetErrorDialog but with the caller's message; used here for the missing
     * settings app case.
     */
    public void generalDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK",
                        (dialog, id) -> {
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each date helper builds a fresh SimpleDateFormat per call and formats in the device's
     * default time zone, except getWeek and getDateOneYearBefore, which use UTC.
     */
    public String getTodayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    public String getTodayDateServer() {
        // The time part is quoted literal text, so the result is always today's date followed by
        // T00:00:00, whatever the current hour.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Calendar.add rolls across month and year ends, so the first of a month yields the last day
     * of the month before; the time is again the literal midnight.
     */
    public String getPreviousDay() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        Date date = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
        return dateFormat.format(date);
    }

    /**
     * Reads the 24-hour field, so the value runs from 0 to 23.
     */
    public int getHoursOfDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Subtracts eight hours, then drops the time through the literal 00:00:00; at 05:00 the result
     * carries yesterday's date, at 09:00 it carries today's, because 09:00 minus eight is 01:00
     * today.
     */
    public String getEightHoursMins() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, -8);
        Date date = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
        return dateFormat.format(date);
    }

    public String getCurrentMonth() {
        // Zero-padded two-digit month, so March gives 03.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    public String getCurrentYear() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    public String getCurrentHour() {
        // HH is the 24-hour field, so three in the afternoon gives 15.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    public String getCurrentHourMint() {
        // Hours and minutes only, both zero-padded, such as 09:05.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Same day as getPreviousDay but in the plain yyyy-MM-dd form with no time part.
     */
    public String getYesterdayDate() {
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return df.format(cal.getTime());
    }

    /**
     * Plain yyyy-MM-dd with no time, used as the upper bound of the query in
     * deleteTwoDaysOlderRecords.
     */
    public String getDateTwoDaysBefore() {
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -2);
        return df.format(cal.getTime());
    }

    /**
     * Plain yyyy-MM-dd with no time, used as the upper bound of the query in
     * deleteTenDaysOlderRecords.
     */
    public String getDateTenDaysBefore() {
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -10);
        return df.format(cal.getTime());
    }

    /**
     * Whole hours from CheckinDate to now, both read as yyyy-MM-dd HH:mm:ss in the default zone;
     * input in any other shape throws a RuntimeException that wraps the ParseException.
     */
    public long getTotalDuration(String CheckinDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Now is formatted and parsed back so both sides are cut to whole seconds in the same way
        // before subtracting.
        String currentDatetime = simpleDateFormat.format(new Date());

        long totalHours;

        Date checkinTime = null;
        Date currentTime = null;

        try {
            checkinTime = simpleDateFormat.parse(CheckinDate);
            currentTime = simpleDateFormat.parse(currentDatetime);

        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        long elapsedMillis = currentTime.getTime() - checkinTime.getTime();
        // Integer division truncates toward zero, so 2 h 59 min gives 2, and a check-in 30 minutes
        // in the future gives 0, not -1.
        totalHours = (elapsedMillis / (1000 * 60 * 60));
        Log.d("totalHours", "" + totalHours);
        return totalHours;
    }

    /**
     * HH:mm:ss, the exact shape that setSyncAlarm parses back.
     */
    public String getTodayTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Seven days back in UTC with the formatter also in UTC, so near local midnight the date can
     * differ from what the local-zone helpers would give.
     */
    public String getWeek() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.add(Calendar.DAY_OF_MONTH, -7);
        String lastdate = df.format(cal.getTime());
        System.out.println("Date Week = " + lastdate);
        return lastdate;
    }

    public EmployeeDB getdb() {

        return employeeDB;
    }

    /**
     * Each call builds a new EmployeeDB and replaces any earlier one held by the singleton.
     */
    public void setdb(Context context) {
        employeeDB = new EmployeeDB(context);
    }

    public boolean isDeviceDBDeleteFirst(Context context) {

        SharedPreferences setting = context.getSharedPreferences(INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
        // Reads with false as the default, so a flag never written counts as not set.
        return setting.getBoolean("dBDelete", false);

    }

    public void setDeviceDBDeleteFirst(Context context, boolean value) {

        SharedPreferences setting = context.getSharedPreferences(INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("dBDelete", value);
        // commit writes synchronously before returning, so a read right after sees the new value;
        // its boolean result is not checked.
        editor.commit();
    }

    public boolean isDeviceConfigured(Context context) {

        SharedPreferences setting = context.getSharedPreferences(INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
        return setting.getBoolean("configuration", false);

    }

    public void setDeviceConfigured(Context context, boolean value) {

        SharedPreferences setting = context.getSharedPreferences(INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("configuration", value);
        editor.commit();
    }

    public boolean isOTADone(Context context) {

        SharedPreferences setting = context.getSharedPreferences(INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, unlike the other flags, so OTA counts as done until setOTADone stores
        // false.
        return setting.getBoolean("ota", true);

    }

    public void setOTADone(Context context, boolean value) {

        SharedPreferences setting = context.getSharedPreferences(INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("ota", value);
        editor.commit();
    }


    public boolean isDeviceActive(Context context) {
        // Reads the configuration key from the is_active file, so it stays independent of
        // isDeviceConfigured despite the shared key name.
        SharedPreferences setting = context.getSharedPreferences(INSTANCE.is_active, Context.MODE_PRIVATE);
        return setting.getBoolean("configuration", false);

    }

    public void setDeviceActive(Context context, boolean value) {

        SharedPreferences setting = context.getSharedPreferences(INSTANCE.is_active, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("configuration", value);
        editor.commit();
    }

    public boolean isHealthFacilityTypeBHU(Context context) {

        SharedPreferences setting = context.getSharedPreferences(INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
        return setting.getBoolean("health_facility_type", false);
    }

    public String getHFMISCode(Context context) {

        SharedPreferences setting = context.getSharedPreferences(INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when nothing was stored; this value goes out with each
        // attendance request and with the roster fetch.
        return setting.getString("HfmisCode", "");
    }

    public void setHealthFacilityTypeBHU(Context context, boolean value) {

        SharedPreferences setting = context.getSharedPreferences(INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("health_facility_type", value);
        editor.commit();
    }

    public String getHospitalId(Context context) {

        SharedPreferences setting = context.getSharedPreferences(INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no hospital id has been stored.
        return setting.getString("hospital_id", "");
    }

    public void setHospitalId(Context context, String hospital_id) {

        SharedPreferences setting = context.getSharedPreferences(INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString("hospital_id", hospital_id);
        editor.commit();
    }

    public void launchSettingsApp(Activity context) {

        // The package is checked first so the launch intent is only requested for an installed
        // app; when it is missing a dialog explains instead.
        if (isPackageInstalled("com.mobilink.settings.usersettings", context)) {
            manager = context.getPackageManager();
            context.startActivity(manager.getLaunchIntentForPackage("com.mobilink.settings.usersettings"));
        } else {
            generalDialog(context, "Custom Settings App is not installed !");
        }
    }

    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only whether NameNotFoundException is thrown matters here; the returned PackageInfo
            // is not read.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Re-arms the attendance alarm from the current time of day, always under the same id 1.
     */
    public void setSyncAlarm(Context context) {
        try {
            AttendanceAlarmReceiver alarmReceiver = new AttendanceAlarmReceiver();
            String currentTime = INSTANCE.getTodayTime();
            String sPattern = "HH:mm:ss";

            SimpleDateFormat sdf = new SimpleDateFormat(sPattern);
            // Parsing a time-only string fills in only hours, minutes and seconds, so the Calendar
            // holds the current time of day on the formatter's default date rather than on today.
            Date date = sdf.parse(currentTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // cancelAlarm runs before setAlarm with the same id, so the earlier alarm for id 1 is
            // cancelled before the new one is set.
            alarmReceiver.cancelAlarm(context, 1);
            alarmReceiver.setAlarm(context, calendar, 1);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server which data groups need syncing, keeps those flags in the single local
     * SyncDetails row, and then either starts SyncService for the flagged groups or, when nothing
     * is flagged, posts a heartbeat; every heartbeat post here is preceded by a connectivity
     * check.
     */
    public void SyncData(Context context) {

        RestManager restManager = new RestManager();

        Call<Sync> call = restManager.getSyncService(context, true).getSyncItems();
        call.enqueue(new Callback<Sync>() {
            @Override
            public void onResponse(Call<Sync> call, Response<Sync> response) {

                // Device values are read once up front so every branch below can hand them to
                // updateDeviceinfo.
                String deviceOs = CommonUtils.getAndroidOSVersionName();
                String code = CommonUtils.getApplicationVersionCode(context) + "";
                String version = CommonUtils.getApplicationVersionName(context);
                String serial = Build.SERIAL;
                String imeino = CommonUtils.getIMEINO(context);
                String imsi = CommonUtils.getSimIMSI(context);

                if (response.isSuccessful()) {

                    // body() is read only after isSuccessful; a null SyncDetails is treated the
                    // same as having nothing left to sync.
                    SyncDetails details = response.body().getSyncDetails();
                    if (details != null) {
                        RuntimeExceptionDao<SyncDetails, Integer> syncDetailsDao = DataBaseHelper
                                .getInstance(context).getSyncRuntimeExceptionDao();
                        List<SyncDetails> syncDetailsList = syncDetailsDao.queryForAll();
                        // Only the first stored row is updated, so the table keeps a single row;
                        // when it is empty, the server's object is inserted as it came.
                        if (syncDetailsList.size() > 0) {

                            SyncDetails sync = syncDetailsList.get(0);
                            sync.setEmployee(details.getEmployee());
                            sync.setHospital(details.getHospital());
                            sync.setSettings(details.getSettings());
                            sync.setUser(details.getUser());
                            sync.setRoster(details.getRoster());
                            syncDetailsDao.update(sync);

                        } else if (syncDetailsList.size() == 0) {
                            syncDetailsDao.create(details);
                        }

                        // A group counts as needing sync only when its flag is exactly 1; a flag
                        // of 2 is passed on to the service as 0.
                        boolean employee = details.getEmployee() == 1;
                        boolean hospital = details.getHospital() == 1;
                        boolean settings = details.getSettings() == 1;
                        boolean user = details.getUser() == 1;
                        boolean roster = details.getRoster() == 1;
                        // All five flags at zero means nothing is pending, so a toast and a
                        // heartbeat replace the service start.
                        if (details.getEmployee() == 0 && details.getHospital() == 0 && details.getUser() == 0 && details.getRoster() == 0 && details.getSettings() == 0) {

                            Toast toast = Toast.makeText(context, "All the data already synced !", Toast.LENGTH_SHORT);
                            toast.show();
                            if (isInternetAvailable(context)) {

                                updateDeviceinfo(context, imeino, deviceOs, version, serial, imsi, "", code, "", "", "", "");

                            }
                        } else {
                            // The booleans go back to 0 or 1 extras; with employee 1 and the rest
                            // 0 the service gets only employee set.
                            launchSyncService(context,
                                    employee ? 1 : 0, hospital ? 1 : 0, settings ? 1 : 0, user ? 1 : 0, roster ? 1 : 0);
                        }
                    } else {
                        if (isInternetAvailable(context)) {
                            updateDeviceinfo(context, imeino, deviceOs, version, serial, imsi, "", code, "", "", "", "");
                        }

                        Toast toast = Toast.makeText(context, "Data Already Synced !", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    if (isInternetAvailable(context)) {
                        updateDeviceinfo(context, imeino, deviceOs, version, serial, imsi, "", code, "", "", "", "");
                    }
                    Toast toast = Toast.makeText(context, "Syncing Error " + response.message(), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<Sync> call, Throwable t) {
                // A transport failure shows a toast but, unlike the other branches, posts no
                // heartbeat.
                Toast toast = Toast.makeText(context, "Syncing Error Something went wrong, Please try again later !", Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * The extra keys must match what SyncService reads; the settings flag goes under setting,
     * without the trailing s.
     */
    public void launchSyncService(Context context, int employee, int hospital, int settings, int user, int roster) {

        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra("employee", employee);
        intent.putExtra("hospital", hospital);
        intent.putExtra("setting", settings);
        intent.putExtra("user", user);
        intent.putExtra("roster", roster);
        context.startService(intent);
    }

    /**
     * Sends each unsynced attendance row as its own request with the given action and, on success,
     * marks it synced and prunes old rows; the roster fetch and version check at the end start in
     * every branch and do not wait for these replies.
     */
    public void onAttendanceSync(String action, Context context, SharedPrefSettingsUtil sharedPrefSettingsUtil) {
        RestManager restManager = new RestManager();
        RuntimeExceptionDao<AttendanceDetails, Integer> runTimeExecptionAttendanceDao = DataBaseHelper
                .getInstance(context).getAttendanceDetailRuntimeExceptionDao();
        List<AttendanceDetails> attendancedetails = runTimeExecptionAttendanceDao.queryForAll();

        List<AttendanceDetails> aListForSyncComplete = new ArrayList<>();
        if (attendancedetails.size() > 0) {

            for (AttendanceDetails details : attendancedetails) {

                // Rows that already have a time out are sent as they are; open rows first go
                // through the time-in handling below.
                if (!details.isSynced()) {

                    if (!details.getTimeOut().isEmpty()) {
                        aListForSyncComplete.add(details);
                    } else {
                        // A bare HH:mm:ss check-in time gets today's date in front of it
                        if (details.getTimeIn().toString().trim().length() == 8) {
                            String stringTimeIN = INSTANCE.getTodayDate().toString().trim();
                            // A time in of 08:15:00 becomes today's yyyy-MM-dd, a space, then
                            // 08:15:00, 19 characters; the row is saved now, so the change stays
                            // even if the request later fails.
                            details.setTimeIn(stringTimeIN + " " + details.getTimeIn().toString().trim());
                            runTimeExecptionAttendanceDao.update(details);
                            aListForSyncComplete.add(details);
                        } else if (details.getTimeIn().trim().toString().length() == 19) {
                            aListForSyncComplete.add(details);
                        } else {
                            aListForSyncComplete.add(details);
                        }
                    }
                }
            }

            Gson gson = new Gson();
            String attendanceJson = "{\"attendance\": " + gson.toJson(aListForSyncComplete).toString().trim() + "}";

            if (aListForSyncComplete.size() > 0) {

                for (int i = 0; i < aListForSyncComplete.size(); i++) {

                    // Held in a final local so each callback marks the row it actually sent, not
                    // whatever index the loop has reached by the time the reply arrives.
                    final AttendanceDetails sent = aListForSyncComplete.get(i);
                    Call<AttandanceResponse> call = restManager.getmEmployeeService(context, true)
                            .CheckInCheckout(aListForSyncComplete.get(i).getProfileId(), aListForSyncComplete.get(i).getTimeIn(),
                            aListForSyncComplete.get(i).getTimeOut(), getHFMISCode(context), action);
                    call.enqueue(new Callback<AttandanceResponse>() {
                        @Override
                        public void onResponse(Call<AttandanceResponse> call, Response<AttandanceResponse> response) {
                            if (response.isSuccessful()) {
                                // Only a successful reply marks the row; any other outcome leaves
                                // it unsynced so the next call sends it again.
                                sent.setSynced(true);
                                runTimeExecptionAttendanceDao.update(sent);
                                // Two-day pruning runs first and removes only synced rows; the
                                // ten-day pruning that follows removes rows in its range whatever
                                // their state.
                                deleteTwoDaysOlderRecords(runTimeExecptionAttendanceDao);
                                deleteTenDaysOlderRecords(runTimeExecptionAttendanceDao);

                                Toast toast = Toast.makeText(context, "Attendance data successfully synced !", Toast.LENGTH_SHORT);
                                toast.show();

                            } else {
                                // Refused requests still run the ten-day pruning, so an unsynced
                                // row older than ten days is deleted even though the server never
                                // accepted it.
                                deleteTenDaysOlderRecords(runTimeExecptionAttendanceDao);
                                String error = response.message();
                                Toast toast = Toast.makeText(context, error, Toast.LENGTH_SHORT);
                                toast.show();

                            }

                        }

                        @Override
                        public void onFailure(Call<AttandanceResponse> call, Throwable t) {
                            // Failures run the same ten-day pruning as refusals before showing the
                            // toast.
                            deleteTenDaysOlderRecords(runTimeExecptionAttendanceDao);
                            Toast toast = Toast.makeText(context, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    });
                }
            }
        } else {
            if (INSTANCE.isInternetAvailable(context)) {
                INSTANCE.isDeviceConfigured(context);
            } else {
                // Reached only when the table is empty and there is no connection.
                Toast toast = Toast.makeText(context, "Please connect to the internet to refresh your data", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        // Runs on every call, right after the requests are queued and before any of their replies
        // is handled.
        RosterServices.getDutyRoaster(context, getHFMISCode(context), sharedPrefSettingsUtil);
        // The version check also runs on every call, after the roster fetch has been started.
        PerformForceOTA(context);

    }

    /**
     * Deletes the matching rows one at a time after querying them; the range runs from a
     * one-year-ago timestamp to a two-days-ago date, and SQL BETWEEN includes both ends.
     */
    private void deleteTwoDaysOlderRecords(RuntimeExceptionDao<AttendanceDetails, Integer> attendanceDao) {
        List<AttendanceDetails> oldRecords = new ArrayList<>();
        QueryBuilder<AttendanceDetails, Integer> queryBuilder = attendanceDao.queryBuilder();

        Where<AttendanceDetails, Integer> where = queryBuilder.where();
        try {
            // Only records already synced go; a refused one stays for the next sync.
            where.between("attendanceDate", getDateOneYearBefore(), getDateTwoDaysBefore()).and().eq("isSynced", true);

            // An SQLException from preparing or running the query is only printed, so that call
            // deletes nothing.
            oldRecords = attendanceDao.query(queryBuilder.prepare());
            if (oldRecords.size() > 0) {
                for (AttendanceDetails details : oldRecords) {
                    attendanceDao.delete(details);
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void deleteTenDaysOlderRecords(RuntimeExceptionDao<AttendanceDetails, Integer> attendanceDao) {
        List<AttendanceDetails> oldRecords = new ArrayList<>();
        QueryBuilder<AttendanceDetails, Integer> queryBuilder = attendanceDao.queryBuilder();
        Where<AttendanceDetails, Integer> where = queryBuilder.where();
        try {
            where.between("attendanceDate", getDateOneYearBefore(), getDateTenDaysBefore());

            oldRecords = attendanceDao.query(queryBuilder.prepare());
            if (oldRecords.size() > 0) {
                for (AttendanceDetails details : oldRecords) {
                    attendanceDao.delete(details);
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getDateOneYearBefore() {
        // Lower bound for both pruning queries; it is built in UTC, while the upper bounds use the
        // device's own zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.add(Calendar.YEAR, -1);

        return df.format(cal.getTime());
    }

    /**
     * Posts a device heartbeat; on success it goes on to fetch and apply the server time, and on
     * an expired token it asks Networking to refresh using the saved user and password. Callers
     * here pass empty strings for the API level, network codes and the last two values.
     */
    private void updateDeviceinfo(final Context context, final String imeino, final String androidversion, final String applicationversion, final String serialnumber, final String imsi, final String androidapis, String applicationcode, String mnccode, String mcccode, String mtkVersion, String tamperDetection) {

        RestManager restManager = new RestManager();

        Call<Device> call = restManager.getDeviceinfoService(context, true)
                .updateDeviceInfo(imeino, androidversion, applicationversion, serialnumber, imsi, androidapis, applicationcode, mnccode, mcccode, mtkVersion, tamperDetection);
        try {
            call.enqueue(new Callback<Device>() {
                @Override
                public void onResponse(Call<Device> call, Response<Device> response) {

                    if (response.isSuccessful()) {

                        Toast toast = Toast.makeText(context, "Device Heartbeat Successfully Updated !", Toast.LENGTH_SHORT);
                        toast.show();
                        // Clock correction is chained here, so it happens only after a successful
                        // heartbeat.
                        setCurrentDateTime(context);
                    } else {
                        // Branches on the text of the HTTP status message, so a reply whose
                        // wording differs from these two phrases falls through to the generic
                        // toast.
                        if (response.message().contains("Token has expired")) {
                            String IMEI = INSTANCE.getIMEI(context);
                            // Credentials come from preferences under the keys user and password
                            // and are passed straight to the refresh call.
                            String User_Id = new SharedPrefSettingsUtil().getSharedPrefValue(context, "user");
                            String Password = new SharedPrefSettingsUtil().getSharedPrefValue(context, "password");

                            Networking.refreshToken(context, User_Id, Password, IMEI, false);
                            Toast toast = Toast.makeText(context, "Token has expired", Toast.LENGTH_SHORT);
                            toast.show();

                        } else if (response.message().contains("This device is marked inactive.")) {
                            Toast toast = Toast.makeText(context, "This device is marked inactive.", Toast.LENGTH_SHORT);
                            toast.show();
                        } else {

                            Toast toast = Toast.makeText(context, "Something went wrong, Please try again later ! " + response.message(), Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    }

                }

                @Override
                public void onFailure(Call<Device> call, Throwable t) {

                    Toast toast = Toast.makeText(context, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT);
                    toast.show();

                }
            });
        } catch (Exception ex) {

            ex.getMessage();
        }
    }

    /**
     * Returns 0 when the package is not installed; GET_SIGNATURES only widens what the lookup
     * fetches, and the signatures are not read.
     */
    public int getAppVersionCode(Context context, String packgeName) {
        int code = 0;
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(packgeName, PackageManager.GET_SIGNATURES);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    public String getAppVersionName(Context context, String packgeName) {

        // Falls back to 1.0.0 when the package is not installed.
        String code = "1.0.0";
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(packgeName, PackageManager.GET_SIGNATURES);
            code = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Fetches the server's current time and applies it to the device clock through
     * changeSystemTime.
     */
    private void setCurrentDateTime(final Context context) {
        try {
            RestManager restManager = new RestManager();

            Call<ForceOTADetails> call = restManager.getDeviceinfoService(context, true).getCurrentDateTime();
            call.enqueue(new Callback<ForceOTADetails>() {
                @Override
                public void onResponse(Call<ForceOTADetails> call, Response<ForceOTADetails> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Expects current_date_time as yyyy-MM-dd HH:mm:ss; a value with no
                            // space or too few parts throws an index exception, which the catch
                            // swallows, leaving the clock unchanged.
                            String[] dateTimeParts = response.body().getCurrent_date_time().split(" ");
                            String date = dateTimeParts[0];
                            String timeHHMMSS = dateTimeParts[1];

                            String[] dateParts = date.split("-");
                            String yyyy = dateParts[0];
                            String MM = dateParts[1];
                            String dd = dateParts[2];

                            // Time 14:05:09 splits into HH 14, mm 05 and ss 09, kept as text with
                            // their padding.
                            String[] timeParts = timeHHMMSS.split(":");
                            String HH = timeParts[0];
                            String mm = timeParts[1];
                            String ss = timeParts[2];

                            // Every part is still a string here; changeSystemTime rejects any part
                            // that is not all digits before it touches the shell.
                            changeSystemTime(yyyy, MM, dd, HH, mm, ss);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    } else {
                        Toast toast = Toast.makeText(context, "System date correction error !", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }

                @Override
                public void onFailure(Call<ForceOTADetails> call, Throwable t) {
                    Toast toast = Toast.makeText(context, "System date correction error !", Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Asks the server for the published app version and, when it differs from the version string
     * written here, starts the download through uninstallApp; the match is exact text, so 1.2.70
     * counts as different from 1.2.7.
     */
    private void PerformForceOTA(final Context context) {
        try {
            RestManager restManager = new RestManager();
            String url = "https://apps.example/api/AppStatus/GetAppSettings?Name=BAS(DHQ-THQ)-HISDU";

            Call<AppVersionModel> call = restManager.getDeviceinfoService(context, true).checkAppVersion(ELRORAConstants.server(url));
            call.enqueue(new Callback<AppVersionModel>() {
                @Override
                public void onResponse(Call<AppVersionModel> call, retrofit2.Response<AppVersionModel> response) {
                    if (response.isSuccessful()) {
                        String version = response.body().getGetAppStatus().getAppVersion();
                        if (!version.equals("1.2.7")) {
                            // The download only starts with a connection; otherwise the user sees
                            // the network alert and the check waits for the next sync.
                            if (INSTANCE.isInternetAvailable(context)) {
                                uninstallApp(context);
                            } else {
                                internetErrorDialog(context);
                            }
                        }
                    } else {
                        Toast toast = Toast.makeText(context, "System update error !", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }

                @Override
                public void onFailure(Call<AppVersionModel> call, Throwable t) {
                    Toast toast = Toast.makeText(context, "System update error !", Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Reports OTA completion to the server under this device's IMEI and stores the ota flag only
     * when the status code is exactly 200.
     */
    private void PerformForceOTADone(final Context context) {
        try {
            RestManager restManager = new RestManager();
            restManager.getDeviceinfoService(context, true).forceOtaDone(INSTANCE.getIMEI(context)).enqueue(new Callback<ForceOTADetails>() {
                @Override
                public void onResponse(Call<ForceOTADetails> call, retrofit2.Response<ForceOTADetails> response) {
                    if (response.isSuccessful()) {
                        int code = response.code();
                        // isSuccessful already accepts any 2xx, so this narrows it further; a 204
                        // reply leaves the flag unchanged.
                        if (code == 200) {
                            INSTANCE.setOTADone(context, true);
                        }
                    } else {
                        Toast toast = Toast.makeText(context, "System update error !", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }

                @Override
                public void onFailure(Call<ForceOTADetails> call, Throwable t) {
                    Toast toast = Toast.makeText(context, "System update error !", Toast.LENGTH_SHORT);
                    toast.show();
                }
            });

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    private void uninstallApp(Context context) {
        // The address is passed through ELRORAConstants.server and handed to
        // UpdateForce.checkUpdate; the toast appears as soon as that call returns.
        String appUrl = "https://apps.example/Home/DownloadAttachment/105";
        UpdateForce.checkUpdate(context, ELRORAConstants.server(appUrl));

        Toast toast = Toast.makeText(context, "Downloading start", Toast.LENGTH_SHORT);
        toast.show();
    }

    // Sets the device clock through a root shell
    private void changeSystemTime(final String mYear, final String mMonth, final String mDay, final String mHour, final String mMinutes, final String mSeconds) {
        DataOutputStream os;
        // Each part must be digits only because the values are joined into a shell command; a null
        // or a part such as 1a ends here with a log line.
        if (!isNumeric(mYear) || !isNumeric(mMonth) || !isNumeric(mDay)
                || !isNumeric(mHour) || !isNumeric(mMinutes) || !isNumeric(mSeconds)) {
            Log.e("command", "Invalid date/time value");
            return;
        }
        try {
            Process process =
                    Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            // Builds date -s YYYYMMDD.HHmmss, so 14, 05 and 09 become .140509; parts are joined
            // with no padding, so each must already have its full width.
            String command = "date -s " + mYear.trim() + mMonth.trim() + mDay.trim() + "." + mHour.trim() + mMinutes.trim() + mSeconds.trim() + "\n";
            Log.e("command", command);
            os.writeBytes(command);
            os.flush();
            // exit closes the su shell; without it the shell would keep reading input and waitFor
            // would not return.
            os.writeBytes("exit\n");
            os.flush();
            // Blocks the calling thread until the shell ends; Retrofit on Android delivers
            // callbacks on the main thread, so this wait runs there.
            process.waitFor();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isNumeric(String value) {
        // Trims before matching, so " 07 " passes; an empty string fails because + needs at least
        // one digit.
        return value != null && value.trim().matches("[0-9]+");
    }

    public void deleteExtraFileDirectories() {
        // Both folders sit at the root of external storage and are removed with all of their
        // contents.
        File DirMtkLog = new File(Environment.getExternalStorageDirectory(), "mtklog");
        File DirServerApk = new File(Environment.getExternalStorageDirectory(), "ServerApks");
        INSTANCE.deleteRecursive(DirMtkLog);
        INSTANCE.deleteRecursive(DirServerApk);

    }


    /**
     * Depth-first, so children go before their parent, since File.delete fails on a non-empty
     * directory; a missing path gives isDirectory false and a delete that does nothing.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        fileOrDirectory.delete();
    }

}
