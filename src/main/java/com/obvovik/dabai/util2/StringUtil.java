/*
 * String helpers that treat null, "" and the literal text "null" alike as empty.
 */
package com.obvovik.dabai.util2;

import java.text.DecimalFormat;
import java.util.Set;

public class StringUtil {

	public static boolean isEmpty(CharSequence str) {
		// The "null" check only matches String arguments, since other CharSequence types never
		// equal a String.
		return str == null || str.length() == 0 || str.equals("") || str.equals("null");
	}

	public static String nullToEmpty(CharSequence str) {
		String result;
		if (isEmpty(str)) {
			result = "";
		} else {
			// Non-empty input is cast to String, so callers must pass a String.
			result = (String) str;
		}
		return result;
	}
	
	public static String formatDecimal(String decimal) {
		String result;
		if (isEmpty(decimal)) {
			 result = "";
		} else {
			DecimalFormat decimalFormat = new DecimalFormat("##0.00");
			// Negative numbers become "0.00"; others get two decimals, e.g. "5" gives "5.00";
			// non-numeric text throws NumberFormatException.
			if (Float.parseFloat(decimal) < 0) {
				result = "0.00";
			} else {
				result = decimalFormat.format(Float.parseFloat(decimal));
			}
		}
		return result;
	}
	
	public static String join(Set set, String separator) {
	    if (set == null || set.isEmpty()) {
	      return "";
	    }
	    StringBuffer buffer = new StringBuffer();

	    Object[] objs = set.toArray();
	    for (int i = 0; i < objs.length; i++) {
	      // The separator follows every element, the last included, e.g. {a, b} with "," gives
	      // "a,b,"; order is the set's iteration order.
	      buffer.append(objs[i] == null ? "null" : objs[i].toString())
	          .append(separator);
	    }
	    return buffer.toString();
	  }
}
