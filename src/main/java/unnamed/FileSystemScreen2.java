/*
 * Keeps a selection over a vector of strings shown ten per page and opens the selected entry's
 * image in the picture viewer. setEntries must run before key handling or painting, since both
 * read the entries and the page count it derives. Moves across entries go through updatePage,
 * which recomputes pageIndex and pageStart from selectedIndex. Key handling is skipped while an
 * alert is shown, but a repaint still follows.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import core.AppController;

/**
 * Provides a system that allows user to view a list of entries
 * page by page.
 */
public class FileSystemScreen2 extends UniversalScreen implements Refreshable {
    private Vector entries;

    private int pageSize = 10;
    private int pageIndex = 0;
    private int selectedIndex = 0;
    private int pageCount;
    private int pageStart = 0;

    public FileSystemScreen2() {
        Logger.logInfo("FileSystemScreen.constructor()");
        
        setLeftCommand(new Button("Back","/ComBack.png"));
        setCenterCommand(new Button("Choose","/ComChoose.png"));
    }

    public void showScreen() {
        AppController.setCurrent(this);
        LocalModel.pictureViewerChosen();
        repaint();
    }

    public void keyPressed(int keyCode) {
        Logger.logInfo("FileSystemScreen.keyPressed(" + keyCode + ");");

        getGameAction(keyCode);
        handleKey(keyCode);

        // Keys -1..-4 are the navigation keys. KEY_NUM0..KEY_NUM9 are the digit keys '0'..'9'.
        if (!alertShown) {
            // CRUCIAL!!!!!!!!!!!!!!! KEY MAPPINGS
            if (keyCode == -1) // up or 2
            {
                selectPrevious();
            }
            if (keyCode == -2) // down or 8
            {
                selectNext();
            }
            if (keyCode == -3) // left or 4
            {
            	// Left key: off the first page it moves to the same row one page back; on the
            	// first page it wraps to the same row of the last page, clamped to the last entry
            	// when that page is shorter.
            	if (pageIndex > 0){
            		selectedIndex -= pageSize;
                }
                else {
                	// With pageSize 10: 30 entries and index 3 give 30 - 7 = 23; 23 entries and
                	// index 5 give 22, as row 5 is past the 3-row last page; 23 entries and index
                	// 1 give 23 - 2 = 21.
                	if (entries.size() % pageSize == 0){
                		selectedIndex = entries.size() - (pageSize - selectedIndex);
                	}
                    else{
                    	if (selectedIndex >= entries.size() % pageSize){
                    		selectedIndex = entries.size() - 1;
                    	}
                        else {
                        	selectedIndex = entries.size() - (entries.size() % pageSize - selectedIndex);
                        }
                    }
                }
            	updatePage(selectedIndex);
            }
            if (keyCode == -4) // right or 6
            {
                // Right key: pageIndex still holds the old page here, so the three checks are
                // mutually exclusive; before the second-to-last page it jumps one page forward on
                // the same row.
                if (pageIndex < pageCount - 2) {
                	selectedIndex += pageSize;
                }
                // From the second-to-last page it moves to the same row of the last page, clamped
                // to the last entry; with 23 entries index 15 (row 5) becomes 22 and index 11 (row
                // 1) becomes 21.
                if (pageIndex == pageCount - 2) {
                    if (entries.size() % pageSize == 0) {
                    	selectedIndex = entries.size() - (pageSize - (selectedIndex - pageStart));
                    }
                    else {
                        if (selectedIndex - pageStart >= entries.size() % pageSize){
                        	selectedIndex = entries.size() - 1;
                        }
                        else {
                            selectedIndex = entries.size() - (entries.size() % pageSize - (selectedIndex - pageStart));
                        }
                    }
                }
                // From the last page it wraps to the same row on the first page; with a single
                // page pageStart is 0 and the index stays put.
                if (pageIndex == pageCount - 1) {
                	selectedIndex -= pageStart;
                }
                updatePage(selectedIndex);
            }
            // Key 0 picks the tenth row of the page and keys 1 to 9 pick rows 0 to 8, each only if
            // that entry exists; on the second page key 3 opens index 12. The index stays on the
            // current page, so no updatePage call is needed.
            if (keyCode == KEY_NUM0 && pageStart + pageSize - 1 <= entries.size() - 1) {  //if "0"
                selectedIndex = pageStart + pageSize - 1;
                LocalModel.showImage(selectedIndex, false);
                LocalModel.showPictureViewer();
            }
            if (keyCode > KEY_NUM0 && keyCode <= KEY_NUM9 && pageStart + (keyCode - KEY_NUM1) <= entries.size() - 1) {  //if (between "1"..."9")
                selectedIndex = pageStart + (keyCode - KEY_NUM1);
                LocalModel.showImage(selectedIndex, false);
                LocalModel.showPictureViewer();
            }
        }
        repaint();
    }

    public final void selectNext() {
        selectedIndex++;

        if (selectedIndex >= entries.size()) {
            selectedIndex = 0;
        }
        
        updatePage(selectedIndex);
    }

    public final void selectPrevious() {
        selectedIndex--;
        if (selectedIndex < 0) {
            selectedIndex = entries.size() - 1;
        }
        
        updatePage(selectedIndex);
    }

    public final void setSelectedIndex(final int index) {
        selectedIndex = index;
        
        updatePage(selectedIndex);
    }
    
    public final int getSelectedIndex() {
        return selectedIndex;
    }
    
    private void updatePage(int index){
        // Integer division gives the page: index 23 lands on page 2, which starts at 20.
        pageIndex = index / pageSize;
        pageStart = pageIndex * pageSize;
    }

    public final void fireLeftCommand() {
        LocalModel.refreshMainMenu();
    }
    
    public void fireCenterCommand() {
        LocalModel.showImage(selectedIndex, false);
        LocalModel.showPictureViewer();
    }

    public final void setEntries(Vector entries) {
        Logger.logInfo("FileSystemScreen.showDir()");
        this.entries = entries;
        // Page count is rounded up: 23 entries give 2 full pages plus a partial one, so 3.
        pageCount = entries.size() / pageSize;
        if (entries.size() % pageSize > 0){
        	pageCount++;
        }
        
        repaint();
    }

    public final String getSelectedEntry() {
        return (String)entries.elementAt(selectedIndex);
    }
    
    public final Vector getEntries() {
        return entries;
    }
    
    public void paint(Graphics g) {
        Logger.logInfo("FileSystemScreen.paint()");
        // Content is drawn unless an alert is shown and finished; paintAlert runs in every case
        // afterwards.
        if (alert == null || !isAlertShown() || (isAlertShown() && !alert.isFinished())) {
            paintContent(g);
            
            int currentPageSize = pageSize;
            // Only a partial last page gets a shorter box; with 23 entries that page's box is 3 *
            // 25 + 9 = 84 pixels tall.
            if (pageIndex == pageCount - 1 && entries.size() % pageSize != 0) {
            	currentPageSize = entries.size() % pageSize;
            }

            g.setColor(0x222222);
            g.fillRoundRect(3, 3, screenWidth - 6,
                currentPageSize * 25 + 9, 10, 10);
            g.setColor(0x777777);
            g.drawRoundRect(3, 3, screenWidth - 6, currentPageSize * 25 + 9, 10, 10);
            g.setColor(0xffffff);

            if (entries != null) {
                StereoRenderer.drawMenuItems(g, entries, pageIndex * pageSize, pageSize, selectedIndex);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
                g.setColor(0xffffff);
                // The page label is 1-based, so pageIndex 0 shows as Page 1.
                g.drawString("Page " + (pageIndex + 1) + " of " + pageCount, LocalModel.getScreenWidth() / 2, LocalModel.getScreenHeight() - 27, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
        
        paintAlert(g);
    }
}
