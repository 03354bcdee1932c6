/*
 * Shows a full-screen splash with the about image over a black background. startScreen calls
 * ImageManager.getInstance first, which builds the shared canvas image and pixel buffer, then
 * loads the image and schedules a SplashTask every 200 ms, starting at once. Each paint records
 * the canvas size in AppController.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import core.AppController;

public final class SplashScreen extends Canvas {
	private AppController app;
	private Timer timer;
	private SplashTask splashTask;
	private Image splashImage;
	private boolean running;

	public SplashScreen(final AppController app) {
		Logger.logInfo("SplashScreen.constructor();");
		this.app = app;
		running = true;
		setFullScreenMode(true);
		
		timer = new Timer();
		
	}
	
	public final void startScreen(){
		Logger.logInfo("SplashScreen.startScreen();");
		ImageManager.getInstance();
		splashImage = ImageManager.loadAboutImage();
		serviceRepaints();
		splashTask = new SplashTask(this);
		timer.schedule(splashTask, 0, 200);
	}
	
	public final void paint(final Graphics g){
		// UniversalScreen copies these sizes in its constructor, so screens built after this paint
		// get the full-screen dimensions.
		AppController.setWidth(getWidth());
		AppController.setHeight(getHeight());
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (splashImage != null) {
            g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
	}

	/**
	 * These package-level static accessors expose the running flag, the controller and the timer
	 * to other classes in the package.
	 */
	static boolean isRunning(SplashScreen screen) {
		return screen.running;
	}

	static AppController getApp(SplashScreen screen) {
		return screen.app;
	}

	static Timer getTimer(SplashScreen screen) {
		return screen.timer;
	}

	static boolean setRunning(SplashScreen screen, boolean flag) {
		screen.running = false;
		return false;
	}
}
