/*
 * First step of a service ticket. The user captures a photo or a video, the location is read once
 * the permission allows, and the chosen file path, its type and the coordinates go to
 * CreateServiceTicketStep2Activity. A capture request first names its output file through
 * getOutputMediaFileUri, which stores the path in pendingFilePath. onActivityResult then records
 * the result in selectedFilePath, deletes the file of the other media kind, updates the two
 * preview buttons and sets assetsType. Result codes from step two are mapped onto this activity's
 * own result before it finishes, and the next button checks the file size before moving on.
 */
package com.sm.embassysuites.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sm.embassysuites.R;
import com.sm.embassysuites.core.CommonUtils;
import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.core.GPSTracker;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.media.ImageHelper;
import com.torvivel.framework.model.ClearActivityObjectListner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

/**
 * First step of creating a service ticket: lets the user attach a photo or a
 * video, records the current location and passes both on to
 * {@link CreateServiceTicketStep2Activity}.
 */
@RuntimePermissions
public class CreateServiceTicketStep1Activity extends BaseActivity implements View.OnClickListener,ClearActivityObjectListner {

	/** The context. */
	public Context context;

	/** The output uri. */
	public Uri outputUri;

	/** The refresh button. */
	public ImageView refreshButton;

	/** The logout button. */
	public ImageView logoutButton;

	/** The home button. */
	public ImageView homeButton;
	/** The camera button. */
	public ImageView cameraButton;

	/** The gallery button. */
	public ImageView galleryButton;

	/** The next button. */
	public TextView nextButton;

	/** The back button. */
	public TextView backButton;

	/**
	 * Created in onCreate; fetchLocation reads from it once the location permission is held.
	 */
	public GPSTracker gpsTracker;

	/**
	 * Both stay 0.0 when the permission is refused or the tracker cannot get a location, and are
	 * passed on as they are.
	 */
	public double latitude;

	public double longitude;

	/**
	 * Path handed to step two; null or empty means the ticket goes on with no media.
	 */
	public String selectedFilePath;
	/**
	 * Last photo path, deleted when a video capture replaces it.
	 */
	public String previousFilePath;

	/**
	 * File the next photo capture writes to; set before the camera starts and read when its result
	 * arrives.
	 */
	public String pendingFilePath;

	/**
	 * Last copied video, deleted when a photo capture replaces it.
	 */
	public String videoPath;
	
	public Bitmap videoThumbnail;
	public Bitmap defaultThumbnail;
	
	/**
	 * 1 for an image, 2 for a video; sent to step two as an int.
	 */
	public int assetsType = 1;
	public String imagePath;
	

	/**
	 * Converts a drawable to a bitmap.
	 *
	 * @param drawable the drawable
	 * @return the bitmap
	 */
	public static Bitmap drawableToBitmap (Drawable drawable) {

		// A BitmapDrawable hands back its own bitmap; any other drawable is drawn into a new
		// ARGB_8888 bitmap at its intrinsic size.
		if (drawable instanceof BitmapDrawable) {

			return ((BitmapDrawable) drawable).getBitmap();
		} 

		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Bounds are set to the full canvas so the drawable fills the new bitmap instead of
		// drawing into whatever bounds it had before.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/** The path builder. */
	public StringBuffer pathBuilder = new StringBuffer();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	public void GetVideoMetaData(final String aFilePath){

		MediaMetadataRetriever mediaRetriever;

		try {

			mediaRetriever = new MediaMetadataRetriever();

			// setDataSource throws for an unreadable path; the catch below then logs, and neither
			// preview has been changed yet.
			mediaRetriever.setDataSource(aFilePath);

			videoThumbnail = mediaRetriever.getFrameAtTime();
			
			
			pathBuilder = new StringBuffer();
			
			// The frame is written to a temporary JPEG named by the current millisecond in the
			// Image folder; no separator is added after MEDIA_DIRECTORY_PATH.
			pathBuilder.append(Constant.MEDIA_DIRECTORY_PATH).append("Image").append(File.separator).append(Calendar.getInstance().getTimeInMillis()).append(".jpg");
			
			imagePath = pathBuilder.toString();
			
			ImageHelper.saveImageInJPEG(videoThumbnail, imagePath);

			final int mVideoWidth = videoThumbnail.getWidth(); 
			final int mVideoHeight = videoThumbnail.getHeight();


			CustomLogHandler.printDebuglog("ServiceTicket", "bmpVideoWidth:'" + mVideoWidth + "'  bmpVideoHeight:'" + mVideoHeight + "'");

			// Reading the JPEG back through getImageBitmap with bounds 500 by 500 gives the
			// preview, replacing the full-size frame.
			videoThumbnail = CommonUtils.getImageBitmap(imagePath, 500, 500);

			cameraButton.setImageBitmap(videoThumbnail);

			// The photo button goes back to its placeholder, since a video now takes the place of
			// any photo.
			defaultThumbnail = drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_photo));

			galleryButton.setImageBitmap(defaultThumbnail);
			
			File currentImagePath = new File(imagePath);
			
			if(currentImagePath.exists())
			{
				// The temporary JPEG is only needed for that reload, so it is removed here.
				currentImagePath.delete();
			}
			
			mediaRetriever.release();

		} catch (final Throwable theException) {
			CustomLogHandler.printDebuglog("ServiceTicket", theException.getMessage());
		}
	}

	@Override
	@OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
	public void showStorageRationale(final PermissionRequest request) {
		request.proceed();
	}

	@Override
	public void clearView() {
		// Called from onDestroy; after this the view references are null and must not be used.
		context = null;
		refreshButton = null;
		logoutButton = null;
		cameraButton = null;
		galleryButton = null;
		nextButton = null;
		backButton = null;
	}

	@NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
	public void fetchLocation() {
		// The tracker reads the providers again, now that the permission may have been granted.
		gpsTracker.getLocation();
		// check if GPS enabled
		if (gpsTracker.canGetLocation()) {
			// Only a usable provider updates the coordinates; otherwise the previous values, 0.0
			// at first, stay in place.
			latitude = gpsTracker.getLatitude();
			longitude = gpsTracker.getLongitude();
		}
	}

	@OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
	public void onLocationPermissionDenied() {
		// A refusal only informs the user; the ticket can still go on without coordinates.
		showDialog(currentActivity,
				currentActivity.getString(R.string.location_permission_denied),
				getString(R.string.dialog_btn_ok), Constant.DISMISS, null);
	}

	@OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
	public void onLocationPermissionNeverAskAgain() {
		// The button opens the app settings screen and sets returnedFromSettings.
		showDialog(currentActivity,
				currentActivity.getString(R.string.location_permission_never_ask_msg),
				getString(R.string.btn_go_to_settings), Constant.ON_NEVER_ASK, null);
	}

	/**
	 * Gets the output media file uri.
	 *
	 * @param type the type
	 * @return the output media file uri
	 */
	public Uri getOutputMediaFileUri(final int type) {

		// pendingFilePath must name the same file the camera writes to, because result 200 takes
		// it as the photo, so the file is named once.
		final File mediaFile = getOutputMediaFile(type);
		pendingFilePath = mediaFile.getPath();

		// The authority is the package name plus ".provider", so the FileProvider declared for the
		// app must use that same authority for the URI to be built.
		return FileProvider.getUriForFile(CreateServiceTicketStep1Activity.this, getApplicationContext().getPackageName() + ".provider",
				mediaFile);
	}

	/**
	 * Gets the real path from uri.
	 *
	 * @param contentUri the content uri
	 * @return the real path from uri
	 */
	public String getRealPathFromURI(final Context context,final Uri contentUri) {

		Cursor cursor = null;

		try{

			final String[] proj = {MediaStore.Images.Media.DATA};
			// Only the DATA column is requested and the first row's value is returned; the cursor
			// is closed in finally even when the query or the read throws.
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);

		} finally{

			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Handles the results of the image and video capture screens and of the
	 * next step of ticket creation.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK is -1, so the codes 1, 2 and 3 from step two are checked only when the result
		// is not OK.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 100:
				try {

					// Request 100 gets a content URI in the result intent, which
					// getCapturedImagePath turns into a file path.
					final Uri uri = data.getData();
					
					selectedFilePath =CommonUtils.getCapturedImagePath(context, uri);
					
					videoThumbnail = CommonUtils.getImageBitmap(selectedFilePath, 500, 500);

					// Only a readable image changes the previews and the type; a null bitmap
					// leaves everything except selectedFilePath as it was.
					if (videoThumbnail != null) {
						
						
						
						galleryButton.setImageBitmap(videoThumbnail);
						
						defaultThumbnail = drawableToBitmap(context.getResources().getDrawable(R.drawable.bg_video));

						cameraButton.setImageBitmap(defaultThumbnail);

						assetsType= 1;
						
						
						
						
					}
				} catch (final Throwable theException) {
					CustomLogHandler.printErrorlog(theException);
				}
				break;

			case 200:
				// Image captured and saved to fileUri specified in the Intent
				try {

					

					// The photo is taken from the path named before the capture, not from the
					// result intent.
					selectedFilePath = pendingFilePath;
					
					// Kept so that a later video capture can delete this photo.
					previousFilePath = selectedFilePath;

					if(videoPath!=null && !videoPath.equalsIgnoreCase("")){

						final File videoFile = new File(videoPath);

						if(videoFile.exists()) {
							
							videoFile.delete();
						}
					} 

					Glide.with(context)
					.load(selectedFilePath)
					.asBitmap()
					.override(480, 320)
					.into(galleryButton);

					// The video button is reset, and the type set back to 1, only when a video
					// thumbnail was set earlier.
					if (videoThumbnail != null) {

						defaultThumbnail = drawableToBitmap(context.getResources().getDrawable(R.drawable.bg_video));

						cameraButton.setImageBitmap(defaultThumbnail);

						assetsType= 1;

					}
				} catch (final Throwable theException) {
					CustomLogHandler.printErrorlog(theException);
				}
				break;

			case 300:
				// Video captured; copy it into the media directory
				try {

					// The video arrives as a content URI, so it is read through the resolver and
					// copied to a file in the media folder.
					final AssetFileDescriptor videoAsset = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
					final FileInputStream in = videoAsset.createInputStream();
					
					final File mediaStorageDir = new File(Constant.MEDIA_DIRECTORY_PATH, "Video");
					if (!mediaStorageDir.exists()) {
						mediaStorageDir.mkdirs();
					}


					pathBuilder = new StringBuffer();
					pathBuilder.append("VID_").append(System.currentTimeMillis()).append(".mp4");

					final File videoFile = new File(mediaStorageDir, pathBuilder.toString());

					final FileOutputStream os = new FileOutputStream(videoFile);
					// The copy runs 1024 bytes at a time; read returns -1 at the end of the
					// stream, which ends the loop.
					final byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						os.write(buf, 0, len);
					}
					in.close();
					os.close();
					
					
					selectedFilePath = videoFile.getAbsolutePath();
					
					videoPath = selectedFilePath;

					// Only one media file is kept: the last photo is deleted once the video copy
					// is in place.
					if(previousFilePath!=null && !previousFilePath.equalsIgnoreCase("")){
						
						final File imageFile = new File(previousFilePath);
						if(imageFile.exists())
						{
							imageFile.delete();
						}
					}

					// The preview is built from the copied file, not from the content URI.
					GetVideoMetaData(videoFile.getPath());
					
					assetsType = 2;

				} catch (final Throwable theException) {
					CustomLogHandler.printErrorlog(theException);
				}
				break;
			default:
				break;
			}
		} else if(resultCode==1) {
			// Step two reports 1, 2 or 3; these become 111, 112 or RESULT_OK for whoever started
			// this activity, and this step closes.
			setResult(111);
			finish();
		}
		else if(resultCode==2){
			setResult(112);
			finish();
		}
		else if(resultCode == 3){
			setResult(RESULT_OK);
			finish();
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {

		if(v.getId()==R.id.ctl_tvBack)
		{
			finish();
		}
		if(v.getId()==R.id.ctl_tvNext)
		{
			if(selectedFilePath!=null && !selectedFilePath.equalsIgnoreCase("")){
				final File selectedFile = new File(selectedFilePath);

				// Integer division rounds the size down to whole MiB, so a file of 100.9 MiB gives
				// 100 and passes, while one of 101 MiB gives 101 and is refused.
				if(selectedFile.exists() && selectedFile.length()/(1024*1024) <= 100)
				{
					final Intent i = new Intent(context,CreateServiceTicketStep2Activity.class);
					i.putExtra("Latitude", latitude);
					i.putExtra("Longitude", longitude);
					i.putExtra("AssetsType",assetsType);
					i.putExtra("SelectedFilePath",selectedFilePath);
					startActivityForResult(i,1);
				}
				else{

					CommonUtils.showDialog(context, getString(R.string.val_media_size),Constant.NO_ACTION);
				}
			}
			else
			{
				// With no media chosen the ticket goes on without a file, and assetsType keeps its
				// last value, 1 by default.
				final Intent i = new Intent(context,CreateServiceTicketStep2Activity.class);
				i.putExtra("Latitude", latitude);
				i.putExtra("Longitude", longitude);
				i.putExtra("AssetsType",assetsType);
				i.putExtra("SelectedFilePath",selectedFilePath);
				startActivityForResult(i,1);
			}
		}
		// The view with id ctl_ivCamera starts video capture as request 300, and ctl_ivGallery
		// starts photo capture as request 200.
		if (v.getId()==R.id.ctl_ivCamera) {

			final Intent takeVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

			outputUri = getOutputMediaFileUri(2);

			takeVideo.putExtra(MediaStore.EXTRA_OUTPUT, outputUri.getPath());

			startActivityForResult(takeVideo, 300);
		}
		else if (v.getId()==R.id.ctl_ivGallery) {

			final Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			outputUri = getOutputMediaFileUri(1);

			takePicture.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

			startActivityForResult(takePicture, 200);
		}
		else if(v.getId()==R.id.chl_ivHome){
			finish();
		}
		else if(v.getId()==R.id.chl_ivLogout){
			// Logout only asks here; the CLOSE action of the yes/no dialog decides what follows.
			CommonUtils.showYesNoDialog(context, getString(R.string.msg_logout), Constant.CLOSE);
		}
	}

	/**
	 * On create used for initializing variable,values and setting layout design and perform action for findViewById.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.create_service_ticket_step1_layout);

		context = this;

		cameraButton=(ImageView)findViewById(R.id.ctl_ivCamera);
		galleryButton=(ImageView)findViewById(R.id.ctl_ivGallery);
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);

		gpsTracker = new GPSTracker(context);

		refreshButton=(ImageView)findViewById(R.id.chl_ivRefresh);
		logoutButton=(ImageView)findViewById(R.id.chl_ivLogout);
		homeButton=(ImageView)findViewById(R.id.chl_ivHome);
		refreshButton.setVisibility(View.GONE);
		logoutButton.setVisibility(View.VISIBLE);
		homeButton.setVisibility(View.VISIBLE);

		nextButton = (TextView)findViewById(R.id.ctl_tvNext);
		backButton = (TextView)findViewById(R.id.ctl_tvBack);

		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		logoutButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		// This follows BaseActivity's storage check, applied to the location permission. If it is
		// already granted, the location is read at once. Otherwise the rationale or the system
		// dialog comes first, and fetchLocation runs from the permission result.
		if (PermissionUtils.hasSelfPermissions(this, CreateServiceTicketPermissions.PERMISSIONS)) {
			fetchLocation();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(this, CreateServiceTicketPermissions.PERMISSIONS)) {
			final PermissionRequest request = new CreateServiceTicketPermissions.CreateServiceTicketPermissionRequest(this,null);
			showStorageRationale(request);
		} else {
			ActivityCompat.requestPermissions(this,CreateServiceTicketPermissions.PERMISSIONS, CreateServiceTicketPermissions.REQUEST_CODE);
		}

	}

	@Override
	public void onDestroy() {

		// References are cleared before the super call; nothing in this activity uses them
		// afterwards.
		clearView();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		CreateServiceTicketPermissions.onRequestPermissionsResult(this  ,requestCode, grantResults);
	}

	public void redirectToHomeScreen() {
		// Sets RESULT_OK for the caller and closes this step.
		setResult(RESULT_OK);
		finish();
	}


	/**
	 * Gets the output media file.
	 *
	 * @param type the type (1 = image, 2 = video)
	 * @return the output media file
	 */
	public final File getOutputMediaFile(final int type) {

		File mediaFile = null;

		if (type == 2) {

			// MEDIA_DIRECTORY_PATH is filled in on first use if it is still null.
			if (Constant.MEDIA_DIRECTORY_PATH == null) {

				CommonUtils.initialization(context);
			}

			// The folder name is joined to the media path with no separator added between them.
			final File mediaStorageDir = new File(Constant.MEDIA_DIRECTORY_PATH + "Video");

			if (!mediaStorageDir.exists()) {

				// mkdirs also creates missing parent folders; false means the folder could not be
				// made, and no file is named.
				if (!mediaStorageDir.mkdirs()) {

					CustomLogHandler.printDebuglog("CreateService", new StringBuilder("Oops! Failed create ").append(mediaStorageDir.getAbsolutePath()).append(" directory").toString());

					return null;
				}
			}
			
			// Names have one-second resolution: VID_ followed by a yyyyMMdd_HHmmss stamp and .mp4.
			final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

			pathBuilder = new StringBuffer();

			pathBuilder.append(mediaStorageDir.getPath()).append(File.separator).append("VID_").append(timeStamp).append(".mp4");

			mediaFile = new File(pathBuilder.toString());
		}
		else if (type == 1) {

			if (Constant.MEDIA_DIRECTORY_PATH == null) {

				CommonUtils.initialization(context);
			}

			pathBuilder = new StringBuffer();

			pathBuilder.append(Constant.MEDIA_DIRECTORY_PATH).append("Image");

			final File mediaStorageDir = new File(pathBuilder.toString());

			if (!mediaStorageDir.exists()) {

				if (!mediaStorageDir.mkdirs()) {

					CustomLogHandler.printDebuglog("CreateService", new StringBuilder("Oops! Failed create ").append(mediaStorageDir.getAbsolutePath()).append(" directory").toString());

					return null;
				}
			}
			
			final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
			pathBuilder = new StringBuffer();
			pathBuilder.append(mediaStorageDir.getPath()).append(File.separator).append("IMG_").append(timeStamp).append(".jpg");

			mediaFile = new File(pathBuilder.toString());
		}
		else {

			// Any type other than 1 or 2 names no file.
			return null;
		}
		
		return mediaFile;
	}
}
