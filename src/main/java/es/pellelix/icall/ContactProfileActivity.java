/*
 * Shows one contact's profile: name, company, a grid of the contact's phone numbers and a
 * favourite star, plus bottom buttons to the keypad, history, contacts and favourites screens. The
 * contact is looked up in CallStore by the idContact extra, and the origin extra decides which
 * bottom button is highlighted. LoadCallsTask is started to bring the company details up to date,
 * and a CompanyUpdateReceiver that exists only between onResume and onPause handles updatecompany
 * broadcasts. The visible flag follows whether the screen is in front: set true on create and
 * resume, false on pause, stop and destroy.
 */
package es.pellelix.icall;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.pellelix.icall.widget.ExpandableHeightGridView;

public class ContactProfileActivity extends FragmentActivity {

	Button historicButton;
	BroadcastReceiver companyReceiver;
	Button keypadButton;
	Button favoriteButton;
	Button contactsButton;
	String searchText = "";
	String pendingText = "";
	Integer contactId;
	/**
	 * Set here and cleared in onPause, onStop and onDestroy; other code can read it to tell
	 * whether this screen is showing.
	 */
	Boolean visible;
	ImageView favoriteImage;
	PhoneGridAdapter callsAdapter;
	ImageView profileImage;
	Category contact;
	TextView nameText;
	TextView companyText;
	String origin;
	Bitmap photo;
	ExpandableHeightGridView callsGrid;
	Integer position;
	String displayName;
	DatabaseHelper dbHelper;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_profile);

		getActionBar().show();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
		getWindow().setWindowAnimations(0);

		// restart app
	    AppUtils.restartApp(this);
	    
		profileImage = (ImageView) findViewById(R.id.profileImgContact);
		nameText = (TextView) findViewById(R.id.profileNameContact);
		companyText = (TextView) findViewById(R.id.profileCompanyContact);
		favoriteImage = (ImageView) findViewById(R.id.imgFavorite);
		callsGrid = (ExpandableHeightGridView) findViewById(R.id.gridView);
		callsGrid.setExpanded(true);

		keypadButton = (Button) findViewById(R.id.bKeyboard);
		contactsButton = (Button) findViewById(R.id.bContacts);
		favoriteButton = (Button) findViewById(R.id.bFavorite);
		historicButton = (Button) findViewById(R.id.bHistoric);
		visible = true;

		// choose selected origin
		String origin = getIntent().getStringExtra("origin");

		// Only "fav" highlights the favourites button; any other origin value highlights the
		// contacts button.
		if (origin.compareTo("fav") == 0) {

			favoriteButton.setBackgroundResource(R.drawable.button_activate);
			contactsButton.setBackgroundResource(R.drawable.button_background);

		} else {

			contactsButton.setBackgroundResource(R.drawable.button_activate);
			favoriteButton.setBackgroundResource(R.drawable.button_background);

		}

		// set current over call list
		position = getIntent().getIntExtra("positionContact", 1); 
		// A missing idContact extra is looked up as -1.
		contact = CallStore.findContactById(getIntent().getIntExtra("idContact", -1));
		nameText.setText(contact.name);
		companyText.setText(contact.company);

		// The grid is bound to the contact's numbers list itself, so each number becomes one grid
		// cell.
		callsAdapter = new PhoneGridAdapter(this, contact.numbers);
		callsGrid.setAdapter(callsAdapter);

		// show accurate company info
		new LoadCallsTask(this).execute(new String[0]);
		
		// show favorite accurate icon
		dbHelper = new DatabaseHelper(this);

		// know if is favorite and show the right image
		if (dbHelper.countFavorite(contact.id) == 0){
			// A count of 0 shows the off star; any other count, even above 1, shows the on star.
			favoriteImage.setImageResource(R.drawable.favorito_off);
		} else{
			favoriteImage.setImageResource(R.drawable.favorito_on);
		}

		// one click tasks
		keypadButton.setOnClickListener(new ProfileToMainClickListener(this));
		historicButton.setOnClickListener(new ProfileToHistoricClickListener(this));
		contactsButton.setOnClickListener(new ProfileToContactsClickListener(this));
		favoriteButton.setOnClickListener(new ProfileToFavoriteClickListener(this));
		// Tapping a grid cell and tapping the star are both handled by listeners that receive this
		// activity, so they can reach the contact and the views set up above.
		callsGrid.setOnItemClickListener(new ProfileCallItemClickListener(this));
		favoriteImage.setOnClickListener(new ProfileFavoriteClickListener(this));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	
	protected void onDestroy() {
		super.onDestroy();
		visible = false;
		// Also clears any progress indicator still showing, as onResume does.
		AppUtils.dismissProgress();
	}

	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The toolbar home button acts like the back key.
				super.onBackPressed();
				break;
			case R.id.action_info: {
				Intent obj_intent = new Intent(getApplicationContext(),
						InfoActivity.class);
				startActivity(obj_intent);
				break;
			}
			case R.id.action_legal: {
				Intent obj_intent = new Intent(getApplicationContext(),
						LegalActivity.class);
				startActivity(obj_intent);
				break;
			}
			case R.id.action_about:
				AppUtils.showVersionDialog(this);
				break;
			case R.id.action_account: {
				Intent obj_intent = new Intent(getApplicationContext(),
						AccountFragment.class);
				startActivity(obj_intent);
				// Opening the account screen plays the forward animation pair, the reverse of the
				// pair AccountFragment uses when going back.
				overridePendingTransition(R.anim.open_next, R.anim.close_main);
				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	
	protected void onPause() {
		super.onPause();
		visible = false;
		// Paired with the registration in onResume; each pause removes the receiver made by the
		// latest resume.
		unregisterReceiver(companyReceiver);
	}

	
	protected void onRestart() {
		super.onRestart();
	    AppUtils.restartApp(this);
	}

	
	protected void onResume() {
		super.onResume();
		visible = true;
		IntentFilter filter = new IntentFilter(
				"es.pellelix.icall.updatecompany");
		this.companyReceiver = new CompanyUpdateReceiver(
				ContactProfileActivity.this);
		// Any progress indicator left over from the previous screen is dismissed on every resume.
		AppUtils.dismissProgress();
		this.registerReceiver(this.companyReceiver, filter);
	}

	
	protected void onStop() {
		super.onStop();
		visible = false;
	}
}
