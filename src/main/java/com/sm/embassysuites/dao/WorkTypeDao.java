package com.sm.embassysuites.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sm.embassysuites.db.DataBaseHelper;
import com.sm.embassysuites.vo.WorkTypeListDataVo;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;

import java.util.ArrayList;

/**
 * Data access for the SerMonkey_WorkType table. Read methods log errors and return a default
 * instead of throwing.
 */
public class WorkTypeDao extends DataBaseHelper {

	public WorkTypeDao(Context context) {
		super(context);
	}
	/**
	 * This method will delete all data of table.
	 */
	public int deleteWorkTypeData() {
		int l_deleted = 0;
		try {
			openToWrite();
			// The deleted row count is returned; failures are only logged, and give 0.
			l_deleted = m_database.delete("SerMonkey_WorkType", null, null);
			
			CustomLogHandler.printInfolog("==Deleted Raws==",l_deleted+"");

		} catch (Throwable p_exception) {

			CustomLogHandler.printErrorlog(p_exception);

		} finally {
			if (null != m_database)
				close();
		}
		return l_deleted;
	}
	/**
	 * This method will return list of workypes.
	 * @return ArrayList<WorkTypeListDataVo>
	 */
	public ArrayList<WorkTypeListDataVo> getWorkTypeData() {

		StringBuffer query = new StringBuffer();

		Cursor l_cursor = null;

		ArrayList<WorkTypeListDataVo> list = null;
		try {

			openToWrite();

			// Only active (nStatus = 1), not deleted (bDeleted = 0) rows are read, ordered by
			// nSortOrderNo.
			query.append("SELECT * FROM ").append("SerMonkey_WorkType").append(
					" WHERE ").append("nStatus").append(
					" = 1").append(" AND ").append(
					"bDeleted").append(" = 0").append(
					" ORDER BY ").append("nSortOrderNo");

			l_cursor = m_database.rawQuery(query.toString(), null);

			if (l_cursor != null) {
				list = new ArrayList<WorkTypeListDataVo>();

				if (l_cursor.moveToFirst()) do {

					WorkTypeListDataVo workTypeDataVO = new WorkTypeListDataVo();

					// nId and nStatus are read as integers and handed on as strings, while
					// bDeleted is read directly as a string.
					workTypeDataVO.setId(String.valueOf(l_cursor.getInt(l_cursor.getColumnIndex("nId"))));

					workTypeDataVO.setName(l_cursor.getString(l_cursor.getColumnIndex("sName")));
					workTypeDataVO.setStatus(String.valueOf(l_cursor.getInt(l_cursor.getColumnIndex("nStatus"))));
					workTypeDataVO.setDeleted(l_cursor.getString(l_cursor.getColumnIndex("bDeleted")));

					list.add(workTypeDataVO);
				} while (l_cursor.moveToNext());
			}

		} catch (Throwable p_exception) {

			CustomLogHandler.printErrorlog(p_exception);

		} finally {
			if (l_cursor != null)
				l_cursor.close();

			if (null != m_database)
				close();
		}
		return list;
	}
	/**
	 * This method will return id of worktype by passing name of worktype.
	 * @param p_name name of the worktype
	 * @return id of the worktype, or 0 if it could not be read
	 */
	public int getWorkTypeId(String p_name) {
		StringBuffer query = new StringBuffer();
		Cursor l_cursor = null;
		int workTypeId=0;
		try {
			openToWrite();

			// The name is passed as a bound argument rather than concatenated into the SQL.
			query.append("SELECT ").append("nId").append(
					" FROM ").append("SerMonkey_WorkType").append(" WHERE ")
					.append("sName").append(" = ")
					.append("?").append(" and ")
					.append("nStatus").append("=")
					.append("1").append(" ").append("and ").append(
							"bDeleted").append("=").append(
							"0");

			l_cursor = m_database.rawQuery(query.toString(), new String[] { p_name });

			if (l_cursor != null)  {
				// If several active rows share the name, the nId of the first row returned is
				// used; with none, the id stays 0.
				if (l_cursor.moveToFirst())
					workTypeId = l_cursor.getInt(l_cursor.getColumnIndex("nId"));

			}
			
		} catch (Throwable p_exception) {

			CustomLogHandler.printErrorlog(p_exception);

		} finally {
			if (l_cursor != null)
				l_cursor.close();

			if (null != m_database)
				close();
		}
		return workTypeId;
	}
	/**
	 * This method will store list of worktype in database
	 * @param p_workTypeVoList
	 * @throws CustomException
	 */
	public void insertWorkTypeData(ArrayList<WorkTypeListDataVo> p_workTypeVoList)throws CustomException {
		SQLiteStatement statement = null;
		try {
			StringBuffer buffer = new StringBuffer();

			openToWrite();

			m_database.beginTransaction();

			// There is no column list, so the five values go to the table's five columns in
			// declaration order: id, name, status, deleted flag and sort order.
			buffer.append("INSERT INTO ").append("SerMonkey_WorkType").append(" VALUES (?,?,?,?,?)");

			statement = m_database.compileStatement(buffer.toString());

			for (WorkTypeListDataVo workTypeVO : p_workTypeVoList) {
				
				// Work types whose nId is already stored are skipped, not updated.
				if (isRecordExist("SerMonkey_WorkType", "nId", workTypeVO.getId())) {

					CustomLogHandler.printDebuglog("DataBaseHelper","====Record already Exist===");

				} else {
					// getName().trim() throws on a null name, which abandons the whole batch and
					// surfaces as a CustomException.
					final String[] values = {
							workTypeVO.getId(),
							workTypeVO.getName().trim(),
							workTypeVO.getStatus(),
							String.valueOf(workTypeVO.getDeleted()),
							workTypeVO.getSortOrderNo()};
					for (int count = 0; count < values.length; count++) {
						statement.bindString(count + 1, values[count]);
					}
					statement.execute();
				}
			}

			m_database.setTransactionSuccessful();
			statement.clearBindings();
			m_database.endTransaction();

			close();
			
		} catch (Throwable p_exception) {
			
			CustomLogHandler.printErrorlog(p_exception);
			
			throw new CustomException("error in insertUserssData(ArrayList<UsersVo> p_usersVoList) function of DataBaseHelper", 0,p_exception);
		} finally {
			// close rolls back a transaction that an error left open
			if (statement != null)
				statement.close();
			close();
		}
		
	}
	
	/**
	 * This method will update the worktype data 
	 * @param p_workTypeVo
	 * @param p_whereClauses
	 * @param p_whereArgs
	 * @throws CustomException
	 */
	public void updateWorkTypeData(final WorkTypeListDataVo p_workTypeVo,final String[] p_whereClauses, 
			final String[] p_whereArgs)throws CustomException {

		try {
			
			openToWrite();
			
			m_database.beginTransaction();

			ContentValues initialValues = new ContentValues();

			// parseInt on id, deleted flag and sort order throws on non-numeric text, which
			// surfaces as a CustomException. nStatus is stored as given.
			initialValues.put("nId", Integer.parseInt(p_workTypeVo.getId()));
			initialValues.put("sName", p_workTypeVo.getName().trim());
			initialValues.put("nStatus", p_workTypeVo.getStatus());
			initialValues.put("bDeleted",Integer.parseInt(p_workTypeVo.getDeleted()));
			initialValues.put("nSortOrderNo",Integer.parseInt(p_workTypeVo.getSortOrderNo()));

			// Every row matching the clause gets these values, including nId.
			m_database.update("SerMonkey_WorkType", initialValues,
					generateWhereClause(p_whereClauses), p_whereArgs);
			
			m_database.setTransactionSuccessful();
			m_database.endTransaction();
			close();
		} catch (Throwable p_exception) {

			CustomLogHandler.printErrorlog(p_exception);

			throw new CustomException("error in updateUsersData( UsersVo p_usersVo, String p_whereClauses[], String p_whereArgs[]",0, p_exception);
		} finally {
			close();
		}
		
		
	}
}
