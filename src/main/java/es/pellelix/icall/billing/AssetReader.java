package es.pellelix.icall.billing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a JSON document over HTTP. Must not run on the main thread.
 */
public final class AssetReader {

	/**
	 * @param url address of the document
	 * @return the parsed object; a failed request throws JSONException
	 */
	public static JSONObject fetchJson(String url) throws JSONException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = new URL(url).openStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
	}
}
