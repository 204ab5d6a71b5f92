package com.torvivel.framework.http;

import android.content.Context;

import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import lombok.SneakyThrows;

public class HttpsConnection
{

	public static final String			TAG					= HttpsConnection.class.getSimpleName();

	public static HttpsURLConnection	m_httpsConnection;
	public static List<String>			m_responseCookieList;
	public static HashMap<String, String>	m_cookieList;

	/**
	 * To close a HTTPS url connection
	 * 
	 * @throws CustomException
	 */
	public static synchronized void closeConnection() throws CustomException
	{
		try
		{
			if (m_httpsConnection != null)
			{
				// after an error reply there is no input stream; the connection is let go anyway
				try
				{
					m_httpsConnection.getInputStream().close();
				}
				finally
				{
					m_httpsConnection.disconnect();
					m_httpsConnection = null;
				}
			}
		}
		catch (IOException e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG + " Error in close() function of httpsConnection", e);
		}
	}

	public static String generateCookie()
	{
		StringBuffer cookies = new StringBuffer();
		Iterator<Map.Entry<String, String>> it = m_cookieList.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<String, String> pairs = it.next();

			cookies.append(pairs.getKey());
			cookies.append("=");
			cookies.append(pairs.getValue());
			cookies.append(";");
		}
		return cookies.toString();
	}
	/* ### METHOD HEADER BEGIN ### */
	/**
	 * Description: get entire data of requested url/ via POST request.
	 * 
	 * @param url
	 *            Request URL
	 * @param urlParameters
	 *            Request parameters
	 * @return responseData
	 * @throws CustomException
	 * Input Parameters:
	 *            1. context:passing activity context.
	 *            2. url: request url.
	 *            3. urlParameters:request parameters.
	 * Output Parameters:
	 *            1. responseData: response String.
	 */
	/* ### METHOD HEADER END ### */
	@SneakyThrows
	public static synchronized String getData(Context context, String url, String urlParameters)
	{
		BufferedReader inputReader = null;
		try
		{
			inputReader = new BufferedReader(getResponse(context, url, urlParameters));
			String inputLine;
			StringBuffer response = new StringBuffer();

			while ((inputLine = inputReader.readLine()) != null)
			{
				response.append(inputLine);
			}

			return response.toString();
		}
		catch (IOException e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG + "Unable to read the data from url:" + url, e);
		}
	}

	/* ### METHOD HEADER BEGIN ### */
	/**
	 * Description: get HTTPS url connection.
	 * 
	 * @param url
	 *            Request url
	 * @return httpUrlConnection
	 * @throws CustomException
	 * Input Parameters:
	 *            1. url: request url.
	 * Output Parameters:
	 *            1. httpUrlConnection:HTTPS URL connection.
	 */
	/* ### METHOD HEADER END ### */
	public static synchronized HttpsURLConnection getHttpsUrlConnection(String url) throws CustomException

	{
		try
		{
			// CustomSSLConnection serves as both trust manager and hostname verifier
			TrustManager[] trustAllCerts = new TrustManager[] { new CustomSSLConnection() };

			// Install the custom trust manager and hostname verifier as defaults
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, null);
			HttpsURLConnection.setDefaultHostnameVerifier((HostnameVerifier) trustAllCerts[0]);
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			URL server = new URL(url);

			m_httpsConnection = (HttpsURLConnection) server.openConnection();

			// HTTPS connection configurations
			m_httpsConnection.setConnectTimeout(HttpConstants.CONNECTION_TIMEOUT);
			m_httpsConnection.setReadTimeout(HttpConstants.READ_TIMEOUT);
			System.setProperty("http.keepAlive", "false");
			m_httpsConnection.setUseCaches(false);
			m_httpsConnection.setDoOutput(true);
			// only gzip is decoded, so only gzip is asked for
			m_httpsConnection.setRequestProperty("Accept-Encoding", "gzip");
			if (m_cookieList != null)
			{
				String cookie = generateCookie();
				if (cookie != null)
				{
					m_httpsConnection.setRequestProperty("Cookie", cookie);
				}
			}

			return m_httpsConnection;

		}
		catch (IOException e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG + " Error in getHttpsUrlConnection() function", e);
		}
		catch (NoSuchAlgorithmException e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG + " Error in getHttpsUrlConnection() function", e);
		}
		catch (KeyManagementException e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG + " Error in getHttpsUrlConnection() function", e);
		}
	}

	/* ### METHOD HEADER BEGIN ### */
	/**
	 * Description: returns the response after POST request.
	 * 
	 * @param url
	 *            Request url
	 * @param urlParameters
	 *            Request parameters
	 * @return response
	 * @throws CustomException
	 * Input Parameters:
	 *            1. contex: passing activity context.
	 *            2. url: request url
	 *            3. urlParameters:Request parameters
	 *            Output Parameters:
	 *            1. response:Reader over the response body
	 */
	/* ### METHOD HEADER END ### */
	@SneakyThrows
	public static synchronized Reader getResponse(final Context context, String url, String urlParameters)
	{
		if (!HttpConnection.isNetConnected())
		{
			throw new CustomException(AppConstant.NO_INTERNET_CONNECTION, 2);
		}
		Reader reader = null;
		OutputStreamWriter outputStreamWriter = null;
		getHttpsUrlConnection(url);

		try
		{
			// Send post request
			if (urlParameters != null)
			{
				outputStreamWriter = new OutputStreamWriter(m_httpsConnection.getOutputStream(), "UTF-8");
				outputStreamWriter.write(urlParameters);
				outputStreamWriter.flush();
				outputStreamWriter.close();

			}

			if (m_httpsConnection.getResponseCode() == HttpsURLConnection.HTTP_OK)
			{

				m_responseCookieList = m_httpsConnection.getHeaderFields().get("Set-Cookie");

				if (m_responseCookieList != null)
				{
					if (m_cookieList == null)
					{
						m_cookieList = new HashMap<String, String>();
					}

					// a reply sets only the cookies it names; the others are kept
					for (int pos = 0; pos < m_responseCookieList.size(); pos++)
					{
						int lastIndex = m_responseCookieList.get(pos).indexOf(";");
						// A cookie without attributes has no ';'
						if (lastIndex < 0)
						{
							lastIndex = m_responseCookieList.get(pos).length();
						}

						String cookie = m_responseCookieList.get(pos).substring(0, lastIndex);
						// the value is all after the first '=', and may be empty or hold '='
						String[] keyAndValue = cookie.split("=", 2);
						String key = keyAndValue[0];
						String value = keyAndValue.length > 1 ? keyAndValue[1] : "";

						m_cookieList.put(key, value);
					}
				}

				if (m_httpsConnection.getHeaderField("Content-encoding") != null
						&& m_httpsConnection.getHeaderField("Content-encoding")
								.trim()
								.toLowerCase()
								.equals("gzip"))
				{
					reader = new InputStreamReader(new GZIPInputStream(m_httpsConnection.getInputStream()));
				}
				else
				{
					reader = new InputStreamReader(m_httpsConnection.getInputStream());
				}
			}
			else
			{
				m_httpsConnection.disconnect();
				throw new CustomException(AppConstant.UNABLE_TO_CONNECT_SERVER, 2);
			}

		}
		catch (SocketTimeoutException e)
		{
			CustomLogHandler.printErrorlog(e);
			m_httpsConnection.disconnect();
			throw new CustomException(AppConstant.UNABLE_TO_CONNECT_SERVER, 2, e);

		}
		catch (IOException e)
		{
			CustomLogHandler.printErrorlog(e);
			m_httpsConnection.disconnect();
			throw new CustomException(AppConstant.UNABLE_TO_CONNECT_SERVER, 2, e);
		}

		return reader;
	}

	public HashMap<String, String> getCookieList()
	{
		return m_cookieList;
	}

	public String getCookieValue(String key)
	{
		return m_cookieList.get(key);
	}
}
