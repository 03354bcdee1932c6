package core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.Logger;
import unnamed.UniversalScreen;

/**
 * The MIDlet that the phone starts.
 */
public class StereoCam extends MIDlet {

    private static StereoCam instance;

    private AppController controller;

    public StereoCam() {
        instance = this;
    }

    public static StereoCam getInstance() {
        return instance;
    }

    protected void startApp() {
        Logger.logInfo("StereoCam.startApp()");
        // startApp runs again after a pause; the application is built only once.
        if (controller == null) {
            controller = new AppController(this);
            controller.showSplash();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public final void quit() {
        Logger.logInfo("StereoCam.quit()");
        destroyApp(true);
        notifyDestroyed();
    }

    public final void showSentScreen() {
        showMessage("SMS is sent. Thank you!");
    }

    public final void showNotSentScreen() {
        showMessage("SMS is not sent.");
    }

    public final void showNotSentScreen(String reason) {
        showMessage("SMS is not sent: " + reason);
    }

    /**
     * Shows the text in an alert on the current screen; "mainScreen" is the command that closes it.
     */
    private void showMessage(String text) {
        UniversalScreen.showAlert(text, null, null, null, "mainScreen", null, 2);
        Displayable current = Display.getDisplay(this).getCurrent();
        if (current instanceof Canvas) {
            ((Canvas) current).repaint();
        }
    }
}
