/*
 * Opens the app's SQLite database from the app storage directory, first copying the bundled asset
 * database there if the file is missing, and adds a user-table insert and an existence check. The
 * constructor must run first to set the static path and build dbHelper. openToWrite then fills
 * m_database, which insertIntoUserTable and isRecordExist both read, and close releases it so a
 * later open can succeed. The path strings are static, so they are computed once and shared by
 * every instance.
 */
package com.sm.embassysuites.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sm.embassysuites.vo.UserLoginVo;
import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.io.FileIO;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.util.CommonUtility;

import java.io.File;

public class DataBaseHelper
{
	
	public DBHelper dbHelper=null;
	public SQLiteDatabase m_database=null;
	public Context context;
	/**
	 * Filled by the first constructor call; later instances reuse it and do not recompute it.
	 */
	public static String databasePath=null;
	public static String databaseDirectory=null;
	
	
	public DataBaseHelper(Context context)
	{
		try
		{

		this.context=context;
		// The storage directory is set up before its getAbsolutePath is read below.
		if(AppConstant.APP_STORAGE_DIRECTORY==null){
        	CommonUtility.setUpAppCacheDirectory(this.context);
        }
		if(databasePath==null)
		{
			databasePath=AppConstant.APP_STORAGE_DIRECTORY.getAbsolutePath()+File.separatorChar+DBConstant.DATABASE_DIR+File.separatorChar+DBConstant.DATABASE_NAME;
			databaseDirectory=AppConstant.APP_STORAGE_DIRECTORY.getAbsolutePath()+File.separatorChar+DBConstant.DATABASE_DIR;
		}
		// the bundled database is copied from the assets on first use
		if(!FileIO.isFileExist(databasePath))
			FileIO.copyFileFromAssets(this.context,DBConstant.DATABASE_NAME, databaseDirectory, true);
		dbHelper=new DBHelper(this.context, databasePath, null, DBConstant.DATABASE_VERSION);
		}
		catch(CustomException we)
		{
			// If the copy fails, dbHelper stays null, and a later openToWrite fails inside its
			// catch-all and throws a CustomException.
			CustomLogHandler.printErrorlog(we);
		}
	}
	
	public void close()
	{if(m_database!=null)
	{
		// a transaction that an error left open is rolled back, so the database is not left locked
		if(m_database.isOpen() && m_database.inTransaction())
			m_database.endTransaction();
		m_database.close();
	}
	// Clearing the field is what lets openToWrite open the database again.
	m_database=null;
	}
	
	public static class DBHelper extends SQLiteOpenHelper
	{
		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version)
		{
				
			
				super(context, name, factory, version);

			
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			
			// Only a jump to version 3 adds the owner columns; any other version change adds
			// nothing.
			if(newVersion==3)
			{
				CustomLogHandler.printDebuglog("New", "Added");
				db.execSQL("ALTER TABLE "+DBConstant.SERMONKEY_MAINTENANCELIST + " ADD COLUMN "+DBConstant.SERMONKEY_MAINTENANCELIST_OWNER_ID+" VARCHAR DEFAULT 0");
				db.execSQL("ALTER TABLE "+DBConstant.SERMONKEY_MAINTENANCELIST + " ADD COLUMN "+DBConstant.SERMONKEY_MAINTENANCELIST_IS_OWNER+" INTEGER DEFAULT 1");
				
				
			}
			// onCreate is empty, so this call has no effect.
			onCreate(db);
		}
	}
	
	

	public boolean openToWrite() throws CustomException
	{
		// Returns false without reopening when a database is already held, so true means this call
		// opened it.
		if(m_database!=null)
			return false;
		try
		{

			m_database=dbHelper.getWritableDatabase();
			
			return true;
		}
		catch (Throwable e)
		{
		
		throw new CustomException("erron in opening database.",0,e);
		}
	}
	/**
	 * Joins the column names with AND into placeholders, for example {"a","b"} gives "a=? AND b=?"
	 * and {"a"} gives "a=?"; null gives null, and an empty array throws
	 * ArrayIndexOutOfBoundsException at item[0].
	 */
	public String generateWhereClause(String[] item)
	{
		if(item!=null)
		{
		StringBuffer buffer=new StringBuffer();
		if(item.length>1)
		{
			for(int index=0;index<item.length-1;index++)
			{
				buffer.append(item[index]);
				buffer.append("=?");
				buffer.append(" AND ");
			}
			buffer.append(item[item.length-1]);
			buffer.append("=?");
		}
		else
		{
			buffer.append(item[0]);
			buffer.append("=?");
		}
		return buffer.toString();
		}
		else 
			return null;
	}
	
	/**
	 * Needs openToWrite first, since it uses m_database; an existing row with the same user id is
	 * left unchanged.
	 */
	public void insertIntoUserTable(UserLoginVo userLoginVo)
	{
		try
		{
			/********* Check already Exist ****************/
			
			if(isRecordExist(DBConstant.SERMONKEY_USERS, DBConstant.SERMONKEY_USERS_USER_ID, userLoginVo.getId()))
			{
				CustomLogHandler.printDebuglog("DataBaseHelper", "====Record already Exist===");
				return;
			}

			ContentValues values = new ContentValues();
			// A non-numeric id throws NumberFormatException, which is caught and logged below, so
			// no row is inserted.
			values.put(DBConstant.SERMONKEY_USERS_USER_ID, Integer.parseInt(userLoginVo.getId()));
			values.put(DBConstant.SERMONKEY_USERS_EMAIL, userLoginVo.getEmail());
			values.put(DBConstant.SERMONKEY_USERS_USER_NAME, userLoginVo.getUsername());
			values.put(DBConstant.SERMONKEY_USERS_DISPLAY_NAME, userLoginVo.getDisplayName());
			values.put(DBConstant.SERMONKEY_USERS_LAST_LOGIN, userLoginVo.getLastLogin());
			
			m_database.insert(DBConstant.SERMONKEY_USERS, null, values);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
		}
	}
	
	/**
	 * Returns true only when at least one row matches; any error is logged and reported as false.
	 */
	public boolean isRecordExist(String tableName,String columnName,String value)
	{
		Cursor cursor =null;
		boolean status = false;
		try
		 {
			String where = columnName+"=?";
			cursor = m_database.query(tableName,new String[]{columnName}, where,new String[]{value}, null, null, null);
            if(cursor!=null)
            {
            	if(cursor.getCount()>0)
            	{
            		if(cursor.moveToFirst())
            			status=true;
            	}
            	cursor.close();
            }
         }catch (Throwable e) {
				CustomLogHandler.printErrorlog(e);
         	}
		
		return status;
	}
	
		
}
