/*
 * Checks rules of the local database directly, without screens. The tests cover how an assignment
 * the server sends again merges with the stored row, what happens to assignments the server no
 * longer lists, and which activities allActivities returns for upload and with which fields. Rows
 * are made through the harness helpers for user 7 and read back through getUnfinishedAssignmnets
 * and allActivities.
 */
package com.calvomex.brirovel;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import brirovel.datamodel.Assignment;

public class DatabaseRulesTest extends AppHarness {

    /**
     * Builds a server assignment like the harness's planned one but with its own server ID and
     * description, so a resend that changes only the description can be spotted.
     */
    private Assignment fromServer(int serverId, String description) {
        return new Assignment(serverId, 7, "2026-12-18 08:00:00", "NO_END_DATE", description, "Bakkerij De Vries", "", 4,
                "", 101, 11, "Dorpsstraat", "12", "3811 AB", "Amersfoort", "Nederland", 401, "Graven");
    }

    /** Local ID to ServerID of the user's unsynced assignments. */
    private Map<Integer, Integer> unsynced() {
        // Keyed by local ID, so a test can tell a deleted row (key missing) from a detached one
        // (server ID 0).
        Map<Integer, Integer> rows = new HashMap<>();
        for (Assignment assignment : database.getUnfinishedAssignmnets(7))
            rows.put(assignment.getLocalID(), assignment.getServerID());
        return rows;
    }

    @Test
    public void anAssignmentSentAgainKeepsItsLocalStatusAndIsMarkedSyncedOnceFinished() {
        int id = plannedAssignment(5001, "Bakkerij De Vries");
        database.changeAssignmentStatus(id, 1);
        // Sending a known server ID again returns the existing local ID and takes the new
        // description, but keeps the local status 1 instead of the 4 that was sent.
        assertEquals(id, database.addAssignmentForSyncOperation(fromServer(5001, "Bouwput dichten"), false));
        Assignment row = database.getUnfinishedAssignmnets(7).get(0);
        assertEquals(1, row.getStatus());
        assertEquals(5001, row.getServerID());
        assertEquals("Bouwput dichten", row.getDescription());

        // After the finish, one more addAssignment for the same server ID leaves no row in the
        // list that getUnfinishedAssignmnets returns.
        database.finishAssignment(id, "2026-12-18 12:00:00");
        database.addAssignment(fromServer(5001, "Bouwput dichten"), false);
        assertTrue(unsynced().isEmpty());
    }

    @Test
    public void assignmentsTheServerNoLongerHasAreDetachedWhenTheyHaveActivitiesElseDeleted() {
        int withActivity = plannedAssignment(5001, "Bakkerij De Vries");
        startActivity(withActivity, 3, "2026-12-18 08:00:00");
        int withoutActivity = plannedAssignment(5002, "Boerderij Jansen");
        int stillPlanned = plannedAssignment(5003, "Gemeente Amersfoort");
        int finished = plannedAssignment(5004, "Tuincentrum Groen");
        database.finishAssignment(finished, "2026-12-18 12:00:00");
        int own = (int) database.addAssignment(fromServer(0, "Eigen opdracht"), true);

        // Only 5003 is in the server's list. 5001 has an activity and stays with server ID 0, 5002
        // has none and is deleted, 5003 is kept, the finished 5004 keeps its ID, and the own
        // assignment already had ID 0.
        database.modifyInexistentAssignments(new JSONArray().put(5003));
        Map<Integer, Integer> left = unsynced();
        assertEquals(Integer.valueOf(0), left.get(withActivity));
        assertFalse(left.containsKey(withoutActivity));
        assertEquals(Integer.valueOf(5003), left.get(stillPlanned));
        assertEquals(Integer.valueOf(5004), left.get(finished));
        assertEquals(Integer.valueOf(0), left.get(own));
    }

    @Test
    public void aServerIdMarksOnlyAClosedActivitySynced() {
        // The closed activity gets server ID 11 and the running one 12. Only the running one is
        // still returned, with activityid 12 and no key, so a server ID marks an activity synced
        // only once it has an end.
        int closed = startActivity(-1, 12, "2026-12-18 07:00:00");
        database.finishActivity("2026-12-18 08:00:00");
        int running = startActivity(-1, 13, "2026-12-18 08:00:00");
        database.updateActivityServerID(closed, 11);
        database.updateActivityServerID(running, 12);

        JSONArray unsent = database.allActivities(7);
        assertEquals(1, unsent.length());
        assertEquals(12, unsent.getJSONObject(0).getInt("activityid"));
        assertFalse(unsent.getJSONObject(0).has("key"));
    }

    @Test
    public void activitiesAreSentWithTheServersAssignmentIdAndNewOnesWithTheirKey() {
        // allActivities lists the newest first. An activity without a server ID carries its local
        // ID as key and activityid 0. Its assignmentid is the assignment's server ID, or -1
        // without one, and endtime appears only once it is finished.
        int onAssignment = startActivity(plannedAssignment(5001, "Bakkerij De Vries"), 3, "2026-12-18 08:00:00");
        database.finishActivity("2026-12-18 09:00:00");
        int off = startActivity(-1, 12, "2026-12-18 09:00:00");

        JSONArray unsent = database.allActivities(7);
        JSONObject newest = unsent.getJSONObject(0), older = unsent.getJSONObject(1);
        assertEquals(off, newest.getInt("key"));
        assertEquals(0, newest.getInt("activityid"));
        assertEquals(-1, newest.getInt("assignmentid"));
        assertFalse(newest.has("endtime"));
        assertEquals(onAssignment, older.getInt("key"));
        assertEquals(5001, older.getInt("assignmentid"));
        assertEquals("2026-12-18 09:00:00", older.getString("endtime"));
    }
}
