package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import core.AppController;

/**
 * Screen showing a single image.
 */
public final class ImageViewerScreen extends UniversalScreen implements Refreshable {

	private String imagePath;
	/**
	 * Loaded on first paint and kept, so a path set afterwards does not reload it.
	 */
	private Image image = null;
	
	// -------------------------------------------------------------
	
	/**
	 * Processes keys.
	 *
	 * @param code non-zero Unicode character code of the key that was pressed
	 */
	public final void keyPressed(final int code) {
		Logger.logInfo("ImageViewerScreen.keyPressed(" + code + ");");
		getGameAction(code); 
		handleKey(code); // positioning
	}

	
	public final void paint(final Graphics g) {
		paintContent(g);
		// While the load returns null, it is tried again through ImageManager on every paint.
		if (image == null) {
			image = ImageManager.loadImage(imagePath);
		}
		if (image != null) {
			g.drawImage(image, AppController.getWidth()/2, 0, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public final void setImagePath(final String path) {
		this.imagePath = path;
	}
	
}
