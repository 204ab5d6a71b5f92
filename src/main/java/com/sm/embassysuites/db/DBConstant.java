/*
 * Names the SQLite database file, its folder and schema version, plus the table and column names
 * for the maintenance list, users, area, location and work type tables. DataBaseHelper joins
 * DATABASE_DIR and DATABASE_NAME under the app storage directory to get the database path, and
 * passes DATABASE_VERSION to SQLiteOpenHelper. Its upgrade step adds two maintenance list columns
 * by the names given here. Several tables reuse the same column strings, such as nId, sName and
 * nStatus.
 */
package com.sm.embassysuites.db;

public class DBConstant 
{
	/**
	 * The same name is used both for the file on disk and for the asset copied there when that
	 * file is missing.
	 */
	public static final String DATABASE_NAME="ServiceMonkey.sqlite";
	public static final String DATABASE_DIR="databases";
	/**
	 * SQLiteOpenHelper calls onUpgrade only when this value is higher than the version stored in
	 * the file, and the ALTER step there runs only when the new version is exactly 3.
	 */
	public static final int DATABASE_VERSION=1;
	
	
	public static final String SERMONKEY_MAINTENANCELIST="SerMonkey_MaintenanceList";
	
	/**
	 * Column strings such as "nId", "nUserId" and "nStatus" repeat across tables, so editing one
	 * table's constant does not rename the same column in another table.
	 */
	public static final String SERMONKEY_MAINTENANCELIST_ID="nId";
	public static final String SERMONKEY_MAINTENANCELIST_MAINTENANCE_UNIQUE_ID="maintenance_unique_id";
	public static final String SERMONKEY_MAINTENANCELIST_LANG_FLAG="sLangFlag";
	public static final String SERMONKEY_MAINTENANCELIST_LOCATION="sLocation";
	public static final String SERMONKEY_MAINTENANCELIST_AREA="sArea";
	public static final String SERMONKEY_MAINTENANCELIST_CAPTURED_ADDRESS="sCapturedAddress";
	public static final String SERMONKEY_MAINTENANCELIST_ROOM_NO="sRoomNumber";
	public static final String SERMONKEY_MAINTENANCELIST_LATITUDE="sLatitude";
	public static final String SERMONKEY_MAINTENANCELIST_LONGITUDE="sLongitude";
	public static final String SERMONKEY_MAINTENANCELIST_ASSET_TYPE="nAssetType";
	public static final String SERMONKEY_MAINTENANCELIST_WORK_TYPE="sWorkType";
	public static final String SERMONKEY_MAINTENANCELIST_URGENCY_LEVEL="sUrgencyLevel";
	public static final String SERMONKEY_MAINTENANCELIST_DESCRIPTION="sDescription";
	public static final String SERMONKEY_MAINTENANCELIST_FILE_NAME="sFileName";
	public static final String SERMONKEY_MAINTENANCELIST_IS_PENDING="bIsPending";
	
	public static final String SERMONKEY_MAINTENANCELIST_USER_ID="nUserId";
	public static final String SERMONKEY_MAINTENANCELIST_STATUS="nStatus";
	public static final String SERMONKEY_MAINTENANCELIST_UPDATED_ON="sUpdatedOn";
	public static final String SERMONKEY_MAINTENANCELIST_REPORTED_ON="sReportedOn";
	public static final String SERMONKEY_MAINTENANCELIST_MAINTENANCE_ID="nMaintenanceId";
	public static final String SERMONKEY_MAINTENANCELIST_COUNTER="nCounter";
	/**
	 * This column and the next are the two that onUpgrade adds with ALTER TABLE when the new
	 * version is 3.
	 */
	public static final String SERMONKEY_MAINTENANCELIST_OWNER_ID="nOwnerId";
	public static final String SERMONKEY_MAINTENANCELIST_IS_OWNER="bIsOwner";
	
	
	
	public static final String SERMONKEY_USERS="SerMonkey_Users";
	public static final String SERMONKEY_USERS_ID="nId";
	public static final String SERMONKEY_USERS_LAST_SYNCDATE="dLastSyncDate";
	public static final String SERMONKEY_USERS_USER_ID="nUserId";
	public static final String SERMONKEY_USERS_EMAIL="sEmail";
	public static final String SERMONKEY_USERS_USER_NAME="sUserName";
	public static final String SERMONKEY_USERS_DISPLAY_NAME="sDisplayName";
	public static final String SERMONKEY_USERS_LAST_LOGIN="sLastLogin";
	public static final String SERMONKEY_USERS_PASSWORD="sUserPassword";
	
	
	/**
	 * The area, location and work type tables share one layout: id, name, sort order, status and a
	 * deleted flag.
	 */
	public static final String SERMONKEY_AREA="SerMonkey_Area";
	public static final String SERMONKEY_AREA_ID="nId";
	public static final String SERMONKEY_AREA_NAME="sName";
	public static final String SERMONKEY_AREA_SORT_ORDER_NO="nSortOrderNo";
	public static final String SERMONKEY_AREA_STATUS="nStatus";
	public static final String SERMONKEY_AREA_DELETED="bDeleted";
	
	public static final String SERMONKEY_LOCATION="SerMonkey_Location";
	public static final String SERMONKEY_LOCATION_ID="nId";
	public static final String SERMONKEY_LOCATION_NAME="sName";
	public static final String SERMONKEY_LOCATION_SORT_ORDER_NO="nSortOrderNo";
	public static final String SERMONKEY_LOCATION_STATUS="nStatus";
	public static final String SERMONKEY_LOCATION_DELETED="bDeleted";
	
	public static final String SERMONKEY_WORK_TYPE="SerMonkey_WorkType";
	public static final String SERMONKEY_WORK_TYPE_ID="nId";
	public static final String SERMONKEY_WORK_TYPE_NAME="sName";
	public static final String SERMONKEY_WORK_TYPE_SORT_ORDER_NO="nSortOrderNo";
	public static final String SERMONKEY_WORK_TYPE_STATUS="nStatus";
	public static final String SERMONKEY_WORK_TYPE_DELETED="bDeleted";
}
