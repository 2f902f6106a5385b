/*
 * Shows the list of activities a user can start, either for one assignment or as private
 * activities when no assignment applies, and stores the picked one in the local database.
 * doProcedures reads the assignment ID from the launching intent into assignmentId. It also fills
 * the list behind the adapter and the header fields. The click listener, the finish button and
 * goToAssignments all read that ID afterwards. Picking a row closes the running activity with
 * finishActivity and then stores the new one through saveNewActivity and createNewActivity. The
 * finish and availability dialogs chain into each other, and their answers lead on to the Status
 * screen.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import brirovel.adapters.ActivityListAdapter;
import brirovel.database.DatabaseHandler_v2;
import brirovel.datamodel.Assignment;
import brirovel.gps.Positioning;
import brirovel.objects.Activity;
import brirovel.preferences.BrirovelPreferences;

import java.util.ArrayList;
import java.util.List;

import misc.Constants;
import misc.Fnxs;

public class Activities extends ActionBarActivity{
	/**
	 * Its text is saved with every new activity in saveNewActivity, so doProcedures has to fill it
	 * before a row can be picked.
	 */
	TextView customerField;
	TextView startDateField;
	TextView customerAddressField;
	
	private ListView activityList;
	private ActivityListAdapter adapter;
	/**
	 * The same list instance is held by the adapter. doProcedures refills it in place and then
	 * calls notifyDataSetChanged, so the reference must not be replaced.
	 */
	private List<brirovel.objects.Activity> objects;
	private DatabaseHandler_v2 localDatabase;
	private BrirovelPreferences digiPreferences;
	/**
	 * Passed as it stands to SyncOperation when the sync button is pressed.
	 */
	private Positioning positioning;
	/**
	 * Built at the end of onCreate. The sync button shows it and passes it on to SyncOperation.
	 */
	private ProgressDialog progressDialog;
	//from intent
	private int assignmentId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait, whatever the device rotation.
		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_activities);

		localDatabase = new DatabaseHandler_v2(this);
		digiPreferences = new BrirovelPreferences(this);

		startDateField = (TextView) findViewById(R.id.this_assignment_datetime);
		customerField = (TextView) findViewById(R.id.this_assignment_customer);
		customerAddressField = (TextView) findViewById(R.id.this_assignment_customer_address);

		activityList = (ListView) findViewById(R.id.activityList);
		objects = new ArrayList<brirovel.objects.Activity>();
		adapter = new ActivityListAdapter(this, objects);
		activityList.setAdapter(adapter);
		
		// Picking a row ends whatever activity is running and starts the picked one for this
		// screen's assignment, or as a private one without it. Only the branch with a running,
		// unfinished assignment differs.
		activityList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long id) {
				
				// A nonzero ID means the screen was opened for an assignment. The private flag is
				// cleared and the new activity is tied to that assignment.
				if (assignmentId != 0){
					digiPreferences.setIsPrivate(0);
					// Returns the ID of another unfinished assignment that the user's last
					// activity belongs to, or -1. Only IDs above zero take the prompt branch.
					int prevAssignmentId = isDifferentAssignment();
					if (prevAssignmentId > 0){
						// show() returns at once, so the activity below is switched before the
						// user answers. The popup's buttons do the navigation, which is why this
						// branch has no startActivity.
						displayFinishAssignmentPopup(prevAssignmentId, false);
						localDatabase.finishActivity(Fnxs.getCurrentTime());
						long saved = saveNewActivity(adapter.getItem(pos).getActivityDescriptionID(), false);
						
						// addActivity returning -1 counts as failure. On success the whole
						// activity table is only logged.
						if (saved != -1){
							Log.d("List of all activities", localDatabase.getAllActivities().toString());
						}else{
							Toast.makeText(Activities.this, "Failed saving activity. Please try again", Toast.LENGTH_SHORT).show();
						}
					}else{

						localDatabase.finishActivity(Fnxs.getCurrentTime());
						long saved = saveNewActivity(adapter.getItem(pos).getActivityDescriptionID(), false);
						
						if (saved != -1){
							Log.d("List of all activities", localDatabase.getAllActivities().toString());
						}else{
							Toast.makeText(Activities.this, "Failed saving activity. Please try again", Toast.LENGTH_SHORT).show();
						}
						startActivity(new Intent(Activities.this, Status.class));
					}
				} else { 
					// Private path: the flag is set to 1, and passing true makes saveNewActivity
					// store the activity with assignment ID -1.
					digiPreferences.setIsPrivate(1);
					localDatabase.finishActivity(Fnxs.getCurrentTime());
					long saved = saveNewActivity(adapter.getItem(pos).getActivityDescriptionID(), true);
					
					if (saved != -1){
						Log.d("List of all activities", localDatabase.getAllActivities().toString());
					}else{
						Toast.makeText(Activities.this, "Failed saving activity. Please try again", Toast.LENGTH_SHORT).show();
					}
					
					startActivity(new Intent(Activities.this, Status.class));
				}
			}
		});
		
		Button selectAssignment = (Button) findViewById(R.id.activities_planning);
		// Reacts on ACTION_DOWN and returns true, which consumes the whole touch gesture instead
		// of waiting for a normal click.
		selectAssignment.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					goToAssignments();
					break;
				}
				return true;
			}
		});
		
		// Fills the list and the header before the buttons are wired. progressDialog is only read
		// inside touch handlers, so setting it afterwards in onCreate is enough.
		this.doProcedures();
		this.initializeFinishAssignmentButton();

		this.initializeViewHistoryButton();
		this.initializeBackButton();
		this.initializeSyncButton();
		
		// Not cancelable and indeterminate: the user cannot close it, and it shows a spinner with
		// no progress value.
		progressDialog = new ProgressDialog(Activities.this);		
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(getResources().getString(R.string.progress_waiting_response));
	}
	
	/**
	 * Stores a new open activity for the chosen description and returns addActivity's result,
	 * which callers compare with -1 to detect failure. A private activity is stored under
	 * assignment ID -1, and any other under this screen's assignmentId.
	 */
	public long saveNewActivity(int activityDescriptionID, boolean isPrivate) {
		
		int assignmentIdToUse;
		if (isPrivate){
			assignmentIdToUse = -1;
		}else {
			assignmentIdToUse = assignmentId;
		}

		brirovel.datamodel.Activity newActivity = createNewActivity(activityDescriptionID);
		// The customer name comes from the header field, so for private activities it is whatever
		// text the intent extras put there.
		return localDatabase.addActivity(newActivity, assignmentIdToUse, customerField.getText().toString());
	}

	/**
	 * Builds an open activity: the start is the current time, the end is the "NO_END_DATE" marker,
	 * and the server ID is the temporary constant until a sync. The user ID comes from
	 * preferences, and the remarks get "-" as a non-empty placeholder.
	 */
	public brirovel.datamodel.Activity createNewActivity(int ActivityDescriptionID) {

		brirovel.datamodel.Activity newActivity = new brirovel.datamodel.Activity (Constants.TEMPORARY_ACTIVITY_SERVER_ID, Fnxs.getCurrentTime(), "NO_END_DATE", ActivityDescriptionID);
		
		newActivity.setUserID(digiPreferences.getCurrentUser());
		newActivity.setRemarks("-");
		
		return newActivity;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // Swallows the hardware back key, so the on-screen back button (which opens Status) is the
	    // way to leave.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activities, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Rebuilds the screen from the intent. An ID found in the database gives the full activity
	 * list without two entries, plus a header from the stored assignment. An unknown ID or 0 gives
	 * the private list, plus a header from the intent extras.
	 */
	public void doProcedures()
	{
		objects.clear();
		
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when the key is absent, so a missing ID is handled like the private
		// case.
		assignmentId = extras.getInt("assignmentID");
		
		if (assignmentId != 0){
			Assignment assignment = localDatabase.getAssignment(extras.getInt("assignmentID"));
			if (assignment != null){

				for(Activity temp : Constants.getAllActivities()){
					this.objects.add(temp);
				}
				//remove private activities
				this.objects.remove(11);
				this.objects.remove(11);
				
				startDateField.setText(assignment.getStartDate());
				customerField.setText(assignment.getCustomer());
				String cust_address = assignment.getCustomerAddress();
				// The stored address is used unless it is null, empty or the literal text "null",
				// in any letter case.
				if (cust_address!=null && !cust_address.equalsIgnoreCase("") && !cust_address.equalsIgnoreCase("null")){
					customerAddressField.setText(assignment.getCustomerAddress());
				}else{
					// Otherwise the address is rebuilt from its parts, skipping those that are
					// null, empty or "null". A comma with no space goes in only once something
					// precedes it. For example, Street "Main", Number "5", an empty Zip and City
					// "Town" give "Main,5,Town".
					cust_address ="";
					String Street 	= 	assignment.getStreet();
					String Number 	= 	assignment.getNumber();
					String Zip 		= 	assignment.getZip();
					String City 	= 	assignment.getCity();
					String Country 	= 	assignment.getCountry();
					if (Street!=null && !Street.equalsIgnoreCase("") && !Street.equalsIgnoreCase("null")){
						cust_address += Street;
					}
					if (Number!=null && !Number.equalsIgnoreCase("") && !Number.equalsIgnoreCase("null")){
						cust_address += (cust_address.isEmpty() ? "" : ",")+Number;
					}
					if (Zip!=null && !Zip.equalsIgnoreCase("") && !Zip.equalsIgnoreCase("null")){
						cust_address += (cust_address.isEmpty() ? "" : ",")+Zip;
					}
					if (City!=null && !City.equalsIgnoreCase("") && !City.equalsIgnoreCase("null")){
						cust_address += (cust_address.isEmpty() ? "" : ",")+City;
					}
					if (Country!=null && !Country.equalsIgnoreCase("") && !Country.equalsIgnoreCase("null")){
						cust_address += (cust_address.isEmpty() ? "" : ",")+Country;
					}
					customerAddressField.setText(cust_address);
				}
				
			} else {
				for(Activity temp : Constants.getPrivateActivities()){
					this.objects.add(temp);
				}
				
				startDateField.setText(extras.getString("assignmentStartDate"));
				customerField.setText(extras.getString("assignmentCustomer"));
				customerAddressField.setText(extras.getString("assignmentCustomerAddress"));
			}
		} else {
			for(Activity temp : Constants.getPrivateActivities()){
				this.objects.add(temp);
			}
			
			startDateField.setText(extras.getString("assignmentStartDate"));
			customerField.setText(extras.getString("assignmentCustomer"));
			customerAddressField.setText(extras.getString("assignmentCustomerAddress"));
		}
		adapter.notifyDataSetChanged();
		
	}

	/**
	 * Looks at the user's latest activity. It returns that activity's assignment ID when it
	 * differs from this screen's and that assignment is not finished yet. Otherwise it returns -1,
	 * including when the user has no activities.
	 */
	public int isDifferentAssignment(){
		brirovel.datamodel.Activity lastActivity = localDatabase.getLastActivity(digiPreferences.getCurrentUser());
		if (lastActivity != null){
			if (lastActivity.getLocalAssignmentID() != assignmentId
					&& !localDatabase.isAssignmentFinished(lastActivity.getLocalAssignmentID())){
				return lastActivity.getLocalAssignmentID();
			}
		}
		return -1; //when there is no running assignment
	}
	
	/**
	 * The assignmentId parameter hides the field of the same name, so this dialog works on
	 * whichever ID is passed in. manualEnd chooses the follow-up: true shows the availability
	 * question, and false opens Status.
	 */
	public void displayFinishAssignmentPopup(final int assignmentId, final boolean manualEnd){
		new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(getResources().getString(R.string.dialog_title_finish_assignment))
        .setMessage(getResources().getString(R.string.dialog_question_finish_assignment))
        .setPositiveButton(getResources().getString(R.string.confirmation_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { 
                // "Yes" finishes the assignment at the current time. Only when the database
                // reports success does the follow-up run; on failure just a toast appears.
                if (localDatabase.finishAssignment(assignmentId, Fnxs.getCurrentTime())){
                	Log.d("Finishing Assignment", "SUCCESS");
                	if (manualEnd){
                		dialog.dismiss();
                		displayAvailabilityPopup();
                	}else{
                		dialog.dismiss();
                		startActivity(new Intent(Activities.this, Status.class));
                	}
                }else{
                	Toast.makeText(Activities.this, "Error on finishing assignment. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        })
        .setNegativeButton(getResources().getString(R.string.confirmation_no), new DialogInterface.OnClickListener() {
            // "No" leaves the assignment open but follows the same route as a successful "Yes".
            public void onClick(DialogInterface dialog, int which) { 
                if (manualEnd){
                	dialog.dismiss();
                	displayAvailabilityPopup();
            	} else{
            		dialog.dismiss();
	            	startActivity(new Intent(Activities.this, Status.class));
            	}
            }
        })
        .show();
	}
	
	/**
	 * Asks whether the user is still available for work and starts a private activity either way.
	 * The two answers differ only in the description ID passed to saveNewActivity, and in whether
	 * navigation waits for a successful save.
	 */
	public void displayAvailabilityPopup(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder
				.setMessage(getResources().getString(R.string.dialog_question_work_availability))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.confirmation_yes),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// After "Yes", Status opens only if the save succeeded. After "No" below,
						// it opens even when the save failed.
						digiPreferences.setIsPrivate(1);
						localDatabase.finishActivity(Fnxs.getCurrentTime());
						long saved = saveNewActivity(12,true);

						if (saved != -1){
							Log.d("add private assignment", "SUCCESS");
							Intent intent = new Intent(Activities.this, Status.class);
				 			// Sends 0 as the assignment ID, the same value this screen treats as
				 			// having no assignment.
				 			intent.putExtra("assignmentID", 0);
							startActivity(intent);
						}

					}
				  })
				.setNegativeButton(getResources().getString(R.string.confirmation_no),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							digiPreferences.setIsPrivate(1);
							localDatabase.finishActivity(Fnxs.getCurrentTime());
							long saved = saveNewActivity(13,true);

							if (saved != -1){
								Log.d("add private assignment", "SUCCESS");
							}
							dialog.cancel();
							Intent intent = new Intent(Activities.this, Status.class);
				 			intent.putExtra("assignmentID", 0);
							startActivity(intent);							
						}
					 }
				);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * The finish button shows its pressed image from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
	 * It acts on the down event.
	 */
	public void initializeFinishAssignmentButton(){
		//Access and change the drawable of the finish assignment button
		final Drawable finishAssignmentNormal = getResources().getDrawable(R.drawable.klaar);
		final Drawable finishAssignmentPressed = getResources().getDrawable(R.drawable.klaar_pressed);
        final Button finishAssignment = (Button) findViewById(R.id.finish_assignment);
        finishAssignment.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					finishAssignment.setCompoundDrawablesWithIntrinsicBounds(null, finishAssignmentPressed, null, null);
					// With no assignment there is nothing to finish, so only the availability
					// question is asked.
					if (assignmentId == 0) {
						displayAvailabilityPopup();
					} else {
						displayFinishAssignmentPopup(assignmentId, true);
					}
					break;
				case MotionEvent.ACTION_UP:
					 finishAssignment.setCompoundDrawablesWithIntrinsicBounds(null, finishAssignmentNormal, null, null);
					break;
				case MotionEvent.ACTION_CANCEL:
					 finishAssignment.setCompoundDrawablesWithIntrinsicBounds(null, finishAssignmentNormal, null, null);
					break;
				}
				return true;
			}
        });
	}
	
	/**
	 * Opens ActivityHistory on ACTION_DOWN and swaps the top image in the same pressed/normal way
	 * as the finish button.
	 */
	public void initializeViewHistoryButton(){
		//Access and change the drawable of the view history button
		final Drawable viewHistoryNormal = getResources().getDrawable(R.drawable.geschiedenis);
		final Drawable viewHistoryPressed = getResources().getDrawable(R.drawable.geschiedenis_pressed);
        final Button viewHistory = (Button) findViewById(R.id.activity_history);
        viewHistory.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					viewHistory.setCompoundDrawablesWithIntrinsicBounds(null, viewHistoryPressed, null, null);
					Intent intent = new Intent(Activities.this, ActivityHistory.class);
					startActivity(intent);
					break;
				case MotionEvent.ACTION_UP:
					viewHistory.setCompoundDrawablesWithIntrinsicBounds(null, viewHistoryNormal, null, null);
					break;
				case MotionEvent.ACTION_CANCEL:
					viewHistory.setCompoundDrawablesWithIntrinsicBounds(null, viewHistoryNormal, null, null);
					break;
				}
				return true;
			}
        });
	}
	
	/**
	 * The back button opens Status on ACTION_DOWN, standing in for the disabled hardware back key.
	 */
	public void initializeBackButton(){
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					goToStatus();
					break;
				}
				return true;
			}
		});
	}
	
	public void initializeSyncButton(){
		final Drawable syncNormal = getResources().getDrawable(R.drawable.sync);
		final Drawable syncPressed = getResources().getDrawable(R.drawable.sync_pressed);
        final Button sync = (Button) findViewById(R.id.activity_sync);
        sync.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					sync.setCompoundDrawablesWithIntrinsicBounds(null, syncPressed, null, null);
					// The spinner is shown before the sync starts, and the same dialog instance is
					// handed to SyncOperation.
					progressDialog.show();
					// Shares this screen's preferences, database handler, dialog and context with
					// the sync, and passes null for the two other arguments.
					SyncOperation initialSync = new SyncOperation(positioning, digiPreferences, localDatabase, progressDialog, null, Activities.this, null);
					initialSync.SaveAssignments(true);
					break;
				case MotionEvent.ACTION_UP:
					sync.setCompoundDrawablesWithIntrinsicBounds(null, syncNormal, null, null);
					break;
				case MotionEvent.ACTION_CANCEL:
					sync.setCompoundDrawablesWithIntrinsicBounds(null, syncNormal, null, null);
					break;
				}
				return true;
			}
        });
	}
	
	/**
	 * Opens the assignment list with the current assignment ID in the extras, under the same
	 * "assignmentID" key doProcedures reads.
	 */
	public void goToAssignments(){
		Intent intent = new Intent(this, Assignments.class);
		Bundle extras = new Bundle();
		extras.putInt("assignmentID", assignmentId);
		intent.putExtras(extras);
		startActivity(intent);
	}
	
	public void goToStatus(){
		Intent intent = new Intent(this, Status.class);
		startActivity(intent);
	}
	
}
