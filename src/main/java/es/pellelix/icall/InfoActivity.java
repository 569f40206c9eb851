/*
 * Displays a localized HTML information page in a WebView, using the Spanish resource when the
 * device language is "es" and the English one otherwise. The action-bar menu depends on whether
 * the user is validated, and the Up arrow acts as Back.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import java.util.Locale;

public class InfoActivity extends FragmentActivity {
	WebView infoView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		getWindow().setWindowAnimations(0);
		//Configuramos la actionbar de la aplicación
		getActionBar().show();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
		
		AppUtils.restartApp(this);
		
		//Inicializamos los controles de la UI
		infoView=(WebView)findViewById(R.id.webViewInfo);

		String text;
		// getLanguage returns only the language code, so regional Spanish locales also get the
		// Spanish page.
		if (Locale.getDefault().getLanguage().compareTo("es")==0){
			text=AppUtils.readRawResource(this, R.raw.info_es);
		}
		else{
			text=AppUtils.readRawResource(this, R.raw.info_en);
		}
		
		// The HTML is passed inline as UTF-8 with no base URL and no history URL.
		infoView.loadDataWithBaseURL(null, text, "text/html", "utf-8",null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (Preferences.getValidate()){
			getMenuInflater().inflate(R.menu.info, menu);
		}
		else{
			getMenuInflater().inflate(R.menu.login_info, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			// The Up arrow only steps back to the previous screen and does not start a new
			// activity.
			super.onBackPressed();
			break;
		case R.id.action_legal:
			Intent i=new Intent(getApplicationContext(),LegalActivity.class);
			startActivity(i);
			break;
		case R.id.action_about:
			AppUtils.showVersionDialog(this);
			break;
		case R.id.action_account:
			i=new Intent(getApplicationContext(),AccountFragment.class);
			startActivity(i);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppUtils.restartApp(this);
	}




}
