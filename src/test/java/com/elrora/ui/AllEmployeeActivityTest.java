/*
 * Drives the staff list end to end under Robolectric. Each test builds the kiosk dashboard, clicks
 * register_user and builds AllEmployeeActivity from the intent that click started. It then waits
 * with Host.idleUntil until the download has filled the Total, Registered and Not Registered
 * buttons. The shown helper forces a layout of the RecyclerView so its rows exist, then reads
 * their first-name views in order. Fields of the server inherited from Hosted are changed before
 * the list opens or before a refresh, and the telephony shadow's device id selects which device
 * answer the server gives.
 */
package com.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrora.R;
import com.elrora.globals.ELRORAApplication;
import com.elrora.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Staff list: AllEmployeeActivity from the kiosk's register_user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AllEmployeeActivityTest extends Hosted {

    /** Taps the kiosk dashboard's register_user (no login) and opens the staff list it starts. */
    private Activity openFromKiosk() {
        // setup() runs create, start and resume, so the dashboard's click handlers are attached
        // before the click.
        Activity dashboard = Robolectric.buildActivity(AttendanceDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.register_user).performClick();
        // getNextStartedActivity consumes the intent, so a later call in the same test would not
        // return it again.
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AllEmployeeActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent hands the list whatever extras the dashboard put in it.
        return Robolectric.buildActivity(AllEmployeeActivity.class, started).setup().get();
    }

    /** The first names the grid shows, in order. */
    private static List<String> shown(Activity list) {
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // Robolectric does not lay views out by itself, so without measure and layout the grid has
        // no children and the returned list would be empty; 1000 by 4000 px is tall enough to bind
        // every row of the three- and four-row data sets used here.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 4000);
        List<String> names = new ArrayList<>();
        // After layout the child order follows the adapter order, so the result reflects the
        // adapter's sort and filter.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_first_name)).getText().toString());
        }
        return names;
    }

    /**
     * Reads a button's label; the cast throws ClassCastException if the id is not a Button.
     */
    private static String label(Activity list, int id) {
        return ((Button) list.findViewById(id)).getText().toString();
    }

    @Test
    public void kioskStaffListDownloadsTheActiveStaffAndFiltersThem() {
        Activity list = openFromKiosk();
        // The download is asynchronous, so waiting on the Total label ensures the counts below are
        // read only after it has been applied.
        Host.idleUntil(() -> label(list, R.id.total_emp).equals("Total (3)"));
        assertEquals("Registered (1)", label(list, R.id.registered));
        assertEquals("Not Registered (2)", label(list, R.id.not_registered));
        assertEquals(Arrays.asList("Ayesha Khan", "Sana Tariq", "Bilal Ahmed"), shown(list)); // grade 17, 17, 16
        // A successful download leaves the application's device-active flag set.
        assertTrue(ELRORAApplication.INSTANCE.isDeviceActive(app));

        // The filter buttons re-filter the list already downloaded, so the grid is read right
        // after the click with no wait.
        list.findViewById(R.id.not_registered).performClick();
        // These two rows come out in the reverse of their order in the full list, so this filter's
        // order is asserted on its own terms.
        assertEquals(Arrays.asList("Bilal Ahmed", "Sana Tariq"), shown(list));
        list.findViewById(R.id.registered).performClick();
        assertEquals(Arrays.asList("Ayesha Khan"), shown(list));
        // A registered employee's row only says so.
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertEquals("Ayesha Khan Already Registered", ShadowToast.getTextOfLatestToast());
        // The click only showed a toast, so no activity was started and getNextStartedActivity
        // returns null.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        // Back to the full list, so the searches below run over all three rows.
        list.findViewById(R.id.total_emp).performClick();

        Toolbar toolbar = list.findViewById(R.id.toolbar);
        // The search field is the action view of a toolbar menu item, which setup() has already
        // inflated.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Each pair is a query and the single first name it must leave: a lower-case name
        // fragment, a number, and a CNIC that the server's employee map is keyed by.
        String[][] queries = {{"bilal", "Bilal Ahmed"}, {"03001234563", "Sana Tariq"}, {"3520212345671", "Ayesha Khan"}};
        for (String[] q : queries) {
            search.setQuery(q[0], false);
            // Waits for the grid rather than asserting at once, in case filtering finishes after
            // setQuery returns.
            Host.idleUntil(() -> shown(list).equals(Arrays.asList(q[1])));
        }
        // Clearing the query restores the full list before the refresh.
        search.setQuery("", false);

        // Refresh downloads again: the server has since made Usman active.
        server.employees.get("3520212345674").isActive = "true";
        // clickMenuItem calls the options-item handler for refresh, which downloads again.
        shadowOf(list).clickMenuItem(R.id.menu_btn_refresh);
        // Total goes from 3 to 4 and Not Registered from 2 to 3, so the newly active employee
        // arrives unregistered.
        Host.idleUntil(() -> label(list, R.id.total_emp).equals("Total (4)"));
        assertEquals("Not Registered (3)", label(list, R.id.not_registered));
        assertTrue(shown(list).contains("Usman Ali"));
    }

    @Test
    public void employeesWithoutDesignationOrGradeAreListed() {
        // The fields are cleared on the server before the list opens, so the first download
        // already carries the nulls.
        server.employees.get("3520212345672").designation = null;
        server.employees.get("3520212345671").grade = null;
        Activity list = openFromKiosk();
        Host.idleUntil(() -> label(list, R.id.total_emp).equals("Total (3)"));
        // No grade sorts last.
        assertEquals(Arrays.asList("Sana Tariq", "Bilal Ahmed", "Ayesha Khan"), shown(list));
        // The Registered filter still works with the null fields present.
        list.findViewById(R.id.registered).performClick();
        assertEquals(Arrays.asList("Ayesha Khan"), shown(list));
    }

    @Test
    public void unknownOrInactiveDeviceGetsTheServersAnswer() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A device id for which the server holds no device record.
        shadowOf(telephony).setDeviceId("111111111111111");
        Activity list = openFromKiosk();
        // The server's refusal arrives as an alert dialog's message, which message() polls.
        Host.idleUntil(() -> "No Device Found !\nPlease add device on server first !".equals(message()));
        // Nothing was downloaded: searching has no list to filter, and the screen stays.
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("bilal", false);
        // Searching with no downloaded list neither throws nor closes the screen.
        assertFalse(list.isFinishing());

        // Back to the host's registered IMEI, but the server's device record is now inactive.
        shadowOf(telephony).setDeviceId(Host.IMEI);
        server.devices.get(Host.IMEI).active = false;
        // The local flag is set to true first, so the assertion below shows that the server's
        // answer cleared it.
        ELRORAApplication.INSTANCE.setDeviceActive(app, true);
        openFromKiosk();
        Host.idleUntil(() -> "This device is marked inactive.".equals(message()));
        assertFalse(ELRORAApplication.INSTANCE.isDeviceActive(app));
    }

    /**
     * Returns null while no alert dialog, or none with a message, has been shown, so idleUntil can
     * poll it before the dialog appears.
     */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
