/*
 * A Button paints a rounded body made of a border image, the icon, and a mirrored copy of the
 * border image, with the label centred over the icon. Its height is the icon's height, or 24 px
 * without an icon. activate logs the label and then jumps to the target screen, which getAction
 * also returns.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A soft-key button: a label on an icon between the two border parts. Its action is the target
 * screen set through setTarget.
 */
public final class Button extends Component {

    private String label;
    private Image icon;

    public Button(String label, String iconPath) {
        // The icon is loaded through ImageManager, and then the Image constructor finishes the
        // setup.
        this(label, ImageManager.loadImage(iconPath));
    }

    public Button(String label, Image icon) {
        this.label = label;
        this.icon = icon;
    }

    public final Image getIcon() {
        return icon;
    }

    public final Object getAction() {
        return getTargetScreen();
    }

    public final void activate() {
        Logger.logInfo("Button.activate(" + label + ")");
        jump();
    }

    public final int getHeight() {
        if (icon != null) {
            return icon.getHeight();
        }
        return 24;
    }

    /**
     * Draws the button with its bottom-left corner at (x, y).
     */
    public final void drawContent(Graphics g, int x, int y) {
        // The border image is loaded again on each draw.
        Image part = ImageManager.loadImage("/ButLeftPart.png");
        // The body is 40 px wide without an icon and matches the icon's width with one.
        int bodyWidth = 40;
        if (icon != null) {
            bodyWidth = icon.getWidth();
        }
        int h = getHeight();
        g.setColor(0x222222);
        // The width counts the border image twice, once for each end. For example, a 32 px icon
        // and a 10 px part give a total of 52 px.
        g.fillRoundRect(x, y - h, bodyWidth + (part.getWidth() << 1), h, 10, 10);
        g.setColor(0x777777);
        g.drawRoundRect(x, y - h, bodyWidth + (part.getWidth() << 1), h, 10, 10);
        g.drawImage(part, x, y, Graphics.BOTTOM | Graphics.LEFT);
        if (icon != null) {
            g.drawImage(icon, x + part.getWidth(), y, Graphics.BOTTOM | Graphics.LEFT);
        }
        // TRANS_MIRROR flips the left part to form the right end, which is placed just after the
        // body.
        g.drawRegion(part, 0, 0, part.getWidth(), part.getHeight(), Sprite.TRANS_MIRROR,
                x + part.getWidth() + bodyWidth, y, Graphics.BOTTOM | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // The label's bottom is raised by half the spare height, so the text sits centred in the
        // body. For example, h = 24 with a 14 px font puts the label's bottom at y - 5.
        g.drawString(label, x + part.getWidth() + bodyWidth / 2, y - (h - g.getFont().getHeight()) / 2, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
