/*
 * This edit list uses the same base list as the donation screen. Delete opens a confirmation alert
 * with the commands deleteCommand and cancelDeleteCommand. Rename passes copyLabel and the
 * selected entry to the model's device editor.
 */
package unnamed;

import core.AppController;

/**
 * The list of stereo pictures to delete or rename.
 */
public final class FileSystemEditScreen extends FileSystemScreen2 {

    public static final String deleteCommand = "deletePicture";
    public static final String cancelDeleteCommand = "cancelDelete";
    public static final String copyLabel = "Picture rename";

    public FileSystemEditScreen() {
        super();
        setCenterCommand(new Button("Delete", "/ComDelete.png"));
        setRightCommand(new Button("Rename", "/ComRename.png"));
    }

    public final void showScreen() {
        AppController.setCurrent(this);
        // The screen becomes current before the model is told, and the repaint comes after both.
        LocalModel.pictureEditorChosen();
        repaint();
    }

    public final void fireCenterCommand() {
        showAlert("Delete " + getSelectedEntry() + "?", null, null, null, deleteCommand, cancelDeleteCommand, 1);
    }

    public final void fireRightCommand() {
        LocalModel.showDeviceEditor(copyLabel, getSelectedEntry());
    }
}
