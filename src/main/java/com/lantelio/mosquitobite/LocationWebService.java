/*
 * Sends an HTTP GET to the first URL on a background thread and logs success for status 200. Any
 * other status closes the response body and throws an IOException, which the catch prints along
 * with any other failure. The task always yields null as its result.
 */
package com.lantelio.mosquitobite;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class LocationWebService extends AsyncTask<String, String, Boolean> {
		@Override
		protected Boolean doInBackground(String... urls) {
			
			   // Needs at least one URL; this runs before the try, so an empty array throws and is
			   // not caught.
			   HttpGet httpget = new HttpGet( urls[0] );
				HttpParams httpParameters = new BasicHttpParams();

		    HttpClient httpclient = new DefaultHttpClient(httpParameters);
		    try {
		        HttpResponse response = httpclient.execute(httpget);
		        StatusLine statusLine = response.getStatusLine();
		        int statusCode = statusLine.getStatusCode();
		        if(statusCode == 200){
		            Log.e("Google","Server Responded OK");   
		        }else{
		            // Closes the connection.
		            response.getEntity().getContent().close();
		            throw new IOException(statusLine.getReasonPhrase());
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }    
		    // Null is returned for success and failure alike, so a caller cannot tell them apart
		    // from the result.
		    return null;
		}
			
		}
