/*
 * Builds a request signature: the parameters are sorted by key and joined, wrapped on both sides
 * with the secret key, hashed by Md5.digest and upper-cased. getAppKey relies on getSoftData for
 * the parameter text.
 */
package com.fenronex.vendors.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SecretHepler {
	/**
	 * 加密key
	 */
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";

	/**
	 * 生成requestbody中的key
	 * 
	 * @param map
	 */
	public static String getAppKey(Map<String, String> map) {
		String str_key = "";

		try {
			// A null map signs the key doubled. An empty map, or any map whose joined text comes
			// back as "" (getSoftData returns "" on its own failure), yields "" with no hash, and
			// an exception here also leaves "".
			if (map == null) {
				str_key = SECRET_KEY + SECRET_KEY;
				
				str_key = Md5.digest(str_key).toUpperCase();
			} else {
			
				if(!getSoftData(map).equals(""))
				{
					str_key = SECRET_KEY + getSoftData(map)+SECRET_KEY;
					
					str_key = Md5.digest(str_key).toUpperCase();
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return str_key;
	}

	/**
	 * 获取参数排序后的值
	 * 
	 * @param map
	 */
	public static String getSoftData(Map<String, String> map) {
		String str_sort = "";
		try {
			List<Map.Entry<String, String>> listMap = new ArrayList<Map.Entry<String, String>>(
					map.entrySet());

			// Sorts with String.compareTo, so the order is by character code and case-sensitive. A
			// null key throws inside the try, is caught, and the result is "".
			Collections.sort(listMap,
					new Comparator<Map.Entry<String, String>>() {

						@Override
						public int compare(Map.Entry<String, String> o1,
								Map.Entry<String, String> o2) {
							return (o1.getKey()).compareTo(o2.getKey());
						}
					});

			for (Map.Entry<String, String> mapping : listMap) {
				// Keys and values are joined with no separator, so {b=2, a=1} gives "a1b2". A null
				// value appends the text "null".
				str_sort+=mapping.getKey() +mapping.getValue();
			}

			System.out.println("加密前排序后的数据：：" + str_sort);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str_sort;
	}

}
