/*
 * Signs in through the login screen's fields and button and checks what it leaves behind: the next
 * activity started and the Id, SuccessLogin and Remember values in AppSetting shared preferences.
 * A second LoginActivity built in the same test shows how those stored values shape the next
 * start. A stored successful login skips straight to HomeActivity, and a remembered login refills
 * the fields.
 */
package com.sm.embassysuites.view;

import static com.sm.embassysuites.AppTestSupport.freshApp;
import static com.sm.embassysuites.AppTestSupport.grantStorage;
import static com.sm.embassysuites.AppTestSupport.waitFor;
import static com.sm.embassysuites.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sm.embassysuites.R;
import com.torvivel.framework.util.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest
{
	private Application app;

	@Before
	public void setUp() throws Exception
	{
		app = freshApp();
		grantStorage();
	}

	/**
	 * Focus is put on the user-name field before typing, as it would be after a user taps it;
	 * untouched instead keeps whatever focus the window gave.
	 */
	private LoginActivity signIn(String email, String password, boolean remember)
	{
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(login).setCurrentFocus(login.userNameInput);
		login.userNameInput.setText(email);
		login.passwordInput.setText(password);
		login.rememberMeCheckBox.setChecked(remember);
		login.signInButton.performClick();
		return login;
	}

	/** The login screen as it opens on a phone used by touch, nothing touched: the focus is what the window gave. */
	private LoginActivity untouched()
	{
		// Touch mode changes which view, if any, the window gives focus to, so these tests see the
		// focus a touch phone would.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(login).setCurrentFocus(login.getWindow().getDecorView().findFocus());
		return login;
	}

	@Test
	public void theRightPasswordStoresTheSessionAndOpensHome() throws Exception
	{
		LoginActivity login = signIn("alice@hotel.example", "alice123", true);

		waitFor(login::isFinishing);
		assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// alice's user id is stored under "Id" as the string "1".
		assertEquals("1", AppSetting.getStringSharedPref(app, "Id", ""));
		assertTrue(AppSetting.getBooleanSharedPref(app, "SuccessLogin", false));
		assertTrue(AppSetting.getBooleanSharedPref(app, "Remember", false));

		// next start: a signed-in user goes straight to HomeActivity
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Finishing right after setup, with no click, because SuccessLogin is still true from the
		// first sign-in.
		assertTrue(again.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rememberMeRefillsTheFieldsNextTime() throws Exception
	{
		LoginActivity login = signIn("alice@hotel.example", "alice123", true);
		waitFor(login::isFinishing);
		// Clearing SuccessLogin keeps the next login screen open instead of going to home, while
		// the remembered values stay.
		AppSetting.setBooleanSharedPref(app, "SuccessLogin", false);

		LoginActivity again = untouched();
		assertEquals("alice@hotel.example", again.userNameInput.getText().toString());
		assertEquals("alice123", again.passwordInput.getText().toString());
		assertTrue(again.rememberMeCheckBox.isChecked());
		// The version name is shown in its own view; "1.0" is expected here.
		assertTrue(again.versionNameView.getText().toString().equals("1.0"));

		// signing in with the refilled fields, none touched, opens home
		again.signInButton.performClick();
		// Sign-in must succeed with the refilled fields and the window's own focus, with no field
		// focused by the test.
		waitFor(again::isFinishing);
		assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutRememberMeTheFieldsStayEmpty() throws Exception
	{
		LoginActivity login = signIn("alice@hotel.example", "alice123", false);
		waitFor(login::isFinishing);
		AppSetting.setBooleanSharedPref(app, "SuccessLogin", false);

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("", again.userNameInput.getText().toString());
		assertFalse(again.rememberMeCheckBox.isChecked());
	}

	@Test
	public void aWrongPasswordShowsTheServersRefusal() throws Exception
	{
		LoginActivity login = signIn("alice@hotel.example", "wrong", false);

		// The backend's refusal text is shown as is; the screen stays open and no login is stored.
		waitForDialog("Invalid e-mail or password.");
		assertFalse(login.isFinishing());
		// The default passed is false, so this shows only that nothing set the flag to true.
		assertFalse(AppSetting.getBooleanSharedPref(app, "SuccessLogin", false));
	}

	@Test
	public void emptyFieldsGiveTheirMessages()
	{
		LoginActivity login = untouched();
		login.signInButton.performClick();

		// One click on empty fields sets an error on both of them, not just on the first.
		assertEquals(login.getString(R.string.val_username), String.valueOf(login.userNameInput.getError()));
		assertEquals(login.getString(R.string.val_password), String.valueOf(login.passwordInput.getError()));
		Intent next = shadowOf(login).getNextStartedActivity();
		// No activity is started when validation fails.
		assertNull(next);
	}
}
