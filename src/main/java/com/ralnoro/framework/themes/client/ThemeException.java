package com.ralnoro.framework.themes.client;

/**
 * This exception is unchecked, so getStyle, getImage and getTemplate can throw it when asked
 * without declaring it.
 */
public class ThemeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/** Constructor. */
	public ThemeException(){
		super();
	}

	/**
	 * Theme Manager Constructor.
	 * @param message the exception message.
	 * @param nested the throwable.
	 */
	public ThemeException(String message, Throwable nested){
		super(message, nested);
	}

	/**
	 * Theme Manager Constructor.
	 * @param message the exception message
	 */
	public ThemeException(String message){
		super(message);
	}

	/**
	 * Theme Manager Constructor.
	 * @param nested the throwable
	 */
	public ThemeException(Throwable nested){
		super(nested);
	}
}
