/*
 * Lists the mode labels from LocalModel as a menu with a wrapping selection and opens the device
 * editor to rename the chosen mode, passing its current label. Up and down move the selection, a
 * digit key selects and opens a mode in one step, and every key press ends in a repaint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EditModesScreen extends UniversalScreen implements Refreshable {

    private int selectedIndex = 0;
    
    public EditModesScreen() {
        super();
        Logger.logInfo("EditModesScreen.constructor()");

        setLeftCommand(new Button("Back","/ComBack.png"));
        setCenterCommand(new Button("Rename","/ComRename.png"));
    }
    
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void keyPressed(int keyCode) {
        Logger.logInfo("EditModesScreen.keyPressed(" + keyCode + ");");

        getGameAction(keyCode);
        handleKey(keyCode);
        
        // Key -1 moves up and wraps from index 0 to the last mode; key -2 below wraps the other
        // way.
        if (keyCode == -1) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = LocalModel.getModes().size() - 1;
            }
        }

        if (keyCode == -2) {
            selectedIndex++;
            if (selectedIndex >= LocalModel.getModes().size()) {
                selectedIndex = 0;
            }
        }

        // Digit N selects index N-1 because KEY_NUM1 is one above KEY_NUM0; with four modes key 3
        // selects index 2 and opens the rename editor at once, while keys 5 to 9 fall outside the
        // range and are ignored.
        if (keyCode > KEY_NUM0 && keyCode <= KEY_NUM0 + LocalModel.getModes().size()) {  //1...9
            selectedIndex = keyCode - KEY_NUM1;
            fireCenterCommand();
        }
        
        repaint();
    }

    public final void fireLeftCommand() {
        LocalModel.refreshMainMenu();
    }
    
    public final void fireCenterCommand() {
        LocalModel.showDeviceEditor("Mode rename", LocalModel.getMode(selectedIndex).getLabel());
    }
    
    public final void fireRightCommand() {
    }

    public final void paint(Graphics g) {
        Logger.logInfo("EditModesScreen.paint()");

        paintContent(g);

        Vector labels = new Vector();
        for (int i = 0; i < LocalModel.getModes().size(); i++) {
            labels.addElement(LocalModel.getMode(i).getLabel());
        }

        g.setColor(0x222222);
        // The backing box grows by 25 pixels per mode plus 9, so four modes give a box 109 pixels
        // tall.
        g.fillRoundRect(3, 3, screenWidth - 6,
            LocalModel.getModes().size() * 25 + 9, 10, 10);
        g.setColor(0x777777);
        g.drawRoundRect(3, 3, screenWidth - 6, LocalModel.getModes().size() * 25 + 9, 10, 10);
        g.setColor(0xffffff);

        StereoRenderer.drawMenuItems(g, labels, 0, LocalModel.getModes().size(),
            selectedIndex);
    }

}
