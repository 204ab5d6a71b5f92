/*
 * Extends ResponseVo with a work-type payload and a sync date string, both plain references set
 * and read through the accessors.
 */
package com.sm.embassysuites.vo;

public class WorkTypeVo extends ResponseVo
{
	public WorkTypeDataVo	m_workTypeDataVo;
	/**
	 * The sync date is stored exactly as given, with no date parsing.
	 */
	public String			m_syncDate;

	public String getSyncDate()
	{
		return m_syncDate;
	}

	public WorkTypeDataVo getWorkTypeDataVo()
	{
		return m_workTypeDataVo;
	}

	public void setSyncDate( String syncDate )
	{
		m_syncDate = syncDate;
	}

	public void setWorkTypeDataVo( WorkTypeDataVo workTypeDataVo )
	{
		m_workTypeDataVo = workTypeDataVo;
	}
}
