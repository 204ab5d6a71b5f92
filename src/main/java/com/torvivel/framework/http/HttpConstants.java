package com.torvivel.framework.http;

/**
 * Connect and read timeouts in milliseconds, used by HttpConnection and HttpsConnection. The
 * application sets them at start-up.
 */
public class HttpConstants
{
	public static int CONNECTION_TIMEOUT = 60000;
	public static int READ_TIMEOUT = 30000;
}
