/*
 * Performs HTTP requests over one shared static connection and keeps a static cookie map across
 * calls. getResponse and getResponseInInputStream check connectivity, open the connection through
 * getHttpUrlConnection (which attaches the stored cookies), and write any body. On a 200 reply
 * they merge its Set-Cookie headers into the map and return the body stream, unzipped when the
 * reply says gzip, and getData reads that stream into one string. Because m_httpConnection is
 * shared, each request overwrites it, and closeConnection acts on whichever connection was opened
 * last.
 */
package com.torvivel.framework.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.io.WSParserListener;
import com.torvivel.framework.log.CustomLogHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpConnection
{

	public static final String			TAG					= "HttpConnection";
	/**
	 * Holds the most recent connection, and only closeConnection resets it to null.
	 */
	public static HttpURLConnection		m_httpConnection	= null;
	/**
	 * Holds the Set-Cookie headers of the last 200 reply, or null if that reply had none.
	 */
	public static List<String>			m_responseCookieList;
	/**
	 * Maps cookie name to value, is null until the first 200 reply that sets cookies, and is then
	 * kept for the life of the process.
	 */
	public static HashMap<String, String> m_cookieList = null;

	public static synchronized void closeConnection() throws CustomException
	{
		try
		{
			if( m_httpConnection != null )
			{
				// The field is cleared only when closing succeeds. If closing throws,
				// m_httpConnection keeps the old connection and the error is wrapped in a
				// CustomException.
				m_httpConnection.getInputStream().close();
				m_httpConnection.disconnect();
			}
			m_httpConnection = null;
		}
		catch( IOException e )
		{
			CustomLogHandler.printErrorlog( e );
			throw new CustomException( TAG + " Error in close() function of httpConnection", e );
		}
	}

	/**
	 * Joins every stored cookie as name=value followed by a semicolon, so {a=1, b=2} gives
	 * "a=1;b=2;" in HashMap order. It throws NullPointerException while m_cookieList is null,
	 * which is why getHttpUrlConnection checks the map first.
	 */
	public static String generateCookie()
	{
		StringBuffer sb = new StringBuffer();
		for( Map.Entry<String, String> pairs : m_cookieList.entrySet() )
		{
			sb.append( pairs.getKey() );
			sb.append( "=" );
			sb.append( pairs.getValue() );
			sb.append( ";" );
		}
		return sb.toString();
	}

	/**
	 * Sends a request, as a POST when data is non-null, and returns the whole body as one string.
	 * readLine drops line breaks, so a body "a\nb" comes back as "ab".
	 */
	public static synchronized String getData( String url, String data, String mediaType )
	{

		try
		{
			// the reader, and with it the connection's stream, is closed once the body is read
			try( BufferedReader input = new BufferedReader( getResponse( url, data, mediaType, null ) ) )
			{
			StringBuffer response = new StringBuffer();
			String buffer;
			while( ( buffer = input.readLine() ) != null )
			{
				response.append( buffer );
			}

			return response.toString();
			}
		}
		catch( IOException e )
		{
			CustomLogHandler.printErrorlog( e );
			// sneakyThrow lets the checked CustomException leave although getData declares none.
			// The throw keyword also satisfies the compiler's return check.
			throw sneakyThrow( new CustomException( TAG + "Unable to read the data from url:" + url, e ) );
		}
	}

	/**
	 * Opens a fresh connection, stores it in m_httpConnection and returns it without sending
	 * anything yet. isPost only sets doOutput, which makes the request a POST once a body is
	 * written through getOutputStream.
	 */
	public static synchronized HttpURLConnection getHttpUrlConnection( String url, String mediaType, boolean isPost ) throws CustomException
	{

		try
		{
			URL loseDataURL = new URL( url );
			m_httpConnection = (HttpURLConnection) loseDataURL.openConnection();
			m_httpConnection.setConnectTimeout( HttpConstants.CONNECTION_TIMEOUT );
			m_httpConnection.setReadTimeout( HttpConstants.READ_TIMEOUT );
			// to disable keep alive when sending requests
			System.setProperty( "http.keepAlive", "false" );
			m_httpConnection.setUseCaches( false );
			if( isPost )
			{
				m_httpConnection.setDoOutput( true );
			}
			else
			{
				m_httpConnection.setDoOutput( false );
			}

			if( mediaType != null )
			{
				m_httpConnection.setRequestProperty( "content-type", mediaType );
			}
			// only gzip is decoded, so only gzip is asked for
			m_httpConnection.setRequestProperty( "Accept-Encoding", "gzip" );

			if( m_cookieList != null )
			{
				// Sends the cookies that 200 responses have set, each with its latest value.
				String cookieStr = generateCookie();
				if( cookieStr != null )
				{
					m_httpConnection.setRequestProperty( "Cookie", cookieStr );
				}
			}
			return m_httpConnection;
		}
		catch( IOException e )
		{
			CustomLogHandler.printErrorlog( e );
			throw new CustomException( TAG + " Error in getHttpUrlConnection() function", e );
		}

	}

	/**
	 * Runs a request and, on a 200 reply, either hands the body reader to wsListener and returns
	 * null, or returns the reader for the caller to read and close. Any failure, including no
	 * network, a non-200 code or a timeout, becomes a CustomException with code 2, thrown
	 * unchecked.
	 */
	public static synchronized Reader getResponse( String url, String data, String mediaType, WSParserListener wsListener )
	{
		try
		{
			int responseCode;
			InputStreamReader inputStreamReader = null;
			OutputStreamWriter serverWriter = null;
			// Checked before any connection is opened, so an offline call leaves m_httpConnection
			// unchanged.
			if( !isNetConnected() )
			{
				throw new CustomException( AppConstant.NO_INTERNET_CONNECTION, 2 );
			}

			if( data != null )
			{

				getHttpUrlConnection( url, mediaType, true );

			}
			else
			{
				getHttpUrlConnection( url, mediaType, false );
			}

			try
			{
				if( data != null )
				{
					serverWriter = new OutputStreamWriter( m_httpConnection.getOutputStream(), "UTF-8" );
					// Each single quote in the body is sent backslash-escaped, so it's becomes
					// it\'s. getResponseInInputStream sends data unchanged.
					serverWriter.write( data.replace( "'", "\\'" ) );
					serverWriter.flush();
					serverWriter.close();
				}

				// getResponseCode sends the request if it has not gone yet and waits for the reply
				// under the read timeout.
				responseCode = m_httpConnection.getResponseCode();

				if( responseCode == HttpURLConnection.HTTP_OK )
				{
					m_responseCookieList = m_httpConnection.getHeaderFields().get( "Set-Cookie" );
					if( m_responseCookieList != null )
					{
						if( m_cookieList == null )
						{
							m_cookieList = new HashMap<String, String>();
						}
						// A response with Set-Cookie sets only the cookies it names; the others are
						// kept.
						for( int i = 0; i < m_responseCookieList.size(); i++ )
						{

							String cookie = m_responseCookieList.get( i );
							// Keeps only the name=value part before the first semicolon, so
							// "sid=abc; Path=/" stores sid mapped to abc. A cookie with no equals
							// sign is stored with an empty value, and a repeated name keeps the
							// last value.
							int index = cookie.indexOf( ";" );
							if( index >= 0 )
							{
								cookie = cookie.substring( 0, index );
							}
							String[] keyAndVal = cookie.split( "=", 2 );
							m_cookieList.put( keyAndVal[0], keyAndVal.length > 1 ? keyAndVal[1] : "" );
						}
					}

					// Unzips only when Content-encoding is gzip, ignoring case and surrounding
					// spaces. Any other encoding is read as it arrives.
					if( m_httpConnection.getHeaderField( "Content-encoding" ) != null && m_httpConnection.getHeaderField( "Content-encoding" )
							.trim().toLowerCase().equals( "gzip" ) )
					{

						GZIPInputStream gzip = new GZIPInputStream( m_httpConnection.getInputStream() );
						// With no charset given, the reader decodes bytes with the platform
						// default charset.
						inputStreamReader = new InputStreamReader( gzip );

					}
					else
					{
						inputStreamReader = new InputStreamReader( m_httpConnection.getInputStream() );
					}
					// With a listener, the stream is parsed here and is not closed by this method,
					// and the caller gets null.
					if( wsListener != null )
					{
						wsListener.parseJsonResponse( inputStreamReader );
						return null;
					}
					return inputStreamReader;
				}
				else
				{
					// A non-200 reply throws without reading or closing the connection.
					throw new CustomException( AppConstant.UNABLE_TO_CONNECT_SERVER, 2 );
				}

			}
			catch( SocketTimeoutException e )
			{
				CustomLogHandler.printErrorlog( e );

				// A timeout maps to CONNECT_TIME_OUT, while other I/O errors map to
				// UNABLE_TO_CONNECT_SERVER.
				throw new CustomException( AppConstant.CONNECT_TIME_OUT, 2, e );
			}
			catch( IOException e )
			{
				CustomLogHandler.printErrorlog( e );

				throw new CustomException( AppConstant.UNABLE_TO_CONNECT_SERVER, 2, e );
			}
		}
		catch( CustomException e )
		{
			// Rethrows the checked CustomException unchecked, since this method declares no throws
			// clause.
			throw sneakyThrow( e );
		}

	}

	/**
	 * Follows the same flow as getResponse, with four differences. It returns raw bytes instead of
	 * a reader, writes data without quote escaping, declares CustomException, and reports a
	 * timeout as UNABLE_TO_CONNECT_SERVER rather than CONNECT_TIME_OUT.
	 */
	public static synchronized InputStream getResponseInInputStream( String url, String data, String mediaType, WSParserListener wsListener )
			throws CustomException
	{
		int responseCode;
		InputStream inputStreamReader = null;
		OutputStreamWriter serverWriter = null;
		if( !isNetConnected() )
		{
			throw new CustomException( AppConstant.NO_INTERNET_CONNECTION, 2 );
		}

		if( data != null )
		{

			getHttpUrlConnection( url, mediaType, true );

		}
		else
		{
			getHttpUrlConnection( url, mediaType, false );
		}

		try
		{
			if( data != null )
			{
				serverWriter = new OutputStreamWriter( m_httpConnection.getOutputStream(), "UTF-8" );
				serverWriter.write( data );
				serverWriter.flush();
				serverWriter.close();
			}

			responseCode = m_httpConnection.getResponseCode();

			if( responseCode == HttpURLConnection.HTTP_OK )
			{
				m_responseCookieList = m_httpConnection.getHeaderFields().get( "Set-Cookie" );
				if( m_responseCookieList != null )
				{
					if( m_cookieList == null )
					{
						m_cookieList = new HashMap<String, String>();
					}
					// a reply sets only the cookies it names; the others are kept
					for( int i = 0; i < m_responseCookieList.size(); i++ )
					{

						String cookie = m_responseCookieList.get( i );
						int index = cookie.indexOf( ";" );
						if( index >= 0 )
						{
							cookie = cookie.substring( 0, index );
						}
						String[] keyAndVal = cookie.split( "=", 2 );
						m_cookieList.put( keyAndVal[0], keyAndVal.length > 1 ? keyAndVal[1] : "" );
					}
				}

				if( m_httpConnection.getHeaderField( "Content-encoding" ) != null && m_httpConnection.getHeaderField( "Content-encoding" )
						.trim().toLowerCase().equals( "gzip" ) )
				{

					GZIPInputStream gzip = new GZIPInputStream( m_httpConnection.getInputStream() );
					inputStreamReader = gzip;

				}
				else
				{
					inputStreamReader = m_httpConnection.getInputStream();
				}

				if( wsListener != null )
				{
					wsListener.parseJsonResponse( inputStreamReader );
					return null;
				}
				return inputStreamReader;
			}
			else
			{
				throw new CustomException( AppConstant.UNABLE_TO_CONNECT_SERVER, 2 );
			}

		}
		catch( SocketTimeoutException e )
		{
			CustomLogHandler.printErrorlog( e );
			throw new CustomException( AppConstant.UNABLE_TO_CONNECT_SERVER, 2, e );
		}
		catch( IOException e )
		{
			CustomLogHandler.printErrorlog( e );
			throw new CustomException( AppConstant.UNABLE_TO_CONNECT_SERVER, 2, e );
		}

	}

	/**
	 * These are instance accessors over the static map, so every instance sees the same cookies.
	 * Before any cookie is stored, getCookieList returns null and getCookieValue throws
	 * NullPointerException.
	 */
	public HashMap<String, String> getCookieList()
	{
		return m_cookieList;
	}

	public String getCookieValue( String k )
	{
		return m_cookieList.get( k );
	}

	/**
	 * Returns true when at least one network reports CONNECTED. Any error, such as
	 * AppConstant.m_appContext being null, is logged and the result is false.
	 */
	public static boolean isNetConnected()
	{
		boolean isNetConnected = false;
		try
		{
			ConnectivityManager connec1 = (ConnectivityManager) AppConstant.m_appContext.getSystemService( Context.CONNECTIVITY_SERVICE );
			if( connec1 != null )
			{
				NetworkInfo[] networkInfoArray = connec1.getAllNetworkInfo();

				int connCount = 0;
				if( networkInfoArray != null )
				{
					for( int i = 0; i < networkInfoArray.length; i++ )
					{
						if( networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED )
						{
							connCount = connCount + 1;
						}
					}
					isNetConnected = connCount > 0 ? true : false;
				}

			}

		}
		catch( Throwable ex )
		{
			CustomLogHandler.printErrorlog( ex );
		}
		CustomLogHandler.printDebuglog( TAG, "====isNetConnected====" + isNetConnected );
		return isNetConnected;
	}

	// Rethrows a checked exception from a method that does not declare it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
	{
		// The cast to T is unchecked and erased, so the compiler lets any Throwable through. The
		// declared RuntimeException is never returned, which lets callers write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}
}
