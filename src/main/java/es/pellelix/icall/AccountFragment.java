/*
 * Shows the user's account screen: a header with the phone number and balance, and a four-tab
 * pager of recharge, consumption, tariffs and notifications fragments. On create it starts
 * LoadProductsTask when the network is available, or else shows an error dialog with a retry
 * button. refreshAccount later reloads either just the balance, after a purchase, or the full
 * product data. Billing results come back through onActivityResult to billingHelper, and a
 * receiver registered in onResume and removed in onPause listens for the loadgoogleplay broadcast.
 * The public fields are reachable from the listeners, tasks and receiver that are handed this
 * activity.
 */
package es.pellelix.icall;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;

import es.pellelix.icall.billing.AssetReader;
import es.pellelix.icall.billing.BillingHelper;
import es.pellelix.icall.billing.ConsumeListener;
import es.pellelix.icall.billing.InventoryListener;
import es.pellelix.icall.widget.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends FragmentActivity {
	
	public String accountName;
	public String accountEmail;
	public String accountType;
	public String accountId;
	/**
	 * Starts null; onActivityResult passes results to the helper only once it has been set.
	 */
	public BillingHelper billingHelper = null;
	private BroadcastReceiver googlePlayReceiver;
	public String purchaseResponse = "";
	String purchaseData = "";
	String balanceResponse, consumptionResponse, productsResponse, publicKeyResponse;
	DatabaseHelper dbHelper;
	private TabsPagerAdapter pagerAdapter;
	public RechargeFragment rechargeFragment;
	public ConsumptionFragment consumptionFragment;
	public TariffsFragment tariffsFragment;
	public NotificationsFragment notificationsFragment;
	
	/**
	 * Both listeners are built during field initialisation, before onCreate runs, so their
	 * constructors receive an activity whose views and dbHelper do not exist yet.
	 */
	InventoryListener inventoryListener = new InventoryQueryListener(this);
	ConsumeListener consumeListener = new AccountSetupListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_account);

		// set up db
		dbHelper = new DatabaseHelper(getBaseContext());

		// restart app
	    AppUtils.restartApp(this);
	    
		// header
		TextView tName = (TextView) findViewById(R.id.tHeaderAccount);
		// The account_name string is a format pattern; the stored phone number is substituted into
		// it.
		tName.setText(String.format(getString(R.string.account_name),
				Preferences.getNumPhone()));

		// data connection (info) 
		if(BackendClient.isNetworkAvailable(this)){
			// The progress indicator is shown before the task starts, so its dismissal is left to
			// whatever handles the task's result.
			AppUtils.showProgress(getString(R.string.wait_info), this);
			loadAccountData();
		}else{
			// Without a network no task is started, so the tabs are still built below but stay
			// unfilled until the user retries from the dialog.
			showErrorDialog(getString(R.string.error1_no_network));
		}
		
		// load balance if available
		if (!CallStore.balance.isEmpty()){
			// Shows the cached balance at once, so the header is not blank while the account data
			// loads; an empty cache leaves the field as laid out.
			setBalance(CallStore.balance);
		}
		
		// load account (if possible)
		Account ac_google[] = AccountManager.get(getBaseContext())
				.getAccountsByType("com.google");

		// Only the first Google account is used; with no Google account, CallStore.token keeps
		// whatever value it had before.
		if (ac_google.length > 0) {
			CallStore.token = ac_google[0].name;
		}

		List fragments = new ArrayList();
		rechargeFragment = new RechargeFragment();
		consumptionFragment = new ConsumptionFragment();
		tariffsFragment = new TariffsFragment();
		notificationsFragment = new NotificationsFragment();
		
		
		// The fragment order must match the title order below, because the adapter pairs title i
		// with fragment i.
		fragments.add(rechargeFragment);
		fragments.add(consumptionFragment);
		fragments.add(tariffsFragment);
		fragments.add(notificationsFragment);

		List<String> titles = new ArrayList<String>();
		titles.add(getString(R.string.recharge));
		titles.add(getString(R.string.consum));
		titles.add(getString(R.string.tarifas));		
		titles.add(getString(R.string.notifications));

		this.pagerAdapter = new TabsPagerAdapter(
				getSupportFragmentManager(), fragments, titles);

		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(pagerAdapter);
		// Leaves a 20-pixel gap between pages, filled with the grid drawable as pages are swiped.
		pager.setPageMargin(20);
		pager.setPageMarginDrawable(R.drawable.background_grid_login);

		TabPageIndicator titleIndicator = (TabPageIndicator) findViewById(R.id.titles);
		titleIndicator.setViewPager(pager);

		// activity
		getActionBar().setTitle(getString(R.string.my_account));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						android.R.color.white)));
		// Passing 0 turns off the window's enter and exit animations for this activity.
		getWindow().setWindowAnimations(0);
	}
	
	
	/**
	 * Formats the balance text through the euros string pattern; e.g. "12.50" is put into that
	 * pattern and shown in saldoText.
	 */
	public final void setBalance(String balance){
		TextView tBalance = (TextView) findViewById(R.id.saldoText);
		tBalance.setText(String.format(getString(R.string.euros), balance));
	}
	
	
	/**
	 * Builds a dialog that cannot be cancelled, so the user has to pick either going back or
	 * trying again; the retry listener receives the same message text.
	 */
	final void showErrorDialog(String input){
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setTitleText(" ");
        builder.setCancelable(false);
        builder.setMessageText("\n" + input + "\n");
        builder.setNegativeButton(getString(R.string.return_back), 
        		new DismissDialogListener(this));
        builder.setPositiveButton(getString(R.string.try_again), 
        		new ConfirmClickListener(this, input));
        
        AlertDialog alert = builder.create();
        alert.show();
		// The buttons are styled only after show(), because an AlertDialog's buttons exist only
		// once the dialog has been created and shown.
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.button_background);
		alert.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.button_background);
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
		alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
		alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
	}
	
	
	public final void refreshAccount(){
		
		// After a purchase only the balance needs reloading; otherwise the whole product load is
		// repeated.
		if(CallStore.purchased){
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// From Honeycomb on, execute() runs tasks one after another, so the thread-pool
				// executor is used to let this task run alongside others.
				new LoadBalanceTask(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}else{
				new LoadBalanceTask(this).execute(new String[0]);
			}		
			
		}else{
			loadAccountData();
		}
	}
	
	
	/**
	 * Same executor choice as refreshAccount, applied to the full product load.
	 */
	private void loadAccountData(){
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			
			new LoadProductsTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			
		}else{
			new LoadProductsTask(this).execute(new String[0]);
		}
	}	
	
	
	// load a list of notifications
	public final void loadNotifications() {
		try {
			// check language
			JSONObject json;
			
			// A Spanish device locale selects the Spanish feed; every other language gets the
			// English one.
			if (Locale.getDefault().getLanguage().compareTo("es") == 0){
				json = AssetReader
						.fetchJson("http://alerts.example/icall/iCall_alertas_es.json");
			} else {
				json = AssetReader
						.fetchJson("http://alerts.example/icall/iCall_alertas_en.json");
			}
				
			JSONArray list = json.getJSONArray("notificaciones");
			
			ArrayList<NotificationItem> notifications = new ArrayList<NotificationItem>();
			JSONObject values;
			NotificationItem tempItem;

			// Walks the array from its last entry to its first, so the stored list is reversed;
			// e.g. entries [a, b, c] are stored as [c, b, a].
			for (int i = list.length() - 1; i >= 0; i--) {
				values = list.getJSONObject(i);
				
				// Each entry must hold notId, date and text as strings; one missing key throws
				// JSONException and ends the loop.
				tempItem = new NotificationItem(
						values.getString("notId"),
						values.getString("date"),
						values.getString("text"));	
				
				notifications.add(tempItem);
			}

			// Reached only if every entry parsed, so a bad entry leaves the previous notifications
			// in CallStore unchanged.
			CallStore.setNotifications(notifications);

		} catch (JSONException e) {
			// The error dialog is posted to the UI thread, which lets this method be called from a
			// background task.
			runOnUiThread(() -> AppUtils.showMessageDialog(
					getString(R.string.notification_error_message),
							this));
		}
	}	

	
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// The billing helper gets first claim on the result; only results it reports as unhandled
		// are passed up to the superclass.
		if (billingHelper != null
				&& !billingHelper.handleActivityResult(
						requestCode, responseCode, intent)) {
			super.onActivityResult(requestCode, responseCode, intent);
		}
	}
	

	public void onBackPressed() {
		super.onBackPressed();
		// Plays the same exit animation as the toolbar's home button below.
		this.overridePendingTransition(R.anim.open_main, R.anim.close_next);
	}
	

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.account, menu);
		return true;
	}
	

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home :
				super.onBackPressed();
				this.overridePendingTransition(R.anim.open_main, R.anim.close_next);
				break;
			case R.id.action_info : {
				Intent obj_intent = new Intent(getApplicationContext(), InfoActivity.class);
				startActivity(obj_intent);
				// This activity finishes after the info or legal screen opens, so going back from
				// there does not return here.
				finish();
				break;
			}
			case R.id.action_legal : {
				Intent obj_intent = new Intent(getApplicationContext(), LegalActivity.class);
				startActivity(obj_intent);
				finish();
				break;
			}
			case R.id.action_about: {
				AppUtils.showVersionDialog(this);								
				break;
			}
			case R.id.action_logout: {

                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.setTitleText(" ");
                builder.setMessageText("\n" + getString(R.string.logout_message) + "\n");
                // A null listener means "no" only closes the dialog.
                builder.setNegativeButton(getString(R.string.no), null);
                builder.setPositiveButton(getString(R.string.yes), new LogoutClickListener(this));

                AlertDialog alert = builder.create();
                alert.show();
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.button_background);
				alert.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.button_background);
				alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
				alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
				alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
				alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
                
				break;
			}
			case R.id.action_update: {
			
				// update balance and historic log
				AppUtils.showProgress(getString(R.string.wait_info), this);
				// The progress indicator is shown first because refreshAccount only starts
				// background work.
				this.refreshAccount();
				
				break;
			}
		}

		// Every branch falls through to the superclass, and its return value is what the menu
		// receives.
		return super.onOptionsItemSelected(item);
	}
	

	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume; each pause removes the receiver created by the
		// most recent resume.
		unregisterReceiver(googlePlayReceiver);
	}
	

	protected void onRestart() {
		super.onRestart();
	    AppUtils.restartApp(this);
	}
	

	public void onResume() {
		super.onResume();
        IntentFilter filter = new IntentFilter("es.pellelix.icall.loadgoogleplay");
        // A new receiver is created on each resume, and it is bound to this activity instance.
        this.googlePlayReceiver = new AccountBillingReceiver(AccountFragment.this);
        this.registerReceiver(this.googlePlayReceiver, filter);
	}
	

	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}
}
