package com.torvivel.framework.log;

/**
 * Switches the logging of CustomLogHandler on or off.
 */
public class LogConstants
{
	public static boolean DEBUG = false;
}
