/*
 * Robolectric checks of the Status screen. They cover what it shows for the current user's running
 * activity and its assignment, and how the article and machine buttons follow whether an
 * assignment is shown. They also cover tapping remark fields to open a prompt that writes to the
 * database, and logging out from the menu. Every test sets user 7 in the preferences first and
 * seeds data through harness helpers before the screen opens, so the first display reads that
 * state.
 */
package com.calvomex.brirovel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import misc.Fnxs;

public class StatusTest extends AppHarness {

    private Status openStatus() {
        return open(Status.class, new Intent(app, Status.class));
    }

    private static int imageOf(Status status) {
        // Reads back the drawable resource the activity image was created from, through
        // Robolectric's shadow, so resource ids can be compared instead of images.
        return shadowOf(((ImageView) status.findViewById(R.id.activity_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheAssignmentOfTheRunningActivityAndThatActivity() {
        preferences.setCurrentUser(7);
        int assignment = plannedAssignment(5001, "Bakkerij De Vries");
        startActivity(assignment, 3, "2026-12-18 08:05:00");
        Status status = openStatus();
        assertEquals("Bakkerij De Vries", text(status, R.id.assignment_customer));
        // The address is expected as the stored parts joined by commas without spaces.
        assertEquals("Dorpsstraat,12,3811 AB,Amersfoort,Nederland", text(status, R.id.assignment_customer_address));
        assertEquals("Bouwput graven", text(status, R.id.assignment_description));
        // This field shows the assignment's planned time, while the activity's own start time is
        // expected under activity_datetime below.
        assertEquals("2026-12-18 08:00:00", text(status, R.id.assignment_datetime));
        assertEquals("Sleutel bij de buren", text(status, R.id.assignment_remark));
        assertEquals("Werken", text(status, R.id.activity_description));
        assertEquals(R.drawable.werken_notext, imageOf(status));
        // An activity without a remark is expected to show a dash.
        assertEquals("-", text(status, R.id.activity_remark));
        assertEquals("2026-12-18 08:05:00", text(status, R.id.activity_datetime));
        assertEquals(View.VISIBLE, status.findViewById(R.id.btn_machine).getVisibility());
    }

    @Test
    public void withoutActivityShowsPlaceholdersAndHidesArticlesAndMachines() {
        preferences.setCurrentUser(7);
        Status status = openStatus();
        // With no running activity the screen falls back to the private-work label, two dash lines
        // for the address and the current date.
        assertEquals(status.getString(R.string.label_private_button), text(status, R.id.assignment_customer));
        assertEquals("-\n-", text(status, R.id.assignment_customer_address));
        // Only the first ten characters, the date part, are compared, so the clock moving between
        // the two reads cannot fail the test.
        assertEquals(Fnxs.getCurrentTime().substring(0, 10), text(status, R.id.assignment_datetime).substring(0, 10));
        assertEquals("Niet Beschikbaar", text(status, R.id.activity_description));
        assertEquals(R.drawable.nietbeschikbaar_notext, imageOf(status));
        assertEquals(View.GONE, status.findViewById(R.id.btn_article).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.btn_machine).getVisibility());
    }

    @Test
    public void articlesAndMachinesComeBackWhenAnAssignmentIsShownOnReturn() {
        preferences.setCurrentUser(7);
        // Built through a controller rather than open, so the same instance can later be paused
        // and resumed.
        ActivityController<Status> screen = Robolectric.buildActivity(Status.class, new Intent(app, Status.class)).setup();
        assertEquals(View.GONE, screen.get().findViewById(R.id.btn_article).getVisibility());
        startActivity(plannedAssignment(5001, "Bakkerij De Vries"), 3, "2026-12-18 08:05:00");
        // Pausing and resuming the same instance shows that the buttons are set again on resume,
        // not only when the screen is created.
        screen.pause().resume();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.btn_article).getVisibility());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.btn_machine).getVisibility());
    }

    /**
     * Clicks the given view, takes the alert the harness reports and types the remark into its
     * field. The dialog is left open for the caller to confirm or cancel.
     */
    private AlertDialog remarkPrompt(Status status, int label, String remark) {
        status.findViewById(label).performClick();
        AlertDialog prompt = alert();
        ((EditText) prompt.findViewById(R.id.remark_field)).setText(remark);
        return prompt;
    }

    @Test
    public void remarkPromptStoresTheRemarkOnTheActivityOrItsAssignment() {
        preferences.setCurrentUser(7);
        preferences.setIsPrivate(0);
        int assignment = plannedAssignment(5001, "Bakkerij De Vries");
        startActivity(assignment, 3, Fnxs.getCurrentTime());
        Status status = openStatus();

        // The positive button is expected to store the remark on the user's last activity and show
        // it at once.
        answer(remarkPrompt(status, R.id.activity_remark, "Klant niet thuis"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Klant niet thuis", database.getLastActivity(7).getRemarks());
        assertEquals("Klant niet thuis", text(status, R.id.activity_remark));

        // Tapping the label opens the same activity prompt. Cancelling it must leave both the
        // stored and the shown remark unchanged.
        answer(remarkPrompt(status, R.id.activity_remarks_label, "Anders"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Klant niet thuis", database.getLastActivity(7).getRemarks());
        assertEquals("Klant niet thuis", text(status, R.id.activity_remark));

        // The assignment's remark goes to the assignment row, not to the activity.
        answer(remarkPrompt(status, R.id.assignment_remark, "Poort op slot"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Poort op slot", database.getAssignment(assignment).getRemarks());
        assertEquals("Poort op slot", text(status, R.id.assignment_remark));
    }

    @Test
    public void assignmentRemarkIsOnlyAskedWhileOnAnAssignment() {
        preferences.setCurrentUser(7);
        Status status = openStatus();
        status.findViewById(R.id.assignment_remark_label).performClick();
        // With no assignment shown, the label click is expected to open no dialog, so alert()
        // gives null.
        assertNull(alert());
    }

    @Test
    public void logoutResetsTheUserAndOpensLogin() {
        preferences.setCurrentUser(7);
        Status status = openStatus();
        shadowOf(status).clickMenuItem(R.id.action_settings);
        // -1 is the value expected for no logged-in user.
        assertEquals(-1, preferences.getCurrentUser());
        assertTrue(status.isFinishing());
        follow(Login.class);
    }
}
