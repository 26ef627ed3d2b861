/*
 * Shows a splash screen that records which of three known handset models it runs on, deletes a
 * local database once under an application-kept flag, and then tries to open and calibrate an SPI
 * device before moving to the attendance dashboard. The device steps are chained through mHandle:
 * each step posts a status string, and handleMessage shows it and picks the next step by comparing
 * that exact text. The first step, connectDevice, runs on a Timer thread after onResume; calibrate
 * and close then run on the main thread from the handler. Success and all four failure texts end
 * by starting AttendanceDashboardActivity and finishing this screen.
 */
package net.jaltelin.elrora.ui;

import android.app.Activity;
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

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import net.jaltelin.elrora.R;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.utils.GlobalClass;

public class SplashActivity extends Activity {

	private SPI spi = null;
	int i = 0;
	/**
	 * Device handle returned by OpenDevice; -1 means no device is open.
	 */
	long fd = -1;
	/**
	 * This value and speed_hz are passed unchanged to OpenDevice.
	 */
	int delay_powerup = 2000;
	int speed_hz = 500000;
	TextView loadingText;
	private long splashDelay = 3000; //3 seconds
	String msg;
	private static final String TAG = "Splash Activity";
	public static final int MESSAGE_SHOW = 100;
	/**
	 * Each model has three identifiers, compared against Build.BRAND, Build.MODEL and
	 * Build.PRODUCT.
	 */
	private static String Brand_TP908 = "U7", MODEL_TP908 = "TP908",
			Product_TP908 = "hexing89_tb_jb2";
	private static String Brand_HM71 = "Econnect_Veritab",
			MODEL_HM71 = "Econnect_Veritab", Product_HM71 = "Econnect_Veritab";
	private static String Brand_BH702 = "alps", MODEL_BH702 = "BH702", Product_BH702 = "BH702";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_splash);
		GlobalClass globalVariable = (GlobalClass) getApplicationContext();
		try {
			String BRAND = Build.BRAND;
			String MODEL = Build.MODEL;
			String PRODUCT = Build.PRODUCT;

			// A model matches if any one of brand, model or product matches, ignoring case. The
			// checks are not exclusive, so when several match, the last one set wins, in the order
			// TP908, BH702, HM71.
			if (BRAND.equalsIgnoreCase(Brand_TP908)
					|| MODEL.equalsIgnoreCase(MODEL_TP908)
					|| PRODUCT.equalsIgnoreCase(Product_TP908)) {
				globalVariable.setDevice_info(MODEL_TP908);
			}
			if (BRAND.equalsIgnoreCase(Brand_BH702) || MODEL.equalsIgnoreCase(MODEL_BH702)
					|| PRODUCT.equalsIgnoreCase(Product_BH702)) {
				globalVariable.setDevice_info(MODEL_BH702);
			}
			if (BRAND.equalsIgnoreCase(Brand_HM71)
					|| MODEL.equalsIgnoreCase(MODEL_HM71)
					|| PRODUCT.equalsIgnoreCase(Product_HM71)) {
				globalVariable.setDevice_info(MODEL_HM71);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The flag is set only after deleteDatabase returns. If it throws SQLiteException, the
		// flag stays unset and the deletion is tried again on the next launch. The device is also
		// marked as not configured.
		if(!ELRORAApplication.INSTANCE.isDeviceDBDeleteFirst(this)) {
			try {
				getApplicationContext().deleteDatabase("ormPITB.db");
				ELRORAApplication.INSTANCE.setDeviceDBDeleteFirst(this, true);
				ELRORAApplication.INSTANCE.setDeviceConfigured(this, false);

			} catch (SQLiteException sqe) {
				sqe.printStackTrace();
			}
		}

		loadingText =  (TextView)findViewById(R.id.tv_loading);
		try {
			// If this throws, spi stays null and connectDevice reports no SPI driver.
			spi = new SPI(this);
			// "Welcome" is only displayed, because it matches none of the handler's cases.
			mHandle.sendMessage(mHandle.obtainMessage(MESSAGE_SHOW, 0, 0, "Welcome"));
		}  catch (Exception e) {
			e.printStackTrace();
		}

		ELRORAApplication.INSTANCE.deleteExtraFileDirectories();



	}





	public static void deleteFiles(String path) {

		File file = new File(path);

		if (file.exists()) {
			// Pass the path as a single argument so it cannot add extra targets
			String[] deleteCmd = { "rm", "-r", path };
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec(deleteCmd);
			} catch (IOException e) {
			}
		}
	}

	private void internetConnectivity(boolean is_internet) {
		try {
			ConnectivityManager dataManager;
			dataManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
			Method dataMtd;
			dataMtd = ConnectivityManager.class.getDeclaredMethod(
					"setMobileDataEnabled", Boolean.TYPE);
			dataMtd.setAccessible(true);
			dataMtd.invoke(dataManager, is_internet);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void connectDevice() {
		String strDevice = "/dev/spidev0.0";
		fd = spi != null ? spi.OpenDevice(strDevice, speed_hz, delay_powerup) : -1;
		// OpenDevice results: -1 for no driver, -2 for a connection error, and any other value is
		// kept in fd as the open handle.
		if (fd == -1) {
			msg = String.format("Open Device Fail! No SPI Driver.");
		} else if (fd == -2) {
			msg = String.format("Open Device Fail! Error Connection.");
		} else {
			msg = String.format("Connect OK!");
		}
		// The text must match a string in handleMessage exactly, ignoring case; changing it here
		// without changing it there breaks the chain.
		mHandle.sendMessage(mHandle.obtainMessage(MESSAGE_SHOW, 0, 0, msg));
	}

	private void calibrateDevice() {
		// Called only after "Connect OK!", so fd holds the handle that OpenDevice returned.
		int ret = spi.Calibration(fd);

		if (ret == -1) {
			msg = String.format("No Device! Error Connection.");
		} else if (ret == -2) {
			msg = String.format("No Device! Error Communication.");
		} else {
			msg = String.format("Calibration OK!");
		}
		mHandle.sendMessage(mHandle.obtainMessage(MESSAGE_SHOW, 0, 0, msg));
	}

	private void closeDevice() {
		spi.CloseDevice(fd);
		// Reset so that fd again reads as no open device.
		fd = -1;
		String msg = String.format("Close Device");
		mHandle.sendMessage(mHandle.obtainMessage(MESSAGE_SHOW, 0, 0, msg));
	}

	/**
	 * Created on the main thread as a field initializer, so messages posted from the timer thread
	 * are handled on the main thread.
	 */
	private final Handler mHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_SHOW:
				try {
					loadingText.setText((String)msg.obj);

					// The status text decides the next step: connect leads to calibrate, calibrate
					// leads to close, and close leads to the dashboard.
					if (msg.obj.toString().equalsIgnoreCase("Connect OK!")) {
						calibrateDevice();
					}else if(msg.obj.toString().equalsIgnoreCase("Calibration OK!")) {
						closeDevice();
					} else if (msg.obj.toString().equalsIgnoreCase("Close Device")) {
						Toast.makeText(SplashActivity.this, "Device Celebrate successfully", Toast.LENGTH_SHORT).show();
						Intent it = new Intent(getApplicationContext(),
								AttendanceDashboardActivity.class);
						startActivity(it);
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
						finish();
					} else if (msg.obj.toString().equalsIgnoreCase(
							"Open Device Fail! No SPI Driver.")
							|| msg.obj.toString().equalsIgnoreCase(
									"Open Device Fail! Error Connection.")
							|| msg.obj.toString().equalsIgnoreCase(
									"No Device! Error Connection.")
							|| msg.obj.toString().equalsIgnoreCase(
									"No Device! Error Communication.")) {

						// Any of the four failure texts also leads to the dashboard, without the
						// toast.
						Intent it = new Intent(getApplicationContext(),
								AttendanceDashboardActivity.class);
						startActivity(it);
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
						finish();
					}
				} catch (Exception e) {
					// An exception here is only logged, and the chain stops at whatever step it
					// reached.
					Log.e(TAG, "Scanner Celebration Exception:", e);
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Start timer and connect the device
		TimerTask timertask = new TimerTask() {
			@Override
			public void run() {
				try {
					connectDevice();
				} catch (Exception e) {
					Log.e(TAG, "Connection Celebration Exception:", e);
				}
			}
		};

		// One-shot timer: connectDevice runs once on the timer's own thread, splashDelay (3000 ms)
		// after this resume.
		Timer timer = new Timer();
		timer.schedule(timertask, splashDelay);
	}
}
