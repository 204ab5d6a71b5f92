/*
 * Stores and reads rows of the SerMonkey_Area table through the inherited m_database handle. Each
 * method opens it with openToWrite and releases it with close before returning. Bulk insert skips
 * items whose nId is already stored, update rewrites all five columns of matching rows, and the
 * two lookups see only rows with nStatus 1 and bDeleted 0. Delete and the lookups log failures and
 * return a default, while insert and update rethrow them as CustomException.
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

public class AreaDao extends DataBaseHelper
{

	public AreaDao(Context context)
	{
		super(context);
	}

	/**
	 * A null where clause matches every row, so this empties the table and returns how many rows
	 * went. A failure is only logged and gives 0, the same value as an already empty table.
	 */
	public int deleteAreaData()
	{
		int nDeletedRawCount = 0;
		try
		{
			openToWrite();
			nDeletedRawCount = m_database.delete("SerMonkey_Area", null,
					null);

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
	 * Writes the whole list in one transaction with one compiled statement whose five placeholders
	 * follow the table's column order: id, trimmed name, status, deleted flag, sort order.
	 */
	public void insertAreaData(ArrayList<LocationsListDataVo> p_locationList)
			throws CustomException
	{
		SQLiteStatement statement = null;
		try
		{
			openToWrite();
			m_database.beginTransaction();

			StringBuffer buffer = new StringBuffer();
			buffer.append("INSERT INTO ");
			buffer.append("SerMonkey_Area");
			buffer.append(" VALUES ");
			buffer.append("(?,?,?,?,?)");

			statement = m_database.compileStatement(buffer
					.toString());
			// An item whose nId is already stored is only logged, so calling this again with the
			// same list adds nothing.
			for (LocationsListDataVo vo : p_locationList)
			{
				// add condition if record is not exist
				if (! isRecordExist("SerMonkey_Area", "nId",
						vo.getId()))
				{
					String values[] =
					{ vo.getId(), vo.getName().trim(), vo.getStatus(),
							vo.getDeleted(), vo.getSortOrderNo() };

					// i is pre-incremented because statement parameters are numbered from 1. A
					// null field makes bindString throw and a null name fails at trim; either one
					// aborts the batch.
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
			// Only reached after the whole list has gone through. An exception before this point
			// skips the commit, and close rolls the transaction back.
			m_database.setTransactionSuccessful();
			statement.clearBindings();
			m_database.endTransaction();
			close();
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			// Every failure is logged and rethrown with code 0, and the finally block still closes
			// the statement and the database.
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
	 * Overwrites the rows matched by the clause that generateWhereClause builds from
	 * p_whereClauses, with p_whereArgs filling its placeholders in order. Id, deleted flag and
	 * sort order are parsed to int first, so a value like "abc" throws before any update and
	 * surfaces as CustomException; status is stored as the string given.
	 */
	public void updateAreaData(LocationsListDataVo p_locationsVo,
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

			values.put("nId", Integer.parseInt(p_locationsVo
					.getId()));
			values.put("sName", p_locationsVo.getName().trim());
			values.put("nStatus", p_locationsVo.getStatus());
			values.put("bDeleted", Integer.parseInt(p_locationsVo
					.getDeleted()));
			values.put("nSortOrderNo", Integer
					.parseInt(p_locationsVo.getSortOrderNo()));

			m_database.update("SerMonkey_Area", values,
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
	 * Returns active, non-deleted areas ordered by nSortOrderNo. The list is empty when nothing
	 * matches and null when the query fails.
	 */
	public ArrayList<LocationsListDataVo> getAreaData()
	{
		ArrayList<LocationsListDataVo> locationsList = null;
		StringBuffer selectQuery = new StringBuffer();
		try
		{
			openToWrite();
			selectQuery.append("SELECT * FROM ").append(
					"SerMonkey_Area");
			selectQuery.append(" WHERE ").append("nStatus")
					.append(" = ").append("1").append(" AND ")
					.append("bDeleted").append(" = ")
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
				m_database.close();
				close();
			}
		}
		return locationsList;
	}

	/**
	 * Finds the id of an active, non-deleted area by exact name, which is bound as an argument.
	 * Names are trimmed on insert, so " Lobby" with a leading space matches nothing. No match or a
	 * failure gives 0, and with several matches the first row's id is used.
	 */
	public int getAreaId(String p_locationName)
	{
		int areaId = 0;
		try
		{
			StringBuffer selectQuery = new StringBuffer();
			openToWrite();
			selectQuery.append("SELECT ").append("nId")
					.append(" FROM ").append("SerMonkey_Area")
					.append(" WHERE ").append("sName")
					.append(" = ").append("?").append(" and ")
					.append("nStatus").append("=").append("1")
					.append(" ").append("and ").append(
							"bDeleted").append("=").append(
							"0");
			Cursor cursor = m_database.rawQuery(selectQuery.toString(),
					new String[] { p_locationName });

			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					areaId = cursor.getInt(cursor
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
		return areaId;
	}
}
