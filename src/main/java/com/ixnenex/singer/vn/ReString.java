package com.ixnenex.singer.vn;

/**
 * Tidies names and search keys.
 */
public class ReString {
	// Strips the ends and turns each run of spaces inside into one space.
	public String trim(String s) {
		return s.trim().replaceAll("\\s+", " ");
	}

	// Strips the ends only, keeping a file's own name as it is.
	public String trimC(String s) {
		return s.trim();
	}

	// Makes a converted keyword match the Cii columns: lower case, no punctuation, single spaces.
	public String CvString(String s) {
		return trim(s.toLowerCase().replaceAll("\\p{Punct}", ""));
	}
}
