/*
 * Lets the user crop a stereo pair before saving it: arrow keys pan the two halves against each
 * other and the crop shrinks by the absolute pan. setOriginals must run first, since it resets the
 * pan, stores both images and takes the shared canvas image from ImageManager as workImage. When
 * LocalModel's current mode has a non-zero width the halves are drawn stacked, left above right,
 * otherwise StereoRenderer composes them. Save hands the work image and crop size to LocalModel,
 * and renderEditedPixels turns the same crop into pixels at a scale factor in tenths.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import core.AppController;

public final class PictureEditorScreen extends PictureViewerScreen implements Refreshable
{
    private UniversalScreen listener;

    private String              imageName;
    private Image               leftImage, rightImage, workImage;
    private boolean             previewing;
    /**
     * panX and panY hold signed key steps, absPanX and absPanY their sizes, which set how much is
     * trimmed from width and height.
     */
    private int                 offsetX, offsetY, panX, panY, absPanX, absPanY, imageWidth, imageHeight;

    public PictureEditorScreen()
    {
        super();

        Logger.logInfo("PictureEditorScreen.constructor()");

        offsetX = offsetY = panX = panY = imageWidth = imageHeight = 0;
        previewing = false;

        // Cancel returns to the listener without saving, Save stores the crop first.
        setLeftCommand(new Button("Cancel", "/ComCancel.png"));
        setRightCommand(new Button("Save", "/ComSave.png"));
    }

    public final void setPreviewing(final boolean shown)
    {
        previewing = true;
    }

    public final void showScreen()
    {
        Logger.logInfo("PictureEditorScreen.showScreen()");
        AppController.setCurrent(this);
        repaint();
    }

    public final void keyPressed(final int keyCode)
    {
        Logger.logInfo("PictureEditorScreen.keyPressed(" + keyCode + ");");

        // Arrow keys pan the image, number keys shift the offset
        final int keyAction = getGameAction(keyCode);
        // The superclass handler runs before the pan and offset handling below.
        handleKey(keyCode);

        if (keyAction == Canvas.LEFT)
        {
            panX--;
        }
        else if (keyAction == Canvas.RIGHT)
        {
            panX++;
        }
        else if (keyAction == Canvas.UP)
        {
            panY--;
        }
        else if (keyAction == Canvas.DOWN)
        {
            panY++;
        }
        else if (keyCode == Canvas.KEY_NUM4)
        {
            offsetX -= 5;
        }
        else if (keyCode == Canvas.KEY_NUM6)
        {
            // Number keys step the offsets by 5 pixels, while each arrow key moves the pan by 1.
            offsetX += 5;
        }
        else if (keyCode == Canvas.KEY_NUM2)
        {
            offsetY -= 5;
        }
        else if (keyCode == Canvas.KEY_NUM8)
        {
            offsetY += 5;
        }

        // Cached absolute pans are used for crop size and centering, so panX = -3 trims 3 pixels
        // just as panX = 3 does.
        absPanX = Math.abs(panX);
        absPanY = Math.abs(panY);
        repaint();
    }

    public final void fireLeftCommand()
    {
        listener.showScreen();
    }

    public final void fireCenterCommand()
    {
    }

    public final void fireRightCommand()
    {
        Logger.logInfo("PictureEditorScreen.rightCommandChoosed()");
        // Crop width is the image width less the pan, for example 176 - 3 = 173, and the height
        // comes from computeRectHeight.
        LocalModel.saveEditedImage(workImage, imageName, imageWidth - absPanX, computeRectHeight());
        // The work image reference is dropped, so setOriginals must run again before the next
        // preview or save.
        workImage = null;
        listener.showScreen();
    }

    /**
     * With stacked halves the frame holds both, so imageHeight 100 with absPanY 4 gives (100 - 4)
     * * 2 = 192.
     */
    private int computeRectHeight()
    {
        final int imgHeight;
        if (LocalModel.getCurrentMode().width != 0)
        {
            // Both halves are stacked, so the frame is twice as tall
            imgHeight = ((imageHeight - absPanY) << 1);
        }
        else
        {
            imgHeight = imageHeight - absPanY;
        }
        return imgHeight;
    }

    private int computeRectX()
    {
        // Centers the cropped width: screen width 240, image 176, absPanX 3 gives (240 - 173) / 2
        // = 33.
        return (LocalModel.getScreenWidth() - imageWidth + absPanX) / 2;
    }

    private int computeRectY()
    {
        final int rectY;
        if (LocalModel.getCurrentMode().width != 0)
        {
            // Centers the doubled frame: screen height 320, image height 100, absPanY 4 gives 160
            // - 96 = 64, so the 192-pixel frame spans 64 to 256.
            rectY = (LocalModel.getScreenHeight() / 2 - imageHeight + absPanY);
        }
        else
        {
            rectY = (LocalModel.getScreenHeight() - imageHeight + absPanY) / 2;
        }
        return rectY;
    }

    public final void paint(final Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, LocalModel.getScreenWidth(), LocalModel.getScreenHeight());

        // Buttons are painted before and again after the image, so the image cannot cover them.
        paintButtons(g);

        if (previewing)
        {
            Graphics gg = workImage.getGraphics();
            gg.setColor(0x000000);
            gg.fillRect(0, 0, LocalModel.getScreenWidth(), LocalModel.getScreenHeight());

            Image left = null, right = null;
            // A zero mode width hands composition to StereoRenderer with the raw pan, otherwise
            // the halves are drawn here.
            if (LocalModel.getCurrentMode().width == 0)
            {
                StereoRenderer.draw3DObject(gg, 0, 0, panX, panY);
            }
            else
            {
                left = leftImage;
                right = rightImage;

                int w = imageWidth - absPanX;
                int h = imageHeight - absPanY;
                Logger.logInfo("PictureEditorScreen.getPaiImage()");
                // Left image in the upper half, right image below it
                gg.setClip(0, 0, w, h);
                gg.drawImage(left, panX > 0 ? -panX : 0, panY > 0 ? -panY : 0, Graphics.LEFT | Graphics.TOP);
                gg.setClip(0, h, w, h);
                // The right half starts at row h, moved up by the pan when panY is negative.
                gg.drawImage(right, panX < 0 ? panX : 0, h - (panY < 0 ? -panY : 0), Graphics.LEFT | Graphics.TOP);

                gg.drawImage(workImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            }

            g.drawImage(workImage, computeRectX(), computeRectY(), Graphics.LEFT | Graphics.TOP);
            g.setColor(0xFFFFFF);

            // The white outline marks exactly the region that fireRightCommand saves.
            g.drawRect(computeRectX(), computeRectY(), imageWidth - absPanX, computeRectHeight());
        }
        else
        {
            showScreen(g);
        }

        paintButtons(g);
    }

    // Renders both cropped halves into pix, left first, and returns the crop size
    public final String renderEditedPixels(final int[] pix, final Image left, final Image right, final int factor)
    {
        // pix must hold 2 * w * h values; the left crop fills the first w * h and the right crop
        // the rest, each row-major with stride w.
        Graphics g = workImage.getGraphics();

        // Pan is scaled by factor / 10 with integer division, so panX = -3 and factor 15 trims 45
        // / 10 = 4 columns.
        int w = left.getWidth() - absPanX * factor / 10, h = left.getHeight() - absPanY * factor / 10;
        final String size = "" + w + " " + h;
        g.setClip(0, 0, w, h);
        int shiftX = 0, shiftY = 0;
        if (panY > 0)
        {
            shiftY = -panY;
        }
        if (panX > 0)
        {
            shiftX = -panX;
        }
        g.drawImage(left, shiftX * factor / 10, shiftY * factor / 10, Graphics.LEFT | Graphics.TOP);
        // The left crop is copied out before the work image is cleared and reused for the right
        // half.
        workImage.getRGB(pix, 0, w, 0, 0, w, h);
        shiftX = shiftY = 0;
        if (panY < 0)
        {
            shiftY = -panY;
        }
        if (panX < 0)
        {
            shiftX = panX;
        }
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        // shiftY is positive only when panY is negative, and the minus sign turns it into an
        // upward move like the preview's.
        g.drawImage(right, shiftX * factor / 10, -shiftY * factor / 10, Graphics.LEFT | Graphics.TOP);
        workImage.getRGB(pix, w * h, w, 0, 0, w, h);
        // The size string holds width then height separated by one space, for example "173 96".
        return size;
    }

    public final void setOriginals(String imageName, Image leftImage, Image rightImage)
    {
        Logger.logInfo("PictureEditorScreen.setOriginals(" + imageName + ", Image, Image)");
        // Pan and offsets are reset so a new image never inherits the previous image's crop.
        offsetX = offsetY = panX = panY = absPanX = absPanY = 0;//Reset for edit

        this.imageName = imageName;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        if (LocalModel.getCurrentMode().width == 0)
        {
            StereoRenderer.setStereoImages(this.leftImage, this.rightImage);
        }
        imageWidth = this.leftImage.getWidth();
        imageHeight = this.leftImage.getHeight();

        // The editor draws into the shared canvas image from ImageManager rather than an image of
        // its own.
        workImage = ImageManager.canvasImage;
    }

    public final void setListener(final UniversalScreen listener)
    {
        this.listener = listener;
    }
}
