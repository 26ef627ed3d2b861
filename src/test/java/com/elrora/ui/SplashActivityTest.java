/*
 * Robolectric tests of app start-up. The first test resolves the launcher intent and builds that
 * activity. It waits until the activity starts the attendance dashboard and finishes itself, then
 * builds the dashboard from the same intent to check its date and version labels. The second test
 * swaps the SPI constructor for one that throws and checks that the splash still hands off to the
 * dashboard. Both use `app` from the Hosted base and Host.idleUntil, which drives pending work
 * until a condition holds.
 */
package com.elrora.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ZALBEZA.SPI;
import com.elrora.R;
import com.elrora.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends Hosted {

    @Test
    public void launcherSplashOpensTheDashboardWithTodayAndTheVersion() throws Exception {
        // The launcher intent comes from the package manager, so the test drives whichever
        // activity the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.elrora");
        // asSubclass fails fast if that class is not an Activity; setup() runs create, start and
        // resume before the hand-off is checked.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // The hand-off happens later, so the test waits for a recorded start; peek leaves the
        // intent queued for the get on the next line.
        Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AttendanceDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("Device Celebrate successfully", ShadowToast.getTextOfLatestToast());

        Activity dashboard = Robolectric.buildActivity(AttendanceDashboardActivity.class, next).setup().get();
        // Both sides format with the default locale: a two-digit day, short month, comma, short
        // weekday, then the four-digit year.
        assertEquals(new SimpleDateFormat("dd MMM, EEE yyyy").format(new Date()),
                ((TextView) dashboard.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("1.2.7", ((TextView) dashboard.findViewById(R.id.app_version)).getText().toString());
    }

    /** A kiosk whose SPI chip control cannot be made. */
    @Implements(SPI.class)
    public static class NoSpiChip {
        /**
         * Replaces the SPI(Activity) constructor inside Robolectric, so every construction of SPI
         * in this test throws.
         */
        @Implementation
        protected void __constructor__(Activity act) {
            throw new IllegalStateException("no SPI chip");
        }
    }

    @Test
    @Config(shadows = NoSpiChip.class)
    public void splashWithoutTheChipStillOpensTheDashboard() {
        // If the constructor's exception escaped the activity's lifecycle, setup() would throw and
        // fail the test before the wait.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AttendanceDashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
