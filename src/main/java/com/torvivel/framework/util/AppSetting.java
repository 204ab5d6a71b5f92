package com.torvivel.framework.util;

import android.content.Context;

import com.torvivel.framework.core.AppConstant;

/**
 * This class is used to set/get the Shared Preference for the application.
 * 
 */
public class AppSetting
{
	public static int m_shPrefMode = Context.MODE_PRIVATE;
	/**
	 * File name read only when the shared preferences object is first created, so set it through
	 * setAppSharedPrefName before the first read or write.
	 */
	public static String m_appSharedPrefName = "DEMO";

	/**
	 * Delete all Preferences in bulk
	 *
	 **/
	public static void clearSharedPref(final Context p_context)
	{
		setEditor(p_context);
		// Removes every key in the file, and the commit below writes the empty state.
		AppConstant.m_sharedPrefEditor.clear();
		AppConstant.m_sharedPrefEditor.commit();
	}

	/**
	 * method to get the shared preferences file name
	 *
	 **/
	public static String getAppSharedPrefName()
	{
		return m_appSharedPrefName;
	}

	/**
	 * method to get Boolean value from Preferences
	 *
	 **/
	public static boolean getBooleanSharedPref(final Context p_context,
			final String p_prefernceName, final boolean p_isDefaultStatus)
	{
		// Returns p_isDefaultStatus when the key is absent. A key stored under another type makes
		// getBoolean throw ClassCastException.
		setSharedPreference(p_context, m_shPrefMode);
		return AppConstant.m_sharedPreference.getBoolean(p_prefernceName,
				p_isDefaultStatus);
	}

	/**
	 * method to get Float value from Preferences
	 *
	 **/
	public static float getFloatSharedPref(final Context p_context,
			final String p_prefernceName, final float p_defaultValue)
	{
		setSharedPreference(p_context, m_shPrefMode);
		return AppConstant.m_sharedPreference.getFloat(p_prefernceName,
				p_defaultValue);
	}

	/**
	 * method to get Integer value from Preferences
	 *
	 **/
	public static int getIntSharedPref(final Context p_context,
			final String p_prefernceName, final int p_defaultValue)
	{
		setSharedPreference(p_context, m_shPrefMode);
		return AppConstant.m_sharedPreference.getInt(p_prefernceName,
				p_defaultValue);
	}

	/**
	 * method to get Long value from Preferences
	 *
	 **/
	public static long getLongSharedPref(final Context p_context,
			final String p_prefernceName, final long p_defaultValue)
	{
		setSharedPreference(p_context, m_shPrefMode);
		return AppConstant.m_sharedPreference.getLong(p_prefernceName,
				p_defaultValue);
	}

	/**
	 * method to get String value from Preferences
	 *
	 **/
	public static String getStringSharedPref(final Context p_context,
			final String p_prefernceName, final String p_defaultValue)
	{
		setSharedPreference(p_context, m_shPrefMode);
		return AppConstant.m_sharedPreference.getString(p_prefernceName,
				p_defaultValue);
	}

	/**
	 * method to set the shared preferences file name
	 *
	 **/
	public static void setAppSharedPrefName(final String p_appSharedPrefName)
	{
		AppSetting.m_appSharedPrefName = p_appSharedPrefName;
	}

	/**
	 * method to set Boolean value in Preferences
	 *
	 **/
	public static void setBooleanSharedPref(final Context p_context,
			final String p_prefernceName, final boolean p_prefernceValue)
	{
		setEditor(p_context);
		AppConstant.m_sharedPrefEditor.putBoolean(p_prefernceName,
				p_prefernceValue);
		// commit() writes on the calling thread before returning, so the value is stored before
		// this method ends.
		AppConstant.m_sharedPrefEditor.commit();
	}

	/**
	 * method to set editor
	 *
	 **/
	public static void setEditor(final Context p_context)
	{
		setSharedPreference(p_context, m_shPrefMode);
		// One editor is shared by all setters and kept in AppConstant. Each setter commits right
		// after its put, so no change is left pending between calls.
		if (AppConstant.m_sharedPrefEditor == null)
		{
			AppConstant.m_sharedPrefEditor = AppConstant.m_sharedPreference
					.edit();
		}
	}

	/**
	 * method to set Float value in Preferences
	 *
	 **/
	public static void setFloatSharedPref(final Context p_context,
			final String p_prefernceName, final float p_prefernceValue)
	{
		setEditor(p_context);
		AppConstant.m_sharedPrefEditor.putFloat(p_prefernceName,
				p_prefernceValue);
		AppConstant.m_sharedPrefEditor.commit();
	}

	/**
	 * method to set Int value in Preferences
	 *
	 **/
	public static void setIntSharedPref(final Context p_context,
			final String p_prefernceName, final int p_prefernceValue)
	{
		setEditor(p_context);
		AppConstant.m_sharedPrefEditor.putInt(p_prefernceName,
				p_prefernceValue);
		AppConstant.m_sharedPrefEditor.commit();
	}

	/**
	 * method to set Long value in Preferences
	 *
	 **/
	public static void setLongSharedPref(final Context p_context,
			final String p_prefernceName, final long p_prefernceValue)
	{
		setEditor(p_context);
		AppConstant.m_sharedPrefEditor.putLong(p_prefernceName,
				p_prefernceValue);
		AppConstant.m_sharedPrefEditor.commit();
	}

	/**
	 * method to set Preferences
	 *
	 **/
	public static void setSharedPreference(final Context p_context,
			final int p_shPrefMode)
	{
		// The mode is recorded on every call, but it only takes effect when the preferences object
		// is first created.
		m_shPrefMode = p_shPrefMode;
		// The preferences object is created once and cached in AppConstant. Later calls with
		// another mode or file name keep using the first file.
		if (AppConstant.m_sharedPreference == null)
		{
			AppConstant.m_sharedPreference = p_context
					.getSharedPreferences(m_appSharedPrefName, m_shPrefMode);
		}
	}

	/**
	 * method to set String value in Preferences
	 *
	 **/
	public static void setStringSharedPref(final Context p_context,
			final String p_prefernceName, final String p_prefernceValue)
	{
		setEditor(p_context);
		AppConstant.m_sharedPrefEditor.putString(p_prefernceName,
				p_prefernceValue);
		AppConstant.m_sharedPrefEditor.commit();
	}
}
