/*
 * Posts form-encoded data to a web service on a background thread and passes the reply to a
 * WSCallerTaskListener. requestCode is copied into the ResponseVo so one listener can tell
 * different calls apart. It also decides whether params[0] is a complete URL or a path appended to
 * Constant.WS_URL.
 */
package com.sm.embassysuites.parser;

import android.os.AsyncTask;

import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.vo.ResponseVo;
import com.torvivel.framework.http.HttpConnection;
import com.torvivel.framework.http.HttpConstants;
import com.torvivel.framework.log.CustomLogHandler;

public class WsCaller extends AsyncTask<String, Integer,ResponseVo>{

	public StringBuilder urlBuilder=new StringBuilder();
	
	public WSCallerTaskListener listener;
	public int requestCode;
	
	public WsCaller(WSCallerTaskListener listener,int requestCode) {
		super();
		this.listener=listener;
		this.requestCode=requestCode;
	}

	@Override
	public void onPreExecute() {
		listener.onPreExecute();
		super.onPreExecute();
	}

	@Override
	public ResponseVo doInBackground(String... params) {
		
		ResponseVo response=new ResponseVo();
		try
		{
			response=new ResponseVo();

			CustomLogHandler.printDebuglog("","===url==="+Constant.WS_URL+params[0]);
			CustomLogHandler.printDebuglog("","===data=="+params[1]);
			
			// request code 4 passes a complete URL
			if(requestCode==Constant.APP_STATUS)
				urlBuilder.append(params[0]);
			else
				urlBuilder.append(Constant.WS_URL).append(params[0]);
			
			// These are static fields, so the values set here are shared with any other user of
			// HttpConstants.
			HttpConstants.CONNECTION_TIMEOUT=Constant.CONNECTION_TIMEOUT;
			HttpConstants.READ_TIMEOUT=Constant.READ_TIMEOUT;

			String data =HttpConnection.getData(urlBuilder.toString(),params[1],"application/x-www-form-urlencoded");
			
			// When the reply is null, the request code is not set, so the listener gets the
			// ResponseVo default.
			if(data!=null)
			{
				CustomLogHandler.printDebuglog("","===response=="+data);
				response.setResponse(data);
				response.setRequestCode(requestCode);
			}

		}
		catch (Throwable e)
		{
			// Uses the same error code 2 as WSCallerMultiPart, and still sets the request code so
			// the listener can match the failure.
			response.setErrorCode(2);
			response.setMessage(e.getMessage());
			response.setRequestCode(requestCode);
			CustomLogHandler.printErrorlog(e);
		}
		return response;
	}

	@Override
	public void onPostExecute(ResponseVo vo) {
		listener.onPostExecute(vo);
		super.onPostExecute(vo);
	}

}
