package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A block of text broken into lines that fit its width; drawContent shows the lines that fit its
 * height from the scroll position on.
 */
public final class WrappedTextView {

    private int width, height;
    private Font font = Font.getDefaultFont();
    private int alignment = Graphics.TOP | Graphics.LEFT;
    private Vector lines = new Vector();
    private int firstLine = 0;

    public WrappedTextView(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setFont(Font font) {
        this.font = font;
    }

    public final int getLineHeight() {
        return font.getHeight();
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getHeight() {
        return height;
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Breaks the text at spaces into lines no wider than the view.
     * @return the line count
     */
    public final int wrapText(String text) {
        lines.removeAllElements();
        firstLine = 0;
        String line = "";
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end == -1) {
                end = text.length();
            }
            String word = text.substring(start, end);
            start = end + 1;
            if (word.length() == 0) {
                continue;
            }
            if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = line.length() > 0 ? line + " " + word : word;
            }
        }
        if (line.length() > 0) {
            lines.addElement(line);
        }
        return lines.size();
    }

    public final void scrollUp() {
        if (firstLine > 0) {
            firstLine--;
        }
    }

    public final void scrollDown() {
        if (firstLine < lines.size() - height / getLineHeight()) {
            firstLine++;
        }
    }

    /**
     * Paints every line from the first one.
     */
    public final void paintLines(Graphics g, int x, int y) {
        paintFrom(g, x, y, 0, lines.size());
    }

    /**
     * Paints the lines that fit the height, from the scroll position on.
     */
    public final void drawContent(Graphics g, int x, int y) {
        paintFrom(g, x, y, firstLine, height / getLineHeight());
    }

    private void paintFrom(Graphics g, int x, int y, int first, int count) {
        g.setFont(font);
        if ((alignment & Graphics.HCENTER) != 0) {
            x += width / 2;
        }
        for (int i = first; i < lines.size() && i < first + count; i++) {
            g.drawString((String) lines.elementAt(i), x, y, alignment);
            y += getLineHeight();
        }
    }
}
