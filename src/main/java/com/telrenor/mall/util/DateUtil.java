/*
 * Formats a Date, or a decimal epoch-millisecond string, with a caller-given SimpleDateFormat
 * pattern; a null Date gives an empty string.
 */
package com.telrenor.mall.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String formatTimestamp(String millis,String ptrn){
		// Text that is not a decimal long makes parseLong throw NumberFormatException.
		Date date=new Date(Long.parseLong(millis));
		return formatDate(date, ptrn);
	}
	
	public static String formatDate(Date date,String ptrn){
		return date==null?"":new SimpleDateFormat(ptrn).format(date);
	}
}
