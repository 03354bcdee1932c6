package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen showing the about image; typing the secret code opens the log screen.
 */
public final class TextViewerScreen extends UniversalScreen implements Refreshable {

	private String inputBuffer;
	/**
	 * The last six digits typed must equal this code to open the log screen.
	 */
	private String expectedCode = "564433";
	
	/**
	 * Constructor.
	 */
	public TextViewerScreen() {
		// Starts as six zeros, so the buffer always keeps six characters through the shift below.
		inputBuffer = "000000";
		setLeftCommand(new Button("Back", "/ComBack.png"));
	}
	
	// -------------------------------------------------------------
	

	
	/**
	 * Processes keys; the last six digits typed are compared with the code.
	 *
	 * @param code non-zero Unicode character code of the key that was pressed
	 */
	public final void keyPressed(int code) {
		Logger.logInfo("TextViewerScreen.keyPressed(" + code + ");");
		
		// list positioning
		getGameAction(code); 
		// Generic handling runs first, so the left command still goes back while digits are typed.
		handleKey(code); // positioning
		
		
		if(inputBuffer.equals(expectedCode)){
			// pass to next screen if 
			if(code != -6){
				LocalModel.showLoggingScreen();
			}
		}else{
			if(((code >= KEY_NUM0) && (code <= KEY_NUM9)) || (code == -5)){
				
				// the select key counts as digit 5
				if(code == -5){
					code = KEY_NUM5;
				}
				
				String ch = "" + (code - KEY_NUM0);
				// Shift left and append: "000000" followed by key 4 gives "000004".
				inputBuffer = inputBuffer.substring(1) + ch;
				
				if(inputBuffer.equals(expectedCode)){
					LocalModel.showLoggingScreen();
				}
				
				repaint();
				
			}
		}
	}

	/**
	 * Goes back to the about screen.
	 */
	public final void fireLeftCommand() {
		Logger.logInfo("HelpScreen.leftCommandChoosed()");
		LocalModel.showAboutScreen();

	};

	
	public final void paint(final Graphics g) {
		paintContent(g);
		g.drawImage(ImageManager.loadImage("/About.png"), 0, 0, Graphics.TOP|Graphics.LEFT);
	}
	
}
