/*
 * Relays BaseActivity's runtime request for storage and phone-state access. The activity starts it
 * through BaseActivityPermissionRequest.proceed with request code 0. When that code comes back to
 * onRequestPermissionsResult, it calls registerReceivers if verifyPermissions accepts the grant
 * results. It calls onStoragePermissionNeverAskAgain if no rationale may be shown for the
 * permissions, and onStoragePermissionDenied otherwise.
 */
package com.sm.embassysuites.view;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * The permission helper of BaseActivity, written as @RuntimePermissions would generate it: request
 * code 0 asks for storage and phone state, and its answer goes to registerReceivers,
 * onStoragePermissionDenied or onStoragePermissionNeverAskAgain.
 */
public final class BaseActivityPermissions
{
	public static final int REQUEST_CODE = 0;

	public static final String[] PERMISSIONS = new String[] {
			"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE" };

	private BaseActivityPermissions()
	{
	}

	public static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults)
	{
		// Results for any other request code are ignored, so another request's answer cannot
		// trigger these callbacks.
		if (requestCode != REQUEST_CODE)
		{
			return;
		}
		if (PermissionUtils.verifyPermissions(grantResults))
		{
			target.registerReceivers();
		}
		else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS))
		{
			// A denial with no rationale to show is treated as the user having chosen not to be
			// asked again.
			target.onStoragePermissionNeverAskAgain();
		}
		else
		{
			target.onStoragePermissionDenied();
		}
	}

	public static final class BaseActivityPermissionRequest implements PermissionRequest
	{
		private final BaseActivity target;

		public BaseActivityPermissionRequest(BaseActivity target, Object[] args)
		{
			this.target = target;
		}

		@Override
		public void proceed()
		{
			ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
		}

		@Override
		public void cancel()
		{
			// Declining before the system dialog opens leads to the same callback as a denial in
			// the dialog.
			target.onStoragePermissionDenied();
		}
	}
}
