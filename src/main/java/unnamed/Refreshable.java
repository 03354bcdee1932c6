/*
 * Marks screens that can be made visible through one showScreen call.
 */
package unnamed;

public interface Refreshable {
	 public void showScreen();
}
