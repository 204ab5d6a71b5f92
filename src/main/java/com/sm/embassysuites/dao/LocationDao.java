/*
 * Keeps location rows in the SerMonkey_Location table through the m_database handle inherited from
 * the helper. Every method calls openToWrite first and close before it returns. Inserts add only
 * ids not yet present, updates rewrite whole rows picked by a generated where clause, and reads
 * return only rows with nStatus 1 and bDeleted 0. Delete and the reads log any failure and fall
 * back to a default, while insert and update rethrow as CustomException.
 */
package com.sm.embassysuites.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sm.embassysuites.db.DataBaseHelper;
import com.sm.embassysuites.vo.LocationsListDataVo;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;

import java.util.ArrayList;

public class LocationDao extends DataBaseHelper
{

	public LocationDao(Context context)
	{
		super(context);
	}

	/**
	 * Deletes all rows, because the where clause is null, and returns the count. Any failure is
	 * logged and yields 0, which looks the same as deleting from an empty table.
	 */
	public int deleteLocationData()
	{
		int nDeletedRawCount = 0;
		try
		{
			openToWrite();
			nDeletedRawCount = m_database.delete("SerMonkey_Location",
					null, null);

			CustomLogHandler.printInfolog("==Deleted Raws==", nDeletedRawCount
					+ "");
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
		}
		finally
		{
			if (m_database != null)
			{
				close();
			}
		}
		return nDeletedRawCount;
	}

	/**
	 * All inserts share one transaction and one compiled statement. Its five placeholders are
	 * filled in the table's column order: id, trimmed name, status, deleted flag as a string, sort
	 * order.
	 */
	public void insertLocationData(ArrayList<LocationsListDataVo> p_locationList)
			throws CustomException
	{
		SQLiteStatement statement = null;
		try
		{
			StringBuffer buffer = new StringBuffer();
			openToWrite();
			m_database.beginTransaction();

			buffer.append("INSERT INTO ");
			buffer.append("SerMonkey_Location");
			buffer.append(" VALUES (?,?,?,?,?)");
			statement = m_database.compileStatement(buffer
					.toString());
			// Items whose nId is already in the table are logged and skipped, so feeding the same
			// list twice inserts nothing new.
			for (LocationsListDataVo vo : p_locationList)
			{
				// add condition if record is not exist
				if (! isRecordExist("SerMonkey_Location",
						"nId", vo.getId()))
				{
					String values[] =
					{ vo.getId(), vo.getName().trim(), vo.getStatus(),
							String.valueOf(vo.getDeleted()),
							vo.getSortOrderNo() };

					// Parameter indexes start at 1, hence ++i. A null value makes bindString throw
					// and a null name fails at trim, which ends the whole batch.
					int i = 0;
					for (String element : values)
					{
						statement.bindString(++i, element);
					}
					statement.execute();
				}
				else
				{
					CustomLogHandler.printDebuglog("DataBaseHelper",
							"====Record already Exist===");
				}
			}
			// Commits only once the loop has finished. Any exception in the loop jumps past this
			// to the catch, and close rolls the transaction back.
			m_database.setTransactionSuccessful();
			statement.clearBindings();
			m_database.endTransaction();
			close();
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			// The error is logged and rethrown with code 0. The finally block still closes the
			// statement and releases the database.
			throw new CustomException(
					"error in insertUserssData(ArrayList<UsersVo> p_usersVoList) function of DataBaseHelper",
					0, e);
		}
		finally
		{
			if (statement != null)
			{
				statement.close();
			}
			close();
		}
	}

	/**
	 * Rewrites every row matched by the where clause that generateWhereClause builds from the
	 * column names, with p_whereArgs bound to its placeholders in order.
	 */
	public void updateLocationData(LocationsListDataVo p_locationsVo,
			String p_whereClauses[], String p_whereArgs[])
			throws CustomException
	{
		try
		{
			openToWrite();
			m_database.beginTransaction();
			// on below line we have created and
			// initialized content values and passing content values to our object.
			ContentValues values = new ContentValues();

			// Id, deleted flag and sort order are parsed to int, so a sort order like "2a" throws
			// NumberFormatException before the update and reaches the caller as CustomException.
			// Status is stored as the string given.
			values.put("nId", Integer.parseInt(p_locationsVo
					.getId()));
			values.put("sName", p_locationsVo.getName().trim());
			values.put("nStatus", p_locationsVo.getStatus());
			values.put("bDeleted", Integer
					.parseInt(p_locationsVo.getDeleted()));
			values.put("nSortOrderNo", Integer
					.parseInt(p_locationsVo.getSortOrderNo()));

			m_database.update("SerMonkey_Location", values,
					generateWhereClause(p_whereClauses), p_whereArgs);

			m_database.setTransactionSuccessful();
			m_database.endTransaction();
			close();
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
					"error in updateUsersData( UsersVo p_usersVo, String p_whereClauses[], String p_whereArgs[]",
					0, e);
		}
		finally
		{
			close();
		}
	}

	/**
	 * Gives active, non-deleted locations sorted by nSortOrderNo: an empty list when none match,
	 * null when the query throws.
	 */
	public ArrayList<LocationsListDataVo> getLocationData()
	{
		ArrayList<LocationsListDataVo> locationsList = null;
		StringBuffer selectQuery = new StringBuffer();

		try
		{
			openToWrite();

			selectQuery.append("SELECT * FROM ").append(
					"SerMonkey_Location");
			selectQuery.append(" WHERE ").append(
					"nStatus").append(" = ").append(
					"1").append(" AND ").append(
					"bDeleted").append(" = ")
					.append("0").append(" ORDER BY ").append(
							"nSortOrderNo");
			Cursor cursor = m_database.rawQuery(selectQuery.toString(), null);

			if (cursor != null)
			{
				locationsList = new ArrayList<LocationsListDataVo>();

				if (cursor.moveToFirst())
				{
					do
					{
						LocationsListDataVo locationsListVo = new LocationsListDataVo();

						// Integer columns are turned back into strings, so an nId of 12 becomes
						// "12". bDeleted is read straight as a string.
						locationsListVo.setId(cursor.getInt(cursor
								.getColumnIndex("nId"))
								+ "");
						locationsListVo.setName(cursor.getString(cursor
								.getColumnIndex("sName")));
						locationsListVo.setStatus(cursor.getInt(cursor
								.getColumnIndex("nStatus"))
								+ "");
						locationsListVo.setDeleted(cursor.getString(cursor
								.getColumnIndex("bDeleted")));

						locationsList.add(locationsListVo);

					}
					while (cursor.moveToNext());
				}
			}
			if (cursor != null)
			{
				cursor.close();
			}
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
		}
		finally
		{
			if (m_database != null)
			{
				close();
			}
		}

		return locationsList;
	}

	/**
	 * Looks up a location's id by exact, case-sensitive name among active, non-deleted rows. The
	 * name is passed as a bound argument, never spliced into the SQL.
	 */
	public int getLocationId(String p_locationName)
	{
		StringBuffer selectQuery = new StringBuffer();
		int locationId = 0;
		try
		{
			openToWrite();
			selectQuery.append("SELECT ").append(
					"nId").append(" FROM ").append(
					"SerMonkey_Location").append(" WHERE ").append(
					"sName").append(" = ").append(
					"?").append(
					" and ").append("nStatus").append(
					"=").append("1").append(" ").append("and ").append(
					"bDeleted").append("=").append("0");
			// Only the first row is read when several share the name. No match, or an error,
			// leaves the result at 0.
			Cursor cursor = m_database.rawQuery(selectQuery.toString(),
					new String[] { p_locationName });

			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					locationId = cursor
							.getInt(cursor
									.getColumnIndex("nId"));
				}
			}
			if (cursor != null)
			{
				cursor.close();
			}

		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
		}
		finally
		{
			if (m_database != null)
			{
				close();
			}
		}
		return locationId;
	}
}
