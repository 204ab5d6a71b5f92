/*
 * Runs a multipart upload on a background thread and calls a WSCallerTaskListener before and after
 * it. doInBackground needs four strings: a path appended to Constant.WS_URL, then the data, the
 * image key and the value, all passed to FileUploader.submitData. The reply text, or error code 2
 * with a message, goes into a ResponseVo that onPostExecute hands to the listener.
 */
package com.sm.embassysuites.parser;

import android.os.AsyncTask;

import com.sm.embassysuites.dao.FileUploader;
import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.vo.ResponseVo;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;

public class WSCallerMultiPart extends AsyncTask<String, Integer,ResponseVo>{

	/**
	 * Never cleared, which works because an AsyncTask instance can run only once.
	 */
	public StringBuilder urlBuilder=new StringBuilder();
	
	public WSCallerTaskListener listener;
	
	public WSCallerMultiPart(WSCallerTaskListener listener) {
		super();
		this.listener=listener;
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

			// params needs at least four entries; with fewer, the exception is caught below and
			// reported as error code 2.
			CustomLogHandler.printDebuglog("","===url==="+Constant.WS_URL+params[0]);
			CustomLogHandler.printDebuglog("","===data=="+params[1]);
			CustomLogHandler.printDebuglog("","===Image Key=="+params[2]);
			CustomLogHandler.printDebuglog("","===Value=="+params[3]);

			urlBuilder.append(Constant.WS_URL).append(params[0]);
			String data = FileUploader.submitData(urlBuilder.toString(),params[1],params[2],params[3]);
			
			// A null reply leaves the ResponseVo empty, with no error code set.
			if(data!=null)
			{
				CustomLogHandler.printDebuglog("","===response=="+data);
				response.setResponse(data);
			}

		}
		catch (CustomException e)
		{
			response.setErrorCode(2);
			response.setMessage(e.getErrorMessage());
			CustomLogHandler.printErrorlog(e);
		}
		catch (Throwable e)
		{
			response.setErrorCode(2);
			response.setMessage(e.getMessage());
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
