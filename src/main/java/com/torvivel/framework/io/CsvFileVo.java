package com.torvivel.framework.io;

import java.util.ArrayList;

/**
 * One row of a CSV file written by FileIO.createCsvFile: its column values, in order.
 */
public class CsvFileVo
{
	public ArrayList<Object> m_columns = new ArrayList<Object>();

	public ArrayList<Object> getColumns()
	{
		return m_columns;
	}
}
