/*
 * Receives a CustomScrollView with its new and old scroll offsets.
 */
package ptv.ncunited.ui.customcontrols;

public interface ScrollViewListener {
	void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy);
}
