/*
 * Searches customers by posting the user id and a query string as JSON on a background thread. It
 * hands the reply to AssignmentsFormActivity through onFinishGetCustomer, the same callback that
 * GetCustomer uses, so both kinds of result arrive in one place. The search body is built once
 * before the loop and reused for each URL. Failures come back as a JSON object with Error and
 * Message keys.
 */
package brirovel.server;

import android.os.AsyncTask;

import com.calvomex.brirovel.AssignmentsFormActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCustomer extends AsyncTask<String, Void, String> {

    private int currentUser;
    private String searchString;
    private AssignmentsFormActivity newCaller = null;

    /**
     * The user id and query are stored as given; with a user id of 7 and a query of "ab", the body
     * later becomes {"UserId":7,"CustomerQuery":"ab"}.
     */
    public SearchCustomer(AssignmentsFormActivity caller, int userId, String query) {
        this.newCaller = caller;
        this.currentUser = userId;
        this.searchString = query;
    }

    @Override
    protected String doInBackground(String... url) {

        JSONObject search = new JSONObject();
        try {
            search.put("UserId", currentUser);
            // A null query leaves the CustomerQuery key out, because org.json drops null values.
            search.put("CustomerQuery", searchString);
        } catch (JSONException e) {

        }

        // This stays "" when no URL is given, and the callback then receives the empty string.
        String jsonString = "";

        for (String uri : url) {

            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(uri);
                // The body is the same for every URL because search is built only once, above the
                // loop.
                StringEntity entity = new StringEntity(search.toString(), "UTF8");
                httpPost.setEntity(entity);
                httpPost.setHeader("Content-type", "application/json");

                HttpResponse response = httpClient.execute(httpPost);
                InputStream content = response.getEntity().getContent();
                BufferedReader buff = new BufferedReader(new InputStreamReader(content));

                String s = "";

                while ((s = buff.readLine()) != null) {
                    jsonString += s;
                }
                buff.close();
                httpClient.getConnectionManager().shutdown();

            } catch (Exception e) {
                try {

                    // A new object is built for each failure, and the loop is left only when both
                    // puts succeed.
                    JSONObject error = new JSONObject();
                    error.put("Error", true);
                    error.put("Message", e.getMessage());

                    jsonString = error.toString();
                    break;

                } catch (JSONException ee) {

                }
            }
        }

        return jsonString;

    }

    @Override
    protected void onPostExecute(String result) {
        // This runs on the UI thread, so the activity receives either the reply text or the error
        // JSON there.
        newCaller.onFinishGetCustomer(result);
    }
}
