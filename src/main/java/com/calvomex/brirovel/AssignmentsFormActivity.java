/*
 * Collects a customer, one of that customer's locations and a bewerking, then stores a new
 * personal assignment in the local database. Tapping the arrow starts a SearchCustomer task with
 * the typed name, and tapping the bewerking row starts a GetBewerking task. onFinishGetCustomer
 * and onFinishGetBewerking parse the JSON responses into customerList or bewerkingenList and open
 * a picker dialog. The picks are kept in selectedCustomer, selectedCustomerLocation,
 * selectedBewerking and the customerSelected flag. The save button checks these before savePrompt
 * calls createAssignment. One non-cancelable ProgressDialog is shown before each server call and
 * is dismissed by the response handlers.
 */
package com.calvomex.brirovel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import brirovel.adapters.AssignmentListAdapter;
import brirovel.adapters.BewerkingListAdapter;
import brirovel.adapters.CustomerListAdapter;
import brirovel.adapters.CustomerLocationListAdapter;
import brirovel.database.DatabaseHandler_v2;
import brirovel.datamodel.Assignment;
import brirovel.objects.AssignmentListItem;
import brirovel.objects.BewerkingSetGet;
import brirovel.objects.CustomerSetGet;
import brirovel.objects.CustomerSetGet.CustomerLocationSetGet;
import brirovel.preferences.BrirovelPreferences;
import brirovel.server.GetBewerking;
import brirovel.server.SearchCustomer;

import java.util.ArrayList;
import java.util.List;

import misc.Constants;
import misc.Fnxs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentsFormActivity extends ActionBarActivity {

	/**
	 * Shared by the customer search, the bewerking fetch and the sync button. Because it is
	 * non-cancelable, it blocks the screen until some code dismisses it.
	 */
	private ProgressDialog progressDialog;
	
	private DatabaseHandler_v2 localDatabase;
	private BrirovelPreferences digiPreferences;
	
	/**
	 * Rows for the adapter. savePrompt appends the stored assignment here just before the activity
	 * finishes.
	 */
	private List<AssignmentListItem> assignments;
	private AssignmentListAdapter adapter;
	/**
	 * Result of the latest customer search. It is reset to null at the start of each response, so
	 * a failed parse shows the no-customer toast instead of older results.
	 */
	private ArrayList<CustomerSetGet> customerList;
	
	private CustomerSetGet selectedCustomer;
	/**
	 * Set only by setLocation. clearLocation empties the fields but leaves this value as it was,
	 * so the save check relies on etLocName being filled again by a new pick.
	 */
	private CustomerSetGet.CustomerLocationSetGet selectedCustomerLocation;
	
	private EditText customerName;
	
	private EditText etStreetName;
	private EditText etNr;
	private EditText etZipcode;
	private EditText etCity;
	private EditText etCountry;
	private EditText etDesc;
	private TextView etLocName;
	private TextView bewerking;
	
	private ArrayList<BewerkingSetGet> bewerkingenList;

	/**
	 * Becomes true on the first pick in the customer dialog and is never reset here. Later typing
	 * in customerName therefore does not clear it.
	 */
	private boolean customerSelected = false;
	private BewerkingListAdapter bewerkingListAdapter;

	/**
	 * Null until a row in the bewerking dialog is picked. Save refuses to go on while it is null,
	 * which keeps createAssignment from dereferencing it.
	 */
	private BewerkingSetGet selectedBewerking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_assignment_form);
		
		final ImageView customerDownArrow = (ImageView) findViewById(R.id.customerDownArrow);
	    customerName = (EditText) findViewById(R.id.customerName);
	    RelativeLayout locationName = (RelativeLayout) findViewById(R.id.rl_loc_name);
	    RelativeLayout rlBewerking = (RelativeLayout) findViewById(R.id.rl_bewerking);
	    etStreetName = (EditText) findViewById(R.id.et_street_name);
	    etNr = (EditText) findViewById(R.id.et_nr);
	    etZipcode = (EditText) findViewById(R.id.et_zipcode);
	    etCity = (EditText) findViewById(R.id.et_city);
	    etCountry = (EditText) findViewById(R.id.et_country);
	    etDesc = (EditText) findViewById(R.id.et_desc);
	    etLocName = (TextView) findViewById(R.id.et_loc_name);
	    bewerking = (TextView) findViewById(R.id.bewerking);
		
		digiPreferences = new BrirovelPreferences(this);
		
		localDatabase = new DatabaseHandler_v2(this);
		
		assignments = new ArrayList<AssignmentListItem>();
		adapter = new AssignmentListAdapter(this, assignments);
		
		initializeSaveButton();
		initializeBackButton();
		initializeSyncButton();
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(getResources().getString(R.string.progress_waiting_response));
		
		customerDownArrow.setOnClickListener(new View.OnClickListener(){
	
			@Override
			public void onClick(View v) {
				// An empty name is ignored silently: no search runs and no dialog appears.
				if(customerName.getText().length() > 0){
					progressDialog.show();
					//get the customer which name is being filled.( to show the dropdown )
					try{
						String code = customerName.getText().toString();
						String url = Constants.API_CALL_SEARCHCUSTOMER;
						// The search sends the logged-in user id from preferences along with the
						// typed text.
						int currentUser = digiPreferences.getCurrentUser();
						SearchCustomer searchCus = new SearchCustomer(AssignmentsFormActivity.this, currentUser,code);
						searchCus.execute(url);
					}catch(Exception e){ }
				}
			}
		});
		
		//onclick bewerking
		rlBewerking.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// There is no precondition here. The list is fetched anew on every tap, with the
				// current user id appended to the URL.
				progressDialog.show();
				GetBewerking getBewrkg = new GetBewerking(AssignmentsFormActivity.this);
				getBewrkg.execute(Constants.API_CALL_GETBEWERKING + digiPreferences.getCurrentUser());
				
			}
		});
		
		
		locationName.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// The location picker opens only after a customer was picked and that customer
				// kept at least one location that passed isValid during parsing.
				if (selectedCustomer != null && selectedCustomer.getCustomerLocations().size() > 0)
					openCustomerLocationDialog();
				else
					Toast.makeText(AssignmentsFormActivity.this, getString(R.string.no_location), Toast.LENGTH_LONG).show();
			}
		});
	}
	
	
	/**
	 * Empties every location field, including the description and location name. It runs when
	 * another customer is picked, so an old address never stays next to a new customer.
	 */
	private void clearLocation() {
		etStreetName.setText("");
		etNr.setText("");
		etZipcode.setText("");
		etCity.setText("");
		etCountry.setText("");
		etDesc.setText("");
		etLocName.setText("");
	}
	
	/**
	 * position indexes selectedCustomer's location list. It is either the row picked in the
	 * location dialog or 0 in the single-location case, so selectedCustomer must already be set.
	 */
	private void setLocation(int position) {
		ArrayList<CustomerLocationSetGet> locations = selectedCustomer.getCustomerLocations();
		selectedCustomerLocation = locations.get(position);
		
		etLocName.setText(selectedCustomerLocation.getUiText());
		etCity.setText(selectedCustomerLocation.getCity());
		etCountry.setText(selectedCustomerLocation.getCountry());
		etStreetName.setText(selectedCustomerLocation.getStreet());
		etZipcode.setText(selectedCustomerLocation.getZip());
    	
    	String number = selectedCustomerLocation.getNumber();
    	// Values come through JSONObject.getString, which yields the text null for a JSON null.
    	// That text is shown as an empty field instead.
    	if (number == null || number.equalsIgnoreCase("null"))
    		number = "";
		etNr.setText(number);
    	
		String description = selectedCustomerLocation.getDescription();
		if (description == null || description.equalsIgnoreCase("null"))
			description = "";
		etDesc.setText(description);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.assignments, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed and ignored. The form is left only through its own
		// back button or a successful save.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
	
	/**
	 * Requires selectedCustomer, selectedCustomerLocation and selectedBewerking to be non-null,
	 * which the save button's checks secure before savePrompt runs. The address fields are read
	 * from the edit texts, so edits made after picking a location are saved. The customer and
	 * location ids still come from the picked location, and the customer name comes from
	 * selectedCustomer, not from the name field.
	 */
	private Assignment createAssignment() {
		return new Assignment(
				Constants.TEMPORARY_ASSIGNMENT_SERVER_ID,					//AssignmentId
				digiPreferences.getCurrentUser(), 							//UserId
				Fnxs.getCurrentTime(), 										//StartDate
				"NO_END_DATE",												//EndDate
				etDesc.getText().toString(),								//AssignmentDescription
				selectedCustomer.CustomerName,								//Customer
				null,														//Bedrijf
				Constants.STATUS_ACTIVE,									//StatusId
				"",															//StatusDescription
				selectedCustomerLocation.getCustomerLocationId(),			//CustomerLocationId
				selectedCustomerLocation.getCustomerId(),					//CustomerId
				etStreetName.getText().toString(),							//Street
				etNr.getText().toString(),									//Number
				etZipcode.getText().toString(),								//Zip
				etCity.getText().toString(),								//City
				etCountry.getText().toString(),								//Country
				selectedBewerking.getId(),									//assignmentTypeId
				selectedBewerking.getName()									//assignmentTypeName
			);
	}
	
	/**
	 * Asks for confirmation in a non-cancelable dialog, so the user must choose OK or cancel.
	 */
	public void savePrompt(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
 
		alertDialogBuilder
			.setMessage(getResources().getString(R.string.dialog_title_new_assignment))
			.setCancelable(false)
			.setPositiveButton(getResources().getString(R.string.confirmation_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					
					Assignment newPersonalAssignment = createAssignment();
					
					// The code treats -1 as a failed insert; any other value is the new row's
					// local id.
					long Id = localDatabase.addAssignment(newPersonalAssignment, true);
					if (Id != -1) {
						// The new row uses the local id cast to int and status identifier 0, with
						// end, Bedrijf and note left null.
						assignments.add(
								new AssignmentListItem(
									(int)Id, 														//_id
									newPersonalAssignment.getStartDate(),							//date
									newPersonalAssignment.getCustomer(),							//name
									0,	//status identifier											//identifier
									null,															//end
									null,															//Bedrijf
									null,															//note
									
									newPersonalAssignment.getCustomerLocationId(),
									newPersonalAssignment.getCustomerId(),
									newPersonalAssignment.getStreet(),
									newPersonalAssignment.getNumber(),
									newPersonalAssignment.getZip(),
									newPersonalAssignment.getCity(),
									newPersonalAssignment.getCountry()
								)
							);
						
						adapter.notifyDataSetChanged();
						
						// The form closes only after a successful insert. On failure it stays open
						// with a toast, so the user can try again.
						finish();
					}
					else {
							Toast.makeText(AssignmentsFormActivity.this, "Unable to create new personal assignment", Toast.LENGTH_SHORT).show();
					}
				}
			  })
			.setNegativeButton(getResources().getString(R.string.confirmation_cancel),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});
 
			AlertDialog alertDialog = alertDialogBuilder.create();
 
			alertDialog.show();
	}
	
	/**
	 * Acts on ACTION_DOWN and returns true for every event, so the press is handled at touch-down
	 * and a click listener would never fire.
	 */
	public void initializeSaveButton() {		
		Button newAssignment = (Button)findViewById(R.id.opslaan);
		newAssignment.setOnTouchListener(new View.OnTouchListener() {
										
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						
						String custName = customerName.getText().toString().trim(); 			 
						String custLoc = etLocName.getText().toString().trim();
						
						//control to ensure the customer name and location exists in the db( valid from webservice )
						if(!customerSelected || custName.length() == 0 || custName.equalsIgnoreCase("null")  //add control for null, need to show the toast message
							|| custLoc.length() == 0 || custLoc.equalsIgnoreCase("null")
							|| selectedBewerking == null
						){
							if(!customerSelected){
								Toast.makeText(AssignmentsFormActivity.this, "Selecteer a.u.b. een geldige klant" , Toast.LENGTH_LONG).show();
								// break leaves the switch, so the later messages are skipped.
								break;
							}
							if(selectedBewerking == null){
								Toast.makeText(AssignmentsFormActivity.this, getString(R.string.pls_fill_bewerking) , Toast.LENGTH_LONG).show();
								break;
							}
							Toast.makeText(AssignmentsFormActivity.this, getString(R.string.pls_fill_name_loc) , Toast.LENGTH_LONG).show();
						}
						else
							savePrompt();
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * Swaps the top drawable between the normal and pressed images, because this touch listener
	 * replaces the button's usual press feedback.
	 */
	public void initializeSyncButton() {
		
		final Drawable syncNormal = getResources().getDrawable(R.drawable.sync);
		final Drawable syncPressed = getResources().getDrawable(R.drawable.sync_pressed);
		
		final Button sync = (Button)findViewById(R.id.assignment_sync);
		sync.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_UP: {
						sync.setCompoundDrawablesWithIntrinsicBounds(null, syncNormal, null, null);
						break;
					}
					
					case MotionEvent.ACTION_DOWN: {
						sync.setCompoundDrawablesWithIntrinsicBounds(null, syncPressed, null, null);
						progressDialog.show();
						// Each touch-down shows the shared dialog and starts a save of
						// assignments. The dialog, preferences and database are passed in, and the
						// other four arguments are null.
						new SyncOperation(null, digiPreferences, localDatabase, progressDialog, null, null, null).SaveAssignments(true);
						break;
					}
					
					// A cancelled gesture restores the normal image just as a release does.
					case MotionEvent.ACTION_CANCEL: {						
						sync.setCompoundDrawablesWithIntrinsicBounds(null, syncNormal, null, null);
						break;
					}
				}
				return true;
			}
		});
		
	}
	
	/**
	 * Closes the form at touch-down without confirmation, discarding any picks.
	 */
	public void initializeBackButton() {
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch( event.getAction() ) {
					case MotionEvent.ACTION_DOWN: {
						finish();
						break;
					}
				}
				return true;
			}
		});
	}
	
	//handles the webservice response of the customer search
	public void onFinishGetCustomer(String logCustomerResponse) {
		Log.d("get customer response", logCustomerResponse);
		
		// The results of an earlier search are not offered for this one.
		customerList = null;
		//create a json object from the response.
		try{
			JSONObject responseObj = new JSONObject(logCustomerResponse);
			// Only a response whose Error flag is false is parsed. An error response leaves
			// customerList null and leads to the no-customer toast.
			if(responseObj.getBoolean("Error") == false){
				
				customerList = new ArrayList<CustomerSetGet>();
				JSONObject data = null;
				// Each Data entry becomes at most one customer.
				for(int i = 0; i < responseObj.getJSONArray("Data").length(); i++){
					data = responseObj.getJSONArray("Data").getJSONObject(i);
					
					//if the response contains reference to Data row add them to the Customer list
					CustomerSetGet customer = new CustomerSetGet();
					//get the customer name from data
					String customerName = data.getString("CustomerName");
					
					//get the customerlocation objects from the data( as Json Array of locations for a customer ).
					ArrayList<CustomerLocationSetGet> customerLocations = new ArrayList<CustomerLocationSetGet>();
					// Errors for one customer are caught here, so a bad entry is skipped and the
					// remaining entries are still read.
					try {
						JSONArray customerLocation = data.getJSONArray("CustomerLocation");
						// A customer is added only when its CustomerLocation array is non-empty.
						// It is added even if isValid rejected all its locations, and its location
						// row then shows the no-location toast.
						if(customerLocation != null && (customerLocation.length() > 0)){
							for(int l = 0; l < customerLocation.length(); l++){
								JSONObject _location = customerLocation.getJSONObject(l);
								CustomerLocationSetGet customerLocationSetGet = customer.new CustomerLocationSetGet();
								
								int customerLocationId = _location.getInt("CustomerLocationId");
								String description = _location.getString("Description") ;
								int customer_Id = _location.getInt("CustomerId");
								String street = _location.getString("Street");
								String number = _location.getString("Number");
								String zip = _location.getString("Zip");
								String city = _location.getString("City");
								String country = _location.getString("Country");
								
								customerLocationSetGet.setCustomerLocationId(customerLocationId);
								customerLocationSetGet.setCity(city);
								customerLocationSetGet.setCountry(country);
								customerLocationSetGet.setCustomerId(customer_Id);
								customerLocationSetGet.setNumber(number);
								customerLocationSetGet.setStreet(street);
								customerLocationSetGet.setZip(zip);
								customerLocationSetGet.setDescription(description);
				
								if (isValid(customerLocationSetGet))
									customerLocations.add(customerLocationSetGet);
							}
							
							customer.setCustomerName(customerName);
							customer.setCustomerLocations(customerLocations);
							customerList.add(customer);
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		}catch (JSONException jex) {
			// A malformed response or a missing Data array lands here. Any customers parsed before
			// the error stay in customerList and are still offered.
			Log.d("json error", jex.getMessage());
		}
		
		// Dismissal errors are ignored so the result is still shown.
		try{
			progressDialog.dismiss();
		}catch(Exception ex){ }
		
		//fill the Customer popup menu.
		if(customerList != null && customerList.size() > 0)
			openCustomerDialog();
		else
			Toast.makeText(AssignmentsFormActivity.this, getString(R.string.no_customer) , Toast.LENGTH_LONG).show();
	}
	
	/**
	 * A location is kept when at least one of city, street or description holds real text. For
	 * example, a null city and an empty street still pass if the description is Hal 2.
	 */
	private boolean isValid(CustomerLocationSetGet customerLocation) {
		return isValid(customerLocation.getCity()) || isValid(customerLocation.getStreet()) || isValid(customerLocation.getDescription());
	}
	
	/**
	 * Rejects null, the empty string and the literal text null in any letter case, such as NULL.
	 */
	private boolean isValid(String text) {
		return (text != null) && (text.length() > 0) && (!text.equalsIgnoreCase("null"));
	}

	/**
	 * Parses the bewerking list response and opens the picker when the list holds entries.
	 */
	public void onFinishGetBewerking(String getBewerkingResponse) {
		Log.d("getAssignments response", getBewerkingResponse);
		
		try{
			JSONObject responseObj = new JSONObject(getBewerkingResponse);
			boolean error = responseObj.getBoolean("Error");
			// An error response becomes an exception, so the general catch below logs it.
			if(error == true)
				throw new Exception("Ophalen van de lijst met bewerkingen geeft een fout.");
			
			// The list is rebuilt only after the Error check. On an error response, the list from
			// an earlier call remains and may still be shown.
			bewerkingenList = new ArrayList<BewerkingSetGet>();
			JSONArray dataArr = responseObj.getJSONArray("Data");
			// A missing key in any entry ends the loop through the JSONException catch, keeping
			// the entries read so far.
			for(int i = 0 ; i < dataArr.length() ; i++){
				JSONObject currentObj = dataArr.getJSONObject(i);
				
				BewerkingSetGet bewerking = new BewerkingSetGet();
				bewerking.setId(currentObj.getInt("Id"));
				bewerking.setCompanyId(currentObj.getInt("CompanyId"));
				bewerking.setName(currentObj.getString("Name"));
				bewerking.setDescription(currentObj.getString("Description"));
				bewerking.setNummer(currentObj.getString("Nummer"));
				bewerking.setEenheid(currentObj.getString("Eenheid"));
				bewerking.setCode(currentObj.getString("Code"));

				bewerkingenList.add(bewerking);
			}

		}catch(JSONException jex){
			Log.d("json error", jex.getMessage());
		}catch(Exception ex){
			Log.d("server error", ex.getMessage());
		}
		
		try{
			progressDialog.dismiss();
		}catch(Exception ex){}
		
		// An empty or missing list opens nothing and shows no message.
		if(bewerkingenList != null && bewerkingenList.size() > 0){
			openBewerkingDialog();
		}
		
	}
	
	/**
	 * Builds a title-less dialog over the bewerking_popup layout, with a transparent window
	 * background.
	 */
	public void openBewerkingDialog(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService
	            (Context.LAYOUT_INFLATER_SERVICE);
		View promptView = inflater.inflate(R.layout.bewerking_popup, null);
		
		ListView lv_bewerking = (ListView)promptView.findViewById(R.id.lv_bewerking);
		bewerkingListAdapter = new BewerkingListAdapter(this, bewerkingenList);
	    
		lv_bewerking.setAdapter(bewerkingListAdapter);
		
		//set on click to the bewerking items
		lv_bewerking.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,	long arg3) {
			
				// pos indexes bewerkingenList, the same list the adapter shows. The label joins
				// name and code; for example, name Schuren and code 12 give Schuren (12).
				selectedBewerking = bewerkingenList.get(pos);
		    	bewerking.setText(selectedBewerking.getName() + " (" + selectedBewerking.getCode() + ")");

				dialog.dismiss();
			}
		});
	
		dialog.setContentView(promptView);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    dialog.show();
	    
	}
	
	public void openCustomerDialog() {
		final Dialog dialog = new Dialog(this);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    LayoutInflater inflater = (LayoutInflater) getSystemService
	            (Context.LAYOUT_INFLATER_SERVICE);
	    View promptView = inflater.inflate(R.layout.customer_popup, null);
	    
	    ListView lv_customer = (ListView)promptView.findViewById(R.id.lv_customer);
	    
	    CustomerListAdapter customerListAdapter = new CustomerListAdapter(this, customerList);
	    lv_customer.setAdapter(customerListAdapter);
		
	    //set on click to the customer items
	    lv_customer.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,	long arg3) {
				
				customerSelected = true;
				// pos indexes customerList, the list handed to the adapter.
				selectedCustomer = customerList.get(pos);
				customerName.setText(selectedCustomer.getCustomerName());
				
				// The previous address is cleared before any auto-fill, so another customer's
				// location is never kept.
				clearLocation();
				
				//if the locations length ==1 after the customer is chosen get it and fill in the edit texts
				ArrayList<CustomerLocationSetGet> locations = selectedCustomer.getCustomerLocations();
	    		// With zero or several locations, the fields stay empty until the location dialog
	    		// is used.
	    		if(locations.size() == 1)
	    			setLocation(0);
	    		
				dialog.dismiss();
			}
		});
	    
	    dialog.setContentView(promptView);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    dialog.show();
	}
	
	/**
	 * Called only from the location row's listener, after it has checked that selectedCustomer has
	 * locations.
	 */
	public void openCustomerLocationDialog() {
	    final Dialog dialog = new Dialog(this);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    LayoutInflater inflater = (LayoutInflater) getSystemService
	            (Context.LAYOUT_INFLATER_SERVICE);
	    View promptView = inflater.inflate(R.layout.customer_location_popup, null);
	    
	    ListView lv_customer_location = (ListView)promptView.findViewById(R.id.lv_customer_location);

	    //create the customer locations list
	    ArrayList<CustomerLocationSetGet> locations = selectedCustomer.getCustomerLocations();
	    CustomerLocationListAdapter custLocationListAdapter = new CustomerLocationListAdapter(this, locations);
	    
	    lv_customer_location.setAdapter(custLocationListAdapter);
	    
	    //set on click to the customer location items
	    lv_customer_location.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,	long arg3) {
				// Fills every location field and records the picked location for createAssignment.
				setLocation(pos);
				dialog.dismiss();
			}
		});

	    dialog.setContentView(promptView);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    dialog.show();
	}
}
