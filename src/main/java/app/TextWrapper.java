package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Breaks a text into lines at each '\n' and between words, so that no line is wider than the
 * given width in the given font. A single word wider than that stands on a line of its own.
 */
public final class TextWrapper {

	private Vector lines = new Vector();

	public final void wrap(String text, int width, Font font) {
		lines.removeAllElements();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = "";
			int wordStart = start;
			while (wordStart < end) {
				int wordEnd = text.indexOf(' ', wordStart);
				if (wordEnd < 0 || wordEnd > end) {
					wordEnd = end;
				}
				String word = text.substring(wordStart, wordEnd);
				wordStart = wordEnd + 1;
				if (word.length() == 0) {
					continue;
				}
				if (line.length() == 0) {
					line = word;
				} else if (font.stringWidth(line + " " + word) <= width) {
					line = line + " " + word;
				} else {
					lines.addElement(line);
					line = word;
				}
			}
			lines.addElement(line);
			start = end + 1;
		}
	}

	public final Vector getLines() {
		return lines;
	}
}
