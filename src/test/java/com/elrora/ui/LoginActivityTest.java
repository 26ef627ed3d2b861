/*
 * Tests admin login in three parts: the Retrofit token call against the address set by the
 * elrora.server property, the kiosk-to-admin-dashboard round trip with logout, and the field
 * checks and server refusals with the messages they show. The login helper fills both fields and
 * clicks Login. It returns null when a field error is set or when the activity finishes, and
 * otherwise the first new alert dialog that is not a progress dialog. Each refusal case changes
 * the server's users or devices, or the telephony shadow, and then calls login again on the same
 * activity.
 */
package com.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.host.BackendServer;
import com.elrora.host.Host;
import com.elrora.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs each test with the host started and stopped around it by Hosted.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends Hosted {

    /** Types the user and password, taps Login and returns the dialog that comes back (null if none). */
    private static AlertDialog login(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Recording the current latest dialog lets the wait tell a new dialog from one left by an
        // earlier call.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        login.findViewById(R.id.btn_login).performClick();
        // Field errors are set during the click itself and no request follows, so there is nothing
        // to wait for.
        if (((EditText) login.findViewById(R.id.et_username)).getError() != null
                || ((EditText) login.findViewById(R.id.et_password)).getError() != null) {
            return null;
        }
        // ProgressDialog extends AlertDialog, so the spinner shown during the request is skipped
        // and the wait ends only on the result dialog or when login finishes.
        Host.idleUntil(() -> login.isFinishing() || (ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        return login.isFinishing() ? null : ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Throws NullPointerException if the dialog is null or has no message.
     */
    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void adminLoginCallGetsItsTokenFromTheServerThroughTheSetting() throws Exception {
        // The call is only built here; execute() below sends it.
        Call<UserModel> call = new RestManager().getmUserService().getUserByName("thq.sample", "Admin@123", "password", "");
        // RestManager takes its base URL from the elrora.server property, which points at this
        // server.
        assertEquals(server.baseUrl() + "/Token", call.request().url().toString());
        Response<UserModel> ok = call.execute();
        // The token in the body is one the server issued and recorded.
        assertTrue(server.tokens.containsKey(ok.body().getToken()));

        Response<UserModel> bad = new RestManager().getmUserService()
                .getUserByName("thq.sample", "wrong", "password", "").execute();
        // A wrong password gives HTTP 400 with the reason phrase Bad Request.
        assertEquals(400, bad.code());
        assertEquals("Bad Request", bad.message());

        // Without the property, RestManager uses its own built-in address.
        System.clearProperty("elrora.server");
        assertEquals("https://attendance-api.example/Token", new RestManager().getmUserService()
                .getUserByName("thq.sample", "Admin@123", "password", "").request().url().toString());
    }

    @Test
    public void adminLogsInFromTheKioskReachesTheAdminDashboardAndLogsOut() {
        Activity kiosk = Robolectric.buildActivity(AttendanceDashboardActivity.class).setup().get();
        kiosk.findViewById(R.id.btn_admin_login).performClick();
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

        // Null here means LoginActivity finished instead of showing a dialog.
        assertNull(login(login, "thq.sample", "Admin@123"));
        SharedPrefSettingsUtil prefs = new SharedPrefSettingsUtil();
        // The saved token maps to the server's token record for the same user.
        BackendServer.Token token = server.tokens.get(prefs.getSharedPrefValue(app, "token"));
        assertEquals("thq.sample", token.username);
        assertEquals("thq.sample", prefs.getSharedPrefValue(app, "user"));
        assertEquals("Admin@123", prefs.getSharedPrefValue(app, "password"));
        assertEquals(server.facility.hfmisCode, prefs.getSharedPrefValue(app, "HfmisCode"));
        assertEquals(server.facility.name, prefs.getSharedPrefValue(app, "hfmisName"));
        assertTrue(ELRORAApplication.INSTANCE.isDeviceActive(app));
        assertNotNull(ELRORAApplication.INSTANCE.getdb());

        Intent toAdmin = shadowOf(app).getNextStartedActivity();
        assertEquals(AdminDashboardActivity.class.getName(), toAdmin.getComponent().getClassName());
        Activity admin = Robolectric.buildActivity(AdminDashboardActivity.class, toAdmin).setup().get();
        assertEquals(new SimpleDateFormat("dd MMM, EEE yyyy").format(new Date()),
                ((TextView) admin.findViewById(R.id.tv_date)).getText().toString());
        // No live path stores a UserDetails row, so every menu row keeps the layout's visibility.
        for (int row : new int[]{R.id.ll_enrollment, R.id.ll_time_management, R.id.ll_sync,
                R.id.ll_change_password, R.id.ll_reports}) {
            assertEquals(View.VISIBLE, admin.findViewById(row).getVisibility());
        }

        // Logout asks for confirmation first; btn_yes dismisses the dialog and returns to the
        // kiosk.
        admin.findViewById(R.id.btn_logout).performClick();
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(logout.isShowing());
        logout.findViewById(R.id.btn_yes).performClick();
        assertFalse(logout.isShowing());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(AttendanceDashboardActivity.class.getName(), back.getComponent().getClassName());
        // With CLEAR_TOP, an existing kiosk screen in the task is brought back with the activities
        // above it removed.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void loginChecksAndServerRefusalsShowTheirMessages() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.et_username);
        EditText password = login.findViewById(R.id.et_password);

        // An empty user name is caught on the device before any request.
        assertNull(login(login, "", "Admin@123"));
        assertEquals("Please enter valid Username", user.getError().toString());
        user.setError(null);
        assertNull(login(login, "thq.sample", ""));
        assertEquals("Please enter valid Password", password.getError().toString());
        password.setError(null);
        // Neither field failure reached the server.
        assertTrue(server.tokens.isEmpty());

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With no device id the screen refuses before asking for a token.
        shadowOf(telephony).setDeviceId(null);
        assertEquals("No IMEI Number Found!", message(login(login, "thq.sample", "Admin@123")));
        shadowOf(telephony).setDeviceId(Host.IMEI);
        assertTrue(server.tokens.isEmpty());

        // A wrong password shows the invalid-credentials message and leaves no token on the
        // server.
        assertEquals("Invalid Username or password !", message(login(login, "thq.sample", "wrong")));
        assertTrue(server.tokens.isEmpty());

        // Valid credentials with a non-admin role are refused and nothing is started.
        server.users.get("thq.sample").roleName = "Employee";
        assertEquals("Invalid Role", message(login(login, "thq.sample", "Admin@123")));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A role refusal leaves the device-active flag set.
        assertTrue(ELRORAApplication.INSTANCE.isDeviceActive(app));

        // An inactive device record refuses the login and clears the local flag.
        server.devices.get(Host.IMEI).active = false;
        assertEquals("This device is marked inactive.", message(login(login, "thq.sample", "Admin@123")));
        assertFalse(ELRORAApplication.INSTANCE.isDeviceActive(app));
    }
}
