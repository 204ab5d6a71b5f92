package com.torvivel.framework.io;

import java.io.InputStream;
import java.io.Reader;

/**
 * Reads a web service reply as HttpConnection receives it, as characters or as bytes.
 */
public interface WSParserListener
{
	public void parseJsonResponse(Reader p_reader);

	public void parseJsonResponse(InputStream p_inputStream);
}
