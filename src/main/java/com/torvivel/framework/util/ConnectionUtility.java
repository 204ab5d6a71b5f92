package com.torvivel.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * This class contains all network connection's functionality/methods, which are used within in application at different places.
 *
 * 
 */

public abstract class ConnectionUtility
{
	public static final String TAG = "ConnectionUtility";
	public static Context m_context = null;

	/**
	 * method to get Wifi Service State
	 *
	 **/
	public static boolean isWiFiActive(final Context p_context)
			throws CustomException
	{
		try
		{
			// The application's context is kept in the static m_context after this call returns,
			// so an activity passed in is not held after it is destroyed.
			m_context = p_context.getApplicationContext();
			WifiManager wifiManager = (WifiManager) m_context
					.getSystemService(Context.WIFI_SERVICE);
			return wifiManager.isWifiEnabled();
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
					TAG
							+ " Error in isWiFiActive(Context p_context) of ConnectionUtility",
					e);
		}
	}

	/**
	 * method to enable or disable the application Mobile data
	 *
	 **/
	public static void setMobileDataEnabled(final Context pContext,
			final boolean pEnabled) throws CustomException
	{
		try
		{
			final ConnectivityManager conman = (ConnectivityManager) pContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Reaches the service object behind ConnectivityManager through reflection on
			// "mService" and "setMobileDataEnabled". A missing field or method surfaces as
			// CustomException.
			final Class conmanClass = Class.forName(conman.getClass().getName());
			final Field iConnectivityManagerField = conmanClass
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			final Object iConnectivityManager = iConnectivityManagerField
					.get(conman);
			final Class iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());
			final Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled",
							Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);

			// pEnabled is autoboxed to match the single boolean parameter.
			setMobileDataEnabledMethod.invoke(iConnectivityManager, pEnabled);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
					TAG
							+ " Error in setMobileDataEnabled(Context pContext, boolean pEnabled) of ConnectionUtility",
					e);
		}
	}

	/**
	 * method to enable WIFI network
	 *
	 **/
	public static void setWifiEnabled(final Context p_context,
			final boolean p_enabled) throws CustomException
	{
		try
		{
			WifiManager wifiManger = (WifiManager) p_context
					.getSystemService(Context.WIFI_SERVICE);
			// The boolean result of setWifiEnabled is not checked. Only thrown errors are
			// reported.
			wifiManger.setWifiEnabled(p_enabled);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
					TAG
							+ " Error in setWifiEnabled(Context p_context, boolean p_enabled) of ConnectionUtility",
					e);
		}
	}
}
