/*
 * Runs the DAOs on the database that freshApp prepares. Each write that should fail goes through
 * refused, which accepts any exception. The same tables must then take valid rows whose ids read
 * back, showing the failed writes left nothing blocking. Two more tests check that an upload
 * naming a missing file sends nothing to BackendStub, and that storing the same user twice keeps
 * one row.
 */
package com.sm.embassysuites.dao;

import static com.sm.embassysuites.AppTestSupport.freshApp;
import static com.sm.embassysuites.AppTestSupport.grantStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;

import com.sm.embassysuites.AppTestSupport;
import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.vo.LocationsListDataVo;
import com.sm.embassysuites.vo.ServiceVo;
import com.sm.embassysuites.vo.UserLoginVo;
import com.sm.embassysuites.vo.WorkTypeListDataVo;
import com.torvivel.framework.exception.CustomException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The tables that the sync and sign-in write: a failed write leaves the database usable. */
@RunWith(RobolectricTestRunner.class)
public class DataAccessTest
{
	private Application app;

	@Before
	public void setUp() throws Exception
	{
		app = freshApp();
		grantStorage();
	}

	/**
	 * A write that may throw checked exceptions, which Runnable cannot.
	 */
	private interface Write
	{
		void run() throws Exception;
	}

	/**
	 * Passes when the write throws any Exception and fails the test when it returns normally.
	 */
	private static void refused(Write write)
	{
		try
		{
			write.run();
			// fail throws AssertionError, an Error rather than an Exception, so the catch below
			// does not swallow it.
			fail("the write went through");
		}
		catch (Exception expected)
		{
			// a CustomException, as the callers catch it
		}
	}

	/**
	 * Builds an active, not deleted row; the tests pass a null name to make the inserts refuse it.
	 */
	private static LocationsListDataVo place(String id, String name)
	{
		LocationsListDataVo vo = new LocationsListDataVo();
		vo.setId(id);
		vo.setName(name);
		vo.setStatus("1");
		vo.setDeleted("0");
		vo.setSortOrderNo("1");
		return vo;
	}

	private static WorkTypeListDataVo workType(String id, String name)
	{
		WorkTypeListDataVo vo = new WorkTypeListDataVo();
		vo.setId(id);
		vo.setName(name);
		vo.setStatus("1");
		vo.setDeleted("0");
		vo.setSortOrderNo("1");
		return vo;
	}

	private static UserLoginVo user(String id, String email)
	{
		UserLoginVo vo = new UserLoginVo();
		vo.setId(id);
		vo.setEmail(email);
		vo.setUsername(email);
		return vo;
	}

	/**
	 * Sets only id, user and updatedOn; an updatedOn of "soon" is expected to be refused, while a
	 * full date-time string is accepted.
	 */
	private static ServiceVo ticket(String id, String updatedOn)
	{
		ServiceVo vo = new ServiceVo();
		vo.setid(id);
		vo.setUserId("1");
		vo.setUpdatedOn(updatedOn);
		return vo;
	}

	@Test
	public void aFailedWriteRollsBackAndLeavesTheTablesWritable() throws Exception
	{
		// One row with a null name; the same list is used for both the location insert and the
		// area insert.
		ArrayList<LocationsListDataVo> unnamed = new ArrayList<LocationsListDataVo>(Arrays.asList(place("7", null)));
		refused(() -> new LocationDao(app).insertLocationData(unnamed));
		refused(() -> new AreaDao(app).insertAreaData(unnamed));
		// Updates carrying the id "x" are expected to be refused for row nId 1 in each table.
		refused(() -> new LocationDao(app).updateLocationData(place("x", "Tower"), new String[] { "nId" }, new String[] { "1" }));
		refused(() -> new AreaDao(app).updateAreaData(place("x", "Lobby"), new String[] { "nId" }, new String[] { "1" }));
		refused(() -> new WorkTypeDao(app).insertWorkTypeData(new ArrayList<WorkTypeListDataVo>(Arrays.asList(workType("7", null)))));
		refused(() -> new WorkTypeDao(app).updateWorkTypeData(workType("x", "HVAC"), new String[] { "nId" }, new String[] { "1" }));
		refused(() -> new MaintenanceListDao(app).insertMaintenanceListsData(new ArrayList<ServiceVo>(Arrays.asList(ticket("5", "soon")))));
		refused(() -> new MaintenanceListDao(app).updateMaintenanceListData(ticket("5", "soon"), new String[] { "nMaintenanceId" }, new String[] { "5" }));
		// Two identical users in one batch must make the whole batch insert fail.
		refused(() -> new UsersDao(app).insertUserssData(new ArrayList<UserLoginVo>(Arrays.asList(user("3", "a@b"), user("3", "a@b")))));

		// Valid rows after all the refusals; the reads below must then return ids 8, 9 and 9,
		// showing these rows were committed.
		new LocationDao(app).insertLocationData(new ArrayList<LocationsListDataVo>(Arrays.asList(place("8", "Annex"))));
		new AreaDao(app).insertAreaData(new ArrayList<LocationsListDataVo>(Arrays.asList(place("9", "Pool"))));
		new WorkTypeDao(app).insertWorkTypeData(new ArrayList<WorkTypeListDataVo>(Arrays.asList(workType("9", "Paint"))));
		new MaintenanceListDao(app).insertMaintenanceListsData(new ArrayList<ServiceVo>(Arrays.asList(ticket("6", "2026-12-17 10:00:00"))));
		new UsersDao(app).insertUserssData(new ArrayList<UserLoginVo>(Arrays.asList(user("4", "c@d"))));
		assertEquals(8, new LocationDao(app).getLocationId("Annex"));
		assertEquals(9, new AreaDao(app).getAreaId("Pool"));
		assertEquals(9, new WorkTypeDao(app).getWorkTypeId("Paint"));
	}

	@Test
	public void anUploadWhoseFileIsGoneFailsAndSendsNothing() throws Exception
	{
		// The count is taken first so that only tickets added by this call would change it.
		int tickets = AppTestSupport.backend.tickets.size();

		// The request names a file that was never written; submitData must throw and the server
		// must record no new ticket.
		refused(() -> FileUploader.submitData(Constant.WS_URL + Constant.CREATE_MAINTENANCE, "{\"user_id\":\"1\",\"location\":\"1\",\"area\":\"1\",\"work_type\":\"1\",\"is_mediafile\":\"1\"}",
				Constant.FILE_NAME, new File(app.getCacheDir(), "gone.jpg").getPath()));

		assertEquals(tickets, AppTestSupport.backend.tickets.size());
	}

	@Test
	public void usersAreStoredOnceAndReadBackByEveryWhereColumn() throws Exception
	{
		// User 3 is inserted twice and must be stored once, while user 4 adds a second row.
		new UsersDao(app).insertUsersData(user("3", "a@b"));
		new UsersDao(app).insertUsersData(user("3", "a@b"));
		new UsersDao(app).insertUsersData(user("4", "c@d"));

		UsersDao users = new UsersDao(app);
		// Reads sEmail where nUserId and sEmail both match user 3; where columns and values pair
		// up by position.
		Cursor cursor = users.getUsersData(new String[] { "sEmail" }, new String[] { "nUserId", "sEmail" },
				new String[] { "3", "a@b" }, null, null, null);
		try
		{
			assertEquals(1, cursor.getCount());
			cursor.moveToFirst();
			assertEquals("a@b", cursor.getString(0));
		}
		finally
		{
			// Cursor and DAO are closed even when an assertion fails.
			cursor.close();
			users.close();
		}
	}
}
