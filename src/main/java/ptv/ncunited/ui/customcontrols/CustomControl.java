/*
 * Declares an empty public class with no fields or methods.
 */
package ptv.ncunited.ui.customcontrols;

public class CustomControl {
	
}
