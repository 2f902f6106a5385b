/*
 * Lets the user attach machines or articles to one assignment and store them in the local
 * database. onCreate reads the mode and assignment id from the launching intent, loads what is
 * already stored for that assignment, and starts a server request for the catalog of the current
 * user. The matching onFinishGet callback fills the catalog, copies catalog names and codes onto
 * the stored entries by id, and shows them in the list. The user picks a catalog entry from a
 * popup dialog and adds it with an add button (articles also need an amount). The save button
 * inserts every entry not yet in the database and closes the screen, with the lists and the
 * current pick kept in fields shared by all these steps.
 */
package com.calvomex.brirovel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import brirovel.adapters.MachineArticleListAdapter;
import brirovel.database.DatabaseHandler_v2;
import brirovel.objects.MachineArticleSetGet;
import brirovel.preferences.BrirovelPreferences;
import brirovel.server.GetArticle;
import brirovel.server.GetMachine;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import misc.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class MachineArticleInAssignment extends ActionBarActivity {

    private Context context;

    /**
     * Mode of the screen, compared without case against "machine" (and, when saving, also
     * "article"); assignmentID is 0 when the extras lack it, since getInt falls back to 0.
     */
    private String type;
    private int assignmentID;

    /**
     * Catalog returned by the server, cleared and refilled on each successful response; both popup
     * dialogs list it.
     */
    private ArrayList<MachineArticleSetGet> machinesOrArticles;
    /**
     * Entries attached to the assignment; onCreate replaces this list with the one read from the
     * database, and the add buttons, the response merge and the save step all work on that
     * replaced list.
     */
    private ArrayList<MachineArticleSetGet> selectedMachinesOrArticles;

    /**
     * Last entry picked in a popup; it is the very object held in the catalog list, so the amount
     * and assignment id set on it when it is added also show on that catalog entry.
     */
    private MachineArticleSetGet selectedMachineArticle;

    Button btnAddMachine, btnAddArticle;

    ProgressDialog progressDialog;

    private BrirovelPreferences digiPreferences;
    private DatabaseHandler_v2 localDatabase;

    TextView tvTitle, tvMachineArticleName;
    EditText etAmount;
    RelativeLayout rlMachineArticleDropDown;
    ListView lvMachineArticle;

    private MachineArticleListAdapter machineArticleAdapter;

    LinearLayout llAmountTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is fixed to portrait, so the activity is not recreated on rotation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_machine_article);

        context = this;

        Bundle b = getIntent().getExtras();
        if (b != null) {
            type = b.getString("type");
            assignmentID = b.getInt("assignmentID");
        }

        digiPreferences = new BrirovelPreferences(this);
        localDatabase = new DatabaseHandler_v2(this);

        tvTitle = (TextView) findViewById(R.id.textView1);
        rlMachineArticleDropDown = (RelativeLayout) findViewById(R.id.rl_machine_article_drop_down);
        tvMachineArticleName = (TextView) findViewById(R.id.tv_machine_article_name);
        btnAddMachine = (Button) findViewById(R.id.btn_add_machine);
        btnAddArticle = (Button) findViewById(R.id.btn_add_article);
        etAmount = (EditText) findViewById(R.id.et_amount);
        lvMachineArticle = (ListView) findViewById(R.id.lv_machine_article);

        llAmountTop = (LinearLayout) findViewById(R.id.ll_amount_top);

        // In machine mode the amount row is hidden; any other type value is treated as article
        // mode, which hides the machine add button instead.
        if (type.equalsIgnoreCase("machine")) {
            llAmountTop.setVisibility(View.GONE);
        } else {
            llAmountTop.setVisibility(View.VISIBLE);
            btnAddMachine.setVisibility(View.GONE);
        }

        machinesOrArticles = new ArrayList<MachineArticleSetGet>();
        selectedMachinesOrArticles = new ArrayList<MachineArticleSetGet>();

        // All three toolbar buttons use touch listeners that act on ACTION_DOWN, so they fire as
        // soon as the finger goes down.
        initializeNewAssignmentButton();
        initializeBackButton();
        initializeSyncButton();

        // Shared by the startup request and the sync button; it is not cancelable, so the screen
        // stays blocked until it is dismissed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(this.getResources().getString(R.string.progress_waiting_response));

        // Bij klikken op Drop down laat de lijst van machines / artikelen zien die gekozen kan worden.
        rlMachineArticleDropDown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type.equalsIgnoreCase("machine")) {
                    // The catalog is empty until the server response has been parsed, and stays
                    // empty after an error response, so the toast appears instead of an empty
                    // popup.
                    if (machinesOrArticles.size() > 0) {
                        openMachineDialog();
                    } else {
                        Toast.makeText(context, getString(R.string.no_machine), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (machinesOrArticles.size() > 0) {
                        openArticleDialog();
                    } else {
                        Toast.makeText(context, getString(R.string.no_article), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Zet de Gekozen machine als de geklikte is
        btnAddMachine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String machineArticleName = tvMachineArticleName.getText().toString();

                // The name field is only filled by a popup pick, so non-empty text means
                // selectedMachineArticle is set.
                if (machineArticleName.length() > 0) {
                    boolean needToAddInList = true;
                    // Linear scan by id; an entry already attached, whether loaded from the
                    // database or added in this session, is rejected with a toast.
                    for (int i = 0; i < selectedMachinesOrArticles.size(); i++) {
                        if (selectedMachineArticle.getMachineArticleId() == selectedMachinesOrArticles.get(i).getMachineArticleId()) {
                            needToAddInList = false;
                            break;
                        }
                    }
                    // Als de machine nog niet een keer toegevoegd is voeg dan toe
                    if (needToAddInList) {
                        selectedMachineArticle.setAssignmentID_Ref(assignmentID);
                        selectedMachinesOrArticles.add(selectedMachineArticle);

                        // The adapter is built on the first add when no server response has
                        // created one; later adds only notify it, because it holds the same list
                        // object that was just changed.
                        if (machineArticleAdapter != null) {
                            machineArticleAdapter.notifyDataSetChanged();
                        } else {
                            machineArticleAdapter = new MachineArticleListAdapter(MachineArticleInAssignment.this, selectedMachinesOrArticles, true, false);
                            lvMachineArticle.setAdapter(machineArticleAdapter);
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.machine_already_added), Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        // Zet de Gekozen artikel als de geklikte is
        btnAddArticle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String machineArticleName = tvMachineArticleName.getText().toString();
                String machineArticleAmount = etAmount.getText().toString();

                // Both the picked name and a typed amount must be present; otherwise the click
                // does nothing and shows no message.
                if (machineArticleName.length() > 0 && machineArticleAmount.length() > 0) {
                    boolean needToAddInList = true;
                    for (int i = 0; i < selectedMachinesOrArticles.size(); i++) {
                        if (selectedMachineArticle.getMachineArticleId() == selectedMachinesOrArticles.get(i).getMachineArticleId()) {
                            needToAddInList = false;
                            break;
                        }
                    }
                    // Als het artikel nog niet een keer toegevoegd is voeg dan toe
                    if (needToAddInList) {
                        // Rounds to two decimals, half up, e.g. 1.236 becomes 1.24 and 1.005
                        // becomes 1.01. An amount that is no number adds nothing.
                        double doubleValue;
                        try {
                            doubleValue = round(Double.parseDouble(machineArticleAmount.trim()), 2);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The amount field is cleared only after a successful parse, but the
                        // picked name stays, so pressing add again for the same entry leads to the
                        // duplicate toast.
                        etAmount.setText("");

                        selectedMachineArticle.setArticleAmount(doubleValue);
                        selectedMachineArticle.setAssignmentID_Ref(assignmentID);

                        selectedMachinesOrArticles.add(selectedMachineArticle);

                        if (machineArticleAdapter != null) {
                            machineArticleAdapter.notifyDataSetChanged();
                        } else {
                            machineArticleAdapter = new MachineArticleListAdapter(MachineArticleInAssignment.this, selectedMachinesOrArticles, true, true);
                            lvMachineArticle.setAdapter(machineArticleAdapter);
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.article_already_added), Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        // Bij openen scherm: Bij "Machine" selected haal machine op van API en lokaal
        if (type.equalsIgnoreCase("machine")) {
            tvTitle.setText(R.string.Machines);
            tvMachineArticleName.setHint(R.string.Machine);

            // Replaces the empty list made above before the request starts, so the response
            // callback can merge catalog data into these stored entries.
            selectedMachinesOrArticles = localDatabase.getMachine(assignmentID);

            // The dialog stays up until onFinishGetMachine dismisses it; the request URL is the
            // API constant followed by the current user from preferences.
            progressDialog.show();
            new GetMachine(this).execute(Constants.API_CALL_GETMACHINE + digiPreferences.getCurrentUser());
        } else {
            tvTitle.setText(R.string.Artikelen);
            tvMachineArticleName.setHint(R.string.Artikel);

            selectedMachinesOrArticles = localDatabase.getArticle(assignmentID);

            // Same pattern as for machines, ending in onFinishGetArticle.
            progressDialog.show();
            new GetArticle(this).execute(Constants.API_CALL_GETARTICLE + digiPreferences.getCurrentUser());
        }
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

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //to disable back button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so the screen is left only through the back button or the
        // save button.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //to save the selected machines/articles and close the screen
    public void initializeNewAssignmentButton() {
        Button newAssignment = (Button) findViewById(R.id.new_assignment);
        // Saving starts on ACTION_DOWN; the listener returns true for every event, so the button
        // never gets a normal click.
        newAssignment.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        saveMachineAndArticle();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        break;
                    }
                }
                return true;
            }
        });
    }

    public void initializeSyncButton() {
        final Drawable syncNormal = getResources().getDrawable(R.drawable.sync);
        final Drawable syncPressed = getResources().getDrawable(R.drawable.sync_pressed);

        final Button sync = (Button) findViewById(R.id.assignment_sync);

        sync.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The pressed icon is shown on ACTION_DOWN and restored on ACTION_UP or
                        // ACTION_CANCEL, while the sync itself starts on ACTION_DOWN.
                        sync.setCompoundDrawablesWithIntrinsicBounds(null, syncPressed, null, null);
                        progressDialog.show();
                        // SyncOperation receives the preferences, the database and the progress
                        // dialog shown just above, with all other arguments null.
                        new SyncOperation(null, digiPreferences, localDatabase, progressDialog, null, null, null).SaveAssignments(true);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        sync.setCompoundDrawablesWithIntrinsicBounds(null, syncNormal, null, null);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        sync.setCompoundDrawablesWithIntrinsicBounds(null, syncNormal, null, null);
                        break;
                    }
                }
                return true;
            }
        });
    }

    public void initializeBackButton() {
        Button backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Closes without saving, so entries added since the screen opened and not
                        // yet saved are lost.
                        finish();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Handles the article catalog response text. It expects a JSON object with a boolean Error
     * and, when that is false, a Data array whose objects carry ArticleId, ArticleName, Code,
     * Unit, Amount, Description, Url and CompanyId. A missing key or malformed text raises
     * JSONException, which is only logged; elements parsed before the failing one stay in the
     * catalog.
     */
    public void onFinishGetArticle (String response) {
        Log.d("get article response", response);

        // Parse the response.
        try {
            JSONObject jsonResponse = new JSONObject(response);

            // If no error, retrieve and store the information.
            if (!jsonResponse.getBoolean("Error")) {
                // Cleared only on a successful response, so an error response leaves the previous
                // catalog as it was.
                machinesOrArticles.clear();

                // Loop through all objects.
                for (int index = 0; index < jsonResponse.getJSONArray("Data").length(); index++) {
                    JSONObject data = jsonResponse.getJSONArray("Data").getJSONObject(index);

                    MachineArticleSetGet setGet = new MachineArticleSetGet(true);

                    // Data from JSON
                    setGet.setMachineArticleId(data.getInt("ArticleId"));
                    setGet.setMachineArticleName(data.getString("ArticleName"));
                    setGet.setMachineArticleCode(data.getString("Code"));
                    setGet.setArticleUnit(data.getString("Unit"));
                    setGet.setArticleAmount(data.getDouble("Amount"));
                    setGet.setMachineArticleDescription(data.getString("Description"));
                    setGet.setMachineArticleUrl(data.getString("Url"));
                    setGet.setMachineArticleCompanyId(data.getInt("CompanyId"));

                    // add data in array
                    machinesOrArticles.add(setGet);
                }
            }
        }
        catch (JSONException e) {
            Log.d("json error", e.getMessage());
        }

        // Any exception while dismissing is swallowed, so the merge below still runs.
        try {
            progressDialog.dismiss();
        }
        catch (Exception e) {

        }

        // Copies name, code and unit from the catalog onto each stored entry with the same id, by
        // a nested scan over both lists; for 3 stored and 50 catalog entries that is 150
        // comparisons. Stored entries with no match keep their own values. The list is rebound
        // only when both lists are non-empty, with the same flags the article add button uses.
        if (selectedMachinesOrArticles.size() > 0 && machinesOrArticles.size() > 0) {
            for(int i =0; i< selectedMachinesOrArticles.size(); i++) {
                for(int j=0; j< machinesOrArticles.size(); j++) {
                    if(selectedMachinesOrArticles.get(i).getMachineArticleId() == machinesOrArticles.get(j).getMachineArticleId()) {
                        selectedMachinesOrArticles.get(i).setMachineArticleName(machinesOrArticles.get(j).getMachineArticleName());
                        selectedMachinesOrArticles.get(i).setMachineArticleCode(machinesOrArticles.get(j).getMachineArticleCode());
                        selectedMachinesOrArticles.get(i).setArticleUnit(machinesOrArticles.get(j).getArticleUnit());
                    }
                }
            }

            machineArticleAdapter = new MachineArticleListAdapter(MachineArticleInAssignment.this, selectedMachinesOrArticles, true, true);
            lvMachineArticle.setAdapter(machineArticleAdapter);
        }
    }

    /**
     * Machine counterpart of onFinishGetArticle: it reads MachineId, MachineName, Description,
     * Url, CompanyId and Code, with no unit or amount, and its merge copies only name and code.
     */
    public void onFinishGetMachine(String response) {
        Log.d("getMachine response", response);

        // Parse the response.
        try {
            JSONObject jsonResponse = new JSONObject(response);

            // If no error, retrieve and store the information.
            if (!jsonResponse.getBoolean("Error")) {
                machinesOrArticles.clear();

                // Loop through all objects.
                for (int index = 0; index < jsonResponse.getJSONArray("Data").length(); index++) {
                    JSONObject data = jsonResponse.getJSONArray("Data").getJSONObject(index);

                    MachineArticleSetGet setGet = new MachineArticleSetGet(false);

                    // Data from JSON
                    setGet.setMachineArticleId(data.getInt("MachineId"));
                    setGet.setMachineArticleName(data.getString("MachineName"));
                    setGet.setMachineArticleDescription(data.getString("Description"));
                    setGet.setMachineArticleUrl(data.getString("Url"));
                    setGet.setMachineArticleCompanyId(data.getInt("CompanyId"));
                    setGet.setMachineArticleCode(data.getString("Code"));

                    // add data in array
                    machinesOrArticles.add(setGet);
                }
            }
        }
        catch (JSONException e) {
            Log.d("json error", e.getMessage());
        }

        try {
            progressDialog.dismiss();
        }
        catch (Exception e) {

        }

        if (selectedMachinesOrArticles.size() > 0 && machinesOrArticles.size() > 0) {
            for(int i =0; i< selectedMachinesOrArticles.size(); i++) {
                for(int j=0; j< machinesOrArticles.size(); j++) {
                    if(selectedMachinesOrArticles.get(i).getMachineArticleId() == machinesOrArticles.get(j).getMachineArticleId()) {
                        selectedMachinesOrArticles.get(i).setMachineArticleName(machinesOrArticles.get(j).getMachineArticleName());
                        selectedMachinesOrArticles.get(i).setMachineArticleCode(machinesOrArticles.get(j).getMachineArticleCode());
                    }
                }
            }

            // Same flags as the machine add button uses, so the list looks the same whichever path
            // builds it.
            machineArticleAdapter = new MachineArticleListAdapter(MachineArticleInAssignment.this, selectedMachinesOrArticles, true, false);
            lvMachineArticle.setAdapter(machineArticleAdapter);
        }
    }

    // Eerste scherm: Drop Down bij klikken (machines)
    public void openMachineDialog() {
        final Dialog dialog = new Dialog(MachineArticleInAssignment.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflater.inflate(R.layout.machine_popup, null);

        ListView lv_machine = (ListView) dialoglayout.findViewById(R.id.lv_machine);
        MachineArticleListAdapter machineArtcleAdapter = new MachineArticleListAdapter(this, machinesOrArticles, false, false);
        lv_machine.setAdapter(machineArtcleAdapter);

        lv_machine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            // Vul de machine door op het geklikte
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes the catalog list directly, since the dialog adapter shows that
                // same list.
                selectedMachineArticle = machinesOrArticles.get(position);

                tvMachineArticleName.setText(selectedMachineArticle.uiText());
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialoglayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    // Eerste scherm: Drop Down bij klikken (artikelen)
    public void openArticleDialog() {
        final Dialog dialog = new Dialog(MachineArticleInAssignment.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflater.inflate(R.layout.article_popup, null);

        ListView lv_article = (ListView) dialoglayout.findViewById(R.id.lv_article);
        MachineArticleListAdapter machineArtcleAdapter = new MachineArticleListAdapter(this, machinesOrArticles, false, false);
        lv_article.setAdapter(machineArtcleAdapter);

        lv_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            // Vul de artikel door op het geklikte
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Same as in the machine dialog: the tapped catalog object itself becomes the
                // current pick.
                selectedMachineArticle = machinesOrArticles.get(position);

                tvMachineArticleName.setText(selectedMachineArticle.uiText());
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialoglayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    // Save gekozen machines / artikelen
    public void saveMachineAndArticle() {
        if(type.equalsIgnoreCase("article")) {
            for(int i =0; i< selectedMachinesOrArticles.size(); i++) {
                if (!selectedMachinesOrArticles.get(i).isAlreadyAddedInDB()) {
                    long saved = localDatabase.addArticle(selectedMachinesOrArticles.get(i));

                    if (saved == -1) {
                        Toast.makeText(context, selectedMachinesOrArticles.get(i).getMachineArticleName() + " Not Saved", Toast.LENGTH_LONG).show();
                    }
                }
            }
            finish();
        }
        else if(type.equalsIgnoreCase("machine")) {
            for(int i =0; i< selectedMachinesOrArticles.size(); i++) {
                if (!selectedMachinesOrArticles.get(i).isAlreadyAddedInDB()) {
                    long saved = localDatabase.addMachine(selectedMachinesOrArticles.get(i));

                    if (saved == -1) {
                        Toast.makeText(context, selectedMachinesOrArticles.get(i).getMachineArticleName() + " Not Saved", Toast.LENGTH_LONG).show();
                    }
                }
            }
            finish();
        }
    }

    /**
     * BigDecimal.valueOf starts from the shortest decimal string of the double rather than its
     * exact binary value, so 2.675 rounds to 2.68 and not 2.67. HALF_UP rounds ties away from
     * zero, so round(-2.345, 2) gives -2.35, and a negative places throws
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
