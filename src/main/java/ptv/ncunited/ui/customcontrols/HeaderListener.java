/*
 * Callbacks that CommonHeader invokes when its refresh or home views are clicked.
 */
package ptv.ncunited.ui.customcontrols;

import android.view.View;

public interface HeaderListener {
	public void onHeaderRefreshClick(View v);

	public void onHomeClick(View v);
}
