/*
 * Shows two indexed contact lists, all contacts and previously called contacts, switched by two
 * tab buttons, along with a search field and bottom navigation to the keypad, favourites and
 * history. loadHistoricContacts reads contact ids from the historic table into CallStore, and it
 * has to run before setupUsedAdapter, which builds its adapter from CallStore's used-contacts
 * list. The search field stays disabled until CallStore reports a connection in onResume; until
 * then the all-contacts list is put into its loading state. Receivers for updatecontacts and
 * updatecompany exist only between onResume and onPause. A child activity that returns result code
 * 123 makes this screen restore the saved contacts and close.
 */
package es.pellelix.icall;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import es.pellelix.icall.widget.IndexableListView;
import es.pellelix.icall.widget.ListStateView;

import java.util.ArrayList;

public class ContactsActivity extends FragmentActivity {
	
	ListStateView allController;
	ListStateView usedController;
	private DatabaseHelper dbHelper;
	private BroadcastReceiver contactsReceiver;
	private BroadcastReceiver companyReceiver;
	private CallLogReader contactStore;
	private ArrayList historicNumbers;
	private Button favoriteButton;
	private Button historicButton;
	private Button contactsButton;
	ContactListAdapter contactsAdapter;
	ContactListAdapter historicAdapter;
	EditText searchField;
	ImageView clearSearchImage;
	/**
	 * 0 is the all-contacts tab and 1 the used-contacts tab; onCreate and onResume both reset it
	 * to 0.
	 */
	int currentTab = 0;
	IndexableListView allContactsList;
	IndexableListView usedContactsList;
	Button tabOneButton;
	private Button keypadButton;
	Button tabZeroButton;

	

	/**
	 * Rebuilds the called-contacts list from the local database and copies it into CallStore as
	 * both the called and the used contacts.
	 */
	public final void loadHistoricContacts() {

		ArrayList<Category> list = new ArrayList<Category>();
		
		// Only rows with idIncomingCall equal to -1 are read, each contact id appears once, and
		// the list is ordered by the date column, newest first.
		Cursor cursor = this.dbHelper
				.getReadableDatabase()
				.rawQuery(
						"SELECT DISTINCT idcontact FROM historic WHERE idIncomingCall=-1 ORDER BY date DESC",
						null);
		// An empty result makes moveToFirst return false, so an empty list is stored.
		if (cursor.moveToFirst()) {
			do {

				// Only the id is filled in; other Category fields keep their defaults.
				Category contact = new Category();
				// The column is read as a string and parsed, so a non-numeric value throws
				// NumberFormatException before the cursor is closed.
				contact.id = Integer.parseInt(cursor.getString(0));
				list.add(contact);

			} while (cursor.moveToNext());
		}
		
		cursor.close();		
		CallStore.setCalledContacts(list);
		this.historicNumbers = CallStore.getCalledContacts();
		// The used contacts are set to the list read back from CallStore rather than the local
		// list built above.
		CallStore.setUsedContacts(this.historicNumbers);

	}	

	public final void setupUsedAdapter() {

		// Built on CallStore's used-contacts list as it stands now, so loadHistoricContacts must
		// already have filled it.
		this.historicAdapter = new ContactListAdapter(getApplicationContext(),
				CallStore.getUsedContacts());
		this.historicAdapter.notifyDataSetChanged();
		this.usedContactsList
				.setAdapter(this.historicAdapter);
		this.usedContactsList.setFastScrollEnabled(true);
		this.usedContactsList.setTextFilterEnabled(true);
	}
	
	public final void setupAllAdapter() {
		
		// The adapter gets its own list object holding the store's contacts, so changes to that
		// list object do not alter CallStore's list.
		ArrayList<Category> list = new ArrayList<Category>();
		list.addAll(CallStore.getContacts());

		this.contactsAdapter = new ContactListAdapter(getApplicationContext(),
				list);

		this.contactsAdapter.notifyDataSetChanged();
		this.allContactsList.setAdapter(this.contactsAdapter);
		this.allContactsList.setFastScrollEnabled(true);
		this.allContactsList.setTextFilterEnabled(true);

	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// The switch is on the result code, not the request code, so any child that returns 123
		// triggers the restore and finish.
		switch (resultCode){
			case 123: {
				CallStore.setContacts(CallStore.getSavedContacts());
				finish();
			}
			break;
		}
	}	
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		getActionBar().show();
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources()
						.getColor(android.R.color.white)));
		getWindow().setWindowAnimations(0);

		// restart app
	    AppUtils.restartApp(this);
	    
		this.contactStore = new CallLogReader(getApplicationContext());
		this.allContactsList = (IndexableListView) findViewById(R.id.list);
		this.usedContactsList = (IndexableListView) findViewById(R.id.listUsed);		
		CallStore.contactsListHeight = this.allContactsList.getHeight();
		
		this.searchField = (EditText) findViewById(R.id.searchContacts);
		// Disabled until onResume sees CallStore report a connection.
		this.searchField.setEnabled(false);
		this.clearSearchImage = (ImageView) findViewById(R.id.imagexdelete);
		this.keypadButton = ((Button) findViewById(R.id.bKeyboard));
		this.contactsButton = ((Button) findViewById(R.id.bContacts));
		this.favoriteButton = ((Button) findViewById(R.id.bFavorite));
		this.historicButton = ((Button) findViewById(R.id.bHistoric));
		this.contactsButton.setBackgroundResource(R.drawable.button_activate);
		this.tabZeroButton = ((Button) findViewById(R.id.bAll));
		this.tabOneButton = ((Button) findViewById(R.id.bUsed));
		this.dbHelper = new DatabaseHelper(getBaseContext());
		this.clearSearchImage.setVisibility(View.GONE);
		
		// Each list gets its own ListStateView, which is used to switch that list into states such
		// as loading.
		this.allController = new ListStateView(this, allContactsList); 
		this.usedController = new ListStateView(this, usedContactsList);
		
		// historic numbers
		loadHistoricContacts();
		
		// set up adapters
		setupAllAdapter();
		setupUsedAdapter();
		
		// Starts on the all-contacts tab, with the used-contacts list hidden.
		currentTab = 0;
		this.allContactsList.setVisibility(View.VISIBLE);
		this.usedContactsList.setVisibility(View.GONE);

		// set up listener click buttons
        keypadButton.setOnClickListener(new ContactsToMainClickListener(this));
        favoriteButton.setOnClickListener(new ContactsToFavoriteClickListener(this));
        historicButton.setOnClickListener(new ContactsToHistoricClickListener(this));
        clearSearchImage.setOnClickListener(new ClearSearchClickListener(this));
		tabZeroButton.setOnClickListener(new ContactsTabZeroClickListener(this));
        tabOneButton.setOnClickListener(new ContactsTabOneClickListener(this));
        allContactsList.setOnItemClickListener(new ContactItemClickListener(this));
        usedContactsList.setOnItemClickListener(new UsedContactItemClickListener(this));
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        
        // listen for layout changes
        LinearLayout contactLayout = (LinearLayout) findViewById(R.id.contactLayout);
        // The listener is attached to the whole contact layout, so it is called on every layout
        // pass of that view tree.
        contactLayout.getViewTreeObserver()
        	.addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, contactLayout));
        
	}
	
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_info: {
				Intent obj_Intent = new Intent(getApplicationContext(),
						InfoActivity.class);
				startActivity(obj_Intent);
				break;
			}
			case R.id.action_legal: {
				Intent obj_Intent = new Intent(getApplicationContext(),
						LegalActivity.class);
				startActivity(obj_Intent);
				break;
			}
			case R.id.action_about:
				AppUtils.showVersionDialog(this);
				break;
			case R.id.action_account: {
				Intent obj_Intent = new Intent(getApplicationContext(),
						AccountFragment.class);
				startActivity(obj_Intent);
				overridePendingTransition(R.anim.open_next, R.anim.close_main);
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	
	protected void onPause() {		
		super.onPause();
		unregisterReceiver(this.contactsReceiver);
		unregisterReceiver(this.companyReceiver);
	}
	
	
	protected void onRestart() {
		super.onRestart();
	    AppUtils.restartApp(this);
	    
	}
	

	protected void onResume() {
		super.onResume();
		IntentFilter contactsIntentFilter = new IntentFilter("es.pellelix.icall.updatecontacts");
		IntentFilter companyIntentFilter = new IntentFilter("es.pellelix.icall.updatecompany");
		contactsReceiver = new ContactsUpdateReceiver(
				ContactsActivity.this);
		companyReceiver = new ContactsRefreshReceiver(
				ContactsActivity.this);
		currentTab = 0;

		// While not connected, the all-contacts list shows its loading state; the used-contacts
		// list is left as it is.
		if (!CallStore.getConnected()){
			this.allController.state = ListStateView.LOADING_STATE; 
			this.allController.refresh();
		}
		
		if(CallStore.getConnected()){
			searchField.setEnabled(true);
		}
		
		// Registered last, after the list state is set, and removed again in onPause.
		registerReceiver(this.contactsReceiver, contactsIntentFilter);
		registerReceiver(this.companyReceiver, companyIntentFilter);
	}
	

	protected void onStop() {
		super.onStop();
	}
}
