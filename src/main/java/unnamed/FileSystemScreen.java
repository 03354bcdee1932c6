/*
 * loadList fetches the donation list over HTTP in the calling thread and keeps three vectors in
 * step. The labels go to the base list as entries, while the numbers and texts stay here at the
 * same index. fireCenterCommand sends the SMS for the selected index. When the download fails, the
 * list is empty and a status text is painted in the middle of the screen.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

import core.AppController;

/**
 * The donation list: countries and prices downloaded from the address in the JAD property
 * "Donate-List-URL", one "label;number;text" line an entry. Choosing one sends its SMS.
 */
public final class FileSystemScreen extends FileSystemScreen2 {

    /**
     * Index i of numbers, texts and the base entries always describes the same line.
     */
    private Vector numbers = new Vector();
    private Vector texts = new Vector();
    private String status;

    public final void loadList() {
        Logger.logInfo("FileSystemScreen.loadList()");
        Vector labels = new Vector();
        numbers.removeAllElements();
        texts.removeAllElements();
        // The status is cleared on each load, so an earlier failure message does not outlive a
        // later successful load.
        status = null;
        try {
            HttpConnection connection = ConnectionManager.openConnection(
                    AppController.getMidlet().getAppProperty("Donate-List-URL"), null, 'g');
            DataInputStream is = ConnectionManager.openInputStream(connection);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            // The whole body is buffered before decoding so that a multi-byte UTF-8 character is
            // never split.
            while ((b = is.read()) != -1) {
                bytes.write(b);
            }
            is.close();
            connection.close();
            String list = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            while (start < list.length()) {
                int end = list.indexOf('\n', start);
                if (end == -1) {
                    end = list.length();
                }
                // trim drops a trailing carriage return and any spaces around the line.
                String line = list.substring(start, end).trim();
                start = end + 1;
                int first = line.indexOf(';');
                int second = line.indexOf(';', first + 1);
                // A line needs a non-empty label and two semicolons, and any other line is
                // skipped. For example, "Country A - 1 EUR;1111;DONATE 1" gives first = 17 and
                // second = 22, which yields the label, the number "1111" and the text "DONATE 1".
                if (first > 0 && second > first) {
                    labels.addElement(line.substring(0, first));
                    numbers.addElement(line.substring(first + 1, second));
                    texts.addElement(line.substring(second + 1));
                }
            }
        } catch (Exception e) {
            Logger.logException("FileSystemScreen.loadList(): " + e.toString());
            status = "The list could not be loaded.";
        }
        // Whatever was parsed before an exception is kept, and a failure before any line is read
        // leaves the list empty.
        setEntries(labels);
        setSelectedIndex(0);
    }

    public final void showScreen() {
        AppController.setCurrent(this);
        repaint();
    }

    public final void keyPressed(int keyCode) {
        // A digit chooses the entry of that row on the page.
        if (!alertShown && keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            // Digit 1 gives row 0, digit 9 gives row 8, and 0 gives row 9, counted from the start
            // of the current group of ten. For example, selection 13 with key 3 gives index 12.
            int row = keyCode == KEY_NUM0 ? 9 : keyCode - KEY_NUM1;
            int index = getSelectedIndex() / 10 * 10 + row;
            // A digit past the end of the list does not move the selection.
            if (index < getEntries().size()) {
                setSelectedIndex(index);
                fireCenterCommand();
            }
            repaint();
            return;
        }
        super.keyPressed(keyCode);
    }

    public final void fireCenterCommand() {
        // An empty list sends nothing.
        if (getEntries().size() > 0) {
            int i = getSelectedIndex();
            new SmsSender().send((String) numbers.elementAt(i), (String) texts.elementAt(i));
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
        // The status is hidden while an alert covers the screen.
        if (status != null && !isAlertShown()) {
            g.setColor(0xFFFFFF);
            g.drawString(status, screenWidth / 2, screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
        }
    }
}
