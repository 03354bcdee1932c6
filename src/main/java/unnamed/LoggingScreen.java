/*
 * The screen paints Logger's entries from the bottom up, wrapping each one to the screen width. It
 * stops at the first entry that would start above the top. Back returns to the main menu, and the
 * right command toggles logging.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The log screen: Logger's entries, newest at the bottom, and the switch that turns logging on
 * and off.
 */
public final class LoggingScreen extends UniversalScreen {

    public LoggingScreen() {
        super();
        setLeftCommand(new Button("Back", "/ComBack.png"));
        setRightCommand(new Button("On/Off", "/ComChoose.png"));
    }

    public final void keyPressed(int keyCode) {
        getGameAction(keyCode);
        handleKey(keyCode);
        repaint();
    }

    public final void fireLeftCommand() {
        LocalModel.refreshMainMenu();
    }

    public final void fireRightCommand() {
        Logger.toggleEnabled();
    }

    public final void paint(Graphics g) {
        paintContent(g);
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(0xFFFFFF);
        Vector entries = Logger.getEntries();
        WrappedTextView view = new WrappedTextView(screenWidth - 4, 0);
        view.setFont(font);
        // Painting starts just above the command bar.
        int y = screenHeight - menuMargin - 2;
        for (int i = entries.size() - 1; i >= 0; i--) {
            // wrapText returns the line count, so y moves up by the entry's full height before the
            // entry is painted from there. For example, 3 lines at 12 px each move y up 36 px.
            y -= view.wrapText(((String) entries.elementAt(i)).trim()) * view.getLineHeight();
            // That entry and all older ones are left out.
            if (y < 0) {
                break;
            }
            view.paintLines(g, 2, y);
        }
    }
}
