/*
 * Warns of low battery by speaking a prompt once text-to-speech reports it is ready. Sixty seconds
 * after creation, a timer task checks whether the device is charging. If it is charging or full,
 * the screen closes; otherwise the app asks a root shell to power the device off. The task cancels
 * the timer before acting, so the check runs only once even though a repeat period is set.
 */
package com.elrora.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.WindowManager;

import com.elrora.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LowBatteryWarningActivity extends Activity {
    Timer myTimer;
    private TextToSpeech textToSpeech;

    class ShutdownTimerTask extends TimerTask {
        ShutdownTimerTask() {
        }

        @Override
        public void run() {
            LowBatteryWarningActivity.this.cancelTimer();
            LowBatteryWarningActivity.this.deviceShutDown();
        }
    }

    class SpeechInitListener implements TextToSpeech.OnInitListener {
        SpeechInitListener() {
        }

        @Override
        public void onInit(int status) {
            if (status != TextToSpeech.ERROR) {
                LowBatteryWarningActivity.this.textToSpeech.setLanguage(Locale.US);
                LowBatteryWarningActivity.this.textToSpeech.speak("Please connect to charger", TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_shutdown);
        this.textToSpeech = new TextToSpeech(getApplicationContext(), new SpeechInitListener());
        // 60 seconds becomes 60000 ms, used both as the first delay and as the period.
        callDefaultTimer(60);
        // Touches outside this window reach the windows behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    private boolean isCharging() {
        IntentFilter ifilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // A null receiver just returns the sticky BATTERY_CHANGED intent.
        int status = getApplicationContext().registerReceiver(null, ifilter).getIntExtra("status", -1);
        // Any other status counts as not charging. That includes -1, which is returned when the
        // extra is absent.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            return true;
        }
        return false;
    }

    private void callDefaultTimer(int seconds) {
        // Cancels any earlier timer first, so two timers never run at once.
        cancelTimer();
        long time = (long) (seconds * 1000);
        callTimer(time, time);
    }

    private void cancelTimer() {
        if (this.myTimer != null) {
            this.myTimer.cancel();
        }
    }

    private void callTimer(long firstTime, long timerDuration) {
        this.myTimer = new Timer();
        this.myTimer.schedule(new ShutdownTimerTask(), firstTime, timerDuration);
    }

    private void deviceShutDown() {
        if (isCharging()) {
            finish();
            return;
        }
        try {
            Runtime proc = Runtime.getRuntime();
            // Runs "reboot -p" through su to power off the device. waitFor blocks the timer thread
            // until the command ends, and any failure is only printed.
            Process pr = proc.exec(new String[]{"su", "-c", "reboot -p"});
            pr.waitFor();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
