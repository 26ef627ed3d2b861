/*
 * Checks what the kiosk dashboard shows after an admin sync and how it dims the screen when idle,
 * then the path from a low-battery broadcast to the warning screen. The first test syncs from the
 * admin dashboard and logs out. It then rebuilds the kiosk from the intent that logout started and
 * watches the system SCREEN_BRIGHTNESS setting in real time. The second test sends the broadcast,
 * builds the activity it starts, fires the speech engine's init callback by hand and runs the
 * shutdown timer task directly.
 */
package com.elrora.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.elrora.R;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kiosk dashboard's facts and idle dimming; the low-battery warning. */
@RunWith(RobolectricTestRunner.class)
public class KioskAndBatteryTest extends Hosted {

    /**
     * Gives -1 when the setting has never been written.
     */
    private int brightness() {
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    @Test
    public void kioskShowsFacilityVersionAndLastSyncAndDimsAfterAMinuteWithoutTouch() {
        // Logs in through AdminToolsTest's helper and returns the admin dashboard.
        Activity admin = AdminToolsTest.adminDashboard(app, "Admin@123");
        SharedPrefSettingsUtil prefs = new SharedPrefSettingsUtil();
        admin.findViewById(R.id.btn_sync).performClick();
        // Sync writes LAST_SYNC when it finishes, so an empty value means it is still running.
        Host.idleUntil(() -> !prefs.getSharedPrefValue(app, "LAST_SYNC").isEmpty());
        admin.findViewById(R.id.btn_logout).performClick();
        // The logout dialog confirms through its own btn_yes view, not a standard dialog button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_yes).performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        // Brightness starts at 255 so that the drops to 90 and then 30 show up as changes.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        Activity kiosk = Robolectric.buildActivity(AttendanceDashboardActivity.class, back).setup().get();

        assertEquals(new SimpleDateFormat("dd MMM, EEE yyyy").format(new Date()),
                ((TextView) kiosk.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(server.facility.name, ((TextView) kiosk.findViewById(R.id.hfname)).getText().toString());
        assertEquals("1.2.7", ((TextView) kiosk.findViewById(R.id.app_version)).getText().toString());
        String lastSync = prefs.getSharedPrefValue(app, "LAST_SYNC");
        assertEquals(lastSync, ((TextView) kiosk.findViewById(R.id.last_sync)).getText().toString());

        // One second after resuming the screen is at 90; a minute later, with no touch, at 30.
        Host.idleUntil(() -> brightness() == 90);
        // Wall-clock time, since the test waits up to 75 s of real time for the dim.
        long bright = System.currentTimeMillis();
        long end = bright + 75000;
        // idleUntil throws AssertionError when its own wait runs out; the loop retries until 75
        // 000 ms after the 90 reading and then rethrows the last failure.
        while (brightness() != 30) {
            try {
                Host.idleUntil(() -> brightness() == 30);
            } catch (AssertionError stillWaiting) {
                if (System.currentTimeMillis() > end) {
                    throw stillWaiting;
                }
            }
        }
        long dimmedAfter = System.currentTimeMillis() - bright;
        // Allows 1 s of slack below a full minute: 59 000 ms.
        assertTrue("dimmed " + dimmedAfter + " ms after the 90", dimmedAfter >= 59000);
    }

    @Test
    public void lowBatteryBroadcastOpensTheWarningThatSpeaksAndClosesWhenCharging() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        // Idling the main looper runs the receiver, so the activity start is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LowBatteryWarningActivity.class.getName(), started.getComponent().getClassName());
        // A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        LowBatteryWarningActivity warning = Robolectric.buildActivity(LowBatteryWarningActivity.class, started).setup().get();
        try {
            // The host's speech engine comes up (Robolectric leaves that to the test).
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            assertEquals("Please connect to charger", shadowOf(tts).getLastSpokenText());

            // The 60-second timer's task, run now: on the charger the warning closes.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
            // The sticky charging broadcast is sent before the task runs, so the task's charging
            // check can see it.
            warning.new ShutdownTimerTask().run();
            assertTrue(warning.isFinishing());
        } finally {
            // Cancelling in finally stops the activity's Timer thread even if an assertion fails.
            warning.myTimer.cancel();
        }
    }
}
