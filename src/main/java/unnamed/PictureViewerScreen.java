package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Shows one stereo picture; left and right step through the others.
 */
public class PictureViewerScreen extends UniversalScreen {

    private Image picture;
    private int index;
    // Pictures asked for and pictures arrived: a load may finish before setIndex is called.
    private int requested, arrived;

    public PictureViewerScreen() {
        super();
        Logger.logInfo("PictureViewerScreen.constructor()");
        setLeftCommand(new Button("Back", "/ComBack.png"));
    }

    /**
     * Shows the loaded picture, turned half a round when flipped, and closes the wait message once
     * the last picture asked for has arrived.
     */
    public final synchronized void setPicture(Image img, boolean flipped) {
        Logger.logInfo("PictureViewerScreen.setPicture()");
        if (flipped) {
            img = Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_ROT180);
        }
        // A picture taller or wider than the screen is scaled down to fit it.
        int w = img.getWidth(), h = img.getHeight();
        int areaHeight = screenHeight - menuMargin;
        if (w > screenWidth || h > areaHeight) {
            if (w * areaHeight > h * screenWidth) {
                img = ImageManager.scaleImageBicubic(img, screenWidth, h * screenWidth / w);
            } else {
                img = ImageManager.scaleImageBicubic(img, w * areaHeight / h, areaHeight);
            }
        }
        picture = img;
        arrived++;
        if (arrived >= requested && isAlertShown()) {
            setAlertShown(false);
        }
        repaint();
    }

    /**
     * The picture at this index is being loaded.
     */
    public final synchronized void setIndex(int index) {
        this.index = index;
        requested++;
    }

    public final synchronized void showWaitMessage() {
        if (arrived < requested) {
            showAlert("Wait please..", null, null, null, null, null, 2);
        }
    }

    public void keyPressed(int keyCode) {
        Logger.logInfo("PictureViewerScreen.keyPressed(" + keyCode + ");");
        boolean alertWasShown = alertShown;
        getGameAction(keyCode);
        handleKey(keyCode);
        if (!alertWasShown && (keyCode == -3 || keyCode == -4)) {
            int count = LocalModel.getStereoNames().size();
            int next = keyCode == -3 ? index - 1 : index + 1;
            LocalModel.showImage((next + count) % count, false);
            showWaitMessage();
        }
        repaint();
    }

    public void fireLeftCommand() {
        LocalModel.showViewPhotos();
    }

    public void paint(Graphics g) {
        showScreen(g);
    }

    /**
     * Paints the picture in the middle of the screen, with the wait message while it loads.
     */
    public final void showScreen(Graphics g) {
        paintContent(g);
        if (picture != null) {
            g.drawImage(picture, screenWidth / 2, (screenHeight - menuMargin) / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        paintAlert(g);
    }
}
