/*
 * Walks the three create-ticket screens and checks the pending row they leave in the database.
 * setUp seeds two locations, two areas and two work types, leaves only GPS enabled with a last
 * fix, and makes PhoneGeocoder return one address. The helpers play the parts a user and the phone
 * would: openStep1 grants request code 1, takePhoto and recordVideo act as the camera app, and
 * fillStep2 picks spinner entries. submit chooses urgency in step 3 and hands each result back
 * through steps 2 and 1. Further tests cover the size limit, logout, step 2 validation, the
 * geocoder cases and saving while offline.
 */
package com.sm.embassysuites.view;

import static com.sm.embassysuites.AppTestSupport.dialogMessage;
import static com.sm.embassysuites.AppTestSupport.freshApp;
import static com.sm.embassysuites.AppTestSupport.grantStorage;
import static com.sm.embassysuites.AppTestSupport.openSyncedHome;
import static com.sm.embassysuites.AppTestSupport.signedIn;
import static com.sm.embassysuites.AppTestSupport.tapDialogButton;
import static com.sm.embassysuites.AppTestSupport.waitFor;
import static com.sm.embassysuites.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.sm.embassysuites.R;
import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.dao.AreaDao;
import com.sm.embassysuites.dao.LocationDao;
import com.sm.embassysuites.dao.MaintenanceListDao;
import com.sm.embassysuites.dao.WorkTypeDao;
import com.sm.embassysuites.vo.LocationsListDataVo;
import com.sm.embassysuites.vo.MaintenanceVo;
import com.sm.embassysuites.vo.WorkTypeListDataVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Geocoder shadow is registered for the whole class, so every test reads the addresses set in
 * setUp or by the test itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreateServiceTicketTest.PhoneGeocoder.class)
public class CreateServiceTicketTest
{
	/** The phone's geocoder: it knows the address of every place. */
	@Implements(Geocoder.class)
	public static class PhoneGeocoder
	{
		/**
		 * A static list shared by all instances; setUp sets it before each test and a test may
		 * replace it.
		 */
		static List<Address> addresses;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
		{
			// The coordinates and maxResults are ignored; the same list comes back for any place.
			return addresses;
		}
	}

	/**
	 * The result array for a single requested permission.
	 */
	private static final int[] GRANTED = { PackageManager.PERMISSION_GRANTED };

	private Application app;

	@Before
	public void setUp() throws Exception
	{
		app = freshApp();
		grantStorage();
		signedIn("1");
		ArrayList<LocationsListDataVo> places = new ArrayList<LocationsListDataVo>();
		ArrayList<WorkTypeListDataVo> kinds = new ArrayList<WorkTypeListDataVo>();
		// Read in threes as location, area and work type: ids 1 and 2 become Main Building, Guest
		// Room, Plumbing and Tower, Lobby, Electrical.
		String[] names = { "Main Building", "Guest Room", "Plumbing", "Tower", "Lobby", "Electrical" };
		for (int i = 0; i < names.length; i += 3)
		{
			LocationsListDataVo place = new LocationsListDataVo();
			// i is 0 or 3, giving ids 1 and 2, while the sort order keeps i itself, 0 and 3.
			place.setId(String.valueOf(i / 3 + 1));
			place.setName(names[i]);
			place.setStatus("1");
			place.setDeleted("0");
			place.setSortOrderNo(String.valueOf(i));
			places.add(place);
			WorkTypeListDataVo kind = new WorkTypeListDataVo();
			kind.setId(place.getId());
			kind.setName(names[i + 2]);
			kind.setStatus("1");
			kind.setDeleted("0");
			kind.setSortOrderNo(place.getSortOrderNo());
			kinds.add(kind);
		}
		// The same objects are inserted as locations, then renamed to the area names and inserted
		// as areas, so each area shares its location's id and sort order.
		new LocationDao(app).insertLocationData(places);
		for (int i = 0; i < places.size(); i++)
		{
			places.get(i).setName(names[i * 3 + 1]);
		}
		new AreaDao(app).insertAreaData(places);
		new WorkTypeDao(app).insertWorkTypeData(kinds);

		// the phone's location provider and geocoder
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Only GPS is enabled, and its last known fix is the one step 1 is expected to read.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(41.8781);
		fix.setLongitude(-87.6298);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.US);
		address.setAddressLine(0, "233 S Wacker Dr");
		address.setAddressLine(1, "Chicago, IL 60606");
		PhoneGeocoder.addresses = List.of(address);
	}

	/** Step 1 with the location permission granted when it is asked for. */
	private CreateServiceTicketStep1Activity openStep1()
	{
		CreateServiceTicketStep1Activity step1 = Robolectric.buildActivity(CreateServiceTicketStep1Activity.class).setup().get();
		// Step 1 asks for location on start with code 1, the CreateServiceTicketPermissions code;
		// the shadow records the request but grants nothing by itself.
		assertEquals(1, shadowOf(step1).getLastRequestedPermission().requestCode);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The permission is granted in the shadow before the result is delivered, so
		// fetchLocation, reached through the helper, finds it held.
		step1.onRequestPermissionsResult(1, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, GRANTED);
		return step1;
	}

	/** The camera app takes a photo through the address it was handed, padded to size bytes. */
	private static void takePhoto(CreateServiceTicketStep1Activity step1, long size) throws Exception
	{
		// galleryButton is the button that starts ACTION_IMAGE_CAPTURE, as the assertion below
		// checks.
		step1.galleryButton.performClick();
		Intent capture = shadowOf(step1).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output must be a FileProvider content URI under the app's authority, which is why
		// freshApp clears FileProvider's cached roots.
		assertEquals("com.sm.embassysuites.provider", output.getAuthority());
		// Writes through the content URI so the bytes land in the file that step 1 chose for the
		// capture.
		try (ParcelFileDescriptor photo = step1.getContentResolver().openFileDescriptor(output, "rw");
				FileOutputStream out = new FileOutputStream(photo.getFileDescriptor()))
		{
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			if (size > 0)
			{
				// Writing one zero byte at offset size - 1 makes the file exactly size bytes long;
				// 101 MiB gives 105906176 bytes.
				out.getChannel().write(ByteBuffer.allocate(1), size - 1);
			}
		}
		// No result intent: the photo comes back only through the file named in EXTRA_OUTPUT.
		shadowOf(step1).receiveResult(capture, Activity.RESULT_OK, null);
	}

	/** The camera app records a video and hands back its content address. */
	private void recordVideo(CreateServiceTicketStep1Activity step1) throws Exception
	{
		// cameraButton is the button that starts ACTION_VIDEO_CAPTURE.
		step1.cameraButton.performClick();
		Intent capture = shadowOf(step1).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		File recorded = new File(app.getCacheDir(), "recorded.mp4");
		try (FileOutputStream out = new FileOutputStream(recorded))
		{
			// The content is a few fixed bytes; the test only checks that a copy exists and where
			// it lies.
			out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' });
		}
		// the media framework knows the first frame of the video that is copied now
		Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		// The copy's name holds a millisecond time not known in advance, so a frame is registered
		// for every VID_ name the next 3000 ms could produce, letting the thumbnail be found.
		long now = System.currentTimeMillis();
		for (long millis = now; millis < now + 3000; millis++)
		{
			ShadowMediaMetadataRetriever.addFrame(new File(Constant.MEDIA_DIRECTORY_PATH + "Video", "VID_" + millis + ".mp4").getPath(), 1, frame);
		}
		// The result hands back a content URI for the recording, which step 1 is expected to copy
		// into the media Video folder.
		Intent data = new Intent().setData(FileProvider.getUriForFile(app, "com.sm.embassysuites.provider", recorded));
		shadowOf(step1).receiveResult(capture, Activity.RESULT_OK, data);
	}

	private static Intent next(Activity step, int button)
	{
		step.findViewById(button).performClick();
		// Returns the intent the button started for a result, which becomes the next step's launch
		// intent and later the key its result is delivered under.
		return shadowOf(step).getNextStartedActivityForResult().intent;
	}

	private static CreateServiceTicketStep2Activity fillStep2(Intent toStep2, String room) throws Exception
	{
		CreateServiceTicketStep2Activity step2 = Robolectric.buildActivity(CreateServiceTicketStep2Activity.class, toStep2).setup().get();
		// The address field is filled asynchronously from the geocoder, so step 2 is polled until
		// it has text.
		waitFor(() -> step2.addressField.getText().length() > 0);
		// Position 0 of each spinner is a prompt such as Select Location, so 2, 1 and 2 pick
		// Tower, Guest Room and Electrical, as the saved row confirms.
		step2.locationSpinner.setSelection(2);
		step2.areaSpinner.setSelection(1);
		step2.workTypeSpinner.setSelection(2);
		step2.roomNumberField.setText(room);
		step2.descriptionField.setText("Shower drips");
		return step2;
	}

	/** Step 3: urgency 24 Hours, Submit; the results go back through steps 2 and 1. */
	private static int submit(CreateServiceTicketStep1Activity step1, Intent toStep2, CreateServiceTicketStep2Activity step2,
			Intent toStep3)
	{
		CreateServiceTicketStep3Activity step3 = Robolectric.buildActivity(CreateServiceTicketStep3Activity.class, toStep3).setup().get();
		// priority3Layout is the choice that the photo test finds saved as 24 Hours; the two
		// background checks fix which drawable each layout carries after the click.
		step3.priority3Layout.performClick();
		assertEquals(R.drawable.bg_inactive, shadowOf(step3.priority3Layout.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_active, shadowOf(step3.priority1Layout.getBackground()).getCreatedFromResId());
		step3.submitText.performClick();
		assertTrue(step3.isFinishing());
		// Results between separately built activities are not delivered by Robolectric, so each
		// finished step's result code is passed to its parent, which must then finish as well.
		shadowOf(step2).receiveResult(toStep3, shadowOf(step3).getResultCode(), null);
		assertTrue(step2.isFinishing());
		shadowOf(step1).receiveResult(toStep2, shadowOf(step2).getResultCode(), null);
		assertTrue(step1.isFinishing());
		// Step 1's own result code; the photo test expects 112.
		return shadowOf(step1).getResultCode();
	}

	private MaintenanceVo savedTicket()
	{
		// Reads the row that step 3 saved.
		return new MaintenanceListDao(app).getFirstRecord();
	}

	@Test
	public void aTicketWithAPhotoIsSavedAsPending() throws Exception
	{
		CreateServiceTicketStep1Activity step1 = openStep1();
		assertEquals(41.8781, step1.latitude, 1e-9);
		// Size 0 leaves the compressed JPEG unpadded.
		takePhoto(step1, 0);
		String photo = step1.selectedFilePath;
		assertTrue(new File(photo).exists());

		Intent toStep2 = next(step1, R.id.ctl_tvNext);
		assertEquals(-87.6298, toStep2.getDoubleExtra("Longitude", 0), 1e-9);
		assertEquals(1, toStep2.getIntExtra("AssetsType", 0));
		CreateServiceTicketStep2Activity step2 = fillStep2(toStep2, "12B");
		assertEquals("233 S Wacker Dr, Chicago, IL 60606", step2.addressField.getText().toString());
		Intent toStep3 = next(step2, R.id.stl_tvNext);
		assertEquals(112, submit(step1, toStep2, step2, toStep3));

		MaintenanceVo row = savedTicket();
		// Not uploaded yet: id 0 and isPending 2, with a unique id starting with 1.
		assertEquals(0, row.getMaintenanceId());
		assertEquals(1, row.getUserId());
		assertEquals("0", row.getStatus());
		assertEquals(2, row.getIsPending());
		assertEquals("41.8781", row.getLatitude());
		assertEquals("-87.6298", row.getLongitude());
		assertEquals("233 S Wacker Dr, Chicago, IL 60606", row.getCapturedAddress());
		assertEquals("Tower", row.getLocation());
		assertEquals("Guest Room", row.getArea());
		assertEquals("Electrical", row.getWorkType());
		assertEquals("12B", row.getRoomNumber());
		assertEquals("Shower drips", row.getDescription());
		assertEquals("24 Hours", row.getUrgencyLevel());
		assertEquals(1, row.getAssetType());
		assertEquals(photo, row.getFileName());
		assertEquals("en", row.getLangFlag());
		assertTrue(row.getMaintenanceUniqueId().startsWith("1"));

		// back home, the pending ticket is listed without a number yet
		HomeActivity home = openSyncedHome();
		// The pending ticket comes last in the home list, with id 0 because the server has not
		// numbered it.
		assertEquals("0", home.serviceList.get(home.serviceList.size() - 1).getid());
		assertEquals("Shower drips", home.serviceList.get(home.serviceList.size() - 1).getDescription());
	}

	@Test
	public void aTicketWithAVideoKeepsTheCopiedVideoAndShowsItsThumbnail() throws Exception
	{
		CreateServiceTicketStep1Activity step1 = openStep1();
		recordVideo(step1);

		File video = new File(step1.selectedFilePath);
		assertTrue(video.exists());
		// The recording is copied into the media Video folder, and the row stores that copy rather
		// than the cache file.
		assertEquals(new File(Constant.MEDIA_DIRECTORY_PATH, "Video").getPath(), video.getParent());
		// A BitmapDrawable on the button shows that the frame registered in recordVideo became the
		// thumbnail.
		assertTrue(step1.cameraButton.getDrawable() instanceof BitmapDrawable);
		Intent toStep2 = next(step1, R.id.ctl_tvNext);
		assertEquals(2, toStep2.getIntExtra("AssetsType", 0));
		CreateServiceTicketStep2Activity step2 = fillStep2(toStep2, "7");
		submit(step1, toStep2, step2, next(step2, R.id.stl_tvNext));

		MaintenanceVo row = savedTicket();
		assertEquals(2, row.getAssetType());
		assertEquals(video.getPath(), row.getFileName());
		assertEquals("7", row.getRoomNumber());
	}

	@Test
	public void aFileOver100MiBIsRefused() throws Exception
	{
		CreateServiceTicketStep1Activity step1 = openStep1();
		// 101 MiB must be refused, so Next has to show val_media_size and start nothing.
		takePhoto(step1, 101L * 1024 * 1024);
		// Drops the capture intent, so the null check below sees only what Next starts.
		shadowOf(step1).clearNextStartedActivities();

		step1.nextButton.performClick();

		assertEquals(app.getString(R.string.val_media_size), dialogMessage());
		assertNull(shadowOf(step1).getNextStartedActivity());
	}

	@Test
	public void logoutYesReturnsHome() throws Exception
	{
		CreateServiceTicketStep1Activity step1 = openStep1();

		step1.logoutButton.performClick();
		waitForDialog(app.getString(R.string.msg_logout));
		// Yes on the logout dialog finishes step 1 with RESULT_OK.
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);

		assertTrue(step1.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(step1).getResultCode());
	}

	@Test
	public void step2RefusesMissingOrInvalidEntries() throws Exception
	{
		// Step 2 is launched with only coordinates, and fillStep2 still waits for the geocoded
		// address before setting the fields.
		Intent toStep2 = new Intent(app, CreateServiceTicketStep2Activity.class).putExtra("Latitude", 41.8781)
				.putExtra("Longitude", -87.6298);
		// "B12" is expected to fail the room number check, although "12B", "7" and the later "12"
		// pass.
		CreateServiceTicketStep2Activity step2 = fillStep2(toStep2, "B12");
		step2.addressField.setText("");
		step2.descriptionField.setText("");
		step2.nextView.performClick();
		assertEquals(app.getString(R.string.val_address), String.valueOf(step2.addressField.getError()));
		assertEquals(app.getString(R.string.val_description), String.valueOf(step2.descriptionField.getError()));
		// The empty address and description get field errors, while the room number problem
		// appears as a dialog.
		assertEquals(app.getString(R.string.val_valid_room_no), dialogMessage());

		step2.addressField.setText("1 Main St");
		step2.descriptionField.setText("Broken");
		step2.roomNumberField.setText("12");
		// Each row leaves one spinner on its prompt at position 0, in location, area, work type
		// order, and expects that spinner's message.
		int[][] unchosen = { { 0, 1, 1 }, { 1, 0, 1 }, { 1, 1, 0 } };
		int[] messages = { R.string.val_client_proj, R.string.val_trade_dept, R.string.val_work_type };
		for (int i = 0; i < 3; i++)
		{
			step2.locationSpinner.setSelection(unchosen[i][0]);
			step2.areaSpinner.setSelection(unchosen[i][1]);
			step2.workTypeSpinner.setSelection(unchosen[i][2]);
			step2.nextView.performClick();
			assertEquals(app.getString(messages[i]), dialogMessage());
		}
		// No refused entry may start step 3.
		assertNull(shadowOf(step2).getNextStartedActivity());
	}

	@Test
	public void step2ShowsAOneLineAddressAsItIs() throws Exception
	{
		Address address = new Address(Locale.US);
		// A single address line is shown as it is; the two lines in setUp are joined with ", "
		// instead.
		address.setAddressLine(0, "233 S Wacker Dr, Chicago, IL 60606");
		PhoneGeocoder.addresses = List.of(address);
		Intent toStep2 = new Intent(app, CreateServiceTicketStep2Activity.class).putExtra("Latitude", 41.8781)
				.putExtra("Longitude", -87.6298);
		CreateServiceTicketStep2Activity step2 = Robolectric.buildActivity(CreateServiceTicketStep2Activity.class, toStep2).setup().get();

		waitFor(() -> step2.addressField.getText().length() > 0);
		assertEquals("233 S Wacker Dr, Chicago, IL 60606", step2.addressField.getText().toString());
	}

	@Test
	public void step2WithoutAFixAsksForTheAddress()
	{
		// Without Latitude or Longitude extras, step 2 shows val_location and leaves the address
		// empty, with the spinner prompt still at position 0.
		CreateServiceTicketStep2Activity step2 = Robolectric.buildActivity(CreateServiceTicketStep2Activity.class,
				new Intent(app, CreateServiceTicketStep2Activity.class)).setup().get();

		assertEquals(app.getString(R.string.val_location), dialogMessage());
		assertEquals("", step2.addressField.getText().toString());
		assertEquals("Select Location", step2.locationSpinner.getItemAtPosition(0));
	}

	@Test
	public void step3OfflineSavesTheTicketAndSaysItWillGoLater() throws Exception
	{
		// With no active network, submit still saves the row but with isPending 0 rather than the
		// 2 of an online save, keeps the default urgency Urgent, and shows ticket_submit_failure.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		Intent toStep3 = new Intent(app, CreateServiceTicketStep3Activity.class).putExtra("Area_val", "Lobby")
				.putExtra("Location_val", "Tower").putExtra("WorkType", "Plumbing").putExtra("Room", "3")
				.putExtra("Description", "Door stuck").putExtra("Address", "1 Main St");
		CreateServiceTicketStep3Activity step3 = Robolectric.buildActivity(CreateServiceTicketStep3Activity.class, toStep3).setup().get();

		step3.submitText.performClick();

		waitForDialog(app.getString(R.string.ticket_submit_failure));
		assertFalse(step3.isFinishing());
		assertEquals(0, savedTicket().getIsPending());
		assertEquals("Urgent", savedTicket().getUrgencyLevel());
		// Step 3 finishes only after the dialog's positive button, and then with a nonzero result
		// code.
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(step3.isFinishing());
		assertNotEquals(0, shadowOf(step3).getResultCode());
	}
}
