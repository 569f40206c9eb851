/*
 * Opens a named asset through the context held by CallStore, reads it to text and parses that text
 * as a JSON array.
 */
package es.pellelix.icall.data;

import es.pellelix.icall.AppUtils;
import es.pellelix.icall.CallStore;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads JSON files from the app's assets. CallStore.init must have run.
 */
public final class JsonFileReader {

	/**
	 * @param fileName asset file holding a JSON array
	 * @return the parsed array; an unreadable file throws JSONException
	 */
	public static JSONArray readArray(String fileName) throws JSONException {
		String text = "";
		try {
			text = AppUtils.readStream(CallStore.getContext().getAssets().open(fileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new JSONArray(text);
	}
}
