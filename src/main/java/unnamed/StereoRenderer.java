package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A class for a stereo viewer
 */
public final class StereoRenderer {

    /**
     * Left stereo image
     */
    private static Image leftImage = null;
    /**
     * Right stereo image
     */
    private static Image rightImage = null;

    /**
     * The buffer is shared and static. setStereoImages needs at least 2*width*height ints.
     * drawShiftedImage reuses its start and so overwrites the left image data that draw3DObject
     * reads.
     */
    private static int[] pixelBuffer;

    /**
     * Constructor
     */
    public StereoRenderer() {
        leftImage = null;
        rightImage = null;
        // Until a StereoRenderer has been constructed, pixelBuffer is null and the static methods
        // throw.
        pixelBuffer = ImageManager.pixelBuffer;
    }

    /**
     * Sets the left and right frame for the Stereo Viewer
     * @param leftImage  The left photo from the camera
     * @param rightImage The right photo from the camera
     */
    public static void setStereoImages(Image leftImage, Image rightImage) {
        Logger.logInfo("VisualDvizhok.setLeftAndRightObjects()");
        StereoRenderer.leftImage = leftImage;
        StereoRenderer.rightImage = rightImage;
        // The size comes from the left image only. The right image must have the same width and
        // height.
        int width = StereoRenderer.leftImage.getWidth();
        int height = StereoRenderer.leftImage.getHeight();
        int size = width*height;
        StereoRenderer.leftImage.getRGB(pixelBuffer, 0, width, 0, 0, width,
                height);
        // The right image is stored directly after the left one, at offset width*height.
        StereoRenderer.rightImage.getRGB(pixelBuffer, size, width, 0, 0, width,
                height);
        int pos = 0;
        for (int y=0; y<height; ++y) {
            for (int x=0; x<width; ++x) {
                // The left image keeps alpha and red, the right one drops red
                pixelBuffer[pos+x] = pixelBuffer[pos+x]&~0xFFFF;
                // 0xFF445566 becomes 0xFF005566. Since the two halves share no colour bits, OR-ing
                // them gives red from the left image and green and blue from the right image.
                pixelBuffer[size+pos+x] = pixelBuffer[size+pos+x]&~0xFF0000;
            }
            pos += width;
        }
    }

    /**
     * Draws the combined object, with the left and right images shifted
     * against each other.
     * @param g
     * @param x
     * @param y
     * @param xShift Horizontal shift between the two images
     * @param yShift Vertical shift between the two images
     */
    public static void draw3DObject(Graphics g, int x,
            int y, int xShift, int yShift) {
        Logger.logInfo("VisualDvizhok.draw3DObject(Graphics g, int x, int y, int dx, int dy)");
        int width = leftImage.getWidth();
        int height = leftImage.getHeight();
        int size = width*height;
        Logger.logInfo("1");
        int leftStart = 0; // Start offset in the left image data
        int rightStart = 0; // Start offset in the right image data
        // Each branch negates the shifts it handles, so no later branch matches. Afterwards both
        // shifts are non-negative.
        if ((xShift>=0)&&(yShift>=0)) {
            leftStart = xShift+yShift*width;
            rightStart = size;
        }
        if ((xShift>=0)&&(yShift<0)) {
            leftStart = xShift;
            // With width 100, height 80, xShift 5 and yShift -3: leftStart is 5, rightStart is
            // 8000+300, and the result is 95x77.
            rightStart = size-yShift*width;
            yShift = -yShift;
        }
        if ((xShift<0)&&(yShift<0)) {
            leftStart = 0;
            rightStart = size-xShift-yShift*width;
            xShift = -xShift;
            yShift = -yShift;
        }
        if ((xShift<0)&&(yShift>=0)) {
            leftStart = yShift*width;
            rightStart = size-xShift;
            xShift = -xShift;
        }
        int newWidth = width-xShift;
        int newHeight = height-yShift;
        int[] result = new int[newWidth*newHeight];
        int resultPos = 0;
        int leftRow = 0;
        int rightRow = 0;
        for (int y2= 0; y2<newHeight; ++y2) {
            for (int x2=0; x2<newWidth; ++x2) {
                // The OR is valid because the left and right data were masked to disjoint
                // channels.
                result[resultPos+x2] = pixelBuffer[x2+leftRow+leftStart]|pixelBuffer[x2+rightRow+rightStart];
            }
            resultPos += newWidth;
            leftRow += width;
            rightRow += width;
        }
        Logger.logInfo("2");
        g.drawRGB(result, 0, newWidth, x, y, newWidth, newHeight, false);
        Logger.logInfo("3");
    }

    /**
     * Draws the image with the red channel and the green-blue channels
     * moved apart horizontally by the given shift
     * @param g  The application's graphics object
     * @param image
     * @param shift
     * @param x
     * @param y
     */
    public static void drawShiftedImage(Graphics g, Image image, int shift,
            int x, int y) {
        int width = image.getWidth();
        int height = image.getHeight();
        Logger.logInfo("1b");
        image.getRGB(pixelBuffer, 0, width, 0, 0, width, height);
        Logger.logInfo("2b");
        // For positive direction of shift
        int andMask = 0xFFFF0000;
        int orMask = 0xFF00FFFF;
        if (shift<0) {
            shift = -shift;
            andMask = 0xFF00FFFF;
            orMask = 0xFFFF0000;
        }
        // Row start minus the shift
        int gap = -shift;
        for (int y2= 0; y2<height; ++y2) {
            // Rows are walked right to left, so each pixel gives away its channel before it
            // receives one. Source column x2-shift feeds column x2. With shift 6, columns 0..93
            // feed 6..99 in a 100-pixel row.
            for (int x2=width-1; x2>=shift; --x2) {
                pixelBuffer[gap+x2+shift] = pixelBuffer[gap+x2+shift]|(pixelBuffer[gap+x2]&andMask);
                pixelBuffer[gap+x2] = pixelBuffer[gap+x2]&orMask;
            }
            gap += width;
        }
        Logger.logInfo("3b");
        g.drawRGB(pixelBuffer, 0, width, x, y, width, height, true);
        Logger.logInfo("4b");
    }

    /**
     * Renders a menu with with emphasized selected item
     * @param g     Graphics object uses for the paining
     * @param items Vector with label strings
     * @param start The first item in the list
     * @param count Number of items in the list
     * @param activeItem The actually selected item
     */
    public static void drawMenuItems(Graphics g, Vector items, int start,
            int count, int activeItem) {
        // At first we paint all items in the normal way
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(
                Font.FACE_PROPORTIONAL,
                Font.STYLE_BOLD,
                Font.SIZE_MEDIUM
                ));
        for (int i=0; i<count; ++i) {
            if (start+i<items.size()) {
                g.drawString(
                    (i+1)%10+" - " +items.elementAt(start+i),
                    10,
                    10+i*25,
                    Graphics.LEFT | Graphics.TOP);
            }
        }
        // Then we draw the active line
        if (activeItem<items.size()) {
            Image activeImage = Image.createImage(
                    LocalModel.getScreenWidth()-12,
                    25);
            Graphics ag = activeImage.getGraphics();
            ag.setColor(0x222222);
            // Row pitch is 25 pixels, the same pitch Menu.computeSize uses.
            ag.fillRect(0, 0, LocalModel.getScreenWidth(), 25);
            ag.setColor(0xFFFFFF);
            ag.setFont(Font.getFont(
                Font.FACE_PROPORTIONAL,
                Font.STYLE_BOLD,
                Font.SIZE_LARGE
                ));
            ag.drawString(
                    (activeItem+1-start)%10+" - " + items.elementAt(activeItem),
                    13,
                    0,
                    Graphics.LEFT | Graphics.TOP);
            // The leftmost 6 columns lose red and receive none.
            StereoRenderer.drawShiftedImage(g, activeImage, 6, 4, 10+(activeItem-start)*25);
            g.setColor(0x222222);
            // This 6-pixel strip covers those columns, which sit at x 4 to 9.
            g.fillRect(4, 10+(activeItem-start)*25, 6, 25);
        }
    }
}
