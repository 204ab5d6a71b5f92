/*
 * Downloads a file from a URL into a local directory on a background thread, optionally with a
 * progress dialog. downloadfile builds a DownloadTask and starts it; AsyncTask then calls
 * onPreExecute to show the dialog, doInBackground to copy the response stream into the file, and
 * onPostExecute to dismiss it.
 */
package com.torvivel.framework.io;

import android.content.Context;
import android.os.AsyncTask;

import com.torvivel.framework.http.HttpConnection;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.view.ActivityHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader
{
	public Context	m_context;

	public FileDownloader(Context context)
	{
		m_context = context;
	}
	/**
	 * To download a file .
	 * @param url
	 * @param sdCardPath
	 * @param isProgress
	 * @param progressStr
	 */
	public void downloadfile(String url, String sdCardPath, boolean isProgress, String progressStr)
	{
		DownloadTask downloadFile = new DownloadTask(url, sdCardPath, isProgress, progressStr);
		// The argument is ignored, since doInBackground reads its inputs from the task's fields.
		downloadFile.execute("");

	}

	public class DownloadTask extends AsyncTask<Object, Object, Object>
	{

		public String	m_url, m_sdCardPath;
		public boolean	m_isProgress;
		public String	m_progressStr;

		public DownloadTask(String url, String sdCardPath, boolean isProgress, String progressStr)
		{
			m_url = url;
			m_sdCardPath = sdCardPath;
			m_isProgress = isProgress;
			m_progressStr = progressStr;
		}

		@Override
		public Object doInBackground(Object... params)
		{
			File file = null;
			try
			{

				String fileName = m_url.substring(m_url.lastIndexOf('/') + 1);
				file = new File(m_sdCardPath + File.separator + fileName);
				// both streams are closed however the download ends
				try (InputStream inputStream = HttpConnection.getResponseInInputStream(m_url, null, null, null);
						FileOutputStream fileOutput = new FileOutputStream(file))
				{
				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				// read returns -1 at the end of the stream, which ends the loop; only the bytes
				// read are written, so a final 300-byte chunk writes 300 bytes, not 1024.
				while ((bufferLength = inputStream.read(buffer)) > 0)
				{
					fileOutput.write(buffer, 0, bufferLength);
				}
				}
			}
			catch (Throwable e)
			{
				CustomLogHandler.printErrorlog(e);
				// a download that fails part way leaves no partial file behind
				if (file != null)
				{
					file.delete();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			try
			{
				// doInBackground catches every error, so the dialog is dismissed after success and
				// failure alike.
				if (m_isProgress)
				{
					ActivityHelper.dismissProgressDialog();
				}
			}
			catch (Throwable e)
			{
				CustomLogHandler.printErrorlog(e);
			}
		}

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			try
			{
				// the progress dialog shows only when the caller asks for it
				if (m_isProgress)
				{
					ActivityHelper.showProgressDialog(m_context, m_progressStr, true);
				}
			}
			catch (Throwable e)
			{
				CustomLogHandler.printErrorlog(e);
			}
		}
	}
}
