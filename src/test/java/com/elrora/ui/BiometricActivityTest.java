package com.elrora.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.elrora.R;
import com.elrora.host.Host;
import com.elrora.model.EmployeeDetails;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The scanner path: BiometricActivity enrolls and identifies through the Futronic stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BiometricActivityTest extends Hosted {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a PNG finger of the given colour and size and lays it on the reader. */
    private void fingerOnReader(String name, int color, int size) throws Exception {
        System.setProperty("elrora.finger", Host.finger(folder.getRoot(), name, color, size).getAbsolutePath());
    }

    /** Runs the BiometricActivity the caller started until it finishes. */
    private Activity runBiometric(Activity caller) {
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(BiometricActivity.class.getName(), started.getComponent().getClassName());
        Activity bio = Robolectric.buildActivity(BiometricActivity.class, started).setup().get();
        Host.idleUntil(bio::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bio).getResultCode());
        return bio;
    }

    /** Taps Scan in FingerprintActivity (as the staff list opens it) and returns the enrollment result. */
    private Intent enroll() {
        EmployeeDetails employee = new EmployeeDetails();
        employee.setCnic("3520212345671");
        employee.setFirstName("Ayesha Khan");
        Intent open = new Intent(app, FingerprintActivity.class).putExtra("Employee", new Gson().toJson(employee));
        Activity fingerprint = Robolectric.buildActivity(FingerprintActivity.class, open).setup().get();
        fingerprint.findViewById(R.id.btn_scan).performClick();
        return shadowOf(runBiometric(fingerprint)).getResultIntent();
    }

    @Test
    public void enrollingAFingerReturnsItsTemplateQualityAndImage() throws Exception {
        fingerOnReader("thumb", Color.DKGRAY, 40);
        Intent first = enroll();
        byte[] template = first.getByteArrayExtra("RESULT_BYTES");
        assertEquals(512, template.length);
        assertEquals(8, first.getIntExtra("RESULT_FINGER_QUALITY", 0));
        byte[] jpeg = first.getByteArrayExtra("RESULT_IMAGE");
        assertEquals(40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        // The same finger enrolls to the same template; another finger to another one.
        assertArrayEquals(template, enroll().getByteArrayExtra("RESULT_BYTES"));
        fingerOnReader("index", Color.LTGRAY, 48);
        assertFalse(Arrays.equals(template, enroll().getByteArrayExtra("RESULT_BYTES")));
    }
}
