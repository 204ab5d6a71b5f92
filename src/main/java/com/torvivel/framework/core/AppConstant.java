package com.torvivel.framework.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import java.io.File;

/**
 * Values shared by the framework: the application context, the storage directory, the cached
 * preferences and typeface, the screen size and the user messages that the application loads from
 * its string resources at start-up.
 */
public class AppConstant
{
	public static Context m_appContext;
	public static File APP_STORAGE_DIRECTORY;

	public static SharedPreferences m_sharedPreference;
	public static SharedPreferences.Editor m_sharedPrefEditor;
	public static Typeface m_typeFace;

	public static int m_screenWidth;
	public static int m_screenHeight;
	public static boolean m_isTablet;

	public static String APP_NAME;
	public static String NO_INTERNET_CONNECTION;
	public static String UNABLE_TO_CONNECT_SERVER;
	public static String CONNECT_TIME_OUT;
	public static String ERROR_IN_AUDIO_PLAYING;
	public static String INVALID_AUDIO_FILE;
	public static String GPS_DISABLE_MSG;
	public static String DIALOG_YES_BUTTON;
	public static String DIALOG_NO_BUTTON;
	public static String ACTIVITY_NOT_FOUND_MSG;
}
