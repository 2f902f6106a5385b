/*
 * Tests the repeating alarm that Login schedules, firing its PendingIntent by hand and idling the
 * main looper so the receiver runs. The tests check four things: a fix is recorded only while the
 * user works on an assignment, eight firings lead to a location upload, the alarm cancels itself
 * when nobody is logged in, and SyncAlarm relays its broadcast.
 */
package com.calvomex.brirovel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.Test;

public class AlarmTest extends AppHarness {

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /** The alarm that Login sets goes off once. */
    private void fire() throws PendingIntent.CanceledException {
        // Sending the alarm's operation runs the receiver. Idling the main looper lets the work it
        // posts finish before the test checks.
        shadowOf(alarms()).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onAnAssignmentEachAlarmRecordsThePositionAndEveryEighthSyncs() throws Exception {
        preferences.setCurrentUser(7);
        // A running activity on an assignment with isPrivate at 0 is the state in which a fix gets
        // recorded.
        preferences.setIsPrivate(0);
        startActivity(plannedAssignment(5001, "Bakkerij De Vries"), 3, "2026-12-18 08:00:00");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.156);
        fix.setLongitude(5.387);
        fix.setTime(System.currentTimeMillis());
        // The fix gets the current time so that it is the newest one across providers when
        // positions are compared.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        open(Login.class, new Intent(app, Login.class));

        fire();
        JSONArray recorded = database.getRecordedLocations(7);
        assertEquals(1, recorded.length());
        assertEquals(52.156, recorded.getJSONObject(0).getDouble("latitude"), 0.0001);
        assertEquals(5.387, recorded.getJSONObject(0).getDouble("longitude"), 0.0001);

        // Seven more firings make eight in all. The eighth is expected to send the recorded
        // positions, which waitFor then checks on the server.
        for (int i = 0; i < 7; i++)
            fire();
        waitFor(() -> server.locationsOf(7).length() > 0);
    }

    @Test
    public void offAnAssignmentOrWithoutFixNothingIsRecorded() throws Exception {
        preferences.setCurrentUser(7);
        // With only a private activity running, the first firing records nothing. isPrivate then
        // goes to 0, but no fix was set, so the second firing records nothing either.
        startActivity(-1, 12, "2026-12-18 08:00:00");
        open(Login.class, new Intent(app, Login.class));
        fire();
        preferences.setIsPrivate(0);
        fire();
        assertNull(database.getRecordedLocations(7));
    }

    @Test
    public void withNobodyLoggedInTheAlarmCancelsItself() throws Exception {
        open(Login.class, new Intent(app, Login.class));
        fire();
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
    }

    @Test
    public void syncAlarmSendsTheBroadcastOnAsMymessage() {
        app.sendBroadcast(new Intent(app, SyncAlarm.class));
        shadowOf(Looper.getMainLooper()).idle();
        boolean relayed = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            relayed |= "mymessage".equals(sent.getAction());
        assertTrue(relayed);
    }
}
