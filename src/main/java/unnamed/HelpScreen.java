/*
 * Builds a help screen that shows a fixed instruction text, goes back to the main menu with the
 * left soft key and opens a popup menu with the right one. The menu entries are built on the first
 * showScreen call: five image viewer screens, each with a Back button, plus three link entries.
 * menuItems is created in the constructor and filled only once, because the helpParallel null
 * check guards the whole block. Entries go in the order Sample, Picture A, Sample A, Picture B,
 * Sample B, then Links 1 to 3. fireRightCommand hands the same Vector to showMenu, so the menu
 * holds whatever has been added so far.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Help screen with a text and a menu of sample images and links.
 */
public final class HelpScreen extends TextViewerScreen2 {

	/**
	 * Each viewer stays null until the first showScreen and is then reached from exactly one menu
	 * entry.
	 */
	private ImageViewerScreen helpParallel;
	private ImageViewerScreen sampleA;
	private ImageViewerScreen helpCross;
	private ImageViewerScreen sampleB;
	private ImageViewerScreen sampleC;
	
	/**
	 * Number keys in UniversalScreen.handleKey pick entry key minus one, so key 1 opens Sample and
	 * key 6 opens Link 1.
	 */
	private Vector menuItems;
	
	/**
	 * Constructor.
	 */
	public HelpScreen() {
		Logger.logInfo("HelpScreen.constructor()");

		setText(
			new StringBuffer()
				.append("StereoCam lets you make three-dimensional photos and view your stereo album. ")				
				.append("To make stereo always make first snap on the left side and others on right. ")
				.append("While viewing and editing 3D-photos you should always keep line between yeys parallel to horizontal line of phone - picture will be the the most clear. ")				
				.append("There are three ways of making and viewing 3D-photos. ")
				.append( "First, anaglyph based, is simpliest - for (by) 3D red-cyan glasses. " )				
				.append( "In second and third ways you have to be able to use your eye-muscles. It's a parallel and cross viewing. " )				
				.append( "For parallel-based photos you need to set focus of viewing behind screen until two plain pictures merge together in three-dimensional one (see the Picture A and Sample A in menu). " )				
				.append( "For cross-based photos you do the same, but focus of viewing should be before screen (see the Picture B and Sample B in menu). " )				
				.append( "If you have no experience at all and have no red-cyan glasses you may get known more on links in menu (links 1 - 3)." )				
				.toString()
			);
		
		// handleKey sends soft key -6 to fireLeftCommand and -7 to fireRightCommand, both
		// overridden here.
		setLeftCommand(new Button("Back", "/ComBack.png"));
		setRightCommand(new Button("Menu", "/ComMenu.png"));
	
		menuItems = new Vector();
	}

	/**
	 * Returns to the main menu.
	 */
	public final void fireLeftCommand() {
		Logger.logInfo("HelpScreen.leftCommandChoosed()");
		LocalModel.refreshMainMenu();
	};


	/**
	 * Shows the help menu.
	 */
	public final void fireRightCommand() {
		Logger.logInfo("HelpScreen.rightCommandChoosed()");
		this.showMenu(menuItems);
	}
	
	public final void showScreen(){
		
		// the menu screens are built on first show
		if(helpParallel == null){
			helpParallel = new ImageViewerScreen();
			sampleA = new ImageViewerScreen();
			helpCross = new ImageViewerScreen();
			sampleB = new ImageViewerScreen();
			sampleC = new ImageViewerScreen();

			new TextViewerScreen2();
			new TextViewerScreen2();
			new TextViewerScreen2();

			// Loaded once through the ImageManager cache and shared by all five Back buttons.
			Image backIcon = ImageManager.loadImage("/ComBack.png");
			
			// sample C
			this.sampleC.setImagePath("/SampleC.png");
			Button bSampleC = new Button("Back", backIcon);
			// Passes this help screen to setTarget, so the Back button on a sample is tied to the
			// help screen rather than the main menu.
			bSampleC.setTarget(null, null, this);
			this.sampleC.setLeftCommand(bSampleC);
			ScreenJumper sj5= new ScreenJumper("Sample", null, this.sampleC);
			menuItems.addElement(sj5);

			
			// Help Parallel
			helpParallel.setImagePath("/HelpParallel.png");
			Button bHp = new Button("Back", backIcon);
			bHp.setTarget(null, null, this);
			helpParallel.setLeftCommand(bHp);
			ScreenJumper sj1 = new ScreenJumper("Picture A", null, helpParallel);
			menuItems.addElement(sj1);
			
			// Sample A
			sampleA.setImagePath("/SampleA.png");
			Button bSampleP = new Button("Back", backIcon);
			bSampleP.setTarget(null, null, this);
			sampleA.setLeftCommand(bSampleP);
			ScreenJumper sj2 = new ScreenJumper("Sample A", null, sampleA);
			menuItems.addElement(sj2);
			
			// HelpCross
			helpCross.setImagePath("/HelpCross.png");
			Button bHc = new Button("Back", backIcon);
			bHc.setTarget(null, null, this);
			helpCross.setLeftCommand(bHc);
			ScreenJumper sj3= new ScreenJumper("Picture B", null, helpCross);
			menuItems.addElement(sj3);

			// sampleB
			this.sampleB.setImagePath("/SampleB.png");
			Button bSampleB = new Button("Back", backIcon);
			bSampleB.setTarget(null, null, this);
			this.sampleB.setLeftCommand(bSampleB);
			ScreenJumper sj4= new ScreenJumper("Sample B", null, this.sampleB);
			menuItems.addElement(sj4);
			
			
			// Link entries get no screen; only a jump address is set on them.
			ScreenJumper lj1= new ScreenJumper("Link 1", null, null);
			lj1.setJumpAddress("http://freeview.example/freeview.html");
			menuItems.addElement(lj1);

			ScreenJumper lj2= new ScreenJumper("Link 2", null, null);
			lj2.setJumpAddress("http://viewing.example/viewing.html");
			menuItems.addElement(lj2);

			ScreenJumper lj3= new ScreenJumper("Link 3", null, null);
			lj3.setJumpAddress("http://showcase.example/3dshowcase/ihelp.html");
			menuItems.addElement(lj3);
			
		}
		
		// Called after the build, so menuItems is complete before the screen becomes current.
		super.showScreen();
		
	}
}
