/*
 * Static helpers for digit extraction, null or empty checks, padding, truncation, Turkish-to-ASCII
 * letter folding and phone number cleanup. encodeEnglish replaces each character found in trChars
 * with the one at the same index in enChars, and can strip spaces and apostrophes through
 * removeChar. clearGsm keeps at most the last ten digits of a number and adds the 0090 prefix.
 */
package com.welvatec.mobile.hotel.negotiator.general;

/**
 * Provides string manipulation funcitons
 * 
 */
public class StringUtils {

	/**
	 * Both arrays must keep the same length and matching order, because encodeEnglish pairs them
	 * by index.
	 */
	private final static char[] trChars = "ğüşıöçĞÜŞÖÇİ".toCharArray();
	private final static char[] enChars = "gusiocGUSOCI".toCharArray();

	/**
	 * Example: "a1b2c3" gives 123; input with no digits, or more digits than fit in an int, makes
	 * parseInt fail, and defvalue is returned; a null text throws NullPointerException.
	 */
	public static int extractDigitis(String text, int defvalue) {
		StringBuilder buf = new StringBuilder();
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
			if (Character.isDigit(chars[i]))
				buf.append(chars[i]);
		try {
			defvalue = Integer.parseInt(buf.toString());
		} catch (Exception ex) {
		}
		return defvalue;
	}

	/**
	 * Unlike the int overload, this returns null for null input and an empty string when there are
	 * no digits.
	 */
	public static String extractDigitis(String text) {
		if (text != null) {
			StringBuilder buf = new StringBuilder();
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++)
				if (Character.isDigit(chars[i]))
					buf.append(chars[i]);
			return buf.toString();
		}
		return null;
	}

	/**
	 * Checks is a string is null or empty
	 */
	public static boolean isNullOrEmpty(String s) {
		if (s == null || s.length() == 0)
			return true;
		return false;
	}

	/**
	 * Checks a string array is null or not
	 */
	public static boolean isNullOrEmpty(String[] s) {
		if (s == null)
			return true;
		else if (s.length == 0)
			return true;

		// An array that holds any null element also counts as empty; empty strings inside it do
		// not.
		for (int i = 0; i < s.length; i++) {
			if (s[i] == null)
				return true;
		}

		return false;
	}

	/***
	 * Right align given string
	 */
	public static String rightAlign(int width, String value, char paddingChar) {
		StringBuilder sb = new StringBuilder(width);
		int valueLength = value.length();
		// When value is already at least width long the loop does not run, so the value is
		// returned whole, not cut; example: width 5, "42" and '0' give "00042".
		for (int i = 0; i < width - valueLength; i++)
			sb.append(paddingChar);
		sb.append(value);
		return sb.toString();
	}

	/***
	 * Left align given string
	 */
	public static String leftAlign(int width, String value, char paddingChar) {
		StringBuilder sb = new StringBuilder(width);
		int valueLength = value.length();
		sb.append(value);
		// Example: width 5, "ab" and '.' give "ab...".
		for (int i = 0; i < width - valueLength; i++)
			sb.append(paddingChar);
		return sb.toString();
	}

	public static String encodeEnglish(String name, boolean removeSpace) {
		if (name != null) {
			boolean hasConversion = false;
			char[] chars = name.toCharArray();
			for (int i = 0; i < chars.length; i++)
				for (int j = 0; j < trChars.length; j++)
					if (trChars[j] == chars[i]) {
						chars[i] = enChars[j];
						hasConversion = true;
					}
			// The original instance is returned when nothing was converted and spaces are kept.
			if (!hasConversion && !removeSpace)
				return name;
			if (removeSpace) {
				// name still holds the unconverted text here, which gives the same answer because
				// neither space nor apostrophe appears in trChars.
				if (name.indexOf(' ') != -1)
					chars = removeChar(chars, ' ');
				if (name.indexOf('\'') != -1)
					chars = removeChar(chars, '\'');
			}
			name = new String(chars);
		}
		return name;
	}

	/**
	 * Remove given character if exists in string
	 */
	private static char[] removeChar(char[] chars, char ch) {
		// Matches are counted first so the new array can be sized exactly; with no matches the
		// input array itself is returned.
		int spaces = 0;
		for (int i = 0; i < chars.length; i++)
			if (chars[i] == ch)
				spaces++;
		if (spaces != 0) {
			char[] nchars = new char[chars.length - spaces];
			int count = 0;
			for (int i = 0; i < chars.length; i++)
				if (chars[i] != ch) {
					nchars[count] = chars[i];
					count++;
				}
			chars = nchars;
		}

		return chars;
	}

	public static String limitLength(String input, int maxLength) {

		String result = input;
		// Null and empty input are returned unchanged; a negative maxLength makes substring throw
		// for any non-empty input.
		if (isNullOrEmpty(input) == false && input.length() > maxLength) {
			result = input.substring(0, maxLength);
		}

		return result;
	}

	/**
	 * Remove extra characters in GSM except digits.
	 */
	public static String clearGsm(String gsm) {

		if (isNullOrEmpty(gsm) == false) {
			gsm = gsm.replaceAll("[^\\d]", "");

			// Example: "+1 (234) 567 89 01" leaves 12345678901, which is cut to its last ten
			// digits 2345678901 and returned as 00902345678901; shorter digit runs are kept whole,
			// and input with no digits becomes just 0090.
			if (gsm.length() > 10) {
				gsm = gsm.substring(gsm.length() - 10);
			}
			gsm = "0090" + gsm;
		}

		return gsm;
	}
}
