/*
 * Converts and formats dates and measures the time between them, each method standing alone with
 * no shared state. Failures are logged through CustomLogHandler and rethrown as CustomException,
 * except in the two day-offset methods and getYear, which catch nothing. The remaining-time
 * methods divide a millisecond difference by a fixed unit, truncating toward zero and clamping any
 * result at or below zero to zero.
 */
package com.torvivel.framework.util;

import android.content.Context;

import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtility
{

	public static final String TAG = "DateUtility";

	/**
	 * This method converts a date string from the input format to the output format.
	 *
	 **/
	public static String formatDate(final Context p_context,
			final String p_date, final String p_InputFormat,
			final String p_outputFormat) throws CustomException
	{
		try
		{
			SimpleDateFormat formats = new SimpleDateFormat(p_outputFormat);
			SimpleDateFormat inputFormat = new SimpleDateFormat(p_InputFormat);
			// The input pattern parses p_date into a Date, which the output pattern then renders;
			// a fresh formatter is built on every call.
			return formats.format(inputFormat.parse(p_date));

		}
		catch (ParseException ex)
		{
			// A string that does not match p_InputFormat lands here; a null argument or an invalid
			// pattern falls to the general catch below.
			CustomLogHandler.printErrorlog(ex);
			throw new CustomException(TAG
					+ " Date format mismatch in formatDate() of DateUtility"
					+ ex.getMessage(), 0, ex);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in formatDate() of DateUtility" + e.getMessage(), 0, e);
		}
	}

	/**
	 * This method returns the date, after "p_noOfDays" number from system's current date.
	 *
	 **/
	public static Date getDateAfterDays(final int p_noOfDays)
	{
		long DAY_IN_MILLIS = 1000 * 60 * 60 * 24;
		Date date1 = new Date();
		// DAY_IN_MILLIS is long, so the product is computed in long; for example, 2 days adds
		// 172,800,000 ms, and a negative count moves backward.
		date1.setTime(System.currentTimeMillis() + p_noOfDays * DAY_IN_MILLIS);
		return date1;
	}

	/**
	 * This method returns the date, before " p_noOfDays" number from system's current date.
	 *
	 **/
	public static Date getDateBeforeDays(final int p_noOfDays)
	{
		long DAY_IN_MILLIS = 1000 * 60 * 60 * 24;
		Date prevDate = new Date();
		prevDate
				.setTime(System.currentTimeMillis() - p_noOfDays * DAY_IN_MILLIS);
		return prevDate;
	}

	/**
	 * This method calculates the difference between two dates.
	 *
	 **/
	public static String getDateDifference(Date p_toDate, Date p_fromDate)
			throws CustomException
	{
		String difference = "";
		try
		{
			// All units are truncated; for example, 90,061,000 ms gives 90061 s, 1501 minutes and
			// 25 hours, so mins = 1, hrs = 1, days = 1 and the text "1 day 1 hr 1 min ".
			long diff = p_toDate.getTime() - p_fromDate.getTime();
			long second = diff / 1000;
			long minutes = second / 60;
			long hours = minutes / 60;
			int mins = (int) (minutes % 60);
			int hrs = (int) (hours % 24);
			int days = (int) (hours / 24);

			StringBuffer sb = new StringBuffer();
			// A zero or negative difference shows as 0 for that unit, so a to-date before the
			// from-date yields "0 day 0 hr 0 min ".
			if (days > 0)
			{
				sb.append(days);
			}
			else
			{
				sb.append(0);
			}

			// The plural label is used only above 1, so 0 and 1 both take the singular form, and
			// each label ends with a space.
			if (days > 1)
			{
				sb.append(" days ");
			}
			else
			{
				sb.append(" day ");
			}

			if (hrs > 0)
			{
				sb.append(hrs);
			}
			else
			{
				sb.append(0);
			}

			if (hrs > 1)
			{
				sb.append(" hrs ");
			}
			else
			{
				sb.append(" hr ");
			}

			if (mins > 0)
			{
				sb.append(mins);
			}
			else
			{
				sb.append(0);
			}

			if (mins > 1)
			{
				sb.append(" mins ");
			}
			else
			{
				sb.append(" min ");
			}

			difference = sb.toString();
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG
					+ " Error in getDateDifference(Date p_toDate, Date p_fromDate)"
					+ " of DateUtility", e);
		}
		return difference;
	}

	/**
	 * This method returns the number of days, between two dates.
	 *
	 **/
	public static int getRemainingDays(final Date p_toDate,
			final Date p_fromDate) throws CustomException
	{
		int days = 0;
		try
		{
			long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
			long now = p_toDate.getTime() - p_fromDate.getTime();
			// Truncating division counts only whole days; for example, 36 hours gives 1.
			days = (int) (now / MILLIS_PER_DAY);
			if (days <= 0)
			{
				days = 0;
			}
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
					TAG
							+ " Error in getRemainingDays(Date p_toDate,Date p_fromDate)"
							+ " of DateUtility", e);
		}
		return days;
	}

	/**
	 * This method returns the number of hours, between two dates.
	 *
	 **/
	public static int getRemainingHours(final Date p_toDate,
			final Date p_fromDate) throws CustomException
	{
		int hours = 0;
		try
		{
			long MILLIS_PER_HOURS = 1000 * 60 * 60;
			long now = p_toDate.getTime() - p_fromDate.getTime();
			hours = (int) (now / MILLIS_PER_HOURS);
			if (hours <= 0)
			{
				hours = 0;
			}
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
					TAG
							+ " Error in etRemainingHours(Date p_toDate, Date p_fromDate)"
							+ " of DateUtility", e);
		}
		return hours;
	}

	/**
	 * This method returns the number of minutes, between two dates.
	 *
	 **/
	public static int getRemainingMinutes(final Date p_toDate,
			final Date p_fromDate) throws CustomException
	{
		int minutes = 0;
		try
		{
			long MILLIS_PER_MIN = 1000 * 60;
			long now = p_toDate.getTime() - p_fromDate.getTime();
			minutes = (int) (now / MILLIS_PER_MIN);
			if (minutes <= 0)
			{
				minutes = 0;
			}
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
					TAG
							+ " Error in getRemainingMinutes(Date p_toDate, Date p_fromDate)"
							+ " of DateUtility", e);
		}
		return minutes;
	}

	/**
	 * This method returns the number of seconds, between two dates.
	 *
	 **/
	public static int getRemainingSeconds(final Date p_toDate,
			final Date p_fromDate) throws CustomException
	{
		int seconds = 0;
		try
		{
			long MILLIS_PER_SEC = 1000;
			long now = p_toDate.getTime() - p_fromDate.getTime();
			seconds = (int) (now / MILLIS_PER_SEC);
			if (seconds <= 0)
			{
				seconds = 0;
			}
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
					TAG
							+ " Error in getRemainingSeconds(Date p_toDate, Date p_fromDate)"
							+ " of DateUtility", e);
		}
		return seconds;
	}

	/**
	 * This method returns the number of years, between two dates.
	 *
	 **/
	public static int getYear(final Calendar fromDate, final Calendar toDate)
	{
		// Full years elapsed: the year difference minus one, plus one back once toDate's month and
		// day have reached fromDate's. For example, month 5 day 10 to month 5 day 9 ten years
		// later gives 9, and day 10 gives 10.
		return ((toDate.get(Calendar.YEAR) - fromDate.get(Calendar.YEAR)) - 1)
				+ ((toDate.get(Calendar.MONTH) > fromDate.get(Calendar.MONTH))
						|| (((toDate.get(Calendar.MONTH) == fromDate
								.get(Calendar.MONTH)) && (toDate
								.get(Calendar.DATE) >= fromDate
								.get(Calendar.DATE)))) ? 1 : 0);
	}

	/**
	 * This method is used to format a date in the required format
	 *
	 **/
	public static String formatDate(final Date p_date,
			final String p_requiredFormat) throws CustomException
	{
		try
		{
			SimpleDateFormat requiredFormat = new SimpleDateFormat(
					p_requiredFormat);
			return requiredFormat.format(p_date);
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
					TAG
							+ " Error in formatDate(Date p_date, String p_requiredFormat) of DateUtility"
							+ e.getMessage(), 0, e);
		}
	}

	/**
	 * This method is used to format a time in milliseconds in the required format
	 *
	 **/
	public static String formatDate(final long p_date,
			final String p_requiredFormat) throws CustomException
	{
		try
		{
			SimpleDateFormat requiredFormat = new SimpleDateFormat(
					p_requiredFormat);
			// DateFormat.format(Object) treats a Number as milliseconds since the epoch, so the
			// boxed long is formatted as that instant.
			return requiredFormat.format(Long.valueOf(p_date));
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
					TAG
							+ " Error in formatDate(long p_date, String p_requiredFormat) of DateUtility"
							+ e.getMessage(), 0, e);
		}
	}
}
