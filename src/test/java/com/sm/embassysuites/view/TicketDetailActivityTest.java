/*
 * Drives the ticket detail screen through the real home screen against the backend stub, checking
 * how a status change reaches the server and the local database, and how refusals, a missing user
 * and attachments are handled. Each test starts from a fresh app with storage granted, user 1
 * signed in and the home list already synced, so list rows and backend tickets carry the same ids.
 * A detail screen is opened in one of two ways: by tapping a home row, which yields the intent
 * home starts for a result, or by building the activity straight from an intent that carries a
 * ServiceVo under "ServiceVo".
 */
package com.sm.embassysuites.view;

import static com.sm.embassysuites.AppTestSupport.freshApp;
import static com.sm.embassysuites.AppTestSupport.grantStorage;
import static com.sm.embassysuites.AppTestSupport.openSyncedHome;
import static com.sm.embassysuites.AppTestSupport.signedIn;
import static com.sm.embassysuites.AppTestSupport.tapDialogButton;
import static com.sm.embassysuites.AppTestSupport.waitFor;
import static com.sm.embassysuites.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.sm.embassysuites.AppTestSupport;
import com.sm.embassysuites.R;
import com.sm.embassysuites.adapter.ServiceAdapter;
import com.sm.embassysuites.dao.MaintenanceListDao;
import com.sm.embassysuites.vo.ServiceVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class TicketDetailActivityTest
{
	private BackendStub backend;
	private Application app;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception
	{
		app = freshApp();
		backend = AppTestSupport.backend;
		grantStorage();
		signedIn("1");
		// openSyncedHome returns a home screen whose serviceList is already filled, which open and
		// the tests index into.
		home = openSyncedHome();
	}

	/** Taps the list row of a ticket and opens the detail screen that HomeActivity starts. */
	private TicketDetailActivity open(String id)
	{
		// Scans home's list for the row with this id and clicks it at that position; the id must
		// be in the list, or nothing is started and the next line has no intent to read.
		for (int i = 0; i < home.serviceList.size(); i++)
		{
			if (home.serviceList.get(i).getid().equals(id))
			{
				home.ticketListView.performItemClick(null, i, i);
			}
		}
		// This is the intent home passed to startActivityForResult, so the detail screen gets
		// exactly the extras home puts on it.
		Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(TicketDetailActivity.class, detail).setup().get();
	}

	private int storedStatus(String id) throws Exception
	{
		// Reads the ticket back from the local database, matched on its nMaintenanceId column, and
		// returns the first row's status, which shows what the app stored rather than what the
		// screen shows.
		return new MaintenanceListDao(app).getTicketList(null, new String[] { "nMaintenanceId" }, new String[] { id },
				null, null, null).get(0).getStatus();
	}

	@Test
	public void aNewStatusGoesThroughTheServerAndStaysAfterTheNextSync() throws Exception
	{
		TicketDetailActivity detail = open("102");
		assertEquals("102", detail.ticketIdView.getText().toString());
		assertEquals("Lamp out", detail.descriptionField.getText().toString());
		assertEquals("Tower", detail.locationField.getText().toString());
		assertEquals("Pending", detail.statusSpinner.getSelectedItem());
		// A ticket with no file name leaves the attachment icon hidden.
		assertEquals(View.INVISIBLE, detail.attachmentIcon.getVisibility());

		// Spinner position 2 is sent and stored as status 2, as the next asserts show, so
		// positions and status numbers line up.
		detail.statusSpinner.setSelection(2);
		detail.saveIcon.performClick();

		// The success dialog is waited for first, so by the next lines the backend and the
		// database already hold the new value.
		waitForDialog("Status updated.");
		assertEquals(2, backend.tickets.get("102").data.get("status").getAsInt());
		assertEquals(2, storedStatus("102"));
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		// Confirming the dialog closes the screen with RESULT_OK for home to act on.
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		home.isSyncing = true;
		home.refreshImage.performClick();
		waitFor(() -> home.isSyncing);
		// A further sync from home must not bring back the old status, so the stored value is
		// still 2.
		assertEquals(2, storedStatus("102"));
	}

	@Test
	public void theSameStatusOrAnUnsyncedTicketIsRefused() throws Exception
	{
		TicketDetailActivity detail = open("101");
		// Ticket 101 is saved with its status untouched, which is refused with the status-change
		// message.
		detail.saveIcon.performClick();
		waitForDialog(app.getString(R.string.lbl_status_change));

		ServiceVo unsynced = home.serviceList.get(0);
		// An id of "0" marks a ticket the server has not got yet; this also changes the row in
		// home's list, since it is the same object.
		unsynced.setid("0");
		detail = Robolectric.buildActivity(TicketDetailActivity.class,
				new Intent(app, TicketDetailActivity.class).putExtra("ServiceVo", unsynced)).setup().get();
		detail.statusSpinner.setSelection(3);
		// Even with a new status chosen, saving such a ticket only shows the ticket-status
		// message.
		detail.saveIcon.performClick();
		waitForDialog(app.getString(R.string.valTicketStatus));
		// The backend's ticket 103 still has status 2, so no update was sent.
		assertEquals(2, backend.tickets.get("103").data.get("status").getAsInt());
	}

	@Test
	public void aMinusOneAnswerSendsTheUserHome() throws Exception
	{
		TicketDetailActivity detail = open("101");
		// With user 1 gone from the backend, the server answers the status update as for a missing
		// user.
		backend.users.remove("1");
		detail.statusSpinner.setSelection(1);
		detail.saveIcon.performClick();

		waitForDialog("User does not exist.");
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		// Confirming this dialog sets result code 200 instead of RESULT_OK.
		assertEquals(200, shadowOf(detail).getResultCode());
		// The result is handed to home by hand; on code 200 home finishes and opens LoginActivity.
		shadowOf(home).receiveResult(new Intent(home, TicketDetailActivity.class), 200, null);
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAttachmentIconsOpenTheAttachmentOrSayThereIsNoConnection() throws Exception
	{
		ServiceVo withFile = home.serviceList.get(0);
		// A file name that is a URL on the backend makes the detail screen show its attachment
		// icon.
		withFile.setFileName(backend.baseUrl + "/files/1000_IMG_1.jpg");
		TicketDetailActivity detail = Robolectric.buildActivity(TicketDetailActivity.class,
				new Intent(app, TicketDetailActivity.class).putExtra("ServiceVo", withFile)).setup().get();
		assertEquals(View.VISIBLE, detail.attachmentIcon.getVisibility());

		detail.attachmentIcon.performClick();
		// getNextStartedActivity returns and removes the latest started intent, so each later
		// check sees only what was started after it.
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(AttachmentActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(backend.baseUrl + "/files/1000_IMG_1.jpg", viewer.getStringExtra("FILE_URL"));
		assertEquals("1", viewer.getStringExtra("AssetsType"));

		// a list row's icon: a file that is still on the phone
		withFile.setFileName("/sdcard/Video/VID_1.mp4");
		withFile.setAssetsType("2");
		// The adapter builds the row view the list would show and keeps its ViewHolder as the
		// view's tag, which is how the icon is reached.
		View row = new ServiceAdapter(home, java.util.List.of(withFile)).getView(0, null, home.ticketListView);
		View rowIcon = ((ServiceAdapter.ViewHolder) row.getTag()).attachmentImage;
		assertEquals(View.VISIBLE, rowIcon.getVisibility());
		rowIcon.performClick();
		viewer = shadowOf(home).getNextStartedActivity();
		assertEquals("file:///sdcard/Video/VID_1.mp4", viewer.getStringExtra("FILE_URL"));
		assertEquals("2", viewer.getStringExtra("AssetsType"));

		// Marking the default network inactive makes the detail icon refuse to open the viewer.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		detail.attachmentIcon.performClick();
		waitForDialog(app.getString(R.string.no_internet_connection));
		// Nothing was started and the screen stays open behind the dialog.
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertFalse(detail.isFinishing());
	}
}
