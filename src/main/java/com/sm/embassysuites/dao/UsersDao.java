package com.sm.embassysuites.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sm.embassysuites.db.DataBaseHelper;
import com.sm.embassysuites.vo.UserLoginVo;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;

import java.util.ArrayList;

/**
 * Data access for the SerMonkey_Users table. Each method opens the shared m_database through
 * openToWrite and releases it through close.
 */
public class UsersDao extends DataBaseHelper {

    public UsersDao(Context p_context) {
        super(p_context);
    }

    /**
     * 
     * @method deleteAllUsersData
     *         <P>
     *         This method will delete all record of table.
     *         </P>
     */

    public void deleteAllUsersData() throws CustomException {
        try {
            openToWrite();
            // A null where clause with null arguments deletes every row. The count of deleted rows
            // is discarded.
            m_database.delete("SerMonkey_Users", null, null);

            close();
        } catch (Throwable p_exception) {
            CustomLogHandler.printErrorlog(p_exception);
            // Any Throwable, including one from openToWrite, is logged and rethrown wrapped in a
            // CustomException with code 0, so callers only ever see CustomException.
            throw new CustomException(
                    "error in deleteUsersData() function of DataBaseHelper.",
                    0, p_exception);
        }
    }

    /**
     * 
     * @method deleteUsersData
     *         <P>
     *         This method will delete record depends upon their id.
     *         </P>
     * @param p_whereCluses
     *            : p_whereClause is array of where clause columns.
     * @param p_whereArgs
     *            : Arguments of where clause.
     */
    public void deleteUsersData(final String[] p_whereCluses,
            final String[] p_whereArgs) throws CustomException {
        try {
            openToWrite();

            // The values in p_whereArgs fill, in order, the ? placeholders in the generated
            // clause, so the two arrays have to line up.
            m_database.delete("SerMonkey_Users",
                    generateWhereClause(p_whereCluses), p_whereArgs);

            close();
        } catch (Throwable p_exception) {

            CustomLogHandler.printErrorlog(p_exception);

            throw new CustomException(
                    "error in deleteUsersData(String p_whereCluses[], String p_whereArgs[]) function of DataBaseHelper.",
                    0, p_exception);
        }
    }

    /**
     * 
     * @method getUsersData
     *         <P>
     *         This method will return all records of table by default.
     *         p_orderByClause will used for sorting of record in particular
     *         order.
     *         </P>
     * @param p_projection
     *            : Array of columns which you want all the columns.
     * @param p_whereClause
     *            : p_whereClause is array of where clause columns.
     * @param p_whereArgs
     *            : Arguments of where clause.
     * @param p_groupBy
     *            : If you don't want all records else support group by.
     * @param p_having
     *            : Having clause of the query.
     * @param p_orderByClause
     *            : Sorting of record.
     * @return Cursor
     */

    public Cursor getUsersData(final String[] p_projection,
            final String[] p_whereClause, final String[] p_whereArgs,
            final String p_groupBy, final String p_having,
            final String p_orderByClause) throws CustomException {
        Cursor mCursor = null;
        try {
            openToWrite();

            // A null projection returns every column. Null group by, having and order by leave
            // those clauses out.
            mCursor = m_database.query("SerMonkey_Users", p_projection,
                    generateWhereClause(p_whereClause), p_whereArgs, p_groupBy,
                    p_having, p_orderByClause);
        } catch (Throwable p_exception) {

            CustomLogHandler.printErrorlog(p_exception);
            close();

            throw new CustomException(
                    "error in getUsersData() function of DataBaseHelper", 0,
                    p_exception);
        }
        // The caller owns the returned cursor and has to close it, then close this dao: the cursor
        // reads through the open database.
        return mCursor;
    }

    /**
     * 
     * @method insertUsersData
     *         <P>
     *         This method will insert the record in TABLE.
     *         </P>
     * @param p_usersVo
     *            : UserLoginVo
     * @see UserLoginVo
     */

    public void insertUsersData(final UserLoginVo p_usersVo)
            throws CustomException {
        try {
            openToWrite();
            m_database.beginTransaction();

            ContentValues initialValues = new ContentValues();

            // An existing nUserId leaves the table untouched; the only effect is the debug log
            // line.
            if (isRecordExist("SerMonkey_Users", "nUserId", p_usersVo
                    .getId())) {

                CustomLogHandler.printDebuglog("DataBaseHelper",
                        "====Record already Exist===");

            } else {
                // Integer.parseInt throws on a null or non-numeric id. That error is caught below
                // and surfaces as a CustomException.
                initialValues.put("nUserId", Integer.parseInt(p_usersVo
                        .getId()));

                // Only these six columns are written here, so dLastSyncDate and any other column
                // take their defaults on insert.
                initialValues.put("sEmail", p_usersVo.getEmail());

                initialValues.put("sUserName", p_usersVo
                        .getUsername());

                initialValues.put("sDisplayName", p_usersVo
                        .getDisplayName());

                initialValues.put("sLastLogin", p_usersVo
                        .getLastLogin());

                initialValues.put("sUserPassword", p_usersVo
                        .getUserPassword());

                m_database.insert("SerMonkey_Users", null,
                        initialValues);

                // setTransactionSuccessful has to come before endTransaction, or endTransaction
                // rolls the insert back.
                m_database.setTransactionSuccessful();
                m_database.endTransaction();

            }

        } catch (Throwable p_exception) {

            CustomLogHandler.printErrorlog(p_exception);

            throw new CustomException(
                    "error in insertUsersData(UsersVo p_usersVo) function of DataBaseHelper",
                    0, p_exception);
        } finally {
            // This runs on both success and failure; close ends a transaction still open (an
            // existing user, or a failure) before it closes the database.
            if (m_database != null) {
                close();
            }
        }
    }

    /**
     * 
     * @method insertUserssData
     *         <P>
     *         This method will insert the ArrayList of UserLoginVo.
     *         </P>
     * @param p_usersVoList
     *            : This arraylist of UserLoginVo object.
     */

    public void insertUserssData(final ArrayList<UserLoginVo> p_usersVoList)
            throws CustomException {
        SQLiteStatement statement = null;
        try {
            StringBuffer buffer = new StringBuffer();

            openToWrite();

            m_database.beginTransaction();

            // There is no column list, so the eight placeholders map to the table's columns in
            // declaration order. The table must have exactly eight columns.
            buffer.append("INSERT INTO ").append("SerMonkey_Users").append(
                    " VALUES (?,?,?,?,?,?,?,?)");

            statement = m_database.compileStatement(buffer
                    .toString());

            for (UserLoginVo userVO : p_usersVoList) {
                // The id is bound twice to fill the first two columns. String.valueOf turns a null
                // field into the text "null", which is stored as that four-letter string. Every
                // value is bound as text.
                final String[] values = { String.valueOf(userVO.getId()),
                        String.valueOf(userVO.getId()),
                        String.valueOf(userVO.getEmail()),
                        String.valueOf(userVO.getUsername()),
                        String.valueOf(userVO.getDisplayName()),
                        String.valueOf(userVO.getLastLogin()),
                        String.valueOf(userVO.getLastSyncDate()),
                        String.valueOf(userVO.getUserPassword()) };

                for (int count = 0; count < values.length; count++) {
                    // SQLite bind indexes start at 1, hence count + 1.
                    statement.bindString(count + 1, values[count]);
                }

                // One compiled statement serves every row. Each bindString replaces the previous
                // row's value at that index.
                statement.execute();

            }

            // With an empty list the loop never runs, and an empty transaction is committed.
            m_database.setTransactionSuccessful();
            statement.clearBindings();
            m_database.endTransaction();
            close();
        } catch (Throwable p_exception) {
            CustomLogHandler.printErrorlog(p_exception);

            throw new CustomException(
                    "error in insertUserssData(ArrayList<UsersVo> p_usersVoList) function of DataBaseHelper",
                    0, p_exception);
        } finally {
            // close rolls back a transaction that an error left open
            if (statement != null) {
                statement.close();
            }
            close();
        }
    }

    /**
     * 
     * @method isRecordExist
     *         <P>
     *         Using this method you can check, wheather data already exist in
     *         table or not.
     *         </P>
     * @param p_tableName
     *            : It is a table name.
     * @param p_columnNo
     *            : This is the primary key column of record.
     * @param p_id
     *            : This id is the primary key value of record..
     * @return
     *         <P>
     *         This will return boolean value as true and false.
     *         </P>
     */

    @Override
    public boolean isRecordExist(String p_tableName, String p_columnNo,
            String p_id) {
        boolean l_exists = false;

        try {
            // The column name is concatenated into the selection while the id is bound as an
            // argument. For example, "nUserId" gives "nUserId=?". This uses m_database as already
            // opened by the caller.
            Cursor s_cursor = m_database.query(p_tableName,
                    new String[] { p_columnNo },
                    p_columnNo + "=?", new String[] { p_id }, null,
                    null, null);

            if (s_cursor != null) {
                // A single matching row is enough to report true.
                if (s_cursor.getCount() > 0 && s_cursor.moveToFirst()) {
                    l_exists = true;
                }
                s_cursor.close();
            }

        } catch (Throwable p_exception) {
            // Errors are only logged, so a failed query reads as "no record".
            CustomLogHandler.printErrorlog(p_exception);
        }

        return l_exists;
    }

    /**
     * 
     * @method updateUsersData
     *         <P>
     *         This method will update the value of table.
     *         </P>
     * @param p_usersVo
     *            : UserLoginVo object having values for updation.
     * @param p_whereClauses
     *            : p_whereClause is array of where clause columns.
     * @param p_whereArgs
     *            : Arguments of where clause.
     */

    public void updateUsersData(final UserLoginVo p_usersVo,
            final String[] p_whereClauses, final String[] p_whereArgs)
            throws CustomException {

        try {
            openToWrite();
            m_database.beginTransaction();

            ContentValues initialValues = new ContentValues();

            // Unlike insertUsersData, nUserId is stored as given, without parseInt. dLastSyncDate
            // is written, and sUserPassword is not, so the stored password keeps its value.
            initialValues.put("nUserId", p_usersVo.getId());
            initialValues.put("sEmail", p_usersVo.getEmail());
            initialValues.put("sUserName", p_usersVo.getUsername());
            initialValues.put("sDisplayName", p_usersVo
                    .getDisplayName());
            initialValues.put("sLastLogin", p_usersVo
                    .getLastLogin());
            initialValues.put("dLastSyncDate", p_usersVo
                    .getLastSyncDate());

            // Every row matching the clause receives the same values, including nUserId.
            m_database.update("SerMonkey_Users", initialValues,
                    generateWhereClause(p_whereClauses), p_whereArgs);

            m_database.setTransactionSuccessful();
            m_database.endTransaction();
            close();
        } catch (Throwable p_exception) {

            CustomLogHandler.printErrorlog(p_exception);

            throw new CustomException(
                    "error in updateUsersData( UsersVo p_usersVo, String p_whereClauses[], String p_whereArgs[]",
                    0, p_exception);
        } finally {
            close();
        }
    }
}
