package unnamed;

import core.AppController;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A full-screen text viewer with a single WrappedTextView inside.
 */
public class TextViewerScreen2 extends UniversalScreen implements Refreshable {

    /**
     * A wrapped scroll view, i.e. a kind of text viewer
     */
    private WrappedTextView scroller;

    /**
     * The flag is static, so all instances share it. It is false from showScreen until a key
     * release, so a -6 still held when the screen opens is ignored while the app is busy.
     */
    private static boolean keyArmed = true;
    
    /**
     * The plain constructor
     */
    public TextViewerScreen2() {
        Logger.logInfo("TextViewerScreen.constructor()");
        setLeftCommand(new Button("Back", "/ComBack.png"));
        setRightCommand(new Button("Menu", "/ComMenu.png"));
    }

    /**
     * Activates this screen.
     */
    public void showScreen() {
        // Cleared before the screen becomes current, so a press carried over from the previous
        // screen is not handled.
        keyArmed = false;
        AppController.setCurrent(this);
    }


    /**
     * Sets the text visualized by this screen
     */
    public final void setText(String doc) {
        // A new view is built on every call. scroller is null until setText runs, and paint or
        // keyPressed before that throw.
        scroller = new WrappedTextView(
                screenWidth-20,
                245);
        scroller.setFont(
                Font.getFont(
                    Font.FACE_PROPORTIONAL,
                    Font.STYLE_BOLD,
                    Font.SIZE_MEDIUM));
        scroller.setAlignment(Graphics.TOP | Graphics.HCENTER);
        scroller.wrapText(doc);
    }

    /**
     * Handles all key events
     * @param key  key pressed
     */
    public void keyPressed(int key) {
        Logger.logInfo("TextViewerScreen.keyPressed("+key+");");
        // Key -6 is passed on only when not busy or after it was released
        if (key!=-6 || !AppController.busy ||
                (key==-6 && keyArmed)) {
            handleKey(key);
        }
        // handleKey runs first and may change menuShown, so scrolling uses the state after the key
        // is handled.
        if (!menuShown) {
            if (key==-1) {
                scroller.scrollUp();
            }
            if (key==-2) {
                scroller.scrollDown();
            }
            if (key==-3) {
                // Keys -3 and -4 scroll ten steps at a time.
                for (int i=0; i<10; ++i) {
                    scroller.scrollUp();
                }
            }
            if (key==-4) {
                for (int i=0; i<10; ++i) {
                    scroller.scrollDown();
                }
            }
        }
        repaint();
    }

    /**
     * Handles all key release events
     * @param key  key released
     */
    public void keyReleased(int key) {
        Logger.logInfo("TextViewerScreen.keyReleased("+key+");");
        keyArmed = true;
    }

    /**
     * Paints the screen
     */
    public void paint(Graphics g) {
        paintContent(g);
        g.setColor(0x222222);
        g.fillRoundRect(3, 3, screenWidth-6, 275, 10, 10);
        g.setColor(0x777777);
        g.drawRoundRect(3, 3, screenWidth-6, 275, 10, 10);
        g.setColor(0xFFFFFF);
        scroller.drawContent(g, 10, 7);
        // The menu is painted last so it stays on top of the text.
        paintMenu(g);
    }
}
