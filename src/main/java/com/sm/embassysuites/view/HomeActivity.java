/*
 * Home screen that lists the signed-in user's maintenance tickets and keeps a local copy of
 * tickets, locations, areas and work types in step with the server. Each resume, and each tap on
 * refresh, posts to the maintenance history service. Every reply comes back to onPostExecute,
 * which uses the request code to choose how to apply it, then reloads the tickets from the
 * database, removes old closed ones, sorts them and shows them. The first maintenance reply after
 * isSyncing is reset starts a chain of requests: locations, then areas, then work types. Each
 * request sends the sync date that its previous reply saved in shared preferences.
 */
package com.sm.embassysuites.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sm.embassysuites.R;
import com.sm.embassysuites.adapter.ServiceAdapter;
import com.sm.embassysuites.core.ApplicationFieldNamePolicy;
import com.sm.embassysuites.core.CommonUtils;
import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.customcontrol.CustomComparator;
import com.sm.embassysuites.dao.AreaDao;
import com.sm.embassysuites.dao.LocationDao;
import com.sm.embassysuites.dao.MaintenanceListDao;
import com.sm.embassysuites.dao.WorkTypeDao;
import com.sm.embassysuites.parser.WSCallerTaskListener;
import com.sm.embassysuites.parser.WsCaller;
import com.sm.embassysuites.vo.AppCheckVo;
import com.sm.embassysuites.vo.LocationVo;
import com.sm.embassysuites.vo.LocationsListDataVo;
import com.sm.embassysuites.vo.MaintenanceBaseVo;
import com.sm.embassysuites.vo.ResponseVo;
import com.sm.embassysuites.vo.ServiceVo;
import com.sm.embassysuites.vo.WorkTypeListDataVo;
import com.sm.embassysuites.vo.WorkTypeVo;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.http.HttpConnection;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.model.ClearActivityObjectListner;
import com.torvivel.framework.util.AppSetting;
import com.torvivel.framework.util.RequestParametersVo;
import com.torvivel.framework.view.ActivityHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and web-service callback, so every WsCaller started here
 * reports back to onPostExecute with the request code it was built with.
 */
public class HomeActivity extends BaseActivity implements ClearActivityObjectListner, OnClickListener, WSCallerTaskListener {
	public Context context;
	public ImageView refreshImage, logoutImage;
	public Button createButton;
	public ListView ticketListView;
	/**
	 * Holds the tickets in the order shown, so a row position from the list view indexes straight
	 * into it.
	 */
	public ArrayList<ServiceVo> serviceList = new ArrayList<ServiceVo>();
	public ServiceAdapter serviceAdapter;
	public MaintenanceListDao maintenanceListDao;
	public LocationDao locationDao;
	public WorkTypeDao workTypeDao;
	public AreaDao areaDao;
	public Date updatedOnDate;
	public long timeDifference;
	public int hoursSinceUpdate;
	/**
	 * Scratch buffer, rebuilt before each use, for the message shown after a ticket is created.
	 */
	public StringBuffer messageBuffer = new StringBuffer();
	public ArrayList<LocationsListDataVo> locationNewData, locationModifiedData;
	public ArrayList<WorkTypeListDataVo> workTypeModifiedData, workTypeNewData;
	/**
	 * Set when the locations request is sent, so the replies that follow it in the chain do not
	 * start the chain again; cleared in onResume and on refresh.
	 */
	public boolean isSyncing = false;

	/**
	 * Drops the references to views, tickets and the maintenance DAO; runs from onDestroy.
	 */
	@Override
	public void clearView() {
		context = null;
		refreshImage = null;
		logoutImage = null;
		createButton = null;
		ticketListView = null;
		serviceList = null;
		serviceAdapter = null;
		maintenanceListDao = null;
		updatedOnDate = null;
	}

	/**
	 * Request 111 is the create-ticket flow and 101 is ticket detail; each listed result code
	 * picks an action, and any other pair is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new ticket was saved: its id and area are read back from shared preferences and shown
		// in a dialog tagged with Constant.REFRESH.
		if (requestCode == 111 && resultCode == 111) {
			String area = AppSetting.getStringSharedPref(context, "Area", "");
			String maintenanceID = AppSetting.getStringSharedPref(context, "MaintenanceId", "0");
			messageBuffer = new StringBuffer();
			messageBuffer.append(context.getString(R.string.lbl_add_maintenance1)).append(" ").append(maintenanceID).append(" ").append(context.getString(R.string.lbl_add_maintenance2)).append(" ").append(area);

			CommonUtils.showDialog(context, messageBuffer.toString(), Constant.REFRESH);
		}
		else if (requestCode == 111 && resultCode == RESULT_OK) {
			redirectToLogin();
		}
		else if (requestCode == 111 && resultCode == 112) {
			// Nothing to do
		}
		else if (requestCode == 101 && resultCode == RESULT_OK) {
			// Nothing to do
		}
		else if (requestCode == 101 && resultCode == 200) {
			redirectToLogin();
		}
	}

	/**
	 * Picks an action by the id of the clicked view; the create button waits for a result under
	 * request code 111.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hl_btnCreate) {
			startActivityForResult(new Intent(context, CreateServiceTicketStep1Activity.class), 111);
		}
		else if (v.getId() == R.id.chl_ivRefresh) {
			try {
				ActivityHelper.showProgressDialog(context, getString(R.string.please_wait), true);
			}
			catch (CustomException e) {
				CustomLogHandler.printErrorlog(e);
			}
			// Resetting the flag lets the maintenance reply start the locations, areas and work
			// types chain again, just as a resume does.
			isSyncing = false;
			callMaintenanceWS();
		}
		else if (v.getId() == R.id.chl_ivLogout) {
			CommonUtils.showYesNoDialog(context, getString(R.string.msg_logout), Constant.LOGOUT);
		}
	}

	/**
	 * Builds the screen and shows a progress dialog; Android calls onResume after onCreate, and
	 * the request sent there is what reaches onPostExecute and dismisses the dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);

		context = this;

		// Sets the Constant.SERVICE_CONSTANT flag in shared preferences to true each time the
		// screen is created.
		AppSetting.setBooleanSharedPref(context, Constant.SERVICE_CONSTANT, true);

		createButton = (Button) findViewById(R.id.hl_btnCreate);
		ticketListView = (ListView) findViewById(R.id.hl_lvTicketList);
		ticketListView.setDividerHeight(0); // Remove the default divider
		maintenanceListDao = new MaintenanceListDao(context);
		locationDao = new LocationDao(context);
		areaDao = new AreaDao(context);
		workTypeDao = new WorkTypeDao(context);

		refreshImage = (ImageView) findViewById(R.id.chl_ivRefresh);
		logoutImage = (ImageView) findViewById(R.id.chl_ivLogout);

		createButton.setOnClickListener(this);
		refreshImage.setOnClickListener(this);
		logoutImage.setOnClickListener(this);

		try {
			ActivityHelper.showProgressDialog(context, getString(R.string.please_wait), true);
		}
		catch (CustomException e) {
			CustomLogHandler.printErrorlog(e);
		}

		// Opens ticket detail for the tapped row, passing the ServiceVo at that position; results
		// come back under request code 101.
		ticketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				Intent intent = new Intent(HomeActivity.this, TicketDetailActivity.class);
				intent.putExtra("ServiceVo", serviceList.get(pos));
				startActivityForResult(intent, 101);
			}
		});
	}

	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}

	/**
	 * Back closes this screen at once and consumes the key; any other key goes to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Saves the data synchronized from the server in the local database: maintenance tickets, areas, locations and work types. Also handles the application status check.
	 * @param vo
	 */

	@Override
	public void onPostExecute(ResponseVo vo) {
		// Reloading and showing the list below runs for every reply, including failed ones, so the
		// screen always matches the local database.
		try {
			// A reply that arrives while the activity is finishing is dropped before any view is
			// touched.
			if (isFinishing())
				return;
			if (serviceList != null && serviceList.size() > 0)
				serviceList = new ArrayList<ServiceVo>();

			// An error code of -1 is the success path; any other code skips straight to reloading
			// the list.
			if (vo.getErrorCode() == -1) {
				if (vo.getResponse() != null) {
					// Maintenance reply: the saved sync date is replaced only when the status is
					// "1"; new rows are inserted, modified rows are updated by nMaintenanceId, and
					// deleted rows are removed by their id parsed as an int.
					if (vo.getRequestCode() == Constant.NO_REQUSET) {
						Gson gson = null;
						gson = new GsonBuilder().setFieldNamingStrategy(new ApplicationFieldNamePolicy()).create();
						MaintenanceBaseVo maintenanceBaseVo = gson.fromJson(vo.getResponse(), MaintenanceBaseVo.class);
						if (maintenanceBaseVo != null) {
							if (maintenanceBaseVo.getSStatus().equalsIgnoreCase("1")) {
								AppSetting.setStringSharedPref(context, "PREF_SYNC_MAINTAINE", maintenanceBaseVo.getSync_date());
								if (maintenanceBaseVo.getSData() != null) {
									if (maintenanceBaseVo.getSData().getNew_data() != null && !maintenanceBaseVo.getSData().getNew_data().isEmpty()) {
										maintenanceListDao.insertMaintenanceListsData(maintenanceBaseVo.getSData().getNew_data());
									}

									if (maintenanceBaseVo.getSData().getModified_data() != null && !maintenanceBaseVo.getSData().getModified_data().isEmpty()) {
										for (int i = 0; i < maintenanceBaseVo.getSData().getModified_data().size(); i++) {
											maintenanceListDao.updateMaintenanceListData(maintenanceBaseVo.getSData().getModified_data().get(i), new String[] { "nMaintenanceId" },
													new String[] { maintenanceBaseVo.getSData().getModified_data().get(i).getid() });

										}
									}

									if (maintenanceBaseVo.getSData().getDeleted_data() != null && !maintenanceBaseVo.getSData().getDeleted_data().isEmpty()) {
										for (int i = 0; i < maintenanceBaseVo.getSData().getDeleted_data().size(); i++) {
											maintenanceListDao.deleteMaintenance(Integer.parseInt(maintenanceBaseVo.getSData().getDeleted_data().get(i).getid()));
										}
									}
								}
							}
						}
					}
					else if (vo.getRequestCode() == Constant.AREA_REQUEST) {// areas
						// Areas reply: saves Area_sync_date, inserts new rows and updates modified
						// ones by nId, then sends the work types request, the last link of the
						// chain.
						locationNewData = new ArrayList<LocationsListDataVo>();
						locationModifiedData = null;
						Gson gson = new GsonBuilder().setFieldNamingStrategy(new ApplicationFieldNamePolicy()).create();
						LocationVo locationVo = gson.fromJson(vo.getResponse(), LocationVo.class);
						if (locationVo.getSyncDate() != null) {
							AppSetting.setStringSharedPref(context, "Area_sync_date", locationVo.getSyncDate());
						}
						if (locationVo.getLocationDataVo() != null) {

							if (locationVo.getLocationDataVo().getLocationNewData() != null && locationVo.getLocationDataVo().getLocationNewData().size() > 0) {

								locationNewData = locationVo.getLocationDataVo().getLocationNewData();
							}
							if (locationVo.getLocationDataVo().getLocationModifiedData() != null && locationVo.getLocationDataVo().getLocationModifiedData().size() > 0) {
								locationModifiedData = locationVo.getLocationDataVo().getLocationModifiedData();
							}

						}
						if (locationNewData != null && locationNewData.size() > 0) {
							areaDao.insertAreaData(locationNewData);
						}

						if (locationModifiedData != null && locationModifiedData.size() > 0) {
							for (int i = 0; i < locationModifiedData.size(); i++) {
								areaDao.updateAreaData(locationModifiedData.get(i), new String[] { "nId" }, new String[] { locationModifiedData.get(i).getId() });

							}
						}
						new WsCaller(this, Constant.WORK_TYPE_REQUEST).execute("/work_types/index", setJSONParams(AppSetting.getStringSharedPref(context, "Work_Type_sync_date", "")));
					}
					else if (vo.getRequestCode() == Constant.LOCATION_REQUEST) {// locations
						// Locations reply: marks syncing, saves Sync_date, applies new and
						// modified rows to the location table, then sends the areas request with
						// its own sync date.
						isSyncing = true;
						locationNewData = new ArrayList<LocationsListDataVo>();
						locationModifiedData = null;
						Gson gson = new GsonBuilder().setFieldNamingStrategy(new ApplicationFieldNamePolicy()).create();
						LocationVo locationVo = gson.fromJson(vo.getResponse(), LocationVo.class);
						if (locationVo.getSyncDate() != null) {
							AppSetting.setStringSharedPref(context, "Sync_date", locationVo.getSyncDate());
						}
						if (locationVo.getLocationDataVo() != null) {

							if (locationVo.getLocationDataVo().getLocationNewData() != null && locationVo.getLocationDataVo().getLocationNewData().size() > 0) {

								locationNewData = locationVo.getLocationDataVo().getLocationNewData();
							}
							if (locationVo.getLocationDataVo().getLocationModifiedData() != null && locationVo.getLocationDataVo().getLocationModifiedData().size() > 0) {
								locationModifiedData = locationVo.getLocationDataVo().getLocationModifiedData();
							}

						}
						if (locationNewData != null && locationNewData.size() > 0) {
							locationDao.insertLocationData(locationNewData);
						}
						if (locationModifiedData != null && locationModifiedData.size() > 0) {
							for (int i = 0; i < locationModifiedData.size(); i++) {
								locationDao.updateLocationData(locationModifiedData.get(i), new String[] { "nId" }, new String[] { locationModifiedData.get(i).getId() });

							}
						}
						else if (locationModifiedData != null && locationModifiedData.size() > 0) {
							for (int i = 0; i < locationModifiedData.size(); i++) {
								locationDao.updateLocationData(locationModifiedData.get(i), new String[] { "nId" }, new String[] { locationModifiedData.get(i).getId() });
							}
						}
						new WsCaller(this, Constant.AREA_REQUEST).execute("/areas/index", setJSONParams(AppSetting.getStringSharedPref(context, "Area_sync_date", "")));
					}
					else if (vo.getRequestCode() == Constant.WORK_TYPE_REQUEST) {// For work types

						// Work types reply: saves Work_Type_sync_date and applies new and modified
						// rows; nothing further is sent from here.
						workTypeNewData = new ArrayList<WorkTypeListDataVo>();
						Gson gson = new GsonBuilder().setFieldNamingStrategy(new ApplicationFieldNamePolicy()).create();
						WorkTypeVo workTypeVo = gson.fromJson(vo.getResponse(), WorkTypeVo.class);
						if (workTypeVo.getSyncDate() != null) {
							AppSetting.setStringSharedPref(context, "Work_Type_sync_date", workTypeVo.getSyncDate());
						}
						if (workTypeVo.getWorkTypeDataVo() != null) {

							if (workTypeVo.getWorkTypeDataVo().getWorkTypeNewData() != null && workTypeVo.getWorkTypeDataVo().getWorkTypeNewData().size() > 0) {
								workTypeNewData = workTypeVo.getWorkTypeDataVo().getWorkTypeNewData();
							}
							if (workTypeVo.getWorkTypeDataVo().getWorkTypeModifiedData() != null && workTypeVo.getWorkTypeDataVo().getWorkTypeModifiedData().size() > 0) {
								workTypeModifiedData = workTypeVo.getWorkTypeDataVo().getWorkTypeModifiedData();
							}

						}
						if (workTypeNewData != null && workTypeNewData.size() > 0) {
							workTypeDao.insertWorkTypeData(workTypeNewData);
						}
						if (workTypeModifiedData != null && workTypeModifiedData.size() > 0) {
							for (int i = 0; i < workTypeModifiedData.size(); i++) {
								workTypeDao.updateWorkTypeData(workTypeModifiedData.get(i), new String[] { "nId" }, new String[] { workTypeModifiedData.get(i).getId() });

							}
						}
					}

					// App status reply: reads the nested object's bundle id, name and active flag;
					// isAppActive is set false when its key is missing.
					if (vo.getRequestCode() == Constant.APP_STATUS) {
						AppCheckVo appCheckxmlObj = new AppCheckVo();

						JSONObject jsonObj = null;
						try {
							jsonObj = new JSONObject(vo.getResponse());
						}
						catch (JSONException e) {
							e.printStackTrace();
						}
						if (jsonObj.has("rosearborseniorliving")) {
							JSONObject jsonObj2 = null;
							try {
								jsonObj2 = jsonObj.getJSONObject("rosearborseniorliving");
								appCheckxmlObj.setApplicationBundleID(jsonObj2.has("applicationBundleID") ? jsonObj2.getString("applicationBundleID") : "");
								appCheckxmlObj.setApplicationName(jsonObj2.has("applicationName") ? jsonObj2.getString("applicationName") : "");
								appCheckxmlObj.setIsAppActive(jsonObj2.has("isAppActive") && jsonObj2.getBoolean("isAppActive"));
							}
							catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// An inactive app ends its own process through its pid.
						if (!appCheckxmlObj.getIsAppActive()) {
							int pid = android.os.Process.myPid();
							android.os.Process.killProcess(pid);
						}
					}
					ActivityHelper.dismissProgressDialog();
				}
				else {
					// A success code with no response body shows the message carried by the reply.
					CommonUtils.showDialog(context, vo.getMessage(), Constant.NO_ACTION);
				}
			}
			// Tickets are read for the user id saved in preferences, with "0" when none is saved.
			// After expired ones are deleted the query runs again, so the list never shows a
			// removed row.
			serviceList = maintenanceListDao.getTicketList(null, new String[] { "nUserId" }, new String[] { AppSetting.getStringSharedPref(context, "Id", "0") }, null, null, null);
			if (serviceList != null && serviceList.size() > 0) {
				deleteExpiredServices(serviceList);
				serviceList = maintenanceListDao.getTicketList(null, new String[] { "nUserId" }, new String[] { AppSetting.getStringSharedPref(context, "Id", "0") }, null, null, null);
			}
			// The list shows what the database holds, an empty list included.
			if (serviceList != null) {
				// Sorted with CustomComparator before a new adapter is set, so the order of
				// serviceList and the rows on screen stay the same.
				Collections.sort(serviceList, new CustomComparator());
				serviceAdapter = new ServiceAdapter(context, serviceList);
				ticketListView.setAdapter(serviceAdapter);
			}

			// Start the location sync once the maintenance list has been loaded; marked as syncing
			// when sent, so a failed locations reply does not send it again
			if (!isSyncing) {
				// With no connection the flag stays false, so the next reply to reach here tries
				// the locations request again.
				if (HttpConnection.isNetConnected()) { // To check network connectivity before calling web service
					isSyncing = true;
					new WsCaller(this, Constant.LOCATION_REQUEST).execute("/locations/index", setJSONParams(AppSetting.getStringSharedPref(context, "Sync_date", "")));
				}
			}

			ActivityHelper.dismissProgressDialog();
		}
		catch (CustomException e) {
			CustomLogHandler.printErrorlog(e);
		}
	}

	// on Pre-execute of ASYNC task.
	@Override
	public void onPreExecute() {

	}

	/**
	 * The maintenance request is sent on every resume, including returns from child screens, so
	 * tickets changed elsewhere show up without a manual refresh.
	 */
	@Override
	public void onResume() {
		isSyncing = false;
		callMaintenanceWS();
		super.onResume();

	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * Sends the user id, the language flag "en" and the last maintenance sync date, with "" when
	 * none is saved, to /maintenances/history. The reply arrives under Constant.NO_REQUSET. If
	 * building the JSON fails, the request is still sent with null parameters.
	 */
	public void callMaintenanceWS() {
		WsCaller wsCaller = new WsCaller(this, Constant.NO_REQUSET);
		ArrayList<RequestParametersVo> paramList = new ArrayList<RequestParametersVo>();
		paramList.add(new RequestParametersVo("id", AppSetting.getStringSharedPref(context, "Id", "0")));
		paramList.add(new RequestParametersVo("lang_flag", "en"));
		paramList.add(new RequestParametersVo("sync_date", AppSetting.getStringSharedPref(context, "PREF_SYNC_MAINTAINE", "")));
		JSONObject jsonObject = new JSONObject();
		String params;
		try {
			for (RequestParametersVo requestParametersVo : paramList) {
				if (requestParametersVo != null) {
					jsonObject.put(requestParametersVo.getParamKey(), requestParametersVo.getParamValue());
				}
			}
			params = jsonObject.toString();
		}
		catch (JSONException e) {
			CustomLogHandler.printErrorlog(e);
			params = null;
		}
		wsCaller.execute("/maintenances/history", params);
	}

	/**
	 * To redirect to Login
	 */
	public void redirectToLogin() {
		// Clears the login flag and all four sync dates, so the next session's requests send them
		// empty.
		AppSetting.setBooleanSharedPref(context, "SuccessLogin", false);
		AppSetting.setStringSharedPref(context, "PREF_SYNC_MAINTAINE", "");
		AppSetting.setStringSharedPref(context, "Sync_date", "");
		AppSetting.setStringSharedPref(context, "Area_sync_date", "");
		AppSetting.setStringSharedPref(context, "Work_Type_sync_date", "");
		startActivity(new Intent(context, LoginActivity.class));
		finish();
	}

	/**
	 * Deletes cancelled and completed tickets from the local database when at least 24 hours have passed since one day after their last update.
	 * @param serviceList
	 */
	public final void deleteExpiredServices(ArrayList<ServiceVo> serviceList) {
		// One current time is taken for the whole pass, so every ticket is measured against the
		// same moment.
		Date currentDate = Calendar.getInstance().getTime();
		for (int i = 0; i < serviceList.size(); i++) {
			try {
				// Reads the update time from the serviceList field but the status and id from the
				// parameter; the one caller passes that same field, so the two agree.
				updatedOnDate = Constant.dateAndTimeFormat.parse(HomeActivity.this.serviceList.get(i).getUpdatedOn());
				// Hours are counted from the update time plus Constant.ONE_DAY_DURATION. For
				// example, 108,000,000 ms past that point gives 108,000,000 / 1000 / 3600 = 30
				// hours, which passes the 24-hour test. Integer division truncates toward zero, so
				// a point slightly in the future gives 0 and the ticket is kept.
				timeDifference = currentDate.getTime() - (updatedOnDate.getTime() + Constant.ONE_DAY_DURATION);
				hoursSinceUpdate = (int) (timeDifference / 1000 / 3600);

				// Only cancelled or completed tickets are removed. Deletion goes to the database
				// by id and the in-memory list is left unchanged, so the index loop stays valid.
				if (serviceList.get(i).getStatus() == Constant.STATUS_CANCELLED || serviceList.get(i).getStatus() == Constant.STATUS_COMPLETED) {
					if (hoursSinceUpdate >= 24)
						maintenanceListDao.deleteMaintenance(Integer.parseInt(serviceList.get(i).getid()));
				}
			}
			catch (ParseException e) {
				CustomLogHandler.printErrorlog(e);
			}
		}
	}

	/**
	 * Builds the JSON parameters for a sync request
	 * @param lastSyncDate
	 * @return Json string
	 */
	public final String setJSONParams(String lastSyncDate) {
		// Produces a one-key object such as {"sync_date":"<saved value>"}, or null if the JSON
		// cannot be built.
		ArrayList<RequestParametersVo> paramList = new ArrayList<RequestParametersVo>();
		paramList.add(new RequestParametersVo("sync_date", lastSyncDate));
		JSONObject jsonObject = new JSONObject();
		try {
			for (RequestParametersVo requestParametersVo : paramList) {
				if (requestParametersVo != null) {
					jsonObject.put(requestParametersVo.getParamKey(), requestParametersVo.getParamValue());
				}
			}
			return jsonObject.toString();
		}
		catch (JSONException e) {
			CustomLogHandler.printErrorlog(e);
		}
		return null;
	}

	/**
	 * this method calls the webservice for checking the Application Status.
	 */
	public void callAppStatusWS() {
		// The reply comes back under Constant.APP_STATUS, where an inactive flag ends the process.
		WsCaller wsCaller = new WsCaller(this, Constant.APP_STATUS);
		wsCaller.execute("https://status.example/MobileLiveApps/app_status.json", null);
	}
}
