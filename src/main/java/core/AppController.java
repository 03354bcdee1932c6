package core;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import unnamed.LocalModel;
import unnamed.Logger;
import unnamed.LoggingScreen;
import unnamed.SplashScreen;
import unnamed.UniversalScreen;

/**
 * Holds the display, the screen size and the local model.
 */
public final class AppController {

    /**
     * Set while the application works on something the user waits for.
     */
    public static boolean busy = false;

    private static StereoCam midlet;
    private static int width, height;

    private LocalModel localModel;

    public AppController(StereoCam midlet) {
        AppController.midlet = midlet;
    }

    /**
     * Shows the splash, then lets its task start the local model.
     */
    public final void showSplash() {
        SplashScreen splash = new SplashScreen(this);
        // The splash must be current before startScreen, as its paint stores the screen size. The
        // size is stored here too: the screens may be made before the splash is first painted.
        setCurrent(splash);
        setWidth(splash.getWidth());
        setHeight(splash.getHeight());
        splash.startScreen();
    }

    public final void startLocalModel() {
        Logger.logInfo("AppController.startLocalModel()");
        LoggingScreen loggingScreen = new LoggingScreen();
        new Logger(loggingScreen);
        localModel = new LocalModel(loggingScreen);
        UniversalScreen.setModel(localModel);
    }

    public final LocalModel getLocalModel() {
        return localModel;
    }

    public final void goOnApp() {
        Logger.logInfo("AppController.goOnApp()");
        LocalModel.refreshMainMenu();
    }

    public static void setCurrent(Displayable displayable) {
        Display.getDisplay(midlet).setCurrent(displayable);
    }

    public static StereoCam getMidlet() {
        return midlet;
    }

    public static void openSite(String url) {
        Logger.logInfo("AppController.openSite(" + url + ")");
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            Logger.logException("AppController.openSite(): " + e.toString());
        }
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    public static void setWidth(int width) {
        AppController.width = width;
    }

    public static void setHeight(int height) {
        AppController.height = height;
    }
}
