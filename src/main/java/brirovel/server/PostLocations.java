/*
 * Sends a JSON object of locations to the server with an HTTP POST off the UI thread and returns
 * the reply text to SyncOperation through onPostLocationsFinished. The payload is set once in the
 * constructor and serialised per request. A failing request yields a JSON error object instead of
 * the reply, and the loop stops there.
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

public class PostLocations extends AsyncTask<String, Void, String> {

    SyncOperation newCaller = null;
    JSONObject params = null;

    public PostLocations(JSONObject payload, SyncOperation caller) {
        this.newCaller = caller;
        // This is held by reference until the task runs; a null value makes the later toString
        // throw, which ends up in the error branch.
        this.params = payload;
    }

    @Override
    protected String doInBackground(String... url) {

        String jsonString = "";
        JSONObject error = new JSONObject();

        for (String uri : url) {
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(uri);
                // The same body is built for each URL in the list, encoded as UTF-8.
                StringEntity entity = new StringEntity(params.toString(), "UTF8");
                httppost.setEntity(entity);
                httppost.setHeader("Content-type", "application/json");
                HttpResponse response = httpClient.execute(httppost);
                InputStream content = response.getEntity().getContent();
                BufferedReader buff = new BufferedReader(new InputStreamReader(content));

                String s = "";

                while ((s = buff.readLine()) != null) {
                    // Replies from several URLs pile up in this one string without any separator
                    // between them.
                    jsonString += s;
                }
                buff.close();
                httpClient.getConnectionManager().shutdown();

            } catch (Exception e) {
                try {
                    error.put("Error", true);
                    error.put("Message", e.getMessage());
                } catch (JSONException je) {

                }
                // For example, a refused connection produces {"Error":true,"Message":"..."}; when
                // the message is null, only the Error key remains.
                jsonString = error.toString();
                break;
            }
        }
        return jsonString;
    }


    protected void onPostExecute(String result) {

        // AsyncTask calls this on the UI thread, so the callback may touch views directly.
        newCaller.onPostLocationsFinished(result);

    }

}
