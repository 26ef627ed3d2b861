// The host's part (Robolectric stands in for the device): the stand-in server, the device's IMEI,
// the beep sound, and waiting for the main looper, as the start and the tests need them.
package com.elrora.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.elrora.R;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    /** The kiosk's IMEI, bound to the facility in the seed. */
    public static final String IMEI = "356938035643809";
    public static final String SEED = "stubs/host/seed.json";

    static {
        // Retrofit hands its callbacks to the main looper only on a device's VM, as the screens expect.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Activities started and not stopped yet: stop() stops them, as leaving the app does. */
    private static final Set<Activity> STARTED = new LinkedHashSet<>();

    private Host() {
    }

    /**
     * Starts the stand-in server, points the app at it, and gives the device its IMEI and the
     * permissions the manifest asks for. Statics that outlive an application (the database helper
     * and the enum's employee store) are cleared first.
     */
    public static BackendServer start() throws Exception {
        clearStatics();
        BackendServer server = BackendServer.start(SEED);
        System.setProperty("elrora.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        STARTED.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { STARTED.add(activity); }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { STARTED.remove(activity); }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId(IMEI);
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.beep)),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        return server;
    }

    public static void stop(BackendServer server) throws Exception {
        // Screens left running would keep their timers (the kiosk's dimming) into the next test.
        for (Activity activity : new ArrayList<>(STARTED)) {
            new Instrumentation().callActivityOnStop(activity);
        }
        STARTED.clear();
        System.clearProperty("elrora.server");
        System.clearProperty("elrora.finger");
        System.clearProperty("elrora.finger.quality");
        if (server != null) {
            server.stop();
        }
        clearStatics();
    }

    public static void clearStatics() throws Exception {
        Field helper = DataBaseHelper.class.getDeclaredField("mInstance");
        helper.setAccessible(true);
        DataBaseHelper open = (DataBaseHelper) helper.get(null);
        if (open != null) {
            open.close();
        }
        helper.set(null, null);
        Field db = ELRORAApplication.class.getDeclaredField("employeeDB");
        db.setAccessible(true);
        db.set(ELRORAApplication.INSTANCE, null);
    }

    /**
     * Writes a finger, a square PNG of one colour, into the folder; laid on the reader through the
     * system property elrora.finger, the scanner stand-in reads it.
     */
    public static File finger(File folder, String name, int color, int size) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds;
     * fails after 20 seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
