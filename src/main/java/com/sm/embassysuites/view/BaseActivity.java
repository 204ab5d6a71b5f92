/*
 * Base screen that listens for two broadcasts once storage and phone-state permissions are
 * granted: a ticket message on the action "com.sm.hotels" and network connectivity changes, the
 * latter starting UploadService when a connection comes up. onResume runs the permission check,
 * registerReceivers records the registration in receiversRegistered, and onPause unregisters both
 * receivers and stops the upload service. Permission results go through BaseActivityPermissions to
 * the annotated callbacks. A denial loops back to the check through a dialog, while a
 * never-ask-again answer sends the user to the app settings screen and sets returnedFromSettings
 * so SplashActivity checks again on return.
 */
package com.sm.embassysuites.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.sm.embassysuites.R;
import com.sm.embassysuites.core.CommonUtils;
import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.core.UploadService;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.view.ActivityHelper;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class BaseActivity extends Activity {
	
	/**
	 * Screen the permission dialogs are shown on; set by each checkStoragePermissions call, so it
	 * is null until the first one.
	 */
	public Activity currentActivity;
	

	/**
	 * Set when the user is sent to the app settings screen; SplashActivity runs the permission
	 * check on resume only while this is set, and clears it.
	 */
	public boolean returnedFromSettings = false;
	/** Set while ticketReceiver and networkReceiver are registered, so onPause unregisters only those. */
	public boolean receiversRegistered = false;

	/**
	 * Non-null only after this activity itself started UploadService, so onPause stops only a
	 * service started from here.
	 */
	public  Intent uploadIntent;

	// Broadcast Receiver for ticket insertion
	public BroadcastReceiver ticketReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// For a receiver registered by an activity the context passed in is that activity, so
			// a HomeActivity refreshes its maintenance data before the message dialog appears.
			if(context instanceof HomeActivity){
				((HomeActivity)context).callMaintenanceWS();
			}
			ActivityHelper.showDialog(context, intent.getStringExtra("TICKET_INSERTED_MESSAGE"), getString(R.string.app_name), getString(R.string.dialog_btn_ok));
		}
	};

	public IntentFilter connectivityFilter = new IntentFilter();

	public BroadcastReceiver networkReceiver = new BroadcastReceiver() {


		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle extras = intent.getExtras();
			// The connectivity broadcast carries the network state under the "networkInfo" key.
			NetworkInfo info = (NetworkInfo) extras.getParcelable("networkInfo");
				

			if (info.getState() == NetworkInfo.State.CONNECTED) {
					// CONNECTIVITY_ACTION is a sticky broadcast, so this also runs right after
					// registration when the device is already online.
					callUploadService();

				} else {
					CustomLogHandler.printDebuglog("","========Internet is not connected=====");
				}
		}
	};

	@Override
	public void onPause() {
		
		// Receivers are registered only once both permissions are held, and SplashActivity does not
		// register them again on every resume, so only registered receivers are unregistered;
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		if(receiversRegistered && (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED    
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)){
			receiversRegistered = false;
			unregisterReceiver(ticketReceiver);
			unregisterReceiver(networkReceiver);

			if(uploadIntent!=null){
				stopService(uploadIntent);
			}
		}

		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		BaseActivityPermissions.onRequestPermissionsResult(this,requestCode, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();

		// On the splash screen the check is repeated only after a return from settings. Every
		// other screen checks on each resume, which registers the receivers again after onPause
		// removed them.
		if (currentActivity instanceof SplashActivity){
			if(returnedFromSettings) {
				returnedFromSettings = false;
				checkStoragePermissions(BaseActivity.this);
			}
		} else {
			checkStoragePermissions(BaseActivity.this);
		}
	}
	
	@NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
	public void registerReceivers() {
		
		registerReceiver(ticketReceiver, new IntentFilter("com.sm.hotels"));
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, connectivityFilter);
		receiversRegistered = true;
		// SplashActivity moves on to login only from here, that is only once both permissions are
		// held and the receivers are in place.
		if (currentActivity instanceof SplashActivity){
			((SplashActivity)currentActivity).navigateToLoginDelayed();
		}
	}

	@OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
	public void showStorageRationale(final PermissionRequest request) {
		// No rationale is shown; the request goes straight on to the system permission dialog.
		request.proceed();
	}

	@OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
	public void onStoragePermissionDenied() {
		// The OK button runs checkStoragePermissions again, so the user is asked until the
		// permissions are granted or permanently refused.
		showDialog(currentActivity,currentActivity.getString(R.string.storage_permission_denied),currentActivity.getString(R.string.dialog_btn_ok),Constant.ON_DENIED,null);
	}

	@OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE})
	public void onStoragePermissionNeverAskAgain() {
		showDialog(currentActivity,currentActivity.getString(R.string.permission_never_ask_msg),currentActivity.getString(R.string.btn_go_to_settings),Constant.ON_NEVER_ASK,null);
	}

	public void checkStoragePermissions(Activity activity) {

		currentActivity = activity;

		// There are three outcomes. If the permissions are already granted, the receivers register
		// at once. After an earlier denial the request goes through the rationale, which proceeds
		// to ask. Otherwise the system dialog is shown and the answer arrives in
		// onRequestPermissionsResult.
		if (PermissionUtils.hasSelfPermissions(this, BaseActivityPermissions.PERMISSIONS)) {
			registerReceivers();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(this, BaseActivityPermissions.PERMISSIONS)) {
			PermissionRequest request = new BaseActivityPermissions.BaseActivityPermissionRequest(this,null);
			showStorageRationale(request);
		} else {
			ActivityCompat.requestPermissions(this,BaseActivityPermissions.PERMISSIONS, BaseActivityPermissions.REQUEST_CODE);
		}
	}

	public void showDialog(Activity activity, String message, String positiveBtnText, final int requestCode, final PermissionRequest request){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setTitle(getResources().getString(R.string.app_name));
		// Not cancelable, so the dialog can only be left through its one button, which runs the
		// chosen action.
		builder.setCancelable(false);
		builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				// requestCode here is a Constant action value, not a permission request code; a
				// value matching no branch still closes the dialog, as AlertDialog buttons do by
				// default.
				if(requestCode == Constant.ON_NEVER_ASK){
					returnedFromSettings = true;
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
					startActivity(intent);
				} else if (requestCode == Constant.DISMISS){
					dialog.dismiss();
				} else if (requestCode == Constant.ON_DENIED){
					checkStoragePermissions(BaseActivity.this);
				} 
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}


	public void callUploadService(){

		// Started at most once: when the service is already running, uploadIntent keeps its
		// earlier value, which may be null.
		if (!CommonUtils.isMyServiceRunning(getApplicationContext(),UploadService.class)) {
			uploadIntent = new Intent(this, UploadService.class);
			startService(uploadIntent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
