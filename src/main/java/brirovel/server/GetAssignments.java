/*
 * Downloads assignments with an HTTP GET on a background thread and hands the raw response body to
 * the SyncOperation that started the task. If anything fails, it hands over a small JSON error
 * object instead. The first-call flag given to the constructor is not used by the request; it is
 * passed back unchanged with the result, so the caller can tell which sync pass finished.
 */
package brirovel.server;

import android.os.AsyncTask;

import com.calvomex.brirovel.SyncOperation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAssignments extends AsyncTask<String, Void, String> {

    SyncOperation newCaller = null;
    boolean isFirstCall = false;

    public GetAssignments(SyncOperation caller, boolean firstCall) {
        this.newCaller = caller;
        isFirstCall = firstCall;
    }

    @Override
    protected String doInBackground(String... url) {

        String jsonString = "";
        JSONObject json = new JSONObject();

        for (String uri : url) {

            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(uri);
            try {
                HttpResponse response = httpclient.execute(httpget);
                InputStream content = response.getEntity().getContent();
                BufferedReader buff = new BufferedReader(new InputStreamReader(content));

                String s = "";

                while ((s = buff.readLine()) != null) {
                    // readLine strips line breaks, so the body arrives as one joined line. With
                    // several URLs, their bodies are appended into one string with no separator.
                    jsonString += s;
                }
                buff.close();
                httpclient.getConnectionManager().shutdown();

            } catch (Exception e) {
                // Any exception, such as an unreachable host, a bad URL or a read error, replaces
                // everything read so far with {"Error":true,"Message":...}. It also stops the
                // loop, so later URLs are never requested.
                try {
                    json.put("Error", true);
                    json.put("Message", e.getMessage());
                } catch (JSONException ee) {

                }
                jsonString = json.toString();
                break;
            }
        }

        return jsonString;

    }

    @Override
    protected void onPostExecute(String result) {
        // AsyncTask runs this on the UI thread once doInBackground returns.
        newCaller.onFinishGetAssignments(result, isFirstCall);
    }
}
