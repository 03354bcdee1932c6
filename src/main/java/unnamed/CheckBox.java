/*
 * Lays out and draws a bordered list of text entries under a bold title, each entry with a checked
 * or unchecked image. The constructor does all the measuring once: cursorX holds the box width,
 * scrollOffset the y offset of the first entry and cursorY the total height. Selection lives in
 * selectionMask, one character per entry; setValues and setImages rebuild it and setSelectedIndex
 * edits it. drawContent reuses the stored text blocks and offsets.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CheckBox extends Component {
	protected Vector values;

	protected Image checkTrueImage;
	protected Image checkFalseImage;
	// One character per value: '1' marks a selected entry, '-' an unselected one.
	protected String selectionMask;

	private WrappedTextView titleBlock;
	private Vector itemBlocks;

	public CheckBox(String headline, Vector items, Vector images) {
		Logger.logInfo("CHeckBox.constructor()");
		this.checkTrueImage = ImageManager.loadImage("/CheckTrue.png");
		ImageManager.loadImage("/CheckTrueChoosed.png");
		checkFalseImage = ImageManager.loadImage("/CheckFalse.png");
		ImageManager.loadImage("/CheckFalseChoosed.png");
    setValues(items);
    setImages(images);

		// Must follow setValues and setImages, because both reset the mask to all '-'; it needs at
		// least one item, as an empty mask makes substring(1) throw.
		setSelectedIndex(0, true);

		// Box width is the screen width less 20; the title wraps 10 px narrower and each entry 20
		// px narrower, leaving room for the check image.
		this.cursorX = LocalModel.getScreenWidth() - 20;
		itemBlocks = new Vector();
		this.scrollOffset = this.borderWidth;
		this.cursorY = this.scrollOffset;
		
		this.titleBlock = new WrappedTextView(this.cursorX - 10, 0);
		this.titleBlock.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, this.fontSize));
		this.lineHeight = this.titleBlock.getLineHeight();
		int lineCount;
		
		this.titleBlock.setHeight((lineCount = this.titleBlock.wrapText(headline)) * this.lineHeight);
		this.scrollOffset += this.titleBlock.getHeight();
		this.scrollOffset += 8;
		// cursorY started at borderWidth, so it now holds twice borderWidth plus the title height
		// plus 8, e.g. 2 + (2 + 30 + 8) = 42 for a two-line title with 15 px lines.
		this.cursorY += this.scrollOffset;
		WrappedTextView wrapper;
		for (int offset = 0; offset < this.values.size(); ++offset) {
			wrapper = new WrappedTextView(this.cursorX - 20, 0);
			wrapper.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			wrapper.setAlignment(Graphics.TOP | Graphics.LEFT);
			this.spacingX = titleBlock.getLineHeight();
			lineCount = wrapper.wrapText((String) this.values.elementAt(offset));
			// Entry height uses the title font's line height, not the entry font's.
			wrapper.setHeight(this.spacingX * lineCount);
			Logger.logInfo(this.spacingX + "");
			Logger.logInfo(lineCount + "");
			this.itemBlocks.addElement(wrapper);
			this.cursorY += wrapper.getHeight();
			this.cursorY += 3;
		}
		// Removes the 3 px gap after the last entry: with three one-line entries of 15 px, 42 + 3
		// × 18 − 3 = 93.
		this.cursorY -= 3;
	}
	
	/**
	 * Only writes '1' at index; index must lie within the mask or substring throws.
	 */
	public void setSelectedIndex(int index, boolean flag) {
		Logger.logInfo("CHeckBox.setSelectedIndex(" + index + ", " + true + ")");
		// The entry is always marked as selected, whatever the flag says.
      selectionMask = selectionMask.substring(0, index) + "1" + selectionMask.substring(index + 1);
	}
	
	private void setValues(Vector values) {
		Logger.logInfo("CHeckBox.setValues()");
		this.values = values;
		setSelectionMask(values.size());
	}
	
	/**
	 * The images vector is not read; the call rebuilds the mask, which clears any selection.
	 */
	private void setImages(Vector images) {
		Logger.logInfo("CHeckBox.setImages()");
		setSelectionMask(values.size());
	}
	
	/**
	 * Every entry starts unselected; zero gives an empty mask.
	 */
	public final void setSelectionMask(int maskLength) {
		Logger.logInfo("CHeckBox.setSelectionMask(" + maskLength + ")");
		selectionMask = "";
		for (int i = 0; i < maskLength; i++) {
			selectionMask += "-";
		}
	}
	
	public final boolean isSelected(int index) {
		Logger.logInfo("CHeckBox.isSelected(" + index + ")");
		if (selectionMask.charAt(index) == '1') {
			return true;
		}
		return false;		
	}
	
	public final int getValueCount() {
		return values.size();
	}
	
	public final int getHeight() {
		Logger.logInfo("CHeckBox.getHeight()");
		return cursorY;
	}
	
	public final void drawContent(Graphics g, int x, int y) {
		Logger.logInfo("CHeckBox.drawYourself(Graphics, "+x+", "+y+")");

		g.setColor(0);
		
		if (isVisible()) {
			g.setColor(0x222222);
		}
		
		if (isFocused()) {
			g.setColor(0x222222);
		}
	
		g.fillRoundRect(x, y, cursorX, cursorY, 10, 10);
		g.setColor(0x777777);
		g.drawRoundRect(x, y, cursorX, cursorY, 10, 10);
		// Text starts one borderHeight in, and when both check images exist it moves right by an
		// image width plus another borderHeight.
		int textOffset = borderHeight;
		if (checkTrueImage != null && checkFalseImage != null) {
			textOffset += checkTrueImage.getWidth() + borderHeight;
		}
		
		g.setColor(0xFFFFFF);
		titleBlock.paintLines(g, x + borderHeight, y + borderWidth);
		
		WrappedTextView wrappedView;
		for (int i = 0; i < values.size(); i++) {
			wrappedView = (WrappedTextView) itemBlocks.elementAt(i);
			
			if (checkTrueImage != null && isSelected(i)) {
				// The image sits 3 px below the item's top.
				g.drawImage(checkTrueImage, x + borderHeight, 3 + (y + scrollOffset), Graphics.TOP | Graphics.LEFT);
			}

			if (checkFalseImage != null && !isSelected(i)) {
				g.drawImage(checkFalseImage, x + borderHeight, 3 + (y + scrollOffset), Graphics.TOP | Graphics.LEFT);
			}
			
			wrappedView.paintLines(g, x + textOffset, y + scrollOffset);
			// y moves down by each entry's height, so entry i is drawn at scrollOffset plus the
			// heights of the entries before it.
			y += wrappedView.getHeight();
		}
	}
}
