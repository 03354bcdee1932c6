/*
 * One checkbox mirrors the stop-viewfinder setting from SettingsManager. Change flips the setting,
 * saves it at once and refreshes the box. Back returns to the main menu.
 */
package unnamed;

import java.util.Vector;

/**
 * The settings: whether Back from the viewfinder stops the camera.
 */
public final class SettingsScreen extends UniversalScreen implements Refreshable {

    private CheckBox stopFinderBox;

    public SettingsScreen() {
        super();
        Logger.logInfo("SettingsScreen.constructor()");
        Vector values = new Vector();
        values.addElement("Stop viewfinder on Back");
        stopFinderBox = new CheckBox("Settings", values, null);
        appendItem(stopFinderBox);
        setLeftCommand(new Button("Back", "/ComBack.png"));
        setCenterCommand(new Button("Change", "/ComChoose.png"));
    }

    public final void showScreen() {
        showSetting();
        // The box is refreshed before the base shows the screen, so the first paint already
        // reflects the stored value.
        super.showScreen();
    }

    public final void keyPressed(int keyCode) {
        getGameAction(keyCode);
        handleKey(keyCode);
        repaint();
    }

    public final void fireLeftCommand() {
        LocalModel.refreshMainMenu();
    }

    public final void fireCenterCommand() {
        SettingsManager settings = LocalModel.getSettingsManager();
        settings.setStopFinder(!settings.getStopFinder());
        // The new value is stored right away, before the box is refreshed.
        settings.saveSettings();
        showSetting();
    }

    private void showSetting() {
        stopFinderBox.setSelectionMask(1);
        // Only the "on" state marks item 0, the single value of the box.
        if (LocalModel.getSettingsManager().getStopFinder()) {
            stopFinderBox.setSelectedIndex(0, true);
        }
    }
}
