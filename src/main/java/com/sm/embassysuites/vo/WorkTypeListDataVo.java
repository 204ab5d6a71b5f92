/*
 * Carries one work-type row with every column kept as a string, including the sort order, the
 * deleted flag and the active status. Any numeric or boolean reading of these values is left to
 * callers.
 */
package com.sm.embassysuites.vo;

public class WorkTypeListDataVo
{
	/**
	 * getStatus and setStatus work on m_nActiveStatus, and the sort-order accessors work on
	 * m_nSortOrderNO. All five fields start as null.
	 */
	public String	m_id, m_name, m_nSortOrderNO, m_deleted, m_nActiveStatus;

	public String getDeleted()
	{
		return m_deleted;
	}

	public String getId()
	{
		return m_id;
	}

	public String getName()
	{
		return m_name;
	}

	public String getSortOrderNo()
	{
		return m_nSortOrderNO;
	}

	public String getStatus()
	{
		return m_nActiveStatus;
	}

	public void setDeleted( String deleted )
	{
		m_deleted = deleted;
	}

	public void setId( String id )
	{
		m_id = id;
	}

	public void setName( String name )
	{
		m_name = name;
	}

	public void setSortOrderNo( String sortOrderNO )
	{
		m_nSortOrderNO = sortOrderNO;
	}

	public void setStatus( String status )
	{
		m_nActiveStatus = status;
	}
}
