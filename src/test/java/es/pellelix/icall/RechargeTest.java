/*
 * Checks the ways to add credit from the account screen: promo codes, which lock after five wrong
 * tries, and a one-time credit for a Facebook like, which is also offered by itself on the seventh
 * start. Each test opens the account of a number registered with 5.00 and waits until that balance
 * shows. The promo and Facebook dialogs are fragments tagged "dialog", and shown() waits for their
 * views to be built.
 */
package es.pellelix.icall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Before
	public void setUp() throws Exception {
		TestHost.storeApp(TestHost.phone());
	}

	@After
	public void signOut() {
		// Facebook sign-in is static state, so both the user and the active session are reset to
		// keep the next test from starting signed in.
		Session.signIn(null);
		Session.setActiveSession(null);
	}

	/** Opens the account screen of a registered number (balance 5.00) from the dialer's menu. */
	private static AccountFragment account(String number) {
		TestHost.registered(number, "5.00");
		MainActivity main = (MainActivity) TestHost.start();
		shadowOf(main).clickMenuItem(R.id.action_account);
		AccountFragment account = TestHost.next(main);
		TestHost.idleUntil(() -> balanceShows(account, "5.00"));
		return account;
	}

	private static boolean balanceShows(AccountFragment account, String balance) {
		return ((TextView) account.findViewById(R.id.saldoText)).getText().toString().contains(balance);
	}

	/** The view of the dialog fragment just opened on host, once built. */
	private static View shown(FragmentActivity host) {
		// Idling first lets the click's fragment transaction run, so the tagged fragment can be
		// found.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("dialog");
		TestHost.idleUntil(() -> dialog.getView() != null);
		return dialog.getView();
	}

	private static View open(AccountFragment account, int button) {
		account.findViewById(button).performClick();
		return shown(account);
	}

	/** Types a code, validates it and waits for the answer. */
	private static void redeem(View promo, String code, String answer) {
		((EditText) promo.findViewById(R.id.tPromoCode)).setText(code);
		promo.findViewById(R.id.bValidatePromo).performClick();
		TestHost.idleUntil(() -> answer.equals(TestHost.dialogText()));
	}

	@Test
	public void validPromoCodeRaisesTheBalance() {
		AccountFragment account = account("0034600009001");
		View promo = open(account, R.id.bPromoCode);
		redeem(promo, "PROMO1", account.getString(R.string.account_code_correct));
		// PROMO1 adds 1.00.
		assertEquals("6.00", TestHost.backend.balance("0034600009001"));
		TestHost.idleUntil(() -> balanceShows(account, "6.00"));
		// A correct code disables the field.
		assertFalse(promo.findViewById(R.id.tPromoCode).isEnabled());
		// Only the promo dialog and the answer are left: the wait dialog has closed.
		assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
		((DialogFragment) account.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
		// The same code a second time is reported as already used and adds nothing.
		redeem(open(account, R.id.bPromoCode), "PROMO1", account.getString(R.string.account_code_repeat));
		assertEquals("6.00", TestHost.backend.balance("0034600009001"));
	}

	@Test
	public void fiveWrongCodesBlockTriesForADay() {
		AccountFragment account = account("0034600009002");
		View promo = open(account, R.id.bPromoCode);
		for (int i = 1; i <= 5; i++) {
			// Each wrong try reports its count out of five; the third, for example, ends in "3/5".
			redeem(promo, "NOPE" + i, account.getString(R.string.account_code_incorrect) + i + "/5");
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(90));
		promo.findViewById(R.id.bValidatePromo).performClick();
		// A day's block less the 90 minutes waited leaves 22.5 hours, shown as 22h.
		assertEquals(account.getString(R.string.account_code_max_times) + "22h.", TestHost.dialogText());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23));
		// 23 more hours end the block, and BIENVENIDA adds 2.00, taking the balance from 5.00 to
		// 7.00.
		redeem(promo, "BIENVENIDA", account.getString(R.string.account_code_correct));
		assertEquals("7.00", TestHost.backend.balance("0034600009002"));
	}

	private static GraphUser user(String id, String name) {
		// Only the id and name are supplied.
		return new GraphUser() {
			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}
		};
	}

	/** Clicks the login button of the like dialog and waits until it shows name. */
	private static void login(View facebook, String name) {
		TestHost.idleUntil(() -> facebook.findViewById(R.id.login_button) != null);
		facebook.findViewById(R.id.login_button).performClick();
		// Waits for the dialog to show the signed-in name; an empty name means the user is signed
		// out.
		TestHost.idleUntil(() -> ((TextView) facebook.findViewById(R.id.facebookName)).getText().toString().equals(name));
	}

	@Test
	public void likeCheckCreditsOnceThenSaysUsed() {
		Session.signIn(user("fb-9003", "Ana"));
		AccountFragment account = account("0034600009003");
		View facebook = open(account, R.id.bFacebook);
		login(facebook, "Ana");
		facebook.findViewById(R.id.bCheckLike).performClick();
		// The message resource is HTML, so it is turned into plain text to match the dialog's
		// text.
		String thanks = Html.fromHtml(account.getString(R.string.facebook_like_message1)).toString();
		TestHost.idleUntil(() -> thanks.equals(TestHost.dialogText()));
		assertEquals("6.00", TestHost.backend.balance("0034600009003"));
		TestHost.idleUntil(() -> balanceShows(account, "6.00"));
		// After the credit, the check button is hidden.
		assertEquals(View.GONE, facebook.findViewById(R.id.bCheckLike).getVisibility());
		account.findViewById(R.id.bFacebook).performClick();
		// Once the like is credited, the Facebook button answers that the user has already liked.
		assertEquals(account.getString(R.string.user_has_liked), TestHost.dialogText());
		// The same Facebook account on another phone.
		Preferences.clearPreferences();
		Session.setActiveSession(null);
		AccountFragment other = account("0034600009004");
		facebook = open(other, R.id.bFacebook);
		login(facebook, "Ana");
		facebook.findViewById(R.id.bCheckLike).performClick();
		// The like belongs to Facebook id fb-9003, so the second number is told it was used and
		// stays at 5.00.
		TestHost.idleUntil(() -> other.getString(R.string.user_has_liked).equals(TestHost.dialogText()));
		assertEquals("5.00", TestHost.backend.balance("0034600009004"));
	}

	@Test
	public void seventhStartOffersTheLikeAndSigningOutHidesTheCheck() {
		Session.signIn(user("fb-9005", "Eva"));
		TestHost.registered("0034600009005", "5.00");
		// Six earlier starts make this start the seventh, which opens the like dialog over the
		// dialer and resets the count to 0.
		Preferences.setLoginTimes(6);
		View facebook = shown((MainActivity) TestHost.start());
		assertEquals(0, (int) Preferences.getLoginTimes());
		login(facebook, "Eva");
		assertEquals(View.VISIBLE, facebook.findViewById(R.id.bCheckLike).getVisibility());
		// Clicking the login button again while signed in signs out, which clears the name and
		// hides the check button.
		login(facebook, "");
		assertEquals(View.GONE, facebook.findViewById(R.id.bCheckLike).getVisibility());
	}
}
