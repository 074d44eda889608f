package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.taglib.BaseTag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;

/**
 * This is the tag which generates the correct javascript to show the popup menu
 * based on the user interaction with the trigger.
 * <br><br>
 * Usage<br>
 * 1. Specify the menu id and the id of the component the menu is attached to.<br>
 * 2. onClick=&lt;true|false&gt; writes the command either as an onClick attribute
 * or as a plain javascript call.<br>
 * 3. alignment=&lt;left|right|portlet&gt; selects showPopupMenuLeftAligned,
 * showPopupMenuRightAligned or showPopupMenuForPortlet; anything else uses showPopupMenu.
 * <pre>
 * onClick="javascript:showPopupMenuLeftAligned('MENU_ID', 'COMPONENT_ID');"
 * </pre>
 * @jsp.tag name="popupMenuTrigger" body-content="JSP"
 * description="This is the tag which generates the correct javascript to show the popup menu based on the user interaction with the trigger"
 */
public class PopupMenuTriggerTag extends BaseTag //NO-SONAR The inheritance level is ok
{
    private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(PopupMenuTriggerTag.class);
    
    public static final String LEFT_ALIGNED 	= "left";
    
    public static final String RIGHT_ALIGNED 	= "right";
    
    public static final String FOR_PORTLETS 	= "portlet";
	
    // The ID of the menu that is attached to this trigger.
    protected String menuId = null;

    // The ID of the component this popup menu is attached to.
    protected String relativeComponentId = null;

    // Should this trigger fire on a click event?
    protected boolean onClick = true;
    
    /** 
     * menu group which this popup will belong, enables grouped up popups
     * triggered from browse Grid 
     */
    protected String menuGroup;
    
    /** 
     * other group 
     */
    protected String otherGroup;
    
	/**
	 * alignment of the triggering tab can be one the following:
	 * 	<ul>
	 * 		<li>left</li>
	 * 		<li>right</li>
	 * 		<li>portlet</li>
	 *  </ul>
	 *  anything else or nothing at all goes with js
	 *  showPopupMenu
	 */
	protected String alignment;
    
   /**
     * The explicit onClick or no onClick trigger...
     *
     * @param onClick
     *
     * @jsp.attribute
     * description="If set to true, the trigger will fire on a click event"
     * required="false"
     * default="true"
     */
    public void setOnClick(boolean onClick)
    {
		this.onClick = onClick;
    }
    /**
     * @return onClick 
     */
    public boolean getOnClick()
    {
    	return onClick;	
    }
    /**
     * This sets the id of the menu that will show when this trigger is activated
     *
     * @param menuId
     *
     * @jsp.attribute
     * description="The id of the popup menu shown by this trigger"
     * required="true"
     */
    public void setMenuId(String menuId)
    {
        this.menuId = menuId;
    }

    /**
     * This returns the id of the menu to show
     *
     * @return menuId
     */
    public String getMenuId()
    {
        return menuId;
    }
    

    /**
     * This sets the id of the component which this popup menu is attached to
     * 
     * @param componentId The component id for which this popup menu is attached to.
     * @jsp.attribute
     * description="The id of the component which the popup menu will be attached to.
     * 				This is the linking attribute to from this tag to the PopupMenuTag"
     * required="false"
     */
    public void setComponentId(String componentId)
    {
		this.relativeComponentId = componentId;
    }

    /**
     * This returns the component id that this popup menu is attached to.
     *
     * @return the component id
     */
    public String getComponentId()
    {
		return relativeComponentId;
    }

    /**
     * Establishes the popup menu code to be executed for this component
     * @return The popup portion of the html code correct to the javascript method to show
     * the popup menu.
     */
    protected String getPopupMenuCommand()
    {
		// Example: menu "m1", component "c1", alignment "left" gives
		// "javascript:showPopupMenuLeftAligned('m1', 'c1');". A missing component id is written as
		// 'null'.
		StringBuilder command = new StringBuilder();

		command.append("javascript:") // NOI18N
			.append(this.getJavascriptMethodName()).append("('") 
    		.append(this.getMenuId()).append("', '") 
    		.append(this.getComponentId()).append("'") 
    		.append(");");

		return command.toString();
    }

    /**
     * This tag generates the event handling markup in the end tag of this current popup menu
     * trigger tag.
     * @throws JspException If a non recoverable error occurs.
     * @return SKIP_BODY
     */
    public int doEndTag() throws JspException
    {
        JspWriter out = pageContext.getOut();
        try
        {
        	StringBuilder htmlString = new StringBuilder();
        	// Without onClick only the command itself is written.
        	if( onClick )
        	{
        		htmlString.append("onClick=\"").append(this.getPopupMenuCommand()).append("\"");
        	}
        	else
        	{
        		htmlString.append(this.getPopupMenuCommand());
        	}
        	
            out.println(htmlString.toString());
            return SKIP_BODY;
        }
    	catch (IOException ioe)
    	{
			// Logged here because the JspException thrown next carries no message or cause.
			LOGGER.error(ioe.getMessage(), ioe);
			throw new JspException();
		}

    }

	/**
	 * @return the javascript function matching the alignment
	 */
	private String getJavascriptMethodName() {
		String method = "showPopupMenu";
		
		String align = this.getAlignment();
		if( PopupMenuTriggerTag.LEFT_ALIGNED.equals(align)) 
		{
			method = "showPopupMenuLeftAligned";
		} 
		else if( PopupMenuTriggerTag.RIGHT_ALIGNED.equals(align))
		{
			method = "showPopupMenuRightAligned";
		}
		else if( PopupMenuTriggerTag.FOR_PORTLETS.equals(align))
		{
			method = "showPopupMenuForPortlet";
		}
		return method;
	}
	/**
	 * @return Returns the menugroup.
	 * @jsp.attribute description="menu group which this popup will belong, enables grouped up popups triggered from browse Grid" required="false"
	 */	
	public String getMenuGroup()
	{
		return this.menuGroup;
	}
	/**
	 * @param menuGroup
	 */
	public void setMenuGroup(String menuGroup)
	{
		this.menuGroup = menuGroup;
	}
	/**
	 * @return Returns the otherGroup.
	 * @jsp.attribute description="other group" required="false"
	 */
	public String getOtherGroup()
	{
		return this.otherGroup;
	}
	/**
	 * @param otherGroup
	 */
	public void setOtherGroup(String otherGroup)
	{
		this.otherGroup = otherGroup;
	}
	
	/**
	 * @return the alignment
	 * @jsp.attribute description="alignment of the triggering tab" required="false"
	 */
	public String getAlignment()
	{
		return alignment;
	}
	/**
	 * @param alignment
	 */
	public void setAlignment(String alignment)
	{
		this.alignment = alignment;
	}
}
