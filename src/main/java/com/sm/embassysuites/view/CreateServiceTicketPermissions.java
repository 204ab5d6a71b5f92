/*
 * Relays the fine-location request of CreateServiceTicketStep1Activity. The request goes out with
 * code 1 through CreateServiceTicketPermissionRequest.proceed. onRequestPermissionsResult acts
 * only on that code: it calls fetchLocation when verifyPermissions accepts the grant results, and
 * onLocationPermissionNeverAskAgain when no rationale may be shown. In every other case it calls
 * onLocationPermissionDenied.
 */
package com.sm.embassysuites.view;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * The permission helper of CreateServiceTicketStep1Activity, written as @RuntimePermissions would
 * generate it: request code 1 asks for fine location, and its answer goes to fetchLocation,
 * onLocationPermissionDenied or onLocationPermissionNeverAskAgain.
 */
public final class CreateServiceTicketPermissions
{
	public static final int REQUEST_CODE = 1;

	public static final String[] PERMISSIONS = new String[] { "android.permission.ACCESS_FINE_LOCATION" };

	private CreateServiceTicketPermissions()
	{
	}

	public static void onRequestPermissionsResult(CreateServiceTicketStep1Activity target, int requestCode,
			int[] grantResults)
	{
		// Code 0 belongs to BaseActivityPermissions and any other code to other requests, so those
		// results leave this activity's location callbacks alone.
		if (requestCode != REQUEST_CODE)
		{
			return;
		}
		if (PermissionUtils.verifyPermissions(grantResults))
		{
			target.fetchLocation();
		}
		else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS))
		{
			// No rationale after a denial means the system will not ask again, so the activity
			// takes the never-ask path instead of the plain denial.
			target.onLocationPermissionNeverAskAgain();
		}
		else
		{
			target.onLocationPermissionDenied();
		}
	}

	public static final class CreateServiceTicketPermissionRequest implements PermissionRequest
	{
		private final CreateServiceTicketStep1Activity target;

		public CreateServiceTicketPermissionRequest(CreateServiceTicketStep1Activity target, Object[] args)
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
			// Cancelling ahead of the system dialog is handled exactly like a denial in it.
			target.onLocationPermissionDenied();
		}
	}
}
