/*
 * Fetches customer data with an HTTP GET on a background thread and passes the response text to
 * AssignmentsFormActivity through onFinishGetCustomer. Response lines are concatenated into one
 * string. A failure turns the result into a JSON error object with Error and Message keys.
 */
package brirovel.server;

import android.os.AsyncTask;

import com.calvomex.brirovel.AssignmentsFormActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomer extends AsyncTask<String, Void, String> {

    private AssignmentsFormActivity newCaller = null;

    public GetCustomer(AssignmentsFormActivity caller) {
        this.newCaller = caller;
    }

    @Override
    protected String doInBackground(String... url) {

        String jsonString = "";
        // One error object serves the whole loop; after the first failure it is returned, so it is
        // never filled twice.
        JSONObject error = new JSONObject();
        for (String uri : url) {

            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(uri);
            try {

                HttpResponse response = httpclient.execute(httpget);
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

                    // The result is replaced and the loop is left only after both puts have run.
                    // For example, an unknown host yields {"Error":true,"Message":"<exception
                    // text>"}.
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
        // This is called on the UI thread with either the raw body or the error JSON; the caller
        // has to check for the Error key.
        newCaller.onFinishGetCustomer(result);
    }
}
