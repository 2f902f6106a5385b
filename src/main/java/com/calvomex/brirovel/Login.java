/*
 * Sends the entered phone and password to the login endpoint through a RequestLogin task. When the
 * JSON reply reports success, it stores the returned user id in preferences and opens the Status
 * screen. A stored user id other than -1 opens Status right away in onCreate, while the login form
 * is still built. An alarm is set on each onStart and after each successful login. A broadcast
 * receiver is registered in onStart and unregistered in onStop, so these two calls must stay
 * paired.
 */
package com.calvomex.brirovel;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import brirovel.alarm.AlarmManagerBroadcastReceiver;
import brirovel.preferences.BrirovelPreferences;
import brirovel.server.RequestLogin;

import misc.Constants;
import misc.Customization;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends ActionBarActivity {
	
	public BrirovelPreferences digiPreferences;
	public Customization display;
	
	private EditText phoneField;
	private EditText passwordField;
	private Button loginButton;
	
	ProgressDialog progressDialog;
	
	private AlarmManagerBroadcastReceiver alarm;
	/**
	 * Listens for the mymessage action while the activity is started; its onReceive does nothing.
	 */
	private BroadcastReceiver onBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context ctxt, Intent intent) {
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		alarm = new AlarmManagerBroadcastReceiver();
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(getResources().getString(R.string.progress_logging_in));
		
		digiPreferences = new BrirovelPreferences(this);
		
		// -1 means no stored user. With a stored id, Status starts but this activity is not
		// finished, so it remains beneath Status.
		if(digiPreferences.getCurrentUser() != -1){
			Intent i = new Intent(getApplicationContext(), Status.class);
			startActivity(i);
		}
		display = new Customization(this);
		display.setToFullScreen(false);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_login);
		loginButton = (Button) findViewById(R.id.loginButton);
		
		phoneField = (EditText) findViewById(R.id.loginPhoneField);
		passwordField = (EditText) findViewById(R.id.loginPasswordField);
				
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progressDialog.show();
				RequestLogin login = new RequestLogin(phoneField.getText().toString(), passwordField.getText().toString(), Login.this);
				login.execute(Constants.API_CALL_LOGIN);
			}
			
		});
	}
	

	/**
	 * Returns true without inflating any menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Registered on every start. onStop's unregisterReceiver depends on this, since
		// unregistering a receiver that is not registered throws.
		registerReceiver(onBroadcast, new IntentFilter("mymessage"));
		Context context = getApplicationContext();
		if (alarm != null) {
			alarm.SetAlarm(context);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(onBroadcast);
	}
	
	/**
	 * Every menu selection is consumed with no action.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
	
	/**
	 * The progress dialog is dismissed first, whatever the outcome. A reply without an Error key
	 * counts as success, so Data must then hold the user id as an int; for example, Data 42 stores
	 * 42 as the current user.
	 */
	public void onFinishLoginRequest(String output) {
		progressDialog.dismiss();
		try {
			JSONObject json = new JSONObject(output);
			
			boolean error = false;
			String message = null;
			
			int data = -1;
			if (json.has("Error")) {
				error = json.getBoolean("Error");
			}
			
			if (error == true) {
				message = json.getString("Message");
				
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
			else {
				data = json.getInt("Data");
				
				digiPreferences.setCurrentUser(data);
				Intent i = new Intent(getApplicationContext(), Status.class);
				startActivity(i);
				
				Context context = getApplicationContext();
				if (alarm != null) {
					alarm.SetAlarm(context);
				}
			}
		}
		catch (JSONException jex) {
			// An unparsable reply, or a success reply without an int Data, shows a generic error
			// toast.
			Toast.makeText(getApplicationContext(), "Internal Server Error", Toast.LENGTH_LONG).show();
		}
	}

}
