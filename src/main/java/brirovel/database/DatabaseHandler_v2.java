/*
 * Keeps a user's assignments, the timed activities logged against them, GPS fixes, and
 * per-assignment articles and machines in a local SQLite database, and turns unsynced rows into
 * JSON for upload. Server assignments enter through addAssignment or
 * addAssignmentForSyncOperation, which match on ServerID and update in place, and
 * modifyInexistentAssignments removes or detaches local rows the server no longer lists.
 * Activities point at assignments by local ID, and recordLocation ties each GPS fix to the newest
 * activity, so an activity must exist before a location can be stored. After an upload, the
 * server-ID and mark-as-synced methods set IsSynced so those rows leave the next unsynced query.
 * An activity whose EndDate is the literal text NO_END_DATE counts as still running.
 */
package brirovel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import brirovel.datamodel.Activity;
import brirovel.datamodel.Assignment;
import brirovel.objects.MachineArticleSetGet;

import misc.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method fetches the database through getWritableDatabase, which hands back
 * SQLiteOpenHelper's cached connection; some methods close that connection before returning, and
 * the next getWritableDatabase call reopens it.
 */
public class DatabaseHandler_v2 extends SQLiteOpenHelper {

    // database constants
    public static final int DATABASE_VERSION = 57;
    private static final String DATABASE_NAME = "digiwerkbonlocal";

    // tables
    private static final String TABLE_ASSIGNMENTS = "assignments";
    /**
     * The table-name constants reach the insert, update and delete calls, while the CREATE and
     * DROP statements and most raw SELECT strings spell the names out, so renaming a table means
     * editing both places.
     */
    private static final String TABLE_ACTIVITIES = "activities";
    private static final String TABLE_LOCATIONS = "locations";
    private static final String TABLE_ARTICLE = "articles";
    private static final String TABLE_MACHINE = "machines";

    /**
     * onCreate declares these columns in a different order from this list, and readers using
     * SELECT * index the cursor by that CREATE order: 0 ID, 1 ServerID, 2 UserID, 3 StartDate, 4
     * EndDate, 5 Customer, 6 CustomerAddress, 7 Description, 8 Status, 9 IsSynced, 10 Remark, then
     * 11 to 19 as listed here from CustomerLocationId on. Inserting a column mid-table shifts
     * every index after it.
     */
    private static final String A_ID = "ID";
    /**
     * Left NULL for user-created rows until updateAssignmentServerID fills it; the column is
     * UNIQUE, which in SQLite still lets several rows hold NULL.
     */
    private static final String A_SERVER_ID = "ServerID";
    private static final String A_USER_ID = "UserID";
    private static final String A_START_DATE = "StartDate";
    private static final String A_END_DATE = "EndDate";
    private static final String A_CUSTOMER_NAME = "Customer";
    private static final String A_CUSTOMER_ADDRESS = "CustomerAddress";
    private static final String A_DESCRIPTION = "Description";
    /**
     * getAssignment and modifyInexistentAssignments skip Status 2, addActivity sets 1, and
     * finishAssignment sets Constants.STATUS_DONE.
     */
    private static final String A_STATUS = "Status";
    private static final String A_REMARK = "Remark";
    /**
     * Defaults to 0 and is set to 1 after upload; the unsynced queries select rows where it is not
     * 1.
     */
    private static final String A_IS_SYNCED = "IsSynced";
    private static final String A_CUSTOMER_LOC_ID = "CustomerLocationId";
    private static final String A_CUSTOMER_ID = "CustomerId";
    private static final String A_STREET = "Street";
    private static final String A_NUMBER = "Number";
    private static final String A_ZIP = "Zip";
    private static final String A_CITY = "City";
    private static final String A_COUNTRY = "Country";
    private static final String A_BEWERKINGID = "BewerkingId";
    private static final String A_BEWERKINGNAME = "BewerkingName";

    // activity table
    private static final String AC_ID = "ID";
    /**
     * allActivities sends the local ID under key when this equals
     * Constants.TEMPORARY_ACTIVITY_SERVER_ID.
     */
    private static final String AC_SERVER_ID = "ServerID";
    private static final String AC_USER_ID = "UserID";
    /**
     * Holds the local assignments.ID, not a server ID; allActivities joins on it to fetch the
     * assignment's ServerID, and a value of -1 is sent unchanged.
     */
    private static final String AC_LOCAL_ASSIGNMENT_ID = "AssignmentID";
    private static final String AC_START_DATE = "StartDate";
    /**
     * The text NO_END_DATE here marks a running activity, and getLastActivity, addRemark,
     * getFinishedActivities, updateActivityServerID and allActivities all test for it.
     */
    private static final String AC_END_DATE = "EndDate";
    private static final String AC_ACTIVITY_DESCRIPTION_ID = "ActivityDescriptionID";
    private static final String AC_REMARK = "Remark";
    private static final String AC_IS_SYNCED = "IsSynced";
    private static final String AC_CUSTOMER = "Customer";

    // location table
    private static final String L_ID = "ID";
    /**
     * recordLocation fills this with the highest activity ID at recording time, and
     * getRecordedLocations joins on it.
     */
    private static final String L_ACTIVITY_ID = "ActivityID";
    private static final String L_USER_ID = "UserID";
    private static final String L_LATITUDE = "Latitude";
    private static final String L_LONGITUDE = "Longitude";
    private static final String L_TIME = "Time";

    //machine table
    private static final String M_ID = "ID";
    /**
     * Together with MachineId this forms the duplicate check in addMachine; it holds whatever
     * getAssignmentID_Ref returns.
     */
    private static final String M_REF_ASSIGNMENT_ID = "AssignmentId";
    private static final String M_COMPANY_ID = "CompanyId";
    private static final String M_NAME = "MachineName";
    private static final String M_DESC = "Description";
    private static final String M_SERVER_ID = "MachineId";
    private static final String M_URL = "Url";

    //article table
    private static final String AR_ID = "ID";
    /**
     * Together with ServerId this forms the duplicate check in addArticle.
     */
    private static final String AR_REF_ASSIGNMENT_ID = "AssignmentId";
    private static final String AR_COMPANY_ID = "CompanyId";
    private static final String AR_NAME = "ArticleName";
    private static final String AR_DESC = "Description";
    private static final String AR_SERVER_ID = "ServerId";
    private static final String AR_URL = "Url";
    private static final String AR_UNIT = "Unit";
    /**
     * Stored as REAL, read back with getDouble in getArticle and changed only through
     * updateArticleAmount.
     */
    private static final String AR_AMOUNT = "Amount";

    /**
     * Only names the database and version; SQLiteOpenHelper opens the file on the first
     * getWritableDatabase call and runs onCreate or onUpgrade then.
     */
    public DatabaseHandler_v2(Context context){
        super (context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating the tables
    @Override
	public void onCreate(SQLiteDatabase db) {
	    // ServerID is the only UNIQUE column besides the key, and addAssignment relies on it to
	    // find the row for an incoming server assignment.
	    String CREATE_ASSIGNMENTS_TABLE = "CREATE TABLE assignments( " +
                A_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                A_SERVER_ID + " INTEGER UNIQUE, " +
                A_USER_ID + " INTEGER, " +
                A_START_DATE + " TEXT, " +
                A_END_DATE + " TEXT DEFAULT '', " +
                A_CUSTOMER_NAME + " TEXT, " +
                A_CUSTOMER_ADDRESS + " TEXT, " +
                A_DESCRIPTION + " TEXT, " +
                A_STATUS + " INTEGER DEFAULT 0, " +
                A_IS_SYNCED + " INTEGER DEFAULT 0, " +
                A_REMARK + " TEXT DEFAULT '', "+
                A_CUSTOMER_LOC_ID + " INTEGER , "+
                A_CUSTOMER_ID + " INTEGER , "+
                A_STREET + " TEXT, "+
                A_NUMBER + " TEXT, "+
                A_ZIP + " TEXT, "+
                A_CITY + " TEXT, "+
                A_COUNTRY + " TEXT, "+
                A_BEWERKINGID + " INTEGER, " +
                A_BEWERKINGNAME + " TEXT" +
                ");";

	    // Cursor order is 0 ID, 1 ServerID, 2 AssignmentID, 3 StartDate, 4 EndDate, 5
	    // ActivityDescriptionID, 6 Customer, 7 Remark, 8 IsSynced, 9 UserID. No foreign key ties
	    // AssignmentID to assignments, so deleting an assignment leaves its activities in place.
	    String CREATE_ACTIVITIES_TABLE = "CREATE TABLE activities( " +
                AC_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                AC_SERVER_ID + " INTEGER, " +
                AC_LOCAL_ASSIGNMENT_ID + " INTEGER, " +
                AC_START_DATE + " TEXT, " +
                AC_END_DATE + " TEXT DEFAULT '', " +
                AC_ACTIVITY_DESCRIPTION_ID + " INTEGER, " +
                AC_CUSTOMER + " TEXT, " +
                AC_REMARK + " TEXT DEFAULT '', " +
                AC_IS_SYNCED + " INTEGER DEFAULT 0, "+
                AC_USER_ID + " INTEGER); ";

	    String CREATE_LOCATIONS_TABLE = "CREATE TABLE locations( " +
                L_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                L_USER_ID + " INTEGER, " +
                L_LATITUDE + " REAL, " +
                L_LONGITUDE + " REAL, " +
                L_TIME + " TEXT, " +
                L_ACTIVITY_ID + " INTEGER); ";

        // Cursor order is 0 ID, 1 ArticleName, 2 Description, 3 Unit, 4 Amount, 5 Url, 6
        // CompanyId, 7 AssignmentId, 8 ServerId, which getArticle reads by index.
        String CREATE_ARTICLE_TABLE = "CREATE TABLE articles( " +
                AR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                AR_NAME + " TEXT, " +
                AR_DESC+ " TEXT, " +
                AR_UNIT + " TEXT, " +
                AR_AMOUNT + " REAL, " +
                AR_URL + " TEXT, " +
                AR_COMPANY_ID + " INTEGER, " +
                AR_REF_ASSIGNMENT_ID + " INTEGER, " +
                AR_SERVER_ID + " INTEGER " +
                "); ";

        // Cursor order is 0 ID, 1 MachineName, 2 Description, 3 Url, 4 CompanyId, 5 AssignmentId,
        // 6 MachineId, which getMachine reads by index.
        String CREATE_MACHINE_TABLE = "CREATE TABLE machines( " +
                M_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                M_NAME + " TEXT, " +
                M_DESC+ " TEXT, " +
                M_URL + " TEXT, " +
                M_COMPANY_ID + " INTEGER, " +
                M_REF_ASSIGNMENT_ID + " INTEGER, " +
                M_SERVER_ID + " INTEGER " +
                "); ";
			
	    // SQLiteOpenHelper runs onCreate inside a transaction, so if a later statement throws, the
	    // tables created before it are rolled back too.
	    db.execSQL(CREATE_ASSIGNMENTS_TABLE);
        db.execSQL(CREATE_ACTIVITIES_TABLE);
		db.execSQL(CREATE_LOCATIONS_TABLE);
        db.execSQL(CREATE_ARTICLE_TABLE);
        db.execSQL(CREATE_MACHINE_TABLE);
	}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both version numbers are ignored: any increase of DATABASE_VERSION drops all five tables
        // and rebuilds them empty, discarding unsynced assignments, activities and locations on
        // the device.
        db.execSQL("DROP TABLE IF EXISTS locations;");
        db.execSQL("DROP TABLE IF EXISTS assignments;");
        db.execSQL("DROP TABLE IF EXISTS activities;");
        db.execSQL("DROP TABLE IF EXISTS articles;");
        db.execSQL("DROP TABLE IF EXISTS machines;");
        onCreate(db);
    }

    /**
     * Returns false both when no row has that ID and for any status other than
     * Constants.STATUS_DONE. It closes only its cursor, so addAssignment and
     * updateAssignmentServerID can keep using their db handle after calling it.
     */
    public boolean isFinishedAssignment(int assignmentId){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT Status FROM assignments WHERE ID = " + assignmentId;
        Cursor cursor = db.rawQuery(query, null);
        if(cursor.moveToFirst()){
            if(cursor.getInt(0) == Constants.STATUS_DONE){
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    // Adding a new assignment
    public long addAssignment(Assignment newAssignment, boolean isUserCreated){
        long retVal = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(A_USER_ID, newAssignment.getUserID());
        values.put(A_START_DATE, newAssignment.getStartDate() );
        values.put(A_END_DATE, newAssignment.getEndDate() );
        values.put(A_CUSTOMER_NAME, newAssignment.getCustomer());
        values.put(A_CUSTOMER_ADDRESS, newAssignment.getCustomerAddress());
        values.put(A_DESCRIPTION, newAssignment.getDescription());
        values.put(A_STATUS, newAssignment.getStatus());
        values.put(A_REMARK, newAssignment.getRemarks());
        values.put(A_CUSTOMER_LOC_ID, newAssignment.getCustomerLocationId());
        values.put(A_CUSTOMER_ID , newAssignment.getCustomerId());
        values.put(A_STREET, newAssignment.getStreet());
        values.put(A_NUMBER, newAssignment.getNumber());
        values.put(A_ZIP , newAssignment.getZip());
        values.put(A_CITY, newAssignment.getCity());
        values.put(A_COUNTRY, newAssignment.getCountry());
        values.put(A_BEWERKINGID,newAssignment.getBewerkingId());
        values.put(A_BEWERKINGNAME, newAssignment.getBewerkingName());
        // User-created assignments get no ServerID here, so the column stays NULL until
        // updateAssignmentServerID sets it after upload.
        if(!isUserCreated){
            values.put(A_SERVER_ID, newAssignment.getServerID());
        }

        // The lookup uses getServerID even for user-created rows; the quoted value takes the
        // column's INTEGER affinity before comparing, and a NULL ServerID never matches, so only a
        // row already holding that server ID is found.
        String selectQuery = "SELECT ID FROM assignments WHERE ServerID = '" + newAssignment.getServerID() + "';";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            // assignment with server ID exists
            String strFilter = A_ID + " = " + cursor.getInt(0);
            // ServerID and Status are dropped from the update, so a resync rewrites the
            // descriptive fields but keeps the local status; an assignment set to 1 by addActivity
            // is not reset to the server's value.
            values.remove(A_SERVER_ID);
            values.remove(A_STATUS);
            // On this update path retVal stays -1, so callers cannot tell an update from a failed
            // insert. addAssignmentForSyncOperation returns the row ID instead.
            if (db.update(TABLE_ASSIGNMENTS, values, strFilter, null) > 0){
                // If the kept local status is STATUS_DONE, the row is also marked synced so it
                // leaves getUnfinishedAssignmnets.
                if (isFinishedAssignment(cursor.getInt(0))){
                    this.markAssignmentAsSynced(cursor.getInt(0));
                    Log.d("Updated assignment and marked as SYNCED", "SUCCESS");
                }
                Log.d("Updated assignment", "SUCCESS");
            }
        }
        else{
            // insert returns the new row ID, or -1 when it fails.
            retVal = db.insert(TABLE_ASSIGNMENTS, null, values);
            if (retVal != -1){
                Log.d("Inserted new assignment", "SUCCESS");
            }
        }
        cursor.close();
        db.close();
        return retVal;
    }


    // update assignment ServerID

    public boolean updateAssignmentServerID(int localID, int serverID){
        // Called once a user-created assignment has been uploaded; if that assignment is already
        // finished it is marked synced in the same step. Returns false when no row has localID.
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = A_ID + " = " + localID;
        ContentValues args = new ContentValues();
        args.put(A_SERVER_ID, serverID);
        if (db.update(TABLE_ASSIGNMENTS, args, strFilter, null) > 0){
            if (isFinishedAssignment(localID)){
                this.markAssignmentAsSynced(localID);
                Log.d("Ass is finsihed and synceds", "1");
            }
            db.close();
            return true;
        }
        db.close();
        return false;
    }

    // Adding a new activity
    public long addActivity(Activity activity, int assignmentID, String customer){
        // Stores the customer text on the activity itself, so getFinishedActivities can report it
        // without a join; IsSynced starts at its default 0.
        long retVal = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(AC_SERVER_ID, activity.getServerID());
        values.put(AC_CUSTOMER, customer);
        values.put(AC_USER_ID, activity.getUserID());
        values.put(AC_LOCAL_ASSIGNMENT_ID, assignmentID);
        values.put(AC_START_DATE, activity.getStartDate() );
        values.put(AC_END_DATE, activity.getEndDate() );
        values.put(AC_ACTIVITY_DESCRIPTION_ID, activity.getActivityDescriptionID());
        values.put(AC_REMARK, activity.getRemarks());

        retVal = db.insert(TABLE_ACTIVITIES, null, values);
        // && short-circuits, so a failed insert (-1) leaves the assignment's Status untouched;
        // both branches close the database and the status result does not change what is returned.
        if (retVal != -1 && this.changeAssignmentStatus(assignmentID, 1)){
            db.close();
        } else{
            db.close();
        }
        return retVal;
    }

    // get an unfinished assignment by its local ID
    public Assignment getAssignment(int id){
        // Returns null when the ID is absent or the row has Status 2. Only the fields set below
        // are copied; ServerID, UserID, EndDate, Status and IsSynced are not read into the result.
        Assignment temp = new Assignment();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM assignments WHERE ID = '" + id + "' AND Status!=2;";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            temp.setLocalID(cursor.getInt(0));
            temp.setStartDate(cursor.getString(3));
            temp.setCustomer(cursor.getString(5));
            temp.setCustomerAddress(cursor.getString(6));
            temp.setDescription(cursor.getString(7));
            temp.setRemarks(cursor.getString(10));

            // The address and Bewerking fields sit in a try with an empty catch, so if reading any
            // of them throws, the Assignment is still returned with the fields set above and none
            // set from this block.
            try {
                int CustomerLocationId = cursor.getInt(11);
                int CustomerId =  cursor.getInt(12);
                String Street =  cursor.getString(13);
                String Number =  cursor.getString(14);
                String Zip =  cursor.getString(15);
                String City = cursor.getString(16);
                String Country =  cursor.getString(17);
                int bewerkingId = cursor.getInt(18);
                String bewerkingName = cursor.getString(19);


                temp.setCustomerLocationId(CustomerLocationId);
                temp.setCustomerId(CustomerId);
                temp.setStreet(Street);
                temp.setNumber(Number);
                temp.setZip(Zip);
                temp.setCity(City);
                temp.setCountry(Country);
                temp.setBewerkingId(bewerkingId);
                temp.setBewerkingName(bewerkingName);



            }catch (Exception ex){

            }


        }

        else {
            temp = null;
        }

        return temp;
    }

    // get list of assignments of a user that are not synced yet

    public List<Assignment> getUnfinishedAssignmnets(int userID) {
        // Selects the user's rows not yet marked synced whatever their Status, and maps cursor
        // columns by index into the 20-argument Assignment constructor; the sixth argument is
        // always null, columns 7, 5, 6 are passed in that order, and column 9 is only logged.
        // Returns an empty list, never null, when nothing matches.
        SQLiteDatabase db = this.getWritableDatabase();
        List<Assignment> assignments = new ArrayList<>();
        String selectAssignmentsQuery = "SELECT * FROM assignments WHERE UserID = '" + userID+"' AND IsSynced != 1;";
        Cursor assignmentCursor = db.rawQuery(selectAssignmentsQuery, null);
        if (assignmentCursor.moveToFirst()) {
            do {
                Log.d("Ass id:issynced", assignmentCursor.getString(0)+":"+assignmentCursor.getString(9));
                assignments.add(new Assignment(  assignmentCursor.getInt(0),
                        assignmentCursor.getInt(1),
                        assignmentCursor.getInt(2),
                        assignmentCursor.getString(3),
                        assignmentCursor.getString(4),
                        null,
                        assignmentCursor.getString(7),
                        assignmentCursor.getString(5),
                        assignmentCursor.getString(6),
                        assignmentCursor.getInt(8),
                        assignmentCursor.getString(10),
                        assignmentCursor.getInt(11),
                        assignmentCursor.getInt(12),
                        assignmentCursor.getString(13),
                        assignmentCursor.getString(14),
                        assignmentCursor.getString(15),
                        assignmentCursor.getString(16),
                        assignmentCursor.getString(17),
                        assignmentCursor.getInt(18),
                        assignmentCursor.getString(19)

                ));
            } while (assignmentCursor.moveToNext());
        }
        assignmentCursor.close();
        return assignments;
    }

    /**
     * Finds the user's newest running activity by highest local ID; with LIMIT 1 the do-while body
     * runs once. Returns null when the user has no running activity.
     */
    public Activity getLastActivity(int userId){
        SQLiteDatabase db = this.getWritableDatabase();
        Activity activity = new Activity();
        String selectQuery = "SELECT a.ActivityDescriptionID,a.AssignmentID,a.ID,a.Remark,a.StartDate FROM activities AS a WHERE a.EndDate='NO_END_DATE' AND a.UserID='"+userId+"' ORDER BY a.ID DESC LIMIT 1;";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            Log.d("user last assignment", "" + cursor.getInt(1));
            do {
                activity.setActivityDescriptionID(cursor.getInt(0));
                activity.setLocalAssignmentID(cursor.getInt(1));
                activity.setLocalID(cursor.getInt(2));
                activity.setRemarks(cursor.getString(3));
                activity.setStartDate(cursor.getString(4));
            } while (cursor.moveToNext());
        }else{
            Log.d("user last assignment", "none");
            activity = null;
        }
        return activity;

    }

    // finish assignment
    public boolean finishAssignment(int localID, String endDate){
        // Sets Status to Constants.STATUS_DONE and the end date in one update but does not mark
        // the row synced; addAssignment and updateAssignmentServerID do that when they later find
        // it finished.
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = A_ID + " = " + localID;
        ContentValues args = new ContentValues();
        args.put(A_STATUS, Constants.STATUS_DONE);
        args.put(A_END_DATE, endDate);
        if (db.update(TABLE_ASSIGNMENTS, args, strFilter, null) > 0){
            return true;
        }
        return false;
    }

    // change assignment status
    public boolean changeAssignmentStatus(int localID, int status){
        // Accepts any status value; returns true only when a row with that local ID exists.
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = A_ID + " = " + localID;
        ContentValues args = new ContentValues();
        args.put(A_STATUS, status);
        if (db.update(TABLE_ASSIGNMENTS, args, strFilter, null) > 0){
            return true;
        }
        return false;
    }

    // finish the most recent activity; succeeds when there is none
    public boolean finishActivity(String endDate) {
        // Ends whichever activity has the highest local ID across all users, not one chosen by the
        // caller. On a fresh cursor moveToNext lands on the first row just as moveToFirst would.
        // An empty table returns true.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectCurrentActivity = "SELECT ID FROM activities ORDER BY ID DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectCurrentActivity, null);
        if(cursor.moveToNext()){
            Log.d("Last activity ID", ""+cursor.getInt(0));

            // backup activity end date to database

            String strFilter = AC_ID + " = " + cursor.getInt(0);
            ContentValues args = new ContentValues();
            args.put(AC_END_DATE, endDate);
            if (db.update(TABLE_ACTIVITIES, args, strFilter, null) > 0){
                return true;
            }

        }else{
            Log.d("Last activity ID", "Cursor failure");
            return true;
        }
        return false;
    }

    // mark assignment as synced
    public boolean markAssignmentAsSynced(int localID){
        // The text "1" is stored as integer 1 through the column's INTEGER affinity, so the
        // IsSynced != 1 filters still match it.
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = A_ID + " = " + localID;
        ContentValues args = new ContentValues();
        args.put(A_IS_SYNCED, "1");
        if (db.update(TABLE_ASSIGNMENTS, args, strFilter, null) > 0){
            return true;
        }
        return false;
    }

    // mark activity as synced
    public boolean markActivityAsSynced(int localID){
        // Unlike updateActivityServerID, this sets IsSynced whatever the activity's EndDate is.
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = AC_ID + " = " + localID;
        ContentValues args = new ContentValues();
        args.put(AC_IS_SYNCED, 1);
        if (db.update(TABLE_ACTIVITIES, args, strFilter, null) > 0){
            return true;
        }
        return false;
    }

    // update activity server ID
    public boolean updateActivityServerID(int localID, int serverID){
        // Always writes the server ID, and adds IsSynced = 1 only when the activity has already
        // ended; a running activity stays unsynced, so allActivities sends it again, this time
        // with endtime, once it has ended.
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = AC_ID + " = " + localID;
        ContentValues args = new ContentValues();
        args.put(AC_SERVER_ID, serverID);

        String selectQuery = "SELECT EndDate FROM activities WHERE ID = '" + localID + "';";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            // Both tests accept exactly the text NO_END_DATE, since matches with a pattern free of
            // special characters needs the whole string to equal it.
            if(cursor.getString(0).equals("NO_END_DATE") && cursor.getString(0).matches("NO_END_DATE")){
                Log.d("marked as sync", "failed. end date:" + cursor.getString(0));
            }else{
                // if the end date is not 'NO_END_DATE' then mark as synced
                args.put(AC_IS_SYNCED,1);
                Log.d("marked as sync", "success");
            }
        }

        // If no activity has that local ID the update touches no row and false is returned.
        if (db.update(TABLE_ACTIVITIES, args, strFilter, null) > 0){
            return true;
        }
        return false;
    }

    public boolean updateActivityAssignmentID(int oldAssignmentID, int newAssignmentID){
        // Re-points every activity from one local assignment ID to another in a single statement;
        // returns false when none referenced oldAssignmentID.
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = AC_LOCAL_ASSIGNMENT_ID + " = " + oldAssignmentID;
        ContentValues args = new ContentValues();
        args.put(AC_LOCAL_ASSIGNMENT_ID, newAssignmentID);
        if (db.update(TABLE_ACTIVITIES, args, strFilter, null) > 0){
            return true;
        }
        return false;
    }

    // get all activities for a specific user if activity is not synced
    public JSONArray allActivities(int userId){
        // Builds the upload payload of the user's unsynced activities, newest first. The LEFT JOIN
        // keeps activities whose assignment row is gone; columns come back as 0 ID, 1 ServerID, 2
        // ActivityDescriptionID, 3 AssignmentID, 4 StartDate, 5 EndDate, 6 IsSynced, 7 assignment
        // ServerID, 8 Remark.
        SQLiteDatabase db = this.getWritableDatabase();
        JSONArray data = new JSONArray();
        String select = "SELECT a.ID,a.ServerID,a.ActivityDescriptionID,a.AssignmentID,a.StartDate,a.EndDate,a.IsSynced,b.ServerID,a.Remark as AssServerID FROM activities AS a LEFT JOIN assignments AS b ON a.AssignmentID = b.ID WHERE a.UserID = '"+ userId+"' AND a.IsSynced != 1 ORDER BY a.ID DESC ";
        Cursor cursor = db.rawQuery(select, null);
        if (cursor.moveToFirst()) {
            try {
                do {
                    JSONObject d = new JSONObject();
                    d.put("remarks", cursor.getString(8));
                    d.put("activitydescriptionid", cursor.getInt(2));
                    d.put("time", cursor.getString(4)); // startdate
                    if(!cursor.getString(5).equals("NO_END_DATE")){ // if end date is not no_end_date then, send endtime
                        d.put("endtime", cursor.getString(5)); // end date
                    }

                    // A local AssignmentID of -1 is sent as-is; any other value is swapped for the
                    // linked assignment's ServerID, e.g. AssignmentID 4 whose row has ServerID
                    // 1203 goes out as assignmentid 1203.
                    if(cursor.getInt(3) == -1){
                        d.put("assignmentid", -1);
                    }else {
                        d.put("assignmentid", cursor.getInt(7));
                    }

                    // Activities still holding Constants.TEMPORARY_ACTIVITY_SERVER_ID go out with
                    // activityid 0 and their local ID under key; all others send their stored
                    // ServerID.
                    if(cursor.getInt(1) == Constants.TEMPORARY_ACTIVITY_SERVER_ID){
                        d.put("key", cursor.getInt(0));
                        d.put("activityid", 0);
                    }else {
                        d.put("activityid", cursor.getInt(1));
                    }

                    d.put("IsSynced",cursor.getInt(6));
                    data.put(d);
                } while (cursor.moveToNext());
            } catch (JSONException e) {
                Log.d("json error", e.getMessage());
            }
        }
        else{
            // No unsynced activities gives null, not an empty array.
            data = null;
        }
        cursor.close();
        return data;
    }

    // delete all assignments

    public boolean deleteAllAssignments(){
        // The where clause "1" matches every row and makes delete report the count removed.
        // Activities, articles and machines that reference these assignments are not deleted.
        int deleted;
        SQLiteDatabase db = this.getWritableDatabase();
        deleted = db.delete(TABLE_ASSIGNMENTS, "1", null);
        db.close();
        if (deleted > 0){
            return true;
        }
        return false;
    }

    // get all assignments
    public JSONArray getAllAssignments(){
        // Each entry holds only the local and server ID; an empty table gives null.
        JSONArray data = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM assignments;";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            try {
                do {
                    JSONObject d = new JSONObject();
                    d.put("LocalID", cursor.getInt(0));
                    d.put("ServerID", cursor.getInt(1));
                    data.put(d);
                } while (cursor.moveToNext());
            } catch (JSONException e) {
                Log.d("json error", e.getMessage());
            }
        }
        else{
            data = null;
        }
        return data;

    }

    // get all activities
    public JSONArray getAllActivities(){
        // Indexes 2, 3 and 4 are AssignmentID, StartDate and EndDate in the activities CREATE
        // order; an empty table gives null.
        JSONArray data = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM activities;";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            try {
                do {
                    JSONObject d = new JSONObject();
                    d.put("LocalID", cursor.getInt(0));
                    d.put("AssignmentID", cursor.getInt(2));
                    d.put("StartDate", cursor.getString(3));
                    d.put("EndDate", cursor.getString(4));
                    data.put(d);
                } while (cursor.moveToNext());
            } catch (JSONException e) {
                Log.d("json error", e.getMessage());
            }
        }
        else{
            data = null;
        }
        return data;

    }

    // get finished activities
    public JSONArray getFinishedActivities(int userId){
        // Lists the user's ended activities sorted by EndDate as text, which is chronological only
        // when the stored strings sort that way; null when there are none.
        JSONArray data = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT ActivityDescriptionID,EndDate,StartDate,Customer FROM activities WHERE EndDate!='NO_END_DATE' AND UserID = '"+userId+"' ORDER BY EndDate DESC";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            try {
                do {
                    JSONObject d = new JSONObject();
                    d.put("ActivityDescriptionID", cursor.getInt(0));
                    d.put("EndDate", cursor.getString(1));
                    d.put("StartDate", cursor.getString(2));
                    d.put("Customer", cursor.getString(3));
                    data.put(d);
                } while (cursor.moveToNext());
            } catch (JSONException e) {
                Log.d("json error", e.getMessage());
            }
        }
        else{
            data = null;
        }
        return data;

    }

    // Adding a new location to the locations table
    public long recordLocation(int userID, float longitude, float latitude, String time){
        // Ties the fix to the activity with the highest local ID in the table, of any user; with
        // no activity at all nothing is stored and -1 is returned.
        long retVal = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(L_USER_ID, userID);
        values.put(L_LONGITUDE, longitude);
        values.put(L_LATITUDE, latitude);
        values.put(L_TIME, time);
        String selectCurrentActivity = "SELECT ID FROM activities ORDER BY ID DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectCurrentActivity, null);
        if(cursor.moveToFirst()){
            values.put(L_ACTIVITY_ID, cursor.getInt(0));
            Log.d("database transaction", "added activity ID # " + cursor.getInt(0) + " to recorded location");
            retVal = db.insert(TABLE_LOCATIONS, null, values);
        }
        cursor.close();
        return retVal;
    }

    // ID of the newest recorded location, 0 when there is none
    public int getLastLocationId(){
        // Pairs with deleteRecordedLocations: passing the ID read here before an upload deletes
        // only fixes up to it and keeps any recorded afterwards.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(ID) FROM locations", null);
        int lastId = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return lastId;
    }

    // delete the user's recorded locations up to the given ID
    public boolean deleteRecordedLocations(int userID, int lastID){
        int deleted;
        SQLiteDatabase db = this.getWritableDatabase();
        // e.g. userID 7 and lastID 120 delete user 7's fixes with IDs up to 120 and keep 121
        // onward.
        deleted = db.delete(TABLE_LOCATIONS, L_USER_ID + " = ? AND " + L_ID + " <= ?",
                new String[]{String.valueOf(userID), String.valueOf(lastID)});
        db.close();
        if (deleted > 0){
            return true;
        }
        return false;
    }


    // get recorded locations
    public JSONArray getRecordedLocations(int userID){
        // The inner JOIN drops fixes whose activity row no longer exists, such as after
        // deleteActivityHistory, and reports the activity's ServerID rather than its local ID.
        // Returns all of the user's fixes, or null when there are none.
        JSONArray data = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT a.Latitude,a.Longitude,b.ServerID,a.Time FROM locations AS a JOIN activities AS b ON a.ActivityID = b.ID WHERE a.UserID = '" + userID + "';";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            try {
                do {
                    JSONObject temp = new JSONObject();
                    temp.put("latitude", cursor.getFloat(0));
                    temp.put("longitude",cursor.getFloat(1));
                    temp.put("activityid", cursor.getInt(2));
                    temp.put("time", cursor.getString(3));
                    data.put(temp);
                } while (cursor.moveToNext());
            } catch (JSONException e) {
                Log.d("json error", e.getMessage());
            }
        }
        else{
            data = null;
        }
        return data;

    }

    // check if assignment is finished
    public boolean isAssignmentFinished(int id){
        // Same check as isFinishedAssignment, but it closes the shared database, not the cursor,
        // before returning.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT Status FROM assignments WHERE ID = '" + id + "';";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            if(cursor.getInt(0) == Constants.STATUS_DONE){
                db.close();
                return true;
            }
        }
        db.close();
        return false;
    }

    // delete activities started 90 or more days ago
    public void deleteActivityHistory(){
        // date('now','-90 day') yields a bare UTC year-month-day and the comparison is textual, so
        // an activity started on that cutoff day with a time part sorts above it and is kept.
        // Locations pointing at deleted activities stay in their table.
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "DELETE FROM activities WHERE StartDate <= date('now','-90 day')";
        db.execSQL(sql);
    }

    /**
     * With isActivity true the remark goes to the user's newest running activity; otherwise that
     * activity's AssignmentID is read and the remark goes to that assignment row. One filter
     * serves both tables because both key columns are named ID. Returns false when the user has no
     * running activity.
     */
    public boolean addRemark(String remark, int userId, boolean isActivity){
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        if(isActivity){
            selectQuery = "SELECT "+ AC_ID +" FROM "+TABLE_ACTIVITIES+" WHERE "+AC_END_DATE+"='NO_END_DATE' AND "+AC_USER_ID+"='"+userId+"' ORDER BY "+AC_ID+" DESC LIMIT 1;";
        }else{
            selectQuery = "SELECT "+ AC_LOCAL_ASSIGNMENT_ID +" FROM "+TABLE_ACTIVITIES+" WHERE "+AC_END_DATE+"='NO_END_DATE' AND "+AC_USER_ID+"='"+userId+"' ORDER BY "+AC_ID+" DESC LIMIT 1;";
        }

        Cursor cursor = db.rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            String strFilter = AC_ID + " = " + cursor.getInt(0);
            ContentValues args = new ContentValues();
            args.put(AC_REMARK, remark);
            if (db.update((isActivity) ? TABLE_ACTIVITIES : TABLE_ASSIGNMENTS, args, strFilter, null) > 0){
                return true;
            }
        }
        return false;
    }

    // has activities related to assignment
    public boolean assignmentHasActivites(int assignmentId){
        // COUNT over ActivityDescriptionID skips rows where that column is NULL. Closes the shared
        // database before returning.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT COUNT(ActivityDescriptionID) FROM activities WHERE AssignmentID = " + assignmentId;
        Cursor cursor = db.rawQuery(query, null);
        if(cursor.moveToFirst()){
            if(cursor.getInt(0) > 0){
                db.close();
                return true;
            }
        }
        db.close();
        return false;
    }

    /**
     * Reconciles local assignments with the server's current list of IDs: each local row not in
     * the list and not at Status 2 has its ServerID cleared if activities still reference it, or
     * is deleted otherwise. Rows with a NULL ServerID are never selected, since NULL NOT IN (...)
     * and NULL != 0 are not true.
     */
    public void modifyInexistentAssignments(JSONArray serverIds) throws JSONException {
        String query;
        SQLiteDatabase db = this.getWritableDatabase();
        int count = serverIds.length();
        if(count > 0){
            StringBuilder parameter = new StringBuilder();

            parameter.append("(");
            // Builds the IN list, e.g. [12, 15] gives (12,15); entries are read with getInt, so
            // one that cannot be read as an int throws JSONException.
            for (int i = 0; i < count; i++){
                parameter.append(serverIds.getInt(i));
                if(i < count -1){
                    parameter.append(",");
                }
            }
            parameter.append(")");
            query = "SELECT ID,ServerID FROM assignments WHERE ServerID NOT IN "+parameter+" AND Status != 2";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()){
                do{
                    if (assignmentHasActivites(cursor.getInt(0))){
                        Log.d("modify assignment", "removed assignment id from ID");
                        this.removeAssignmentId(cursor.getInt(0));
                    }else{
                        this.deleteAssignment(cursor.getInt(0));
                    }
                }while(cursor.moveToNext());
            }
        }else{
            // With an empty server list, every assignment not at Status 2 and with a nonzero
            // ServerID is treated as gone.
            query = "SELECT ID FROM assignments WHERE Status != 2 AND ServerID != 0";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()){
                do{
                    if (assignmentHasActivites(cursor.getInt(0))){
                        Log.d("modify assignment", "removed assignment id from ID");
                        this.removeAssignmentId(cursor.getInt(0));
                    }else{
                        this.deleteAssignment(cursor.getInt(0));
                    }
                }while(cursor.moveToNext());
            }
        }
        db.close();
    }

    public boolean removeAssignmentId(int assignmentId){
        SQLiteDatabase db = this.getWritableDatabase();

        // update the assignment
        ContentValues values = new ContentValues();
        // Setting ServerID to NULL detaches the row from the server while its activities keep
        // pointing at its local ID; several detached rows can coexist because SQLite's UNIQUE
        // allows repeated NULLs.
        values.putNull(A_SERVER_ID);
        if (db.update(TABLE_ASSIGNMENTS, values, A_ID + " = " + assignmentId, null) > 0){
            return true;
        }else{
            return false;
        }
    }

    public boolean deleteAssignment(int assignmentId){
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the assignment row is removed; articles, machines and activities that reference it
        // are not touched.
        if(db.delete(TABLE_ASSIGNMENTS,A_ID + " = "+ assignmentId,null) > 0){
            return true;
        }
        return false;
    }

    /////////////machine and article DB helper methods///////////


    // Adding a new article
    public long addArticle(MachineArticleSetGet articleObj){
        // Inserts only when no article has the same ServerId and AssignmentId pair; a duplicate
        // returns -1, the same as a failed insert, and leaves the stored amount unchanged.
        long retVal = -1;
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT ID FROM articles WHERE "+
                AR_SERVER_ID +" = '" + articleObj.getMachineArticleId() + "' AND "+
                AR_REF_ASSIGNMENT_ID + " = '"+articleObj.getAssignmentID_Ref()+"';";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(!cursor.moveToFirst()){
            // article with same assignment id and server id does not exist so add it
            ContentValues values = new ContentValues();
            values.put(AR_NAME, articleObj.getMachineArticleName());
            values.put(AR_DESC, articleObj.getMachineArticleDescription());
            values.put(AR_UNIT, articleObj.getArticleUnit());
            values.put(AR_AMOUNT, articleObj.getArticleAmount());
            values.put(AR_URL, articleObj.getMachineArticleUrl());
            values.put(AR_COMPANY_ID, articleObj.getMachineArticleCompanyId());
            values.put(AR_REF_ASSIGNMENT_ID, articleObj.getAssignmentID_Ref());
            values.put(AR_SERVER_ID, articleObj.getMachineArticleId());
            retVal = db.insert(TABLE_ARTICLE, null, values);
            if (retVal != -1){
                Log.d("Inserted new artcle", "SUCCESS");
            }
        }
        db.close();
        return retVal;
    }


    // Adding a new machine
    public long addMachine(MachineArticleSetGet machineObj){
        // Same duplicate check as addArticle, on the MachineId and AssignmentId pair, with no unit
        // or amount columns.
        long retVal = -1;
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT ID FROM machines WHERE "+
                M_SERVER_ID +" = '" + machineObj.getMachineArticleId() + "' AND "+
                M_REF_ASSIGNMENT_ID + " = '"+machineObj.getAssignmentID_Ref()+"';";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(!cursor.moveToFirst()){
            // machine with same assignment id and server id does not exist so add it
            ContentValues values = new ContentValues();
            values.put(M_NAME, machineObj.getMachineArticleName());
            values.put(M_DESC, machineObj.getMachineArticleDescription());
            values.put(M_URL, machineObj.getMachineArticleUrl());
            values.put(M_COMPANY_ID, machineObj.getMachineArticleCompanyId());
            values.put(M_REF_ASSIGNMENT_ID, machineObj.getAssignmentID_Ref());
            values.put(M_SERVER_ID, machineObj.getMachineArticleId());
            retVal = db.insert(TABLE_MACHINE, null, values);
            if (retVal != -1){
                Log.d("Inserted new machine", "SUCCESS");
            }
        }
        db.close();
        return retVal;
    }

    //delete machine by local ID
    public boolean deleteMachine(int machineId){
        // Takes the local primary key that getMachine stores through
        // setMachineArticle_DB_PRIMARYKEY_ID.
        SQLiteDatabase db = this.getWritableDatabase();
        if(db.delete(TABLE_MACHINE,M_ID + " = "+ machineId,null) > 0){
            return true;
        }
        return false;
    }
    //delete article by local ID
    public boolean deleteArticle(int articleId){
        // Takes the local primary key that getArticle stores through
        // setMachineArticle_DB_PRIMARYKEY_ID.
        SQLiteDatabase db = this.getWritableDatabase();
        if(db.delete(TABLE_ARTICLE,AR_ID + " = "+ articleId,null) > 0){
            return true;
        }
        return false;
    }


    // delete machines of an assignment
    public boolean deleteMachineBasedOnAssignmentId(int assignmentId){
        // Removes every machine whose AssignmentId equals the argument; false when there were
        // none.
        SQLiteDatabase db = this.getWritableDatabase();
        if(db.delete(TABLE_MACHINE,M_REF_ASSIGNMENT_ID + " = "+ assignmentId,null) > 0){
            return true;
        }
        return false;
    }
    //delete articles of an assignment

    public boolean deleteArticleBasedOnAssignmentId(int assignmentId){
        // Removes every article whose AssignmentId equals the argument; false when there were
        // none.
        SQLiteDatabase db = this.getWritableDatabase();
        if(db.delete(TABLE_ARTICLE,AR_REF_ASSIGNMENT_ID + " = "+ assignmentId,null) > 0){
            return true;
        }
        return false;
    }

    // get all machines of an assignment
    public ArrayList<MachineArticleSetGet> getMachine(int assignmentId) {
        // Rebuilds each machine from cursor indexes in the machines CREATE order and flags it as
        // already stored; an assignment with no machines gives an empty list.
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<MachineArticleSetGet> machines = new ArrayList<>();
        String selectAssignmentsQuery = "SELECT * FROM machines WHERE AssignmentId = '" + assignmentId+"' ;";
        Cursor machineCursor = db.rawQuery(selectAssignmentsQuery, null);
        if (machineCursor.moveToFirst()) {
            do {
                // Machines are built with false here, articles with true in getArticle.
                MachineArticleSetGet machineSetGet = new MachineArticleSetGet(false);
                machineSetGet.setMachineArticleName(machineCursor.getString(1));
                machineSetGet.setMachineArticleUrl(machineCursor.getString(3));
                machineSetGet.setMachineArticleCompanyId(machineCursor.getInt(4));
                machineSetGet.setMachineArticleDescription(machineCursor.getString(2));
                machineSetGet.setAssignmentID_Ref(machineCursor.getInt(5));
                machineSetGet.setMachineArticleId(machineCursor.getInt(6));
                machineSetGet.setAlreadyAddedInDB(true);
                machineSetGet.setMachineArticle_DB_PRIMARYKEY_ID(machineCursor.getInt(0));//primary key
                machines.add(machineSetGet);
            } while (machineCursor.moveToNext());
        }
        db.close();
        return machines;
    }

    //get all articles of an assignment
    public ArrayList<MachineArticleSetGet> getArticle(int assignmentId) {
        // Works like getMachine over the articles table, also reading unit and amount; it leaves
        // the database open where getMachine closes it.
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<MachineArticleSetGet> machines = new ArrayList<>();
        String selectAssignmentsQuery = "SELECT * FROM articles WHERE AssignmentId = '" + assignmentId+"' ;";
        Cursor machineCursor = db.rawQuery(selectAssignmentsQuery, null);
        if (machineCursor.moveToFirst()) {
            do {
                MachineArticleSetGet machineSetGet = new MachineArticleSetGet(true);
                machineSetGet.setMachineArticleName(machineCursor.getString(1));
                machineSetGet.setMachineArticleDescription(machineCursor.getString(2));
                machineSetGet.setArticleUnit(machineCursor.getString(3));
                machineSetGet.setArticleAmount(machineCursor.getDouble(4));
                machineSetGet.setMachineArticleUrl(machineCursor.getString(5));
                machineSetGet.setMachineArticleCompanyId(machineCursor.getInt(6));
                machineSetGet.setAssignmentID_Ref(machineCursor.getInt(7));
                machineSetGet.setMachineArticleId(machineCursor.getInt(8));
                machineSetGet.setAlreadyAddedInDB(true);
                machineSetGet.setMachineArticle_DB_PRIMARYKEY_ID(machineCursor.getInt(0));//primary key
                machines.add(machineSetGet);
            } while (machineCursor.moveToNext());
        }
        return machines;
    }


    // update amount of article
    public boolean updateArticleAmount(int localID, Double amount){
        // Addresses the article by its local primary key, not by server ID; false when no row has
        // that key.
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = AR_ID + " = " + localID;
        ContentValues args = new ContentValues();
        args.put(AR_AMOUNT, amount);
        if (db.update(TABLE_ARTICLE, args, strFilter, null) > 0){
            return true;
        }
        return false;
    }


    // adds or updates an assignment; returns the ID of the new or updated row
    public long addAssignmentForSyncOperation(Assignment newAssignment, boolean isUserCreated){
        // Uses the same field mapping as addAssignment, so a new assignment column has to be added
        // to both methods.
        long retVal = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(A_USER_ID, newAssignment.getUserID());
        values.put(A_START_DATE, newAssignment.getStartDate() );
        values.put(A_END_DATE, newAssignment.getEndDate() );
        values.put(A_CUSTOMER_NAME, newAssignment.getCustomer());
        values.put(A_CUSTOMER_ADDRESS, newAssignment.getCustomerAddress());
        values.put(A_DESCRIPTION, newAssignment.getDescription());
        values.put(A_STATUS, newAssignment.getStatus());
        values.put(A_REMARK, newAssignment.getRemarks());
        values.put(A_CUSTOMER_LOC_ID, newAssignment.getCustomerLocationId());
        values.put(A_CUSTOMER_ID , newAssignment.getCustomerId());
        values.put(A_STREET, newAssignment.getStreet());
        values.put(A_NUMBER, newAssignment.getNumber());
        values.put(A_ZIP , newAssignment.getZip());
        values.put(A_CITY, newAssignment.getCity());
        values.put(A_COUNTRY, newAssignment.getCountry());
        values.put(A_BEWERKINGNAME, newAssignment.getBewerkingName());
        values.put(A_BEWERKINGID,newAssignment.getBewerkingId());
        if(!isUserCreated){
            values.put(A_SERVER_ID, newAssignment.getServerID());
        }

        String selectQuery = "SELECT ID FROM assignments WHERE ServerID = '" + newAssignment.getServerID() + "';";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            // assignment with server ID exists
            String strFilter = A_ID + " = " + cursor.getInt(0);
            values.remove(A_SERVER_ID);
            values.remove(A_STATUS);
            // retVal takes the existing row's ID here, so the caller attaches the assignment's
            // articles and machines to that row.
            if (db.update(TABLE_ASSIGNMENTS, values, strFilter, null) > 0){
                // The matched local ID is returned only when the update changed a row; otherwise
                // retVal stays -1.
                retVal = cursor.getInt(0);
                if (isFinishedAssignment(cursor.getInt(0))){
                    this.markAssignmentAsSynced(cursor.getInt(0));
                    Log.d("Updated assignment and marked as SYNCED", "SUCCESS");
                }
                Log.d("Updated assignment", "SUCCESS");
            }
        }
        else{
            retVal = db.insert(TABLE_ASSIGNMENTS, null, values);
            if (retVal != -1){
                Log.d("Inserted new assignment", "SUCCESS");
            }
        }
        cursor.close();
        db.close();
        return retVal;
    }



}
