/*
 * Drives the splash screen's storage permission flow by feeding results straight into
 * onRequestPermissionsResult. On a grant it checks that the media folders exist and that
 * LoginActivity opens once the screen finishes. On a denial it checks which dialog appears and
 * what its positive button does: a new permission request or the app details settings.
 * MEDIA_DIRECTORY_PATH is cleared before each launch, so a grant has to set it again.
 */
package com.sm.embassysuites.view;

import static com.sm.embassysuites.AppTestSupport.dialogMessage;
import static com.sm.embassysuites.AppTestSupport.freshApp;
import static com.sm.embassysuites.AppTestSupport.grantStorage;
import static com.sm.embassysuites.AppTestSupport.tapDialogButton;
import static com.sm.embassysuites.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.sm.embassysuites.R;
import com.sm.embassysuites.core.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
	/**
	 * Two results each, one per permission in the pair passed back to onRequestPermissionsResult.
	 */
	private static final int[] GRANTED = { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED };
	private static final int[] DENIED = { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED };

	/**
	 * Kept so a test can pause and resume the same activity after setup.
	 */
	private ActivityController<SplashActivity> controller;
	private SplashActivity splash;

	@Before
	public void launch() throws Exception
	{
		freshApp();
		// Static field; cleared so a path left by an earlier test cannot make the folder checks
		// pass.
		Constant.MEDIA_DIRECTORY_PATH = null;
		controller = Robolectric.buildActivity(SplashActivity.class).setup();
		splash = controller.get();
	}

	@Test
	public void grantedPermissionsSetUpTheAppAndOpenLoginAfterTheDelay() throws Exception
	{
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		assertEquals(BaseActivityPermissions.REQUEST_CODE, request.requestCode);

		grantStorage();
		// Passes back the code and permissions of the screen's own request, with every result
		// granted.
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, GRANTED);

		// The grant sets MEDIA_DIRECTORY_PATH and creates the Video and Image folders under it.
		assertTrue(new File(Constant.MEDIA_DIRECTORY_PATH, "Video").isDirectory());
		assertTrue(new File(Constant.MEDIA_DIRECTORY_PATH, "Image").isDirectory());
		waitFor(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aSplashPausedTwiceWithThePermissionsHeldKeepsRunning() throws Exception
	{
		grantStorage();
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, GRANTED);

		// Two pause and resume cycles after the grant must not stop the move to login.
		controller.pause().resume().pause().resume();

		waitFor(() -> splash.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deniedPermissionsShowTheDialogWhoseOkAsksAgain()
	{
		// With the rationale flag true, a denial shows the storage_permission_denied dialog.
		for (String permission : BaseActivityPermissions.PERMISSIONS)
			shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
		splash.onRequestPermissionsResult(0, BaseActivityPermissions.PERMISSIONS, DENIED);

		assertEquals(splash.getString(R.string.storage_permission_denied), dialogMessage());
		// The first request is kept so the check below can tell a new request object from the old
		// one.
		ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		// asked again: the rationale goes ahead with a new request
		ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
		assertNotSame(first, again);
		assertEquals(BaseActivityPermissions.REQUEST_CODE, again.requestCode);
	}

	@Test
	public void neverAskAgainOffersTheAppSettings()
	{
		// A false rationale flag on a denied permission is the never-ask-again case.
		for (String permission : BaseActivityPermissions.PERMISSIONS)
			shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
		splash.onRequestPermissionsResult(0, BaseActivityPermissions.PERMISSIONS, DENIED);

		assertEquals(splash.getString(R.string.permission_never_ask_msg), dialogMessage());
		// Cleared so the only started intent checked is the one the dialog button sends.
		shadowOf(splash).clearNextStartedActivities();
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		Intent settings = shadowOf(splash).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The data URI names this app's package, so the settings page opened is this app's own.
		assertEquals("package:com.sm.embassysuites", settings.getDataString());
		// The flag is already set at the tap, before any return from settings.
		assertTrue(splash.returnedFromSettings);
	}
}
