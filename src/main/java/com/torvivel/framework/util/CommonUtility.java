package com.torvivel.framework.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.io.FileIO;
import com.torvivel.framework.log.CustomLogHandler;

import java.io.File;

/**
 * This class contains all common functionality/methods, which are used most within in application at different places. 
 * 
 */
@SuppressLint("NewApi")
public class CommonUtility
{
	
	public static final String TAG = "CommonUtility";
	public static final String RAW = ":raw/";
	public static final String DATA = "data";	
	public static final String ANDROID = "Android";
	
	/**
     * method to check front Camera is available or not
     *
     **/
    public static boolean checkFrontCamera(Context context)
    {
        PackageManager cmPkgMgr = context.getPackageManager();
        try
        {
            // Any failure while querying the feature is reported as no front camera.
            return cmPkgMgr.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        }
        catch (Throwable e)
        {
            return false;
        }
    }
    
	/**
	 * This is method gets the density-independent pixel (dp) value as it
	 * relative to the value in the default density (dpi)
	 *
	 **/
	public static float convertDpToPixel(Context p_context, float p_default_dp)
	{
		Resources resources = p_context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales by densityDpi over the 160 dpi baseline, e.g. 10 dp at 240 dpi gives 15 px.
		float px = p_default_dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * This is method gets the density-independent pixel (dp) value as it
	 * relative to the value in the required density (dpi) where dpi can be
	 * ldpi=120, mdpi=160, hdpi=240, xhdpi=320
	 *
	 */
	public static float convertPixelToDp(final Context p_context,
			final float p_default_dp, final int p_density_dpi)
	{
		Resources resources = p_context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Example: 10 at a 320 dpi device with p_density_dpi 160 gives 20. A zero p_density_dpi
		// yields Infinity or NaN, since the division is in float.
		float px = (p_default_dp * metrics.densityDpi) / p_density_dpi;
		return px;
	}

	/**
	 * This method is used to round the double value.
	 *
	 **/
	public static double doRound(final double p_valueToRoundOf,
			final int p_decimalValue)
	{
		// With 2 decimals, 3.14159 becomes 314.159, rounds to 314, and gives 3.14. A negative
		// count rounds to tens or hundreds, e.g. 1234 with -2 gives 1200.
		double roundByPow = Math.pow(10, (double) p_decimalValue);
		return (double) Math.round(p_valueToRoundOf * roundByPow)
				/ roundByPow;
	}

	/**
	 * This method returns the application's cache directory path.
	 *
	 **/
	public static String getAppCacheDirPath(Context p_context)
	{
		File cacheDir = p_context.getCacheDir();
		return cacheDir.getAbsolutePath();
	}

	/**
	 * This method is used to get the applications database path.
	 */
	public static String getAppDatabasePath(final Context p_context) throws CustomException
	{
		String path = "";
		// The storage directory is set up lazily on first use.
		if (AppConstant.APP_STORAGE_DIRECTORY == null)
		{
			setUpAppCacheDirectory(p_context);
		}
		// Result ends with a separator, e.g. "<storage>/databases/".
		path = AppConstant.APP_STORAGE_DIRECTORY.getAbsolutePath()
				+ File.separator
				+ "databases"
				+ File.separator;
		return path;
	}

	/**
	 * method to get current android OS Version
	 *
	 **/
	public static String getCurrentOSVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * This method returns the external storage (SdCard) directory path
	 *
	 **/
	public static String getExternalStoragePath()
	{
		File extDir = Environment.getExternalStorageDirectory();
		return extDir.getAbsolutePath();
	}

	/**
	 * method used to get the resourceID of provided resource
	 *
	 **/
	public static int getResourceID(final Context p_context,
			final String p_Resource)
	{
		int resourceID = 0;
		// Looks up "<package>:raw/<name>" with no separate type or package. getIdentifier returns
		// 0 when no such resource exists.
		resourceID = p_context.getResources().
							getIdentifier(p_context.getPackageName() + RAW + p_Resource,
									null, null);
		return resourceID;
	}

	/**
	 * This is method to hide the keyboard
	 *
	 **/
	public static void hideKeyboard(final Context p_context, View p_view)
	{
		InputMethodManager inputMgr = (InputMethodManager) p_context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Any view of the window gives its token, a focused button as well as an EditText.
		inputMgr.hideSoftInputFromWindow(p_view.getWindowToken(), 0);
	}

	/**
	 * This method check is external storage (SdCard) Available or not
	 *
	 **/
	public static boolean isExternalStorageAvailable()
	{
		boolean isAvailable = false;
		String extStorageState = Environment.getExternalStorageState();
		if (extStorageState.equals(Environment.MEDIA_MOUNTED))
		{
			isAvailable = true;
		}
		return (isAvailable);
	}

	/**
	 * This method is used to set the display size.
	 *
	 **/
	public static void setDisplaySize(final Context p_context)
	{
		// p_context must be an Activity, or the cast throws ClassCastException.
		Display display = ((Activity) p_context).getWindowManager()
				.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		AppConstant.m_screenWidth = point.x;
		AppConstant.m_screenHeight = point.y;
	}

	/**
	 * This method is used to determine, if the device is 'tablet' or 'smartphone'.
	 *
	 **/
	public static void setIsTablet(final Context p_context)
			throws CustomException
	{
		try
		{
			// Set the Display Size...
			setDisplaySize(p_context);
			double inches = 0.0D;
			Display display = ((Activity) p_context).getWindowManager()
					.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);

			// Diagonal in inches from pixels over dpi per axis, e.g. 1280x800 at 160 dpi gives
			// sqrt(64 + 25), about 9.4.
			double x = Math.pow((double) AppConstant.m_screenWidth / dm.xdpi, 2);
			inches = Math.sqrt(x
					+ Math.pow((double) AppConstant.m_screenHeight / dm.ydpi, 2));
			/*
			 * Set the Is_Tablet Variable, if the device resolution is of
			 * "Tablet", else set it to "false"
			 */
			if ((AppConstant.m_screenHeight > 800 && AppConstant.m_screenWidth > 480)
					|| (AppConstant.m_screenHeight > 480 && AppConstant.m_screenWidth > 800))
			{
				// The value is rounded to one decimal first, so in effect 6.9 inches or more
				// counts as a tablet.
				if (doRound(inches, 1) > 6.85D)
				{
					AppConstant.m_isTablet = true;
				}
				else
				{
					AppConstant.m_isTablet = false;
				}
			}
			else
			{
				AppConstant.m_isTablet = false;
			}

		}
		catch (final Throwable exception)
		{
			// set default resolution as "SmartPhone" to prevent any
			// malfunctioning if an exception occurs.
			AppConstant.m_isTablet = false;
			CustomLogHandler.printErrorlog(exception);
			throw new CustomException(TAG
					+ " Error in setIsTablet() function", exception);
		}
	}

	/**
	 * method to set up the application's storage directory
	 *
	 **/
	public static void setUpAppCacheDirectory(final Context p_context) throws CustomException
	{
		try
		{

			// Builds "<external>/Android/data/<package>" one level at a time. If any makeDirectory
			// call returns false, APP_STORAGE_DIRECTORY is left as it was.
			if (isExternalStorageAvailable())
			{
				StringBuffer buff = new StringBuffer();
				buff.append(getExternalStoragePath() + File.separator + ANDROID);

				if (FileIO.makeDirectory(buff.toString()))
				{
					buff.append(File.separator + DATA);
					if (FileIO.makeDirectory(buff.toString()))
					{
						buff.append(File.separator
								+ p_context.getPackageName().toString());
						if (FileIO.makeDirectory(buff.toString()))
						{
							AppConstant.APP_STORAGE_DIRECTORY = new File(buff.toString());
						}
					}
				}
				// A folder that can't be made leaves the internal cache directory, as without
				// mounted storage.
				if (AppConstant.APP_STORAGE_DIRECTORY == null)
				{
					AppConstant.APP_STORAGE_DIRECTORY = p_context.getCacheDir();
				}
			}
			else
			{
				// Without mounted external storage, the internal cache directory is used instead.
				AppConstant.APP_STORAGE_DIRECTORY = p_context.getCacheDir();
			}
		}
		catch (Throwable exe)
		{
			CustomLogHandler.printErrorlog(exe);
			// callers catch the CustomException that reports the failure
			throw throwUnchecked(new CustomException(
								TAG + " Error in setUpAppCacheDirectory(Context p_context) of CommonUtility",
									exe));
		}
	}

	/**
	 * This method is used to show the keyboard
	 *
	 **/
	public static void showKeyboard(final Context p_context, View p_view)
	{
		InputMethodManager inputMgr = (InputMethodManager) p_context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(p_view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Rethrows the given throwable without requiring it to be declared.
	 *
	 **/
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(
			final Throwable p_thrown) throws T
	{
		// T is inferred as RuntimeException at the call site, so the throwable propagates
		// unchanged without being declared. This method never returns normally.
		throw (T) p_thrown;
	}
}
