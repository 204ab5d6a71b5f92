/*
 * Uploads maintenance tickets stored in the local database to the server one at a time, with the
 * sending loop running on the IntentService worker thread. onHandleIntent loads the first stored
 * record and, while one exists and the network is up, starts a multipart upload whose body comes
 * from buildRequestJson; it then waits for the reply by keeping the SERVICE_CONSTANT preference
 * and the serviceActive field false. onPostExecute handles the reply: on success it marks the row
 * uploaded, deletes the local media file and may broadcast a message, and on failure it raises the
 * record's retry counter. In every case it sets the flag back to true, and after any parsed reply
 * it also reloads the first stored record, which releases the loop for the next upload.
 */
package com.sm.embassysuites.core;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sm.embassysuites.R;
import com.sm.embassysuites.dao.AreaDao;
import com.sm.embassysuites.dao.LocationDao;
import com.sm.embassysuites.dao.MaintenanceListDao;
import com.sm.embassysuites.dao.WorkTypeDao;
import com.sm.embassysuites.parser.WSCallerMultiPart;
import com.sm.embassysuites.parser.WSCallerTaskListener;
import com.sm.embassysuites.vo.MaintenanceVo;
import com.sm.embassysuites.vo.ResponseVo;
import com.sm.embassysuites.vo.TicketResponseVo;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.http.HttpConnection;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.util.AppSetting;
import com.torvivel.framework.util.RequestParametersVo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends IntentService implements WSCallerTaskListener {
    public Context appContext;
    /**
     * One Intent is reused for every broadcast, and each putExtra replaces the previous message
     * under the same key.
     */
    public Intent broadcastIntent = new Intent(TICKET_INSERTED_BR);
    public MaintenanceListDao maintenanceListDao;
    public static final String TICKET_INSERTED_BR = "com.sm.hotels";
    // written by onPostExecute on the main thread and read by the loop on the worker thread
    public volatile MaintenanceVo maintenanceRecord;
    /**
     * Mirrors the SERVICE_CONSTANT preference. While waiting, the loop reads only this field and
     * does not re-read the preference, so onPostExecute must update the field as well as the
     * preference to release the loop.
     */
    public volatile boolean serviceActive=true;
    public AreaDao areaDao;
    public LocationDao locationDao;
    public WorkTypeDao workTypeDao;
    /**
     * Ids resolved by buildRequestJson for the current record. Each call overwrites them.
     */
    public String areaId;
    public String locationId;
    public String workTypeId;
    /**
     * Path of the media file attached to the last upload that had one. onPostExecute deletes that
     * file after a successful reply.
     */
    public File mediaFile;
    public UploadService() {
        super("UploadService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        CustomLogHandler.printDebuglog("Upload service", "Upload service called");
        appContext = getApplicationContext();
        areaDao = new AreaDao(getApplicationContext());
        locationDao = new LocationDao(getApplicationContext());
        workTypeDao = new WorkTypeDao(getApplicationContext());
        // Null when the table has no records; in that case the loop does not run and the service
        // ends.
        maintenanceRecord = getMaintenanceRecord();
        // Starts from the stored flag, read as true when the key is absent.
        serviceActive = AppSetting.getBooleanSharedPref(appContext, Constant.SERVICE_CONSTANT, true);

        // Only one upload runs at a time; onPostExecute sets the flag back to true
        while (maintenanceRecord != null && HttpConnection.isNetConnected()) {
            try {

                // Trace of the wait: the first pass sees true, writes false, starts the task and
                // re-reads false. Later passes skip this block until onPostExecute writes true to
                // the field. The pass after that uploads whatever record the callback left in
                // maintenanceRecord.
                if (serviceActive) {
                    if (maintenanceRecord != null) {
                        // The flag is cleared before the task starts, so the re-read below sees
                        // false and no second upload begins while this one is in flight.
                        AppSetting.setBooleanSharedPref(appContext, Constant.SERVICE_CONSTANT, false);
                        String url = Constant.CREATE_MAINTENANCE;
                        // TextUtils.isEmpty is true for null as well as for an empty string, so
                        // this branch runs only for a record with a stored file path.
                        if(!TextUtils.isEmpty(maintenanceRecord.getFileName()) && maintenanceRecord.getFileName()!=null){

                            WSCallerMultiPart wsCallerMultiPart = new WSCallerMultiPart(this);
                            // The arguments are the endpoint path, the JSON body with is_mediafile
                            // set to "1", the form field name for the file, and the file path.
                            // THREAD_POOL_EXECUTOR runs the task in parallel rather than queuing
                            // it behind other AsyncTasks.
                            wsCallerMultiPart.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, buildRequestJson(maintenanceRecord, "1"), Constant.FILE_NAME, maintenanceRecord.getFileName().toString());
                            mediaFile=new File(maintenanceRecord.getFileName());
                        }else {
                            WSCallerMultiPart wsCallerMultiPart = new WSCallerMultiPart(this);
                            wsCallerMultiPart.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, buildRequestJson(maintenanceRecord, "0"), Constant.FILE_NAME, null);
                        }

                    }

                    serviceActive = AppSetting.getBooleanSharedPref(appContext, Constant.SERVICE_CONSTANT, true);
                }

            } catch (Throwable e) {
                CustomLogHandler.printErrorlog(e);
            }
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(ResponseVo response) {

        // An error code of -1 is the only case this callback treats as a completed call. Any other
        // code, and a null body, count as a failed attempt.
        if (response.getErrorCode() == -1) {
            if (response.getResponse() != null) {
                Gson gson = new GsonBuilder().setFieldNamingStrategy(new ApplicationFieldNamePolicy()).create();
                TicketResponseVo ticketResponseVo = gson.fromJson(response.getResponse(), TicketResponseVo.class);

                // The server status is expected as a numeric string. 1 (UPLOADED) means the ticket
                // was created, -1 leads to removal of this user's stored tickets, and other values
                // change nothing locally.
                if (Integer.parseInt(ticketResponseVo.getSStatus()) == Constant.UPLOADED) {
                    if(mediaFile != null && mediaFile.exists()){
                        mediaFile.delete();
                    }

                    // The server's maintenance id and file name replace the local ones, and
                    // isPending becomes UPLOADED before the row is rewritten by user id and row
                    // id.
                    maintenanceRecord.setMaintenanceId(ticketResponseVo.getSData().getMaintenanceId());
                    maintenanceRecord.setIsPending(Constant.UPLOADED);
                    maintenanceRecord.setFileName(ticketResponseVo.getSData().getFileName());
                    maintenanceListDao = new MaintenanceListDao(getApplicationContext());
                    maintenanceListDao.updateMaintenanceVo(maintenanceRecord, maintenanceRecord.getUserId(), maintenanceRecord.getId());
                    // The broadcast goes out only while the app is in the foreground. The message
                    // is the first label, the new maintenance id, the second label and the area
                    // name, separated by spaces.
                    if (CommonUtils.isAppForground(getApplicationContext())) {

                        StringBuffer ticketMessage = new StringBuffer()
                                .append(getApplicationContext().getString(R.string.lbl_add_maintenance1))
                                .append(" ")
                                .append(ticketResponseVo.getSData().getMaintenanceId())
                                .append(" ")
                                .append(getApplicationContext().getString(R.string.lbl_add_maintenance2))
                                .append(" ")
                                .append(maintenanceRecord.getArea());
                        broadcastIntent.putExtra(Constant.TICKET_INSERTED_MESSAGE, ticketMessage.toString());
                        sendBroadcast(broadcastIntent);
                    }

                } else if (Integer.parseInt(ticketResponseVo.getSStatus()) == -1) {

                    try {
                        // Relies on maintenanceListDao having been set by getMaintenanceRecord. It
                        // deletes every row whose nUserId matches this record's user, not just
                        // this record.
                        maintenanceListDao.deleteMaintenanceListData(new String[]{"nUserId"}, new String[]{String.valueOf(maintenanceRecord.getUserId())});
                    } catch (CustomException e) {
                        CustomLogHandler.printErrorlog(e);
                    }

                }
                // After any parsed reply, the first stored record is read afresh; the loop stops
                // when this is null.
                maintenanceRecord = getMaintenanceRecord();
            } else {
                // A null body keeps the same record. For example, counter 2 becomes 3 and is
                // saved, and the loop retries this record on its next free pass while the network
                // stays up.
                maintenanceRecord.setCounter(maintenanceRecord.getCounter() + 1);
                maintenanceListDao = new MaintenanceListDao(getApplicationContext());
                maintenanceListDao.updateCounter(maintenanceRecord, maintenanceRecord.getUserId(), maintenanceRecord.getId());
            }

        } else {
            maintenanceRecord.setCounter(maintenanceRecord.getCounter() + 1);
            maintenanceListDao = new MaintenanceListDao(getApplicationContext());
            maintenanceListDao.updateCounter(maintenanceRecord, maintenanceRecord.getUserId(), maintenanceRecord.getId());
        }


        // This runs on every path, so the waiting loop is always released. The field is set too,
        // because the loop does not re-read the preference while it waits.
        AppSetting.setBooleanSharedPref(appContext, Constant.SERVICE_CONSTANT, true);
        serviceActive = AppSetting.getBooleanSharedPref(appContext, Constant.SERVICE_CONSTANT, true);
    }
    /**
     * Builds the upload body as a flat JSON object. Area, location and work type names are turned
     * into ids through their DAOs, and the other values come from the record. The unique id is the
     * stored KEY_ID value followed by the current time in milliseconds; for example, "42" and
     * 123456 give "42123456". Android's JSONObject.put drops any key whose value is null. The
     * method returns null for a null record or on a JSON error.
     */
    public final String buildRequestJson(MaintenanceVo maintenanceRecord, String mediaFileStatus) {

        if (maintenanceRecord != null) {
            areaId = String.valueOf(areaDao.getAreaId(maintenanceRecord.getArea()));
            locationId = String.valueOf(locationDao.getLocationId(maintenanceRecord.getLocation()));
            workTypeId = String.valueOf(workTypeDao.getWorkTypeId(maintenanceRecord.getWorkType()));

            ArrayList<RequestParametersVo> paramsList = new ArrayList<>();
            paramsList.add(new RequestParametersVo(Constant.USER_ID, String.valueOf(maintenanceRecord.getUserId())));
            paramsList.add(new RequestParametersVo(Constant.LATITUDE, maintenanceRecord.getLatitude()));
            paramsList.add(new RequestParametersVo(Constant.LONGITUDE, maintenanceRecord.getLongitude()));
            paramsList.add(new RequestParametersVo(Constant.DESCRIPTION, maintenanceRecord.getDescription()));
            paramsList.add(new RequestParametersVo(Constant.AREA, areaId));
            paramsList.add(new RequestParametersVo(Constant.LOCATION, locationId));
            paramsList.add(new RequestParametersVo(Constant.ROOM, maintenanceRecord.getRoomNumber()));
            paramsList.add(new RequestParametersVo(Constant.URGENCY_LEVEL, maintenanceRecord.getUrgencyLevel()));
            paramsList.add(new RequestParametersVo(Constant.CAPTURED_ADDRESS, maintenanceRecord.getCapturedAddress()));
            paramsList.add(new RequestParametersVo(Constant.DEVICE_ID, Constant.ANDROID_DEVICE_ID));
            paramsList.add(new RequestParametersVo(Constant.ASSETS_TYPE, String.valueOf(maintenanceRecord.getAssetType())));
            paramsList.add(new RequestParametersVo(Constant.IS_MEDIA_FILE, mediaFileStatus));
            paramsList.add(new RequestParametersVo(Constant.LANG_FLAG, maintenanceRecord.getLangFlag()));
            paramsList.add(new RequestParametersVo(Constant.CATEGORY_NAME, ""));
            paramsList.add(new RequestParametersVo(Constant.REPORTED_ON_DATE, maintenanceRecord.getReportedOn()));
            paramsList.add(new RequestParametersVo(Constant.WORK_TYPE, workTypeId));
            paramsList.add(new RequestParametersVo(Constant.MAINTENANECE_UNIQUE_ID, AppSetting.getStringSharedPref(getApplicationContext(), Constant.KEY_ID, "0") + System.currentTimeMillis()));


            JSONObject jsonObject = new JSONObject();
            try {
                for (RequestParametersVo requestParametersVo : paramsList) {
                    if (requestParametersVo != null) {
                        jsonObject.put(requestParametersVo.getParamKey(), requestParametersVo.getParamValue());
                    }
                }

                return jsonObject.toString();
            } catch (JSONException ex) {
                CustomLogHandler.printErrorlog(ex);
            }
        }

        return null;
    }
    /**
     * Creates a fresh DAO and keeps it in maintenanceListDao, where onPostExecute later uses it.
     * Returns the first stored record; the loop in onHandleIntent stops on null.
     */
    public MaintenanceVo getMaintenanceRecord(){
        maintenanceListDao=new MaintenanceListDao(getApplicationContext());
        return maintenanceListDao.getFirstRecord();
    }
}
