/*
 * Shows a fixed block of feedback and donation text in a text viewer and maps each soft key
 * directly to a LocalModel navigation call; the screen holds no state of its own.
 */
package unnamed;

/**
 * Fixed text screen. Back returns to the main menu, Donate opens the donation list and About
 * opens the about picture.
 */
public final class AboutScreen extends TextViewerScreen2 implements Refreshable {

    public AboutScreen() {
        super();
        
        // The text is set once here and never changes afterwards; the trailing empty string adds
        // nothing to the concatenation.
        setText(
        		  "If you found an error in app - tell us and it will be fixed. "
                + "If you made a cool photo or album - share it with your friends and don't forget about us ;-) " +
                  "      After pressing 'Donate' countries and prices will be downloaded, and you'll be able to send donating SMS. "
                + "Prices sometimes can be larger on about 1 - 10%, depending on law of a country. "
                + "Our revenue is 10 - 55%, depenging on sum, so it would be better for you and us to make 1x10 donate, " +
                  "than 2x5 for example. Thanks for your participation in the project!"
                + ""
        		);
        // Each button pairs a visible label with an icon path; the left, center and right slots
        // are handled by the three fire methods below.
        setLeftCommand(new Button("Back","/ComBack.png"));
        setCenterCommand(new Button("Donate","/ComDonate.png"));
        setRightCommand(new Button("About","/ComAbout.png"));
    }

    public final void fireLeftCommand() {
		LocalModel.refreshMainMenu();
	}
	
	public final void fireCenterCommand() {
		LocalModel.showDonateScreen();		
	}
	
	public final void fireRightCommand() {
		LocalModel.showAboutPicture();		
	}
}
