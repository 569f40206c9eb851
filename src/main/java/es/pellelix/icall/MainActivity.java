package es.pellelix.icall;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * Dialer screen with the number field, the call button and the tab buttons.
 */
public class MainActivity extends FragmentActivity{
	Button keyboardButton,contactsButton,historicButton,favoriteButton;
	ImageButton callButton;
	EditText phoneField;
	LinearLayout textFieldLayout;
	LinearLayout buttonsLayout;

	es.pellelix.icall.widget.KeyboardController keyboardController;
	String dialedNumber;
	DatabaseHelper historyStore;
	Boolean active;

	String callResponse;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//Configuramos el action bar
		getActionBar().show();
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
		AppUtils.restartApp(this);
		//Inicializamos los controles de la UI
		keyboardButton=(Button) findViewById(R.id.bKeyboard);
		contactsButton=(Button) findViewById(R.id.bContacts);
		favoriteButton=(Button) findViewById(R.id.bFavorite);
		historicButton=(Button) findViewById(R.id.bHistoric);
		keyboardButton.setBackgroundResource(R.drawable.button_activate);
		phoneField=(EditText) findViewById(R.id.editTextPhone);
		callButton=(ImageButton)(findViewById(R.id.bCall));

		//Implementa un controlador del teclado por el control de texto telefónico
		getWindow().setWindowAnimations(0);
		keyboardController=new es.pellelix.icall.widget.KeyboardController(MainActivity.this);
		//Desactivamos el teclado físico
		phoneField.setInputType(InputType.TYPE_NULL);

		// A static reference to this activity is kept in CallStore.
		CallStore.activity=MainActivity.this;

		active=true;

		//Creamos un histórico con los números marcados
		historyStore=new DatabaseHelper(this);

		//Desactivated menu button if it is present
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}
		catch(Exception ex) {
			// Ignore
		}

		//Controla el rating los Dialogs según los logins
		if((Preferences.getLoginTimes() >= 7) && (!Preferences.getFacebook())
				&& (!Preferences.getFacebookLike())) {
			CallStore.counter = 0;
			es.pellelix.icall.widget.FacebookDialogFragment newFragmentCongratulations = 
					es.pellelix.icall.widget.FacebookDialogFragment.newInstance();
			newFragmentCongratulations.show(getSupportFragmentManager(), "dialog");					
			Preferences.setLoginTimes(0);
		}

		//listeners
		contactsButton.setOnClickListener(new ContactsClickListener(this));
		historicButton.setOnClickListener(new HistoricClickListener(this));
		favoriteButton.setOnClickListener(new FavoriteClickListener(this));
		callButton.setOnClickListener(new CallClickListener(this));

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
		case R.id.action_account:
			i=new Intent(getApplicationContext(),AccountFragment.class);
			startActivity(i);
			overridePendingTransition(R.anim.open_next, R.anim.close_main);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active=false;
		AppUtils.dismissProgress();
	}

	@Override
	protected void onPause() {
		super.onPause();
		active=false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppUtils.restartApp(this);
		AppUtils.dismissProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		active=true;
		AppUtils.dismissProgress();
	}

	@Override
	protected void onStop() {
		super.onStop();
		active=false;
	}

	//se generan las vistas del activity con el tamaño correcto
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		textFieldLayout=(LinearLayout)findViewById(R.id.linearLayoutTextField);
		int height;
		ViewGroup.LayoutParams layoutParams=textFieldLayout.getLayoutParams();
		//Obtenemos la altura del action bar
		int actionbarHeight=getActionBar().getHeight();
		int actionbarHeightPx = actionbarHeight;
		// From Honeycomb on, the theme's actionBarSize converted to pixels replaces the value read
		// above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			TypedValue tv = new TypedValue();
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
			{
				actionbarHeightPx = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
			}
		}
		//Obtenemos la altura de la barra de estado
		int statusbarHeight=0;
		// A system dimension is looked up by name. If it is not found, the status bar height stays
		// 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusbarHeight=getResources().getDimensionPixelSize(resourceId);
		}
		//Obtenemos la altura de la linearlayout de los botones
		buttonsLayout=(LinearLayout)findViewById(R.id.linearLayoutButtons);
		// measure(0, 0) uses UNSPECIFIED specs, so the result is the view's wanted size regardless
		// of its parent.
		buttonsLayout.measure(0, 0);
		int buttonsHeight=buttonsLayout.getMeasuredHeight();
		//Obtenemos la altura de la imageView con el button de llamada
		callButton.measure(0, 0);
		int callButtonHeight=callButton.getMeasuredHeight();
		//Obtenemos la altura máxima de la pantalla
		DisplayMetrics metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int maxHeight=metrics.heightPixels-statusbarHeight;
		ViewGroup.MarginLayoutParams margins=(ViewGroup.MarginLayoutParams)callButton.getLayoutParams();
		//Obtenemos los márgenes del botón de llamada
		int bottomMargin,topMargin;
		bottomMargin=margins.bottomMargin;
		topMargin=margins.topMargin;
		// The status bar is subtracted once, in maxHeight. For example, screen 1280, status 50,
		// action bar 112, buttons 200, call 150 gives 1230 - (563 + 312 + 150) = 205.
		height=maxHeight-(((int) (metrics.heightPixels*0.44))+(actionbarHeightPx+buttonsHeight)+callButtonHeight);
		//Asignamos al altura de LinearLayout el valor obtenido y lo redimensionamos
		layoutParams.height=height;
		textFieldLayout.setLayoutParams(layoutParams);
	}
}
