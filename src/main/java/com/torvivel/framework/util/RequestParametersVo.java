/*
 * Holds one request parameter as a key and an untyped value. Both fields are public, so the
 * accessors and direct field access reach the same state, and the no-argument constructor leaves
 * both null.
 */
package com.torvivel.framework.util;

/**
 * Request Parameter Value Object Class (VO)
 */

public class RequestParametersVo
{
	public String m_paramKey;
	public Object m_paramValue;

	public RequestParametersVo()
    {
    }

    public RequestParametersVo(final String p_key,final Object p_value)
    {
        this.m_paramKey=p_key;
        this.m_paramValue=p_value;
    }

	public String getParamKey()
	{
		return m_paramKey;
	}

	public Object getParamValue()
	{
		return m_paramValue;
	}

	public void setParamKey(String p_paramKey)
	{
		this.m_paramKey = p_paramKey;
	}

	public void setParamValue(Object p_paramValue)
	{
		this.m_paramValue = p_paramValue;
	}
}
