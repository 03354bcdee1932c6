/*
 * Base canvas for full-screen screens: it draws a black background, a bottom panel image, a
 * vertical list of components and up to three soft-key buttons, and turns key codes into actions.
 * Keys are handled in a fixed priority: an open alert takes them first, then an open menu, and
 * otherwise the item list and the soft keys. Alert and menu state is static, so one alert and one
 * menu are shared across all screens; they are set by showAlert and showMenu and drawn by
 * paintAlert and paintMenu. The screen size is copied from AppController when a screen is built.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import core.AppController;

/**
 * Base screen with soft-key buttons, an item list, an alert and a popup menu.
 */
public class UniversalScreen extends Canvas {
	
	/**
	 * Public and static, so changing it moves the popup menu on every screen.
	 */
	public static int menuMargin = 26;

	protected static LocalModel model;

	protected Button leftCommand, centerCommand;
	private Button rightCommand;

	protected int screenWidth, screenHeight;
	protected ScreenStructure itemList;
	
	protected static Alert alert;
	private static Menu menu;

	protected static boolean alertShown = false;
	protected static boolean menuShown = false;
	/**
	 * showScreen clears this while AppController.busy is set; keyReleased and keyRepeated set it
	 * again. While it is false and the app is busy, handleKey ignores the left soft key -6.
	 */
	public static boolean keyReady = true;
	
	/**
	 * Constructor.
	 */
	public UniversalScreen() {
		setFullScreenMode(true);
	
		// The list is laid out vertically; paintContent draws items only in mode 'v'.
		itemList = new ScreenStructure('v');
		// Copied once; a screen built before the splash has painted keeps whatever size
		// AppController held then.
		screenWidth = AppController.getWidth();
		screenHeight = AppController.getHeight();

		leftCommand = null; centerCommand = null; rightCommand = null;
		
		repaint();
		
	}
	
	/**
	 * Shows screen. While the application is busy the left soft key is blocked until a key is released.
	 */
	public void showScreen(){
		Logger.logInfo("UniversalScreen.showScreen()");
		if(AppController.busy == true){
			keyReady = false;
		}
		AppController.setCurrent(this);
		this.repaint();
	}

	/**
	 * Sets the associated model.
	 *
	 * @param newModel Model which data is displayed.
	 */
	public static void setModel( LocalModel newModel ) {
		Logger.logInfo("UniversalScreen.setModel()");
		model = newModel;
		return;
	}


	//------------------- KEY METHODS ---------------------------------------
	protected final void handleKey(int code) {
		
		int action = getGameAction(code);
		
		// Only the left soft key is swallowed, and only while busy and before a release; every
		// other key passes on.
		if(AppController.busy == true && code == -6 && keyReady == false){
		}else{
			// If alert is shown.
			if(alertShown == true){
				// Left (-3) and right (-4) move focus to index 0 or 2.
				if(code == -3){
					alert.setFocusIndex(0);
				}
				if(code == -4){
					alert.setFocusIndex(2);
				}
				// Confirming reports the left command for index 0, null for index 1 and the right
				// command for index 2; the alert stays shown until setAlertShown is called.
				if(code == -5 || action == Canvas.FIRE){
					if(alert.getFocusIndex() == 0) {
						LocalModel.alertPressed(alert.getLeftCommand());
					}
					if(alert.getFocusIndex() == 1) {
						LocalModel.alertPressed(null);
					}
					if(alert.getFocusIndex() == 2) {
						LocalModel.alertPressed(alert.getRightCommand());
					}
				}
				
			}else{
				if(menuShown == true){
					if(code == -1){
						menu.selectPrevious();
					}
					if(code == -2){
						menu.selectNext();
					}
					// The menu is closed before the selected item runs, so an item that opens a
					// new menu leaves menuShown true.
					if(code == -5 || action == Canvas.FIRE){
						setMenuShown(false);
						menu.activateSelected();
					}
					
					if(code == -7){
						setMenuShown(false);
					}
					
					// Key 0 stands for the tenth item (index 9), but only when there are at least
					// ten items.
					if(code == Canvas.KEY_NUM0 && menu.getItemCount() >= 10){
						setMenuShown(false);
						menu.setSelectedIndex(9);
					}

					// Digits 1 to n select index digit minus one; with 8 items, key 3 selects
					// index 2 and key 9 is ignored.
					if((code > Canvas.KEY_NUM0) && (code <= (Canvas.KEY_NUM0 + menu.getItemCount()))){
						setMenuShown(false);
						menu.setSelectedIndex(code - Canvas.KEY_NUM0 - 1);
					}
					
				}else{
					// Arrows move through the list only once hasMoved reports true; otherwise
					// select only reapplies a dirty list.
					if(itemList.getComponentCount() > 0){
						if(itemList.hasMoved()){
							if(code == -1){
								itemList.previous();
							}
							if(code == -2){
								itemList.next();
							}
							// Select then also reaches fireCenterCommand below, so both the reset
							// and the center command run.
							if(code == -5){
								itemList.reset();
							}
						}else{
							if(itemList.isDirty()){
								if(code == -5){
									itemList.reapply();
								}
							}
						}
					}
					if(code == -6){
						fireLeftCommand();
					}
					if(code == -5 || action == Canvas.FIRE){
						fireCenterCommand();
					}
					if(code == -7){
						fireRightCommand();
					}
				}
			}
		}
	}

	/**
	 * Default implementation. <b>Override</b> it for your needs.
	 *
	 * @param code ASCII or UI key code.
	 */
	public void keyRepeated(int code) {
		// A repeat counts as a release, so a held key passes the busy guard and then replays
		// keyPressed.
		keyReady = true;
		keyPressed(code);
	}

	public void keyReleased(int code){
		keyReady = true;
	}


	
	// -------------- KEY COMMANDS -------------------
	protected void fireLeftCommand() {
		// A missing button, or one without an action, is ignored, so screens need no override for
		// unused soft keys.
		if(leftCommand != null && leftCommand.getAction()!=null){
			leftCommand.activate();
		}
	}
	protected void fireCenterCommand() {
		if(centerCommand != null && centerCommand.getAction()!=null){
			centerCommand.activate();
		}
	}
	protected void fireRightCommand() {
        if(rightCommand != null && rightCommand.getAction()!=null){
			rightCommand.activate();
		}
	}

	// P A I N T -------------------------------------------------
	/**
	 * Default implementation. <b>Override</b> it for your needs.
	 *
	 */
	public void paint(final Graphics g) {
		paintContent(g);
	}

	/**
	 * Paints the background, the item list and the buttons.
	 *
	 */
	public final void paintContent(Graphics g) {
		
		g.setColor(0x00000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		// The panel is anchored to the bottom-left corner and lies under the buttons, which are
		// drawn last.
		g.drawImage(ImageManager.loadImage("/RabPan.png"), 0, screenHeight, Graphics.BOTTOM|Graphics.LEFT);
		if(itemList.hasComponents()){
			// Items start at x 10 and y 11, with 5 pixels between them; two items 20 pixels high
			// sit at y 11 and 36.
			int posX = 11;
			int posY = 11;
			Component t;
			if(itemList.getMode() == 'v'){
				for(int i = 0; i < itemList.getComponentCount(); i++){
					t = itemList.getComponent(i);
					t.drawContent(g, posX-1, posY+0);
					posY += t.getHeight() + 5;
				}
			}
		}
		
		paintButtons(g);		
	}


	public final void setLeftCommand(Button button){
		leftCommand = button;
	}
	public final void setCenterCommand(Button button){
		centerCommand = button;
	}
	
	public final void setRightCommand(Button button){
		rightCommand = button;
	}

	
	// SCREEN STRUCTURE ------------------------------------------
	public final void appendItem(Component t){
		Logger.logInfo("UniversalScreen.append()");
		itemList.append(t);
	}
	
	// -------------- B U T T O N S ------------- ---------------------
	private void paintButton(Graphics g, Button button, int alignment){
		
		// The width falls back to 40 without an icon. On a 240-pixel screen with a 40-pixel icon
		// and a 10-pixel left part, a center button sits at (240-40)/2-10 = 90 and a right button
		// at 240-40-20-2 = 178.
		int posX = 2;
		int width = 40;
		if(button.getIcon() != null){
			width = button.getIcon().getWidth();
		}
		int posY = screenHeight-1;
		if( alignment == Graphics.HCENTER ){
			posX = (screenWidth-width)/2-ImageManager.loadImage("/ButLeftPart.png").getWidth();
		}
		if(alignment == Graphics.RIGHT){
			posX = screenWidth-width-(ImageManager.loadImage("/ButLeftPart.png").getWidth() << 1)-2;
		}
		
		button.drawContent(g, posX, posY);
	}

	public final void paintButtons(Graphics g){

		if(leftCommand != null){
			paintButton(g, leftCommand, Graphics.LEFT);
		}
		if(centerCommand != null){
			paintButton(g, centerCommand, Graphics.HCENTER);
		}
		if(rightCommand != null){
			paintButton(g, rightCommand, Graphics.RIGHT);
		}
		
	}

	// ALERTS
	public static void paintAlert(final Graphics g) {
		if(alertShown == true){
			Logger.logInfo("UniversalScreen.paintAlert()");
			Logger.logInfo("ALert.drawYourself_1()");
			// Being static, it centers the alert using LocalModel's screen size instead of this
			// screen's fields.
			alert.drawYourself(g, (LocalModel.getScreenWidth() - alert.getWidth())/2
					, (LocalModel.getScreenHeight() - alert.getHeight())/2);

		}
	}
	
	public static void paintMenu(final Graphics g) {
		if(menuShown == true){
			Logger.logInfo("UniversalScreen.paintMenu()");
			// Right-aligned 2 pixels from the edge and raised menuMargin + 3 pixels above the bottom,
			// to sit over the soft-key row.
			menu.drawContent(g, AppController.getWidth() - menu.getMenuWidth() - 2, AppController.getHeight() - menuMargin - menu.getHeight() - 3);
		}
	}
	

	public static void showAlert(final String text, final Image image, final String command1, final String command2,
			String leftCommand, final String rightCommand, final int type) {
		Logger.logInfo("UniversalScreen.showAlert()");
		alertShown = true;
		alert = new Alert(text, null, type);
		// The alert is laid out at 180 by 70 before its buttons are added.
		alert.layout(180, 70);
		// Types 0 and 1 get Yes and No buttons; type 1 starts focused on No (index 2) and type 0
		// on Yes (index 0).
		if(type == 0 || type == 1){
			alert.setLeftButton(new Button("Yes", "/ComYes.png"));
			alert.setRightButton(new Button("No", "/ComNo.png"));
		}
		alert.setLeftCommand(leftCommand);
		alert.setRightCommand(rightCommand);
		alert.setAlertType(type);
		if(type == 1){
			alert.setFocusIndex(2);
		}
		if(type == 0){
			alert.setFocusIndex(0);
		}
		
	}

	public static void setAlertShown(final boolean is) {
		Logger.logInfo("UniversalScreen.setAlertIsShown(" + false + ")");
		alertShown = false;
		alert.setDrawn(false);
	}

	public static boolean isAlertShown() {
		return alertShown;
	}

	public static void showMenu(final Vector itemList) {
		Logger.logInfo("UniversalScreen.showMenu(" + itemList.size() + ")");
		menuShown = true;
		// Each call builds a new Menu from the given Vector and sizes it, ready for paintMenu to
		// draw.
		menu = new Menu(0,0,itemList);
		menu.computeSize();
	}
	
	private static void setMenuShown(final boolean is){
		Logger.logInfo("UniversalScreen.setMenuIsShown(" + false + ")");
		menuShown = false;
	}

}
