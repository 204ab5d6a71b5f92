/*
 * Writes debug, info and error messages to the Android log, but only while LogConstants.DEBUG is
 * true. printErrorlog has getErrorDetail store the class, method and line of the exception's top
 * stack frame in shared static fields, then builds the log tag from them. Being synchronized keeps
 * two printErrorlog calls from mixing each other's fields.
 */
package com.torvivel.framework.log;

import android.util.Log;

public class CustomLogHandler {
	public static String m_fullClassName;
	public static String m_className;
	public static String m_methodName;
	public static int m_lineNumber;
	public static void getErrorDetail(Throwable e) {
		m_fullClassName = e.getStackTrace()[0].getClassName();
		// Keeps only the text after the last dot, so "com.torvivel.framework.media.AudioPlay" gives
		// "AudioPlay". A name without a dot is kept whole because lastIndexOf returns -1.
		m_className =m_fullClassName.substring(m_fullClassName.lastIndexOf(".") + 1);
		m_methodName =e.getStackTrace()[0].getMethodName();
		m_lineNumber =e.getStackTrace()[0].getLineNumber();
	}

	public static void printDebuglog(String p_argClass, String p_argMessage) {
		if (p_argMessage != null && p_argClass != null && LogConstants.DEBUG) {
			Log.d(p_argClass, p_argMessage);
        }
	}

	public static synchronized void printErrorlog(Throwable e) {
		if (LogConstants.DEBUG) {
			getErrorDetail(e);
			// The tag reads like "AudioPlay.start():88", and the throwable is passed on so its
			// stack trace is logged too.
			Log.e(m_className + "." + m_methodName + "():" + m_lineNumber, e.getMessage(), e);
		}
	}
	
	public static void printInfolog(String p_argClass, String p_argMessage) {
		if (p_argMessage != null && p_argClass != null && LogConstants.DEBUG) {
			Log.i(p_argClass, p_argMessage);
        }
	}
}
