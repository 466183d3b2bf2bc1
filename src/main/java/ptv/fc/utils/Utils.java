package ptv.fc.utils;

import ptv.fc.model.PTVConstants;

public class Utils {


	/**
	 * Builds a display name from first and last name in the given format.
	 */
	public static String getDisplayName(PTVConstants.DisplayNameFormat dispFormat, String fName, String lName) {

		String retVal = "";

		switch (dispFormat) {
		case First:
			// Null or blank names are returned unchanged rather than trimmed.
			if (fName != null && fName.trim().length() > 0)
				fName = fName.trim();
			return fName;
		case Last:
			if (lName != null && lName.trim().length() > 0)
				lName = lName.trim();
			return lName;
		case FirstLast:
			if (fName != null && fName.trim().length() > 0)
				retVal = fName.trim();
			if (lName != null && lName.trim().length() > 0)
				retVal = retVal + " " + lName.trim();
			return retVal;
		case LastFirst:
			if (lName != null && lName.trim().length() > 0)
				retVal = lName.trim();
			if (fName != null && fName.trim().length() > 0)
				retVal = retVal + " " + fName.trim();
			return retVal;
		case FLast:
			if (fName != null && lName != null) {
				fName = fName.trim();
				lName = lName.trim();
				// With first " John" and last "Smith " this gives "J. Smith"; a blank first name
				// has no initial, so it gives "Smith". If either name is null, the last name is
				// returned as is.
				return fName.length() > 0 ? fName.charAt(0) + ". " + lName : lName;
			} else
				return lName;
		case LFirst:
			if (fName != null && lName != null) {
				fName = fName.trim();
				lName = lName.trim();
				// With last "Smith" and first "John" this gives "S. John"; a blank last name
				// leaves just "John".
				return lName.length() > 0 ? lName.charAt(0) + ". " + fName : fName;
			} else
				return lName;
		default:
			return lName;
		}
	}

	
	/**
	 * True only for strings Integer.parseInt accepts: optional sign and decimal digits within int
	 * range. "2147483648" and null give false.
	 */
	public static boolean isNumber(String num){
		boolean isNumber = true;
		try{
			Integer.parseInt(num);
		} catch (NumberFormatException e) {
			isNumber =  false;
		}
		return isNumber;
	}
}
