/*
 * Runs the attendance home screen: it shows the date, facility name, app version and last sync
 * time, and sends taps on the time-in, time-out, sync, admin login and register controls to other
 * screens or network calls. onCreate holds a dim-screen wake lock and registers a local receiver
 * that rewrites the last-sync label. onResume and onPause register and unregister a second
 * receiver that, on a "syncComplete" broadcast, checks the local sync table and reports completion
 * to the server. A one-second idle callback, pushed back by each user interaction, sets brightness
 * to 90 and starts a sixty-second Timer that lowers it to 30. openHM701 and closeHM701 act only
 * when the stored device info matches MODEL_HM71.
 */
package net.jaltelin.elrora.ui;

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
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ZALBEZA.AdcelLibrary;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import net.jaltelin.elrora.model.DeviceInfo;
import com.elrora.model.Sync;
import com.elrora.model.SyncDetails;
import com.elrora.model.TimeSettings;
import com.elrora.model.TimeSettingsDetails;
import net.jaltelin.elrora.network.Networking;
import net.jaltelin.elrora.scheduler.AttendanceAlarmReceiver;
import com.elrora.utils.GlobalClass;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own click listener, so every clickable view wired in initView ends up in the single
 * onClick switch.
 */
public class AttendanceDashboardActivity extends Activity implements View.OnClickListener{

    private Button register_user;
    private Button btnAdminLogin;
    private Button btnSync;
    private CheckBox cbTimeIn;
    private CheckBox cbTimeOut;
    private TextView tvDate;
    private TextView hfname;
    private TextView last_sync;
    /**
     * Action of the local broadcast handled by mBroadcastReceiver, which copies the intent's
     * "sync_time" extra into the last-sync label.
     */
    public static final String ACTION_DateTime_UPDATED = "com.example.app.ACTION_SYNTIIME_UPDATED";
    private TextView app_version;
    ProgressDialog mProgress;
    /**
     * Replaced in initView by the value from GlobalClass before closeHM701 reads it; openHM701 and
     * closeHM701 compare it to MODEL_HM71 ignoring case.
     */
    String getDeviceInfo = "";
    private static final String TAG = "Attendance Dash Board";
    protected PowerManager.WakeLock mWakeLock;

    private RestManager restManager;
    /**
     * Request code 1 passed when AllEmployeeActivity is started from the register button.
     */
    int REQUEST_CODE_ALL_EMPLOYEE = 1;

    /**
     * Holds the latest dimming Timer; callTimer replaces it and cancelTimer stops it.
     */
    Timer myTimer;
    private BroadcastReceiver mBroadcastReceiver, mRegistrationBroadcastReceiver;

    SharedPrefSettingsUtil prefSettingsUtil;
    Context context;
    /**
     * Delay handed to postDelayed in resetDisconnectTimer, so disconnectCallback runs one idle
     * second after the last interaction or resume.
     */
    public static final long DISCONNECT_TIMEOUT = (1 * 1000); // 1 sec

    private static String MODEL_HM71 ="Econnect_Veritab";

    AttendanceAlarmReceiver alarm = new AttendanceAlarmReceiver();

    static InputStream is=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_dashboard);

        // Set before initView, because initView reads the LAST_SYNC preference through this
        // context.
        context = getApplicationContext();
        prefSettingsUtil = new SharedPrefSettingsUtil();
        // Must follow setContentView, since initView looks up every view by id in that layout.
        initView();

        PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, at least dimmed, while held; it is acquired
        // without a timeout, so it stays held until onDestroy releases it.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                TAG);
        mWakeLock.acquire();

        // Only when every count in the first sync row is zero and the device is configured does it
        // send the synced acknowledgement; registration happens in onResume, so it reacts only
        // while this screen is in front.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (checkIfSynced()) {
                    if (ELRORAApplication.INSTANCE.isDeviceConfigured(AttendanceDashboardActivity.this)) {
                        setSyncedAPI();
                    }
                }
            }
        };

        ELRORAApplication.INSTANCE.setSyncAlarm(this);

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any exception, including a null action, is caught and dropped, leaving the label
                // unchanged.
                try {
                    if (intent.getAction().equals(ACTION_DateTime_UPDATED)) {
                        String sync_time = intent.getStringExtra("sync_time");
                        last_sync.setText(sync_time);
                    }
                }catch (Exception e){

                }

            }
        };
        // registering the receiver for sync time updates
        IntentFilter filter = new IntentFilter(ACTION_DateTime_UPDATED);
        // Stays registered from here until onDestroy, so the label keeps updating even while the
        // activity is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }


    private void initView() {

        // The cast succeeds only when the application class is GlobalClass; otherwise a
        // ClassCastException ends onCreate.
        GlobalClass globalVariable = (GlobalClass)getApplicationContext();
        getDeviceInfo = globalVariable.getDevice_info();
         // Runs right after getDeviceInfo is set, since closeHM701 tests that field.
         closeHM701();
        cbTimeIn=(CheckBox)findViewById(R.id.iv_time_in);
        cbTimeOut= (CheckBox) findViewById(R.id.iv_time_out);
        btnAdminLogin=(Button)findViewById(R.id.btn_admin_login);
        btnSync=(Button)findViewById(R.id.btn_sync);
        register_user=(Button)findViewById(R.id.register_user);
        tvDate=(TextView) findViewById(R.id.tv_date);
        hfname=(TextView)findViewById(R.id.hfname);
        app_version = (TextView) findViewById(R.id.app_version);
        last_sync=(TextView)findViewById(R.id.last_sync);

        cbTimeIn.setOnClickListener(this);
        cbTimeOut.setOnClickListener(this);
        btnAdminLogin.setOnClickListener(this);
        btnSync.setOnClickListener(this);
        register_user.setOnClickListener(this);
        // Needs tvDate assigned above, or setText would hit a null reference.
        setDate();
        // The version label is a fixed string, not read from the installed package.
        app_version.setText("1.2.2");

        hfname.setText(prefSettingsUtil.getSharedPrefValue(this, "hfmisName"));
        // Shows the stored last sync time at startup; later sync_time broadcasts overwrite it.
        String lastSyncTime = prefSettingsUtil.getSharedPrefValue(context,"LAST_SYNC");
        last_sync.setText(lastSyncTime);
    }

    private void setDate() {
        // Uses the default locale, so month and weekday names follow the device language; the date
        // is set only here via initView and is not refreshed while the activity stays open.
        final DateFormat df = new SimpleDateFormat("dd MMM, EEE yyyy");
        final String date = df.format(Calendar.getInstance().getTime());
        tvDate.setText(date);
    }

    /**
     * Sends the acknowledgement asynchronously; Retrofit on Android delivers callbacks on the main
     * thread, so the toasts are shown directly. A non-2xx reply shows the HTTP reason phrase, and
     * a network or parsing failure shows a generic retry message.
     */
    private void setSyncedAPI() {
        restManager = new RestManager();
        Call<Sync> getSyncData = restManager.getSyncService(this, true).setSynced();
        getSyncData.enqueue(new retrofit2.Callback<Sync>() {
            @Override
            public void onResponse(Call<Sync> call, final Response<Sync> response) {
                if (  (response.isSuccessful())) {
                    Toast.makeText(AttendanceDashboardActivity.this, "Everything is synced successfully !", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AttendanceDashboardActivity.this, "Syncing Error "+response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Sync> call, Throwable t) {
                Toast.makeText(AttendanceDashboardActivity.this, "Something went wrong, Please try again later !", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Reads only the first row from queryForAll. It returns true only when that row's employee,
     * settings, user, roster and hospital values are all zero, and false for an empty table. For
     * example, a row with roster 2 and the rest 0 returns false.
     */
    private boolean checkIfSynced() {
        RuntimeExceptionDao<SyncDetails, Integer> sDao =  DataBaseHelper.getInstance(context)
                .getSyncRuntimeExceptionDao();
        List<SyncDetails> syncList = sDao.queryForAll();
        if (syncList.size() > 0)
        {
            if ((syncList.get(0).getEmployee() == 0)
            && (syncList.get(0).getSettings() == 0)
            && (syncList.get(0).getUser() == 0)
            && (syncList.get(0).getRoster() == 0)
            && (syncList.get(0).getHospital() == 0))
            {
                return true;
            } else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
    /**
     * Fetches time settings and upserts them by id: an unknown id creates a row, and a known id
     * has its first match overwritten field by field and updated. Unsuccessful or failed calls
     * leave the database untouched.
     */
    private void TimeSettings(){

        restManager = new RestManager();
        Call<TimeSettings> getSyncData = restManager.getmTimeSettinsService(this,false).getTimeSettings();
        getSyncData.enqueue(new retrofit2.Callback<TimeSettings>() { 
            @Override
            public void onResponse(Call<TimeSettings> call, final Response<TimeSettings> response) {
                if (  (response.isSuccessful())) {
                    // Tests the HTTP reason phrase from response.message(), not the body; a phrase
                    // containing "This device is synced" skips storing.
                    if (!(response.message().contains("This device is synced")))
                    {
                        TimeSettingsDetails timeSettingsDetails = response.body().getTimeSettingDetails();

                       if (timeSettingsDetails != null) {
                           RuntimeExceptionDao<TimeSettingsDetails, Integer> tDao = DataBaseHelper.getInstance(context)
                                   .getTimeSettingsDetailsRuntimeExceptionDao();
                           List<TimeSettingsDetails> tList = tDao.queryForEq("id", timeSettingsDetails.getId());
                           if (tList.size() == 0) {
                               tDao.create(timeSettingsDetails);
                           } else {
                               if (tList.size() > 0) {
                                   TimeSettingsDetails timeSettingsDetailsLocal = tList.get(0);
                                   // Each value is stored as trimmed text, so whitespace around
                                   // server values is dropped before the update.
                                   timeSettingsDetailsLocal.setmShiftStart(timeSettingsDetails.getmShiftStart().toString().trim());
                                   timeSettingsDetailsLocal.setmShiftEnd(timeSettingsDetails.getmShiftEnd().toString().trim());
                                   timeSettingsDetailsLocal.seteShiftStart(timeSettingsDetails.geteShiftStart().toString().trim());
                                   timeSettingsDetailsLocal.seteShiftEnd(timeSettingsDetails.geteShiftEnd().toString().trim());
                                   timeSettingsDetailsLocal.setnShiftStart(timeSettingsDetails.getnShiftStart().toString().trim());
                                   timeSettingsDetailsLocal.setnShiftEnd(timeSettingsDetails.getnShiftEnd().toString().trim());
                                   timeSettingsDetailsLocal.setMarginToLate(timeSettingsDetails.getMarginToLate().toString().trim());
                                   timeSettingsDetailsLocal.setMarginToAbsent(timeSettingsDetails.getMarginToAbsent().toString().trim());
                                   timeSettingsDetailsLocal.setMinWorkingHrs(timeSettingsDetails.getMinWorkingHrs().toString().trim());
                                   timeSettingsDetailsLocal.setAllowedLeaves(timeSettingsDetails.getAllowedLeaves().toString().trim());
                                   timeSettingsDetailsLocal.setCreatedAt(timeSettingsDetails.getCreatedAt().toString().trim());
                                   timeSettingsDetailsLocal.setUpdatedAt(timeSettingsDetails.getUpdatedAt().toString().trim());
                                   tDao.update(timeSettingsDetailsLocal);
                               }
                           }

                       }

                    }


                } else {
                    response.message();
                }
            }

            @Override
            public void onFailure(Call<TimeSettings> call, Throwable t) {

            }
        });


    }


    /**
     * Does not call super, so pressing back never leaves this screen and only shows the toast.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, "Back Button Blocked By Biometric System", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        // Disables the login and both attendance controls while another screen is in front;
        // onResume re-enables them. btnSync and register_user keep their clickability.
        btnAdminLogin.setClickable(false);
        cbTimeIn.setClickable(false);
        cbTimeOut.setClickable(false);
        // Pairs with the registration in onResume, so syncComplete broadcasts received while
        // paused trigger nothing.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
    /**
     * Order is openHM701, then the beep, then AttendanceDialogActivity with "AttendanceMode" set
     * to "TimeIn" or "TimeOut" as chosen in onClick.
     */
    public  void dialogAttendanceStatus(String attendanceMode){
        openHM701();
        MediaPlayer.create(this, R.raw.beep).start();

        Intent intent = new Intent(AttendanceDashboardActivity.this, AttendanceDialogActivity.class);
        intent.putExtra("AttendanceMode",attendanceMode);
        startActivity(intent);

    }
    @Override
    protected void onResume() {
        // Clears both checkboxes so a box ticked by the tap that opened the dialog is unticked
        // again on return.
        cbTimeIn.setChecked(false);
        cbTimeOut.setChecked(false);
        btnAdminLogin.setClickable(true);
        cbTimeIn.setClickable(true);
        cbTimeOut.setClickable(true);
        LocalBroadcastManager.getInstance(this).registerReceiver((mRegistrationBroadcastReceiver),
                new IntentFilter("syncComplete"));
        super.onResume();
        // Starts the idle countdown on every resume, so brightness returns to 90 one second later
        // even without a touch.
        resetDisconnectTimer();
    }

    /**
     * Builds a dialog from custom header and body layouts showing the device IMEI. Configure runs
     * configureDevice only when internet is available and otherwise shows a connect message;
     * either way the dialog closes.
     */
    public void configurationPopUp(){

        LayoutInflater inflater= this.getLayoutInflater();
        View dialogTitleLayout= inflater.inflate(R.layout.logout_header_layout, null);
        TextView tvDialogTitle= (TextView) dialogTitleLayout.findViewById(R.id.tv_header_title);
        tvDialogTitle.setText("Device Configuration Alert !");

        View dialogLayout= inflater.inflate(R.layout.configuration_body_layout, null);

        final TextView tvMessage = (TextView) dialogLayout.findViewById(R.id.tv_no_config_message);
        tvMessage.setText("Please configure device first to make it use-able !\nYour IMEI is : "+ELRORAApplication.INSTANCE.getIMEI(this));

        Button btnConfigure= (Button) dialogLayout.findViewById(R.id.btn_configure);
        Button btnCancel= (Button) dialogLayout.findViewById(R.id.btn_cancel);

        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setCustomTitle(dialogTitleLayout);
        builder.setView(dialogLayout);
        builder.setCancelable(true);
        // Button listeners are attached after show and capture alert so each can dismiss it.
        final AlertDialog alert=builder.create();

        alert.show();

        btnConfigure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ELRORAApplication.INSTANCE.isInternetAvailable(AttendanceDashboardActivity.this)) {
                    configureDevice();
                    alert.dismiss();

                }
                else {
                    ELRORAApplication.INSTANCE.generalDialog(AttendanceDashboardActivity.this,"Please connect to the internet to refresh your data");
                    alert.dismiss();
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }
    /**
     * Builds a DeviceInfo with empty fingerprint serial, exception and location fields and "First
     * Time Configuration" as its information text, then passes it to Networking.loginAPIService
     * with a username made from the IMEI. An empty IMEI shows a dialog instead. The method returns
     * true on both paths.
     */
    private boolean configureDevice(){
        String imei = ELRORAApplication.INSTANCE.getIMEI(this);
        String finger_print_serialno= "";
        String any_exception ="";
        String exception_details = "";
        String longitude = "";
        String latitude ="";
        String information_to_Server = "First Time Configuration";

        DeviceInfo deviceInfo = new DeviceInfo(ELRORAApplication.INSTANCE.getAndroidVersion(this),
                ELRORAApplication.INSTANCE.getApplicationVersion(this),
                ELRORAApplication.INSTANCE.getDeviceSerialNumber(this),
                imei,
                ELRORAApplication.INSTANCE.getIMSI(this),
                finger_print_serialno, "",
                ELRORAApplication.INSTANCE.getApplicationVersion(this),
                any_exception,
                exception_details,
                longitude,
                latitude,
                information_to_Server
        );
        if (!imei.isEmpty()){
            // The username is the IMEI followed by "thq.sample"; the IMEI is also passed on its
            // own.
            Networking.loginAPIService(this,imei+"thq.sample","PASSWORD_PLACEHOLDER",imei,deviceInfo);
        }
        else {
            ELRORAApplication.INSTANCE.generalDialog(this,"No IMEI Number Found!");
        }
        return true;

    }
    @Override
    public void onClick(View v) {
        // Sync and both attendance controls first require isDeviceActive; otherwise each shows
        // "This device is marked inactive."
        switch (v.getId()){
            case R.id.btn_admin_login:
                Intent loginIntent = new Intent(this, LoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing LoginActivity in the
                // task instead of stacking another copy.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.btn_sync:
                // Sync checks, in order, an active device, internet access and a non-null,
                // non-empty IMEI; the first failed check shows its own dialog, and only when all
                // pass does refreshToken run with true as its last argument.
                if (ELRORAApplication.INSTANCE.isDeviceActive(this)) {
                    if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {
                        String imei = ELRORAApplication.INSTANCE.getIMEI(this);
                        if (imei != null && !imei.isEmpty()) {
                        Toast.makeText(this, "Data Syncing Start", Toast.LENGTH_LONG).show();
                        Networking.refreshToken(this, imei + "thq.sample", "PASSWORD_PLACEHOLDER", imei, true);
                        }
                        else {
                            ELRORAApplication.INSTANCE.generalDialog(this,"Invalid IMEI");
                        }
                    }
                    else {
                        ELRORAApplication.INSTANCE.generalDialog(this,"Please connect to the internet to refresh your data");
                    }
                } else {
                    ELRORAApplication.INSTANCE.generalDialog(this, "This device is marked inactive.");
                }
                break;
            case R.id.iv_time_in:
                if (ELRORAApplication.INSTANCE.isDeviceActive(this)) {
                dialogAttendanceStatus("TimeIn");
                }
                else{
                    ELRORAApplication.INSTANCE.generalDialog(this,"This device is marked inactive.");
                }
                break;
            case R.id.iv_time_out:
                if (ELRORAApplication.INSTANCE.isDeviceActive(this)) {
                dialogAttendanceStatus("TimeOut");
                }
                else{
                    ELRORAApplication.INSTANCE.generalDialog(this, "This device is marked inactive.");
                }
                break;
            case R.id.register_user:
                Intent allEmployeeIntent = new Intent(this, AllEmployeeActivity.class);
                allEmployeeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Started for a result under REQUEST_CODE_ALL_EMPLOYEE, with the same clear-top
                // behaviour as the login intent.
                startActivityForResult(allEmployeeIntent, REQUEST_CODE_ALL_EMPLOYEE);
                break;
            default:
                break;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onUserInteraction() {
        // Reset the disconnect timer when the user interacts with the app
        resetDisconnectTimer();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels both the pending restore callback and any dimming Timer, then sets brightness to
        // 90, so the screen is not left at 30 after this activity stops.
        stopDisconnectTimer();
        cancelTimer();
        ScreenBrightness(90,context);
    }

    /**
     * Removing the callback first keeps at most one pending, so each call pushes the restore back.
     * For example, touches at 0 ms and 600 ms run it once, at 1600 ms.
     */
    public  void resetDisconnectTimer(){
        disconnectHandler.removeCallbacks(disconnectCallback);
        disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
    }

    public void stopDisconnectTimer(){
        disconnectHandler.removeCallbacks(disconnectCallback);
    }

    /**
     * Created while the activity is built on the main thread, so posted callbacks run there; it is
     * used only for postDelayed, and handleMessage ignores messages.
     */
    private Handler disconnectHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Each run restores brightness and restarts the sixty-second Timer. After a last touch at 0 s,
     * brightness goes to 90 at 1 s and drops to 30 at 61 s.
     */
    private Runnable disconnectCallback = new Runnable() {
        @Override
        public void run() {
            // Restore brightness, then dim again after 60 seconds
            ScreenBrightness(90,AttendanceDashboardActivity.this);
            callDefaultTimer(60);
        }
    };
    @Override
    public void onDestroy() {
        // Releases the single acquire and the sync-time receiver made in onCreate.
        this.mWakeLock.release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
    /**
     * Cancels any running Timer before scheduling, so only one dimming task is pending; sec 60
     * gives a delay and period of 60000 ms.
     */
    private void callDefaultTimer(int sec){
        cancelTimer();
        callTimer(sec*1000,sec*1000);

    }
    private void cancelTimer(){
        if (myTimer != null){
            myTimer.cancel();
        }
    }
    /**
     * The task runs on the Timer's own background thread and cancels myTimer on its first run, so
     * the period never produces a second run.
     */
    private void callTimer(long delay, long period){

        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                cancelTimer();
                ScreenBrightness(30,AttendanceDashboardActivity.this);

            }
        },delay,period);
    }
    /**
     * Writes the system-wide SCREEN_BRIGHTNESS setting, normally 0 to 255, so the level stays in
     * effect after leaving the app. Writing requires the WRITE_SETTINGS permission; any exception
     * is logged and false is returned, which callers here ignore.
     */
    boolean ScreenBrightness(int brightness,Context context) {
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
            return true;
        } catch (Exception e) {
            Log.e("Screen Brightness", "error changing screen brightness");
            return false;
        }
    }
    /**
     * Calls AdcelLibrary.closeVoltage only on a MODEL_HM71 match; exceptions are printed and
     * swallowed so setup goes on.
     */
    public void closeHM701() {
        if (getDeviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                AdcelLibrary.closeVoltage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same model test and error handling as closeHM701 but calls openVoltage; it runs before each
     * attendance dialog opens.
     */
    public void openHM701() {
        if (getDeviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                AdcelLibrary.openVoltage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
