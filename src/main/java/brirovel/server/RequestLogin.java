/*
 * Posts a phone number and password as JSON to a login URL on a background thread and passes the
 * server's reply, or a JSON error object, to Login through onFinishLoginRequest. The credentials
 * are captured in the constructor, and the request body is built inside the loop for each URL.
 * Failures do not throw to the caller; they come back as a string with Error and Message keys.
 */
package brirovel.server;

import android.os.AsyncTask;

import com.calvomex.brirovel.Login;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestLogin extends AsyncTask<String, Void, String> {

    private Login caller;
    private String telephoneNumber;
    private String password;

    /**
     * Both strings are stored as given; nothing here checks that they are present or non-empty.
     */
    public RequestLogin(String phoneNumber, String password, Login caller) {

        this.telephoneNumber = phoneNumber;
        this.password = password;
        this.caller = caller;

    }

    @Override
    protected String doInBackground(String... url) {

        String jsonString = "";

        for (String uri : url) {

            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost cookiePost = new HttpPost(uri);

                // The body nests the credentials one level down. For example, phone "P" and
                // password "W" are sent as {"data":{"telephonenumber":"P","password":"W"}}.
                JSONObject postedJSONObject = new JSONObject();
                JSONObject data = new JSONObject();

                // A null value here leaves that key out of the object, because org.json does not
                // store null values.
                data.put("telephonenumber", telephoneNumber);
                data.put("password", password);

                postedJSONObject.put("data", data);

                StringEntity entity = new StringEntity(postedJSONObject.toString(), "UTF8");
                cookiePost.setEntity(entity);
                // Without this header the body would still be sent, but not labelled as JSON.
                cookiePost.setHeader("Content-type", "application/json");

                HttpResponse response = httpClient.execute(cookiePost);
                InputStream content = response.getEntity().getContent();
                BufferedReader buff = new BufferedReader(new InputStreamReader(content));

                String s = "";

                while ((s = buff.readLine()) != null) {
                    // Lines are concatenated without line breaks, so a multi-line reply reaches
                    // the caller as one line.
                    jsonString += s;
                }
                buff.close();
                httpClient.getConnectionManager().shutdown();

            } catch (Exception e) {

                // The same Error/Message shape as the other request tasks lets the caller check
                // for failure in one place.
                JSONObject object = new JSONObject();

                try {
                    object.put("Error", true);
                    object.put("Message", e.getMessage());
                } catch (JSONException jsonE) {

                }
                jsonString = object.toString();
                // Stopping here skips any remaining URLs and drops text read from earlier ones.
                break;

            }
        }

        return jsonString;
    }

    @Override
    protected void onPostExecute(String result) {

        // This runs on the UI thread after the request ends, with either the reply text or the
        // error JSON.
        caller.onFinishLoginRequest(result);

    }

}
