/*
 * Holds one boolean in a volatile field, so other threads see each write.
 */
package unnamed;

public final class BooleanHolder {
	
	private volatile boolean value;
	public boolean getValue(){
		return value;
	}
	public void setValue(boolean b){
		value = b;
	}
	public BooleanHolder(boolean b){
		value = b;
	}
}
