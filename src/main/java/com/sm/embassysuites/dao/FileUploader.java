/*
 * Posts a multipart/form-data body with a text part named webdata and, when a file path is given,
 * one file part, then returns the response body as one string. Network and HTTP failures are
 * logged and turned into CustomException with code 2 and an AppConstant message. Each call also
 * sets the shared static HttpConstants.CONNECTION_TIMEOUT to 120000 ms, and every other reader of
 * that field sees the new value.
 */
package com.sm.embassysuites.dao;

import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.http.HttpConnection;
import com.torvivel.framework.http.HttpConstants;
import com.torvivel.framework.log.CustomLogHandler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class FileUploader
{
	/**
	 * Marks where each part starts and ends. It is announced in the Content-Type header, and the
	 * server would split the body wherever this text appears inside webdata or the file bytes.
	 */
	public static final String BOUNDARY = "V2ymHFg03ehbqgZCaKO6jy";

	public static String submitData(String p_strUrl, String p_strWebData, String p_fileKey, String filePath)
			throws CustomException
	{
		// With no network the call fails with code 2 before any connection is opened.
		if (!HttpConnection.isNetConnected())
		{
			throw new CustomException(AppConstant.NO_INTERNET_CONNECTION,
					2);
		}

		byte[] buffer;
		int iLength = 0;

		try
		{
			HttpConstants.CONNECTION_TIMEOUT = 120000;

			URL url = new URL(p_strUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only connection setup is bounded by the 120000 ms value; no read timeout is set
			// here.
			conn.setConnectTimeout(HttpConstants.CONNECTION_TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + BOUNDARY);

			OutputStream dataOut = conn.getOutputStream();

			// start of multipart data
			dataOut.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"webdata\"\r\n\r\n")
					.getBytes());

			// body of the multipart data
			dataOut.write((p_strWebData + "\r\n").getBytes());

			// With a null filePath the body holds only the webdata part. Otherwise a file part
			// follows, named by p_fileKey and labelled with the file's base name, so
			// /sdcard/a/photo.jpg is sent as filename "photo.jpg".
			if (filePath != null)
			{
				dataOut
						.write(("--"
								+ BOUNDARY
								+ "\r\n"
								+ "Content-Disposition: form-data; name="
								+ p_fileKey
								+ "; filename=\""
								+ (new File(filePath).getName())
								+ "\"" + "\r\n"
								+ "Content-Type: application/octet-stream\r\n"
								+ "\r\n").getBytes());

				buffer = new byte[1024];
				BufferedInputStream uploadFileStream = null;

				try
				{
					uploadFileStream = new BufferedInputStream(
							new FileInputStream(filePath));

					// Copies the file in chunks of up to 1024 bytes, stopping when read returns -1
					// at end of file.
					while ((iLength = uploadFileStream.read(buffer, 0,
							buffer.length)) > 0)
					{
						dataOut.write(buffer, 0, iLength);
					}
				}
				catch (Exception e)
				{
					// a file that can't be read fails the upload instead of sending an empty part, and
					// lets the connection go
					CustomLogHandler.printErrorlog(e);
					conn.disconnect();
					throw e;
				}
				finally
				{
					try
					{
						if (uploadFileStream != null)
						{
							uploadFileStream.close();
						}
					}
					catch (IOException e)
					{
						CustomLogHandler.printErrorlog(e);
					}
				}

				dataOut.write("\r\n".getBytes());
			}
			// close multipart
			dataOut.write(("--" + BOUNDARY + "--\r\n").getBytes());
			dataOut.flush();
			dataOut.close();

			CustomLogHandler.printDebuglog("FileUploader", "======Response Code====="
					+ conn.getResponseCode());

			// Any status other than 200, including other 2xx codes, is reported as unable to
			// connect.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				conn.disconnect();
				throw new CustomException(
						AppConstant.UNABLE_TO_CONNECT_SERVER,
						2);
			}
			try
			{

				StringBuffer buffer2 = new StringBuffer();

				BufferedReader input = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));

				String line = null;
				// readLine drops line endings, so a response "a\nb" comes back as "ab".
				while ((line = input.readLine()) != null)
				{
					buffer2.append(line);
				}

				String print = buffer2.toString();
				CustomLogHandler.printDebuglog("FileUploader", "============Response "
						+ print);

				return buffer2.toString();
			}
			catch (IOException e)
			{
				CustomLogHandler.printErrorlog(e);
				throw new CustomException(
						AppConstant.UNABLE_TO_CONNECT_SERVER,
						2, e);
			}
			finally
			{
				try
				{
					conn.disconnect();
				}
				catch (Throwable e)
				{
					CustomLogHandler.printErrorlog(e);
				}
			}

		}
		catch (SocketTimeoutException e)
		{
			// This catch comes before IOException because SocketTimeoutException is a subclass, so
			// timeouts get the connect-timeout message instead of the general one.
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(AppConstant.CONNECT_TIME_OUT,
					2, e);
		}

		catch (IOException e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(AppConstant.UNABLE_TO_CONNECT_SERVER,
					2, e);
		}

	}
}
