/*
 * Checks the upload of pending tickets from both ends. setUp signs user 1 in on a synced home
 * screen and stores two pending tickets, one with a photo file. connect broadcasts a Wi-Fi
 * connection so BaseActivity starts UploadService, and the test then runs the service itself. The
 * server side is read through BackendStub and the phone side through MaintenanceListDao. The cases
 * are a normal upload, a server that is down, and a user the server no longer has.
 */
package com.sm.embassysuites.core;

import static com.sm.embassysuites.AppTestSupport.freshApp;
import static com.sm.embassysuites.AppTestSupport.grantStorage;
import static com.sm.embassysuites.AppTestSupport.openSyncedHome;
import static com.sm.embassysuites.AppTestSupport.signedIn;
import static com.sm.embassysuites.AppTestSupport.waitFor;
import static com.sm.embassysuites.AppTestSupport.waitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sm.embassysuites.AppTestSupport;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.sm.embassysuites.dao.MaintenanceListDao;
import com.sm.embassysuites.vo.MaintenanceVo;
import com.sm.embassysuites.vo.ServiceVo;
import com.sm.embassysuites.view.HomeActivity;
import com.torvivel.framework.exception.CustomException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest
{
	private BackendStub backend;
	private Application app;
	private HomeActivity home;
	private File photo;

	@Before
	public void setUp() throws Exception
	{
		// freshApp resets the static paths and starts BackendStub, so it must come first; the stub
		// is read from AppTestSupport only afterwards.
		app = freshApp();
		backend = AppTestSupport.backend;
		// Storage is granted and user 1 signed in before the home screen opens, because
		// openSyncedHome waits for that screen's whole sync to finish.
		grantStorage();
		signedIn("1");
		home = openSyncedHome();

		// The file goes in the Image folder under Constant.MEDIA_DIRECTORY_PATH, which freshApp's
		// initialization set; a successful upload is expected to delete it and leave the same
		// bytes on the server.
		photo = new File(Constant.MEDIA_DIRECTORY_PATH + "Image", "IMG_1.jpg");
		Files.write(photo.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 });
		// Stored in this order, the photo ticket is expected to receive id 1000 and the plain one
		// 1001, as the assertions below check.
		save("Lobby", "Tower", "Electrical", "Bulb flickers", photo.getPath());
		// A null file name; the server is expected to record "No file available" for this ticket.
		save("Kitchen", "Main Building", "HVAC", "Too warm", null);
	}

	/** A ticket as step 3 saves it, pending. */
	private void save(String area, String location, String workType, String description, String file) throws Exception
	{
		MaintenanceVo ticket = new MaintenanceVo();
		ticket.setUserId(1);
		// isPending 2 is the waiting-to-upload state; the down-server test expects it unchanged,
		// while a successful upload sets Constant.UPLOADED.
		ticket.setStatus("0");
		ticket.setLatitude("41.8781");
		ticket.setLongitude("-87.6298");
		ticket.setArea(area);
		ticket.setLocation(location);
		ticket.setWorkType(workType);
		ticket.setDescription(description);
		ticket.setRoomNumber("12B");
		ticket.setUrgencyLevel("Urgent");
		ticket.setCapturedAddress("1 Main St");
		ticket.setAssetType(1);
		ticket.setFileName(file);
		ticket.setLangFlag("en");
		ticket.setReportedOn("2026-12-17 10:00:00");
		ticket.setUpdatedOn("2026-12-17 10:00:00");
		ticket.setIsPending(2);
		new MaintenanceListDao(app).insertMaintenanceListData(ticket);
	}

	/** The phone reports a connected network; BaseActivity starts the service, which runs. */
	private void connect()
	{
		// The connectivity broadcast carries a connected Wi-Fi NetworkInfo in its "networkInfo"
		// extra.
		Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo",
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		app.sendBroadcast(connected);
		// Idling the main looper delivers the broadcast, after which a request to start
		// UploadService must have been recorded.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UploadService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records startService calls, so the test builds the service from the
		// recorded intent and calls onStartCommand with start id 1 itself.
		Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
	}

	private List<MaintenanceVo> rows()
	{
		// Rebuilds MaintenanceVo rows from the ServiceVo list that getTicketList returns for
		// nUserId 1, copying only the fields the assertions read; the string id is parsed to an
		// int.
		List<MaintenanceVo> rows = new ArrayList<MaintenanceVo>();
		List<ServiceVo> tickets;
		try
		{
			tickets = new MaintenanceListDao(app).getTicketList(null, new String[] { "nUserId" }, new String[] { "1" },
					null, null, null);
		}
		catch (CustomException e)
		{
			// The checked DAO exception becomes an AssertionError, which lets rows() be called
			// inside waitFor's BooleanSupplier lambdas.
			throw new AssertionError(e);
		}
		for (ServiceVo vo : tickets)
		{
			MaintenanceVo row = new MaintenanceVo();
			row.setMaintenanceId(Integer.parseInt(vo.getid()));
			row.setIsPending(vo.getIsPending());
			row.setCounter(vo.getCounter());
			row.setFileName(vo.getFileName());
			row.setDescription(vo.getDescription());
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Matches on description because the id changes from 0 to the server's once uploaded; returns
	 * null when nothing matches.
	 */
	private MaintenanceVo row(String description)
	{
		for (MaintenanceVo row : rows())
		{
			if (description.equals(row.getDescription()))
			{
				return row;
			}
		}
		return null;
	}

	@Test
	public void pendingTicketsReachTheServerAndTakeItsIds() throws Exception
	{
		connect();

		// A null first record is taken as the pending queue being drained; then both
		// TICKET_INSERTED_BR broadcasts must exist, the second naming ticket 1001 for Kitchen.
		waitFor(() -> new MaintenanceListDao(app).getFirstRecord() == null);
		waitFor(() -> created().size() == 2);
		Intent created = created().get(1);
		assertEquals("Ticket 1001 has been created for Kitchen", created.getStringExtra(Constant.TICKET_INSERTED_MESSAGE));

		// BackendStub keeps each created ticket under its assigned id, with the JSON the app
		// posted as data, so these keys, captured_adress included, are the names sent on the wire.
		JsonObject lamp = backend.tickets.get("1000").data;
		JsonObject warm = backend.tickets.get("1001").data;
		assertEquals("Bulb flickers", lamp.get("description").getAsString());
		assertEquals("Lobby", lamp.get("area").getAsString());
		assertEquals("Tower", lamp.get("location").getAsString());
		assertEquals("Electrical", lamp.get("work_type").getAsString());
		assertEquals("12B", lamp.get("room_number").getAsString());
		assertEquals("Urgent", lamp.get("urgency_level").getAsString());
		assertEquals("1 Main St", lamp.get("captured_adress").getAsString());
		assertEquals("41.8781", lamp.get("latitude").getAsString());
		assertEquals("2026-12-17 10:00:00", lamp.get("reported_on").getAsString());
		assertEquals("Kitchen", warm.get("area").getAsString());
		assertEquals("No file available", warm.get("file_name").getAsString());
		// The server stores the file as id, underscore, original name, so IMG_1.jpg of ticket 1000
		// becomes 1000_IMG_1.jpg.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 },
				backend.files.get("1000_IMG_1.jpg"));

		MaintenanceVo uploaded = row("Bulb flickers");
		assertEquals(1000, uploaded.getMaintenanceId());
		assertEquals(Constant.UPLOADED, uploaded.getIsPending());
		// After upload, the local row points at the server URL of the file and the local photo is
		// deleted.
		assertEquals(backend.baseUrl + "/files/1000_IMG_1.jpg", uploaded.getFileName());
		assertFalse(photo.exists());
		assertEquals(1001, row("Too warm").getMaintenanceId());

		// HomeActivity refreshes and lists the server's copies
		// the open screen shows the message and HomeActivity refreshes its list; the phone hands the
		// receiver that the activity registered the activity itself (Robolectric hands it the sender)
		home.ticketReceiver.onReceive(home, created);
		waitForDialog("Ticket 1001 has been created for Kitchen");
		// Both server ids must appear in the list, which shows HomeActivity reloaded after the
		// broadcast.
		waitFor(() -> listed().contains("1000") && listed().contains("1001"));
	}

	private List<Intent> created()
	{
		List<Intent> created = new ArrayList<Intent>();
		// getBroadcastIntents lists every broadcast the app sent in this test in sending order, so
		// the filtered insert notices keep that order.
		for (Intent intent : shadowOf(app).getBroadcastIntents())
		{
			if (UploadService.TICKET_INSERTED_BR.equals(intent.getAction()))
			{
				created.add(intent);
			}
		}
		return created;
	}

	private List<String> listed()
	{
		List<String> ids = new ArrayList<String>();
		ListAdapter adapter = home.ticketListView.getAdapter();
		// A null adapter gives an empty list, so listed() can be polled before the screen has set
		// one.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
		{
			ids.add(((ServiceVo) adapter.getItem(i)).getid());
		}
		return ids;
	}

	@Test
	public void withTheServerDownTheRetryCounterRisesAndNoTicketIsLost() throws Exception
	{
		// With BackendStub stopped before connect, every request fails and each attempt is
		// expected to raise the row's counter.
		BackendStub.stop();
		connect();

		// Once at least two failures are counted, the network is marked inactive and the test
		// pauses 200 ms before checking that nothing was lost.
		waitFor(() -> row("Bulb flickers").getCounter() >= 2);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		Thread.sleep(200);

		// The photo ticket must still be pending with id 0 and its local photo, and the server
		// must hold no ticket 1000.
		assertEquals(2, row("Bulb flickers").getIsPending());
		assertEquals(0, row("Bulb flickers").getMaintenanceId());
		assertTrue(photo.exists());
		assertEquals(0, row("Too warm").getMaintenanceId());
		assertTrue(backend.tickets.get("1000") == null);
	}

	@Test
	public void aMinusOneAnswerRemovesTheUsersRows() throws Exception
	{
		// With user 1 removed from BackendStub, the upload is expected to clear all of that user's
		// local rows without any ticket reaching the server.
		backend.users.remove("1");
		connect();

		waitFor(() -> new MaintenanceListDao(app).getFirstRecord() == null);
		assertTrue(rows().isEmpty());
		assertNull(backend.tickets.get("1000"));
	}
}
