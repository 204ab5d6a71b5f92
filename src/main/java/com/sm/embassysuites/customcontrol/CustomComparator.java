/*
 * Sorts ServiceVo objects by id parsed as an integer, highest id first; an id that is not a whole
 * number makes compare throw NumberFormatException.
 */
package com.sm.embassysuites.customcontrol;

import com.sm.embassysuites.vo.ServiceVo;

import java.util.Comparator;

public class CustomComparator implements Comparator<ServiceVo>
{
	@Override
	public int compare(ServiceVo p_VO1, ServiceVo p_VO2)
	{
		if(Integer.parseInt(p_VO1.getid())>Integer.parseInt(p_VO2.getid()))
		{
			return -1;
		}
		else if(Integer.parseInt(p_VO1.getid())<Integer.parseInt(p_VO2.getid()))
			return 1;
		
		return 0;
	}
}
