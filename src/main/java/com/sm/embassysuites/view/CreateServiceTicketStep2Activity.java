/*
 * Second step of a service-ticket wizard. It collects an address, room number, description and
 * three picklist choices, then passes them to CreateServiceTicketStep3Activity together with
 * values received from the previous step. onCreate binds the views, reads the coordinates and
 * attachment details from the launching intent, starts a background geocode that fills the address
 * field, and fills the location, area and work-type spinners from the local DAOs. Web-service
 * replies arrive in onPostExecute(ResponseVo), which merges new and changed rows into the matching
 * DAO and rebuilds that spinner; a location reply also starts an area request. Each spinner keeps
 * a prompt at index 0, so the selected position minus one indexes the backing row list, and result
 * codes coming back from step 3 are translated and passed up before this screen closes.
 */
package com.sm.embassysuites.view;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.sm.embassysuites.R;
import com.sm.embassysuites.core.ApplicationFieldNamePolicy;
import com.sm.embassysuites.core.CommonUtils;
import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.dao.AreaDao;
import com.sm.embassysuites.dao.LocationDao;
import com.sm.embassysuites.dao.WorkTypeDao;
import com.sm.embassysuites.parser.WSCallerTaskListener;
import com.sm.embassysuites.parser.WsCaller;
import com.sm.embassysuites.vo.LocationVo;
import com.sm.embassysuites.vo.LocationsListDataVo;
import com.sm.embassysuites.vo.ResponseVo;
import com.sm.embassysuites.vo.WorkTypeListDataVo;
import com.sm.embassysuites.vo.WorkTypeVo;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.model.ClearActivityObjectListner;
import com.torvivel.framework.util.AppSetting;
import com.torvivel.framework.util.RequestParametersVo;
import com.torvivel.framework.validation.CustomValidator;
import com.torvivel.framework.view.ActivityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for Next, Back and Home, and as the WsCaller listener, so each
 * request built with this as listener reports back to onPostExecute(ResponseVo).
 */
public class CreateServiceTicketStep2Activity extends BaseActivity implements View.OnClickListener, ClearActivityObjectListner, WSCallerTaskListener
{
	public EditText				addressField, descriptionField, roomNumberField;
	public Spinner					locationSpinner, areaSpinner, workTypeSpinner;
	public TextView				backView, nextView;
	public ImageView				refreshIcon, logoutIcon, homeIcon;

	/**
	 * Read from the launching intent; when both are exactly 0.0 they are treated as no position,
	 * geocoding is skipped and a dialog is shown instead.
	 */
	public double					latitude, longitude;
	/**
	 * assetsType and selectedFilePath are not used on this screen except to be forwarded unchanged
	 * to step 3.
	 */
	public int						assetsType;
	public String					selectedFilePath;

	public Context					context;
	public LocationDao				locationDao;
	public AreaDao					areaDao;
	public WorkTypeDao				workTypeDao;

	/**
	 * Scratch list that populateSpinners and the sync handlers reuse for location rows and then
	 * for area rows, so it holds whichever list was loaded last.
	 */
	public ArrayList<LocationsListDataVo>	locationData;
	public ArrayList<WorkTypeListDataVo>	workTypeData;

	/**
	 * Rows that a sync reply marks as changed; each is updated in its DAO by matching nId, and the
	 * field is reset to null before each reply is parsed.
	 */
	public ArrayList<LocationsListDataVo>	modifiedLocations;
	public ArrayList<WorkTypeListDataVo>	modifiedWorkTypes;

	/**
	 * Spinner labels: index 0 is a prompt and index i+1 is the name of row i in the backing list.
	 */
	public ArrayList<String>			locationNames;
	public ArrayList<String>			areaNames;
	public ArrayList<String>			workTypeNames;
	public ArrayAdapter<String>		locationAdapter;
	public ArrayAdapter<String>		areaAdapter;
	public ArrayAdapter<String>		workTypeAdapter;

	/**
	 * Rows behind the location and area spinners, set only when their DAO returns a non-empty
	 * list; spinner position p maps to element p-1.
	 */
	public ArrayList<LocationsListDataVo>	locations;
	public ArrayList<LocationsListDataVo>	areas;

	/**
	 * Rebuilt on every geocode result, so a later result replaces the address rather than
	 * extending it.
	 */
	public StringBuffer	addressBuffer	= new StringBuffer();

	/**
	 * Runs from onDestroy before the superclass teardown and drops the context and the listed view
	 * references; fields such as roomNumberField and workTypeSpinner are left as they are.
	 */
	@Override
	public void clearView()
	{
		context = null;
		addressField = null;
		locationSpinner = null;
		areaSpinner = null;
		descriptionField = null;
		refreshIcon = null;
		logoutIcon = null;
		nextView = null;
		backView = null;
	}

	/**
	 * Resolves the address of the current coordinates off the UI thread.
	 */
	public class GetAddressLocation extends AsyncTask<Void, Void, Void>
	{
		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		public Void doInBackground(Void... arg0)
		{
			// Blocks this worker thread on the Geocoder lookup; the field update is posted to the
			// UI thread inside getAddressFromLocation.
			getAddressFromLocation(latitude, longitude);
			return null;
		}

		@Override
		public void onPostExecute(Void result)
		{
			// Runs on the UI thread after the lookup, whether or not an address was found, and
			// closes the progress dialog held by ActivityHelper; a CustomException from that is
			// only logged.
			try
			{
				ActivityHelper.dismissProgressDialog();
			}
			catch (CustomException e)
			{
				CustomLogHandler.printErrorlog(e);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fills the three spinners from local storage only, with no network call. Each list gets a
	 * prompt first, then one name per row in DAO order. When a DAO returns null or an empty list,
	 * that spinner's adapter is left unchanged and, for locations and areas, the backing list
	 * field keeps its previous value.
	 */
	public final void populateSpinners()
	{
		locationNames = new ArrayList<String>();

		locationData = new ArrayList<LocationsListDataVo>();
		locationData = locationDao.getLocationData();
		if (locationData != null && locationData.size() > 0)
		{
			locations = locationData;
			locationNames.add("Select Location");
			for (int i = 0; i < locationData.size(); i++)
			{
				locationNames.add(locationData.get(i).getName());
			}
			locationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, locationNames);
			locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			locationSpinner.setAdapter(locationAdapter);
		}

		// Reuses locationData for the area rows; areas, not locationData, keeps them for the Next
		// handler.
		locationData = areaDao.getAreaData();
		areaNames = new ArrayList<String>();
		if (locationData != null && locationData.size() > 0)
		{
			areas = locationData;
			areaNames.add("Select Area");
			for (int j = 0; j < locationData.size(); j++)
			{
				areaNames.add(locationData.get(j).getName());
			}
			areaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, areaNames);
			areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			areaSpinner.setAdapter(areaAdapter);
		}

		// No row list is kept for work types, because the Next handler forwards the selected name
		// rather than an id.
		workTypeData = workTypeDao.getWorkTypeData();
		workTypeNames = new ArrayList<String>();
		if (workTypeData != null && workTypeData.size() > 0)
		{
			workTypeNames.add("Select Work Type");
			for (int j = 0; j < workTypeData.size(); j++)
			{
				workTypeNames.add(workTypeData.get(j).getName());
			}
			workTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, workTypeNames);
			workTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			workTypeSpinner.setAdapter(workTypeAdapter);
		}

	}

	/**
	 * Asks the server for areas changed since the saved area sync date, sent as sync_date (an
	 * empty default when nothing is saved). The reply comes back to onPostExecute(ResponseVo)
	 * tagged Constant.AREA_REQUEST, which stores the new date under the same Area_sync_date key,
	 * so the next call starts from there.
	 */
	public final void requestAreaSync()
	{
		WsCaller wsCaller = new WsCaller(this, Constant.AREA_REQUEST);
		ArrayList<RequestParametersVo> requestParamVoList = new ArrayList<RequestParametersVo>();
		requestParamVoList.add(new RequestParametersVo("sync_date", AppSetting.getStringSharedPref(context, "Area_sync_date", "")));

		// Convert the parameter list into a JSON body
		String jsonBody = null;
		JSONObject object = new JSONObject();
		// Null entries are skipped; if building the JSON fails, the error is logged and execute
		// below still runs with jsonBody left null.
		try
		{
			for (RequestParametersVo vo : requestParamVoList)
				if (vo != null) object.put(vo.getParamKey(), vo.getParamValue());
			jsonBody = object.toString();
		}
		catch (JSONException e)
		{
			CustomLogHandler.printErrorlog(e);
		}
		// Runs asynchronously; nothing here waits for the reply.
		wsCaller.execute("/areas/index", jsonBody);
	}

	/**
	 * Listener hook that runs before a WsCaller request starts; this screen does nothing at that
	 * point.
	 */
	@Override
	public void onPreExecute()
	{
	}

	/**
	 * Runs on the GetAddressLocation worker thread; the parameters shadow the fields of the same
	 * name, and the task passes those fields in. Geocoder.getFromLocation blocks and is asked for
	 * at most one match, whose first address line, plus the second when present, goes into the
	 * address field. Views may only be touched on the UI thread, hence the runOnUiThread post. No
	 * match, or any exception such as a geocoder I/O failure, shows the val_location_address
	 * dialog instead.
	 */
	public void getAddressFromLocation(final double latitude, final double longitude)
	{
		try
		{
			// Skips the lookup once the activity is closing, so no text update or dialog targets a
			// finishing screen.
			if (!isFinishing())
			{
				final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
				final List<Address> addresses;
				addresses = geocoder.getFromLocation(latitude, longitude, 1);
				if (addresses != null && !addresses.isEmpty())
				{
					runOnUiThread(new Runnable()
						{
							public void run()
							{
								addressBuffer = new StringBuffer();
								addressBuffer.append(addresses.get(0).getAddressLine(0));
								// a second line, when the address has one, follows after a comma
								if (addresses.get(0).getAddressLine(1) != null)
									addressBuffer.append(", ").append(addresses.get(0).getAddressLine(1));
								addressField.setText(addressBuffer.toString());// setting the turned address to the textbox
							}
					});
				}
				else
				{
					CommonUtils.showDialog(context, getString(R.string.val_location_address), Constant.NO_ACTION);
				}
			}
		}
		catch (Exception e)
		{
			CommonUtils.showDialog(context, getString(R.string.val_location_address), Constant.NO_ACTION);
			CustomLogHandler.printErrorlog(e);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Relays the outcome of step 3 (launched with request code 2) up the wizard and closes
		// this step; requestCode itself is not checked. Step 3's code 2 becomes 1, 3 becomes 2,
		// and RESULT_OK (-1) becomes 3. Any other code, including RESULT_CANCELED (0), leaves this
		// screen open.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2)
		{
			setResult(1);
			finish();
		}
		else if (resultCode == 3)
		{
			setResult(2);
			finish();
		}
		else if (resultCode == RESULT_OK)
		{
			setResult(3);
			finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		// Back closes this step with no result set, Home sets result 2 before closing, and Next
		// validates the form and then launches step 3.
		if (v.getId() == R.id.stl_tvBack)
		{
			finish();
		}
		else if (v.getId() == R.id.chl_ivHome)
		{
			setResult(2);
			finish();
		}
		else if (v.getId() == R.id.stl_tvNext)
		{
			try
			{
				// m_isError is a static flag shared through CustomValidator, so it is cleared
				// before each pass to keep an earlier failure from blocking this one.
				CustomValidator.m_isError = false;
				CustomValidator.validateForEmptyValue(addressField, getString(R.string.val_address));
				CustomValidator.validateForEmptyValue(descriptionField, getString(R.string.val_description));

				String roomNum = roomNumberField.getText().toString().trim();

				// A bad room number only raises the flag. The spinner checks below still run and
				// return early on their own, and the flag stops the launch at the check after
				// them. For example, "12B" passes, while "B12" and an empty field fail.
				if (!validateRoomNumber(roomNum))
				{
					CustomValidator.m_isError = true;
					CommonUtils.showDialog(context, getString(R.string.val_valid_room_no), Constant.NO_ACTION);
				}

				// Position 0 is the prompt, and -1 (AdapterView.INVALID_POSITION) means the
				// spinner has nothing selected, for example when its DAO had no rows, so <= 0
				// rejects both.
				if (locationSpinner.getSelectedItemPosition() <= 0)
				{
					CommonUtils.showDialog(context, getString(R.string.val_client_proj), Constant.NO_ACTION);
					return;
				}

				int locationPosition = locationSpinner.getSelectedItemPosition();
				if (areaSpinner.getSelectedItemPosition() <= 0)
				{
					CommonUtils.showDialog(context, getString(R.string.val_trade_dept), Constant.NO_ACTION);
					return;
				}
				int areaPosition = areaSpinner.getSelectedItemPosition();
				if (workTypeSpinner.getSelectedItemPosition() <= 0)
				{
					CommonUtils.showDialog(context, getString(R.string.val_work_type), Constant.NO_ACTION);
					return;
				}

				if (CustomValidator.m_isError)
				{
					return;
				}
				else if (!CustomValidator.m_isError)
				{
					// Stores the chosen area name in shared preferences under "Area" before
					// leaving this step.
					AppSetting.setStringSharedPref(context, "Area", areaSpinner.getSelectedItem().toString());
					Intent intent = new Intent(context, CreateServiceTicketStep3Activity.class);
					intent.putExtra("Latitude", latitude);
					intent.putExtra("Longitude", longitude);
					intent.putExtra("Address", addressField.getText().toString().trim());
					// The prompt entry shifts positions by one: picking the third name (position
					// 3) sends locations.get(2).getId(); the same offset applies to areas below.
					intent.putExtra("Location", locations.get(locationPosition - 1).getId());
					intent.putExtra("Room", roomNumberField.getText().toString().trim());
					intent.putExtra("Area", areas.get(areaPosition - 1).getId());
					intent.putExtra("Location_val", locationSpinner.getSelectedItem().toString());
					intent.putExtra("Area_val", areaSpinner.getSelectedItem().toString());
					intent.putExtra("Description", descriptionField.getText().toString().trim());
					intent.putExtra("AssetsType", assetsType);
					intent.putExtra("SelectedFilePath", selectedFilePath);
					// Work type is passed by its displayed name, unlike location and area, which
					// pass row ids.
					intent.putExtra("WorkType", workTypeSpinner.getSelectedItem().toString());
					// Request code 2; the outcome is handled in onActivityResult.
					startActivityForResult(intent, 2);
				}
			}
			catch (CustomException e)
			{
				CustomLogHandler.printErrorlog(e);
			}
			catch (Throwable e)
			{
				CustomLogHandler.printErrorlog(e);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_service_ticket_step2_layout);
		context = this;

		addressField = (EditText) findViewById(R.id.stl_etAddress);
		areaSpinner = (Spinner) findViewById(R.id.stl_spnArea);
		locationSpinner = (Spinner) findViewById(R.id.stl_spnLocation);
		workTypeSpinner = (Spinner) findViewById(R.id.stl_spnWorkType);
		descriptionField = (EditText) findViewById(R.id.stl_etDescription);
		nextView = (TextView) findViewById(R.id.stl_tvNext);
		backView = (TextView) findViewById(R.id.stl_tvBack);
		roomNumberField = (EditText) findViewById(R.id.stl_etRoomNumber);
		refreshIcon = (ImageView) findViewById(R.id.chl_ivRefresh);
		logoutIcon = (ImageView) findViewById(R.id.chl_ivLogout);
		homeIcon = (ImageView) findViewById(R.id.chl_ivHome);
		// Of the header icons, only Home is shown and wired on this screen.
		refreshIcon.setVisibility(View.GONE);
		logoutIcon.setVisibility(View.GONE);
		homeIcon.setVisibility(View.VISIBLE);

		nextView.setOnClickListener(this);
		backView.setOnClickListener(this);
		homeIcon.setOnClickListener(this);
		locationDao = new LocationDao(context);
		areaDao = new AreaDao(context);
		workTypeDao = new WorkTypeDao(context);
		// Without extras, the fields keep their defaults of 0.0, 0 and null, and the check below
		// then treats the location as missing.
		if (getIntent().getExtras() != null)
		{
			latitude = getIntent().getExtras().getDouble("Latitude");
			longitude = getIntent().getExtras().getDouble("Longitude");
			assetsType = getIntent().getExtras().getInt("AssetsType");
			selectedFilePath = getIntent().getExtras().getString("SelectedFilePath");
		}
		// Exact 0.0 for both coordinates counts as no position; no geocode runs and the address
		// field is left for the user to fill.
		if (latitude == 0.0 && longitude == 0.0)
		{
			CommonUtils.showDialog(context, getString(R.string.val_location), Constant.NO_ACTION);
		}
		else
		{
			// runOnUiThread runs the Runnable at once when called on the main thread, where
			// onCreate runs, so the task starts here.
			runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						new GetAddressLocation().execute();
					}
				});
		}
		// The spinners are filled from local data whatever the geocode outcome, while the geocode
		// may still be running.
		populateSpinners();

	}

	@Override
	public void onDestroy()
	{
		clearView();
		super.onDestroy();
	}

	/**
	 * Receives every WsCaller reply addressed to this listener. A reply is processed only when
	 * errorCode is -1 and the body is non-null, and it is then dispatched on its request code. Any
	 * other error code repopulates the spinners from local data and shows the server message. The
	 * progress dialog is dismissed on every path that does not throw, even when the screen is
	 * finishing or result is null.
	 */
	@Override
	public void onPostExecute(ResponseVo result)
	{
		try
		{
			if (!isFinishing() && result != null)
			{
				if (result.getErrorCode() == -1)
				{
					if (result.getResponse() != null)
					{
						if (result.getRequestCode() == Constant.AREA_REQUEST)
						{
							// Area reply: new rows are inserted and changed rows are updated by
							// nId, then the full stored list is reloaded. For example, a reply
							// with 2 new rows and 1 changed row makes 2 inserts and 1 update, and
							// the spinner is then rebuilt from all stored areas.
							areaNames = new ArrayList<String>();
							locationData = new ArrayList<LocationsListDataVo>();
							// the changed rows are this reply's own, not those of an earlier reply
							modifiedLocations = null;
							LocationVo locationVo = new GsonBuilder().setFieldNamingStrategy(new ApplicationFieldNamePolicy()).create().fromJson(result.getResponse(), LocationVo.class);
							if (locationVo.getSyncDate() != null)
							{
								// The saved date is what the next requestAreaSync call sends as
								// sync_date.
								AppSetting.setStringSharedPref(context, "Area_sync_date", locationVo.getSyncDate());
							}
							if (locationVo.getLocationDataVo() != null)
							{
								if (locationVo != null && locationVo.getLocationDataVo() != null && locationVo.getLocationDataVo().getLocationNewData() != null && locationVo.getLocationDataVo().getLocationNewData().size() > 0)
								{
									locationData = locationVo.getLocationDataVo().getLocationNewData();
								}
								if (locationVo != null && locationVo.getLocationDataVo() != null && locationVo.getLocationDataVo().getLocationModifiedData() != null && locationVo.getLocationDataVo().getLocationModifiedData().size() > 0)
								{
									modifiedLocations = locationVo.getLocationDataVo().getLocationModifiedData();
								}
							}
							// When the reply had no new rows, locationData is still the empty list
							// created above, so nothing is inserted.
							if (locationData != null && locationData.size() > 0)
							{
								areaDao.insertAreaData(locationData);
							}
							if (modifiedLocations != null && modifiedLocations.size() > 0)
							{
								for (int i = 0; i < modifiedLocations.size(); i++)
								{
									areaDao.updateAreaData(modifiedLocations.get(i), new String[] { "nId" }, new String[] { modifiedLocations.get(i).getId() });
								}
							}

							// Reloads from the DAO so the spinner shows stored data and not just
							// this reply; if the table is empty, the spinner and areas keep their
							// previous contents.
							locationData = areaDao.getAreaData();
							if (locationData != null && locationData.size() > 0)
							{
								areas = locationData;
								// This prompt differs from the "Select Area" used in
								// populateSpinners, so the first label depends on which path last
								// filled the spinner.
								areaNames.add("Select Trade/Department");
								for (int j = 0; j < locationData.size(); j++)
								{
									areaNames.add(locationData.get(j).getName());
								}
								areaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, areaNames);
								areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								areaSpinner.setAdapter(areaAdapter);
							}
						}
						else if (result.getRequestCode() == Constant.LOCATION_REQUEST)
						{
							// Location reply: the same merge and reload as for areas, against
							// locationDao, with the sync date stored under the Sync_date key.
							locationNames = new ArrayList<String>();
							locationData = new ArrayList<LocationsListDataVo>();
							modifiedLocations = null;
							LocationVo locationVo = new GsonBuilder().setFieldNamingStrategy(new ApplicationFieldNamePolicy()).create().fromJson(result.getResponse(), LocationVo.class);

							if (locationVo.getSyncDate() != null)
							{
								AppSetting.setStringSharedPref(context, "Sync_date", locationVo.getSyncDate());
							}

							if (locationVo.getLocationDataVo() != null)
							{
								if (locationVo != null && locationVo.getLocationDataVo() != null && locationVo.getLocationDataVo().getLocationNewData() != null && locationVo.getLocationDataVo().getLocationNewData().size() > 0)
								{
									locationData = locationVo.getLocationDataVo().getLocationNewData();
								}
								if (locationVo != null && locationVo.getLocationDataVo() != null && locationVo.getLocationDataVo().getLocationModifiedData() != null && locationVo.getLocationDataVo().getLocationModifiedData().size() > 0)
								{
									modifiedLocations = locationVo.getLocationDataVo().getLocationModifiedData();
								}
							}

							if (locationData != null && locationData.size() > 0)
							{
								locationDao.insertLocationData(locationData);
							}
							if (modifiedLocations != null && modifiedLocations.size() > 0)
							{
								for (int i = 0; i < modifiedLocations.size(); i++)
								{
									locationDao.updateLocationData(modifiedLocations.get(i), new String[] { "nId" }, new String[] { modifiedLocations.get(i).getId() });
								}
							}
							else if (modifiedLocations != null && modifiedLocations.size() > 0)
							{
								for (int i = 0; i < modifiedLocations.size(); i++)
								{
									locationDao.updateLocationData(modifiedLocations.get(i), new String[] { "nId" }, new String[] { modifiedLocations.get(i).getId() });
								}
							}

							locationData = locationDao.getLocationData();
							if (locationData != null && locationData.size() > 0)
							{
								locations = locationData;
								// This prompt differs from the "Select Location" used in
								// populateSpinners.
								locationNames.add("Select Client/Project");
								for (int i = 0; i < locationData.size(); i++)
								{
									locationNames.add(locationData.get(i).getName());
								}
								locationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, locationNames);
								locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								locationSpinner.setAdapter(locationAdapter);
							}
							// Area sync is chained after each location reply that gets processed,
							// so areas are refreshed only after the locations.
							requestAreaSync();
						}
						else if (result.getRequestCode() == Constant.WORK_TYPE_REQUEST)
						{
							// Work-type reply: the same merge and reload, against workTypeDao,
							// with the sync date stored under the WorkType key; its prompt matches
							// populateSpinners.
							workTypeNames = new ArrayList<String>();
							workTypeData = new ArrayList<WorkTypeListDataVo>();
							modifiedWorkTypes = null;
							WorkTypeVo workTypeVo = new GsonBuilder().setFieldNamingStrategy(new ApplicationFieldNamePolicy()).create().fromJson(result.getResponse(), WorkTypeVo.class);

							if (workTypeVo.getSyncDate() != null)
							{
								AppSetting.setStringSharedPref(context, "WorkType", workTypeVo.getSyncDate());
							}

							if (workTypeVo.getWorkTypeDataVo() != null)
							{
								if (workTypeVo != null && workTypeVo.getWorkTypeDataVo() != null && workTypeVo.getWorkTypeDataVo().getWorkTypeNewData() != null && workTypeVo.getWorkTypeDataVo().getWorkTypeNewData().size() > 0)
								{
									workTypeData = workTypeVo.getWorkTypeDataVo().getWorkTypeNewData();
								}
								if (workTypeVo != null && workTypeVo.getWorkTypeDataVo() != null && workTypeVo.getWorkTypeDataVo().getWorkTypeModifiedData() != null && workTypeVo.getWorkTypeDataVo().getWorkTypeModifiedData().size() > 0)
								{
									modifiedWorkTypes = workTypeVo.getWorkTypeDataVo().getWorkTypeModifiedData();
								}
							}

							if (workTypeData != null && workTypeData.size() > 0)
							{
								workTypeDao.insertWorkTypeData(workTypeData);
							}
							if (modifiedWorkTypes != null && modifiedWorkTypes.size() > 0)
							{
								for (int i = 0; i < modifiedWorkTypes.size(); i++)
								{
									workTypeDao.updateWorkTypeData(modifiedWorkTypes.get(i), new String[] { "nId" }, new String[] { modifiedWorkTypes.get(i).getId() });
								}
							}

							workTypeData = workTypeDao.getWorkTypeData();
							if (workTypeData != null && workTypeData.size() > 0)
							{
								workTypeNames.add("Select Work Type");
								for (int i = 0; i < workTypeData.size(); i++)
								{
									workTypeNames.add(workTypeData.get(i).getName());
								}
								workTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, workTypeNames);
								workTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								workTypeSpinner.setAdapter(workTypeAdapter);
							}
						}
						else
						{
							// Unknown request code: falls back to local data and shows the reply's
							// message.
							populateSpinners();
							CommonUtils.showDialog(context, result.getMessage(), Constant.NO_ACTION);
						}
					}
				}
				else
				{
					// Any error code other than -1: local data is shown and the server message is
					// reported.
					populateSpinners();
					CommonUtils.showDialog(context, result.getMessage(), Constant.NO_ACTION);
				}
			}
			ActivityHelper.dismissProgressDialog();
		}
		catch (CustomException e)
		{
			CustomLogHandler.printErrorlog(e);
		}
	}

	/**
	 * The whole string must be a digit followed by any ASCII letters or digits. "7", "12A" and
	 * "3b4" match, while "", "A12", "12-A" and "12 A" do not. The caller trims the text first, so
	 * surrounding spaces do not matter.
	 */
	public boolean validateRoomNumber(String number)
	{

		Pattern pattern;

		String ROOM_PATTERN = "^[0-9][0-9a-zA-Z]*$";

		Matcher matcher;

		pattern = Pattern.compile(ROOM_PATTERN);
		matcher = pattern.matcher(number);
		return matcher.matches();

	}

}
