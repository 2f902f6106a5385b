/*
 * Loads machine data with an HTTP GET off the UI thread and reports the text to
 * MachineArticleInAssignment through onFinishGetMachine. The flow is the usual one here: request
 * each URL, join the response lines, and on any exception return an Error/Message JSON object
 * instead.
 */
package brirovel.server;

import android.os.AsyncTask;

import com.calvomex.brirovel.MachineArticleInAssignment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMachine extends AsyncTask<String, Void, String>{
	

	private MachineArticleInAssignment newCaller = null;
	
	public GetMachine(MachineArticleInAssignment caller){
		this.newCaller = caller;
	}
	
	 @Override
     protected String doInBackground(String... url) {
         
         String jsonString = "";
         // This is created up front but only filled and returned when a request throws.
         JSONObject json = new JSONObject();
         
         for(String uri:url)
         {
        	 
        	 DefaultHttpClient httpclient = new DefaultHttpClient();
        	 HttpGet httpget = new HttpGet(uri);
        	 try
        	 {
        		 HttpResponse response = httpclient.execute(httpget);
        		 InputStream content = response.getEntity().getContent();
        		 BufferedReader buff = new BufferedReader(new InputStreamReader(content));        		 
        		 
        		 String s = "";
        		 while((s = buff.readLine()) != null) {
        			 // For a body of two lines, "{\"a\":" and "1}", this yields "{\"a\":1}"
        			 // because the line breaks are removed.
        			 jsonString += s;
        		 }
        		 buff.close();
        		 httpclient.getConnectionManager().shutdown();
        	 }
        	 catch(Exception e)
        	 {
        		 try{
        			json.put("Error", true);  
        			json.put("Message", e.getMessage());
        		 }
        		 catch(JSONException je){
        			 
        		 }
        		 jsonString = json.toString();
        		 // This discards any body already read from earlier URLs, so the caller sees only
        		 // the error.
        		 break;
        	 }
         }
	     return jsonString;
	}
	 protected void onPostExecute(String result) {		 
	    // This delivers the result on the UI thread; the caller gets a non-null string, possibly
	    // empty.
	    newCaller.onFinishGetMachine(result);
	 }

}
