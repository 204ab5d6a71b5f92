/*
 * Shows one maintenance ticket passed in as a ServiceVo extra and lets the user change its status.
 * onCreate fills the fields and a status spinner from the ticket; the save icon posts the chosen
 * status to /maintenances/change_status through WsCaller, and on a success status onPostExecute
 * writes it into the ServiceVo and the local maintenance table. setServiceData gives spinner
 * positions the same 0 to 3 numbering as the ticket's status, which is why onClick compares them
 * directly, while the request body carries Constant status codes looked up by label. The
 * attachment icon opens AttachmentActivity with a URL built from the ticket's file name.
 */
package com.sm.embassysuites.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sm.embassysuites.R;
import com.sm.embassysuites.core.ApplicationFieldNamePolicy;
import com.sm.embassysuites.core.CommonUtils;
import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.dao.MaintenanceListDao;
import com.sm.embassysuites.parser.WSCallerTaskListener;
import com.sm.embassysuites.parser.WsCaller;
import com.sm.embassysuites.vo.ResponseVo;
import com.sm.embassysuites.vo.ServiceVo;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.http.HttpConnection;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.model.ClearActivityObjectListner;
import com.torvivel.framework.util.AppSetting;
import com.torvivel.framework.util.RequestParametersVo;
import com.torvivel.framework.view.ActivityHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketDetailActivity extends BaseActivity implements
        ClearActivityObjectListner, WSCallerTaskListener, View.OnClickListener {

    public Context context;
    public Spinner statusSpinner;
    public TextView ticketIdView;
    public EditText priorityField, descriptionField,
            locationField, addressField, areaField, roomField, workTypeField;
    public ImageView backIcon, saveIcon, logoutIcon, refreshIcon,
            attachmentIcon;
    /**
     * The ticket shown; taken from the intent in onCreate and updated after a successful status
     * change.
     */
    public ServiceVo service;
    public ArrayAdapter<String> statusAdapter;
    /**
     * Status code for the request; buildStatusParams sets it from the spinner label and keeps the
     * previous value when no label matches.
     */
    public int status;
    public MaintenanceListDao maintenanceDao;

    @Override
    public void clearView() {
        // Nulls the context and most widget references so the screen's views are not held through
        // them.
        context = null;
        statusSpinner = null;
        addressField = null;
        areaField = null;
        locationField = null;
        descriptionField = null;
        priorityField = null;
        backIcon = null;
        logoutIcon = null;
        refreshIcon = null;
        saveIcon = null;
    }

    public void callChangeStatusWS() {
        WsCaller wsCallerObj = new WsCaller(TicketDetailActivity.this, Constant.NO_REQUSET);
        // The array holds the endpoint path, then the JSON body; the reply is handled in
        // onPostExecute.
        wsCallerObj.execute(new String[]{"/maintenances/change_status", buildStatusParams()});
    }

    public void finishScreen() {
        // Hands RESULT_OK back to the activity that started this one for a result, then closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View _view) {
        if (_view.getId() == R.id.chl_ivBack) {
            finish();
        } else if (_view.getId() == R.id.chl_ivSave) {
            // A ticket id of "0" means there is no server ticket to update, so saving is refused
            // with a dialog.
            if (!service.getid().equals("0")) {
                // Status and spinner position share numbering, so equal values mean nothing
                // changed and no request is sent; status 1 with position 1 shows the no-change
                // message.
                if (service.getStatus() != statusSpinner.getSelectedItemPosition()) {
                    callChangeStatusWS();
                } else {
                    CommonUtils.showDialog(context, getString(R.string.lbl_status_change), Constant.NO_ACTION);
                }
            } else {
                CommonUtils.showDialog(context, getString(R.string.valTicketStatus), Constant.NO_ACTION);
            }
        } else if (_view.getId() == R.id.tdl_ivAttachment) {
            // Opening an attachment needs the network even for a local file; without it only a
            // dialog is shown.
            if (HttpConnection.isNetConnected()) {
                Intent intent = new Intent(context, AttachmentActivity.class);
                if (service.getFileName().contains("https://")) {
                    intent.putExtra("FILE_URL", service.getFileName());
                } else {
                    intent.putExtra("FILE_URL", new StringBuilder("file://").append(service.getFileName()).toString());
                }
                intent.putExtra("AssetsType", service.getAssetsType());
                context.startActivity(intent);
            } else {
                ActivityHelper.showDialog(context,
                        context.getString(R.string.no_internet_connection),
                        context.getString(R.string.app_name),
                        context.getString(R.string.dialog_btn_ok));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_detail_layout);
        context = this;
        maintenanceDao = new MaintenanceListDao(context);
        statusSpinner = (Spinner) findViewById(R.id.tdl_spnStatus);
        addressField = (EditText) findViewById(R.id.tdl_etAddress);
        areaField = (EditText) findViewById(R.id.tdl_etArea);
        locationField = (EditText) findViewById(R.id.tdl_etLocation);
        descriptionField = (EditText) findViewById(R.id.tdl_etDescription);
        priorityField = (EditText) findViewById(R.id.tdl_etPriority);
        ticketIdView = (TextView) findViewById(R.id.tdl_tvTicketId);
        workTypeField = (EditText) findViewById(R.id.tdl_etWorkType);
        roomField = (EditText) findViewById(R.id.tdl_etRoom);
        attachmentIcon = (ImageView) findViewById(R.id.tdl_ivAttachment);
        refreshIcon = (ImageView) findViewById(R.id.chl_ivRefresh);
        logoutIcon = (ImageView) findViewById(R.id.chl_ivLogout);
        backIcon = (ImageView) findViewById(R.id.chl_ivBack);
        saveIcon = (ImageView) findViewById(R.id.chl_ivSave);
        backIcon.setOnClickListener(this);
        saveIcon.setOnClickListener(this);
        attachmentIcon.setOnClickListener(this);
        // This screen hides refresh and logout and shows back and save.
        refreshIcon.setVisibility(View.GONE);
        backIcon.setVisibility(View.VISIBLE);
        logoutIcon.setVisibility(View.GONE);
        saveIcon.setVisibility(View.VISIBLE);
        // Status Spinner
        statusAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.status));
        // Spinner items come from R.array.status; their order must match the 0 to 3 status values
        // used in setServiceData and the labels buildStatusParams tests.
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);

        // The screen needs a ServiceVo extra, since the attachment check below dereferences
        // service.
        if (getIntent().getExtras().getSerializable("ServiceVo") != null) {
            service = (ServiceVo) getIntent().getExtras().getSerializable("ServiceVo");
            setServiceData(service);
        }
        // The icon shows only for a non-empty file name other than "No file available" in any
        // case; INVISIBLE keeps its layout space.
        if (service.getFileName() != null && !service.getFileName().equals("")
                && !service.getFileName().equalsIgnoreCase("No file available")) {
            attachmentIcon.setVisibility(View.VISIBLE);
        } else {
            attachmentIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPostExecute(ResponseVo _responseData) {
        String jsonData;
        ResponseVo responseData;
        try {
            // Dismissed first, so every outcome below clears the dialog from onPreExecute.
            ActivityHelper.dismissProgressDialog();
            if (_responseData.getErrorCode() == -1) {
                jsonData = _responseData.getResponse();
                if (jsonData != null) {
                    Gson myGsonObj = new GsonBuilder().setFieldNamingStrategy(
                            new ApplicationFieldNamePolicy()).create();
                    // The body is parsed as a ResponseVo and only its status and message are used;
                    // the status must be a numeric string for Integer.parseInt.
                    responseData = myGsonObj.fromJson(jsonData, ResponseVo.class);
                    // Status 1 is success: the ticket takes the spinner position as its status and
                    // the local row whose nMaintenanceId equals the ticket id is updated before
                    // the dialog shows.
                    if (Integer.parseInt(responseData.getStatus()) == 1) {
                        service.setStatus(statusSpinner.getSelectedItemPosition());
                        // Update the ticket status in local database
                        maintenanceDao.updateMaintenanceListData(service, new String[]{"nMaintenanceId"},
                                new String[]{service.getid()});
                        CommonUtils.showDialog(context, responseData.getMessage(), Constant.CLOSE);
                    } else if (Integer.parseInt(responseData.getStatus()) == -1) {
                        CommonUtils.showDialog(context, responseData.getMessage(), Constant.REDIRECT_TO_LOGIN);
                    } else {
                        CommonUtils.showDialog(context, responseData.getMessage(), Constant.CLOSE);
                    }
                } else {
                    CommonUtils.showDialog(context, _responseData.getMessage(), Constant.NO_ACTION);
                }
            } else {
                // An error code other than -1, or an empty body, shows the transport message with
                // NO_ACTION and keeps the screen open.
                CommonUtils.showDialog(context, _responseData.getMessage(), Constant.NO_ACTION);
            }
        } catch (CustomException customExObj) {
            CustomLogHandler.printErrorlog(customExObj);
        }
    }

    @Override
    public void onPreExecute() {
        try {
            ActivityHelper.showProgressDialog(context, getString(R.string.please_wait), false);
        } catch (CustomException customExObj) {
            CustomLogHandler.printErrorlog(customExObj);
        }
    }

    public void redirectToHome() {
        // Returns 200, which differs from the RESULT_OK that finishScreen returns, so the caller
        // can tell the two exits apart.
        setResult(200);
        finish();
    }

    private String buildStatusParams() {
        ArrayList<RequestParametersVo> statusParams = new ArrayList<RequestParametersVo>();
        // Map the selected status label to its status code
        if (statusSpinner.getSelectedItem().toString().equalsIgnoreCase("New")) {
            status = Constant.STATUS_NEW;
        } else if (statusSpinner.getSelectedItem().toString().equalsIgnoreCase("Pending")) {
            status = Constant.STATUS_OPEN;
        } else if (statusSpinner.getSelectedItem().toString().equalsIgnoreCase("Completed")) {
            status = Constant.STATUS_COMPLETED;
        } else if (statusSpinner.getSelectedItem().toString().equalsIgnoreCase("Cancelled")) {
            status = Constant.STATUS_CANCELLED;
        }

        statusParams.add(new RequestParametersVo("maintenance_id", service.getid()));
        statusParams.add(new RequestParametersVo("status", String.valueOf(status)));
        // user_id is the "Id" that LoginActivity saved after sign-in, "0" when none is stored.
        statusParams.add(new RequestParametersVo("user_id", AppSetting.getStringSharedPref(context, "Id", "0")));

        String postData = null;
        // Convert params and its value in List to JSONObject
        JSONObject jObj = new JSONObject();
        try {
            for (RequestParametersVo requestVo : statusParams) {
                if (requestVo != null) {
                    jObj.put(requestVo.getParamKey(), requestVo.getParamValue());
                }
            }
            postData = jObj.toString();
        } catch (JSONException jsonExObj) {
            CustomLogHandler.printErrorlog(jsonExObj);
        }
        // Stays null when a JSONException was caught.
        return postData;
    }

    public void setServiceData(ServiceVo _serviceData) {
        // Null fields are skipped, leaving the layout's text in place.
        if (_serviceData.getid() != null) {
            ticketIdView.setText(_serviceData.getid());
        }
        if (_serviceData.getArea() != null) {
            areaField.setText(_serviceData.getArea());
        }
        if (_serviceData.getLocation() != null) {
            locationField.setText(_serviceData.getLocation());
        }
        if (_serviceData.getRoomNumber() != null) {
            // Room number and work type go through toString(), so they need not be strings.
            roomField.setText(_serviceData.getRoomNumber().toString());
        }
        if (_serviceData.getDescription() != null) {
            descriptionField.setText(_serviceData.getDescription());
        }
        if (_serviceData.getUrgencyLevel() != null) {
            // Reads service rather than _serviceData; onCreate passes service itself, so both are
            // the same object there.
            priorityField.setText(service.getUrgencyLevel());
        }
        if (_serviceData.getCapturedAddress() != null) {
            addressField.setText(service.getCapturedAddress());
        }
        if (_serviceData.getWorkType() != null) {
            workTypeField.setText(_serviceData.getWorkType().toString());
        }
        // Statuses 0 to 3 select the same spinner position; any other value leaves the spinner on
        // its first item.
        if (_serviceData.getStatus() == 0) {
            statusSpinner.setSelection(0, true);
        } else if (_serviceData.getStatus() == 1) {
            statusSpinner.setSelection(1, true);
        } else if (_serviceData.getStatus() == 2) {
            statusSpinner.setSelection(2, true);
        } else if (_serviceData.getStatus() == 3) {
            statusSpinner.setSelection(3, true);
        }
    }
}
