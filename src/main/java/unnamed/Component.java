/*
 * Abstract base for drawable screen parts, built on ScreenJumper with all three constructor
 * arguments null. It holds layout fields that subclasses read and write directly, plus visibility
 * and focus flags that start false and are switched from outside, for example by ScreenStructure
 * when its current component changes.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Component extends ScreenJumper {
    protected int padding = 16;
    protected int posX = 0;
    protected int posY = 0;
    protected int spacingX = 0;
    protected int borderWidth = 3;
    protected int borderHeight = 4;
    protected int scrollOffset = 0;
    protected int cursorX = 0;
    protected int cursorY = 0;
    protected int width = 0;
    protected int height = 0;
    protected int fontSize = Font.SIZE_MEDIUM;
    protected int lineHeight = 0;

    private boolean visible = false;
    private boolean focused = false;
       
    public Component() {
        super(null, null, null);
    }
    
    public final void setVisible(boolean b) {
        visible = b;
    }
    
    public final boolean isVisible() {
        return visible;
    }
    
    public final void setFocused(boolean b) {
        focused = b;
    }
    
    public final boolean isFocused() {
        return focused;
    }
   
    public abstract int getHeight();
        
    /**
     * Does nothing by default; subclasses override it to draw at the given coordinates.
     */
    public void drawContent(final Graphics g, final int x, final int y) {
    }

}
