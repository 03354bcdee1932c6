/*
 * Holds a replaceable text label plus public layout fields (column, row, size, style) that other
 * code sets directly.
 */
package unnamed;

public final class LabelItem {
    public int column, row;
    public int width, height;
    public int style;
    
    private String label;
    
    public LabelItem(final String label){
        this.label = label;
    }

    public final void setLabel(final String label){
        this.label = label;
    }

    public final String getLabel(){
        return label;
    }
}
