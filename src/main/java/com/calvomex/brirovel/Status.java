/*
 * Shows the current user's working status: the assignment being worked on and the latest recorded
 * activity, read from the local database. onCreate binds the views and wires the buttons.
 * doProcedures then fills the views, and onResume runs it again each time the screen returns to
 * the front. The field assignmentId is set by doProcedures and read later by the article, machine
 * and activity listeners, so those listeners send whatever assignment was loaded last. The back
 * key is swallowed, so the user leaves through the buttons or the settings menu item, which logs
 * out.
 */
package com.calvomex.brirovel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import brirovel.database.DatabaseHandler_v2;
import brirovel.datamodel.Activity;
import brirovel.datamodel.Assignment;
import brirovel.gps.Positioning;
import brirovel.preferences.BrirovelPreferences;

import misc.Constants;
import misc.Fnxs;

public class Status extends ActionBarActivity {

    /**
     * Local ID of the displayed assignment. It keeps its default of 0, or the value from an
     * earlier doProcedures run, when no assignment is found. It is sent as the "assignmentID"
     * extra.
     */
    private int assignmentId;
    private TextView customerField, customerAddressField;
    private TextView assignmentRemarks, activityRemarks;
    private TextView descriptionField, activityDescription, startDateField, activityStartDate;
    private ImageView activityImage;

    /**
     * Preferences hold the current user and the private flag. The database gives assignments, the
     * last activity, and remark storage.
     */
    private BrirovelPreferences digiPreferences;
    private DatabaseHandler_v2 localDatabase;
    /**
     * Created in onCreate after the sync listener is registered. The listener reads this field
     * only when touched, so the dialog exists by then.
     */
    private ProgressDialog progressDialog;
    /**
     * Passed unchanged to SyncOperation on each sync press.
     */
    private Positioning positioning;

    /**
     * Article and machine buttons.
     */
    private Button btn_article, btn_machine;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait so a rotation never recreates the activity and reruns
        // onCreate.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_status);

        // The database and preferences must exist before doProcedures runs, because it reads both.
        localDatabase = new DatabaseHandler_v2(this);
        digiPreferences = new BrirovelPreferences(this);

        // All views must be found before doProcedures, which writes to them and toggles the
        // visibility of the article and machine buttons.
        customerField = (TextView) findViewById(R.id.assignment_customer);
        customerAddressField = (TextView) findViewById(R.id.assignment_customer_address);
        descriptionField = (TextView) findViewById(R.id.assignment_description);
        startDateField = (TextView) findViewById(R.id.assignment_datetime);

        activityDescription = (TextView) findViewById(R.id.activity_description);
        assignmentRemarks = (TextView) findViewById(R.id.assignment_remark);
        activityImage = (ImageView) findViewById(R.id.activity_image);
        activityRemarks = (TextView) findViewById(R.id.activity_remark);
        activityStartDate = (TextView) findViewById(R.id.activity_datetime);

        btn_article = (Button) findViewById(R.id.btn_article);
        btn_machine = (Button) findViewById(R.id.btn_machine);

        // Runs here and again from onResume, which follows onCreate, so the views are filled twice
        // on first launch.
        doProcedures();
        initializeSelectActivityButton();
        initializeSyncButton();
        initializeRemarkProcedures();
        initializePlanningButton();

        // The dialog is non-cancelable and indeterminate, so the user cannot dismiss it while a
        // sync response is awaited.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog
                .setMessage(getResources().getString(R.string.progress_waiting_response));

        /**
         * Opens the article list of the current assignment.
         */
        btn_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "type" extra selects which list MachineArticleInAssignment shows. The same
                // screen serves articles and machines.
                Intent i = new Intent(Status.this, MachineArticleInAssignment.class);
                i.putExtra("type", "article");
                i.putExtra("assignmentID", assignmentId);
                startActivity(i);
            }
        });

        /**
         * Opens the machine list of the current assignment.
         */
        btn_machine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Status.this, MachineArticleInAssignment.class);
                i.putExtra("type", "machine");
                i.putExtra("assignmentID", assignmentId);
                startActivity(i);
            }
        });
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default behaviour of finishing the activity
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_operations, menu);
        return true;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_settings is handled. It acts as logout: it clears the current user to -1,
        // opens Login and finishes this screen. Every item still falls through to the super call.
        switch (item.getItemId()) {
            case R.id.action_settings:

                /* reset current user */
                digiPreferences.setCurrentUser(-1);

                startActivity(new Intent(Status.this, Login.class));
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /* (non-Javadoc)
     * @see android.support.v7.app.ActionBarActivity#onResume()
     */
    @Override
    protected void onResume() {
        // Re-reads the database each time the screen comes back to the front, so the view reflects
        // the current stored data.
        super.onResume();
        doProcedures();
    }

    /**
     * Adds touch action to select activity button: {@code ACTION_DOWN} -> opens
     * {@code Activities} for the current assignment
     */
    public void initializeSelectActivityButton() {
        Button selectActivity = (Button) findViewById(R.id.status_activity);
        selectActivity.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The activity list opens on the press (ACTION_DOWN), not on release. Because the
                // listener returns true for every event, the button's normal click handling never
                // runs.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Intent intent = new Intent(Status.this,
                                Activities.class);
                        intent.putExtra("assignmentID", assignmentId);
                        // Sends the text currently shown, so when no assignment exists the
                        // placeholder label, dashes and current time are passed along.
                        intent.putExtra("assignmentCustomer", customerField
                                .getText().toString());
                        intent.putExtra("assignmentCustomerAddress",
                                customerAddressField.getText().toString());
                        intent.putExtra("assignmentStartDate", startDateField
                                .getText().toString());
                        Status.this.startActivity(intent);
                        break;

                    case MotionEvent.ACTION_UP:
                    /* nothing happens */
                        break;
                }

                return true;
            }

        });
    }

    /**
     * Sets up the button that starts the synchronization process.
     */
    public void initializeSyncButton() {
        final Drawable syncNormal = getResources().getDrawable(R.drawable.sync);
        final Drawable syncPressed = getResources().getDrawable(
                R.drawable.sync_pressed);

        final Button sync = (Button) findViewById(R.id.status_sync);
        sync.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // A press shows the pressed icon and the progress dialog, then starts the sync at
                // once. A release or cancel only restores the normal icon, so the sync starts even
                // if the finger slides off the button.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        sync.setCompoundDrawablesWithIntrinsicBounds(null,
                                syncPressed, null, null);
                        progressDialog.show();
                        // A new SyncOperation is built on every press, sharing this screen's
                        // database, preferences and progress dialog. The last two arguments are
                        // null.
                        SyncOperation syncOperation = new SyncOperation(positioning,
                                digiPreferences, localDatabase, progressDialog,
                                Status.this, null, null);
                        // Only the call with argument true is made here. What follows depends on
                        // SyncOperation.
                        syncOperation.SaveAssignments(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        sync.setCompoundDrawablesWithIntrinsicBounds(null,
                                syncNormal, null, null);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        sync.setCompoundDrawablesWithIntrinsicBounds(null,
                                syncNormal, null, null);
                        break;

                }

                return true;
            }
        });
    }

    /**
     * Looks for the local assignment ID specified in the intent.
     * If there are no extras, the assignment to be displayed is the assignment of the last selected activity.
     * If no assignment is found, placeholder values are displayed.
     */
    public void doProcedures() {
        // onResume reuses the intent that started the activity, so the same extras decide the
        // assignment on every refresh.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        /* get assignment selected */
        Activity lastActivity = localDatabase.getLastActivity(digiPreferences
                .getCurrentUser());
        Assignment lastAssignment = null;

        // If the intent has any extras, only "selectedAssignmentID" counts. getInt returns 0 when
        // the key is missing. Example: extras exist but lack that key, so lastAssignment stays
        // null and placeholders show even though a last activity exists. The last activity chooses
        // the assignment only when there are no extras at all.
        if (extras != null) {
            int selectedAssignmentID = extras.getInt("selectedAssignmentID");
            if (selectedAssignmentID != 0) {
                lastAssignment = localDatabase.getAssignment(selectedAssignmentID);
                assignmentId = selectedAssignmentID;

            }
        } else if (lastActivity != null) {

            lastAssignment = localDatabase.getAssignment(lastActivity
                    .getLocalAssignmentID());

            assignmentId = lastActivity.getLocalAssignmentID();
        }

        // A null lookup result also takes the placeholder branch below.
        if (lastAssignment != null) {
            customerField.setText(lastAssignment.getCustomer());
            descriptionField.setText(lastAssignment.getDescription());
            startDateField.setText(lastAssignment.getStartDate());
            assignmentRemarks.setText(lastAssignment.getRemarks());

            String cust_address = lastAssignment.getCustomerAddress();
            // A value is treated as missing when it is null, empty, or the text "null" in any
            // letter case. The same test is applied to each address part below.
            if (cust_address == null || cust_address.equalsIgnoreCase("") || cust_address.equalsIgnoreCase("null")) {

                /* assess if each part of the customer address is present */
                String cust_address1 = "";

                String Street = lastAssignment.getStreet();
                String Number = lastAssignment.getNumber();
                String Zip = lastAssignment.getZip();
                String City = lastAssignment.getCity();
                String Country = lastAssignment.getCountry();

                /* append the present part of the Street to the customer address string */
                if (Street != null && !Street.equalsIgnoreCase("") && !Street.equalsIgnoreCase("null")) {
                    cust_address1 = cust_address1 + Street;
                }

                /* append the present part of the Number to the customer address string */
                if (Number != null && !Number.equalsIgnoreCase("") && !Number.equalsIgnoreCase("null")) {
                    // A comma goes in only after a part already present, with no space. Example:
                    // Street "Main", Number missing, Zip "1000", City "Town", Country missing
                    // gives "Main,1000,Town".
                    cust_address1 = cust_address1 + (cust_address1.isEmpty() ? "" : ",") + Number;
                }

                /* append the present part of the Zip to the customer address string */
                if (Zip != null && !Zip.equalsIgnoreCase("") && !Zip.equalsIgnoreCase("null")) {
                    cust_address1 = cust_address1 + (cust_address1.isEmpty() ? "" : ",") + Zip;
                }

                /* append the present part of the City to the customer address string */
                if (City != null && !City.equalsIgnoreCase("") && !City.equalsIgnoreCase("null")) {
                    cust_address1 = cust_address1 + (cust_address1.isEmpty() ? "" : ",") + City;
                }

                /* append the present part of the Country to the customer address string */
                if (Country != null && !Country.equalsIgnoreCase("") && !Country.equalsIgnoreCase("null")) {
                    cust_address1 = cust_address1 + (cust_address1.isEmpty() ? "" : ",") + Country;
                }

                // If every part is missing, the address field is set to an empty string.
                customerAddressField.setText(cust_address1);

            } else {
                customerAddressField.setText(lastAssignment.getCustomerAddress());
            }
        } else {
            // The placeholder customer text is the label_private_button string. The visibility
            // check at the end compares against that same string.
            customerField.setText(getString(R.string.label_private_button));
            customerAddressField.setText("-" + "\n" + "-");
            descriptionField.setText("-");
            // With no assignment, the start date shows the current time rather than a stored date.
            startDateField.setText(Fnxs.getCurrentTime());
            assignmentRemarks.setText("-");
        }

        if (lastActivity != null) {

            // The stored activity description ID is treated as 1-based: ID 1 maps to list index 0.
            // An ID of 0, or one past the list size, throws IndexOutOfBoundsException.
            brirovel.objects.Activity activityObject = Constants
                    .getAllActivities().get(
                            lastActivity.getActivityDescriptionID() - 1);

            /* Display the activity name and image */
            activityDescription
                    .setText(activityObject.getActivityDescription());
            activityImage.setImageResource(activityObject.getImageResource());
            activityRemarks.setText(lastActivity.getRemarks());
            activityStartDate.setText(lastActivity.getStartDate());
        } else {
            /* No activities yet, display description and image of Other Operations */
            brirovel.objects.Activity otherOperations = Constants
                    .getAllActivities().get(12);
            activityDescription.setText(otherOperations
                    .getActivityDescription());
            activityImage.setImageResource(otherOperations.getImageResource());
            activityRemarks.setText("-");
            // As for the assignment, the current time fills the start date when nothing is stored.
            activityStartDate.setText(Fnxs.getCurrentTime());
        }

        /* make invisible the buttons Article and Machine when an assignment has not been selected */
        if (customerField.getText().toString().equalsIgnoreCase(getString(R.string.label_private_button))) {
            // GONE, unlike INVISIBLE, also removes the space the buttons take in the layout.
            btn_article.setVisibility(View.GONE);
            btn_machine.setVisibility(View.GONE);
        } else {
            btn_article.setVisibility(View.VISIBLE);
            btn_machine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Proposes the user to enter a new remark. If OK is chosen, the
     * {@code remark_field} data is written to the database and the remark label
     * is updated. Otherwise, the propose is cancelled.
     *
     * @param activityRemark determines whether to make a new remark for an activity or
     *                       the assignment
     */
    public void displayNewRemarkPrompt(final boolean activityRemark) {
        // Inflating with a null parent gives the prompt view no layout parameters from a
        // container. The dialog then hosts it.
        LayoutInflater li = LayoutInflater.from(this);
        final View promptsView = li.inflate(R.layout.remark_prompt, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        final EditText remarksField = (EditText) promptsView
                .findViewById(R.id.remark_field);

        // The dialog cannot be cancelled by the back key or by touching outside it. Only OK or
        // Cancel closes it.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.confirmation_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            /* save the new remark data in database */
                                if (activityRemark) {
                                    // Both branches call addRemark with the entered text and the
                                    // current user. They differ only in the flag, true here and
                                    // false below, the label updated and the log tag.
                                    boolean isAdded = localDatabase.addRemark(
                                            remarksField.getText().toString(),
                                            digiPreferences.getCurrentUser(),
                                            activityRemark);
                                    // The on-screen label changes only when the database reports
                                    // success. A failure is only logged and the old remark stays
                                    // visible.
                                    if (isAdded) {
                                        activityRemarks.setText(remarksField
                                                .getText().toString());
                                        Log.d("ACTIVITY REMARK SAVING",
                                                "SUCCESS");
                                    } else {
                                        Log.d("ACTIVITY REMARK SAVING",
                                                "FAIL");
                                    }
                                } else {
                                    boolean isAdded = localDatabase.addRemark(
                                            remarksField.getText().toString(),
                                            digiPreferences.getCurrentUser(),
                                            false);
                                    if (isAdded) {
                                        assignmentRemarks.setText(remarksField
                                                .getText().toString());
                                        Log.d("ASSIGNMENT SAVING", "SUCCESS");
                                    } else {
                                        Log.d("ASSIGNMENT SAVING", "FAIL");
                                    }
                                }
                            }
                        }).setNegativeButton(getResources().getString(R.string.confirmation_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling writes nothing and leaves both remark labels unchanged.
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Adds click listeners to remark labels. When clicked, brings up a prompt to
     * add a new remark.
     */
    public void initializeRemarkProcedures() {
        TextView assignmentRemarksLabel = (TextView) findViewById(R.id.assignment_remark_label);
        OnClickListener assignmentRemarkProcedures = new OnClickListener() {
            public void onClick(View v) {
                // Assignment remarks can be added only when isPrivate() returns 0. In any other
                // case the click does nothing.
                if (digiPreferences.isPrivate() == 0) {
                    displayNewRemarkPrompt(false);
                }
            }
        };

        // The remark text and its label share one listener, so tapping either opens the same
        // prompt.
        assignmentRemarks.setOnClickListener(assignmentRemarkProcedures);
        assignmentRemarksLabel.setOnClickListener(assignmentRemarkProcedures);

        TextView activityRemarksLabel = (TextView) findViewById(R.id.activity_remarks_label);
        OnClickListener activityRemarkProcedures = new OnClickListener() {
            public void onClick(View v) {
                // Activity remarks get no private check, so they can be added in every mode.
                displayNewRemarkPrompt(true);
            }
        };

        activityRemarks.setOnClickListener(activityRemarkProcedures);
        activityRemarksLabel.setOnClickListener(activityRemarkProcedures);
    }

    /**
     * Redirects the user to the {@code Assignments} activity page.
     */
    public void initializePlanningButton() {
        // Both icons are loaded once here and captured by the listener, so they are not reloaded
        // on each touch.
        final Drawable planningNormal = getResources().getDrawable(
                R.drawable.planning);
        final Drawable planningPressed = getResources().getDrawable(
                R.drawable.planning_pressed);

        final Button planning = (Button) findViewById(R.id.status_planning);
        planning.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    // As with sync, Assignments opens on the press itself. Release and cancel only
                    // swap the icon back.
                    case MotionEvent.ACTION_DOWN:
                        planning.setCompoundDrawablesWithIntrinsicBounds(null,
                                planningPressed, null, null);
                        startActivity(new Intent(Status.this,
                                Assignments.class));
                        break;
                    case MotionEvent.ACTION_UP:
                        planning.setCompoundDrawablesWithIntrinsicBounds(null,
                                planningNormal, null, null);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        planning.setCompoundDrawablesWithIntrinsicBounds(null,
                                planningNormal, null, null);
                        break;
                }

                // Consuming every touch event means the button's own click and pressed state never
                // run. The icon swaps above stand in for them.
                return true;
            }
        });
    }

}
