package ptv.ncunited.ui.customcontrols;

import android.view.View;

/**
 * An interface for getting submenu button's click events.
 *
 */
public interface SubMenuButtonsClickListener {
    
    /**
     * Called when a submenu button is clicked.
     * @param btn The clicked button.
     */
    public void onBtnClick(View btn);

}
