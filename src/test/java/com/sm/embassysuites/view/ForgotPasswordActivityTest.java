/*
 * Drives the forgot-password screen by typing into its e-mail field and clicking submit, then
 * checks either the dialog shown or the error set on the field.
 */
package com.sm.embassysuites.view;

import static com.sm.embassysuites.AppTestSupport.dialogMessage;
import static com.sm.embassysuites.AppTestSupport.freshApp;
import static com.sm.embassysuites.AppTestSupport.grantStorage;
import static com.sm.embassysuites.AppTestSupport.tapDialogButton;
import static com.sm.embassysuites.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import com.sm.embassysuites.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest
{
	/**
	 * Rebuilt in setUp before every test, so text typed in one test never carries over.
	 */
	private ForgotPasswordActivity screen;

	@Before
	public void setUp() throws Exception
	{
		freshApp();
		grantStorage();
		screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
	}

	private void submit(String email)
	{
		// The text is set before the click, so the click handler reads the value just typed.
		screen.emailField.setText(email);
		screen.submitButton.performClick();
	}

	@Test
	public void aKnownEmailShowsItsPassword() throws Exception
	{
		submit("bob@hotel.example");

		// The expected message is the lbl_get_pwd text followed directly by the password, with no
		// separator.
		waitForDialog(screen.getString(R.string.lbl_get_pwd) + "bob123");

		// a second look-up on the same screen shows its own answer only
		tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		submit("alice@hotel.example");
		waitForDialog("alice123");
		// The whole message is compared, so a dialog still holding bob's answer fails here.
		assertEquals(screen.getString(R.string.lbl_get_pwd) + "alice123", dialogMessage());
	}

	@Test
	public void anUnknownEmailShowsTheServersMessage() throws Exception
	{
		submit("nobody@hotel.example");

		waitForDialog("No user is registered with this e-mail.");
	}

	@Test
	public void emptyAndMalformedEmailsGiveTheirMessages()
	{
		submit("");
		// getError returns a CharSequence that may be null, so String.valueOf turns it into text
		// comparable with the resource string.
		assertEquals(screen.getString(R.string.val_username), String.valueOf(screen.emailField.getError()));

		submit("not-an-email");
		assertEquals(screen.getString(R.string.val_valid_email), String.valueOf(screen.emailField.getError()));
		// No dialog after an invalid address, so checking stops before any look-up.
		assertNull(dialogMessage());
	}
}
