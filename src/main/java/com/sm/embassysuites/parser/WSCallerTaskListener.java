/*
 * Callbacks that WsCaller and WSCallerMultiPart invoke around each request.
 */
package com.sm.embassysuites.parser;

import com.sm.embassysuites.vo.ResponseVo;

public interface WSCallerTaskListener
{

	public void onPreExecute();
	public void onPostExecute(ResponseVo vo);
}
