/*
 * Acts as the boot screen. It sets up the shared CallStore and the Preferences context, counts
 * this launch, starts the background loading tasks and makes sure a contact named "iCall" exists.
 * One second after onCreate it hands control to SplashNavigator. CallStore.init and
 * Preferences.setAppContext run before any Preferences read, which the later calls rely on.
 * WarmupTask is started only for users who are not yet validated.
 */
package es.pellelix.icall;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;

import es.pellelix.icall.data.JsonFileReader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Clase para realizar una pantalla splash que sirenva de boot
// en la ejecución de la aplicacion
public class SplashActivity extends FragmentActivity{
	CallLogReader contactHelper;
	DatabaseHelper historyStore;
	ArrayList countryList;
	ArrayList callRecords;

	//Carga el listado de países desde countries.json
	static void loadCountries(){
		// Static, so it can run without a splash instance. The list is stored only after every
		// entry parses; a missing name, prefix or code key throws, and then no country list is set
		// at all.
		try {
			JSONArray countries=JsonFileReader.readArray("countries.json");
			ArrayList list=new ArrayList();
			for (int i=0;i<countries.length();i++){
				JSONObject country=countries.getJSONObject(i);
				// Each Country keeps both the raw prefix and a padded display label built from it.
				String prefixLabel=CallStore.padPhoneNumber(country.getString("prefix"));
				list.add(new Country(country.getString("name"),country.getString("prefix"),
						country.getString("code"),prefixLabel));
			}
			CallStore.setCountries(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or the framework rejects it.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		//Inicialización del CallStore con referencias al contexto y activity
		CallStore.init(this);
		//Establecemos el contexto para la clase que gestiona las preferencias del usuario
		Preferences.setAppContext(getApplicationContext());
		//Creamos un contador de logins para controlar los mensajes de tipo Dialog
		Preferences.setLoginTimes((Preferences.getLoginTimes()) + 1);
		contactHelper= new CallLogReader(getApplicationContext());
		historyStore=new DatabaseHelper(getApplicationContext());
		countryList=new ArrayList();
		// From Honeycomb on, plain execute runs tasks one after another on a serial executor; the
		// thread pool lets these tasks run at the same time.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new ContactsLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			new StartupTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			//solo si el usuario no está registrado
			if (!Preferences.getValidate()){
				new WarmupTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
		else {
			new ContactsLoadTask(this).execute();
			new StartupTask(this).execute();
			if (!Preferences.getValidate()){
				new WarmupTask(this).execute();
			}
		}
		
		//Añadimos a los contactos del usuario el de iCall
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// ops is still empty, so this is 0, the position of the raw-contact insert. Each
		// back-reference below takes the new raw contact id from the result at that position.
		int rawContactInsertIndex = ops.size();

		// The four inserts below (raw contact, name, phone and photo) are only added when no
		// contact with this name exists, so repeated launches do not create duplicates.
		if (!CallLogReader.containsContactName("iCall")){
			// A null account type and name make a local contact that is not tied to any sync
			// account.
			ops.add(ContentProviderOperation.newInsert(
					ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

			ops.add(ContentProviderOperation.newInsert(
					ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,rawContactInsertIndex)
					.withValue(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "iCall")
					.build());

			//Añadimos el número nacional de iCall
			ops.add(ContentProviderOperation.
					newInsert(ContactsContract.Data.CONTENT_URI).
					withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,rawContactInsertIndex)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,"900123456")
							.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
									ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
									.build());

			// imagen de iCall
			ContentProviderOperation.Builder builder = 
					ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex);
			// Marks this photo as the default for the aggregated contact.
			builder.withValue(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
			builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
			Bitmap photo = ((BitmapDrawable)CallLogReader.context.getResources().getDrawable(R.drawable.dummy)).getBitmap();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			// Quality 100 is the highest JPEG setting the compress call accepts.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, b);
			byte[] data = b.toByteArray(); 
			builder.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, data);
			ops.add(builder.build());

			try {
				CallLogReader.context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);            
			} catch (RemoteException e) {
			} catch (OperationApplicationException e) {
			}
		}
		
		//Lanzamos SplashNavigator con un retardo de un segundo
		Handler handler = new Handler();
		// The Handler belongs to the main thread, so SplashNavigator runs there after 1000 ms,
		// whether or not the background tasks have finished.
		handler.postDelayed(new SplashNavigator(this), 1000);
	}
}
