/*
 * The screen lists photo modes taken from LabelItem labels and keeps a wrapping selection. Showing
 * it calls the base showScreen and then starts the viewfinder. Choosing passes
 * LocalModel.getMode(selectedIndex) to snapWithMode, either from the centre command or at once
 * from a digit key.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The list of photo modes. Showing it starts the camera; choosing a mode opens the viewfinder.
 */
public final class SnapModeScreen extends UniversalScreen implements Refreshable {

    private Vector items = new Vector();
    /**
     * The selected index indexes both the items and the model's modes. It wraps within 0 to size -
     * 1.
     */
    private int selectedIndex = 0;

    public SnapModeScreen() {
        super();
        Logger.logInfo("SnapModeScreen.constructor()");
        setLeftCommand(new Button("Back", "/ComBack.png"));
        setCenterCommand(new Button("Choose", "/ComChoose.png"));
    }

    public final void setItems(Vector items) {
        this.items = items;
    }

    public final void showScreen() {
        super.showScreen();
        LocalModel.startViewFinder();
    }

    public final void keyPressed(int keyCode) {
        Logger.logInfo("SnapModeScreen.keyPressed(" + keyCode + ");");
        boolean alertWasShown = alertShown;
        getGameAction(keyCode);
        handleKey(keyCode);
        if (!alertWasShown) {
            if (keyCode == -1) {
                selectedIndex--;
                if (selectedIndex < 0) {
                    // Moving up from the first item wraps to the last one. For example, with 7
                    // items, index 0 becomes 6.
                    selectedIndex = items.size() - 1;
                }
            }
            if (keyCode == -2) {
                selectedIndex++;
                if (selectedIndex >= items.size()) {
                    // Moving down from the last item wraps back to 0.
                    selectedIndex = 0;
                }
            }
            // A digit selects a mode and chooses it at once.
            if (keyCode > KEY_NUM0 && keyCode <= KEY_NUM0 + items.size()) {  //1...7
                // Key 1 gives index 0, and with 7 items key 8 is ignored.
                selectedIndex = keyCode - KEY_NUM1;
                fireCenterCommand();
            }
        }
        repaint();
    }

    public final void fireLeftCommand() {
        LocalModel.refreshMainMenu();
    }

    public final void fireCenterCommand() {
        LocalModel.snapWithMode(LocalModel.getMode(selectedIndex));
    }

    public final void paint(Graphics g) {
        paintContent(g);
        Vector labels = new Vector();
        for (int i = 0; i < items.size(); i++) {
            labels.addElement(((LabelItem) items.elementAt(i)).getLabel());
        }
        g.setColor(0x222222);
        // The box is 25 px per item plus 9 px. For example, 7 items give a box 184 px high.
        g.fillRoundRect(3, 3, screenWidth - 6, items.size() * 25 + 9, 10, 10);
        g.setColor(0x777777);
        g.drawRoundRect(3, 3, screenWidth - 6, items.size() * 25 + 9, 10, 10);
        StereoRenderer.drawMenuItems(g, labels, 0, items.size(), selectedIndex);
        // The alert is painted last, so it sits over the list.
        paintAlert(g);
    }
}
