// Stand-in for the search engine's typo modifier (see README): reads Latin letters as keys of the
// Korean 2-set keyboard and composes the jamo into Hangul syllables, "dkssud" giving "안녕".
package engine;

public class Hangul {

	// jamo of the keys a to z, and of the shifted keys that differ
	private static final String KEYS = "ㅁㅠㅊㅇㄷㄹㅎㅗㅑㅓㅏㅣㅡㅜㅐㅔㅂㄱㄴㅅㅕㅍㅈㅌㅛㅋ";
	private static final String SHIFTED = "EㄸOㅒPㅖQㅃRㄲTㅆWㅉ";
	private static final String INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
	private static final String VOWELS = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ";
	private static final String FINALS = " ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ";
	// two jamo and the one they join into
	private static final String[] JOINED_VOWELS = {"ㅗㅏㅘ", "ㅗㅐㅙ", "ㅗㅣㅚ", "ㅜㅓㅝ", "ㅜㅔㅞ", "ㅜㅣㅟ", "ㅡㅣㅢ"};
	private static final String[] JOINED_FINALS = {"ㄱㅅㄳ", "ㄴㅈㄵ", "ㄴㅎㄶ", "ㄹㄱㄺ", "ㄹㅁㄻ", "ㄹㅂㄼ",
			"ㄹㅅㄽ", "ㄹㅌㄾ", "ㄹㅍㄿ", "ㄹㅎㅀ", "ㅂㅅㅄ"};

	public static String fromKeys(String typed) {
		StringBuilder jamo = new StringBuilder();
		for (char c : typed.toCharArray()) {
			int shifted = SHIFTED.indexOf(c);
			if (shifted >= 0 && shifted % 2 == 0) {
				jamo.append(SHIFTED.charAt(shifted + 1));
			} else if (Character.toLowerCase(c) >= 'a' && Character.toLowerCase(c) <= 'z') {
				jamo.append(KEYS.charAt(Character.toLowerCase(c) - 'a'));
			} else {
				jamo.append(c);
			}
		}
		return compose(jamo.toString());
	}

	static String compose(String s) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			int initial = INITIALS.indexOf(s.charAt(i));
			if (initial < 0 || !isVowel(s, i + 1)) {
				out.append(s.charAt(i++));
				continue;
			}
			char vowel = s.charAt(i + 1);
			i += 2;
			if (isVowel(s, i) && join(JOINED_VOWELS, vowel, s.charAt(i)) != 0) {
				vowel = join(JOINED_VOWELS, vowel, s.charAt(i++));
			}
			// a consonant is a final unless a vowel follows it, which makes it the next initial
			char last = ' ';
			if (i < s.length() && FINALS.indexOf(s.charAt(i)) > 0 && !isVowel(s, i + 1)) {
				last = s.charAt(i++);
				if (i < s.length() && join(JOINED_FINALS, last, s.charAt(i)) != 0 && !isVowel(s, i + 1)) {
					last = join(JOINED_FINALS, last, s.charAt(i++));
				}
			}
			out.append((char)(0xAC00 + (initial * 21 + VOWELS.indexOf(vowel)) * 28 + FINALS.indexOf(last)));
		}
		return out.toString();
	}

	private static boolean isVowel(String s, int i) {
		return i < s.length() && VOWELS.indexOf(s.charAt(i)) >= 0;
	}

	private static char join(String[] table, char first, char second) {
		for (String joined : table) {
			if (joined.charAt(0) == first && joined.charAt(1) == second) {
				return joined.charAt(2);
			}
		}
		return 0;
	}
}
