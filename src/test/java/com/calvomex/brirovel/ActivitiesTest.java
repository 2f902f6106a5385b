/*
 * Drives the Activities screen and its history screen under Robolectric for user 7, with rows put
 * straight into the local database through the harness helpers. Each test opens Activities with an
 * assignment ID extra, taps list rows or buttons, and answers the dialogs that follow. It then
 * checks the rows the database holds and the screen the app starts next. Together the tests cover
 * starting an activity, the short list offered without an assignment, finishing one assignment
 * before starting on another, and deleting old history.
 */
package com.calvomex.brirovel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;

import brirovel.datamodel.Assignment;
import misc.Fnxs;

public class ActivitiesTest extends AppHarness {

    /**
     * An assignmentID of 0 means no assignment, and the customer line then shows the extra as
     * passed. With a stored assignment the first test expects the database's customer instead of
     * this fixed extra.
     */
    private Activities openActivities(int assignmentId) {
        return open(Activities.class, new Intent(app, Activities.class).putExtra("assignmentID", assignmentId)
                .putExtra("assignmentCustomer", "Privé").putExtra("assignmentCustomerAddress", "-")
                .putExtra("assignmentStartDate", "2026-12-18 07:00:00"));
    }

    /**
     * Position is 0-based, so position 2 picks the third description, which the first test expects
     * to have description ID 3.
     */
    private static void pick(Activities screen, int position) {
        ((ListView) screen.findViewById(R.id.activityList)).performItemClick(null, position, position);
    }

    /**
     * Searches the list that getUnfinishedAssignmnets(7) returns and gives null when the local ID
     * is not in it. The finish test still finds its row there with status 2.
     */
    private Assignment stored(int localId) {
        for (Assignment assignment : database.getUnfinishedAssignmnets(7))
            if (assignment.getLocalID() == localId)
                return assignment;
        return null;
    }

    @Test
    public void pickOnAnAssignmentEndsTheRunningActivityAndStartsTheNewOne() {
        preferences.setCurrentUser(7);
        int assignment = plannedAssignment(5001, "Bakkerij De Vries");
        // A private activity (assignment -1, description 12) is already running, so the pick must
        // close it rather than leave two activities open.
        int previous = startActivity(-1, 12, "2026-12-18 07:00:00");
        Activities screen = openActivities(assignment);
        // Twelve descriptions are offered on an assignment, against the two offered without one.
        assertEquals(12, ((ListView) screen.findViewById(R.id.activityList)).getAdapter().getCount());
        assertEquals("Bakkerij De Vries", text(screen, R.id.this_assignment_customer));

        pick(screen, 2);
        brirovel.datamodel.Activity running = database.getLastActivity(7);
        assertEquals(3, running.getActivityDescriptionID());
        assertEquals(assignment, running.getLocalAssignmentID());
        // Only the first 13 characters, date and hour, are compared, so a minute passing between
        // the pick and this call does not fail the test.
        assertEquals(Fnxs.getCurrentTime().substring(0, 13), running.getStartDate().substring(0, 13));
        assertNotEquals(previous, running.getLocalID());
        // The earlier activity is the first row of getAllActivities and must have an end date by
        // now.
        assertNotEquals("NO_END_DATE", database.getAllActivities().getJSONObject(0).getString("EndDate"));
        // Picking moves the planned assignment to status 1, the in-process value, and clears the
        // private flag.
        assertEquals(1, stored(assignment).getStatus());
        assertEquals(0, preferences.isPrivate());
        follow(Status.class);
    }

    @Test
    public void withoutAssignmentOnlyThePrivateActivitiesAreOffered() {
        preferences.setCurrentUser(7);
        Activities screen = openActivities(0);
        ListView list = (ListView) screen.findViewById(R.id.activityList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(12, ((brirovel.objects.Activity) list.getAdapter().getItem(0)).getActivityDescriptionID());
        assertEquals(13, ((brirovel.objects.Activity) list.getAdapter().getItem(1)).getActivityDescriptionID());
        assertEquals("Privé", text(screen, R.id.this_assignment_customer));
    }

    @Test
    public void pickWhileAnotherAssignmentRunsAsksToFinishIt() {
        preferences.setCurrentUser(7);
        int first = plannedAssignment(5001, "Bakkerij De Vries");
        int second = plannedAssignment(5002, "Boerderij Jansen");
        // An activity already runs on the first assignment. Picking on the second starts the new
        // activity at once, but the first assignment stays unfinished until the dialog is
        // answered.
        startActivity(first, 3, "2026-12-18 08:00:00");
        pick(openActivities(second), 0);
        assertEquals(second, database.getLastActivity(7).getLocalAssignmentID());
        assertFalse(database.isAssignmentFinished(first));

        answer(alert(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(database.isAssignmentFinished(first));
        follow(Status.class);
    }

    @Test
    public void finishButtonFinishesTheAssignmentThenStartsTheChosenAvailability() {
        preferences.setCurrentUser(7);
        int assignment = plannedAssignment(5001, "Bakkerij De Vries");
        startActivity(assignment, 3, "2026-12-18 08:00:00");
        Activities screen = openActivities(assignment);

        // The first dialog confirms the finish: status becomes 2 and an end date is set. A second
        // dialog then offers availability, and confirming it starts description 12 with assignment
        // -1 and sets the private flag.
        press(screen.findViewById(R.id.finish_assignment));
        answer(alert(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, stored(assignment).getStatus());
        assertNotEquals("NO_END_DATE", stored(assignment).getEndDate());

        answer(alert(), AlertDialog.BUTTON_POSITIVE);
        brirovel.datamodel.Activity running = database.getLastActivity(7);
        assertEquals(12, running.getActivityDescriptionID());
        assertEquals(-1, running.getLocalAssignmentID());
        assertEquals(1, preferences.isPrivate());
        follow(Status.class);
    }

    /**
     * Formats now minus the given days in the app's timestamp layout. The L suffix keeps the
     * product in long arithmetic: 91 days in ms is 7862400000, above the int range.
     */
    private String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    @Test
    public void historyListsFinishedActivitiesAndDeletesThoseOf90DaysAndOlder() {
        preferences.setCurrentUser(7);
        int assignment = plannedAssignment(5001, "Bakkerij De Vries");
        // There are two finished activities, 91 and 89 days old, and one still running today. The
        // history lists only finished ones, hence two rows.
        startActivity(assignment, 9, daysAgo(91));
        database.finishActivity(daysAgo(91));
        startActivity(assignment, 10, daysAgo(89));
        database.finishActivity(daysAgo(89));
        startActivity(assignment, 3, daysAgo(0));

        Activities activities = openActivities(assignment);
        press(activities.findViewById(R.id.activity_history));
        ActivityHistory history = follow(ActivityHistory.class);
        ListView list = (ListView) history.findViewById(R.id.history_list);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Bakkerij De Vries", ((android.widget.TextView) newest.findViewById(R.id.historieAssignment)).getText().toString());
        // Only the date part is compared. The 89-day activity sitting at index 0 shows that the
        // newest row comes first.
        assertEquals(daysAgo(89).substring(0, 10), ((android.widget.TextView) newest.findViewById(R.id.historieTime)).getText().toString().substring(0, 10));
        // Description 10 is expected to show the reparatie_notext picture.
        assertEquals(R.drawable.reparatie_notext,
                shadowOf(((ImageView) newest.findViewById(R.id.historieImage)).getDrawable()).getCreatedFromResId());

        // Deleting keeps the 89-day activity and removes the 91-day one, so the cut-off lies at 90
        // days. Both the adapter and the ListView must report the new count.
        press(history.findViewById(R.id.history_delete));
        answer(alert(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, list.getCount());
        JSONArray left = database.getFinishedActivities(7);
        assertEquals(1, left.length());
        assertEquals(10, left.getJSONObject(0).getInt("ActivityDescriptionID"));
    }
}
