/*
 * Lists the current user's finished activities from the local database and lets the user delete
 * that history. onCreate connects the adapter to the list, then doProcedures fills it from
 * getFinishedActivities. After a confirmed delete, doProcedures runs again, so the list is rebuilt
 * from the database. The hardware back key is swallowed, so the on-screen back button, which
 * finishes this screen, is the way out.
 */
package com.calvomex.brirovel;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ListView;

import brirovel.adapters.HistorieListAdapter;
import brirovel.database.DatabaseHandler_v2;
import brirovel.objects.HistorieItemObject;
import brirovel.preferences.BrirovelPreferences;

import java.util.ArrayList;
import java.util.List;

import misc.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHistory extends ActionBarActivity {

	private BrirovelPreferences digiPreferences;
	private DatabaseHandler_v2 localDatabase;
	private ListView historyList;
	private HistorieListAdapter adapter;
	/**
	 * Shared with the adapter and refilled in place by doProcedures, so the reference stays fixed
	 * after onCreate.
	 */
	private ArrayList<HistorieItemObject> objects;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_activity_history);
		
		historyList = (ListView) findViewById(R.id.history_list);
		
		localDatabase = new DatabaseHandler_v2(this);
		digiPreferences = new BrirovelPreferences(this);
		
		this.objects = new ArrayList<HistorieItemObject>();
		adapter = new HistorieListAdapter(this, objects);
		historyList.setAdapter(adapter);
		
		this.initializeBackButton();
		doProcedures();
		this.initializeDeleteHistoryButton();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // Consumes the hardware back key; only the on-screen back button closes this screen.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_history, menu);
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
	 * Turns each JSON row into a list item with its customer, start date, end date and the image
	 * of its activity type. A null result from the database empties the list instead.
	 */
	public void doProcedures(){
		List<brirovel.objects.Activity> act = Constants.getAllActivities();
		JSONArray finishedActivities = localDatabase.getFinishedActivities(digiPreferences.getCurrentUser());
		if (finishedActivities != null){
			objects.clear();
			try{
				for (int index=0; index < finishedActivities.length(); index++){
					JSONObject temp = finishedActivities.getJSONObject(index);
					// Activity description IDs start at 1 while list positions start at 0, so for
					// example ID 3 takes the image of the entry at index 2.
					objects.add(new HistorieItemObject(temp.getString("Customer"), 
													   temp.getString("StartDate"),
													   temp.getString("EndDate"),
													   act.get(temp.getInt("ActivityDescriptionID")-1).getImageResource()));
				}
			}catch(JSONException e){
				// A JSONException stops the loop. Rows added before it stay in the list and are
				// still shown by the notify below.
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		} else {
			// Clearing here removes rows from an earlier load, for example right after the history
			// was deleted.
			try{
				objects.clear();
				adapter.notifyDataSetChanged();
			}catch(Exception e){
				//pass for now
			}
		}
	}
	
	public void initializeBackButton(){
		Button backButton = (Button) findViewById(R.id.back_button);
	    backButton.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					// finish() closes this screen and goes back to the one beneath it in the task.
					finish();
					break;
				}
				return true;
			}
	    });
	}
	
	/**
	 * The delete button shows its pressed image from ACTION_DOWN until ACTION_UP or ACTION_CANCEL,
	 * and opens the confirmation on the down event.
	 */
	public void initializeDeleteHistoryButton(){
		final Drawable deleteNormal = getResources().getDrawable(R.drawable.verwijderen);
		final Drawable deletePressed = getResources().getDrawable(R.drawable.verwijderen_pressed);
        final Button deleteHistory = (Button) findViewById(R.id.history_delete);
        deleteHistory.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					deleteHistory.setCompoundDrawablesWithIntrinsicBounds(null, deletePressed, null, null);
					deleteHistoryPrompt();
					break;
				case MotionEvent.ACTION_UP:
					deleteHistory.setCompoundDrawablesWithIntrinsicBounds(null, deleteNormal, null, null);
					break;
				case MotionEvent.ACTION_CANCEL:
					deleteHistory.setCompoundDrawablesWithIntrinsicBounds(null, deleteNormal, null, null);
					break;
				}
				return true;
			}
        });
	}
	
	public void deleteHistoryPrompt(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(getResources().getString(R.string.dialog_question_delete_history))
						  .setCancelable(false)
						  .setPositiveButton(getResources().getString(R.string.confirmation_yes),new DialogInterface.OnClickListener() {
							  public void onClick(DialogInterface dialog,int id) {
		     
							   // Deletes the stored history and then reloads, so the list shows
							   // whatever the database still returns.
							   localDatabase.deleteActivityHistory();
							   doProcedures();
							  }
						  	})
						  .setNegativeButton(getResources().getString(R.string.confirmation_no),new DialogInterface.OnClickListener() {
							  public void onClick(DialogInterface dialog,int id) {
						  
							   // "No" only closes the dialog and leaves the history untouched.
							   dialog.cancel();
							  }
						  	});
  
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
