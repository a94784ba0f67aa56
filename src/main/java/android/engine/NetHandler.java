/*
 * Performs one blocking GET per call through HttpURLConnection, so callers run it off the UI
 * thread. A bad URL, a timeout, a non-200 status or any read error yields null rather than an
 * exception, so callers only need a null check.
 */
package android.engine;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Reads the engine's links over HTTP.
public class NetHandler {

	Context context;

	public NetHandler(Context context) {
		this.context = context;
	}

	// The body of a GET of url, or null when it can't be read.
	public String getDataFrmUrl(String url) {
		byte[] body = getBytesFrmUrl(url);
		// Decodes with the platform default charset.
		return body == null ? null : new String(body);
	}

	public byte[] getBytesFrmUrl(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Waits 15 s to connect and 30 s for each read before throwing, which the catch below
			// turns into null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Any status other than 200, such as 204 or 404, gives null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path, including the early return and the exception path.
				connection.disconnect();
			}
		}
	}
}
