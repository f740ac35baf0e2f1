/*
 * Keeps emoji out of an EditText by adding an InputFilter after whatever filters the view already
 * has. The filter walks the inserted text by code point and rebuilds it without the ones isEmoji
 * matches.
 */
package com.fenronex.vendors.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that drops emoji from typed or pasted text (filters set later with setFilters replace this one).
 */
public class ContainsEmojiEditText extends EditText {

	public ContainsEmojiEditText(Context context) {
		super(context);
		init();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new EmojiFilter();
		setFilters(filters);
	}

	static boolean isEmoji(int cp) {
		return cp >= 0x1F000 && cp <= 0x1FAFF // pictographs, emoticons, transport, flags
				|| cp >= 0x2600 && cp <= 0x27BF // misc symbols, dingbats
				|| cp >= 0x2B00 && cp <= 0x2BFF // arrows, stars
				|| cp == 0xFE0F || cp == 0x200D // variation selector, zero-width joiner
				|| cp >= 0xE0000 && cp <= 0xE007F; // tags
	}

	private static class EmojiFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			StringBuilder sb = null;
			// Stepping by charCount treats a surrogate pair as one code point, so both halves are
			// dropped together.
			for (int i = start; i < end; ) {
				int cp = Character.codePointAt(source, i);
				int n = Character.charCount(cp);
				if (isEmoji(cp)) {
					// The builder starts at the first emoji, holding the text before it, and later
					// non-emoji code points are appended. Example: a, an emoji, then b gives ab;
					// text that is all emoji gives an empty string.
					if (sb == null) sb = new StringBuilder(source.subSequence(start, i));
				} else if (sb != null) {
					sb.appendCodePoint(cp);
				}
				i += n;
			}
			return sb; // null keeps the source as typed
		}
	}
}
