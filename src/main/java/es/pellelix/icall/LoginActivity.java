package es.pellelix.icall;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsMessage;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import es.pellelix.icall.widget.ExpandableHeightGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Two-step login: first the phone number, then the SMS code. Incoming messages reach this activity
 * through the listener stored in CallStore.
 */
public class LoginActivity extends FragmentActivity implements SmsReceivedListener {
	Button validateButton;
	EditText phoneInput;
	TextView headerText,footerText;
	ExpandableHeightGridView optionsGrid;
	Spinner prefixSpinner;
	LinearLayout loginLayout;
	ArrayAdapter optionsAdapter;

	ConnectivityManager connectivityManager;
	DigitsExtractor digitsExtractor;

	ComponentName smsReceiverComponent;
	Boolean active;
	String response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		//Configuramos la actionbar de la aplicación
		getActionBar().show();
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
		getWindow().setWindowAnimations(0);
		
		AppUtils.restartApp(this);
		
		//Comprobamos si el usuario está registrado en la aplicación
		if (Preferences.getValidate()){
			Intent i=new Intent(getApplicationContext(),MainActivity.class);
			startActivity(i);			
			finish();
		}
		else{
			//Inicializamos los controles de la UI
			validateButton=(Button)findViewById(R.id.bValidatePhone);
			phoneInput=(EditText)findViewById(R.id.editTextPhoneLogin);
			optionsGrid=(ExpandableHeightGridView) findViewById(R.id.gridLogin);
			headerText=(TextView) findViewById(R.id.tHeaderValidate1);
			footerText=(TextView) findViewById(R.id.tFooterValidate2);
			loginLayout=(LinearLayout) findViewById(R.id.linearLayoutLogin);
			prefixSpinner=(Spinner) findViewById(R.id.spinnerPrefix);
			//Asignamos el listado de países
			CountryAdapter adapter=new CountryAdapter(this,CallStore.getCountries());
			prefixSpinner.setAdapter(adapter);
			
			//Inicializamos un gestor para el control de la conexión a internet
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			//Iniciamos el login en el step de validate
			showValidateStep();

			//Creamos el grid de opciones
			ArrayList options=new ArrayList();
			options.add(getString(R.string.option1_grid_login));
			options.add(getString(R.string.option2_grid_login));
			options.add(getString(R.string.option3_grid_login));
			options.add("");
			optionsAdapter=new OptionsGridAdapter(this, options);
			optionsGrid.setAdapter(optionsAdapter);
			//expandimos la altura del control de la grid con su padre
			optionsGrid.setExpanded(true);

			//Obtenemos una referencia a la sesión del usuario
			CallStore.setSmsListener(this);

			//Creamos un objeto para obtener el número del usuario
			digitsExtractor = new DigitsExtractor(getApplicationContext());

			active=true;

			//Quitamos el botón de menú si existe
			try {
				ViewConfiguration config = ViewConfiguration.get(this);
				// Clears the private menu-key flag so the action bar shows its overflow menu.
				// getDeclaredField throws instead of returning null, and any failure here is only
				// logged.
				Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
				if(menuKeyField != null) {
					menuKeyField.setAccessible(true);
					menuKeyField.setBoolean(config, false);
				}
			}
			catch(Exception ex) {
				//Muestra el error
				ex.printStackTrace();
			}

			//listeners
			validateButton.setOnClickListener(new LoginButtonListener(this));
			optionsGrid.setOnItemClickListener(new LoginOptionsClickListener(this));
		}

	}

	//Muestra el paso 1 en el login (validación de teléfono)
	public void showValidateStep(){
		headerText.setText(Html.fromHtml(getString(R.string.message1_info_login_textfield)));
		footerText.setText(Html.fromHtml(getString(R.string.footer1_validate)));
		final Animation slideLayout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_layout);
		prefixSpinner.setVisibility(View.VISIBLE);
		loginLayout.startAnimation(slideLayout);
		// The footer is only clickable in step 2, where it gets the reset listener.
		footerText.setClickable(false);
	}

	//Muestra el paso 2 del login (validación del sms)
	public void showCodeStep(){
		headerText.setText(Html.fromHtml(getString(R.string.message2_info_login_textfield)));
		footerText.setText(Html.fromHtml(getString(R.string.footer2_validate)));
		prefixSpinner.setVisibility(View.INVISIBLE);

		final Animation slideLayout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_layout);
		loginLayout.startAnimation(slideLayout);
		footerText.setClickable(true);
		footerText.setOnClickListener(new LoginResetClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.action_info:
			Intent i=new Intent(getApplicationContext(),InfoActivity.class);
			startActivity(i);
			break;
		case R.id.action_legal:
			i=new Intent(getApplicationContext(),LegalActivity.class);
			startActivity(i);
			break;
		case R.id.action_about:
			AppUtils.showVersionDialog(this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active=false;
		AppUtils.dismissProgress();
		setSmsReceiverEnabled(false);
	}



	@Override
	protected void onResume() {
		super.onResume();
		active=true;
		// onCreate has the same check; this one also covers validation that finishes while the
		// activity is in the background.
		if (Preferences.getValidate()){
			Intent i=new Intent(getApplicationContext(),MainActivity.class);
			startActivity(i);			
			finish();
		}
		else{
			//Si estámos en el paso 2 del login, mostramos el paso 2 de la UI
			if (Preferences.getPhoneValidate()){
				showCodeStep();
			}
			AppUtils.dismissProgress();
			// The SMS receiver component is enabled only while this screen is resumed. It is
			// disabled again in onPause, onStop and onDestroy.
			setSmsReceiverEnabled(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		active=false;
		AppUtils.dismissProgress();
		setSmsReceiverEnabled(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		active=false;
		AppUtils.dismissProgress();
		setSmsReceiverEnabled(false);
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public final void onSmsReceived(SmsMessage[] messages) {
		//ejecutamos una tarea para gestionar la validación
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// From Honeycomb on, execute() runs tasks one at a time. The thread pool lets this
			// task run alongside other AsyncTasks.
			new LoginSmsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messages);
		}
		else {
			new LoginSmsTask(this).execute(messages);
		}
	}

	//habilita o desabilita el receptor de sms
	private void setSmsReceiverEnabled (Boolean enabled){
		smsReceiverComponent=new ComponentName(getApplicationContext(),SmsReceiver.class);
		if (enabled){
			// DONT_KILL_APP: toggling the receiver does not kill the running app.
			getApplicationContext().getPackageManager().setComponentEnabledSetting(smsReceiverComponent,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
		}
		else{
			getApplicationContext().getPackageManager().setComponentEnabledSetting(smsReceiverComponent,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppUtils.restartApp(this);
	}


}
