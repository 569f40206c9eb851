/*
 * Downloads the text at a URL and parses it as a JSON object.
 */
package es.pellelix.icall.billing;

import es.pellelix.icall.AppUtils;

import java.io.IOException;
import java.net.URL;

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
		String text = "";
		try {
			// readStream reads the whole body and closes the stream.
			text = AppUtils.readStream(new URL(url).openStream());
		} catch (IOException e) {
			// A read failure is only logged here; the text stays empty, so the parse below fails
			// and callers see every failure as JSONException.
			e.printStackTrace();
		}
		return new JSONObject(text);
	}
}
