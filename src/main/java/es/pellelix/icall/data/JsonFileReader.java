package es.pellelix.icall.data;

import es.pellelix.icall.CallStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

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
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = CallStore.getContext().getAssets().open(fileName);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
	}
}
