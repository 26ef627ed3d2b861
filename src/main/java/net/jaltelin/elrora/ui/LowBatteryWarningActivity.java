/*
 * Holds a warning screen, speaks a prompt to connect a charger, and checks the battery one minute
 * later on a timer thread. If the battery status is then neither charging nor full, it runs a
 * power-off command through su. Otherwise the screen closes. deviceShutDown relies on isCharging,
 * which reads the sticky battery intent.
 */
package net.jaltelin.elrora.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.WindowManager;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.jaltelin.elrora.R;

public class LowBatteryWarningActivity  extends Activity {

    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_shutdown);
        // Speech starts only after the engine reports ready, and nothing is spoken on ERROR.
        // QUEUE_FLUSH drops any speech already queued.
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.US);
                    textToSpeech.speak("Please connect to charger", TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });
        // 60 becomes a 60000 ms delay.
        callDefaultTimer(60);
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window pass to the windows behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    private boolean isCharging() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver returns the current sticky battery intent without registering anything.
        Intent batteryStatus = this.getApplicationContext().registerReceiver(null, ifilter);

        // A missing status gives -1, which counts as not charging.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        return isCharging;
    }

    Timer myTimer;
    private void callDefaultTimer(int sec) {
        cancelTimer();
        // Delay and period are equal, but the task cancels the timer on its first run, so it fires
        // once.
        callTimer(sec * 1000, sec * 1000);
    }

    private void cancelTimer() {
        // Before the first timer exists there is nothing to cancel.
        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    private void callTimer(long delay, long period) {
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                cancelTimer();
                deviceShutDown();
            }
        }, delay, period);
    }

    private void deviceShutDown() {
        if(!isCharging()) {
            try {
                Process proc = Runtime.getRuntime().exec(new String[]{"su", "-c", "reboot -p"});   // 'su' runs the power-off command as root
                // Blocks until the command ends. Any exception is printed and the screen stays
                // open.
                proc.waitFor();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else{
            finish();
        }
    }
}
