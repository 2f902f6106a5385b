/*
 * Fetches one resource with an HTTP GET off the UI thread and delivers the body text to
 * AssignmentsFormActivity through onFinishGetBewerking. It uses the same read loop and error shape
 * as the other request tasks in this package.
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
import org.json.JSONObject;

public class GetBewerking extends AsyncTask<String, Void, String> {

    private AssignmentsFormActivity _caller = null;

    public GetBewerking(AssignmentsFormActivity caller) {
        this._caller = caller;
    }

    @Override
    protected String doInBackground(String... url) {

        // This stays empty when execute is called with no URLs, so the caller then receives "".
        String jsonString = "";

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
                // A new object is made for each failure. When the exception message is null,
                // org.json drops that key, which leaves only {"Error":true}.
                JSONObject json = new JSONObject();
                try {
                    json.put("Error", true);
                    json.put("Message", e.getMessage());
                } catch (Exception ee) {
                    //silent
                }
                jsonString = json.toString();
                // Leaving the loop here means a failure on the first URL skips all later ones.
                break;
            }
        }

        return jsonString;
    }

    @Override
    protected void onPostExecute(String result) {
        _caller.onFinishGetBewerking(result);
    }
}
