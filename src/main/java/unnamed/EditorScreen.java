package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Text editor screen.
 * 
 */
public final class EditorScreen extends TextBox implements CommandListener {


	private LocalModel controller;
	private Command okCommand;
	private Command cancelCommand;


	/**
	 * Constructor. Creates commands and sets listener.
	 * 
	 * @param controller The controller of this screen object.
	 */
	public EditorScreen(final LocalModel controller) {
		// Holds up to 1024 characters of any kind and starts empty.
		super("Editor", "", 1024, TextField.ANY);
		this.controller = controller;
		// commandAction compares commands by identity, so these exact instances must be the ones
		// added.
		okCommand = new Command("Ok", Command.OK, 0);
		cancelCommand = new Command("Cancel", Command.CANCEL, 0);
		addCommand(okCommand);
		addCommand(cancelCommand);
		this.setCommandListener(this);
	}


	/**
	 * If "ok" is selected, pass the entered text to the model;
	 * if "cancel" is selected, notify the model.
	 * 
	 * @param c The Command that was activated.
	 * @param d The Displayable on which this event occurred.
	 */
	public final void commandAction(final Command c, final Displayable d) {
		// Each command reports to the model; any other command is ignored.
		if (c == okCommand) {
			controller.deviceEditorOk(this.getString());
		}
		if (c == cancelCommand) {
			controller.deviceEditorCancel();
		}
	}
	
	
}
