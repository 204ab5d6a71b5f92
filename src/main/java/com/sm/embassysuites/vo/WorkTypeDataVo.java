/*
 * Groups work-type rows into two lists, one for modified rows and one for new rows. The getters
 * return the stored list itself, so changes a caller makes to it show through this object.
 */
package com.sm.embassysuites.vo;

import java.util.ArrayList;

public class WorkTypeDataVo
{
	/**
	 * Both lists are null until their setter is called.
	 */
	public ArrayList<WorkTypeListDataVo>	m_workTypeModifiedData, m_workTypeNewData;

	public ArrayList<WorkTypeListDataVo> getWorkTypeModifiedData()
	{
		return m_workTypeModifiedData;
	}

	public ArrayList<WorkTypeListDataVo> getWorkTypeNewData()
	{
		return m_workTypeNewData;
	}

	public void setWorkTypeModifiedData( ArrayList<WorkTypeListDataVo> workTypeModifiedData )
	{
		m_workTypeModifiedData = workTypeModifiedData;
	}

	public void setWorkTypeNewData( ArrayList<WorkTypeListDataVo> workTypeNewData )
	{
		m_workTypeNewData = workTypeNewData;
	}
}
