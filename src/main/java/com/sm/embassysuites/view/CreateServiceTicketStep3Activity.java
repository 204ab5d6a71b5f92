/*
 * Collects the urgency choice on the last ticket screen and saves the whole service ticket to the
 * local database. onCreate reads the ticket details passed in the launching intent's extras,
 * stamps the time and builds a unique id. The priority tiles then set urgencyLevel, and Submit
 * hands all these fields to insertMaintenanceDataIntoDb. That method marks the row as uploading or
 * offline according to the network state. After a successful insert it either closes the screen
 * with result code 3 or shows the offline dialog.
 */
package com.sm.embassysuites.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.embassysuites.R;
import com.sm.embassysuites.core.CommonUtils;
import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.dao.MaintenanceListDao;
import com.sm.embassysuites.vo.MaintenanceVo;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.http.HttpConnection;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.model.ClearActivityObjectListner;
import com.torvivel.framework.util.AppSetting;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * This class contains the logic for create service ticket 3rd screen.
 */
public class CreateServiceTicketStep3Activity extends BaseActivity implements
		View.OnClickListener, ClearActivityObjectListner {

	public Context context = null;
	public ImageView refreshIcon = null, logoutIcon = null, homeIcon = null;
	public TextView submitText = null, backText = null;
	public RelativeLayout priority1Layout = null,
			priority2Layout = null,
			priority3Layout = null,
			priority4Layout = null,
			priority5Layout = null;
	/**
	 * These default to 0 and stay so when the intent carries no extras; they are stored as their
	 * String forms, so 0.0 becomes "0.0".
	 */
	public double latitude = 0, longitude = 0;

	public String area = null, location = null, roomNumber = null,
			capturedAddress = null, description = null;
	public int assetType;

	/**
	 * Both stamps are taken once in onCreate, so the saved ticket carries the time the screen
	 * opened, not the time Submit was pressed; only the Chicago stamp is written to the database,
	 * the local one is only logged.
	 */
	public String local_timestamp = null;
	public String cicago_timestamp = null;
	/**
	 * Starts as "Urgent" to match the first priority tile that onCreate highlights; onClick
	 * replaces it with the label of the tapped tile.
	 */
	public String urgencyLevel = "Urgent";
	/**
	 * Written unchanged as the ticket status; nothing on this screen changes it.
	 */
	public String status = "0";
	public String langFlag = "en";
	public MaintenanceVo maintenanceVo;
	public MaintenanceListDao maintenanceListDao;
	public String selectedFilePath = null;
	public String workType = null;

	/**
	 * Set once per screen in onCreate from the stored user id and the clock, then saved with the
	 * ticket.
	 */
	public String maintenanceUniqueId = null;

	@Override
	public void clearView() {
		// Drops the context and view references when the screen is destroyed; homeIcon and the
		// priority layouts are left set.
		context = null;
		refreshIcon = null;
		logoutIcon = null;
		submitText = null;
		backText = null;
	}// ~ clearView ends

	/**
	 * This method captures the current local time and the time in
	 * America/Chicago
	 * */
	public void getCurrentDateTime() {

		// Both stamps come from this single instant, so they describe the same moment in two
		// zones.
		Calendar calendar = Calendar.getInstance();
		local_timestamp = Constant.dateAndTimeFormat.format(calendar
				.getTimeInMillis());
		// The calendar's zone alone does not change the text, because format uses the formatter's
		// zone, which is why the next step sets it.
		GregorianCalendar chicagoCalendar = new GregorianCalendar(TimeZone.getTimeZone("America/Chicago"));
		chicagoCalendar.setTimeInMillis(calendar.getTimeInMillis());
		// The zone is set on the shared formatter in Constant and stays set after this returns, so
		// any later format call through it, including local_timestamp on a second call, gives
		// Chicago time.
		Constant.dateAndTimeFormat.setTimeZone(TimeZone
				.getTimeZone("America/Chicago"));
		cicago_timestamp = Constant.dateAndTimeFormat.format(chicagoCalendar
				.getTimeInMillis());
		Log.d("", "===== Current Time=====" + local_timestamp);
		Log.d("", "===== cicago Time=====" + cicago_timestamp);

	}// ~ getCurrentDateTime

	/**
	 * This method will insert the created service ticket data into local db
	 */
	public void insertMaintenanceDataIntoDb() {
		try {

			// Every field is copied from this screen's state into a new value object, with
			// maintenanceId fixed at 0.
			maintenanceListDao = new MaintenanceListDao(context);
			maintenanceVo = new MaintenanceVo();
			maintenanceVo.setMaintenanceId(0);
			// The user id comes from the shared preference "Id", read as text and parsed; "0" is
			// used when the preference is absent.
			maintenanceVo.setUserId(Integer.parseInt(AppSetting
					.getStringSharedPref(context, "Id", "0")));
			maintenanceVo.setStatus(status);// 0
			maintenanceVo.setLatitude(String.valueOf(latitude));
			maintenanceVo.setLongitude(String.valueOf(longitude));
			maintenanceVo.setDescription(description);
			maintenanceVo.setArea(area);
			maintenanceVo.setRoomNumber(roomNumber);
			maintenanceVo.setUrgencyLevel(urgencyLevel);// priority
			maintenanceVo.setAssetType(assetType);
			maintenanceVo.setFileName(selectedFilePath);
			maintenanceVo.setLangFlag(langFlag);
			maintenanceVo.setReportedOn(cicago_timestamp);
			maintenanceVo.setCapturedAddress(capturedAddress);

			// The pending flag is 2 when a connection is available and 0
			// when it is not
			if (HttpConnection.isNetConnected()) {
				maintenanceVo.setIsPending(Constant.UPLOADING);
			} else {
				maintenanceVo.setIsPending(Constant.OFFLINE);
			}

			maintenanceVo.setLocation(location);
			maintenanceVo.setUpdatedOn(cicago_timestamp);
			maintenanceVo.setWorkType(workType);
			maintenanceVo.setMaintenanceUniqueId(maintenanceUniqueId);

			// The DAO's return is treated as a row id, with -1 meaning the insert was refused.
			long row = maintenanceListDao
					.insertMaintenanceListData(maintenanceVo);

			if (row != -1) {
				// Connectivity is read again rather than reused from the flag step; online, the
				// screen closes with result 3, and offline, the ticket stays saved and the
				// offline-ticket dialog is shown.
				if (HttpConnection.isNetConnected()) {
					returnToHomeScreen();
				} else {
					CommonUtils.showDialog(context,
							getString(R.string.ticket_submit_failure), Constant.OFFLINE_TICKET);
				}

			} else {

				// showing the error message to the user
				CommonUtils.showYesNoDialog(context,
						getString(R.string.ticket_submit),
						Constant.DISCARD_TICKET);

			}
		} catch (CustomException e) {
			CustomLogHandler.printErrorlog(e);
			// a failed save is told to the user, as a refused insert is
			CommonUtils.showYesNoDialog(context,
					getString(R.string.ticket_submit),
					Constant.DISCARD_TICKET);
		}
	}// ~ insertMaintenanceDataIntoDb ends

	/**
	 * This method invoke on click listener
	 */
	@Override
	public void onClick(View v) {

		// Back only closes this screen and sets no result code; Submit saves the ticket; each
		// priority tile marks itself with bg_inactive, resets the other four to bg_active and sets
		// the urgency label, so one tile looks chosen at a time.
		if (v.getId() == R.id.stl3_tvBack) {
			finish();
		} else if (v.getId() == R.id.stl3_tvSubmit) {
			insertMaintenanceDataIntoDb();
		} else if (v.getId() == R.id.stl3_rlPriority1) {
			// Tiles 1 to 5 map to "Urgent", "8 Hours", "24 Hours", "72 Hours" and "TBD", and the
			// chosen string is saved as it is.
			priority1Layout.setBackgroundResource(R.drawable.bg_inactive);
			priority2Layout.setBackgroundResource(R.drawable.bg_active);
			priority3Layout.setBackgroundResource(R.drawable.bg_active);
			priority4Layout.setBackgroundResource(R.drawable.bg_active);
			priority5Layout.setBackgroundResource(R.drawable.bg_active);
			urgencyLevel = "Urgent";

		} else if (v.getId() == R.id.stl3_rlPriority2) {

			priority1Layout.setBackgroundResource(R.drawable.bg_active);
			priority2Layout.setBackgroundResource(R.drawable.bg_inactive);
			priority3Layout.setBackgroundResource(R.drawable.bg_active);
			priority4Layout.setBackgroundResource(R.drawable.bg_active);
			priority5Layout.setBackgroundResource(R.drawable.bg_active);
			urgencyLevel = "8 Hours";

		} else if (v.getId() == R.id.stl3_rlPriority3) {

			priority1Layout.setBackgroundResource(R.drawable.bg_active);
			priority2Layout.setBackgroundResource(R.drawable.bg_active);
			priority3Layout.setBackgroundResource(R.drawable.bg_inactive);
			priority4Layout.setBackgroundResource(R.drawable.bg_active);
			priority5Layout.setBackgroundResource(R.drawable.bg_active);
			urgencyLevel = "24 Hours";

		} else if (v.getId() == R.id.stl3_rlPriority4) {

			priority1Layout.setBackgroundResource(R.drawable.bg_active);
			priority2Layout.setBackgroundResource(R.drawable.bg_active);
			priority3Layout.setBackgroundResource(R.drawable.bg_active);
			priority4Layout.setBackgroundResource(R.drawable.bg_inactive);
			priority5Layout.setBackgroundResource(R.drawable.bg_active);
			urgencyLevel = "72 Hours";

		} else if (v.getId() == R.id.stl3_rlPriority5) {

			priority1Layout.setBackgroundResource(R.drawable.bg_active);
			priority2Layout.setBackgroundResource(R.drawable.bg_active);
			priority3Layout.setBackgroundResource(R.drawable.bg_active);
			priority4Layout.setBackgroundResource(R.drawable.bg_active);
			priority5Layout.setBackgroundResource(R.drawable.bg_inactive);
			urgencyLevel = "TBD";

		} else if (v.getId() == R.id.chl_ivHome) {
			returnToHomeScreen();
		}
	}// ~ onClick ends

	/**
	 * This method will moves to home screen
	 * */
	public void returnToHomeScreen() {
		// Result code 3 differs from the RESULT_OK set by returnToLoginScreen, so the caller can
		// tell the two exits apart.
		setResult(3);
		finish();
	}// ~ returnToHomeScreen ends

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_service_ticket_step3_layout);
		// The activity itself serves as the context for the DAO, preferences and dialogs until
		// clearView nulls it.
		context = this;
		submitText = (TextView) findViewById(R.id.stl3_tvSubmit);
		backText = (TextView) findViewById(R.id.stl3_tvBack);
		priority1Layout = (RelativeLayout) findViewById(R.id.stl3_rlPriority1);
		priority2Layout = (RelativeLayout) findViewById(R.id.stl3_rlPriority2);
		priority3Layout = (RelativeLayout) findViewById(R.id.stl3_rlPriority3);
		priority4Layout = (RelativeLayout) findViewById(R.id.stl3_rlPriority4);
		priority5Layout = (RelativeLayout) findViewById(R.id.stl3_rlPriority5);

		priority1Layout.setOnClickListener(this);
		priority2Layout.setOnClickListener(this);
		priority3Layout.setOnClickListener(this);
		priority4Layout.setOnClickListener(this);
		priority5Layout.setOnClickListener(this);

		refreshIcon = (ImageView) findViewById(R.id.chl_ivRefresh);
		logoutIcon = (ImageView) findViewById(R.id.chl_ivLogout);
		homeIcon = (ImageView) findViewById(R.id.chl_ivHome);

		// The shared header shows only the home icon on this screen.
		refreshIcon.setVisibility(View.GONE);
		logoutIcon.setVisibility(View.GONE);
		homeIcon.setVisibility(View.VISIBLE);

		submitText.setOnClickListener(this);
		backText.setOnClickListener(this);
		homeIcon.setOnClickListener(this);

		// Tile 1 starts highlighted to match the default urgencyLevel.
		priority1Layout.setBackgroundResource(R.drawable.bg_inactive);
		priority2Layout.setBackgroundResource(R.drawable.bg_active);
		priority3Layout.setBackgroundResource(R.drawable.bg_active);
		priority4Layout.setBackgroundResource(R.drawable.bg_active);

		// String concatenation joins the two values, e.g. a user id "7" and a clock of 1000 ms
		// give "71000"; with no stored id the prefix is "0".
		maintenanceUniqueId = AppSetting.getStringSharedPref(context, "Id", "0")
				+ System.currentTimeMillis();

		// Getting current date and time from the device
		getCurrentDateTime();

		// Without extras every ticket field keeps its default: null strings, 0 coordinates and
		// asset type 0; missing keys in a present bundle give the same defaults.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			// Getting data from previous screen using intent.
			latitude = getIntent().getExtras().getDouble("Latitude");
			longitude = getIntent().getExtras().getDouble("Longitude");
			capturedAddress = getIntent().getExtras().getString("Address");
			area = getIntent().getExtras().getString("Area");
			location = getIntent().getExtras().getString("Location");
			roomNumber = getIntent().getExtras().getString("Room");
			description = getIntent().getExtras().getString(
					"Description");
			assetType = getIntent().getExtras().getInt("AssetsType");
			selectedFilePath = getIntent().getExtras().getString(
					"SelectedFilePath");
			// These reads replace the "Area" and "Location" values read just above, so the saved
			// area and location come from the _val extras, or are null if those keys are absent.
			area = getIntent().getExtras().getString("Area_val");
			location = getIntent().getExtras().getString(
					"Location_val");
			workType = getIntent().getExtras().getString("WorkType");
		}

	}// ~ onCreate ends

	/**
	 * This method will called once the activity is destroyed
	 * */
	@Override
	public void onDestroy() {
		// References are cleared before the framework's own teardown runs.
		clearView();
		super.onDestroy();
	}// ~ onDestroy ends

	/**
	 * This method will moves to login screen
	 * */
	public void returnToLoginScreen() {
		setResult(RESULT_OK);
		finish();
	}// ~ returnToLoginScreen ends

}// ~ CreateServiceTicketStep3Activity ends
