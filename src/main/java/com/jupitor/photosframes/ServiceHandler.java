package com.jupitor.photosframes;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a URL's body over HTTP.
 */
public class ServiceHandler {
	/**
	 * Makes a GET request (method 1, the only one used) and returns the body, or null when it fails
	 * or the answer is not 200.
	 */
	public String makeServiceCall(String url, int method) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// getResponseCode sends the request. On any status but 200, the body is never
				// read.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				try (InputStream in = conn.getInputStream()) {
					// The body is decoded as UTF-8, whatever charset the response declares.
					return new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			} finally {
				// Runs on every path, including the non-200 return.
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.e("ServiceHandler", "Request failed: " + url, e);
			return null;
		}
	}
}
