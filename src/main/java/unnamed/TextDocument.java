package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A data structure that holds a text document made of a header,
 * a body and a footer.
 */
public final class TextDocument {

    /**
     * Items of the document
     */
    private Vector items;

    /**
     * A hashtable with key-value pairs
     */
    private Hashtable properties;

    /**
     * The header of the text document
     */
    private String header;

    /**
     * The body of the text document
     */
    private String body;

    /**
     * The footer of the text document
     */
    private String footer;

    private char flag;

    /**
     * A constructor
     */
    public TextDocument() {
        items = new Vector();
        // Starts as an empty table, so getProperties returns null only after setProperties(null).
        properties = new Hashtable();
    }

    /**
     * Returns the item at the given index.
     * @return null if the index is out of range, otherwise the item
     */
    public final Object getItem(int id) {
        Object o = null;
        // Only the upper bound is checked. A negative id reaches elementAt, and Vector throws for
        // it.
        if (id < items.size()) {
            o = items.elementAt(id);
        }
        return o;
    }

    public final int getItemCount() {
        return items.size();
    }

    /**
     * Returns the first item of the document followed by a line break,
     * if that item is a String.
     * @return The first line or an empty string
     */
    public final String getFirstLine() {
        String description = "";
        Object o;
        // The && short-circuits, so elementAt(0) runs only when the vector has at least one item.
        if (items.size() > 0 && (o = items.elementAt(0)) instanceof String) {
            // A first item "Title" gives "Title\n". A non-String first item gives "".
            description += o + "\n";
        }
        return description;
    }

    /**
     * Joins header, body and footer; the result is not used.
     */
    private void updateText() {
        new StringBuffer().append(header).append(body).append(footer).toString();
    }

    public final void setHeader(String header) {
        this.header = header;
        updateText();
    }

    public final String getHeader() {
        return header;
    }

    public final void setBody(String body) {
        this.body = body;
        updateText();
    }

    public final String getBody() {
        return body;
    }

    public final void setFooter(String footer) {
        this.footer = footer;
        updateText();
    }

    public final String getFooter() {
        return footer;
    }

    public final void setProperties(Hashtable properties) {
        // The table is stored as given, so the caller and this document share it.
        this.properties = properties;
    }

    public final Hashtable getProperties() {
        return properties;
    }

    /**
     * Always sets the flag to 'g', whatever is passed.
     */
    public final void setFlag(char flag) {
        this.flag = 'g';
    }

    public final char getFlag() {
        return flag;
    }
}
