package com.sm.embassysuites;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.sm.embassysuites.core.CommonUtils;
import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.dao.WorkTypeDao;
import com.sm.embassysuites.db.DataBaseHelper;
import com.sm.embassysuites.view.HomeActivity;
import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.http.HttpConnection;
import com.torvivel.framework.util.AppSetting;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.BackendStub;

/**
 * What the phone does around the app in the tests: a fresh start of its process state, the
 * permissions a user grants, waiting for background work while the main looper runs, and reading
 * the dialog on screen.
 */
public final class AppTestSupport
{
	private AppTestSupport()
	{
	}

	/** The backend stand-in of the current test, started and reset by freshApp. */
	public static BackendStub backend;

	/**
	 * Clears the static state that a new process would not have, and loads the constants; the
	 * backend stand-in runs first, so that Constant.WS_URL points at it.
	 */
	public static Application freshApp() throws Exception
	{
		backend = BackendStub.start();
		AppConstant.m_sharedPreference = null;
		AppConstant.m_sharedPrefEditor = null;
		AppConstant.APP_STORAGE_DIRECTORY = null;
		AppSetting.m_appSharedPrefName = "DEMO";
		DataBaseHelper.databasePath = null;
		DataBaseHelper.databaseDirectory = null;
		CommonUtils.database = null;
		Constant.MEDIA_DIRECTORY_PATH = null;
		HttpConnection.m_cookieList = null;
		try
		{
			// FileProvider keeps the roots of the first app it served; this test's app has others
			Field roots = FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
		Application app = RuntimeEnvironment.getApplication();
		CommonUtils.initialization(app);
		return app;
	}

	public static void grantStorage()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
	}

	/** A signed-in user, as LoginActivity leaves the preferences. */
	public static void signedIn(String userId)
	{
		Application app = RuntimeEnvironment.getApplication();
		AppSetting.setStringSharedPref(app, "Id", userId);
		AppSetting.setBooleanSharedPref(app, "SuccessLogin", true);
	}

	/** Opens the home screen of the signed-in user and waits until its whole sync chain has run. */
	public static HomeActivity openSyncedHome() throws InterruptedException
	{
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> new WorkTypeDao(home).getWorkTypeData().size() == 3 && home.ticketListView.getAdapter() != null);
		return home;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** Waits for a dialog that shows the given text, and returns it. */
	public static AlertDialog waitForDialog(String text) throws InterruptedException
	{
		try
		{
			waitFor(() -> dialogMessage() != null && dialogMessage().contains(text));
		}
		catch (AssertionError e)
		{
			throw new AssertionError("no dialog \"" + text + "\"; on screen: " + dialogMessage());
		}
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps a button of the dialog on screen and lets its listener run. */
	public static void tapDialogButton(int which)
	{
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the dialog on screen, or null. */
	public static String dialogMessage()
	{
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (!(dialog instanceof AlertDialog) || !dialog.isShowing())
		{
			return null;
		}
		TextView message = dialog.findViewById(android.R.id.message);
		return message == null ? null : String.valueOf(message.getText());
	}
}
