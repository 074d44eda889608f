package com.ralnoro.framework.webapp.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Defines a container object for types of user messages.  This container is 
 * meant to house a distinct list of messages for each of three types.
 * <p>
 * These types are constants defined by this class:
 * <ul>
 * <li>ERROR = error messages
 * <li>INFO = non-error messages that are informative
 * <li>WARNING = non-error messages that are threatening
 * </ul>
 * <p>
 * Each message type can optionally be assigned a dynamic message string title.
 * <p>
 * The key name for the instance object is <b>{@value #KEY}</b>.
 */
public class Messages implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Type codes accepted by add, get and getList. Any other value is ignored by add and yields
     * null from get and getList.
     */
    public final static int ERROR = 1;
    public final static int INFO = 2;
    public final static int WARNING = 3;
    public static final String KEY = "com.ralnoro.framework.webapp.util.MESSAGES"; 

    /**
     * Lists hold String keys. The getters cast their entries, so a non-String added through
     * getList makes them throw ClassCastException.
     */
    private final List errors = new ArrayList();
    private final List informatives = new ArrayList();
    private final List warnings = new ArrayList();

    /**
     * Titles are independent of the lists, and addAll does not copy them.
     */
    private String errorTitle;
    private String informativesTitle;
    private String warningTitle;

    /**
     * Appends all messages from the specified {@link Messages} object to the
     * list of existing messages maintained by this class. If there are no
     * existing messages then the specified messages become the full list of
     * messages for this class.
     * 
     * @param m
     *            the messages object
     */
    public void addAll(Messages m) {
        // Copies m's entries into these lists; m itself is left unchanged. A null m throws
        // NullPointerException.
        this.errors.addAll(m.getList(ERROR));
        this.informatives.addAll(m.getList(INFO));
        this.warnings.addAll(m.getList(WARNING));
    }
    
    /**
     * Adds a user message to the list and appends it to the end of any other
     * messages of the same type.
     * 
     * @param key
     *            value used to look up the localized-string
     */
    public void addError(String key) {
        this.errors.add(key);
    }
    
    /**
     * Adds a user message to the list and places it at the specified position (index) 
     * in the list of messages having a matching type. 
     * 
     * @param index
     *            the user message position within the list for messages of this
     *            type
     * @param key
     *            value used to look up the localized-string
     */
    public void addError(int index, String key) {
        // index must be from 0 to getErrorCount() inclusive, otherwise IndexOutOfBoundsException.
        this.errors.add(index, key);
    }

    /**
     * Sets the dynamic error message title for this type of message.
     * 
     * @param title
     *            the message string for this message type's title
     */
    public void setErrorTitle(String title) {
        this.errorTitle = title;
    }
    
    /**
     * Gets the error message title.
     * 
     * @return the message string associated with this message type's title
     */
    public String getErrorTitle() {
        return this.errorTitle;
    }

    
    /**
     * Gets the user message.
     * 
     * @param index
     *            the user message position
     * @return the user message
     */
    public String getError( int index ) {
        // An index outside 0..getErrorCount()-1 throws IndexOutOfBoundsException.
        return (String) errors.get( index );
    }

    
    /**
     * Gets all the error messages. 
     * 
     * @return a String[] of error messages, or null if there are none. 
     */
    public String[] getErrors(){
        int size = errors.size();
        String messages[] = null;
        // Returns null, not an empty array, when there are no errors, so callers must check for
        // null.
        if( size > 0 )
            messages = (String[]) errors.toArray( new String[ size ]);
        return messages;
    }

	/**
	 * Gets the number of error messages available.
	 * 
	 * @return the number of error messages available
	 */
    public int getErrorCount() {
        return this.errors.size();
    }
    
    /**
     * Adds a user message to the list and appends it to the end of any other
     * messages of the same type.
     * 
     * @param key
     *            value used to look up the localized-string
     */
    public void addInfo(String key) {
        this.informatives.add(key);
    }

    /**
     * Adds a user message to the list and places it at the specified position 
     * (index) in the list of messages having a matching type.
     * 
     * @param index
     *            the user message position within the list for messages of this
     *            type
     * @param key
     *            value used to look up the localized-string
     */
    public void addInfo(int index, String key) {
        // index must be from 0 to getInfoCount() inclusive, otherwise IndexOutOfBoundsException.
        this.informatives.add(index, key);
    }
    
    /**
     * Sets the dynamic informative message title for this type of message.
     * 
     * @param title
     *            the message string for this message type's title
     */
    public void setInfoTitle(String title) {
        this.informativesTitle = title;
    }
    
    /**
     * Gets the informative message title.
     * 
     * @return the message string associated with this message type's title
     */
    public String getInfoTitle() {
        return this.informativesTitle;
    }

    /**
     * Gets the user message.
     * 
     * @param index
     *            the user message position
     * @return the user message
     */
    public String getInfo( int index ) {
        return (String) informatives.get( index );
    }

	/**
	 * Gets all the informative messages.
	 * 
	 * @return a String[] of informative messages, or null if there are none 
	 */
    public String[] getInfo(){
        int size = informatives.size();
        String[] messages = null;
        // Null rather than an empty array when empty.
        if( size > 0 )
            messages = (String[]) informatives.toArray( new String[ size ]);
        return messages;
    }

	/**
	 * Gets the number of informative messages available.
	 * 
	 * @return the number of informative messages available
	 */
    public int getInfoCount() {
        return this.informatives.size();
    }
    
    /**
     * Adds a user message to the list and appends it to the end of any other
     * messages of the same type.
     * 
     * @param key
     *            value used to look up the localized-string
     */
    public void addWarning(String key) {
        this.warnings.add(key);
    }
    
    /**
     * Adds a user message to the list and places it at the specified position (index) 
     * in the list of messages having a matching type. 
     * 
     * @param index
     *            the user message position within the list for messages of this
     *            type
     * @param key
     *            value used to look up the localized-string
     */
    public void addWarning(int index, String key) {
        // index must be from 0 to getWarningCount() inclusive, otherwise
        // IndexOutOfBoundsException.
        this.warnings.add(index, key);
    }
    
    /**
     * Sets the dynamic warning message title for this type of message.
     * 
     * @param title
     *            the message string for this message type's title
     */
    public void setWarningTitle(String title) {
        this.warningTitle = title;
    }
    
    /**
     * Gets the warning message title.
     * 
     * @return the message string associated with this message type's title
     */
    public String getWarningTitle() {
        return this.warningTitle;
    }
    
    /**
     * Gets the user message.
     * 
     * @param index
     *            the user message position
     * @return the user message
     */
    public String getWarning( int index ) {
        return (String) warnings.get( index );
    }

	/**
	 * Gets all the warning messages.
	 * 
	 * @return a String[] of warning messages, or null if there are none
	 */
    public String[] getWarnings(){
        int size = warnings.size();
        String[] messages = null;
        // Null rather than an empty array when empty.
        if( size > 0 )
            messages = (String[]) warnings.toArray( new String[ size ]);
        return messages;
    }
    
	/**
	 * Gets the number of warning messages available.
	 * 
	 * @return the number of warning messages available
	 */
    public int getWarningCount() {
        return this.warnings.size();
    }
    
	/**
	 * Adds a user message to the list and appends it to the end of any other 
	 * messages of the same type.
	 * 
	 * @param type
	 *            the type of user message
	 * @param key
	 *            the value used to look up the localized-string
	 */
    public void add( int type, String key ) {
        // Unknown type codes are dropped without error.
        if (type == ERROR)
            errors.add(key);
        else if (type == INFO)
            informatives.add(key);
        else if (type == WARNING)
            warnings.add(key);
    }
    
	/**
	 * Gets all the messages for the specified type.
	 * 
	 * @param type
	 *            the type of user message
	 * @return a String[] of messages for the specified type
	 */
    public String[] get( int type ) {
        if (type == ERROR)
            return getErrors();
        else if (type == INFO)
            return getInfo();
        else if (type == WARNING)
            return getWarnings();
        // Unknown types return null, and a known type with no messages also returns null, so null
        // does not tell the two apart.
        return null;
    }
    
    /**
     * Gets the list of messages for the specified type.
     * 
     * @param type
     *            the type of user message
     * @return a List of messages for the specified type
     */
    public List getList( int type ) {
        // Returns the live backing list, not a copy, so changes made through it show up in the
        // counts and getters.
        if (type == ERROR)
            return this.errors;
        else if (type == INFO)
            return this.informatives;
        else if (type == WARNING)
            return this.warnings;
        return null;
    }
}//class
