/*
 * Android calls filter on each edit; returning null keeps the edit as typed, and a returned
 * subsequence replaces the inserted text.
 */
package com.elrarix.swingpro.utility;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

/**
 * Keeps the text's length in bytes, encoded in the given charset, at or below maxBytes. Of an
 * insertion that does not fit, the longest leading part that fits is kept.
 */
public class ByteLengthFilter implements InputFilter {

	private int m_nMaxBytes;
	private String m_strCharset;

	public ByteLengthFilter(int maxBytes, String charset) {
		m_nMaxBytes = maxBytes;
		m_strCharset = charset;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try {
			// The text that stays is dest without the replaced range dstart to dend.
			String strKeep = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
			int nRoom = m_nMaxBytes - strKeep.getBytes(m_strCharset).length;
			String strIn = source.subSequence(start, end).toString();
			if (strIn.getBytes(m_strCharset).length <= nRoom)
				return null;

			// Cut whole code points until the rest fits.
			int nEnd = strIn.length();
			// Example in UTF-8: limit 10, 8 bytes kept, room 2; "가나" is 6 bytes, then "가" is 3,
			// both too long, so the empty text is returned. Stepping by code points keeps
			// surrogate pairs together.
			while (nEnd > 0 && strIn.substring(0, nEnd).getBytes(m_strCharset).length > nRoom)
				nEnd = strIn.offsetByCodePoints(nEnd, -1);
			return source.subSequence(start, start + nEnd);
		} catch (UnsupportedEncodingException e) {
			// With an unknown charset the edit is accepted unchecked.
			return null;
		}
	}
}
