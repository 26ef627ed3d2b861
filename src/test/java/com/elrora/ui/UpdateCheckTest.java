/*
 * Robolectric tests that reach the login screen through the kiosk dashboard's admin-login button,
 * press Update, and check the result against the inherited `server` and `app`. When the server
 * reports versionCode 1, the app shows an "already updated" message and keeps update.json in
 * external storage. When it reports 2, the app downloads the APK under its files directory and
 * starts an install intent for that file.
 */
package com.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import com.elrora.R;
import com.elrora.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's Update button: update.json from the server, then the APK and its install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends Hosted {

    private Activity loginScreen() {
        ActivityController<AttendanceDashboardActivity> kiosk = Robolectric.buildActivity(AttendanceDashboardActivity.class).setup();
        kiosk.get().findViewById(R.id.btn_admin_login).performClick();
        kiosk.pause().stop(); // the login screen covers the kiosk
        // getNextStartedActivity takes the login intent off the queue, so a later
        // peekNextStartedActivity sees only activities started after this point.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void sameVersionCodeOnTheServerSaysTheAppIsAlreadyUpdated() {
        // The dialog check below depends on this seeded versionCode of 1.
        assertEquals(1, server.update.versionCode);
        Activity login = loginScreen();
        // The wait below ends only on a dialog newer than this one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        login.findViewById(R.id.btn_update).performClick();
        // ProgressDialog extends AlertDialog, so the second clause keeps the wait going past a
        // progress dialog to the message dialog.
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Your application is already updated.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ServerApks/update.json").exists());
    }

    @Test
    public void newerVersionCodeDownloadsTheApkIntoServerApksAndOffersItsInstall() throws Exception {
        // A code above the seeded 1 makes the app take the download path.
        server.update.versionCode = 2;
        File apk = new File(app.getFilesDir(), "ServerApks/ELRORAApplication.apk");
        // The host's package manager cannot read the stand-in APK: it is told that the archive at
        // that place is this app, signed as the installed one.
        Signature[] signed = {new Signature(new byte[]{1, 2, 3})};
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = signed;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signed;
        packages.setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        Activity login = loginScreen();
        login.findViewById(R.id.btn_update).performClick();
        // Because loginScreen consumed the login intent, this wait ends only when the app starts
        // its next activity after the download.
        Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));
        Intent next = shadowOf(app).getNextStartedActivity();
        // The silent install through su finds no su on the kiosk, so the app offers the install.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The install intent opens the downloaded file itself, with the APK MIME type.
        assertEquals(Uri.fromFile(apk), next.getData());
        assertEquals("application/vnd.android.package-archive", next.getType());
    }
}
