/*
 * Checks the home screen's ticket list and its sync against a stub backend. Each test opens an
 * already synced screen through openSyncedHome, changes the stub's tickets, statuses or names,
 * clicks the refresh image and waits for the list and the location, area and work-type tables to
 * follow. Rows are read back through the list's adapter and its ViewHolder, and tables through
 * their DAOs. signedIn picks the user whose tickets are listed, and UTC as the default zone fixes
 * the dates shown.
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

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.sm.embassysuites.AppTestSupport;
import com.sm.embassysuites.R;
import com.sm.embassysuites.adapter.ServiceAdapter;
import com.sm.embassysuites.dao.AreaDao;
import com.sm.embassysuites.dao.LocationDao;
import com.sm.embassysuites.dao.MaintenanceListDao;
import com.sm.embassysuites.dao.WorkTypeDao;
import com.sm.embassysuites.vo.LocationsListDataVo;
import com.sm.embassysuites.vo.ServiceVo;
import com.sm.embassysuites.vo.WorkTypeListDataVo;
import com.torvivel.framework.log.LogConstants;
import com.torvivel.framework.util.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
	/**
	 * Taken from AppTestSupport.backend after freshApp; tests change tickets, statuses, names and
	 * users through it before a refresh.
	 */
	private BackendStub backend;
	private Application app;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception
	{
		app = freshApp();
		backend = AppTestSupport.backend;
		grantStorage();
		// User "1" is the default; a test can call signedIn again before openSyncedHome, as the
		// last-ticket test does with "2".
		signedIn("1");
		// Fixed to UTC so the date shown for a ticket does not depend on the machine running the
		// tests.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	private void refresh() throws Exception
	{
		home.isSyncing = true;
		// A refresh starts from the refresh image's click, the same way a user starts one.
		home.refreshImage.performClick();
		waitFor(() -> home.isSyncing);
	}

	/**
	 * Ids are read in adapter order, so comparing with a list checks the order shown as well as
	 * the contents.
	 */
	private List<String> listedIds()
	{
		List<String> ids = new ArrayList<String>();
		ListAdapter adapter = home.ticketListView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			ids.add(((ServiceVo) adapter.getItem(i)).getid());
		}
		return ids;
	}

	/**
	 * Builds a fresh row for the position and returns the resource id its status drawable was
	 * created from, for comparison with ic_green, ic_yellow or ic_red.
	 */
	private int statusIcon(int position)
	{
		View row = home.ticketListView.getAdapter().getView(position, null, home.ticketListView);
		return shadowOf(((ServiceAdapter.ViewHolder) row.getTag()).statusImage.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Any row that is not a LocationsListDataVo is cast to WorkTypeListDataVo, and that includes
	 * the rows AreaDao returns.
	 */
	private static List<String> names(List<?> rows)
	{
		List<String> names = new ArrayList<String>();
		for (Object row : rows)
		{
			names.add(row instanceof LocationsListDataVo ? ((LocationsListDataVo) row).getName()
					: ((WorkTypeListDataVo) row).getName());
		}
		return names;
	}

	@Test
	public void listsTheUsersTicketsNewestFirstAndSyncsTheTables() throws Exception
	{
		home = openSyncedHome();

		// 104 is Bob's; 105 was cancelled long ago and has expired
		assertEquals(List.of("103", "102", "101"), listedIds());
		// Icons follow row order: row 0 (103) green, row 1 (102) yellow, row 2 (101) red.
		assertEquals(R.drawable.ic_green, statusIcon(0));
		assertEquals(R.drawable.ic_yellow, statusIcon(1));
		assertEquals(R.drawable.ic_red, statusIcon(2));
		View row = home.ticketListView.getAdapter().getView(2, null, home.ticketListView);
		ServiceAdapter.ViewHolder holder = (ServiceAdapter.ViewHolder) row.getTag();
		assertEquals("Leaking tap", holder.descriptionView.getText().toString());
		// reported at 22:30 in Chicago, which is the next day on this UTC phone
		assertEquals("12-02-2026", holder.dateView.getText().toString());
		// INVISIBLE rather than GONE, so the row keeps the icon's space.
		assertEquals(View.INVISIBLE, holder.attachmentImage.getVisibility());
		// The expired ticket must be gone from the local table as well as from the list: a query
		// on nMaintenanceId "105" finds nothing.
		assertTrue(new MaintenanceListDao(app).getTicketList(null, new String[] { "nMaintenanceId" },
				new String[] { "105" }, null, null, null).isEmpty());

		// Lists keep the order the sync stored them in, for example Kitchen after Lobby, so these
		// checks do not expect sorting by name.
		assertEquals(List.of("Main Building", "Tower"), names(new LocationDao(app).getLocationData()));
		assertEquals(List.of("Guest Room", "Lobby", "Kitchen"), names(new AreaDao(app).getAreaData()));
		assertEquals(List.of("Plumbing", "Electrical", "HVAC"), names(new WorkTypeDao(app).getWorkTypeData()));
	}

	@Test
	public void refreshShowsChangedStatusesRenamesAndDeletions() throws Exception
	{
		home = openSyncedHome();
		// Four changes before a single refresh: 101 changes status, 102 is deleted, location 2 and
		// work type 3 are renamed.
		backend.setStatus("101", 1);
		backend.delete("102");
		backend.rename("locations", "2", "Tower East");
		backend.rename("work_types", "3", "Air");

		refresh();
		// Waits on the deletion, the sign in the list that the ticket step of the sync has run.
		waitFor(() -> !listedIds().contains("102"));

		assertEquals(List.of("103", "101"), listedIds());
		// 101 now sits at row 1, and its new status 1 shows as yellow.
		assertEquals(R.drawable.ic_yellow, statusIcon(1));
		// work types are the last step, after locations and areas
		waitFor(() -> names(new WorkTypeDao(app).getWorkTypeData()).contains("Air"));
		assertEquals(List.of("Main Building", "Tower East"), names(new LocationDao(app).getLocationData()));
		// Areas were not changed, so they stay as first synced.
		assertEquals(List.of("Guest Room", "Lobby", "Kitchen"), names(new AreaDao(app).getAreaData()));
	}

	@Test
	public void refreshEmptiesTheListWhenTheLastTicketIsDeleted() throws Exception
	{
		signedIn("2");
		home = openSyncedHome();
		// User 2 owns only ticket 104, so deleting it leaves nothing to list.
		assertEquals(List.of("104"), listedIds());
		backend.delete("104");

		refresh();

		// An empty answer must still replace the stored list; the wait fails if the old row stays.
		waitFor(() -> listedIds().isEmpty());
	}

	@Test
	public void aRefusedSyncKeepsTheStoredList() throws Exception
	{
		home = openSyncedHome();
		backend.setStatus("101", 2);
		// With user 1 removed from the stub the sync is refused, so the status change on 101 must
		// not reach the list.
		backend.users.remove("1");

		refresh();

		assertEquals(List.of("103", "102", "101"), listedIds());
		// 101 is still red, the status it had before the refused refresh.
		assertEquals(R.drawable.ic_red, statusIcon(2));
	}

	@Test
	public void aFailedLocationsSyncIsNotSentAgainAndAgain() throws Exception
	{
		home = openSyncedHome();
		// Turned on so request URLs reach the log, where the count below finds them; reset in
		// finally so later tests run without it.
		LogConstants.DEBUG = true;
		try
		{
			// Stops the stub for the rest of this test, so the refresh's requests fail.
			BackendStub.stop();
			ShadowLog.clear();
			home.refreshImage.performClick();
			// Runs the main looper every 10 ms for one second of wall time, giving any repeat of
			// the request time to show up in the log.
			long end = System.currentTimeMillis() + 1000;
			while (System.currentTimeMillis() < end)
			{
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		}
		finally
		{
			LogConstants.DEBUG = false;
		}
		// Counts log messages ending with the locations path; exactly one means the failed call
		// was not sent again.
		long sent = ShadowLog.getLogs().stream().filter(log -> log.msg.endsWith("/locations/index")).count();
		assertEquals(1, sent);
	}

	@Test
	public void logoutYesClearsTheSessionAndOpensLogin() throws Exception
	{
		home = openSyncedHome();

		home.logoutImage.performClick();
		waitForDialog(app.getString(R.string.msg_logout));
		// The negative button keeps the user signed in and the screen open.
		tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());

		home.logoutImage.performClick();
		waitForDialog(app.getString(R.string.msg_logout));
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);

		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The default passed is true, so false here means the flag was written as false, not
		// merely absent.
		assertFalse(AppSetting.getBooleanSharedPref(app, "SuccessLogin", true));
		// The sync markers are expected as empty strings; with a null default, a removed key would
		// read as null and fail.
		assertEquals("", AppSetting.getStringSharedPref(app, "PREF_SYNC_MAINTAINE", null));
		assertEquals("", AppSetting.getStringSharedPref(app, "Sync_date", null));
	}

	@Test
	public void backClosesTheScreen() throws Exception
	{
		home = openSyncedHome();
		// onKeyDown returns true for back, and the screen finishes without starting another
		// activity.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(home.isFinishing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
