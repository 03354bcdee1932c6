package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A context menu built from a list of ScreenJumper items.
 */
public final class Menu extends Component {

    /**
     * Vector of menu items
     */
    private Vector items;
    
    /**
     * Vector of their raw labels
     */
    private Vector labels;

    /**
     * A font for measuring the menu labels
     */
    private Font font = Font.getFont(
                    Font.FACE_PROPORTIONAL,
                    Font.STYLE_BOLD,
                    Font.SIZE_LARGE
                    );

    /**
     * Index of the selected item
     */
    private int selectedIndex;
    
    /**
     * Creates the menu using the given items and collects their labels.
     */
    public Menu(int width, int height, Vector items) {
        // The width and height arguments are ignored. Both stay 0 until computeSize runs, and
        // drawContent before that fails when creating a -6 by -6 image.
        super.width = 0;
        super.height = 0;
        this.items = items;
        labels = new Vector();
        for (int i=0; i<items.size(); ++i) {
            // Labels are captured once. Items added to the vector later have no label to draw.
            labels.addElement(UniversalModel.getLabelAt(items, i));
        }
        selectedIndex = 0;
    }

    /**
     * Gets the number of items in the menu
     * @return
     */
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Activates the selected item, i.e. performs the Jumper jump
     */
    public final void activateSelected() {
        ((ScreenJumper)items.elementAt(selectedIndex)).jump();
    }

    /**
     * Sets the selected item and activates it
     */
    public final void setSelectedIndex(int itemIndex) {
        selectedIndex = itemIndex;
        // Setting the index also triggers the jump immediately.
        activateSelected();
    }

    /**
     * Return the computed menu width
     * @return in pixels
     */
    public final int getMenuWidth() {
        return width;
    }

    /**
     * Return the computed menu height
     * @return in pixels
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Computes the menu size from the item labels.
     */
    public final void computeSize() {
        width = 0;
        int labelWidth = 0;
        for (int i=0; i<items.size(); ++i) {
            // Uses the large bold font of the highlighted row, so the widest label fits.
            if ((labelWidth=font.stringWidth(((i+1)+" - " + UniversalModel.getLabelAt(items, i)))) > width) {
                width = labelWidth;
            }
        }
        // We add some pixels for margin
        width += 44;
        // Three items with a widest text of 120 give width 164 and height 3*25+20 = 95.
        height = items.size()*25+20;
    }

    /**
     * Cyclicly increases the selected index
     */
    public final void selectNext() {
        selectedIndex++;
        if (selectedIndex>=items.size()) {
            // Wraps from the last item back to the first.
            selectedIndex = 0;
        }
    }
    
    /**
     * Cyclicly decreases the selected index
     */
    public final void selectPrevious() {
        selectedIndex--;
        if (selectedIndex<0) {
            // With an empty menu this sets -1, and activateSelected would then throw.
            selectedIndex = items.size()-1;
        }
    }

    /**
     * Paints the menu at the given position.
     */
    public final void drawContent(Graphics g, int px, int py) {
        Logger.logInfo("MEnu.drawYourself()");
        g.setColor(0x222222);
        g.fillRoundRect(px, py, width, height, 10, 10);
        g.setColor(0xB4B4B4);
        g.drawRoundRect(px, py, width, height, 10, 10);
        // We create an off-screen image and draw on it
        g.setColor(0xFFFFFF);
        // The image is inset 3 pixels on each side, which is why it is drawn at px+3 and py+3.
        // As wide as the screen at least, since drawMenuItems draws the active line that wide and
        // MicroEmulator's drawRGB does not clip it on an image; only the menu's part is shown.
        Image image = Image.createImage(Math.max(width-6, LocalModel.getScreenWidth()), height-6);
        Graphics im = image.getGraphics();
        im.setColor(0x222222);
        im.fillRect(0, 0, image.getWidth(), image.getHeight());
        if (labels != null) {
            // Start is 0, so every item is listed from the top.
            StereoRenderer.drawMenuItems(im, labels,
                    0,
                    items.size(),
                    selectedIndex);
        }
        g.drawRegion(image,0,0,width-6,height-6,Sprite.TRANS_NONE,px+3,py+3,Graphics.TOP|Graphics.LEFT);
    }
}
