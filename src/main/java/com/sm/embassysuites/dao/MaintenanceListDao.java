/*
 * Reads and writes maintenance ticket rows in the SQLite table SerMonkey_MaintenanceList, using
 * m_database and the openToWrite, close, isRecordExist and generateWhereClause helpers inherited
 * from DataBaseHelper. Each method opens the database, does its work and closes it again in the
 * same call, so these calls are not meant to nest. getMaintenanceListData is the exception: it
 * leaves the database open so the returned cursor can still be read. Rows arrive either as one
 * MaintenanceVo or as ServiceVo objects. For ServiceVo writes, sUpdatedOn is reparsed from
 * America/Chicago time into the device time zone before storage. Some methods key rows by
 * nMaintenanceId, others by nUserId together with nId.
 */
package com.sm.embassysuites.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.db.DataBaseHelper;
import com.sm.embassysuites.vo.MaintenanceVo;
import com.sm.embassysuites.vo.ServiceVo;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

public class MaintenanceListDao extends DataBaseHelper {

	public MaintenanceListDao(Context p_context) {
		super(p_context);
	}

	/**
	 * Inserts one row holding all 22 named columns taken from the MaintenanceVo, inside its own
	 * transaction. The returned value is the new row id from SQLiteDatabase.insert, which is -1
	 * when the insert fails without throwing. Any thrown error is logged and rethrown as
	 * CustomException.
	 */
	public long insertMaintenanceListData(MaintenanceVo p_maintenancelistVo) throws CustomException {

		long nResult = 0;

		try {

			openToWrite();
			m_database.beginTransaction();

			ContentValues l_cv = new ContentValues();

			l_cv.put("nMaintenanceId", p_maintenancelistVo.getMaintenanceId());
			l_cv.put("nUserId", p_maintenancelistVo.getUserId());
			l_cv.put("nStatus", p_maintenancelistVo.getStatus());
			l_cv.put("sLatitude", p_maintenancelistVo.getLatitude());
			l_cv.put("sLongitude", p_maintenancelistVo.getLongitude());
			l_cv.put("sDescription", p_maintenancelistVo.getDescription());
			l_cv.put("sArea", p_maintenancelistVo.getArea());
			l_cv.put("sUrgencyLevel", p_maintenancelistVo.getUrgencyLevel());
			l_cv.put("nAssetType", p_maintenancelistVo.getAssetType());
			l_cv.put("sFileName", p_maintenancelistVo.getFileName());
			l_cv.put("sLangFlag", p_maintenancelistVo.getLangFlag());
			l_cv.put("sReportedOn", p_maintenancelistVo.getReportedOn());
			l_cv.put("sCapturedAddress", p_maintenancelistVo.getCapturedAddress());
			l_cv.put("bIsPending", p_maintenancelistVo.getIsPending());
			l_cv.put("sLocation", p_maintenancelistVo.getLocation());
			l_cv.put("sUpdatedOn", p_maintenancelistVo.getUpdatedOn());
			l_cv.put("sRoomNumber", p_maintenancelistVo.getRoomNumber());
			l_cv.put("sWorkType", p_maintenancelistVo.getWorkType());
			l_cv.put("maintenance_unique_id", p_maintenancelistVo.getMaintenanceUniqueId());
			l_cv.put("nCounter", p_maintenancelistVo.getCounter());
			l_cv.put("nOwnerId", p_maintenancelistVo.getOwner_id());
			l_cv.put("bIsOwner", p_maintenancelistVo.getIs_owner());

			nResult = m_database.insert("SerMonkey_MaintenanceList", null, l_cv);

			m_database.setTransactionSuccessful();
			m_database.endTransaction();

		}

		catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			// throw custom exception

			throw new CustomException("error in insertMaintenanceListData(MaintenanceListVo p_maintenancelistVo) function of DataBaseHelper", 0, e);
		}

		finally {

			if (null != m_database) {

				close();
			}
		}

		return nResult;

	}

	public void insertMaintenanceListsData(ArrayList<ServiceVo> p_maintenancelistVoList) throws CustomException {
		SQLiteStatement stmt = null;
		// The column list and the 22 placeholders must stay in the same order as the columnValue
		// array built below, because values are bound by position. For example, the 16th value,
		// UpdatedOn, lands in sUpdatedOn.
		String INSERT = "INSERT INTO SerMonkey_MaintenanceList(nMaintenanceId , nUserId , nStatus , sLatitude , sLongitude , sDescription , sArea , sUrgencyLevel , nAssetType , sFileName , sLangFlag , sReportedOn , sCapturedAddress , bIsPending , sLocation , sUpdatedOn , sRoomNumber , sWorkType  , maintenance_unique_id  , nCounter  , nOwnerId ,  bIsOwner ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		try {
			openToWrite();
			m_database.beginTransaction();

			// The statement is compiled once and run for every new row. It is closed at the end,
			// and close rolls back a transaction that a failure left open.
			stmt = m_database.compileStatement(INSERT);

			// Every item runs inside the one transaction opened above, so a failure on any item
			// leaves the loop and is rethrown as CustomException. An empty list commits a
			// transaction that changed nothing.
			Iterator<ServiceVo> i = p_maintenancelistVoList.iterator();
			while (i.hasNext()) {
				final ServiceVo maintenanceListVosVo = i.next();

				// Constant.dateAndTimeFormat is a shared formatter whose time zone is changed
				// here. It parses in Chicago time, then switches to the device zone to format, so
				// the same instant is stored as local wall-clock text. For example, a device on
				// UTC turns a winter Chicago time of 10:00 (UTC-6) into 16:00. An unparseable
				// string throws ParseException and aborts the whole batch.
				Constant.dateAndTimeFormat.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
				Date date = Constant.dateAndTimeFormat.parse(maintenanceListVosVo.getUpdatedOn());
				Constant.dateAndTimeFormat.setTimeZone(TimeZone.getDefault());
				String UpdatedOn = Constant.dateAndTimeFormat.format(date);
				// Existing rows are matched on nMaintenanceId against the ServiceVo id. For those
				// rows only nStatus is refreshed; all other incoming fields are ignored.
				if (isRecordExist("SerMonkey_MaintenanceList", "nMaintenanceId", maintenanceListVosVo.getid())) {
					CustomLogHandler.printDebuglog("DataBaseHelper", "====Record already Exist===");

					ContentValues l_cv = new ContentValues();

					l_cv.put("nStatus", maintenanceListVosVo.getStatus());

					m_database.update("SerMonkey_MaintenanceList", l_cv, generateWhereClause(new String[] { "nMaintenanceId" }),
					                new String[] { maintenanceListVosVo.getid() });
				} else {


					// SQLiteStatement bind indexes are 1-based, so the counter starts at 1 while
					// the array index starts at 0.
					int i_counter = 1;
					// Every value, including the numeric ones, is bound as text, so SQLite column
					// affinity decides the stored type. String.valueOf turns a null object into
					// the four-letter text "null", not SQL NULL.
					String[] columnValue = new String[] { String.valueOf(maintenanceListVosVo.getid()), String.valueOf(maintenanceListVosVo.getUserId()), String.valueOf(maintenanceListVosVo.getStatus()), String.valueOf(maintenanceListVosVo.getLatitude()),
					                String.valueOf(maintenanceListVosVo.getLongitude()), String.valueOf(maintenanceListVosVo.getDescription()), String.valueOf(maintenanceListVosVo.getArea()), String.valueOf(maintenanceListVosVo.getUrgencyLevel()),
					                String.valueOf(maintenanceListVosVo.getAssetsType()), String.valueOf(maintenanceListVosVo.getFileName()), String.valueOf(maintenanceListVosVo.getLangFlag()), String.valueOf(maintenanceListVosVo.getReportedOn()),
					                String.valueOf(maintenanceListVosVo.getCapturedAddress()), String.valueOf(maintenanceListVosVo.getIsPending()), String.valueOf(maintenanceListVosVo.getLocation()), UpdatedOn,
					                String.valueOf(maintenanceListVosVo.getRoomNumber()), String.valueOf(maintenanceListVosVo.getWorkType()), String.valueOf(maintenanceListVosVo.getMaintenance_unique_id()),
					                String.valueOf(maintenanceListVosVo.getCounter()), String.valueOf(maintenanceListVosVo.getOwner_id()),
					                String.valueOf(maintenanceListVosVo.getIs_owner()) };

					for (int i1 = 0; i1 < columnValue.length; i1++) {
						stmt.bindString(i_counter++, columnValue[i1]);
					}

					// All 22 parameters are rebound for each new row before execute, so no value
					// carries over from the previous item.
					stmt.execute();
				}
			}

			m_database.setTransactionSuccessful();
			stmt.clearBindings();
			m_database.endTransaction();
			close();
		}

		catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			// throw custom exception

			throw new CustomException(
			                "error in insertMaintenanceListsData(ArrayList<MaintenanceListVo> p_maintenancelistVoList) function of DataBaseHelper", 0, e);
		}

		finally {
			if (stmt != null) {
				stmt.close();
			}
			close();
		}

	}


	/**
	 * Returns the first row whose bIsPending is 0 or 2, or null when there is none or when an
	 * error occurs. Errors are only logged here, never rethrown. With no ORDER BY, "first" is
	 * whichever matching row SQLite returns first.
	 */
	public MaintenanceVo getFirstRecord() {
		MaintenanceVo service = null;
		try {

			String countQuery = "SELECT * FROM SerMonkey_MaintenanceList where bIsPending = 0 or bIsPending = 2";

			openToWrite();

			Cursor cursor = m_database.rawQuery(countQuery, null);

			// Columns are read by position 0 to 22, so this depends on the table's physical column
			// order. Column 0 goes to setId, and none of the insert paths in this class writes
			// that column.
			if (cursor != null && cursor.moveToNext()) {

				service = new MaintenanceVo();

				service.setId(cursor.getInt(0));
				service.setMaintenanceId(cursor.getInt(1));
				service.setUserId(cursor.getInt(2));
				// nStatus is read as an int and handed to the MaintenanceVo as its string form,
				// for example 3 becomes "3".
				service.setStatus(String.valueOf(cursor.getInt(3)));
				service.setLatitude(cursor.getString(4));
				service.setLongitude(cursor.getString(5));
				service.setDescription(cursor.getString(6));
				service.setArea(cursor.getString(7));
				service.setUrgencyLevel(cursor.getString(8));
				service.setAssetType(cursor.getInt(9));
				service.setFileName(cursor.getString(10));
				service.setLangFlag(cursor.getString(11));
				service.setReportedOn(cursor.getString(12));
				service.setCapturedAddress(cursor.getString(13));
				service.setIsPending(cursor.getInt(14));
				service.setLocation(cursor.getString(15));
				service.setUpdatedOn(cursor.getString(16));
				service.setRoomNumber(cursor.getString(17));
				service.setWorkType(cursor.getString(18));
				service.setMaintenanceUniqueId(cursor.getString(19));
				service.setCounter(cursor.getInt(20));
				service.setOwner_id(cursor.getString(21));
				service.setIs_owner(cursor.getInt(22));

			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		} finally {

			if (null != m_database) {
				close();
			}
		}

		return service;
	}

	/**
	 * Queries the table with the caller's columns, where columns (turned into a clause by
	 * generateWhereClause), arguments, grouping and ordering. Each row becomes a ServiceVo. A
	 * query with no matches yields an empty list, and null is returned only if the cursor itself
	 * is null.
	 */
	public ArrayList<ServiceVo> getTicketList(String[] p_columns, String[] p_whereClauses, String[] p_whereArgs,
	                String p_groupBy, String p_having, String p_orderBy) throws CustomException {

		ArrayList<ServiceVo> ticketVos = null;
		try {

			openToWrite();

			Cursor l_cursor = m_database.query("SerMonkey_MaintenanceList", p_columns,
			                generateWhereClause(p_whereClauses), p_whereArgs, p_groupBy, p_having, p_orderBy);

			if (l_cursor != null) {

				ticketVos = new ArrayList<ServiceVo>();

				// Columns are looked up by name, so their order is irrelevant. However, p_columns
				// must be null or include every name read below. Otherwise getColumnIndex gives
				// -1, the read throws, and the error surfaces as CustomException.
				while (l_cursor.moveToNext()) {

					final ServiceVo ticketVo = new ServiceVo();

					// nMaintenanceId is turned into a string for setid. That string is the same id
					// that insertMaintenanceListsData and updateMaintenanceListData pass to
					// isRecordExist.
					ticketVo.setid(String.valueOf(l_cursor.getInt(l_cursor.getColumnIndex("nMaintenanceId"))));
					ticketVo.setUserId(String.valueOf(l_cursor.getInt(l_cursor.getColumnIndex("nUserId"))));
					ticketVo.setStatus(l_cursor.getInt(l_cursor.getColumnIndex("nStatus")));
					ticketVo.setLatitude(l_cursor.getString(l_cursor.getColumnIndex("sLatitude")));
					ticketVo.setLongitude(l_cursor.getString(l_cursor.getColumnIndex("sLongitude")));
					ticketVo.setDescription(l_cursor.getString(l_cursor.getColumnIndex("sDescription")));
					ticketVo.setArea(l_cursor.getString(l_cursor.getColumnIndex("sArea")));
					ticketVo.setUrgencyLevel(l_cursor.getString(l_cursor.getColumnIndex("sUrgencyLevel")));
					ticketVo.setAssetsType(String.valueOf(l_cursor.getInt(l_cursor.getColumnIndex("nAssetType"))));
					ticketVo.setFileName(l_cursor.getString(l_cursor.getColumnIndex("sFileName")));
					ticketVo.setLangFlag(l_cursor.getString(l_cursor.getColumnIndex("sLangFlag")));
					ticketVo.setReportedOn(l_cursor.getString(l_cursor.getColumnIndex("sReportedOn")));
					ticketVo.setCapturedAddress(l_cursor.getString(l_cursor.getColumnIndex("sCapturedAddress")));
					ticketVo.setbIsPending(l_cursor.getInt(l_cursor.getColumnIndex("bIsPending")));
					ticketVo.setLocation(l_cursor.getString(l_cursor.getColumnIndex("sLocation")));
					ticketVo.setUpdatedOn(l_cursor.getString(l_cursor.getColumnIndex("sUpdatedOn")));
					ticketVo.setRoomNumber(l_cursor.getString(l_cursor.getColumnIndex("sRoomNumber")));
					ticketVo.setWorkType(l_cursor.getString(l_cursor.getColumnIndex("sWorkType")));
					ticketVo.setMaintenance_unique_id(l_cursor.getString(l_cursor.getColumnIndex("maintenance_unique_id")));
					ticketVo.setCounter(l_cursor.getInt(l_cursor.getColumnIndex("nCounter")));
					ticketVo.setOwner_id(String.valueOf(l_cursor.getInt(l_cursor.getColumnIndex("nOwnerId"))));
					ticketVo.setIs_owner(l_cursor.getInt(l_cursor.getColumnIndex("bIsOwner")));

					ticketVos.add(ticketVo);

				}
			}

			if (l_cursor != null) {
				l_cursor.close();
			}
		} catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in getTicketList() function of DataBaseHelper", 0, e);
		} finally {
			close();
		}

		return ticketVos;
	}

	/**
	 * Returns a live cursor over the same query shape as getTicketList. On failure the database is
	 * closed before the CustomException is thrown. On success it is left open, as the comment
	 * below requires.
	 */
	public Cursor getMaintenanceListData(String[] p_columns, String[] p_whereClauses, String[] p_whereArgs,
	                String p_groupBy, String p_having, String p_orderBy) throws CustomException {

		Cursor l_cursor = null;

		try {

			openToWrite();

			l_cursor = m_database.query("SerMonkey_MaintenanceList", p_columns,
			                generateWhereClause(p_whereClauses), p_whereArgs, p_groupBy, p_having, p_orderBy);

		}

		catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			close();
			throw new CustomException("error in getMaintenanceListData() function of DataBaseHelper", 0, e);
		}

		// the cursor reads through the open database; the caller closes this dao after the cursor
		return l_cursor;
	}


	/**
	 * Deletes the rows matched by the generated where clause and arguments. The number of deleted
	 * rows is not reported to the caller.
	 */
	public void deleteMaintenanceListData(String[] p_whereClauses, String[] p_whereArgs) throws CustomException {

		try {

			openToWrite();

			m_database.delete("SerMonkey_MaintenanceList", generateWhereClause(p_whereClauses), p_whereArgs);

		}

		catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException("error in deleteMaintenanceListData(String p_whereCluses[], String p_whereArgs[]) function of DataBaseHelper.", 0, e);
		}

		close();
	}

	/**
	 * Inserts or updates one ServiceVo inside a transaction. The existence check uses
	 * nMaintenanceId equal to getid(), but the update branch targets the rows chosen by
	 * p_whereClauses and p_whereArgs. When these disagree, a different row can be updated from the
	 * one that was checked.
	 */
	public void updateMaintenanceListData(ServiceVo p_maintenancelistVo, String[] p_whereClauses,
	                String[] p_whereArgs) throws CustomException {

		try {

			openToWrite();

			m_database.beginTransaction();

			if (!isRecordExist("SerMonkey_MaintenanceList", "nMaintenanceId",
			                p_maintenancelistVo.getid())) {

				ContentValues l_cv = new ContentValues();

				l_cv.put("nMaintenanceId", p_maintenancelistVo.getid());
				l_cv.put("nUserId", p_maintenancelistVo.getUserId());
				l_cv.put("nStatus", p_maintenancelistVo.getStatus());
				l_cv.put("sLatitude", p_maintenancelistVo.getLatitude());
				l_cv.put("sLongitude", p_maintenancelistVo.getLongitude());
				l_cv.put("sDescription", p_maintenancelistVo.getDescription());
				l_cv.put("sArea", p_maintenancelistVo.getArea());
				l_cv.put("sUrgencyLevel", p_maintenancelistVo.getUrgencyLevel());
				l_cv.put("nAssetType", p_maintenancelistVo.getAssetsType());
				l_cv.put("sFileName", p_maintenancelistVo.getFileName());
				l_cv.put("sLangFlag", p_maintenancelistVo.getLangFlag());
				l_cv.put("sReportedOn", p_maintenancelistVo.getReportedOn());
				l_cv.put("sCapturedAddress", p_maintenancelistVo.getCapturedAddress());
				l_cv.put("bIsPending", p_maintenancelistVo.getIsPending());
				l_cv.put("sLocation", p_maintenancelistVo.getLocation());
				l_cv.put("nOwnerId", p_maintenancelistVo.getOwner_id());
				l_cv.put("bIsOwner", p_maintenancelistVo.getIs_owner());

				// Same Chicago-to-device-zone conversion on the shared formatter as in the batch
				// insert. A parse failure here aborts before the insert and surfaces as
				// CustomException.
				Constant.dateAndTimeFormat.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
				Date date = Constant.dateAndTimeFormat.parse(p_maintenancelistVo.getUpdatedOn());
				Constant.dateAndTimeFormat.setTimeZone(TimeZone.getDefault());
				String UpdatedOn = Constant.dateAndTimeFormat.format(date);
				l_cv.put("sUpdatedOn", UpdatedOn);
				l_cv.put("sRoomNumber", p_maintenancelistVo.getRoomNumber());
				l_cv.put("sWorkType", p_maintenancelistVo.getWorkType());
				l_cv.put("maintenance_unique_id", p_maintenancelistVo.getMaintenance_unique_id());
				l_cv.put("nCounter", p_maintenancelistVo.getCounter());

				m_database.insert("SerMonkey_MaintenanceList", null, l_cv);
			} else {

				ContentValues l_cv = new ContentValues();

				l_cv.put("nMaintenanceId", p_maintenancelistVo.getid());
				l_cv.put("nUserId", p_maintenancelistVo.getUserId());
				l_cv.put("nStatus", p_maintenancelistVo.getStatus());
				l_cv.put("sLatitude", p_maintenancelistVo.getLatitude());
				l_cv.put("sLongitude", p_maintenancelistVo.getLongitude());
				l_cv.put("sDescription", p_maintenancelistVo.getDescription());
				l_cv.put("sArea", p_maintenancelistVo.getArea());
				l_cv.put("sUrgencyLevel", p_maintenancelistVo.getUrgencyLevel());
				l_cv.put("nAssetType", p_maintenancelistVo.getAssetsType());
				l_cv.put("sFileName", p_maintenancelistVo.getFileName());
				l_cv.put("sLangFlag", p_maintenancelistVo.getLangFlag());
				l_cv.put("sReportedOn", p_maintenancelistVo.getReportedOn());
				l_cv.put("sCapturedAddress", p_maintenancelistVo.getCapturedAddress());
				l_cv.put("bIsPending", p_maintenancelistVo.getIsPending());
				l_cv.put("sLocation", p_maintenancelistVo.getLocation());
				l_cv.put("nOwnerId", p_maintenancelistVo.getOwner_id());
				l_cv.put("bIsOwner", p_maintenancelistVo.getIs_owner());

				Constant.dateAndTimeFormat.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
				Date date = Constant.dateAndTimeFormat.parse(p_maintenancelistVo.getUpdatedOn());
				Constant.dateAndTimeFormat.setTimeZone(TimeZone.getDefault());
				String UpdatedOn = Constant.dateAndTimeFormat.format(date);
				l_cv.put("sUpdatedOn", UpdatedOn);
				l_cv.put("sRoomNumber", p_maintenancelistVo.getRoomNumber());
				l_cv.put("sWorkType", p_maintenancelistVo.getWorkType());
				l_cv.put("maintenance_unique_id", p_maintenancelistVo.getMaintenance_unique_id());
				l_cv.put("nCounter", p_maintenancelistVo.getCounter());

				// Both branches write the same columns. Only this branch depends on the caller's
				// where clause, and it can update several rows if that clause matches more than
				// one.
				m_database.update("SerMonkey_MaintenanceList", l_cv,
				                generateWhereClause(p_whereClauses), p_whereArgs);


			}

			m_database.setTransactionSuccessful();
			m_database.endTransaction();

			close();

		}

		catch (Throwable e) {

			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
			                "error in updateMaintenanceListData( MaintenanceListVo p_maintenancelistVo, String p_whereClauses[], String p_whereArgs[]",
			                0, e);
		}

		finally {
			close();
		}
	}

	/**
	 * The row is chosen by nUserId equal to p_userId and by nId equal to p_id. Only
	 * bIsPending, nMaintenanceId and sFileName change. Errors are logged and not rethrown.
	 */
	public void updateMaintenanceVo(MaintenanceVo p_maintenanceVo, int p_userId, int p_id) {

		try {

			openToWrite();

			ContentValues l_cv = new ContentValues();

			l_cv.put("bIsPending", p_maintenanceVo.getIsPending());
			l_cv.put("nMaintenanceId", p_maintenanceVo.getMaintenanceId());
			l_cv.put("sFileName", p_maintenanceVo.getFileName());

			// Both ids are ints, so they are written straight into the where text and no bind
			// arguments are passed.
			m_database.update("SerMonkey_MaintenanceList", l_cv,
			                "nUserId = " + p_userId + " And nId = " + p_id, null);
		}

		catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}

		finally {

			if (null != m_database) {

				close();
			}
		}
	}

	/**
	 * Changes only nCounter on the row chosen by nUserId and nId. The nId key is the same one
	 * updateMaintenanceVo uses. Errors are logged and not rethrown, so a caller cannot tell
	 * whether any row was updated.
	 */
	public void updateCounter(MaintenanceVo p_maintenanceVo, int p_userId, int p_id) {

		try {

			openToWrite();

			ContentValues l_cv = new ContentValues();

			l_cv.put("nCounter", p_maintenanceVo.getCounter());

			m_database.update("SerMonkey_MaintenanceList", l_cv,
			                "nUserId = " + p_userId + " And nId = " + p_id, null);
		}

		catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}

		finally {

			if (null != m_database) {

				close();
			}
		}
	}

	/**
	 * Removes the row whose nMaintenanceId equals p_ticketId, after checking with isRecordExist
	 * that it exists. A missing id does nothing, and errors are only logged.
	 */
	public void deleteMaintenance(int p_ticketId) {

		try {

			openToWrite();

			boolean l_isRecordExist = isRecordExist("SerMonkey_MaintenanceList", "nMaintenanceId",
			                String.valueOf(p_ticketId));

			if (l_isRecordExist) {

				m_database.delete("SerMonkey_MaintenanceList", "nMaintenanceId=" + p_ticketId, null);
			}
		}

		catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}

		finally {

			if (null != m_database) {

				close();
			}
		}
	}

	/**
	 * A null where clause makes delete remove every row and return how many were removed. That
	 * count is written to the info log.
	 */
	public void deleteAllMaintenanceListData() {

		try {

			openToWrite();

			int nDeletedRows = m_database.delete("SerMonkey_MaintenanceList", null, null);

			CustomLogHandler.printInfolog("==Deleted Raws==", nDeletedRows + "");

		}

		catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
		}

		close();
	}
}
