/*
 * The main menu takes its items, names and current index from the shared model. Keys move or
 * activate through the model, the left command asks to quit through an alert with the commands
 * "quit" and "mainScreen", and the right command opens the About screen. Painting draws the cells
 * and then any alert over them.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The main menu: the model's items in a grid of two columns and three rows.
 */
public final class MenuScreen extends UniversalScreen implements Refreshable {

    public MenuScreen() {
        super();
        Logger.logInfo("MenuScreen.constructor()");
        setLeftCommand(new Button("Exit", "/ComExit.png"));
        setRightCommand(new Button("About", "/ComAbout.png"));
    }

    public final void keyPressed(int keyCode) {
        Logger.logInfo("MenuScreen.keyPressed(" + keyCode + ");");
        // An open alert takes the key; the menu moves only when none was shown.
        boolean alertWasShown = alertShown;
        getGameAction(keyCode);
        handleKey(keyCode);
        if (!alertWasShown) {
            // Key codes -1 to -5 map to the model's up, down, previous, next and activate calls.
            if (keyCode == -1) {
                model.moveUp();
            }
            if (keyCode == -2) {
                model.moveDown();
            }
            if (keyCode == -3) {
                model.selectPrevious();
            }
            if (keyCode == -4) {
                model.selectNext();
            }
            if (keyCode == -5) {
                model.activateElement(model.currentIndex);
            }
            // KEY_NUM1 is KEY_NUM0 + 1, so key 1 picks index 0. With 6 items, key 6 picks index 5
            // and key 7 is ignored.
            if (keyCode > KEY_NUM0 && keyCode <= KEY_NUM0 + model.getElementCount()) {  //1...6
                model.currentIndex = keyCode - KEY_NUM1;
                model.activateElement(model.currentIndex);
            }
        }
        repaint();
    }

    public final void fireLeftCommand() {
        showAlert("Do you really want to quit?", null, null, null, "quit", "mainScreen", 1);
    }

    public final void fireRightCommand() {
        LocalModel.showAboutScreen();
    }

    public final void paint(Graphics g) {
        Logger.logInfo("MenuScreen.paint()");
        paintContent(g);
        // Two columns share three 3 px gaps, 9 px in all. For example, a width of 240 gives 115 px
        // cells at x = 3 and x = 121.
        int cellWidth = (screenWidth - 9) / 2;
        // Three rows share four 3 px gaps above the command bar. For example, a height of 320 with
        // a 50 px margin gives cells of 86 px.
        int cellHeight = (screenHeight - menuMargin - 12) / 3;
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        for (int i = 0; i < model.getElementCount(); i++) {
            // i % 2 picks the column and i / 2 picks the row, so item 5 lands in column 1, row 2.
            int x = 3 + (i % 2) * (cellWidth + 3);
            int y = 3 + (i / 2) * (cellHeight + 3);
            g.setColor(i == model.currentIndex ? 0x555555 : 0x222222);
            g.fillRoundRect(x, y, cellWidth, cellHeight, 10, 10);
            g.setColor(i == model.currentIndex ? 0xFF0000 : 0x777777);
            g.drawRoundRect(x, y, cellWidth, cellHeight, 10, 10);
            g.setColor(0xFFFFFF);
            // The name is centred across the cell, with its baseline on the cell's middle line.
            g.drawString(model.getElementName(i), x + cellWidth / 2, y + cellHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
        }
        paintAlert(g);
    }
}
