package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.collection.Dictionary;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.i18n.RB;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.struts.action.ActionErrors;

/**
 * When you want to put a '*' or other indicator next to the form element
 * specify this tag (before or after <html:text property="CustomerName" />).
 * The property defines where the prompt will go based on the Value of
 * the property.<br/>
 * The resource name is [PageKey.]Property.prompt.txt, or the property itself
 * if it ends with ".txt".
 *
 * This class also supports automatic field error notification: when the
 * property has a struts error the error image template is rendered.
 *
 * @jsp.tag name="prompt" body-content="JSP" description="puts a * or other prompt field next to a form element"
 */
public class PromptTag extends BaseTextElement
{
    private static final long serialVersionUID = 1L;

	/**
     * DEFAULT_TEMPLATE
     */

    protected String DEFAULT_TEMPLATE="prompt"; // NOI18N

    protected String PROMPT_ERROR_TEMPLATE="prompt_error"; // NOI18N


    /**
     * Whether the corresponding field is required
     */
    private boolean required = false;

    /**
     * Is the corresponding text field required.
     *
     *
     */
    public boolean isRequired()
    {
        return required;
    }

    /**
     * Set the corresponding text field required.
     *
     * @param flag
     *
     * @jsp.attribute description="Is corresponding text field required" required="false"
     */
    public void setRequired(boolean flag)
    {
        required = flag;
    }

    /**
     * Render the output message string for this tag.
     *
     * @throws JspException if a JSP exception has occurred
     *
     */
    @Override
    public int doStartTag() throws JspException
    {
    	 String value;
    	 
        // Without a property there is no resource key to build, so nothing is written.
        if (null == getProperty())
        {
            return (SKIP_BODY);
        }

        JspWriter writer = pageContext.getOut();

        try
        {
            Dictionary dict = getTemplateDictionary(); //Put any values you wish into the dictionary

            //now use the dict<name/value> pairs to apply to the template
            value = applyTemplate(dict, DEFAULT_TEMPLATE);

            writer.println(value);
            
        }
        catch(ThemeException exception)
        {
        	throw new JspException("PromptTag. " 
        			+ exception.getMessage(), exception); // NOI18N
        }
        catch(IOException ioe)
        {
        	throw new JspException("PromptTag. " 
        			+ ioe.getMessage()); // NOI18N
        }

        // Continue processing this page
        return (SKIP_BODY);
    }

	/**
	 * This look in the request to determine if the property has a struts error
	 * @return true if the property is in error
	 */
	public boolean isPropertyInError()
	{
		// Looks up the Struts errors in request scope and matches property names exactly, so an
		// error on "a.b" does not mark "a".
		boolean propertyInError = false;
		ActionErrors strutsErrors =(ActionErrors) pageContext.getAttribute("org.apache.struts.action.ERROR" ,PageContext.REQUEST_SCOPE);
		if(null != strutsErrors && !strutsErrors.isEmpty())
		{
			for(Iterator props = strutsErrors.properties(); props.hasNext();)
			{
				String property = (String) props.next();
				if (property.equals(this.getProperty()))
				{
					propertyInError = true; //found error on property
					break;
				}
			}
		}
		return propertyInError;
	}

    /**
     * Return a dictionary of values need to render the output message
     *
     * @return the template dictionary
     *
     * @throws ThemeException
     */
    protected Dictionary getTemplateDictionary() throws ThemeException
    {
        Dictionary dict = new Dictionary();
        dict.set("PROMPT_STYLE", this.getStyleClass()); // NOI18N
        dict.set("PROMPT",  this.getTextFromResource(getResourceKeyName())); // NOI18N
        // REQUIRED and REQUIRED_TEXT are only set for required fields; otherwise they are absent
        // from the dictionary rather than set to false.
        if (this.isRequired())
        {
        	dict.set("REQUIRED", "true"); // NOI18N
        	dict.set("REQUIRED_TEXT", RB.getString("PromptTag.required.txt", getUserLocale())); // NOI18N
        }
        // This is the rendered error template, not an image name; it is empty when the property
        // has no error.
        dict.set("ERROR_IMAGE",  getErrorImageTemplate()); // NOI18N
        dict.set("IMAGE_PATH",  getImagesPath(true)); // NOI18N

        return (dict);
    }

    /**
     * Return the prompt error image template (not the image name) used be default to
     * display an error icon.
     *
     * @return prompt error image template, empty if the property is not in error
     *
     * @throws ThemeException if the template cannot be applied
     */
    protected String getErrorImageTemplate() throws ThemeException
    {
        String template = ""; // NOI18N
        if (isPropertyInError())
        {
            Dictionary dict = new Dictionary();
            dict.set("IMAGE_PATH",  getImagesPath(true)); // NOI18N
            dict.set("ERROR",  RB.getString("PromptTag.error.txt", getUserLocale())); // NOI18N
            template = applyTemplate(dict, PROMPT_ERROR_TEMPLATE);
        }

        return (template);
    }
    
    @Override
    protected String getResourceKeyName()
    {
    	// A property ending in ".txt" is used as the key unchanged. Otherwise, for example, page
    	// key "Cust" and property "Name" give "Cust.Name.prompt.txt", or "Name.prompt.txt" when
    	// there is no page key.
    	String property = this.getProperty();
    	if (property.endsWith(".txt"))
    	{
    		return property;
    	}
    	else
    	{
	        StringBuilder key = new StringBuilder();
	        String pageKey = this.getPageKey();
	
	        if (null != pageKey)
	        {
	            key.append(pageKey).append('.');    // NOI18N
	        }
	        key.append(property).append(".prompt.txt");    // NOI18N
	
	        return key.toString();
    	}
    }
}
