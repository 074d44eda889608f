package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.collection.Dictionary;
import com.ralnoro.framework.commons.actions.ActionResourceLoader;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.util.ToggledPopMenuTO;
import com.ralnoro.servlet.tbeans.menus.model.PopupMenuItem;
import com.ralnoro.servlet.tbeans.menus.popupmenu.html.PopupMenu;
import com.ralnoro.swing.util.Action;
import com.ralnoro.swing.util.ActionList;
import com.ralnoro.util.Strings;
import com.ralnoro.util.Template;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This tag builds a popup menu from an action list using the menu tbeans code
 * and writes the resulting HTML to the page when the tag closes.
 * <br/>
 * The actions are read either from the session (scope "session"), where the
 * action list name is the attribute name, or from the resource bundle named by
 * the "WebApp.Actions" application setting.
 * <br/>
 * Action properties used by this tag:
 * <table>
 * <tr><td>*.Name</td><td>Text describing the action</td></tr>
 * <tr><td>*.command.notrans</td><td>Command to execute</td></tr>
 * <tr><td>*.SmallIconName</td><td>Name of the icon to display for this action</td></tr>
 * <tr><td>*.target</td><td>Target window of the action, "_self" by default</td></tr>
 * <tr><td>*.confirm.key</td><td>Resource key of a confirmation message</td></tr>
 * </table>
 * A javascript command containing '%' is treated as a template; the action
 * parameters are passed to it as ACTION_PARMS.
 *
 * @jsp.tag name="popupMenu"
 * body-content="JSP"
 * description="Builds a popup menu from an action list."
 */
public class PopupMenuTag extends BaseTextSupport
{
    private static final long serialVersionUID = 1L;

    
    private static final Logger LOGGER = Logger.getLogger(PopupMenuTag.class);

    /**
     * Action property holding the target window
     */
    public static final String ACTION_TARGET = "target"; // NOI18N


    /**
     * Target used when the action defines none
     */
    public static final String DEFAULT_TARGET = "_self"; // NOI18N

    /**
     * MENU_LIST Attribute name of the popup menus list
     */
    public static final String MENU_LIST		= "com.ralnoro.solutions.menus.list";

    /**
     * TOGGLED_MENU_LIST The request attribute where the list is stored for toggled
     * context menus
     */
    public static final String TOGGLED_MENU_LIST	= "sas.solutions.toggled.menus";


    /**
     * Name of the action list used to populate this menu
     */
    protected String actionListName = "";


    /**
     * Optional parameters for the actions
     */
    protected String actionParms = ""; // NOI18N


    /**
     * Form used for submissions
     */
    protected String form = ""; // NOI18N

    /**
     * Style class of the image cells
     */
    protected String imageStyle = ""; // NOI18N

    /**
     * Passed to the shade and unshade javascript functions
     */
    protected boolean imageAlley = true;


    /**
     * This field may be used by webapps that sub class this class
     */
    protected String otherId;
    
    protected boolean writeClose = false;
    
    protected String source;
    
    protected String uniqueId;

    // The ID of the component the popup menu appears next to.
    protected String relativeComponentId;

    // The id of the reletive component with which this popup menu will be positioned
    protected String positionRelativeToId;
    

    /**
     * This method sets the component to which this popup menu will be attached
     * to.
     * @param componentId the id of the ui component
     * @jsp.attribute
     * description="The id of the componenet to which this popup menu is attached"
     * required="false"
     */
    public void setComponentId(String componentId)
    {
		this.relativeComponentId = componentId;
    }

    /**
     * This method gets the component to which this popup menu will be attached
     * to.
     * @return the id of the ui component
     */
    public String getComponentId()
    {
		return relativeComponentId;
    }
    
    /**
     * Id of the component this popup menu will be positioned in relation to.
     * By default, the popup menu will be placed reletive to the component
     * to which it is attached.
     * 
     * Ex. This allows for the popup menu to be activated on a cell in a table,
     * but be placed in relation to the table.
     */
    public String getPositionRelativeToId() 
    {
		return positionRelativeToId != null ? positionRelativeToId : relativeComponentId;
	}

    /**
     * @jsp.attribute
     * description="Id of the component this popup menu will be positioned in 
     *      relation to.  By default, the popup menu will be placed reletive 
     *      to the component to which it is attached."
     * required="false"
     */
    public void setPositionRelativeToId(String positionRelativeToId) 
    {
		this.positionRelativeToId = positionRelativeToId;
	}
    
    /**
     * Sets the form name to be used for submissions.
     *
     * @param form
     *
     * @jsp.attribute description="The form to be used for submissions" required="false"
     */
    public void setForm(String form)
    {
        this.form = form;
    }

    /**
     * Returns the form name to be used for submissions.
     *
     * @return the form name
     */
    public String getForm()
    {
        return this.form;
    }

    /**
     * This sets a text string with optional action parameters to be used for executing this action.
     *
     * @param actionParms
     *
     * @jsp.attribute description="Optional parameters for this action" required="false"
     */
    public void setActionParms(String actionParms)
    {
		this.actionParms = actionParms;
    }

    /**
     * This returns a text string with optional action parameters to be used for executing this action.
     *
     * @return the action parameters
     */
    public String getActionParms()
    {
		return actionParms;
    }


    /**
     * This sets the name of the ActionList to be used for creating the actions in this menu.
     *
     * @param actionList
     *
     * @jsp.attribute description="The ActionList used to populate this menu" required="false"
     */
    public void setActionList(String actionList)
    {
		actionListName = actionList;
    }

    /**
     * This returns the name of the ActionList used for creating the actions in this menu.
     *
     * @return the action list name
     */
    public String getActionList()
    {
    	return actionListName;
    }

    /**
     * This is the method that does the work for this tag.
     * @return an HTML string to be displayed that was generated
     * using the menu tbeans code.
	 * @throws ThemeException
     */
    protected String getPopupMenuHTML() throws ThemeException
    {
    	List actions;
    	
    	// Session scope reads the list stored under the action list name. Any other scope loads it
    	// from the resource bundle named by the "WebApp.Actions" application setting, in the
    	// user's locale.
    	if("session".equals(this.getScope()))
    	{
	    	// the action list is stored in the session under its name
	    	javax.servlet.http.HttpSession session = pageContext.getSession();
	    	actions = (List)session.getAttribute(this.getActionList());
    	}
    	else
    	{
          	HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
           	Properties properties = FrameworkHelper.getApplicationSettings(request);
            String actionResourceKey  = properties.getProperty("WebApp.Actions");
            ResourceBundle rb = ResourceBundle.getBundle(actionResourceKey, getUserLocale());

            ActionResourceLoader actionLoader = new ActionResourceLoader(rb,this);
    		ActionList actionList = actionLoader.getActionList(this.getActionList());
    		actions = actionList.getActions();
    	}
		
    	// No actions means no menu is needed.
    	if(null == actions)
    	{
    		// Only the session lookup can yield null here, when no attribute has that name; the
    		// tag then writes an empty line.
    		return "";
    	}
    	else
    	{
    		return getPopupMenuHTML(actions);
    	}

    }

    /**
     * This is the method that does the work for this tag.
     * @param actions
     * @return an HTML string to be displayed that was generated
     * using the menu tbeans code.
	 * @throws ThemeException
     */
    protected String getPopupMenuHTML(List actions) throws ThemeException
    {
        // getUniqueId returns "" when no unique id is set, so the menu id is the tag id followed
        // by the suffix, or the tag id alone.
        String unique = this.getId();
        if(null != this.getUniqueId())
        {
            unique += this.getUniqueId();
        }
    	// The request and response are handed to the menu before toString is called, so set them
    	// before rendering.
    	PopupMenu popMenu = new PopupMenu(unique);
    	popMenu.setRequest((HttpServletRequest)pageContext.getRequest());
    	popMenu.setResponse((HttpServletResponse)pageContext.getResponse());
    	// Set the position relative to if set
    	if( positionRelativeToId != null && !"".equals(positionRelativeToId))
    	{
    		popMenu.setPositionRelativeTo(positionRelativeToId);
    	}
    	// Set the component to attach to
    	popMenu.attachTo(relativeComponentId);
    	
    	// Each list entry must be a String, an ActionList or an Action. A String becomes a
    	// separator, whatever its text. A nested ActionList is left out of the menu. Anything else
    	// fails on the cast to Action.
    	List menuModel = new ArrayList();
        // First build a model for the popMenuTag
		for (Iterator it = actions.iterator(); it.hasNext();) 
		{
			Object actionObject = it.next();
			// A string entry is a separator
			if (actionObject instanceof String) 
			{
				PopupMenuItem item = new PopupMenuItem();
				item.setSeparator(true);
				menuModel.add(item);				
			} 
			else if (actionObject instanceof ActionList) 
			{
				continue;
			}
			else
			{
				Action action = (Action) actionObject;
				String url = buildCommand(action);
				String name = (String) action
						.getValue("Name");
				String imageName = (String) action
						.getValue("SmallIconName");
				String target = (String) action
				.getValue(ACTION_TARGET);
		        // The target falls back to _self only when the property is missing; an empty
		        // string is kept as given.
		        target = (null != target ? target : DEFAULT_TARGET );

		        //if submitting a form then override target with the _self.
		        if(StringUtils.isNotEmpty(getForm()))
		         {
		             target = DEFAULT_TARGET;
		         }
				
				PopupMenuItem item = new PopupMenuItem();
				item.setText(name);
				item.setImage(imageName);
				item.setUrl(url);
				item.setTarget(target);
				menuModel.add(item);
			}
		}
		
		popMenu.setModel(menuModel);
		
		return popMenu.toString();
    }
    

    /**
     * Generate the Action control specific jsp output
     *
     * @param actionId Id assigned to the control
     * @param action Action controlling the actual button
     *
     * @return String of html to add to the jsp output
     *
     * @throws ThemeException
     */
    protected String getActionHTML(String actionId, Action action) throws ThemeException
    {
        String url = buildCommand(action); // Build the url and form information
        String name = (String) action.getValue("Name");
        String imageName = (String) action.getValue("SmallIconName"); // The images name
        String imagePath = getImagesPath(true); // The directory path for images
        String target = (String) action.getValue(ACTION_TARGET);
        target = (null != target ? target : DEFAULT_TARGET );
        
        //if submitting a form then override target with the _self.
        if(StringUtils.isNotEmpty(getForm()))
         {
             target = DEFAULT_TARGET;
         }

        // The image is only written when SmallIconName is set, and its path is prefixed with the
        // theme images path; an empty buffer leaves the image cell empty.
        StringBuffer image = new StringBuffer();
        if (StringUtils.isNotEmpty(imageName))
        {
            imageName = imagePath + imageName;
            image.append("<img src=\"").append(imageName).append("\" border=\"0\" " );
            image.append("id=\"").append(actionId).append("Img").append("\" alt=\"").append(name).append("\"/>" );
        }
        
        String type = (String) action.getValue("Type");
        
        // This is a toggled type Item.
        if(null != type && type.equals("boolean")&& url.startsWith("javascript:"))
        {
        	// Make sure the URL ends in a semicolon before appending.
        	if( !url.endsWith(";"))
        	{
        		url += ";";
        	}
        	url += "toggleActionState('"+ actionId + "');";
        	this.setToggledStateMenu(actionId,action,imagePath);
        }

        // The shade and unshade calls are left without their closing parenthesis, because each use
        // appends ")" or ");" itself. Example: "shadeAction('a1', true" ends up as
        // "shadeAction('a1', true);".
        StringBuilder shade = new StringBuilder(25);
        shade.append("shadeAction(").append("'").append(actionId).append("'");
        shade.append(", ").append(this.imageAlley);
                
        StringBuilder unshade = new StringBuilder(25);
        unshade.append("unshadeAction(").append("'").append(actionId).append("'");
        unshade.append(", ").append(this.imageAlley);
        
        // Now build the string
        StringBuilder retValue = new StringBuilder(300);
        retValue.append("<tr><td width=\"100%\">"); // NOI18N
        retValue.append("<table id=\"").append(actionId).append("\" width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" "); // NOI18N
        retValue.append("onMouseOver=\"").append(shade).append(");");
        retValue.append("this.style.cursor='hand';\"");
        retValue.append(" onMouseOut=\"");
        retValue.append(unshade).append(")");
        retValue.append("\">"); //NOI18N
        // Unlike the fallback above, this also replaces an empty target with _self before it is
        // written into both links.
        if (null == target || "".equals(target))
        {
            target = DEFAULT_TARGET;
        }
        retValue.append("<a onFocus=\"").append(shade).append(")\""); //NOI18N
        retValue.append(" onBlur=\"").append(unshade).append(")\""); //NOI18N
        retValue.append(" target=\"").append(target).append("\" href=\"").append(url).append("\">"); //NOI18N
        retValue.append("<tr><td id=\"").append(actionId).append("Image").append("\" class=\"").append(this.imageStyle).append("\">");
        retValue.append("<a tabindex=\"-1\" target=\"").append(target).append("\" href=\"").append(url).append("\">");
        retValue.append(image); // It is ok if this is empty
        retValue.append("</a>");
        retValue.append("</td><td class=\"popupMenuActionText\">"); // NOI18N
        retValue.append(name);
        retValue.append("</td></tr>"); // NOI18N
        retValue.append("</a>");
        retValue.append("</table></td></tr>"); // NOI18N
        retValue.append("\n");

        return retValue.toString();
    }
    
    /**
     * Get a horizontal separator bar
     *
     * @param actionId Id assigned to the control
     * @return String of html to add to the jsp output
     */
    protected String getSeparatorHTML(String actionId)
    {
        StringBuilder retValue = new StringBuilder(300);
		retValue.append("<tr><td width=\"100%\">");
		retValue.append("<table id=\"").append(actionId).append("\" cellpadding=\"0\" cellspacing=\"0\">");
		retValue.append("<tr style=\"height: 6\"><td class=\"");
		retValue.append(this.imageStyle);
		retValue.append("\"/><td class=\"popupMenuActionText\"/></tr>"); 
		retValue.append("<tr style=\"height: 1\"><td class=\"");
		retValue.append(this.imageStyle);
		retValue.append("\"/><td class=\"popupMenuSeparator\"/></tr>"); 	
		retValue.append("<tr style=\"height: 6\"><td class=\"");
		retValue.append(this.imageStyle);
		retValue.append("\"/><td class=\"popupMenuActionText\"/></tr>"); 			
		retValue.append("</table></td></tr>");

        return retValue.toString();
    }
    


    
    /**
     * Generate the correct special URL command for the Action provided
     *
     * @param action Action to handle
     *
     * @return String containing the command
     */
    protected String buildCommand(Action action)
    {
    	// Build parameters starting with the file name
        StringBuffer command = new StringBuffer();

        String destination = getActionURL(action, getBaseParameters());
        String target = (String) action.getValue(ACTION_TARGET);
        target = (null != target ? target : DEFAULT_TARGET );

        String confirmKey = (String)action.getValue("confirm.key");

        // The javascript: prefix is only needed when a form or a confirmation turns the command
        // into script; otherwise the plain destination is returned.
        if(StringUtils.isNotEmpty(getForm()) || StringUtils.isNotEmpty(confirmKey))
        {
            command.append("javascript:");
        }

        if(StringUtils.isNotEmpty(confirmKey))
        {
            // The confirmation text comes from the resources and is escaped for JavaScript,
            // because it is placed inside a single-quoted string.
            String confirmMessage = getTextFromResource(confirmKey);
            command.append("if (confirmAction('").append(Strings.escapeForJavaScript(confirmMessage)).append("')) ");
        }

        if (StringUtils.isNotEmpty(getForm()))
        {
            command.append("submitFormAction('").append(getForm()).append("','").append(destination).append("','").append(target).append("');");
        }
        else if (StringUtils.isNotEmpty(confirmKey))
        {
            command.append("document.location='").append(destination).append("';");
        }
        else
        {
            command.append(destination);
        }

        return command.toString();
    }

    /**
     * getBaseParameters
     *
     * @return StringBuffer containing the base parameters that the action will use
     * The only base parameter that this tag sets is the concatenated actionParms
     */
    protected StringBuffer getBaseParameters()
    {
        StringBuffer parms = new StringBuffer();

        // Add the set parameters
        if ((null != getActionParms()) && !getActionParms().equals(""))
        {
            addParameter(parms, new StringBuffer(getActionParms()));
        }
        return parms;
    }

    /**
     * getActionURL
     *
     * @param action Action to generate a URL to include in the control
     * @param parameters parameters to be passed along in the URL
     * @return  destination that has parameter information attach
     */
    protected String getActionURL(Action action, StringBuffer parameters)
    {
    	StringBuilder actionURL = new StringBuilder();

    	// Don't get the value of command, as that has already been translated
    	Object actionCommand = action.getValue("command.notrans");

    	//concatentate the command onto the string.
    	actionURL.append(actionCommand);

    	// When the command already has a query string, the leading "?" of the parameters becomes
    	// "&". Example: "list.do?m=1" with "?x=1" gives "list.do?m=1&x=1".
    	if (actionURL.indexOf("?") >= 0 && parameters.indexOf("?") >= 0 )
    	{
    		// Strip off the leading '?' from the parameters and replace with '&'
    		parameters = new StringBuffer("&" + parameters.substring(1));
    	}

    	// Parameters are only appended to non-javascript commands. A javascript: command only
    	// receives them through the template below, and only when it contains '%'.
    	if (!actionURL.toString().startsWith("javascript:")) // NOI18N
    	{
    		actionURL.append(parameters);
    	}
    	//If the action String starts with javascript,but  has the String '%' it is intended as a template
    	//and whatever parameters have been set are also provided to the template
    	else if (actionURL.indexOf("%") > 0 )
    	{
	    	Dictionary dict 		= new Dictionary();
	    	// The first character, either "?" or "&", is dropped, so ACTION_PARMS gets "x=1" from
	    	// "?x=1" or "&x=1". With no parameters it gets an empty string.
	    	String parms	 		= parameters.length() > 0 ? parameters.substring(1) : "";
	    	dict.set("ACTION_PARMS", parms);
	    	Template template = new Template(dict);
	    	String actionString = actionURL.toString();
	    	template.setTemplate(actionString);
	    	actionString = template.getText();
	    	actionURL = new StringBuilder(actionString);
    	}

        return (actionURL.toString());
    }



    /**
     * Concatenate the parameter to the base URL.
     * If the base URL contains a ? the newly concatenated parameter is joined by a &,
     * otherwise by a '?'.
     *
     * @param baseURL Base URL to be appendend to.
     * @param parameter parameter to add
     */
    protected void addParameter(StringBuffer baseURL, StringBuffer parameter)
    {
        if (baseURL.indexOf("?") == -1)
        {
            baseURL.append("?").append(parameter);
        }
        else
        {
            baseURL.append("&").append(parameter);
        }
    }


    /**
     * Check the link list for image presence, if no images no image map needed
     *
     * @param actions List to check
     *
     * @return boolean true if any links contain images
     */
    protected boolean imagesPresent(List actions)
    {
		for (Iterator it = actions.iterator(); it.hasNext();)
		{
			Object actionObject = it.next();

			if (actionObject instanceof Action)
			{
				Action action = (Action) actionObject;
		        String imageName = (String) action.getValue("SmallIconName"); // The images name

		        if (StringUtils.isNotEmpty(imageName))
		        {
		            return true;
		        }
			}
		}

        return false; // had no links with images
    }
    
    
	/**
	 * Used to set which menus should be toggled on and off based on the state of 
	 * an action. So record this in a list, and persist in the request.
	 * Save off the id of the action, the on and off images
	 * then new value.
	 * @param actionId
	 * @param action
	 * @param imagePath
	 */
	protected void setToggledStateMenu(String actionId,Action action,String imagePath)
	{

		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		List toggledPopMenus = (List) request.getAttribute( TOGGLED_MENU_LIST );
		if(toggledPopMenus == null)
		{
			toggledPopMenus = new ArrayList();
			request.setAttribute( TOGGLED_MENU_LIST,toggledPopMenus );
		}
		
		// Ok now create your to, and store off the values.
		ToggledPopMenuTO to = new ToggledPopMenuTO();
		to.setId(actionId);
		to.setEnabledImage(imagePath + (String) action.getValue("SmallIconName"));
		to.setDisabledImage(imagePath + (String) action.getValue("SmallDisabledIconName"));
		
		// Set up whether you should be checked or not
		String state = (String) action.getValue("GroupName");
		// The state is on only when GroupName equals "on", ignoring case; a missing or other value
		// means off.
		to.setState("on".equalsIgnoreCase(state));
		
		toggledPopMenus.add(to);
	}
	
    /**
     * Writes the popup menu HTML to the page.
     * @return eval_page
     */
    public int doEndTag() throws JspException
    {
        JspWriter out = pageContext.getOut();

        try
        {
        	// Nothing is written until the tag closes, so the body never affects the menu.
        	String menuHTML = getPopupMenuHTML();
            out.println(menuHTML);
            return EVAL_PAGE;
        }
        catch (ThemeException te)
        {
			// The cause is logged here because the JspException thrown next carries no message or
			// cause.
			LOGGER.error(te.getMessage(), te);
			throw new JspException();
        }
        catch (IOException ioe)
        {
			LOGGER.error(ioe.getMessage(), ioe);
			throw new JspException();
        }
    }
	/**
	 * @return Returns the otherId.
	 * @jsp.attribute description="other id" required="false"
	 */
	public String getOtherId()
	{
		return otherId;
	}
	/**
	 * @param otherId The otherId to set.
	 */
	public void setOtherId(String otherId)
	{
		this.otherId = otherId;
	}


	/**
	 * @return Returns the writeClose flag.
	 * @jsp.attribute description="write close flag" required="false"
	 */
	public boolean getWriteClose()
	{
		return writeClose;
	}

	/**
	 * @param close The param to set.
	 */
	public void setWriteClose(boolean close)
	{
		writeClose = close;
	}


	/**
	 * @return Returns the source.
	 */
	public String getSource()
	{
		return source;
	}
	/**
	 * @param source The source to set.
	 */
	public void setSource(String source)
	{
		this.source = source;
	}


	/**
	 * Id added to the id of the popup menu.
	 * This is to enable us to handle multiple popup menus in the same page from
	 * one list populate tag.
	 *
	 * @return Returns the unique id, or an empty string if none is set.
	 * @jsp.attribute description="unique identifier for uniquely identifying popup menu container div" required="false"
	 */
	public String getUniqueId()
	{
        return (uniqueId ==null? "": uniqueId);
	}

	/**
	 * @param uniqueId The unique id to set.
	 */
	public void setUniqueId(String uniqueId)
	{
		this.uniqueId = uniqueId;
	}
}
