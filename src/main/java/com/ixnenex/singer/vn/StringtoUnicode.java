package com.ixnenex.singer.vn;

import java.text.Normalizer;

/**
 * Turns Vietnamese text into its plain ASCII (Cii) form, as the NameCii and ArtistCii columns
 * hold it: "Hà Nội" becomes "Ha Noi".
 */
public class StringtoUnicode {
	public String ConvertString(String s) {
		// NFD splits each accented letter into its base letter and its marks, which are dropped.
		String plain = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return plain.replace('đ', 'd').replace('Đ', 'D');
	}
}
