/*
 * Shows the stored call history in a pull-to-refresh list and labels entries dated today or
 * yesterday. onCreate binds the tab buttons and list listeners, each built with this activity,
 * then calls loadHistory, which reads the records, sets their day labels and installs a fresh
 * adapter. While the activity is resumed, a HistoricRefreshReceiver listens for the update
 * broadcast; onResume registers it and onPause unregisters it, so those two calls must stay
 * paired.
 */
package es.pellelix.icall;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Call history screen. While resumed it reloads the list whenever the
 * "es.pellelix.icall.updatehistoric" broadcast arrives.
 */
public class HistoricActivity extends FragmentActivity{
	String selectedNumber;

	Button keyboardButton,contactsButton,historicButton,favoriteButton;
	DatabaseHelper historyStore;
	ArrayList historyEntries,items;
	CallLogReader contactHelper;
	Boolean active;
	PullToRefreshListView historicList;
	BroadcastReceiver updateReceiver;
	String filterText;
	HistoricListAdapter historyAdapter;

	int selectedPosition=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historic);
		//Configuramos la actionbar de la aplicación
		getActionBar().show();
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
		getWindow().setWindowAnimations(0);

		AppUtils.restartApp(this);

		//Inicializamos los controles de la IU
		historicList=(PullToRefreshListView) findViewById(R.id.historic_list);

		getWindow().setWindowAnimations(0);
		keyboardButton=(Button) findViewById(R.id.bKeyboard);
		contactsButton=(Button) findViewById(R.id.bContacts);
		favoriteButton=(Button) findViewById(R.id.bFavorite);
		historicButton=(Button) findViewById(R.id.bHistoric);
		historicButton.setBackgroundResource(R.drawable.button_activate);

		active=true;
		// Must be created before loadHistory below, which reads from it.
		historyStore=new DatabaseHelper(getBaseContext());
		contactHelper=new CallLogReader(getApplicationContext());
		//cargamos el histórico de llamadas
		loadHistory();

		keyboardButton.setOnClickListener(new HistoricMainClickListener(this));
		contactsButton.setOnClickListener(new HistoricContactsClickListener(this));
		favoriteButton.setOnClickListener(new HistoricFavoriteClickListener(this));

		historicList.setOnItemClickListener(new HistoricItemClickListener(this));
		historicList.setOnRefreshListener(new HistoricRefreshListener(this));


	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active=false;
		AppUtils.dismissProgress();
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
	protected void onPause() {
		super.onPause();
		active=false;
		// Unregisters the instance stored by the latest onResume, so that field must always hold
		// the receiver that is currently registered.
		unregisterReceiver(updateReceiver);
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		AppUtils.restartApp(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		active=true;
		// This action string must match the one senders broadcast. A new receiver is built on
		// every resume and replaces the old one in updateReceiver.
		IntentFilter updateFilter=new IntentFilter("es.pellelix.icall.updatehistoric");
		updateReceiver=new HistoricRefreshReceiver(this);
		registerReceiver(updateReceiver,updateFilter);
	
	}


	@Override
	protected void onStop() {
		super.onStop();
		active=false;
	}


	//carga el histórico de llamadas del usuario
	public void loadHistory(){
		// Each entry is cast to CallRecord below, so the list must hold only that type.
		historyEntries=historyStore.getHistoric();
		Time now=new Time();
		now.setToNow();
		// Day 0 normalizes to the last day of the previous month.
		Time yesterday=new Time();
		// For example, on the 1st of March the day becomes 0 and normalizes to the 28th or 29th of
		// February; on the 1st of January, month and year also roll back.
		yesterday.set(now.monthDay-1, now.month, now.year);
		yesterday.normalize(true);
		for (int i=0;i<historyEntries.size();i++){
			// The date is taken as day/month/year separated by "/". With fewer than three parts
			// the array lookup throws, and a non-numeric part makes parseInt throw.
			String[] separatedTime=((CallRecord)historyEntries.get(i)).date.split("/");
			String dayString = separatedTime[0];
			String monthString = separatedTime[1];
			String yearString = separatedTime[2];

			// Time.month counts from 0, so 1 is added before comparing with the stored month.
			// Leading zeros are harmless, because "03" parses to 3. An entry that matches neither
			// day keeps whatever dayLabel it already had.
			if (Integer.parseInt(dayString)==now.monthDay && Integer.parseInt(monthString)==now.month+1
					&& Integer.parseInt(yearString)==now.year){
				((CallRecord)historyEntries.get(i)).dayLabel=getString(R.string.today);
			}
			else if (Integer.parseInt(dayString)==yesterday.monthDay && Integer.parseInt(monthString)==yesterday.month+1
					&& Integer.parseInt(yearString)==yesterday.year){
				((CallRecord)historyEntries.get(i)).dayLabel=getString(R.string.yesterday);
			}
		}
		// A new adapter is built on every call, so a refresh replaces the list contents instead of
		// appending to them.
		historyAdapter=new HistoricListAdapter(this,historyEntries);

		historicList.setAdapter(historyAdapter);
		historyAdapter.notifyDataSetChanged();

	}
}
