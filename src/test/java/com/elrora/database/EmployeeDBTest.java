/*
 * Checks EmployeeDB's local employee store under Robolectric. It covers storing and reading back a
 * staff list, an update keyed by CNIC, and the offline case. Each test uses a fresh EmployeeDB on
 * the Robolectric application, with Host.clearStatics() run before and after.
 */
package com.elrora.database;

import android.content.Context;
import android.net.ConnectivityManager;

import com.elrora.host.Host;
import com.elrora.model.EmployeeDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmployeeDBTest {

    private Context context;
    private EmployeeDB db;

    @Before
    public void setUp() throws Exception {
        Host.clearStatics();
        context = RuntimeEnvironment.getApplication();
        db = new EmployeeDB(context);
    }

    @After
    public void tearDown() throws Exception {
        Host.clearStatics();
    }

    /**
     * Builds the minimum employee the tests need: a CNIC, a first name and a byte template, which
     * may be null.
     */
    private static EmployeeDetails employee(String cnic, String name, byte[] template) {
        EmployeeDetails e = new EmployeeDetails();
        e.setCnic(cnic);
        e.setFirstName(name);
        e.setFingerImpression2(template);
        return e;
    }

    /**
     * Expects the list back in insertion order, with a null template kept as null rather than
     * turned into an empty array.
     */
    @Test
    public void storedStaffListComesBackWithTemplates() {
        db.setAllEmployees(Arrays.asList(
                employee("3520212345671", "Amina", new byte[]{1, 2, 3}),
                employee("3520212345672", "Bilal", null)), context);

        List<EmployeeDetails> all = db.getAllEmployees(context);
        assertEquals(2, all.size());
        assertEquals("Amina", all.get(0).getFirstName());
        assertArrayEquals(new byte[]{1, 2, 3}, all.get(0).getFingerImpression2());
        assertEquals(null, all.get(1).getFingerImpression2());
    }

    @Test
    public void addUpdateEmployeeUpdatesTheRowOfAnExistingCnic() {
        db.setAllEmployees(Arrays.asList(employee("3520212345671", "Amina", null)), context);

        // Same CNIC as the stored row, so the expected result is that row updated, not a second
        // row.
        EmployeeDetails registered = employee("3520212345671", "Amina Khan", null);
        // The template is given as Base64 text and is expected back from getFingerImpression2 as
        // the bytes 1, 2, 3.
        registered.setFingerImpression("AQID");
        assertTrue(db.addUpdateEmployee(registered, context));

        List<EmployeeDetails> all = db.getAllEmployees(context);
        assertEquals(1, all.size());
        assertEquals("Amina Khan", all.get(0).getFirstName());
        assertArrayEquals(new byte[]{1, 2, 3}, all.get(0).getFingerImpression2());
        // A successful update is expected to mark the row as synced.
        assertTrue(all.get(0).isSynced());
    }

    @Test
    public void addUpdateEmployeeStoresNothingOffline() {
        // With no active network, addUpdateEmployee is expected to return true yet store nothing.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertTrue(db.addUpdateEmployee(employee("3520212345671", "Amina", null), context));
        assertEquals(0, db.getAllEmployees(context).size());
    }
}
