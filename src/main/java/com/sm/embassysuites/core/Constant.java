/*
 * Central store of fixed values shared across the app: integer codes for requests, statuses and
 * dialog results, keys for shared preferences and for JSON request fields, endpoint paths joined
 * to WS_URL, camera media folder names, and shared date formatters. Nothing here does work. The
 * upload service shows how the parts meet: it posts CREATE_MAINTENANCE with a body keyed by the
 * field names below, and it uses the SERVICE_CONSTANT preference as its lock.
 */
package com.sm.embassysuites.core;

import java.text.SimpleDateFormat;

public class  Constant {

    public static final boolean DEBUG = false;
    /**
     * Codes in this group are distinct from one another (0 to 6), but later groups reuse the same
     * numbers. For example, AREA_REQUEST, UPLOADED and CLOSE_ACTIVITY are all 1, so a code only
     * has meaning when compared against its own group.
     */
    public static final int NO_REQUSET = 0;
    public static final int AREA_REQUEST = 1;
    public static final int LOCATION_REQUEST = 2;
    public static final int WORK_TYPE_REQUEST = 3;
    public static final int ADD_TICKET = 6;
    public static final int REFRESH_LIST = 5;
    public static final int CLOSE =4;

    /**
     * 24 × 60 × 60 × 1000 = 86 400 000, one day in milliseconds.
     */
    public static final long ONE_DAY_DURATION = 86400000L;
    public static final String WS_ID = "id";
    public static final String WS_STATUS = "status";
    public static final String WS_LANG_FLAg = "lang_flag";
    /**
     * WS_SYNC_DATE and WS_MAINTAINE_SYNC hold the same key text, so both name one field.
     */
    public static final String WS_SYNC_DATE = "sync_date";

    /*Update Sync Option*/
    public static final String WS_MAINTAINE_SYNC="sync_date";
    public static final String PREF_SYNC_MAINTAINE="PREF_SYNC_MAINTAINE";
    public static final String WS_MAINTENANCE_ID = "maintenance_id";
    /*Maintenance Table*/
    public static final String MAINTENANECE_UNIQUE_ID="maintenance_unique_id";

    /**
     * The endpoint paths below hold no host. Each starts with "/" and is used together with this
     * base. The system property ws.url, when set, points it at another server.
     */
    public static final String WS_URL = System.getProperty("ws.url", "https://tickets.example/public/index.php");

    public static final String WS_AREA = "/areas/index";
    public static final String WS_LOCATION = "/locations/index";
    public static final String WS_WORK_TYPE = "/work_types/index";
    public static final String WS_REGISTER = "";
    public static final String LOGIN_URL = "/user/login";
    public static final String FORGOT_PASSWORD_URL = "/user/forgot_password";
    /**
     * The upload service sends every ticket to this path, whether or not a media file is attached.
     */
    public static final String CREATE_MAINTENANCE="/maintenances/create_ticket";
    public static final String CHANGE_STATUS = "/maintenances/change_status";
    public static final String MAINTENANCE = "/maintenances/history";

    public static final String PREF_USER_NAME="UserName";
    public static final String PREF_PASSWORD="Password";
    public static final String PREF_SUCCESS_LOGIN ="SuccessLogin";
    public static final String PREF_IS_REMEMBER ="Remember";
    /**
     * Preference key for the value (default "0" when absent) that the upload service puts in front
     * of the current time in milliseconds to form each ticket's maintenance_unique_id.
     */
    public static final String KEY_ID = "Id";

    //PREF KEYS
    public static final String PREF_AREA = "Area";
    public static final String PREF_SYNC_DATE = "Sync_date";
    public static final String PREF_AREA_SYNC_DATE = "Area_sync_date";
    public static final String PREF_WORK_TYPE_SYNC_DATE = "Work_Type_sync_date";


    public static final String PREF_WORK_TYPE="WorkType";


//    Camera setting

    public static final String IMAGE_DIRECTORY_NAME = "Image";
    public static final String VIDEO_DIRECTORY_NAME = "Video";

    /**
     * This field is not final and starts as null, so it must be assigned before any code builds a
     * media path from it.
     */
    public static String MEDIA_DIRECTORY_PATH =null;
    public static final String NO_MEDIA_FILE=".nomedia";
    /**
     * Preference key for the upload lock. The upload service stores false while a ticket upload is
     * in flight and true once the reply is handled, and it reads the missing key as true.
     */
    public static String SERVICE_CONSTANT="SERVICE_CONSTANT";

  //Maintenance ADD TICKET

    public static final String PREF_KEY_AREA="Area";
    public static final String PREF_KEY_AREA_VAL="Area_val";
    public static final String PREF_KEY_LOCATION="Location";
    public static final String PREF_KEY_LOCATION_VAL="Location_val";
    public static final String PREF_KEY_ROOM="Room";
    public static final String PREF_KEY_ADDRESS="Address";
    public static final String PREF_KEY_ASSETS_TYPE="AssetsType";
    public static final String PREF_KEY_DESCRIPTION="Description";
    public static final String PREF_KEY_SELECTED_FILE="SelectedFilePath";
    public static final String PREF_SERVICE_VO="ServiceVo";
    public static final String PREF_MAINTENANCE_ID="MaintenanceId";

    public static final String PREF_KEY_LATITUDE="Latitude";
    public static final String PREF_KEY_LONGITUDE="Longitude";

    public  static  final int DISCARD_TICKET=9;
    public  static  final int OFFLINE_TICKET=10;


    /**
     * Field names of the ticket upload body, each used as a key in the JSON object built by the
     * upload service.
     */
    public static final String USER_ID="user_id";
    public static final String DEVICE_ID="device_id";
    public static final String LOCATION="location";
    public static final String AREA="area";
    public static final String ROOM="room_number";
    public static final String DESCRIPTION="description";
    public static final String URGENCY_LEVEL="urgency_level";
    public static final String ASSETS_TYPE="asset_type";
    public static final String IS_MEDIA_FILE="is_mediafile";
    public static final String CATEGORY_NAME="category_name";
    public static final String WORK_TYPE="work_type";
    public static final String LATITUDE="latitude";
    public static final String LONGITUDE="longitude";
    public static final String CAPTURED_ADDRESS="captured_adress";
    public static final String REPORTED_ON_DATE="reported_on";
    public static final String PASSWORD="password";
    public static final String EMAIL="email";


    public static final int ON_DENIED =100;
    public static final int ON_NEVER_ASK =201;
    public static final int DISMISS = 101;

    public static final String URGENCY_LEVEL_1="Urgent";
    public static final String URGENCY_LEVEL_2="8 Hours";
    public static final String URGENCY_LEVEL_3="24 Hours";
    public static final String URGENCY_LEVEL_4="72 Hours";
    public static final String URGENCY_LEVEL_5="TBD";

    public static final String LANG_FLAG="lang_flag";
    public static final String FILE_NAME="file_name";

    /**
     * SimpleDateFormat pattern giving year, month and day, then an underscore, then hours, minutes
     * and seconds, all zero-padded. Stamps in this form sort in time order as plain text.
     */
    public static final String TIME_STAMP_FORMAT="yyyyMMdd_HHmmss";

    /**
     * Sent as device_id with every ticket upload.
     */
    public static final String ANDROID_DEVICE_ID="2";
    /**
     * 300000 read as milliseconds is five minutes.
     */
    public static final int READ_TIMEOUT=300000;
    public static final int CONNECTION_TIMEOUT=300000;
    public static final String FILE_URL="FILE_URL";

    public static final int NO_ACTION=0;
    public static final int REDIRECT_TO_LOGIN=8;
    public static final int  USER_NOT_EXIST=7;
    public static  final String TICKET_INSERTED_MESSAGE="TICKET_INSERTED_MESSAGE";
    public static final int APP_STATUS=4;
    /*Handler Broadcast*/
    public static final int REFRESH=2;
    /*App Status Values*/
    public static int SPLASH_SCREEN_VISIBLE_TIME=2000;
    /**
     * Unlike most values here, these status numbers are not final, so any code can reassign them
     * at run time.
     */
    public static int STATUS_NEW=0;
    public static  int STATUS_OPEN=1;
    public static  int STATUS_COMPLETED=2;
    public static  int STATUS_CANCELLED=3;

    /**
     * UPLOADED is compared with the status the server returns for a created ticket, and it is also
     * stored as the record's pending flag after success.
     */
    public static final int UPLOADED = 1;
    public static final int UPLOADING = 2;
    public static final int CLOSE_ACTIVITY = 1;
    public static final int LOGOUT = 3;
    public static final int OFFLINE = 0;
    public static final String GET_MY_APP_STATUS="https://status.example/MobileLiveApps/app_status.json";

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public  static  final SimpleDateFormat dateAndTimeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public  static final SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM-dd-yyyy");
}
