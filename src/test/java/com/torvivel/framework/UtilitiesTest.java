/*
 * Covers the framework's small utilities. These are shared preferences under a chosen file name,
 * the app's storage folders and their fallback, hiding the keyboard, date formatting and
 * differences, request parameters as JSON and XML, the installation id, wifi switching and debug
 * logging. Several helpers keep static state in AppConstant, UUIDManager or LogConstants, so tests
 * reset those fields before use and set the debug switch back afterwards.
 */
package com.torvivel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.util.Log;

import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.io.FileIO;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.log.LogConstants;
import com.torvivel.framework.util.AppSetting;
import com.torvivel.framework.util.CommonUtility;
import com.torvivel.framework.util.ConnectionUtility;
import com.torvivel.framework.util.DateUtility;
import com.torvivel.framework.util.RequestParametersVo;
import com.torvivel.framework.util.StringGenerator;
import com.torvivel.framework.util.UUIDManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void settingsAreKeptPerName() throws Exception
	{
		// Cleared so the helpers open the preferences again under the name set next.
		AppConstant.m_sharedPreference = null;
		AppConstant.m_sharedPrefEditor = null;
		AppSetting.setAppSharedPrefName("Settings");
		AppSetting.setStringSharedPref(app, "name", "Ann");
		AppSetting.setBooleanSharedPref(app, "on", true);
		AppSetting.setIntSharedPref(app, "count", 3);
		AppSetting.setLongSharedPref(app, "time", 5L);
		AppSetting.setFloatSharedPref(app, "rate", 1.5f);

		// The raw preferences file named "Settings" holds the value, so setAppSharedPrefName picks
		// the file the helpers use.
		assertEquals("Ann", app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("name", null));
		assertEquals("Ann", AppSetting.getStringSharedPref(app, "name", ""));
		assertTrue(AppSetting.getBooleanSharedPref(app, "on", false));
		assertEquals(3, AppSetting.getIntSharedPref(app, "count", 0));
		assertEquals(5L, AppSetting.getLongSharedPref(app, "time", 0));
		assertEquals(1.5f, AppSetting.getFloatSharedPref(app, "rate", 0), 0);
		AppSetting.clearSharedPref(app);
		// After clearing, the given default is returned.
		assertEquals("none", AppSetting.getStringSharedPref(app, "name", "none"));

		CommonUtility.setUpAppCacheDirectory(app);
		// The database path is the storage folder plus "databases" and a trailing separator.
		assertEquals(AppConstant.APP_STORAGE_DIRECTORY.getPath() + File.separator + "databases" + File.separator,
				CommonUtility.getAppDatabasePath(app));

		// mounted storage whose Android folder is a file, so the app's folder can't be made there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Cleared so the storage folder is worked out again.
		AppConstant.APP_STORAGE_DIRECTORY = null;
		File android = new File(CommonUtility.getExternalStoragePath(), "Android");
		// Removes any earlier Android folder so that createNewFile can put a plain file there; it
		// returns true only when nothing was at the path.
		FileIO.deleteDirectory(android.getPath());
		assertTrue(android.createNewFile());
		// With no app folder possible on external storage, the path falls back to the cache
		// folder.
		assertEquals(app.getCacheDir().getPath() + File.separator + "databases" + File.separator,
				CommonUtility.getAppDatabasePath(app));
	}

	@Test
	public void theKeyboardHidesForAButtonToo()
	{
		InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		Button button = new Button(app);
		// The keyboard is shown first so the hide has something to undo.
		keyboard.showSoftInput(button, 0);

		// A Button is not a text field, yet the keyboard is still hidden.
		CommonUtility.hideKeyboard(app, button);

		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void datesAreFormattedAndCompared() throws Exception
	{
		// A fixed UTC zone makes the formatting independent of the machine; it stays set for the
		// rest of the JVM.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		assertEquals("17/12/2026", DateUtility.formatDate(app, "2026-12-17", "yyyy-MM-dd", "dd/MM/yyyy"));
		// 86400000 ms is exactly one day after the epoch.
		assertEquals("1970-01-02", DateUtility.formatDate(86400000L, "yyyy-MM-dd"));
		Calendar to = Calendar.getInstance();
		to.set(2026, Calendar.DECEMBER, 17, 10, 0, 0);
		// 90061000 ms is 1 day (86400000) + 1 hour (3600000) + 1 minute (60000) + 1 second (1000);
		// the seconds are left out of the text, which ends with a space.
		Date from = new Date(to.getTimeInMillis() - 90061000L);
		assertEquals("1 day 1 hr 1 min ", DateUtility.getDateDifference(to.getTime(), from));
		// Two dates exactly three days apart count as 3.
		assertEquals(3, DateUtility.getRemainingDays(new Date(to.getTimeInMillis() + 3 * 86400000L), to.getTime()));
		assertTrue(DateUtility.getDateAfterDays(1).after(new Date()));
	}

	@Test
	public void parametersBecomeJsonAndXml() throws Exception
	{
		ArrayList<RequestParametersVo> params = new ArrayList<RequestParametersVo>();
		params.add(new RequestParametersVo("email", "ann@hotel.example"));
		params.add(new RequestParametersVo("room", 12));

		// Keys keep their order, the string is quoted and the number stays a number.
		assertEquals("{\"email\":\"ann@hotel.example\",\"room\":12}", StringGenerator.getJsonObject(params).toString());
		String xml = StringGenerator.getXMLString(params, "login");
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\""));
		// Whitespace is removed before the check; the root element takes the given name, and each
		// parameter becomes a child element in order.
		assertTrue(xml, xml.replaceAll("\\s", "").contains("<login><email>ann@hotel.example</email><room>12</room></login>"));
	}

	@Test
	public void theInstallationIdStaysTheSame() throws Exception
	{
		// Cleared so the first call creates or reads the installation file.
		UUIDManager.m_sID = null;
		String id = UUIDManager.getUUID(app);
		// 36 characters is the length of a UUID string with hyphens.
		assertEquals(36, id.length());
		UUIDManager.m_sID = null;
		// With the cached id cleared again, the same id comes back from the file.
		assertEquals(id, UUIDManager.getUUID(app));
		assertEquals(id, UUIDManager.readInstallationFile(new File(app.getFilesDir(), "INSTALLATION")));
	}

	@Test
	public void wifiIsSwitchedAndLogsFollowTheDebugSwitch() throws Exception
	{
		ConnectionUtility.setWifiEnabled(app, false);
		assertFalse(ConnectionUtility.isWiFiActive(app));
		ConnectionUtility.setWifiEnabled(app, true);
		assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertTrue(ConnectionUtility.isWiFiActive(app));

		ShadowLog.clear();
		LogConstants.DEBUG = false;
		// With DEBUG off, nothing is logged.
		CustomLogHandler.printDebuglog("Tag", "hidden");
		LogConstants.DEBUG = true;
		CustomLogHandler.printDebuglog("Tag", "shown");
		CustomLogHandler.printErrorlog(new IllegalStateException("broken"));
		// Set back to false, since the switch is static.
		LogConstants.DEBUG = false;
		// The two entries are the debug line logged while DEBUG was on and the error.
		assertEquals(2, ShadowLog.getLogs().size());
		assertEquals("shown", ShadowLog.getLogsForTag("Tag").get(0).msg);
		assertEquals(Log.ERROR, ShadowLog.getLogs().get(1).type);
		// The error's tag starts with the calling class and method.
		assertTrue(ShadowLog.getLogs().get(1).tag.startsWith("UtilitiesTest.wifiIsSwitchedAndLogsFollowTheDebugSwitch():"));
	}
}
