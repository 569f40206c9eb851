package es.pellelix.icall.billing;

public final class StringMatcher {
	/**
	 * Checks whether the pattern occurs in the text. Text characters are
	 * skipped until the first pattern character matches; from there on every
	 * following character has to match, otherwise the check fails.
	 */
	public static boolean matches(final String text, final String pattern) {
		// A pattern longer than the text fails without scanning.
		if ((text == null) || (pattern == null) || (pattern.length() > text.length())) {
			return false;
		}

		int patternIndex = 0;
		int textIndex = 0;
		do {
			final char textChar = text.charAt(textIndex);
			if (pattern.charAt(patternIndex) == text.charAt(textIndex)) {
				++textIndex;
				++patternIndex;
			} else {
				// Once matching has started, a mismatch ends the search without restarting, so
				// "abc" is not found in "abxabc" but is found in "xabc".
				if (patternIndex > 0) {
					break;
				}
				++textIndex;
			}
		} while ((textIndex < text.length()) && (patternIndex < pattern.length()));

		if (patternIndex == pattern.length()) {
			return true;
		} else {
			return false;
		}
	}
}
