/*
 * Shows a splash screen that records which known device profile the app runs on and deletes a
 * local database once per install. It then drives a fixed chip start-up sequence before opening
 * AttendanceDashboardActivity. Three seconds after each resume, a Timer thread calls
 * connectDevice; each later step posts a status string to mHandle, and handleMessage picks the
 * next step by matching that string: connect, then calibrate, then close, then the dashboard. Any
 * of the four error strings also leads to the dashboard, so the screen moves on whether or not the
 * chip responds. The SPI object and the fd handle are shared across these steps.
 */
package com.elrora.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.ZALBEZA.SPI;
import com.crashlytics.android.Crashlytics;
import com.elrora.R;
import com.elrora.globals.ELRORAApplication;
import com.elrora.utils.GlobalClass;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    String msg;
    private SPI spi = null;
    int counter = 0;
    /**
     * Holds the handle returned by OpenDevice, where -1 and -2 are its failure results;
     * closeDevice sets it back to -1.
     */
    long fd = -1;
    /**
     * Both values are passed straight to OpenDevice as its delay and speed arguments.
     */
    int delay_powerup = 2000, speed_hz = 500000;
    private static final String TAG = "Splash Activity";
    /**
     * Milliseconds the Timer waits after onResume before starting the connection.
     */
    private long splashDelay = 3000; //3 sec
    /**
     * A profile matches when any one of brand, model or product equals its string, ignoring case.
     */
    private static String Brand_TP908 = "U7", MODEL_TP908 = "TP908", Product_TP908 = "hexing89_tb_jb2";
    private static String Brand_BH702 = "alps", MODEL_BH702 = "BH702", Product_BH702 = "BH702";
    private static String Brand_HM71 = "Econnect_Veritab", MODEL_HM71 = "Econnect_Veritab", Product_HM71 = "Econnect_Veritab";
    private static String Brand_TP = "rk30sdk", MODEL_TP = "TPS550", Product_TP = "rk30sdk";
    TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        GlobalClass mGlobal = (GlobalClass) getApplicationContext();
        String brand, model, product;
        try {
            brand = Build.BRAND;
            model = Build.MODEL;
            product = Build.PRODUCT;
            // The checks are independent ifs, so when a device matches several profiles the last
            // match wins. With no match, setDevice_info is not called.
            if (brand.equalsIgnoreCase(Brand_TP908) || model.equalsIgnoreCase(MODEL_TP908) || product.equalsIgnoreCase(Product_TP908)) {
                mGlobal.setDevice_info(MODEL_TP908);
            }
            if (brand.equalsIgnoreCase(Brand_BH702) || model.equalsIgnoreCase(MODEL_BH702) || product.equalsIgnoreCase(Product_BH702)) {
                mGlobal.setDevice_info(MODEL_BH702);
            }
            if (brand.equalsIgnoreCase(Brand_HM71) || model.equalsIgnoreCase(MODEL_HM71) || product.equalsIgnoreCase(Product_HM71)) {
                mGlobal.setDevice_info(MODEL_HM71);
            }
            if (brand.equalsIgnoreCase(Brand_TP) || model.equalsIgnoreCase(MODEL_TP) || product.equalsIgnoreCase(Product_TP)) {
                mGlobal.setDevice_info(MODEL_TP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs once per install: the database file is deleted and the flag is set, so later
        // launches skip this block. The device-configured flag is reset to false at the same time.
        if (!ELRORAApplication.INSTANCE.isDeviceDBDeleteFirst(this)) {
            try {
                getApplicationContext().deleteDatabase("ormPITB.db");
                ELRORAApplication.INSTANCE.setDeviceDBDeleteFirst(this,true);
                ELRORAApplication.INSTANCE.setDeviceConfigured(this,false);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        loadingText = (TextView) findViewById(R.id.tv_loading);
        // Init Chip control
        try {
            // If SPI construction throws, spi stays null and no Welcome message is posted.
            // connectDevice then throws inside the TimerTask, whose catch posts the No SPI Driver
            // message, so the flow still reaches the dashboard.
            spi = new SPI(this);
            mHandle.sendMessage(mHandle.obtainMessage(MESSAGE_SHOW, 0, 0, "Welcome"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //delete files on application start
        ELRORAApplication.INSTANCE.deleteExtraFileDirectories();
    }

    /**
     * Runs a shell rm -r on the path when it exists. The process is not waited on, and an
     * IOException from exec is swallowed.
     */
    public static void deleteFiles(String path) {
        File file = new File(path);
        if (file.exists()) {
            String deleteCmd = "rm -r " + path;
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(deleteCmd);
            } catch (IOException e) {
            }
        }
    }

    /**
     * Calls ConnectivityManager's non-public setMobileDataEnabled by reflection. Any failure, such
     * as the method being absent, is only printed.
     */
    private void internetConnectivity(boolean dataOn) {
        try {
            ConnectivityManager dataManager;
            dataManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Method dataMtd;
            dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            dataMtd.setAccessible(true);
            dataMtd.invoke(dataManager, dataOn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /*
    ** Auto connect Chip
     */
    private void connectDevice() {
        // The result is kept in fd for the calibrate and close steps that follow.
        fd = spi.OpenDevice("/dev/spidev0.0", speed_hz, delay_powerup);
        if (fd == -1) {
            msg = String.format("Open Device Fail! No SPI Driver.");
        } else if (fd == -2) {
            msg = String.format("Open Device Fail! Error Connection.");
        } else {
            msg = String.format("Connect OK!");
        }
        // The message text itself selects the next step in handleMessage, so each string here must
        // stay identical to the one compared there.
        mHandle.sendMessage(mHandle.obtainMessage(MESSAGE_SHOW, 0, 0, msg));
    }

    /*
    **  Auto calibration Chip
     */
    private void calibrateDevice() {
        int ret;
        // Uses the fd set by connectDevice. This step runs on the main thread because
        // handleMessage calls it.
        ret = spi.Calibration(fd);
        if (ret == -1) {
            msg = String.format("No Device! Error Connection.");
        } else if (ret == -2) {
            msg = String.format("No Device! Error Communication.");
        } else {
            msg = String.format("Calibration OK!");
        }
        mHandle.sendMessage(mHandle.obtainMessage(MESSAGE_SHOW, 0, 0, msg));
    }

    /*
    **  Auto close  Chip
     */
    private void closeDevice() {
        // Setting fd back to -1 after closing marks that no device is open.
        spi.CloseDevice(fd);
        fd = -1;
        String closeMsg = String.format("Close Device");
        mHandle.sendMessage(mHandle.obtainMessage(MESSAGE_SHOW, 0, 0, closeMsg));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The TimerTask runs on the Timer's own thread, so it reports through mHandle instead of
        // touching views. Its catch turns any exception into the No SPI Driver message so the
        // sequence still ends at the dashboard.
        TimerTask startDevice_Connection = new TimerTask() {
            @Override
            public void run() {
                try {
                    connectDevice();
                } catch (Exception e) {
                    Log.e(TAG, "Connection Celebration Exception:", e);
                    mHandle.sendMessage(mHandle.obtainMessage(MESSAGE_SHOW, 0, 0, "Open Device Fail! No SPI Driver."));
                }
            }
        };

        // A new Timer is scheduled on every resume, so returning to this screen before it finishes
        // starts another run of the sequence.
        Timer finger_Startup = new Timer();
        finger_Startup.schedule(startDevice_Connection, splashDelay);
    }

    /**
     * The only message code that mHandle handles.
     */
    public static final int MESSAGE_SHOW = 100;

    @SuppressLint("HandlerLeak")
    private final Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW:
                    try {
                        // Each status is displayed first, and then the text chooses the next step.
                        // "Welcome" and any other unmatched text only update the label.
                        loadingText.setText((String) msg.obj);
                        if (msg.obj.toString().equalsIgnoreCase("Connect OK!")) {
                            calibrateDevice();
                        } else if (msg.obj.toString().equalsIgnoreCase("Calibration OK!")) {
                            closeDevice();
                        }else if (msg.obj.toString().equalsIgnoreCase("Close Device")) {
                            Toast.makeText(SplashActivity.this, "Device Celebrate successfully", Toast.LENGTH_SHORT).show();
                            Intent iMainMenu = new Intent(getApplicationContext(), AttendanceDashboardActivity.class);
                            startActivity(iMainMenu);
                            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                            finish();
                        } else if (msg.obj.toString().equalsIgnoreCase("Open Device Fail! No SPI Driver.") || msg.obj.toString().equalsIgnoreCase("Open Device Fail! Error Connection.")
                                || msg.obj.toString().equalsIgnoreCase("No Device! Error Connection.") || msg.obj.toString().equalsIgnoreCase("No Device! Error Communication.")) {
                            // Error results skip calibration and closing and open the dashboard
                            // directly.
                            Intent iMainMenu = new Intent(getApplicationContext(), AttendanceDashboardActivity.class);
                            startActivity(iMainMenu);
                            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                            finish();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Scanner Celebration Exception:", e);
                    }
                    break;
            }
        }
    };
}
