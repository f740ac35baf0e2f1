/*
 * Formats and compares times in the device's default time zone. Some methods turn epoch
 * milliseconds into fixed-pattern strings, and others parse "HH:mm" text or compare it with the
 * current clock time. The formatters in the fields are created once and shared by every caller of
 * the matching method, while most parsing methods build their own. The Date-parsing methods fall
 * back to the current instant on a parse error, while the hour-and-minute comparisons throw on
 * malformed numbers.
 */
package com.fenronex.vendors.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * Approximate spans for relative times: a month is taken as 31 days and a year as 12 of those,
	 * which is 372 days.
	 */
	private final static long minute = 60 * 1000;// 1分钟
	private final static long hour = 60 * minute;// 1小时
	private final static long day = 24 * hour;// 1天
	private final static long month = 31 * day;// 月
	private final static long year = 12 * month;// 年
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	static SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
	static SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm:ss");
	static SimpleDateFormat sdf4 = new SimpleDateFormat("HH:mm");
	static SimpleDateFormat sdf5 = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Picks the largest unit that the elapsed time exceeds and truncates the count. A time 90
	 * minutes ago gives 1 hour, and 45 days ago gives 1 month. Anything under a minute, including
	 * any future time, gives the just-now text.
	 */
	public static String getTimeFormatText(long time) {
		String text = "";
		Date date = new Date(time);
		long diff = (new Date()).getTime() - date.getTime();
		long r = 0;
		if (diff > year) {
			r = (diff / year);
			text = r + "年前";
		} else if (diff > month) {
			r = (diff / month);
			text = r + "个月前";
		} else if (diff > day) {
			r = (diff / day);
			text = r + "天前";
		} else if (diff > hour) {
			r = (diff / hour);
			text = r + "小时前";
		} else if (diff > minute) {
			r = (diff / minute);
			text = r + "分钟前";
		} else {
			text = "刚刚";
		}
		return text;
	}

	
	/**
	 * Returns whole hours since 08:30 today, truncated, or -1 before 08:30. At 10:45 the clock
	 * gives 38700000 ms, minus 30600000 leaves 8100000, which divides down to 2 hours. At exactly
	 * 08:30 the result is 0.
	 */
	public static int getTimediffer() {
		long sthtime=30600000L;// 08:30
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		String[] dd=str.split(":");
		int dh=Integer.parseInt(dd[0]);
		int dm=Integer.parseInt(dd[1]);
		long dhstime=dh*hour+dm*minute;
		return (int)(sthtime<=dhstime? (dhstime-sthtime)/hour:-1);
		
	}
	
	public static String getTimeFormat(long time) {
		Date date = new Date(time);
		return sdf.format(date);
	}

	/**
	 * Formats now as a date and parses it back, which drops the time of day and leaves local
	 * midnight today. If parsing failed, the current instant would be returned instead.
	 */
	public static long getCurrentTime() {
		Date date = new Date();
		try {
			date = sdf.parse(getTimeFormat(System.currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	public static String getTimeFormat1(long time) {
		Date date = new Date(time);
		return sdf1.format(date);
	}

	public static String getTimeFormat4(long time) {
		Date date = new Date(time);
		return sdf4.format(date);
	}

	/**
	 * Parses "HH:mm" with no date, so the result is that time on the epoch day rather than today.
	 * Unparseable text returns the current instant.
	 */
	public static long getStringToDate(String time) {
		SimpleDateFormat s = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		try {
			date = s.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	public static String getStringRecordToDate(long time) {
		SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月");
		Date date = new Date(time);
		return s.format(date);
	}

	public static String getStringRecord(long time) {
		Date date = new Date(time);
		return sdf5.format(date);
	}

	/**
	 * Behaves exactly like getStringToDate.
	 */
	public static long getStringToDate2(String time) {
		SimpleDateFormat s = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		try {
			date = s.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	public static String getStringDate(long time) {
		SimpleDateFormat s = new SimpleDateFormat("HH:mm:ss");
		// SimpleDateFormat accepts a Number here and treats it as epoch milliseconds.
		return s.format(time);
	}

	public static String getTimeFormat2(long time) {
		Date date = new Date(time);
		return sdf2.format(date);
	}

	public static String getTimeFormat3(long time) {
		Date date = new Date(time);
		return sdf3.format(date);
	}

	/**
	 * date and date1 are the start and end times as "HH:mm". The result is the start, a newline,
	 * then a status label. A null, empty or "null" start returns "", but otherwise date1 must also
	 * be valid "HH:mm" text.
	 */
	public static String getStrByTime(String date, String date1) {

		if (date == null || date.equals("") || date.equals("null")) {
			return "";
		}
		String[] split = date.split(":");
		int sth = Integer.parseInt(split[0]);
		int stm = Integer.parseInt(split[1]);

		String[] split1 = date1.split(":");
		int sth1 = Integer.parseInt(split1[0]);
		int stm1 = Integer.parseInt(split1[1]);

		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		String[] dd=str.split(":");
		int dh=Integer.parseInt(dd[0]);
		int dm=Integer.parseInt(dd[1]);
		String s = null;

		// Before the start minute gives the not-started label. Past the end minute gives the ended
		// label, but only when the start hour is earlier than the end hour. Anything else,
		// including the start and end minutes themselves, is in progress. For example, 10:00 to
		// 12:00 checked at 13:05 is ended.
		if ((sth > dh || (dh == sth && stm > dm))) {
			s = "即将开抢";
		} else if ((sth1 < dh || (dh == sth1 && stm1 < dm))
				&& sth < sth1) {
			s = "已结束";

		} else {

			s = "进行中";

		}

		return date + "\n" + s;
	}

	/**
	 * Expects "HH:mm-HH:mm", and null, empty or "null" counts as open. Both ends are inclusive to
	 * the minute: with "09:00-18:30", 18:30 is inside and 18:31 is not.
	 */
	public static boolean IsShopTime(String date) {
		boolean inShopTime=true;
		if(date != null && !date.equals("")&& !date.equals("null"))
		{
			String[] split2 = date.split("-");
			String[] split = split2[0].split(":");
			String[] split1 = split2[1].split(":");
			
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String c_time = formatter.format(curDate);
			
			
			int sth = Integer.parseInt(split[0]);
			int stm = Integer.parseInt(split[1]);
			int eth = Integer.parseInt(split1[0]);
			int etm = Integer.parseInt(split1[1]);

			String[] split_0= c_time.split(":");
			int h = Integer.parseInt(split_0[0]);
			int m = Integer.parseInt(split_0[1]);
			// Checks the hour range first. Then, in the boundary hours only, it rejects minutes
			// before the start or after the end.
			inShopTime=sth<=h&&h<=eth;
			if(inShopTime)
			{
				if((sth == h && stm > m))
				{
					inShopTime =false;
				}
				else if((h == eth && etm < m))
				{
					inShopTime =false;
				}
				
			} 
		}
		
		return inShopTime;
	}
	/**
	 * 获取今天开始时间
	 */
	public static long startOfTodDay() {
		// Takes today's date in the default time zone from Calendar.getInstance and zeroes every
		// time field.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Date date = calendar.getTime();
		return date.getTime();
	}
	 
	/**
	 * 获取今天结束时间
	 */
	public static long endOfTodDay() {
		// Returns the last millisecond of today, so the start and end values together cover the
		// whole day inclusively.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		Date date = calendar.getTime();
		return date.getTime();
	 
	}
}
