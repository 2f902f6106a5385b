/*
 * Shows the current user's assignments whose status is not done in a portrait list, and lets the
 * user open one, create a new one, sync, or leave. onCreate binds the list view to an adapter over
 * the assignments field, wires three touch-driven buttons and builds a non-cancelable progress
 * dialog. onResume then reloads the rows from the local database through doProcedures and
 * getUnfinishedAssignments each time the screen comes back into view. Tapping a row stores its ID
 * in a static field and starts Activities with that ID as the "assignmentID" extra. The hardware
 * back key is swallowed, so the back button is the way out.
 */
package com.calvomex.brirovel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import brirovel.adapters.AssignmentListAdapter;
import brirovel.database.DatabaseHandler_v2;
import brirovel.datamodel.Assignment;
import brirovel.gps.Positioning;
import brirovel.objects.AssignmentListItem;
import brirovel.preferences.BrirovelPreferences;

import java.util.ArrayList;
import java.util.List;

import misc.Constants;

public class Assignments extends ActionBarActivity{
	
	private AssignmentListAdapter adapter;
	private List<AssignmentListItem> assignments;
	private BrirovelPreferences digiPreferences;
	private DatabaseHandler_v2 localDatabase;
	/**
	 * Static, so the last tapped ID outlives this activity instance; it stays 0 until a row is
	 * tapped.
	 */
	private static int assignmentId = 0;
    private Positioning positioning;
    private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_assignments);
		
		digiPreferences = new BrirovelPreferences(this);
		localDatabase = new DatabaseHandler_v2(this);
		
		ListView assignmentList = (ListView) findViewById(R.id.assignment_list_view);
		assignments = new ArrayList<AssignmentListItem>();
		adapter = new AssignmentListAdapter(this, assignments);
		assignmentList.setAdapter(adapter);
		
		newAssignmentButton();
		initializeBackButton();
		initializeSyncButton();

        progressDialog = new ProgressDialog(this);
		
		progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.progress_waiting_response));
		
		assignmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				assignmentId = adapter.getItem(pos).getAssignmentID();
				goBackToActivities();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than only in onCreate picks up assignments added in
		// AssignmentsFormActivity when the user returns.
		doProcedures();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.assignments, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void doProcedures() {
		// A null result leaves the current rows untouched, while an empty list clears them all.
		List<AssignmentListItem> tempList = getUnfinishedAssignments();
		if (tempList != null) {
			// The list handed to the adapter in onCreate is refilled in place rather than
			// replaced, and notifyDataSetChanged then redraws the rows from it.
			assignments.clear();
			for (AssignmentListItem tempItem : tempList) {
				assignments.add(tempItem);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	public List<AssignmentListItem> getUnfinishedAssignments() {
		
		List<Assignment> assignments = localDatabase.getUnfinishedAssignmnets(digiPreferences.getCurrentUser());
		
		// A null from the database is passed on as null, so doProcedures can tell "no data" from
		// "no rows".
		if (assignments == null)
			return null;
		else {
			List<AssignmentListItem> listItems = new ArrayList<AssignmentListItem>();
			for (Assignment temp: assignments) {
				// Rows are filtered again by status here, so an assignment marked STATUS_DONE
				// never shows even if the database returns it.
				if (temp.getStatus() != Constants.STATUS_DONE) {
					listItems.add(new AssignmentListItem(temp.getLocalID(), 
							temp.getStartDate(), temp.getCustomer(), temp.getStatus(), 
							temp.getCustomerAddress(), temp.getDescription(), 
							temp.getRemarks(), temp.getCustomerLocationId(), 
							temp.getCustomerId(), temp.getStreet(), temp.getNumber(), 
							temp.getZip(), temp.getCity(), temp.getCountry()));
				}
			}
			return listItems;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so only the on-screen back button calls finish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void newAssignmentButton() {
		Button newAssignment = (Button) findViewById(R.id.new_assignment);
		newAssignment.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The action fires on ACTION_DOWN, not on release, and returning true consumes
				// every touch event so no click handling follows.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startActivity(new Intent(Assignments.this, AssignmentsFormActivity.class));
					break;
				}
				return true;
			}
		});
	}
	
	public void initializeSyncButton() {
		final Drawable syncNormal = getResources().getDrawable(R.drawable.sync);
		final Drawable syncPressed = getResources().getDrawable(R.drawable.sync_pressed);
		final Button sync = (Button) findViewById(R.id.assignment_sync);
		
		sync.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The pressed icon is set on ACTION_DOWN and the normal one restored on
					// ACTION_UP or ACTION_CANCEL, so a drag off the button also resets it.
					sync.setCompoundDrawablesWithIntrinsicBounds(null, syncPressed, null, null);
					// The dialog is shown before the sync starts and is not cancelable, so the
					// user cannot touch the screen while the sync runs.
					progressDialog.show();
					new SyncOperation(positioning, digiPreferences, localDatabase, 
                            progressDialog, null,null, Assignments.this).SaveAssignments(true);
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
	
	public void initializeBackButton() {
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Ends this activity on touch-down, returning to whatever screen started it.
					finish();
					break;
				}
				return true;
			}
		});
	}
	
	public void goBackToActivities() {
		Intent intent = new Intent(this, Activities.class);
		Bundle extras = new Bundle();
		// Sends the static ID, so it carries the row tapped in onItemClick just before this call.
		extras.putInt("assignmentID", assignmentId);
		intent.putExtras(extras);
		startActivity(intent);
	}
}
