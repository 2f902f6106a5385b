/*
 * Logs in through the Login screen against the seeded server and checks the outcome: the stored
 * user ID, the next screen and the repeating alarm, or the toast for a refused or failed login. A
 * user ID of -1 in the preferences means nobody is logged in.
 */
package com.calvomex.brirovel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppHarness {

    private Login logIn(String phone, String password) {
        Login login = open(Login.class, new Intent(app, Login.class));
        type(login, R.id.loginPhoneField, phone);
        type(login, R.id.loginPasswordField, password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    @Test
    public void seededUserLogsInAndGetsStatusAndMinuteAlarm() {
        logIn("0612345678", "geheim");
        // The login request runs in the background, so the test polls until the user ID moves off
        // -1.
        waitFor(() -> preferences.getCurrentUser() != -1);
        assertEquals(7, preferences.getCurrentUser());
        follow(Status.class);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm repeats every 60000 ms, one minute.
        assertEquals(60000, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        logIn("0612345678", "fout");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wachtwoord onjuist", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, preferences.getCurrentUser());
    }

    @Test
    public void unreachableServerShowsTheError() {
        stopServer();
        logIn("0612345678", "geheim");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // With the server stopped, the toast carries the connection error, checked only for the
        // word refused.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("refused"));
        assertEquals(-1, preferences.getCurrentUser());
    }

    @Test
    public void storedUserGoesStraightToStatus() {
        // A user already stored skips the form and goes straight to Status.
        preferences.setCurrentUser(7);
        open(Login.class, new Intent(app, Login.class));
        follow(Status.class);
    }
}
