/*
 * Uploads a JSON payload of activities with an HTTP POST on a background thread and reports the
 * server's reply to SyncOperation through onPostActivitiesComplete. The payload is fixed in the
 * constructor, and the same payload is sent to every URL passed to execute. Replies are joined
 * into one string, and any exception becomes an Error/Message JSON object.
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

public class PostActivities extends AsyncTask<String, Void, String> {

    private SyncOperation newCaller = null;
    private JSONObject payload = null;

    public PostActivities(JSONObject post, SyncOperation caller) {
        this.newCaller = caller;
        // The payload object is kept by reference and serialised only when doInBackground runs, so
        // changes made to it before then are sent.
        this.payload = post;
    }

    @Override
    protected String doInBackground(String... url) {

        String jsonString = "";
        JSONObject error = new JSONObject();
        for (String uri : url) {

            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(uri);
                // The payload is encoded as UTF-8. Because a null payload would make toString
                // throw inside this try, it surfaces as the error JSON rather than a crash.
                StringEntity entity = new StringEntity(payload.toString(), "UTF8");
                httppost.setEntity(entity);
                // This marks the body as JSON so the server parses it as such.
                httppost.setHeader("Content-type", "application/json");
                HttpResponse response = httpclient.execute(httppost);
                InputStream content = response.getEntity().getContent();
                BufferedReader buff = new BufferedReader(new InputStreamReader(content));

                String s = "";

                while ((s = buff.readLine()) != null) {
                    jsonString += s;
                }
                buff.close();
                httpclient.getConnectionManager().shutdown();
            } catch (Exception e) {
                try {
                    error.put("Error", true);
                    error.put("Message", e.getMessage());
                } catch (JSONException e1) {

                }
                jsonString = error.toString();
                // After a failure, later URLs are skipped and any reply already collected is
                // discarded.
                break;
            }
        }

        return jsonString;
    }

    @Override
    protected void onPostExecute(String result) {

        // This runs on the UI thread; the caller must tell a server reply from the local error
        // object by the Error key.
        newCaller.onPostActivitiesComplete(result);

    }
}
