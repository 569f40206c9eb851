/*
 * Lists the user's favourite contacts, read from DatabaseHelper and sorted by name through
 * CallStore.sortByName, with bottom buttons to the keypad, history and contacts screens. The list
 * is built in onCreate and rebuilt with a new adapter on every onResume, so favourites changed on
 * other screens appear on return. When no favourites exist, the adapter is cleared and
 * ListStateView shows its empty state. Receivers for updatecontacts and updatecompany exist only
 * between onResume and onPause, and a child result code of 123 closes this screen.
 */
package es.pellelix.icall;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import es.pellelix.icall.widget.ListStateView;

import java.util.ArrayList;

public class FavoriteActivity extends FragmentActivity {
	
	Button historicButton;
	ListView favoritesList;
	/**
	 * Replaced with a freshly sorted list in onCreate and in every onResume.
	 */
	ArrayList<Category> favorites;
	BroadcastReceiver companyReceiver;
	Button keypadButton;
	BroadcastReceiver contactsReceiver;
	Button favoriteButton;
	Button contactsButton;
	CallLogReader contactStore;
	ListStateView controller;
	FavoriteAdapter favoritesAdapter;
	DatabaseHelper dbHelper;


	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
	    // Only the result code is checked; 123 from any child closes this screen.
	    switch (resultCode){
	      case 123: {
	    	FavoriteActivity.this.finish();
	      }
	      break;
	    }
	}	
	

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		getActionBar().show();
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources()
						.getColor(android.R.color.white)));

		// restart app
	    AppUtils.restartApp(this);
	    
		this.contactStore = new CallLogReader(getApplicationContext());
		this.favoritesList = ((ListView) findViewById(R.id.listFavorite));
		this.keypadButton = ((Button) findViewById(R.id.bKeyboard));
		this.contactsButton = ((Button) findViewById(R.id.bContacts));
		this.favoriteButton = ((Button) findViewById(R.id.bFavorite));
		this.historicButton = ((Button) findViewById(R.id.bHistoric));
		// Marks favourites as the current screen in the bottom bar.
		this.favoriteButton.setBackgroundResource(R.drawable.button_activate);
		this.dbHelper = new DatabaseHelper(this);
		controller = new ListStateView(this, favoritesList);
		// The favourites are sorted before the adapter sees them, so the list shows in name order.
		favorites = CallStore.sortByName(this.dbHelper.getFavorites());
		getWindow().setWindowAnimations(0);
		
		this.favoritesAdapter = new FavoriteAdapter(this, favorites);
		this.favoritesList.setAdapter(this.favoritesAdapter);
		this.favoritesAdapter.notifyDataSetChanged();

		// With no favourites, the adapter is cleared and the controller shows its empty state in
		// place of an empty list.
		if(favorites.size() == 0){
			favoritesAdapter.clear();
			controller.showEmpty();
		}
		
		// one click events
		this.keypadButton.setOnClickListener(
				new FavoriteToMainClickListener(this));
		// Each navigation listener receives this activity so it can start the target screen from
		// it.
		this.historicButton.setOnClickListener(
				new FavoriteToHistoricClickListener(this));
		this.contactsButton.setOnClickListener(
				new FavoriteToContactsClickListener(this));
		this.favoritesList.setOnItemClickListener(
				new FavoriteItemClickListener(this));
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
	    // Paired with the registrations at the end of onResume.
	    unregisterReceiver(contactsReceiver);
	    unregisterReceiver(companyReceiver);
	}
	

	protected void onRestart() {
		super.onRestart();
	    AppUtils.restartApp(this);
	}
	

	protected void onResume() {
		super.onResume();
	    IntentFilter contactsIntentFilter = new IntentFilter("es.pellelix.icall.updatecontacts");
	    IntentFilter companyIntentFilter = new IntentFilter("es.pellelix.icall.updatecompany");
	    contactsReceiver = new FavoriteUpdateReceiver(this);
	    companyReceiver = new FavoriteClearReceiver(this);
	    // onResume repeats the onCreate build because favourites may have changed while this
	    // screen was in the background.
	    this.favorites = CallStore.sortByName(this.dbHelper.getFavorites());
	    this.favoritesAdapter = new FavoriteAdapter(this, favorites);
	    this.favoritesList.setAdapter(this.favoritesAdapter);
	    this.favoritesAdapter.notifyDataSetChanged();
	    
	    // show empty list if no data
	    if(favorites.size() == 0){
			favoritesAdapter.clear();
			controller.showEmpty();
		}	    
	    
	    registerReceiver(this.contactsReceiver, contactsIntentFilter);
	    registerReceiver(this.companyReceiver, companyIntentFilter);
	}

}
