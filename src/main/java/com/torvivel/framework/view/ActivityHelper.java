package com.torvivel.framework.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.http.HttpConnection;
import com.torvivel.framework.io.FileIO;
import com.torvivel.framework.log.CustomLogHandler;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * ActivityHelper class provide helper function for activity
 */
public class ActivityHelper {

	public static final String TAG = "ActivityHelper";

	/**
	 * Progress Dialog to show background task progress
	 */
	public static ProgressDialog m_progressDialog;

	/**
	 * Array of Offline Setting Screen Activity  
	 */
	public static final String[] SETTING_ACTIVITY_LIST = {
			"android.settings.ACCESSIBILITY_SETTINGS",
			"android.settings.ADD_ACCOUNT_SETTINGS",
			"android.settings.AIRPLANE_MODE_SETTINGS",
			"android.settings.APN_SETTINGS",
			"android.settings.APPLICATION_DETAILS_SETTINGS",
			"android.settings.APPLICATION_DEVELOPMENT_SETTINGS",
			"android.settings.APPLICATION_SETTINGS",
			"android.settings.BLUETOOTH_SETTINGS",
			"android.settings.DATA_ROAMING_SETTINGS",
			"android.settings.DATE_SETTINGS",
			"android.settings.DEVICE_INFO_SETTINGS",
			"android.settings.DISPLAY_SETTINGS",
			"android.settings.INPUT_METHOD_SETTINGS",
			"android.settings.INPUT_METHOD_SUBTYPE_SETTINGS",
			"android.settings.INTERNAL_STORAGE_SETTINGS",
			"android.settings.LOCALE_SETTINGS",
			"android.settings.LOCATION_SOURCE_SETTINGS",
			"android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS",
			"android.settings.MANAGE_APPLICATIONS_SETTINGS",
			"android.settings.MEMORY_CARD_SETTINGS",
			"android.settings.NETWORK_OPERATOR_SETTINGS",
			"android.settings.NFC_SETTINGS",
			"android.settings.NFCSHARING_SETTINGS",
			"android.settings.PRIVACY_SETTINGS",
			"android.settings.QUICK_LAUNCH_SETTINGS",
			"android.search.action.SEARCH_SETTINGS",
			"android.settings.SECURITY_SETTINGS", "android.settings.SETTINGS",
			"android.settings.SOUND_SETTINGS", "android.settings.SYNC_SETTINGS",
			"android.settings.USER_DICTIONARY_SETTINGS",
			"android.settings.WIFI_IP_SETTINGS",
			"android.settings.WIFI_SETTINGS",
			"android.settings.WIRELESS_SETTINGS" };

	/**
	 * Apply rotation effect on view
	 * @param p_context :Current context
	 * @param p_duration :Time duration value
	 * @param p_start :Starting degress value
	 * @param p_end :Ending degress value
	 * @param p_view :View object to apply rotation effect
	 * @param p_intent :Target intent to open once rotation end
	 * @throws CustomException :return CustomException if exception is there
	 */
	public static void applyRotation(final Context p_context, View p_view,
			final Intent p_intent, int p_duration, float p_start, float p_end)
			throws CustomException {
		// The pivot is the view's centre, so a 200 x 100 view rotates about (100, 50). Before
		// layout both sizes are 0 and the pivot falls on the top-left corner.
		try {
			// center the view
			final float centerX = p_view.getWidth() / 2.0f;
			final float centerY = p_view.getHeight() / 2.0f;
			// Create a new 3D rotation with the supplied parameter
			// The animation listener is used to trigger the next animation
			final FlipAnimation rotation = new FlipAnimation(p_start, p_end,
					centerX, centerY);
			rotation.setDuration(p_duration);
			// Keeps the view at the end angle after the animation finishes, so it does not snap
			// back while the next activity is opening.
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					// The caller's intent is changed here. The system transition is turned off so
					// the flip is the only visible transition, and the activity starts only once
					// the rotation has finished.
					p_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					p_context.startActivity(p_intent);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});
			// Starting the animation makes the framework call FlipAnimation.initialize, which
			// creates the camera that applyTransformation needs.
			p_view.startAnimation(rotation);
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
					TAG
							+ " Error in applyRotation(final Context p_context,"
							+ "int p_duration, float p_start, float p_end,View p_view,"
							+ "final Intent p_intent) function", e);
		}
	}

	/**
	 * Dismiss Progress Dialog from activity
	 * @throws CustomException :return CustomException if exception is there
	 */
	public static void dismissProgressDialog() throws CustomException {
		// A dialog that exists but is no longer showing is not dismissed again. A second call
		// finds null and does nothing.
		try {
			if (m_progressDialog != null) {
				if (m_progressDialog.isShowing()) {
					m_progressDialog.dismiss();
				}
			}
			// The field is cleared in every case, so it never keeps pointing at a dialog that has
			// already been dismissed.
			m_progressDialog = null;
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in dismissProgressDialog() function", e);
		}
	}

	/**
	 * Read image data from raw folder and return as bitmap
	 * @param p_context :Current context
	 * @param p_fileRawId :R style raw file reference
	 * @return :return bitmap object
	 * @throws CustomException :return CustomException if exception is there
	 */
	public static Bitmap getImageBitmapFromRawFolder(Context p_context,
			int p_fileRawId) throws CustomException {
		// BitmapFactory.decodeStream returns null for data it cannot decode, and that null is
		// passed back to the caller unchanged.
		Bitmap bitmap = null;
		InputStream fstream = null;
		try {
			fstream = p_context.getResources().openRawResource(p_fileRawId);
			bitmap = BitmapFactory.decodeStream(fstream);
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in getImageBitmapFromRawFolder() function", e);
		} finally {
			// The stream is closed on every path. If close fails, its CustomException is thrown
			// from finally and replaces any exception raised while decoding.
			if (fstream != null) {
				try {
					fstream.close();
				} catch (Throwable e) {
					CustomLogHandler.printErrorlog(e);
					throw new CustomException(TAG
							+ " Error in getImageBitmapFromRawFolder() function"
							+ e.getMessage(), 0, e);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Read file data from raw folder and return as stream
	 * @param p_context :Current context 
	 * @param p_fileRawId :R style raw file reference
	 * @return :return stream object
	 */
	public static InputStream getStreamFromRawFolder(Context p_context,
			int p_fileRawId) {
		// The caller owns the returned stream and must close it.
		return p_context.getResources().openRawResource(p_fileRawId);
	}

	/**
	 * Read text data from raw folder <br>
	 * We can use this function to read json/xml file data
	 * @param p_context :Current context
	 * @param p_fileRawId :R style raw file reference
	 * @return :Return raw file data
	 * @throws CustomException :return CustomException if exception is there
	 */
	public static String getTextDataFromRawFolder(Context p_context,
			int p_fileRawId) throws CustomException {
		String strData = null;
		InputStream stream = null;
		// A missing resource id raises the resources' own runtime exception here, not a
		// CustomException.
		stream = p_context.getResources().openRawResource(p_fileRawId);
		strData = FileIO.convertStreamToString(stream);
		return strData;
	}

	/**
	 * Check facebook application install or not on this device
	 * @param p_context : Current context 
	 * @return :return true if installed otherwise false
	 */
	@SneakyThrows
	public static boolean isFacebookAppInstalled(Context p_context) {
		// The check lists every target for a text/plain ACTION_SEND and looks for an activity
		// class name that contains "facebook". The match is case-sensitive, and the result is
		// false when there are no targets. @SneakyThrows lets the CustomException escape without a
		// throws clause.
		boolean returnVal = false;
		try {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			List<ResolveInfo> resInfo = p_context.getApplicationContext()
					.getPackageManager()
					.queryIntentActivities(sharingIntent, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					if (info.activityInfo.name.contains("facebook")) {
						returnVal = true;
						break;
					}
				}
			}
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in shareViaFacebook() " + " function"
					+ e.getMessage(), 0, e);
		}
		return returnVal;
	}

	/**
	 * Check google mail application install or not on this device
	 * @param p_context : Current context 
	 * @return :return true if installed otherwise false
	 */
	@SneakyThrows
	public static boolean isGmailAppInstalled(Context p_context) {
		// This uses the same ACTION_SEND_MULTIPLE and text/html query as shareViaGmail, so the
		// answer agrees with what shareViaGmail will find. It matches "Gmail" case-sensitively.
		boolean returnVal = false;
		try {
			Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND_MULTIPLE);
			emailIntent.setType("text/html");
			List<ResolveInfo> resInfo = p_context.getPackageManager()
					.queryIntentActivities(emailIntent, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					if (info.activityInfo.name.contains("Gmail")) {
						returnVal = true;
						break;
					}
				}
			}
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in shareViaGmail() "
					+ " function" + e.getMessage(), 0, e);
		}
		return returnVal;
	}

	/**
	 * Check twitter application install or not on this device
	 * @param p_context : Current context 
	 * @return :return true if installed otherwise false
	 */
	@SneakyThrows
	public static boolean isTwitterAppInstalled(Context p_context) {
		// Only the exact class name that shareViaTwitter looks for counts, so other activities
		// from the same package do not match.
		boolean returnVal = false;
		try {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			List<ResolveInfo> resInfo = p_context.getPackageManager()
					.queryIntentActivities(sharingIntent, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					if (info.activityInfo.name.equals("com.twitter.android.PostActivity")) {
						returnVal = true;
						break;
					}
				}
			}
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in shareViaTwitter() " + " function"
					+ e.getMessage(), 0, e);
		}
		return returnVal;
	}

	/**
	 * Open internal application page and do task<br>
	 * Example:<br>
	 * <ul>
	 * Open dialer with contact number
	 * String action = Intent.ACTION_DIAL;<br>
	 * String uri = "tel:" + "123456";<br>
	 * <li>Open browser with any web page url
	 * <li>Open email activity with information
	 * <li>Open sms activity with information
	 * @param p_context :Current context
	 * @param p_action :Intent action
	 * @param p_uri : URI
	 * @throws CustomException :return CustomException if exception is there 
	 */
	public static void openInternalIntent(Context p_context,
			String p_action, Uri p_uri) throws CustomException {
		// A null action or null URI makes this call do nothing, without any error. A URI that
		// contains "sms:" anywhere is launched only on devices with telephony. On other devices it
		// is skipped and nothing is thrown.
		if (p_action != null && p_uri != null) {
			try {
				Intent intent = new Intent(p_action, p_uri);
				if(p_uri.toString().contains("sms:")) {
					PackageManager pm = p_context.getPackageManager();
					if(pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
						p_context.startActivity(intent);
					}
				}else{
					p_context.startActivity(intent);
				}
				
			} catch (Throwable e) {
				CustomLogHandler.printErrorlog(e);
				throw new CustomException(TAG
						+ " Error in openInternalIntent"
						+ "(Context p_context, String p_action, Uri p_uri)" + " function" + e.getMessage(), 0, e);
			}
		}
	}

	/**
	 * Open setting screen for your mobile<br>:
	 * <b>Mobile Setting Type:</b><br>
	 * <li>ACCESSIBILITY_SETTINGS<br>:
	 * <li>ADD_ACCOUNT_SETTINGS<br>:
	 * <li>AIRPLANE_MODE_SETTINGS<br>:
	 * <li>APN_SETTINGS <br>:
	 * <li>APPLICATION_DETAILS_SETTINGS <br>:
	 * <li>APPLICATION_DEVELOPMENT_SETTINGS <br>:
	 * <li>APPLICATION_SETTINGS <br>
	 * <li>BLUETOOTH_SETTINGS<br>:
	 * <li>DATA_ROAMING_SETTINGS<br>:
	 * <li>DATE_SETTINGS<br>:
	 * <li>DEVICE_INFO_SETTINGS<br>:
	 * <li>DISPLAY_SETTINGS<br>:
	 * <li>INPUT_METHOD_SETTINGS<br>:
	 * <li>INPUT_METHOD_SUBTYPE_SETTINGS<br>:
	 * <li>INTERNAL_STORAGE_SETTINGS<br>:
	 * <li>LOCALE_SETTINGS<br>:
	 * <li>LOCATION_SOURCE_SETTINGS<br>:
	 * <li>MANAGE_ALL_APPLICATIONS_SETTINGS<br>:
	 * <li>MANAGE_APPLICATIONS_SETTINGS<br>
	 * <li>MEMORY_CARD_SETTINGS<br>
	 * <li>NETWORK_OPERATOR_SETTINGS<br>
	 * <li>NFC_SETTINGS<br>:
	 * <li>NFCSHARING_SETTINGS<br>:
	 * <li>PRIVACY_SETTINGS<br>:
	 * <li>QUICK_LAUNCH_SETTINGS<br>:
	 * <li>SEARCH_SETTINGS<br>:
	 * <li>SECURITY_SETTINGS<br>:
	 * <li>SETTINGS<br>:
	 * <li>SOUND_SETTINGS<br>:
	 * <li>SYNC_SETTINGS<br>:
	 * <li>USER_DICTIONARY_SETTINGS<br>:
	 * <li>WIFI_IP_SETTINGS<br>:
	 * <li>WIFI_SETTINGS <br>:
	 * <li>WIRELESS_SETTINGS<br>
	 * @param p_context :Current Context
	 * @param p_action :Mobile Setting Screen Type
	 * @throws CustomException :return CustomException if exception is there
	 */
	public static void openSettingScreen(Context p_context, int p_action)
			throws CustomException {
		try {
			Intent intent = null;
			// p_action is an index into SETTING_ACTIVITY_LIST, so reordering that array changes
			// what each index opens; for example, 4 is APPLICATION_DETAILS_SETTINGS. An index at
			// or past the end does nothing. A negative index fails on the array access and is
			// wrapped by the Throwable catch below.
			if (p_action < SETTING_ACTIVITY_LIST.length) {
				if (SETTING_ACTIVITY_LIST[p_action]
						.equalsIgnoreCase("android.settings.APPLICATION_DETAILS_SETTINGS")) {
					// The application-details screen needs a package: URI naming the app to show,
					// and this one names the calling app.
					String uri = "package:"
							+ p_context.getPackageName();
					intent = new Intent(
							SETTING_ACTIVITY_LIST[p_action],
							Uri.parse(uri));
				} else {
					intent = new Intent(SETTING_ACTIVITY_LIST[p_action]);
				}
				p_context.startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			// A missing settings screen gets AppConstant.ACTIVITY_NOT_FOUND_MSG and code 2, the
			// same code used below for no network and a missing app. Every other failure is
			// wrapped with the TAG message.
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
					AppConstant.ACTIVITY_NOT_FOUND_MSG,
					2, e);
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in openActivity(Context p_context, int p_action)"
					+ " function", e);
		}
	}

	/**
	 * Set font on TextView
	 * @param p_context :Current context
	 * @param p_txtView :TextView reference
	 * @param p_fontName :Font name to set on TextView
	 */
	@SneakyThrows
	public static void setFont(Context p_context, TextView p_txtView,
			String p_fontName) {
		if (p_fontName != null) {
			try {
				// The typeface is loaded once and cached in AppConstant.m_typeFace. After that,
				// p_fontName is ignored, and every TextView gets the first font loaded until
				// setTypeFace is called again. A null font name leaves the view unchanged.
				if (AppConstant.m_typeFace == null) {
					ActivityHelper.setTypeFace(p_context, p_fontName);
				}
				p_txtView.setTypeface(AppConstant.m_typeFace);
			} catch (CustomException e) {
				// A CustomException from setTypeFace is passed on as it is, so it is not wrapped a
				// second time.
				throw e;
			} catch (Throwable e) {
				CustomLogHandler.printErrorlog(e);
				throw new CustomException(TAG
						+ " Error in setFont(Context p_context,"
						+ " TextView p_txtView, String p_fontName)"
						+ " of ActivityHelper", e);
			}
		}
	}

	/**
	 * Add Fragment on activity
	 * @param p_activity :Current Activity
	 * @param p_fragment :Fragment View layout
	 * @param tag_action : Set Tag for identify fragment
	 */
	public static void setFragment(Activity p_activity, int p_fragment,
			Fragment p_action, String tag_action) {

		/* add or replace the fragment in the framelayout.. */
		FragmentManager fragmentManager = ((FragmentActivity) p_activity)
				.getSupportFragmentManager();
		// p_fragment is the container view id, and replace removes whatever fragments that
		// container holds. p_activity must be a FragmentActivity. The transaction is not added to
		// the back stack, and commit runs asynchronously.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(p_fragment, p_action, tag_action);
		transaction.commit();
	}

	/**
	 * Set font on complete activity if you are set general font properties
	 * @param p_context :Current Activity
	 * @param p_fontName :Font name to set on TextView
	 * @throws CustomException :return CustomException if exception is there
	 */
	public static void setTypeFace(Context p_context, String p_fontName)
			throws CustomException {
		try {
			// p_fontName is an asset path. This overwrites the shared typeface that setFont
			// applies everywhere.
			AppConstant.m_typeFace = Typeface.createFromAsset(
					p_context.getAssets(), p_fontName);
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in setTypeFace(Context p_context, String p_fontName)"
					+ " of ActivityHelper", e);
		}
	}

	/**
	 * Share customize text tag in the facebook account<br>
	 * <b>Note: Account must need to add on mobile account settings</b>
	 * @param p_context :Current Activity
	 * @param p_subject :Subject of the content
	 * @param p_body :Body content of the mail
	 */
	@SneakyThrows
	public static void shareViaFacebook(Context p_context, String p_subject,
			String p_body) {
		try {
			// The network check comes first, so no app is launched while offline. The caller gets
			// code 2 with AppConstant.NO_INTERNET_CONNECTION.
			if (!HttpConnection.isNetConnected()) {
				CustomLogHandler.printDebuglog(TAG,
						AppConstant.NO_INTERNET_CONNECTION);
				throw new CustomException(
						AppConstant.NO_INTERNET_CONNECTION,
						2);
			}
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, p_body);
			List<ResolveInfo> resInfo = p_context.getApplicationContext()
					.getPackageManager()
					.queryIntentActivities(sharingIntent, 0);
			boolean isInstalled = false;
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					// The first activity whose class name contains "facebook" is used, and the
					// loop stops there.
					if (info.activityInfo.name.contains("facebook")) {
						isInstalled = true;
						ActivityInfo activityInfo = info.activityInfo;
						ComponentName name = new ComponentName(
								activityInfo.applicationInfo.packageName,
								activityInfo.name);
						sharingIntent
								.addCategory(Intent.CATEGORY_LAUNCHER);
						// setFlags replaces any flags already on the intent. NEW_TASK opens the
						// target in its own task.
						sharingIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						// Naming the component sends the intent straight to the matched activity,
						// with no chooser. p_context must be an Activity, or the cast below fails
						// and is wrapped as a generic error.
						sharingIntent.setComponent(name);
						((Activity) p_context).startActivity(sharingIntent);
						break;
					}
				}
			}
			// No matching activity gives code 2 with a Facebook-specific message.
			if (!isInstalled) {
				CustomLogHandler.printDebuglog(TAG,
						"Application is not installed on device");
				throw new CustomException(
						"Facebook application is not installed on device",
						2);
			}
		} catch (CustomException e) {
			// Passes the no-network and not-installed exceptions through, so they keep code 2 and
			// their own messages.
			throw e;
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in shareViaFacebook() " + " function"
					+ e.getMessage(), 0, e);
		}
	}

	/**
	 * Send mail with multiple attachment through Google email account
	 * @param p_context :Current activity
	 * @param p_attachArray ArrayList :List of attachment files
	 * @param p_to :List of To email address
	 * @param p_cc :List of CC email address
	 * @param p_bcc :List of BCC email address
	 * @param p_subject :Subject of the mail
	 * @param p_body :Mail body content
	 */
	@SneakyThrows
	public static void shareViaGmail(Context p_context,
			ArrayList<String> p_attachArray, String[] p_to, String[] p_cc,
			String[] p_bcc, String p_subject, String p_body) {
		try {
			if (!HttpConnection.isNetConnected()) {
				CustomLogHandler.printDebuglog(TAG,
						AppConstant.NO_INTERNET_CONNECTION);
				throw new CustomException(
						AppConstant.NO_INTERNET_CONNECTION,
						2);
			}
			Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND_MULTIPLE);
			emailIntent.setType("text/html");
			if (p_attachArray != null && p_attachArray.size() > 0) {
				ArrayList<Uri> uriArray = new ArrayList<Uri>();
				for (int index = 0; index < p_attachArray.size(); index++) {
					File dbFile = new File(p_attachArray.get(index));
					if (dbFile.exists()) {
						Uri uri2 = Uri.parse("file://"
								+ dbFile.getAbsolutePath());
						uriArray.add(uri2);
					}
				}
				emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
						uriArray);
			}
			// The To list is always set. CC and BCC are added only when they are non-null.
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, p_to);
			if (p_cc != null) {
				emailIntent.putExtra(android.content.Intent.EXTRA_CC, p_cc);
			}
			if (p_bcc != null) {
				emailIntent.putExtra(android.content.Intent.EXTRA_BCC, p_bcc);
			}
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, p_subject);
			// The body is parsed as HTML, so markup becomes styled text and is not sent as literal
			// tags.
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					Html.fromHtml(p_body));
			boolean isInstalled = false;
			List<ResolveInfo> resInfo = p_context.getPackageManager()
					.queryIntentActivities(emailIntent, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					// The match is a case-sensitive "Gmail" in the activity class name, and the
					// first match is launched.
					if (info.activityInfo.name.contains("Gmail")) {
						isInstalled = true;
						ActivityInfo activityInfo = info.activityInfo;
						ComponentName name = new ComponentName(
								activityInfo.applicationInfo.packageName,
								activityInfo.name);
						emailIntent
								.addCategory(Intent.CATEGORY_LAUNCHER);
						emailIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						emailIntent.setComponent(name);
						((Activity) p_context).startActivity(emailIntent);
						break;
					}
				}
			}
			if (!isInstalled) {
				CustomLogHandler.printDebuglog(TAG,
						"Application not install in your device");
				throw new CustomException(
						"Gmail application not install in your device",
						2);
			}
		} catch (CustomException e) {
			throw e;
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in shareViaGmail() " + " function"
					+ e.getMessage(), 0, e);
		}
	}

	/**
	 * Customize text tag with content URL and share images in the Google+ account<br>
	 * <b>Note :</b>Account must need to add on mobile account settings
	 * @param p_context :Current activity
	 * @param p_subject : Subject of the content
	 * @param p_mediaUrl :Media url to share in common platform
	 * @param p_imgFilePath :Image file path to share with
	 * @return :return the media path real path in string
	 * @throws CustomException :return CustomException if exception is there
	 */
	public static String shareViaGooglePlus(Context p_context,
			String p_subject, String p_mediaUrl, String p_imgFilePath)
			throws CustomException {
		// Stays null unless an image path is given and the media query returns a row.
		String mediaPath = null;
		try {
			StringBuilder text = new StringBuilder();
			if (p_subject != null) {
				text.append(p_subject);
			}
			if (p_mediaUrl != null) {
				text.append(" " + p_mediaUrl);
			}
			ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(((Activity) p_context));
		    // setPackage pins the share to that package. If the package is absent,
		    // startActivityForResult throws ActivityNotFoundException, which is caught below. The
		    // request code is 1.
		    Intent shareIntent = builder.setText(text.toString())
		        .setType("image/jpeg") // can use "image/*" as well
		        .getIntent()
		        .setPackage("com.google.android.apps.plus");
			if(p_imgFilePath!=null) {
				// insertImage adds the file to the device's image store and returns a content URI
				// string. That URI is then queried for the stored file path.
				String file = MediaStore.Images.Media.insertImage(p_context.getContentResolver(), p_imgFilePath, null, null);
				builder.setStream(Uri.parse(file));
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = MediaStore.Images.Media.query(p_context.getContentResolver(),Uri.parse(file), proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					mediaPath = cursor.getString(column_index);
				}
			}
			((Activity) p_context).startActivityForResult(shareIntent, 1);
		}catch (ActivityNotFoundException e) {
			// A missing Google+ app is reported with code 2 and is not logged.
			throw new CustomException(
					"Google+ application not install in your device",
					2);
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in shareViaGooglePlus() " + " function"
					+ e.getMessage(), 0, e);
		}
		return mediaPath;
	}

	/**
	 * Share customize text tag in the twitter account<br>
	 * <b>Note :</b>Account must need to add on mobile account settings
	 * @param p_ctxt :Current activity
	 * @param p_body : Body content of the mail
	 */
	@SneakyThrows
	public static void shareViaTwitter(Context p_ctxt, String p_body) {
		try {
			// Same flow as shareViaFacebook: the network check runs first, the first matching
			// activity is launched, and a missing app gives code 2.
			if (!HttpConnection.isNetConnected()) {
				CustomLogHandler.printDebuglog(TAG,
						AppConstant.NO_INTERNET_CONNECTION);
				throw new CustomException(
						AppConstant.NO_INTERNET_CONNECTION,
						2);
			}
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, p_body);
			List<ResolveInfo> resInfo = p_ctxt.getPackageManager()
					.queryIntentActivities(sharingIntent, 0);
			boolean isInstalled = false;
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					if (info.activityInfo.name.equals("com.twitter.android.PostActivity")) {
						isInstalled = true;
						ActivityInfo activityInfo = info.activityInfo;
						ComponentName name = new ComponentName(
								activityInfo.applicationInfo.packageName,
								activityInfo.name);
						sharingIntent
								.addCategory(Intent.CATEGORY_LAUNCHER);
						sharingIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						sharingIntent.setComponent(name);
						((Activity) p_ctxt).startActivity(sharingIntent);
						break;
					}
				}
			}
			if (!isInstalled) {
				CustomLogHandler.printDebuglog(TAG,
						"Application not install in your device");
				throw new CustomException(
						"Twitter application not install in your device",
						2);
			}

		} catch (CustomException e) {
			throw e;
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in shareViaTwitter() " + " function"
					+ e.getMessage(), 0, e);
		}
	}

	/**
	 * Show Common Alert Dialog
	 * @param p_context :Current activity
	 * @param p_message :Content text of the alert dialog
	 * @param p_title :Title of the alert dialog
	 * @param p_btnText :Button text on alert dialog
	 */
	public static void showDialog(Context p_context, String p_message,
			String p_title, String p_btnText) {
		// A null context returns at once. Errors in this method are only logged and never thrown,
		// unlike the other helpers.
		if (p_context == null) {
			return;
		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(p_context);
			builder.setMessage(p_message);
			builder.setTitle(p_title);
			// The dialog cannot be cancelled with back or an outside touch, so only the button
			// closes it. The empty listener is enough, because the positive button dismisses the
			// dialog by default.
			builder.setCancelable(false);
			builder.setPositiveButton(p_btnText,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.create().show();
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}
	}

	/**
	 * Show Progress dialog
	 * @param p_context :Current activity
	 * @param p_message :Message text to show on dialog
	 * @param p_isCancelable :If true press back button can close progress dialog otherwise its not.
	 * @throws CustomException :return CustomException if exception is there
	 */
	public static void showProgressDialog(Context p_context, String p_message,
			boolean p_isCancelable) throws CustomException {
		try {
			// Only one dialog is tracked. A new one replaces the previous reference, so
			// dismissProgressDialog acts only on the most recent dialog.
			m_progressDialog = null;
			m_progressDialog = new ProgressDialog(p_context);
			m_progressDialog.setMessage(p_message);
			m_progressDialog.setCancelable(p_isCancelable);
			// p_context must be an Activity. Nothing is shown for a finishing activity, since
			// attaching a window to it fails. The field is still set either way.
			if(!((Activity) p_context).isFinishing()) {
				m_progressDialog.show();
			}
			
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in showProgressDialog() function", e);
		}
	}

	/**
	 * Remove all bind view on screen
	 * @param p_view :View reference
	 */
	public static void unbindLayoutViews(View p_view) {
		// Clearing the drawable callback stops the background drawable from keeping a reference
		// back to this view. A null p_view throws.
		if (p_view.getBackground() != null) {
			p_view.getBackground().setCallback(null);
		}
		// AdapterView does not support removeAllViews and throws if it is called, so
		// adapter-backed views are neither walked nor emptied.
		if (p_view instanceof ViewGroup
				&& !(p_view instanceof AdapterView)
				&& !(p_view instanceof ListView)
				&& !(p_view instanceof GridView)) {
			// Children are unbound before removeAllViews, because once removed they can no longer
			// be reached through getChildAt.
			for (int count = 0; count < ((ViewGroup) p_view).getChildCount(); count++) {
				unbindLayoutViews(((ViewGroup) p_view).getChildAt(count));
			}
			((ViewGroup) p_view).removeAllViews();
		}
	}
	
}
