package com.calvomex.brirovel;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import brirovel.datamodel.Assignment;
import brirovel.objects.MachineArticleSetGet;

public class SyncTest extends AppHarness {

    /** An own assignment as the form stores it, with an article, a running activity and a position. */
    private int ownWork() {
        // The first value 0 is the server id, which the failed-sync test expects to stay 0.
        // Location id 103 is later expected as CustomerLocationId on the server.
        int own = (int) database.addAssignment(new Assignment(0, 7, "2026-12-18 10:00:00", "NO_END_DATE", "Hek plaatsen",
                "Boerderij Jansen", null, 4, "", 103, 12, "Laageinde", "", "3871 AA", "Hoevelaken", "Nederland", 402,
                "Egaliseren"), true);
        MachineArticleSetGet article = new MachineArticleSetGet(true);
        article.setMachineArticleId(301);
        article.setArticleAmount(2.5);
        article.setArticleUnit("m3");
        article.setAssignmentID_Ref(own);
        database.addArticle(article);
        startActivity(own, 3, "2026-12-18 10:05:00");
        // Recorded after the activity started; the sync is expected to tie it to that activity's
        // server id.
        database.recordLocation(7, 5.387f, 52.156f, "2026-12-18 10:06:00");
        return own;
    }

    private static void syncFrom(Activity screen, int button) {
        // The sync runs behind a dialog. waitFor blocks until it closes, so the assertions read
        // the finished state.
        press(screen.findViewById(button));
        waitFor(() -> !dialog().isShowing());
    }

    /**
     * Gives the local unfinished assignment carrying the given server id, or null when none has
     * it.
     */
    private Assignment local(int serverId) {
        for (Assignment assignment : database.getUnfinishedAssignmnets(7))
            if (assignment.getServerID() == serverId)
                return assignment;
        return null;
    }

    /**
     * Returned as a list of ids, so comparisons with List.of also check the order of rows.
     */
    private static List<Integer> ids(List<MachineArticleSetGet> items) {
        List<Integer> ids = new ArrayList<>();
        for (MachineArticleSetGet item : items)
            ids.add(item.getMachineArticleId());
        return ids;
    }

    @Test
    public void syncFromStatusExchangesAssignmentsActivitiesAndLocations() {
        preferences.setCurrentUser(7);
        int own = ownWork();
        int activity = database.getLastActivity(7).getLocalID();
        // A location of user 8 must stay behind, because only user 7's recorded locations are sent
        // and cleared.
        database.recordLocation(8, 5.4f, 52.2f, "2026-12-18 10:07:00");
        syncFrom(open(Status.class, new Intent(app, Status.class)), R.id.status_sync);

        JSONArray held = server.assignmentsOf(7);
        // The last assignment held for user 7 is taken as the one just sent.
        JSONObject sent = held.getJSONObject(held.length() - 1);
        assertEquals("Boerderij Jansen", sent.getString("Customer"));
        assertEquals(103, sent.getInt("CustomerLocationId"));
        assertEquals(301, sent.getJSONArray("Articles").getJSONObject(0).getInt("ArticleId"));
        assertEquals(2.5, sent.getJSONArray("Articles").getJSONObject(0).getDouble("Amount"), 0);
        JSONObject sentActivity = server.activitiesOf(7).getJSONObject(0);
        // The local activity id travels as Key and comes back with the new ActivityId, which lets
        // the app store that id on the right row.
        assertEquals(activity, sentActivity.getInt("Key"));
        assertEquals(sent.getInt("AssignmentId"), sentActivity.getInt("AssignmentId"));
        // The activity is still running, so no end time may be sent.
        assertFalse(sentActivity.has("EndTime"));
        // The location carries the activity's server id, so activities have to be saved and their
        // ids stored before locations go out.
        assertEquals(sentActivity.getInt("ActivityId"), server.locationsOf(7).getJSONObject(0).getInt("activityid"));

        // The returned AssignmentId is written onto the existing local row rather than creating a
        // second one.
        assertEquals(own, local(sent.getInt("AssignmentId")).getLocalID());
        // 5002 is a planned assignment pulled in from the server, together with its articles and
        // machines.
        assertEquals(List.of(302, 303), ids(database.getArticle(local(5002).getLocalID())));
        assertEquals(List.of(202, 203), ids(database.getMachine(local(5002).getLocalID())));
        assertEquals(sentActivity.getInt("ActivityId"), database.allActivities(7).getJSONObject(0).getInt("activityid"));
        // Sent locations are cleared locally, and getRecordedLocations gives null when a user has
        // none left.
        assertNull(database.getRecordedLocations(7));
        assertEquals(1, database.getRecordedLocations(8).length());

        Assignments planning = open(Assignments.class, new Intent(app, Assignments.class));
        // Three rows: the own assignment plus the two planned ones the server holds.
        assertEquals(3, ((ListView) planning.findViewById(R.id.assignment_list_view)).getAdapter().getCount());
    }

    @Test
    public void unreachableServerClosesTheDialogAndLosesNothing() {
        preferences.setCurrentUser(7);
        int own = ownWork();
        // With the server stopped the sync fails. The dialog must still close, or waitFor would
        // not return.
        stopServer();
        syncFrom(open(Activities.class, new Intent(app, Activities.class).putExtra("assignmentID", own)), R.id.activity_sync);

        // Every local row keeps its unsent state: server id 0, one article, activity id 0 and one
        // location.
        Assignment kept = database.getUnfinishedAssignmnets(7).get(0);
        assertEquals(own, kept.getLocalID());
        assertEquals(0, kept.getServerID());
        assertEquals(1, database.getArticle(own).size());
        assertEquals(0, database.allActivities(7).getJSONObject(0).getInt("activityid"));
        assertEquals(1, database.getRecordedLocations(7).length());
    }

    @Test
    public void aSecondSyncKeepsEachAssignmentsArticlesAndMachinesWithIt() {
        preferences.setCurrentUser(7);
        Assignments planning = open(Assignments.class, new Intent(app, Assignments.class));
        ListView list = (ListView) planning.findViewById(R.id.assignment_list_view);
        assertEquals(0, list.getAdapter().getCount());
        syncFrom(planning, R.id.assignment_sync);
        assertEquals(2, list.getAdapter().getCount());
        // A second pull of the same assignments must not mix or duplicate their articles and
        // machines; each keeps exactly its own ids.
        syncFrom(planning, R.id.assignment_sync);

        assertEquals(List.of(301), ids(database.getArticle(local(5001).getLocalID())));
        assertEquals(List.of(201), ids(database.getMachine(local(5001).getLocalID())));
        assertEquals(List.of(302, 303), ids(database.getArticle(local(5002).getLocalID())));
    }

    @Test
    public void formAndMachineScreensSendLocalAssignmentsAndAFinishOnce() {
        preferences.setCurrentUser(7);
        int own = ownWork();
        syncFrom(open(AssignmentsFormActivity.class, new Intent(app, AssignmentsFormActivity.class)), R.id.assignment_sync);
        JSONArray held = server.assignmentsOf(7);
        JSONObject sent = held.getJSONObject(held.length() - 1);
        assertEquals("Boerderij Jansen", sent.getString("Customer"));
        // The assignment isn't finished yet, so no end date may be sent.
        assertFalse(sent.has("EndDate"));

        // Finished locally after the first sync, so the next sync has to send the end date to the
        // assignment the server already knows.
        database.finishAssignment(own, "2026-12-18 12:00:00");
        MachineArticleInAssignment machines = open(MachineArticleInAssignment.class, new Intent(app, MachineArticleInAssignment.class)
                .putExtra("type", "machine").putExtra("assignmentID", own));
        // The machine screen shows a dialog of its own on opening, and it is waited out before
        // pressing sync.
        waitFor(() -> !dialog().isShowing());
        syncFrom(machines, R.id.assignment_sync);
        // sent is the server's own object and is updated in place by the save, so reading it again
        // shows the new end date.
        assertEquals("2026-12-18 12:00:00", sent.getString("EndDate"));
        // Once the finish is sent, the assignment is expected to be gone from the local unfinished
        // list.
        assertNull(local(sent.getInt("AssignmentId")));
    }
}
