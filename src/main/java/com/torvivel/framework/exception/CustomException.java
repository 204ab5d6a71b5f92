package com.torvivel.framework.exception;

/**
 * Checked exception of the framework. It carries the message shown to the user, an error code
 * (2 for connection failures) and the cause, when there is one.
 */
public class CustomException extends Exception
{
	public final String m_errorMessage;
	public final int m_errorCode;

	public CustomException(String p_message)
	{
		this(p_message, 0, null);
	}

	public CustomException(String p_message, Throwable p_cause)
	{
		this(p_message, 0, p_cause);
	}

	public CustomException(String p_message, int p_errorCode)
	{
		this(p_message, p_errorCode, null);
	}

	public CustomException(String p_message, int p_errorCode, Throwable p_cause)
	{
		super(p_message, p_cause);
		m_errorMessage = p_message;
		m_errorCode = p_errorCode;
	}

	public String getErrorMessage()
	{
		return m_errorMessage;
	}
}
