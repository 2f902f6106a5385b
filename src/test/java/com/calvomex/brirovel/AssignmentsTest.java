/*
 * Exercises the planning list and the form for a new own assignment. The first test fills the
 * database through the harness, opens Assignments from Status, and checks which rows show and with
 * which status icon. The other tests drive AssignmentsFormActivity, whose customer and bewerking
 * lists come from the seeded server, and check its validation toasts and what it stores on save.
 */
package com.calvomex.brirovel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import brirovel.datamodel.Assignment;

public class AssignmentsTest extends AppHarness {

    @Test
    public void planningListsUnfinishedAssignmentsAndPickOpensActivities() {
        preferences.setCurrentUser(7);
        int planned = plannedAssignment(5001, "Bakkerij De Vries");
        int inProcess = plannedAssignment(5002, "Boerderij Jansen");
        database.changeAssignmentStatus(inProcess, 1);
        // The third assignment is finished at once, so only the planned and the in-process ones
        // are listed.
        database.finishAssignment(plannedAssignment(5000, "Gemeente Amersfoort"), "2026-12-01 16:00:00");

        Status status = open(Status.class, new Intent(app, Status.class));
        press(status.findViewById(R.id.status_planning));
        Assignments assignments = follow(Assignments.class);
        ListView list = (ListView) assignments.findViewById(R.id.assignment_list_view);
        assertEquals(2, list.getAdapter().getCount());
        View plannedRow = list.getAdapter().getView(0, null, list);
        View inProcessRow = list.getAdapter().getView(1, null, list);
        // Row 0 is the planned assignment, which hides the status icon; row 1 has status 1 and
        // shows the in_process picture.
        assertEquals(View.INVISIBLE, plannedRow.findViewById(R.id.assignment_status).getVisibility());
        ImageView icon = (ImageView) inProcessRow.findViewById(R.id.assignment_status);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.in_process, shadowOf(icon.getDrawable()).getCreatedFromResId());

        list.performItemClick(null, 1, 1);
        Activities activities = follow(Activities.class);
        assertEquals("Boerderij Jansen", text(activities, R.id.this_assignment_customer));

        // Activities was already followed, so this checks only that the back button finishes the
        // list screen itself.
        press(assignments.findViewById(R.id.back_button));
        assertTrue(assignments.isFinishing());
    }

    /**
     * Types a query, opens the search with the down arrow, and waits for the results dialog from
     * the server before taking its first customer. The queries here match names whatever their
     * case.
     */
    private static void searchAndPickCustomer(AssignmentsFormActivity form, String query) {
        type(form, R.id.customerName, query);
        form.findViewById(R.id.customerDownArrow).performClick();
        waitFor(() -> dialog().findViewById(R.id.lv_customer) != null);
        ((ListView) dialog().findViewById(R.id.lv_customer)).performItemClick(null, 0, 0);
    }

    /**
     * Clicks a row of whichever dialog showed last. Unlike the customer search it does not wait,
     * so a caller whose list loads from the server waits first.
     */
    private static void pickFromDialog(int list, int position) {
        ((ListView) dialog().findViewById(list)).performItemClick(null, position, position);
    }

    @Test
    public void newOwnAssignmentIsStoredWithCustomerLocationAndBewerking() {
        preferences.setCurrentUser(7);
        Assignments assignments = open(Assignments.class, new Intent(app, Assignments.class));
        press(assignments.findViewById(R.id.new_assignment));
        AssignmentsFormActivity form = follow(AssignmentsFormActivity.class);
        searchAndPickCustomer(form, "jansen");
        assertEquals("Boerderij Jansen", text(form, R.id.customerName));
        // Picking this customer leaves the location empty, so the save further down is refused
        // until a location is chosen.
        assertEquals("", text(form, R.id.et_loc_name));
        form.findViewById(R.id.rl_bewerking).performClick();
        waitFor(() -> dialog().findViewById(R.id.lv_bewerking) != null);
        pickFromDialog(R.id.lv_bewerking, 0);
        assertEquals("Graven (GR)", text(form, R.id.bewerking));
        press(form.findViewById(R.id.opslaan));
        // With customer and bewerking set, the missing location is what save reports.
        assertEquals(form.getString(R.string.pls_fill_name_loc), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.rl_loc_name).performClick();
        pickFromDialog(R.id.lv_customer_location, 1);
        // Row 1 of the location list fills place, street and description, and the house number
        // stays empty.
        assertEquals("Hoevelaken, Laageinde, Weiland", text(form, R.id.et_loc_name));
        assertEquals("", text(form, R.id.et_nr));
        press(form.findViewById(R.id.opslaan));
        // Save asks for confirmation; the positive answer stores the assignment and closes the
        // form.
        answer(alert(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());

        Assignment stored = database.getUnfinishedAssignmnets(7).get(0);
        assertEquals("Boerderij Jansen", stored.getCustomer());
        // An assignment made on the form has no server ID yet (0). It takes its IDs from the
        // picked location, customer and bewerking, and starts with status 4 and no end date.
        assertEquals(0, stored.getServerID());
        assertEquals(103, stored.getCustomerLocationId());
        assertEquals(12, stored.getCustomerId());
        assertEquals("Laageinde", stored.getStreet());
        assertEquals("Weiland", stored.getDescription());
        assertEquals(401, stored.getBewerkingId());
        assertEquals(4, stored.getStatus());
        assertEquals("NO_END_DATE", stored.getEndDate());
    }

    @Test
    public void saveNeedsACustomerAndABewerking() {
        preferences.setCurrentUser(7);
        AssignmentsFormActivity form = open(AssignmentsFormActivity.class, new Intent(app, AssignmentsFormActivity.class));
        press(form.findViewById(R.id.opslaan));
        // Without a customer, save refuses before any other check. Once one is picked, the
        // location fields fill from it, and the next refusal is for the missing bewerking.
        assertEquals("Selecteer a.u.b. een geldige klant", ShadowToast.getTextOfLatestToast());

        searchAndPickCustomer(form, "VRIES");
        assertEquals("Amersfoort, Dorpsstraat 12, Winkel", text(form, R.id.et_loc_name));
        assertEquals("3811 AB", text(form, R.id.et_zipcode));
        press(form.findViewById(R.id.opslaan));
        assertEquals(form.getString(R.string.pls_fill_bewerking), ShadowToast.getTextOfLatestToast());
        // Neither refused save stored a row.
        assertTrue(database.getUnfinishedAssignmnets(7).isEmpty());
    }
}
