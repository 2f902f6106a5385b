package com.calvomex.brirovel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import brirovel.database.DatabaseHandler_v2;
import brirovel.datamodel.Assignment;
import brirovel.preferences.BrirovelPreferences;
import workserver.WorkServer;

/**
 * Runs the app under Robolectric against the work-server stand-in on 127.0.0.1, which the app
 * reaches through the brirovel.server setting. The stand-in starts again from its seed before
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected static WorkServer server;
    private static int port;

    protected Application app;
    protected BrirovelPreferences preferences;
    protected DatabaseHandler_v2 database;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = new WorkServer(port, WorkServer.SEED);
            port = server.port();
            System.setProperty("brirovel.server", "http://127.0.0.1:" + port);
        } else {
            server.load(WorkServer.SEED);
        }
        app = RuntimeEnvironment.getApplication();
        preferences = new BrirovelPreferences(app);
        database = new DatabaseHandler_v2(app);
    }

    /** Makes the server unreachable for this test; the next test starts it again. */
    protected void stopServer() {
        server.stop();
        server = null;
    }

    /** Runs the main looper until the condition holds, while the app's requests run. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** A finger on the button, as the screens' touch listeners expect it. */
    protected static void press(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the app started last, with the intent it was started with. */
    protected <T extends Activity> T follow(Class<T> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(screen.getName()));
        return open(screen, intent);
    }

    protected static AlertDialog alert() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Taps a button of the dialog, and lets its click run. */
    protected static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A planned assignment of user 7 as a sync stores it; returns its local ID. */
    protected int plannedAssignment(int serverId, String customer) {
        return (int) database.addAssignmentForSyncOperation(new Assignment(serverId, 7, "2026-12-18 08:00:00",
                "NO_END_DATE", "Bouwput graven", customer, "", 4, "Sleutel bij de buren", 101, 11, "Dorpsstraat",
                "12", "3811 AB", "Amersfoort", "Nederland", 401, "Graven"), false);
    }

    /** Starts an activity of user 7 as Activities saves it; returns its local ID. */
    protected int startActivity(int assignmentId, int descriptionId, String startDate) {
        brirovel.datamodel.Activity activity = new brirovel.datamodel.Activity(0, startDate, "NO_END_DATE", descriptionId);
        activity.setUserID(7);
        activity.setRemarks("-");
        return (int) database.addActivity(activity, assignmentId, "Bakkerij De Vries");
    }

    protected static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    protected static String text(Activity screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }
}
