/*
 * Runs the attendance dashboard screen. It shows the date, the name stored under hfmisName and the
 * last sync time. Time In and Time Out taps load enrolled fingerprint templates from the local
 * database and open BiometricActivity; other buttons open admin login, open employee registration
 * or start a manual sync. Resources come in pairs: the wake lock and the sync-time receiver last
 * from onCreate to onDestroy, while the "syncComplete" receiver and button clickability switch in
 * onResume and onPause. Each user interaction restarts a one-second handler callback that restores
 * brightness and arms a 60-second Timer, which then dims the screen; onStop cancels both and
 * restores brightness.
 */
package com.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZALBEZA.AdcelLibrary;
import com.futronictech.SDKHelper.FtrIdentifyRecord;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.DeviceInfo;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.Sync;
import com.elrora.model.SyncDetails;
import com.elrora.model.TimeSettings;
import com.elrora.model.TimeSettingsDetails;
import com.elrora.network.Networking;
import com.elrora.scheduler.AttendanceAlarmReceiver;
import com.elrora.utils.Constants;
import com.elrora.utils.GlobalClass;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the click listener for all five controls wired in initView, so onClick tells
 * them apart by view id.
 */
public class AttendanceDashboardActivity extends Activity implements View.OnClickListener {


    private static final String TAG = "Attendance Dash Board";
    static InputStream is;
    ProgressDialog mProgress;

    private TextView app_version,hfname,tvDate,last_sync;
    private LinearLayout cbTimeIn;
    private LinearLayout cbTimeOut;
    private Button btnAdminLogin;
    private Button btnSync;
    private Button register_user;
    private RestManager restManager;
    /**
     * Local broadcast action whose "sync_time" extra mBroadcastReceiver copies into last_sync; a
     * sender must use this exact string for the label to change.
     */
    public static final String ACTION_DateTime_UPDATED = "com.example.app.ACTION_SYNTIIME_UPDATED";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private BroadcastReceiver mBroadcastReceiver;
    Context context;
    String deviceInfo = "";

    /**
     * Compared case-insensitively with the device info string read from GlobalClass; only on a
     * match do openHM701 and closeHM701 call into AdcelLibrary.
     */
    private static String MODEL_HM71 = "Econnect_Veritab";
    int REQUEST_CODE_ALL_EMPLOYEE = 1;

    // Idle delay before the screen brightness timer is started
    public static final long DISCONNECT_TIMEOUT = 1000L;


    Timer myTimer;
    SharedPrefSettingsUtil prefSettingsUtil;
    AttendanceAlarmReceiver alarm = new AttendanceAlarmReceiver();
    //touch track
    private Handler disconnectHandler = new Handler() {
        // handleMessage is empty; the handler is used only to post and remove disconnectCallback
        // on the thread that built the activity.
        public void handleMessage(Message msg) {
        }
    };


    /**
     * Runs DISCONNECT_TIMEOUT after the last interaction; because callDefaultTimer cancels any
     * earlier Timer first, repeated firings leave at most one dimming timer pending.
     */
    private Runnable disconnectCallback = new Runnable() {
        @Override
        public void run() {
            // Restore brightness and start the dimming timer
            ScreenBrightness(90, AttendanceDashboardActivity.this);
            callDefaultTimer(60);
        }
    };
    /**
     * Acquired in onCreate and released in onDestroy; SCREEN_DIM_WAKE_LOCK lets the screen dim but
     * keeps it on while held.
     */
    protected PowerManager.WakeLock mWakeLock;

    /**
     * onCreate method
     *
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_dashboard);
        context = getApplicationContext();
        prefSettingsUtil = new SharedPrefSettingsUtil();

        initView();

        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
        // Acquired without a timeout, so the lock stays held until onDestroy releases it.
        mWakeLock.acquire();

        // Built here but registered only in onResume for the "syncComplete" action and
        // unregistered in onPause, so sync completions are acted on only while the screen is in
        // the foreground.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // setSyncedAPI runs only when the first SyncDetails row has every counter at zero
                // and the device is configured; otherwise the broadcast is ignored.
                if (checkIfSynced() && ELRORAApplication.INSTANCE.isDeviceConfigured(AttendanceDashboardActivity.this)) {
                    setSyncedAPI();
                }


            }


        };


        String hfmisCode = ELRORAApplication.INSTANCE.getHFMISCode(context);

        Log.d("HFMISCODE", hfmisCode);

        ELRORAApplication.INSTANCE.setSyncAlarm(this);
        // Registered for the whole life of the activity, unlike mRegistrationBroadcastReceiver, so
        // last_sync still updates while the screen is paused.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                try {
                    if (intent.getAction().equals(ACTION_DateTime_UPDATED)) {
                        String sync_time = intent.getStringExtra("sync_time");
                        last_sync.setText(sync_time);

                    }
                } catch (Exception ex) {
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(ACTION_DateTime_UPDATED);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);

    }


    /**
     * Initialization of View elements
     */

    private void initView() {

        // The application context is cast to GlobalClass to read the device model string that
        // openHM701 and closeHM701 compare with MODEL_HM71.
        deviceInfo = ((GlobalClass) getApplicationContext()).getDevice_info();
        // closeHM701 compares deviceInfo, so the assignment above must come before this call.
        closeHM701();

        cbTimeIn = (LinearLayout) findViewById(R.id.iv_time_in);
        cbTimeOut = (LinearLayout) findViewById(R.id.iv_time_out);
        btnAdminLogin = (Button) findViewById(R.id.btn_admin_login);
        btnSync = (Button) findViewById(R.id.btn_sync);
        register_user = (Button) findViewById(R.id.register_user);
        tvDate = (TextView) findViewById(R.id.tv_date);
        hfname = (TextView) findViewById(R.id.hfname);
        app_version = (TextView) findViewById(R.id.app_version);
        last_sync = (TextView) findViewById(R.id.last_sync);


        // All five controls share this activity as listener; onClick branches on their ids.
        cbTimeIn.setOnClickListener(this);
        cbTimeOut.setOnClickListener(this);
        btnAdminLogin.setOnClickListener(this);
        btnSync.setOnClickListener(this);
        register_user.setOnClickListener(this);
        setDate();
        app_version.setText("1.2.7");
        hfname.setText(prefSettingsUtil.getSharedPrefValue(this, "hfmisName"));

        // Shows the stored sync time at start; later changes arrive through
        // ACTION_DateTime_UPDATED broadcasts.
        last_sync.setText(prefSettingsUtil.getSharedPrefValue(context, "LAST_SYNC"));
    }

    /**
     * Set current date
     */
    private void setDate() {

        // The pattern gives a two-digit day, short month, short weekday and four-digit year, using
        // the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, EEE yyyy");
        String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());

        tvDate.setText(currentDateTimeString);
    }

    /**
     * Tells the server the device has finished syncing; success, an HTTP error and a network
     * failure each produce only a toast, and nothing is retried.
     */
    private void setSyncedAPI() {

        restManager = new RestManager();
        restManager.getSyncService(AttendanceDashboardActivity.this, true).setSynced().enqueue(new Callback<Sync>() {
            @Override
            public void onResponse(Call<Sync> call, Response<Sync> response) {


                if (response.isSuccessful()) {
                    Toast.makeText(AttendanceDashboardActivity.this, "Everything is synced successfully !", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(AttendanceDashboardActivity.this, "Syncing Error " + response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Sync> call, Throwable t) {
                Toast.makeText(AttendanceDashboardActivity.this, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reads all SyncDetails rows but inspects only the first. It returns true when that row's
     * employee, settings, user, roster and hospital values are all zero, and false when the table
     * is empty or any value is non-zero. For example, a first row with roster 3 and the rest zero
     * gives false.
     */
    private boolean checkIfSynced() {

        List<SyncDetails> details;

        details = DataBaseHelper.getInstance(context).getSyncRuntimeExceptionDao().queryForAll();

        if (details.size() > 0 && details.get(0).getEmployee() == 0 && details.get(0).getSettings() == 0 && details.get(0).getUser() == 0 && details.get(0).getRoster() == 0 && details.get(0).getHospital() == 0) {

            return true;

        } else {
            return false;
        }

    }


    /**
     * Fetches time settings and upserts them by id. When no local row has the returned id, the
     * object is created as is. Otherwise the first matching row gets every shift, margin,
     * working-hours, leave and timestamp field copied over trimmed, then is updated.
     */
    private void TimeSettings() {

        restManager = new RestManager();

        restManager.getmTimeSettinsService(AttendanceDashboardActivity.this, false).getTimeSettings().enqueue(new Callback<TimeSettings>() {
            @Override
            public void onResponse(Call<TimeSettings> call, Response<TimeSettings> response) {

                if (response.isSuccessful()) {
                    // A successful response whose message contains the synced-device text is not
                    // stored.
                    if (!response.message().contains("This device is synced")) {
                        TimeSettingsDetails mTimeSettingsDetails = response.body().getTimeSettingDetails();


                        if (mTimeSettingsDetails != null) {
                            // Create an object of time Setting Table

                            RuntimeExceptionDao<TimeSettingsDetails, Integer> mTimeSettingsRuntimeDao;

                            mTimeSettingsRuntimeDao = DataBaseHelper.getInstance(context).getTimeSettingsDetailsRuntimeExceptionDao();

                            List<TimeSettingsDetails> mTimeSettingsList;

                            mTimeSettingsList = mTimeSettingsRuntimeDao.queryForEq("id", mTimeSettingsDetails.getId());

                            if (mTimeSettingsList.size() == 0) {

                                mTimeSettingsRuntimeDao.create(mTimeSettingsDetails);

                            } else {

                                if (mTimeSettingsList.size() > 0) {
                                    TimeSettingsDetails details = mTimeSettingsList.get(0);
                                    // toString is called on every copied field, so each must be
                                    // non-null in the response for the update to complete.
                                    details.setmShiftStart(mTimeSettingsDetails.getmShiftStart().toString().trim());
                                    details.setmShiftEnd(mTimeSettingsDetails.getmShiftEnd().toString().trim());
                                    details.seteShiftStart(mTimeSettingsDetails.geteShiftStart().toString().trim());
                                    details.seteShiftEnd(mTimeSettingsDetails.geteShiftEnd().toString().trim());
                                    details.setnShiftStart(mTimeSettingsDetails.getnShiftStart().toString().trim());
                                    details.setnShiftEnd(mTimeSettingsDetails.getnShiftEnd().toString().trim());
                                    details.setMarginToLate(mTimeSettingsDetails.getMarginToLate().toString().trim());
                                    details.setMarginToAbsent(mTimeSettingsDetails.getMarginToAbsent().toString().trim());
                                    details.setMinWorkingHrs(mTimeSettingsDetails.getMinWorkingHrs().toString().trim());
                                    details.setAllowedLeaves(mTimeSettingsDetails.getAllowedLeaves().toString().trim());
                                    details.setCreatedAt(mTimeSettingsDetails.getCreatedAt().toString().trim());
                                    details.setUpdatedAt(mTimeSettingsDetails.getUpdatedAt().toString().trim());
                                    mTimeSettingsRuntimeDao.update(details);

                                }

                            }
                        }
                    }
                } else {

                    String m = response.message();

                }
            }

            @Override
            public void onFailure(Call<TimeSettings> call, Throwable t) {
            }
        });


    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never leaves this screen and only shows the
        // toast.
        Toast.makeText(this, "Back Button Blocked By Biometric System", Toast.LENGTH_SHORT).show();

    }

    /**
     * onPause Method
     */
    @Override
    protected void onPause() {

        // While paused these three controls ignore taps; onResume makes them clickable again.
        btnAdminLogin.setClickable(false);
        cbTimeIn.setClickable(false);
        cbTimeOut.setClickable(false);
        // Pairs with the registration in onResume, so the receiver is registered once per
        // foreground period.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);


        super.onPause();
    }

    /**
     * Loads enrolled fingerprints and starts biometric identification
     *
     * @param processType
     */
    public void dialogAttendanceStatus(String processType) {

        // Goes through openHM701 before loading templates; AdcelLibrary.openVoltage is reached
        // only on the MODEL_HM71 device, and initView calls the closing counterpart when the
        // screen is created.
        openHM701();

        // Each call makes its own MediaPlayer, which the completion listener releases once the
        // beep ends.
        MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
        beep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        beep.start();

        GlobalClass globalClass = (GlobalClass) getApplicationContext();
        globalClass.getDevice_info();

        List<EmployeeDetails> mEmployeeDetails;
        mEmployeeDetails = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao().queryForAll();
        ArrayList<FtrIdentifyRecord> listFtrIdentifyRecord = new ArrayList<>();
        // Only employees with a non-empty fingerImpression become records. The key is the bytes of
        // their CNIC string and the template comes from getFingerImpression2 when that is
        // non-null. For example, three employees with one lacking fingerImpression give a
        // two-record array.
        for (int counter = 0; counter < mEmployeeDetails.size(); counter++) {
            if (mEmployeeDetails.get(counter).fingerImpression != null && !mEmployeeDetails.get(counter).fingerImpression.isEmpty()) {
                FtrIdentifyRecord record = new FtrIdentifyRecord();
                record.m_KeyValue = mEmployeeDetails.get(counter).getCnic().getBytes();
                if (mEmployeeDetails.get(counter).getFingerImpression2() != null)
                    record.m_Template = mEmployeeDetails.get(counter).getFingerImpression2();
                listFtrIdentifyRecord.add(record);
            }

        }
        FtrIdentifyRecord[] fingerprints = new FtrIdentifyRecord[listFtrIdentifyRecord.size()];
        listFtrIdentifyRecord.toArray(fingerprints);
        // The records travel through the static Constants.fingerprints rather than an intent
        // extra, and each call replaces the previous array.
        Constants.fingerprints = fingerprints;

        Intent mIntent = new Intent(AttendanceDashboardActivity.this, BiometricActivity.class);
        mIntent.putExtra("OPERATION", 2);
        mIntent.putExtra("FINGER_INDEX", 1);
        // PROCESS_TYPE carries "TimeIn" or "TimeOut" as chosen in onClick.
        mIntent.putExtra("PROCESS_TYPE", processType);
        startActivityForResult(mIntent, 1);


    }

    /**
     * onResume Method
     */
    @Override
    protected void onResume() {
        btnAdminLogin.setClickable(true);
        cbTimeIn.setClickable(true);
        cbTimeOut.setClickable(true);
        // Registering here and unregistering in onPause keeps the sync-completion handling tied to
        // the visible screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("syncComplete"));
        super.onResume();
        // Starts the idle countdown on return, so brightness restore and later dimming happen even
        // before the first touch.
        resetDisconnectTimer();

    }

    /**
     * Display PopUp to configure device for the first time
     */
    public void configurationPopUp() {

        LayoutInflater inflater = getLayoutInflater();
        final View logoutHeader = inflater.inflate(R.layout.logout_header_layout, null);

        TextView headerTile = (TextView) logoutHeader.findViewById(R.id.tv_header_title);
        headerTile.setText("Device Configuration Alert !");


        View configLayout = inflater.inflate(R.layout.configuration_body_layout, null);

        TextView noConfigMessage = (TextView) configLayout.findViewById(R.id.tv_no_config_message);
        noConfigMessage.setText("Please configure device first to make it use-able !\nYour IMEI is : " + ELRORAApplication.INSTANCE.getIMEI(this));


        final Button configureDevice = (Button) configLayout.findViewById(R.id.btn_configure);
        final Button cancelConfiguration = (Button) configLayout.findViewById(R.id.btn_cancel);

        final AlertDialog.Builder logoutDialog = new AlertDialog.Builder(this);
        logoutDialog.setCustomTitle(logoutHeader);
        logoutDialog.setView(configLayout);
        logoutDialog.setCancelable(true);
        final AlertDialog alert = logoutDialog.create();
        alert.show();

        configureDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (ELRORAApplication.INSTANCE.isInternetAvailable(AttendanceDashboardActivity.this)) {

                    configureDevice();
                    alert.dismiss();

                } else {

                    ELRORAApplication.INSTANCE.generalDialog(AttendanceDashboardActivity.this, "Please connect to the internet to refresh your data");
                    alert.dismiss();

                }


            }
        });

        cancelConfiguration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alert.dismiss();
            }
        });

    }

    /**
     * configure device for the first time
     *
     * @return always true
     */

    private boolean configureDevice() {

        String IMEI;

        IMEI = ELRORAApplication.INSTANCE.getIMEI(this);
        DeviceInfo device = new DeviceInfo(ELRORAApplication.INSTANCE.getAndroidVersion(this),
                ELRORAApplication.INSTANCE.getApplicationVersion(this),
                ELRORAApplication.INSTANCE.getDeviceSerialNumber(this),
                IMEI,
                ELRORAApplication.INSTANCE.getIMSI(this),
                "",
                "",
                ELRORAApplication.INSTANCE.getApplicationVersion(this),
                "",
                "",
                "",
                "",
                "First Time Configuration"
        );

        if (!IMEI.isEmpty()) {
            // The login name is the IMEI with a fixed suffix appended, the same form the Sync
            // button passes to refreshToken.
            Networking.loginAPIService(this, IMEI + "thq.haroonabad", "PASSWORD_PLACEHOLDER", IMEI, device);

        } else {

            ELRORAApplication.INSTANCE.generalDialog(this, "No IMEI Number Found!");
        }
        return true;


    }

    /**
     * Set click events
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Time In, Time Out and Sync first require isDeviceActive; admin login and employee
        // registration open their screens without that check.
        switch (v.getId()) {

            case R.id.iv_time_in:

                if (ELRORAApplication.INSTANCE.isDeviceActive(this)) {
                    dialogAttendanceStatus("TimeIn");
                } else {
                    ELRORAApplication.INSTANCE.generalDialog(this, "This device is marked inactive.");
                }

                break;
            case R.id.iv_time_out:

                if (ELRORAApplication.INSTANCE.isDeviceActive(this)) {
                    dialogAttendanceStatus("TimeOut");
                } else {
                    ELRORAApplication.INSTANCE.generalDialog(this, "This device is marked inactive.");
                }
                break;
            case R.id.btn_admin_login:

                Intent mAdminLoginIntent = new Intent(this, LoginActivity.class);
                // CLEAR_TOP removes activities above an existing LoginActivity in the task instead
                // of stacking another copy.
                mAdminLoginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mAdminLoginIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                break;

            case R.id.btn_sync:
                if (ELRORAApplication.INSTANCE.isDeviceActive(this)) {
                    if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {

                        String imei = ELRORAApplication.INSTANCE.getIMEI(this);

                        // A null or empty IMEI stops the sync with an Invalid IMEI dialog before
                        // any network call.
                        if (imei == null || imei.isEmpty()) {

                            ELRORAApplication.INSTANCE.generalDialog(this, "Invalid IMEI");

                        } else {
                            // The toast is shown before refreshToken is called, so it marks only
                            // the start of the request.
                            Toast.makeText(this, "Data Syncing Start", Toast.LENGTH_LONG).show();
                            Networking.refreshToken(this, imei + "thq.haroonabad", "PASSWORD_PLACEHOLDER", imei, true);

                        }
                    } else {
                        ELRORAApplication.INSTANCE.generalDialog(this, "Please connect to the internet to refresh your data");
                    }
                } else {
                    ELRORAApplication.INSTANCE.generalDialog(this, "This device is marked inactive.");
                }
                break;

            case R.id.register_user:


                Intent intent = new Intent(AttendanceDashboardActivity.this, AllEmployeeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Started for a result with REQUEST_CODE_ALL_EMPLOYEE; CLEAR_TOP reuses an
                // existing AllEmployeeActivity in the task.
                startActivityForResult(intent, REQUEST_CODE_ALL_EMPLOYEE);

                break;
        }
    }


    /**
     * onStart Lifecycle
     */
    @Override
    public void onStart() {
        super.onStart();


    }


    @Override
    public void onUserInteraction() {
        //stop disconnect timer and start it again
        resetDisconnectTimer();
    }


    @Override
    public void onStop() {
        super.onStop();

        //prevent the disconnect runnable from firing
        stopDisconnectTimer();

        // Cancels the pending dimming Timer too, so neither the handler callback nor the Timer
        // changes brightness while hidden; brightness is then set back to 90.
        cancelTimer();

        ScreenBrightness(90, context);

    }

    //reset disconnect handler
    public void resetDisconnectTimer() {
        // Removing before posting keeps at most one disconnectCallback queued, so rapid touches
        // keep pushing it 1000 ms ahead.
        disconnectHandler.removeCallbacks(disconnectCallback);
        disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
    }

    //stop disconnect handler
    public void stopDisconnectTimer() {
        disconnectHandler.removeCallbacks(disconnectCallback);
    }


    /**
     * Converts seconds to milliseconds for both delay and period; 60 becomes 60000, so dimming
     * comes one minute after the callback.
     */
    private void callDefaultTimer(int sec) {
        cancelTimer(); // clean first
        callTimer(sec * 1000, sec * 1000);
    }

    private void cancelTimer() {
        // myTimer is null before the first schedule; Timer.cancel may be repeated with no further
        // effect, so cancelling an already cancelled timer is harmless.
        if (myTimer != null)
            myTimer.cancel();
    }

    private void callTimer(long delay, long period) {

        myTimer = new Timer();
        // The task cancels its own Timer on its first run, so despite the period the screen dims
        // once per arming. It runs on the Timer's background thread, not the main thread.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                cancelTimer();
                ScreenBrightness(30, AttendanceDashboardActivity.this);

            }
        }, delay, period);
    }

    @Override
    public void onDestroy() {
        // Releases the lock taken in onCreate and drops the sync-time receiver registered there.
        mWakeLock.release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }


    /**
     * Writes the system-wide SCREEN_BRIGHTNESS setting, whose scale is 0 to 255; writing needs
     * permission to modify system settings. Any exception is logged and returned as false, and the
     * shown callers ignore the result.
     */
    boolean ScreenBrightness(int brightness, Context context) {

        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
            return true;
        } catch (Exception e) {
            Log.e("Screen Brightness", "error changing screen brightness");
            return false;
        }

    }


    public void closeHM701() {
        // Only the MODEL_HM71 device reaches AdcelLibrary; exceptions are printed and ignored so
        // the dashboard keeps running.
        if (deviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                AdcelLibrary.closeVoltage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void openHM701() {
        // Counterpart of closeHM701 with the same model check, called before each fingerprint
        // identification.
        if (deviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                AdcelLibrary.openVoltage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
