/*
 * Provides string helpers: a blank check, Chinese numerals for small numbers, and lenient parsing
 * that returns 0 or "" instead of throwing.
 */
package com.fenronex.vendors.utils;

/**
 * 字符工具类
 */

public class StringUtils {
	public static boolean isEmpty(CharSequence input) {
		boolean bool = true;
	 // The literal "null" counts as empty only when input is a String, because String.equals
	 // rejects other CharSequence types. Otherwise only space, tab, CR and LF count as blank.
	 if(input ==null || "".equals(input)|| "null".equals(input)){
		 return bool;
	 }else
	 {
	 
	 		for (int i = 0; i < input.length(); i++) {
	 			char c = input.charAt(i);
	 			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
	 				return false;
	 			}
	 		}
  }
		return bool;
	}
	
	
 /**
  * Writes tens, then units. 25 gives 二 + 十 + 五, 15 gives 十五 with no leading one, 10 gives 十, and
  * 20 gives 二十 because a zero unit adds nothing.
  */
 public static String transNumber(int num) {
     StringBuilder sb = new StringBuilder();
    
     if (num > 10) {
         if (num / 10 == 1) {
             sb.append("十");
         } else {
             sb.append(trans(num / 10)).append("十");
         }
     }
     
     if (num % 10 == 0 && num <= 10) {
         sb.append("十");
     }
     if (num % 10 != 0) {
         sb.append(trans(num % 10));
     }
     
    
     
     return sb.toString();
 }

    public static String trans(int num) {
        // Maps 1 through 9 to a single numeral; any other value returns null.
        String result = null;
        switch (num) {
        case 1:
            result = "一";
            break;
        case 2:
            result = "二";
            break;
        case 3:
            result = "三";
            break;
        case 4:
            result = "四";
            break;
        case 5:
            result = "五";
            break;
        case 6:
            result = "六";
            break;
        case 7:
            result = "七";
            break;
        case 8:
            result = "八";
            break;
        case 9:
            result = "九";
            break;
        default:
            break;
        }
        return result;
    }
    public static int toInt(String input)
    {
    	int d=0;
    	try {
    		d= Integer.valueOf(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return d;
    }
    
    public static float toFloat(String input)
    {
    	float d=0;
    	try {
    		d= Float.valueOf(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return d;
    }
    
    
    public static double toDouble(String input)
    {
    	double d=0;
    	try {
    		d= Double.valueOf(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return d;
    }


    public static long toLong(String input)
    {
    	long d=0;
    	try {
    		d= Long.valueOf(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return d;
    }
    
    public static String toString(Object obj )
    {
    	// A null obj makes toString throw inside the try, so the result is "".
    	String s="";
    	try {
    		s=obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return s;
    }
}
