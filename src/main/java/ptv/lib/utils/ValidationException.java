package ptv.lib.utils;

/**
 * Instances of this exception are used for returning validation messages.
 *
 */
public class ValidationException extends Exception {

	/** Serial version UID. */
    private static final long serialVersionUID = 1L;
    
    /**
     * Instantiates a new Validation Exception.
     */
    public ValidationException(){
    	// Leaves the message unset, so getMessage() returns null for exceptions built this way.
    	super();
    }
    
    /**
     * Instantiates a new Validation Exception.
     *
     * @param message Message.
     */
    public ValidationException(String message){
    	// The message is what callers read back through getMessage().
    	super(message);
    }
}
