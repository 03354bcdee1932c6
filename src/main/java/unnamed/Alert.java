/*
 * Alert is a rounded box with wrapped text, an optional image and up to two buttons, each paired
 * with a command string that the caller reads back. layout must run before drawYourself, because
 * layout builds the text view that drawYourself paints. The focus index chooses which button gets
 * the red frame. Each paint sets the drawn flag, and isFinished reports that flag.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A box with a text and up to two buttons over the current screen. Confirming reports the command
 * of the left button (focus 0) or of the right one (focus 2).
 */
public final class Alert extends Component {

    private String text;
    private Image image;
    private int alertType;
    private Button leftButton, rightButton;
    private String leftCommand, rightCommand;
    /**
     * 0 frames the left button and 2 frames the right one; any other value frames neither.
     */
    private int focusIndex = 0;
    private boolean drawn = false;
    private WrappedTextView textView;

    public Alert(String text, Image image, int type) {
        this.text = text;
        this.image = image;
        this.alertType = type;
    }

    public final void layout(int width, int height) {
        this.width = width;
        this.height = height;
        // The text is 10 px narrower than the box, which leaves the 5 px margin on each side that
        // drawYourself uses with x + 5.
        textView = new WrappedTextView(width - 10, height);
        textView.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        textView.setAlignment(Graphics.TOP | Graphics.HCENTER);
        // The font and alignment are set first because wrapText measures each line with the font
        // in place at the time it runs.
        textView.wrapText(text);
    }

    public final void setLeftButton(Button button) {
        leftButton = button;
    }

    public final void setRightButton(Button button) {
        rightButton = button;
    }

    public final void setLeftCommand(String command) {
        leftCommand = command;
    }

    public final String getLeftCommand() {
        return leftCommand;
    }

    public final void setRightCommand(String command) {
        rightCommand = command;
    }

    public final String getRightCommand() {
        return rightCommand;
    }

    public final void setAlertType(int type) {
        alertType = type;
    }

    public final void setFocusIndex(int index) {
        focusIndex = index;
    }

    public final int getFocusIndex() {
        return focusIndex;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setDrawn(boolean drawn) {
        this.drawn = drawn;
    }

    /**
     * True once the alert has been drawn over the screen.
     */
    public final boolean isFinished() {
        return drawn;
    }

    public final void drawYourself(Graphics g, int x, int y) {
        g.setColor(0x222222);
        g.fillRoundRect(x, y, width, height, 10, 10);
        g.setColor(0xB4B4B4);
        g.drawRoundRect(x, y, width, height, 10, 10);
        g.setColor(0xFFFFFF);
        if (image != null) {
            g.drawImage(image, x + 5, y + 5, Graphics.TOP | Graphics.LEFT);
        }
        textView.paintLines(g, x + 5, y + 5);
        if (leftButton != null) {
            // Each button's bottom edge sits 3 px above the box's bottom, since drawContent takes
            // the bottom-left corner.
            markFocus(g, focusIndex == 0, x + 5, y + height - 3);
            leftButton.drawContent(g, x + 5, y + height - 3);
        }
        if (rightButton != null) {
            // The right button's left edge is 5 px from the box's right side, less 52 px for the
            // button. For example, x = 10 and width 200 give rightX = 153.
            int rightX = x + width - 5 - 52;
            markFocus(g, focusIndex == 2, rightX, y + height - 3);
            rightButton.drawContent(g, rightX, y + height - 3);
        }
        // The flag is set after every paint, and it stays true until setDrawn clears it.
        drawn = true;
    }

    private void markFocus(Graphics g, boolean focused, int x, int bottom) {
        if (focused) {
            g.setColor(0xFF0000);
            // The frame runs from 2 px left of the button to 54 px right of it, and from 27 px
            // above the bottom to 1 px below it.
            g.drawRect(x - 2, bottom - 27, 56, 28);
        }
    }
}
