package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import core.AppController;

/**
 * Image manipulating class
 */
public final class ImageManager { 

	/**
	 * Lazy singleton; its constructor also allocates the static buffers.
	 */
	private static ImageManager instance = null;

	/**
	 * Created on demand by loadImage even if getInstance was never called.
	 */
	private static Hashtable cache = null;

	/** Canvas used for graphics drawing etc. */
	public static Image canvasImage;

	/**
	 * Sized in the constructor for 320 x 480 = 153,600 pixels, whatever the screen size.
	 */
	public static int[] pixelBuffer;

	/**
	 * Defined as private.
	 * Initialize internal variables.
	 */
	private ImageManager() {
		// create new cache
		cache = new Hashtable();
		// bufferized canvas image
		canvasImage = Image.createImage(320, 320);
		// pixel buffer
		pixelBuffer = new int[320 * 480];
	}

	/** 
	 * Get instance.
	 */
	public static ImageManager getInstance() {
		if (null == instance) {
			// automatic internal initialization
			instance = new ImageManager();
		}
		return instance;
	}

	/**
	 * Load given image. Image will be cached.
	 * 
	 * @param name Path to the image.
	 * 
	 * @return Image loaded from cache.
	 */
	public static Image loadImage(final String name) {

		// A decode failure is cached as null and not retried; a missing resource returns null
		// without caching and is looked up again on the next call.
		Image image = null;

		// check if cache exists
		if (cache == null) {
			// and create if not
			cache = new Hashtable();
		}

		// try to load from cache
		if (!cache.containsKey(name)) {

			// file path can't be null
			if (name == null) {
				return null;
			}
			
			// load from disk
			try {
				// Names are resolved against the MIDlet class, so a leading '/' means the jar
				// root.
				InputStream is = AppController.getMidlet().getClass().getResourceAsStream(name);
				if (is == null) {
					return null;
				}
				try {
					image = Image.createImage(new DataInputStream(is));
				} finally {
					is.close();
				}
			} catch (Exception e) {
				System.out.println("Exception in ImageManager: " + e.toString());
			}
			
			// put it in cache
			cache.put(name, image);
		
		} else {	
			// find in cache
			image = (Image) cache.get(name);
		}

		return image; // and return
	}

	public static Image loadAboutImage(){
		return loadImage("/About.png");
	}

	// ----------

	/** 
	 * Scale bicubic.
	 * 
	 * @param image Image to be scalled
	 * @param width Target (new) width
	 * @param height Target (new) height
	 */
	public static final Image scaleImageBicubic(final Image image, final int width, final int height) {
		
		Logger.logInfo("scaleImageBicubic(Image, " + width + ", " + height + ")");
		
		int w1 = image.getWidth();
		int h1 = image.getHeight();

		int len = w1 * h1;
		// Neighbours past the last index fall back to the pixel's own colour or its right
		// neighbour's.
		int lastIndex = len - 1;
		
		// source image pixels -----------
		int[] pixels = new int[len];
		image.getRGB(pixels, 0, w1, 0, 0, w1, h1);
		// -------------------------------
		
		Logger.logInfo("s1");
		
		// scaled image pixels -----------
		int[] result = new int[width * height];
		// -------------------------------

		// steps through the source image
		int yRemainder = h1 % height;	
		// The source step splits into whole pixels and a remainder counted against the target
		// size; 100 source to 30 target columns gives 3 pixels plus 10/30 per step.
		int xStep = w1 / width;
		// One target row advances the source index by about one source row, so only the remaining
		// h1 / height - 1 rows are added after each row.
		int rowSkip = (h1 / height - 1) * w1;
		int xRemainder = w1 % width;

		// target index and source index
		int target = 0;
		int source = 0;

		Logger.logInfo("s2");

		int yFraction = 0;
		for(int j = height; j > 0; j--){
			
			int xFraction = 0;
			// a and b are x and y fractions in 1/256 steps; the four weights sum to 65536, so a =
			// b = 128 gives 16384 each.
			for(int ix = width; ix > 0; ix--){
				
				// neighbour pixels, clamped to the last index
				int c = source + 1, l = source + w1, cl = l + 1;
				int rgb = pixels[source], crgb = c > lastIndex ? rgb : pixels[c], lrgb = l > lastIndex ? rgb : pixels[l], clrgb = cl > lastIndex ? crgb : pixels[cl];				
				// antialias fix: a transparent neighbour makes the result transparent
				boolean fix = rgb >> 24 == 0 || crgb >> 24 == 0 || lrgb >> 24 == 0 || clrgb >> 24 == 0;

				// weights	
				int a = (xFraction << 8) / width, b = (yFraction << 8) / height
					, b1 = a * b, b2 = (b << 8) - b1, b3 = ((a << 8) - b1)
					, b4 = 65536 - b3 - b2 - b1;

				// result
				result[target++] = (0xff0000 & ((rgb >> 16) * b4 + (crgb >> 16) * b3 + (lrgb >> 16) * b2 + (clrgb >> 16) * b1))
					+ (((~0xffffff & ((rgb & 65280) * b4 + (crgb & 65280) * b3 + (lrgb & 65280) * b2 + (clrgb & 65280) * b1))
						| (0xff0000 & ((rgb & 255) * b4 + (crgb & 255) * b3 + (lrgb & 255) * b2 + (clrgb & 255) * b1))) >>> 16);

				// A pixel next to transparency becomes fully transparent, any other fully opaque;
				// the blended alpha is never kept.
				if(fix){
					result[target - 1] &= 0xffffff;
				}else{
					result[target - 1] |= 0xff000000;
				}

				// add element 
				source += xStep;
				xFraction += xRemainder;
				
				// position
				if(xFraction >= width){
					xFraction -= width;
					source++;
				}
			}

			source += rowSkip;
			yFraction += yRemainder;
			if(yFraction >= height){
				yFraction -= height;
				source += w1;
			}
		}

		Logger.logInfo("s3");
		
		// result image
		return Image.createRGBImage(result, width, height, true);
	}

	// ----------
	/**
	 * Rotate image 90 degrees.
	 *
	 * @param image Image to be rotated.
	 */
	public static Image rotateClockwise(Image image) {

		// Width and height swap, and the mutable result is opaque.
		Image newImage = Image.createImage(image.getHeight(), image.getWidth());

		Graphics g = newImage.getGraphics();

		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_ROT90,
				 0, 0, Graphics.LEFT | Graphics.TOP);

		return newImage;
	}

	/**
	 * Rotate image -90 degrees.
	 *
	 * @param image Image to be rotated.
	 */	
	
	public static Image rotateCounterClockwise(Image image) {

		Image newImage = Image.createImage(image.getHeight(), image.getWidth());

		Graphics g = newImage.getGraphics();

		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_ROT270,
				 0, 0, Graphics.LEFT | Graphics.TOP);

		return newImage;
	}
}
