/*
 * Uploads a JSON object of assignments to the server with an HTTP POST on a background thread. It
 * reports the reply to SyncOperation through onSaveAssignmentStatusCompleted. The object given to
 * the constructor is serialised when the task runs and posted, unchanged, to each URL in turn.
 * Response lines are joined into one string, and any exception ends the loop with a JSON error
 * object.
 */
package brirovel.server;

import android.os.AsyncTask;

import com.calvomex.brirovel.SyncOperation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveAssignment extends AsyncTask<String, Void, String> {

    private SyncOperation newCaller = null;
    /**
     * This is read only in doInBackground, after execute is called, so it must be filled before
     * then.
     */
    private JSONObject assignments = null;

    public SaveAssignment(JSONObject assignments, SyncOperation caller) {
        this.newCaller = caller;
        this.assignments = assignments;
    }

    @Override
    protected String doInBackground(String... url) {

        String jsonString = "";
        JSONObject json = new JSONObject();

        for (String uri : url) {

            try {

                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(uri);
                // toString produces compact JSON, which is sent as a UTF-8 body with the JSON
                // content type set on the next lines.
                StringEntity entity = new StringEntity(assignments.toString(), "UTF8");
                httppost.setEntity(entity);
                httppost.setHeader("Content-type", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                InputStream content = response.getEntity().getContent();
                BufferedReader buff = new BufferedReader(new InputStreamReader(content));

                String s = "";

                while ((s = buff.readLine()) != null) {
                    // Each URL's reply is appended to the same string, so two URLs give both
                    // bodies back to back.
                    jsonString += s;
                }
                buff.close();
                httpclient.getConnectionManager().shutdown();

            } catch (Exception e) {
                try {
                    json.put("Error", true);
                    json.put("Message", e.getMessage());
                } catch (JSONException e1) {

                }
                // Any reply text already gathered is replaced by this error string.
                jsonString = json.toString();
                break;
            }
        }

        return jsonString;
    }

    @Override
    protected void onPostExecute(String result) {

        // The callback receives "" when execute was given no URLs, because the loop never ran.
        newCaller.onSaveAssignmentStatusCompleted(result);
    }
}
