package unnamed;

import java.util.Vector;

import javax.microedition.media.MediaException;
import javax.microedition.media.control.VideoControl;

public class UniversalModel {
    private Vector items;   //elements are triples - screen, its name and a picture slot (always null here)
    public int currentIndex;
    private static Camera camera;

    public UniversalModel() {
        Logger.logInfo("UniversalModel.constructor()");
        items = new Vector();
    }

    /**
     * Adds an item (triple) into list.
     * @param parentScreen - menu screen the item belongs to (not stored)
     * @param screen - Screen to add
     * @param name - name of screen, which will be displayed in menu
     */
    public final void addItem(final MenuScreen parentScreen, final UniversalScreen screen, final String name) {
        items.addElement(screen);
        items.addElement(name);
        items.addElement(null);
    }

    public final int getElementCount() {
        // Each item takes three consecutive slots (screen, name, picture), so the count is the
        // size divided by three.
        return items.size() / 3;
    }

    /**
     * Item i's name sits at slot 3*i+1.
     */
    public final String getElementName(final int i) {
        return (String) items.elementAt(3 * i + 1);
    }

    /**
     * Item i's screen sits at slot 3*i. It must implement Refreshable, or the cast fails.
     */
    public final void activateElement(final int i) {
        Logger.logInfo( "UniversalModel.activateMenuElement(" + i + ")");
        ((Refreshable) items.elementAt(3 * i)).showScreen();
    }

    public static void setVideoLayout(VideoControl control, int x, int y, int width, int height) {
    	Logger.logInfo( "UniversalModel.setControls()");
    	// If the control rejects the location or size, fall back to full screen. If that fails
    	// too, the control is still made visible below.
    	try {
    		control.setDisplayLocation(x, y);
    		control.setDisplaySize(width, height);
    	}
    	catch (MediaException me) {
    		try {
    			control.setDisplayFullScreen(true);
    		}
    		catch (MediaException me2) {
    		}
    	}
    	control.setVisible(true);
    }
    
    public static void initCamera() {
    	Logger.logInfo( "UniversalModel.initCameraForPhoto()");
    	// The camera is created once. stopCamera clears it, so the next call builds a new one.
    	if (camera == null) {
    		camera = Camera.initCameraForPhoto();
    	}
    }
    
    public static void stopCamera() {
    	Logger.logInfo( "UniversalModel.stopCameraForPhoto()");
		Camera.stopPlayer();
		camera = null;
    }

    public static Camera getCamera() {
    	Logger.logInfo( "UniversalModel.getCamera()");
		return camera;
    }
    
    public static void snapPhoto() {
    	Logger.logInfo( "UniversalModel.snapChoosed()");
    	// Does nothing before initCamera or after stopCamera.
    	if (camera != null) {
    		camera.makePhoto();
    	}
    }
    
    public static String getLabelAt(Vector vect, int index) {
		// Every element of the vector must be a ScreenJumper.
		return ((ScreenJumper)vect.elementAt(index)).getName();
    }
}
