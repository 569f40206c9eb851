/*
 * Checks the contacts screen, contact profiles and favourites against a phone that holds four
 * contacts. Lists are read as a user would see them: the main looper is idled, the list is
 * measured and laid out 480 pixels wide, and the text of a given view is taken from each row the
 * list then holds. The contacts helper registers a number, opens the contacts from the dialer and
 * waits until the expected number of rows shows, because contacts load after the screen opens.
 * open and tap return whichever screen a click starts.
 */
package es.pellelix.icall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Before
	public void setUp() throws Exception {
		TestHost.phone();
		// The app's own contact is already on the phone, so the splash does not add it while contacts load.
		ContactsProvider.addContact("iCall", null, "900123456", Phone.TYPE_MOBILE);
		ContactsProvider.addContact("Zoe Ruiz", "Acme", "600111222", Phone.TYPE_MOBILE);
		ContactsProvider.addContact("Ana López", null, "911222333", Phone.TYPE_HOME);
		ContactsProvider.addContact("Bruno Díaz", null, "600999888", Phone.TYPE_WORK);
	}

	/** Lays the list out as the screen would, after letting the main looper run. */
	private static AbsListView layout(View view) {
		AbsListView list = (AbsListView) view;
		// Idling first runs the work the main looper still holds, so changes such as a typed
		// search are shown before the rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The list is exactly 480 pixels wide and at most 2000 high, so a handful of rows all get
		// laid out as children.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		return list;
	}

	/** The texts of view textId in the rows the list shows, in order. */
	private static List<String> rows(View view, int textId) {
		AbsListView list = layout(view);
		List<String> out = new ArrayList<>();
		// Only laid-out children are read, so rows below the 2000-pixel limit would be missed.
		for (int i = 0; i < list.getChildCount(); i++)
			out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		return out;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the screen it opens. */
	private static <T extends Activity> T open(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		return TestHost.next(from);
	}

	/** Taps the row at position and returns the screen it opens. */
	private static <T extends Activity> T tap(Activity from, AbsListView list, int position) {
		// The row must be laid out for getChildAt to find it, and position also serves as the item
		// id.
		layout(list).performItemClick(list.getChildAt(position), position, position);
		return TestHost.next(from);
	}

	/** Starts a registered user's app and opens the contacts from the dialer's bottom bar, once count contacts show. */
	private static ContactsActivity contacts(String number, int count) {
		TestHost.registered(number, "5.00");
		ContactsActivity contacts = open(TestHost.start(), R.id.bContacts);
		// The count includes the iCall contact added in setUp.
		TestHost.idleUntil(() -> rows(contacts.allContactsList, R.id.contactName).size() == count);
		return contacts;
	}

	@Test
	public void contactsAreSortedAndSearchedByNameAndNumber() {
		ContactsActivity act = contacts("0034600700001", 4);
		EditText search = (EditText) act.findViewById(R.id.searchContacts);
		// Names are sorted without regard to case, which puts the lower-case iCall between Bruno
		// and Zoe.
		assertEquals(Arrays.asList("Ana López", "Bruno Díaz", "iCall", "Zoe Ruiz"), rows(act.allContactsList, R.id.contactName));
		search.setText("ana");
		assertEquals(Arrays.asList("Ana López"), rows(act.allContactsList, R.id.contactName));
		search.setText("600");
		// 600111222 and 600999888 start with 600, while 900123456 and 911222333 do not.
		assertEquals(Arrays.asList("Bruno Díaz", "Zoe Ruiz"), rows(act.allContactsList, R.id.contactName));
		// The delete image empties the search and brings back all four rows.
		act.findViewById(R.id.imagexdelete).performClick();
		assertEquals(4, rows(act.allContactsList, R.id.contactName).size());
	}

	/** Each query word must start a different word of the name; accented words count; a contact shows once. */
	@Test
	public void searchMatchesEachWordToADifferentNameWordWithAccents() {
		ContactsProvider.addContact("Ana Antón", null, "611000000", Phone.TYPE_MOBILE, "611000001", Phone.TYPE_HOME);
		ContactsActivity act = contacts("0034600700002", 5);
		EditText search = (EditText) act.findViewById(R.id.searchContacts);
		search.setText("an a");
		// With "an a", Ana Antón matches because each word takes a different name word, but Ana
		// López does not, since López cannot take the second query word.
		assertEquals(Arrays.asList("Ana Antón"), rows(act.allContactsList, R.id.contactName));
		search.setText("lópez");
		assertEquals(Arrays.asList("Ana López"), rows(act.allContactsList, R.id.contactName));
		search.setText("6110");
		// Both numbers of Ana Antón start with 6110, yet she is listed only once.
		assertEquals(Arrays.asList("Ana Antón"), rows(act.allContactsList, R.id.contactName));
	}

	@Test
	public void profileShowsNumbersAndCompanyAndCallsATappedNumber() {
		ContactsActivity act = contacts("0034600700003", 4);
		// Row 3 of the sorted list is Zoe Ruiz.
		ContactProfileActivity profile = tap(act, act.allContactsList, 3);
		TestHost.idleUntil(() -> text(profile, R.id.profileCompanyContact).equals("Acme"));
		assertEquals("Zoe Ruiz", text(profile, R.id.profileNameContact));
		assertEquals(Arrays.asList("600111222"), rows(profile.callsGrid, R.id.numberPhone));
		assertEquals(Arrays.asList("Mobile"), rows(profile.callsGrid, R.id.typePhone));
		profile.callsGrid.performItemClick(profile.callsGrid.getChildAt(0), 0, 0);
		// Tapping the number places the call, which costs 0.05, so 5.00 becomes 4.95.
		TestHost.idleUntil(() -> new DatabaseHelper(profile).getOutgoingCallCount() == 1);
		assertEquals("4.95", TestHost.backend.balance("0034600700003"));
		// The called contact is listed in the contacts' "used" tab.
		ContactsActivity again = open(profile, R.id.bContacts);
		again.findViewById(R.id.bUsed).performClick();
		assertEquals(Arrays.asList("Zoe Ruiz"), rows(again.usedContactsList, R.id.contactName));
	}

	@Test
	public void starAddsAndRemovesAFavourite() {
		TestHost.registered("0034600700004", "5.00");
		FavoriteActivity favorites = open(TestHost.start(), R.id.bFavorite);
		assertEmpty(favorites);
		ContactsActivity act = open(favorites, R.id.bContacts);
		TestHost.idleUntil(() -> rows(act.allContactsList, R.id.contactName).size() == 4);
		ContactProfileActivity profile = tap(act, act.allContactsList, 3);
		profile.favoriteImage.performClick();
		// The star toggles the favourite, and its drawable shows the new state.
		assertEquals(R.drawable.favorito_on, shadowOf(profile.favoriteImage.getDrawable()).getCreatedFromResId());
		favorites = open(profile, R.id.bFavorite);
		assertEquals(Arrays.asList("Zoe Ruiz"), rows(favorites.favoritesList, R.id.contactNameFavorite));
		assertEquals(Arrays.asList("Acme"), rows(favorites.favoritesList, R.id.companyNameFavorite));
		// The favourite row leads to the same profile, where a second tap on the star removes the
		// favourite.
		profile = tap(favorites, favorites.favoritesList, 0);
		profile.favoriteImage.performClick();
		assertEquals(R.drawable.favorito_off, shadowOf(profile.favoriteImage.getDrawable()).getCreatedFromResId());
		assertEmpty(open(profile, R.id.bFavorite));
	}

	private static void assertEmpty(FavoriteActivity favorites) {
		// An empty favourites list shows no rows and, in their place, the empty message.
		assertEquals(0, rows(favorites.favoritesList, R.id.contactNameFavorite).size());
		TextView message = (TextView) favorites.findViewById(R.id.textViewMessage);
		assertTrue(message.isShown());
		assertEquals(favorites.getString(R.string.empty_message1), message.getText().toString());
	}
}
