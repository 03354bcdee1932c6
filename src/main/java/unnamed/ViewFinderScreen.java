/*
 * Camera viewfinder screen: the left soft key returns to the main menu, the right one takes a
 * photo, and negative key codes move selectedIndex through the stored pair images. The static
 * snapMode item chooses the layout through its width and column fields, which both keyPressed and
 * paint read, so setSnapMode must be called before the screen handles keys or paints. paint draws
 * the live image in red frames and, below it, thumbnails of the stored images starting at
 * selectedIndex, with a position counter at the bottom.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ViewFinderScreen extends UniversalScreen implements Refreshable {
	
	/**
	 * Shared by all instances; keyPressed reads it outside any try, so a null value there throws.
	 */
	private static LabelItem snapMode;
	/**
	 * Indexes single stored images when snapMode.width is 0, and image pairs otherwise.
	 */
	private int selectedIndex;
	/**
	 * Reset to a space whenever a screen is built or initialised.
	 */
	private static char fillChar;
	
	public ViewFinderScreen() {
		Logger.logInfo("ViewFinderScreen.constructor()");
		selectedIndex = 0;

		fillChar = ' ';
		
		setLeftCommand(new Button("Back", "/ComBack.png"));
		setRightCommand(new Button("Snap", "/ComSnap.png"));
	}
	
	public final void initScreen() {
		Logger.logInfo("SnapModeScreenModel.init()");
		fillChar = ' ';
		LocalModel.initCamera();
	}
	
	public static void stop() {
		Logger.logInfo("SnapModeScreenModel.stop()");
		LocalModel.stopCamera();
	}
	
	public final void keyPressed(int keyCode) {
		Logger.logInfo("SnapModeScreen.keyPressed(" + keyCode + ");");
		getGameAction(keyCode);
		handleKey(keyCode);
		// Width 0 steps one image at a time with wraparound: with 6 images, -1 or -3 from 0 gives
		// 5.
		if (snapMode.width == 0) {
			if (keyCode == -1 || keyCode == -3) {
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = LocalModel.getPairImages().size() - 1;
				}
			}
			
			if (keyCode == -2 || keyCode == -4) {
				selectedIndex++;
				if (selectedIndex >= LocalModel.getPairImages().size()) {
					selectedIndex = 0;
				}
			}
		} else {
      // Other widths step over pairs, and only on -1 and -2: 6 images make 3 pairs, so -1 from 0
      // gives 2.
      if (keyCode == -1) {
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = (LocalModel.getPairImages().size() / 2) - 1;
				}
			}
			
			if (keyCode == -2) {
				selectedIndex++;
				if (selectedIndex >= LocalModel.getPairImages().size() / 2) {
					selectedIndex = 0;
				}
			}
		}
		repaint();
	}
	
	public final void fireLeftCommand() {
		// The view finder is stopped on leaving only if the stored setting asks for it.
		if (LocalModel.getSettingsManager().getStopFinder()) {
			LocalModel.stopViewFinder();
		}
		LocalModel.refreshMainMenu();
	}
	
	public final void fireCenterCommand() {

	}
		
	public final void fireRightCommand() {
		LocalModel.snapPhoto();
	}
	
	public final void paint(Graphics g) {
		try {
			paintContent(g);
			
			int frameWidth;
			int frameHeight;
			int secondFrameX;
			int secondFrameY;
			// Columns 0 and 1 put two photo-sized frames side by side, e.g. a photo width of 80
			// gives frames 81 wide with the second at x 82; column 2 stacks two stereo-sized
			// frames vertically.
			if (snapMode.column != 2) {
				frameWidth = LocalModel.getPhotoWidth() + 1;
				frameHeight = LocalModel.getPhotoHeight() + 1;
				secondFrameX = frameWidth + 1;
				secondFrameY = 0;
			} else {
				frameWidth = LocalModel.getStereoWidth() + 1;
				frameHeight = LocalModel.getStereoHeight() + 1;
				secondFrameX = 0;
				secondFrameY = frameHeight + 1;
			}

			g.setColor(0xFF, 0, 0);
			g.drawRect(0, 0, frameWidth, frameHeight);
			g.drawRect(secondFrameX, secondFrameY, frameWidth, frameHeight);

			if (snapMode.column != 2) {
				g.setColor(0x0);
				// Black 3 px bands sit below the first and second photo rows; the white rectangle
				// outlines the thumbnail area for the current mode.
				g.fillRect(0, 2 + LocalModel.getPhotoHeight(), LocalModel.getScreenWidth(), 3);
				g.drawRect(0, screenHeight - 28, LocalModel.getScreenWidth(), 1);
				g.fillRect(0, 7 + 2 * LocalModel.getPhotoHeight(), LocalModel.getScreenWidth(), 3);
				g.setColor(0xFF, 0xFF, 0xFF);
				if (snapMode.width == 0) {
					if (snapMode.column == 0) {
						g.drawRect(0, 5 + LocalModel.getPhotoHeight(), LocalModel.getScreenWidth() / 2 - 1, LocalModel.getPhotoHeight() + 1);
					}
					if (snapMode.column == 1) {
						g.drawRect(0, 5 + LocalModel.getPhotoHeight(), LocalModel.getScreenWidth() - 1, (LocalModel.getPhotoHeight() << 1) + 1);
					}
				} else {
					g.drawRect(0, 5 + LocalModel.getPhotoHeight(), LocalModel.getScreenWidth() - 1, LocalModel.getPhotoHeight() + 1);
				}
			}
			// The live image goes in the left frame for widths 0 and 1; for width 2 it goes in the
			// right half in column 0 or in the lower frame in column 2.
			if (LocalModel.getFirstImageScaled() != null) {
				if (snapMode.width == 1 || snapMode.width == 0) {
					g.drawImage(LocalModel.getMainImage(), 1, 1, Graphics.TOP | Graphics.LEFT);
				}
				if (snapMode.width == 2) {
					if (snapMode.column == 0) {
						g.drawImage(LocalModel.getMainImage(), (getWidth() / 2) + 1, 1, Graphics.TOP | Graphics.LEFT);
					}
					if (snapMode.column == 2) {
						g.drawImage(LocalModel.getMainImage(), 1, secondFrameY + 1, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
			int pairCount = LocalModel.getPairImages().size() / 2;
			if (LocalModel.getPairImages().size() != 0 && snapMode.column == 0) {
				if (snapMode.width != 1 && snapMode.width != 2) {
					int imageCount = LocalModel.getPairImages().size();
					g.setColor(0xFF, 0xFF, 0xFF);
					g.drawString(selectedIndex + 1 + " \\ " + imageCount, LocalModel.getScreenWidth() / 2, LocalModel.getScreenHeight(), Graphics.BOTTOM|Graphics.HCENTER);
					// Up to four images from selectedIndex fill a 2×2 grid: slot % 2 picks the
					// half-screen column and slot / 2 the row, each row photoHeight + 4 lower, so
					// slot 3 lands right and one row down.
					for (int slot = 0; slot < Math.min(imageCount, 4); slot++) {
						if (selectedIndex + slot < imageCount) {
							g.drawImage((Image)LocalModel.getPairImages().elementAt(selectedIndex + slot), 1 + getWidth() / 2 * (slot % 2), 6 + LocalModel.getPhotoHeight() + (LocalModel.getPhotoHeight() + 4) * (slot/2), Graphics.TOP | Graphics.LEFT);
						}
					}
				} else {
					g.setColor(0xFF, 0xFF, 0xFF);
					g.drawString(selectedIndex + 1 + " \\ " + LocalModel.getPairImages().size() / 2, LocalModel.getScreenWidth() / 2, LocalModel.getScreenHeight(), Graphics.BOTTOM|Graphics.HCENTER);
					g.setColor(0x0);
					for (int row = 0; row < Math.min(pairCount, 2); row++) {
						// Addition binds tighter than <<, so this is (selectedIndex + row) * 2:
						// selectedIndex 1 with row 1 shows elements 4 and 5.
						if (selectedIndex + row << 1 < LocalModel.getPairImages().size()) {
							if (snapMode.width == 1) {
								g.drawImage((Image)LocalModel.getPairImages().elementAt(selectedIndex + row << 1), 1, 6 + LocalModel.getPhotoHeight() + (LocalModel.getPhotoHeight() + 4) * row, Graphics.TOP | Graphics.LEFT);
								g.drawImage((Image)LocalModel.getPairImages().elementAt((selectedIndex + row << 1) + 1), (getWidth() / 2) + 1, 6 + LocalModel.getPhotoHeight() + (LocalModel.getPhotoHeight() + 4) * row, Graphics.TOP | Graphics.LEFT);
							}
							// Width 2 swaps the halves, putting the odd element of each pair on
							// the left.
							if (snapMode.width == 2) {
								g.drawImage((Image)LocalModel.getPairImages().elementAt((selectedIndex + row << 1) + 1), 1, 6 + LocalModel.getPhotoHeight() + (LocalModel.getPhotoHeight() + 4) * row, Graphics.TOP | Graphics.LEFT);
								g.drawImage((Image)LocalModel.getPairImages().elementAt(selectedIndex + row << 1), (getWidth() / 2) + 1, 6 + LocalModel.getPhotoHeight() + (LocalModel.getPhotoHeight() + 4) * row, Graphics.TOP | Graphics.LEFT);
							}
						}
					}
				}
			}
			// Column 1 shows only the image at selectedIndex, and the counter runs over all
			// images.
			if (LocalModel.getPairImages().size() != 0 && snapMode.column == 1) {
				g.setColor(0xFF, 0xFF, 0xFF);
				g.drawString(selectedIndex + 1 + " \\ " + LocalModel.getPairImages().size(), LocalModel.getScreenWidth() / 2, LocalModel.getScreenHeight(), Graphics.BOTTOM|Graphics.HCENTER);
				g.drawImage((Image)LocalModel.getPairImages().elementAt(selectedIndex), 1, 6 + LocalModel.getPhotoHeight(), Graphics.TOP | Graphics.LEFT);
			}


		} catch (Exception e) {
			// Errors are only logged, so a null snapMode leaves the screen partly drawn.
			Logger.logException("ViewFinderScreen.paint(): " + e.toString());
		}
	}
	
	
	public static void setFillChar(char c) {
		fillChar = c;
	}
	
	public static char getFillChar() {
		return fillChar;
	}
	
	/**
	 * Reads snap.getLabel() before storing, so a null argument throws here.
	 */
	public static void setSnapMode(LabelItem snap) {
		Logger.logInfo("ViewFinderScreen.setSnapMode(" + snap.getLabel() + ")");
		snapMode = snap;
	}
}
