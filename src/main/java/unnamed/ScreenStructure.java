/*
 * Keeps an ordered list of components with one current entry and moves it forward or backward with
 * wraparound, showing and focusing the new current component while hiding and unfocusing the old
 * one. Dirty and moved flags record whether the last change came from reset or from navigation.
 * Every method that touches the current component needs at least one appended component, since
 * Vector.elementAt throws on an empty list.
 */
package unnamed;

import java.util.Vector;

public final class ScreenStructure  {
    private Vector components;
    private char mode = 'v';
    private int currentIndex = 0;
    private boolean dirty = false;
    private boolean moved;
    
    /*
     * Creates a new ScreenStructure. The mode argument is ignored;
     * the mode is always 'v'.
     */
    public ScreenStructure(char mode) {
        components = new Vector();
    }

    /**
     * Net effect: the current component ends visible but unfocused, dirty is set and moved is
     * cleared; setCurrent and reapply reverse both flags.
     */
    public final void reset() {
        getComponent(currentIndex).setVisible(false);
        getComponent(currentIndex).setFocused(false);
        dirty = true;
        moved = false;
        getComponent(currentIndex).setVisible(true);
        getComponent(currentIndex).setFocused(false);
    }
    
    public final boolean isDirty() {
        return dirty;
    }
    
    /**
     * Unlike reset, the new current component is made visible and focused. Dirty is cleared and
     * moved is set.
     */
    public final void setCurrent(final int index) {
        getComponent(currentIndex).setVisible(false);
        getComponent(currentIndex).setFocused(false);
        currentIndex = index;
        dirty = false;
        moved = true;
        getComponent(currentIndex).setVisible(true);
        getComponent(currentIndex).setFocused(true);
    }
    
    public final void reapply() {
        // Reapplies the current index, which focuses the current component again and resets dirty
        // and moved as setCurrent does.
        setCurrent(currentIndex);
    }
    
    public final boolean hasMoved() {
        return moved;
    }
    
    public final void next() {
        moved = true;
        int nextIndex = currentIndex + 1;
        // Wraps past the last component to index 0; previous wraps from 0 to the last.
        if (nextIndex >= components.size()) {
            nextIndex = 0;
        }
        setCurrent(nextIndex);
    }
    
    public final void previous() {
        moved = true;
        int prevIndex = currentIndex - 1;
        if (prevIndex < 0) {
            prevIndex = components.size() - 1;
        }
        setCurrent(prevIndex);
    }
    
    public final boolean hasComponents() {
        if (components.size() > 0) {
            return true;
        }
        return false;
    }

    public final void append(Component component) {
        Logger.logInfo("ScreenStructure.append()");
        components.addElement(component);
    }

    public final Component getComponent(int index) {
        Logger.logInfo("ScreenStructure.getComponent(" + index +")");
        return (Component)components.elementAt(index);
    }
    
    public final int getComponentCount() {
        return components.size();
    }
    
    public final char getMode() {
    	Logger.logInfo("ScreenStructure.getMode()");
    	return mode;
    }
}
