/*
 * Background task that posts the device token from its first argument, with AppConfig.serviceCode
 * as app_id, as a URL-encoded form to a fixed server. It records the HTTP status in responseCode,
 * reads the body as ISO-8859-1 lines and parses it into jObj. A failure while sending is logged
 * and ends the task; a failure while reading or parsing is ignored.
 */
package bravetor.moviemaker.push;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import bravetor.moviemaker.parser.AppConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TokenRegistrar extends AsyncTask<String, Void, Void>{
	private String serverUrl = "http://backend.example/service/Gstore/app_studio";
	InputStream iStream = null;
	Context context;
	int responseCode;
	JSONObject jObj;
	
	
	
	public TokenRegistrar (Context context){
		this.context = context;	
	}
	

	protected Void registerToken(String... params) {
		// Callers must pass at least one argument to execute(), since this index lies outside both
		// try blocks.
		String deviceId = params[0];
		Log.i("Token", "Registering device token");
		
		HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(serverUrl);
        HttpResponse httpResponse;

        try {    
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            
           
            // Adding all data to List
            
            nameValuePairs.add(new BasicNameValuePair("app_id", AppConfig.serviceCode));
            nameValuePairs.add(new BasicNameValuePair("device_token", deviceId));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            
            httpResponse = httpClient.execute(httpPost);		
		
            responseCode = httpResponse.getStatusLine().getStatusCode();
            
     
         
        }catch (Exception exception) {
        	
        Log.e("Fail 1", exception.toString());
        // Returning here skips the read, so responseCode and jObj keep their earlier values.
        return null;
        } 
        try{
         iStream = httpResponse.getEntity().getContent();
         
         // read response to string
         BufferedReader reader = new BufferedReader(new InputStreamReader(iStream,"iso-8859-1"),8);
         StringBuilder sb = new StringBuilder();
		 String line = null;
		 while ((line = reader.readLine()) != null) {
			 sb.append(line);
			 // Prints the whole accumulated text after each line, not just the new line.
			 System.out.println(sb);
			
		 }
		 iStream.close();
         // try parse the string to a JSON object
		 jObj = new JSONObject(sb.toString());
          }catch(Exception ee){
       }
	
         		
       return null;
	}


	@Override
	protected Void doInBackground(String... params) {
		return registerToken(params);
	}


	/**
	 * Does nothing beyond the superclass, so no result reaches the UI thread.
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		
	}
}
