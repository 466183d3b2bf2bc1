package ptv.lib.utils;

/**
 * Checks on input values.
 */
public final class InputValidator {

    private InputValidator() {
    }

    /**
     * @return true when value is not null and not blank
     */
    public static boolean isValidString(String value) {
        return value != null && value.trim().length() > 0;
    }
}
