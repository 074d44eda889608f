package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.taglib.BaseTag;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * This tag will propagate all request parameters whose names start
 * with the multi checkbox id by loading them into hidden parameters,
 * so the form submitted can be managed by struts through a single form.
 *
 * @jsp.tag name="propagateMultiCheckbox" body-content="JSP"
 * description="propagates checked check boxes into child form as hidden parameters"
 */
public class PropagateMultiCheckboxTag extends BaseTag //NO-SONAR The inheritance level is ok
{

    private static final long serialVersionUID = 1L;

    
	private static final Logger LOGGER = Logger.getLogger(PropagateMultiCheckboxTag.class);

	// Prefix of the checkbox parameter names to propagate
	protected String multiCheckboxId = null;
	
	
    /**
     * This sets the id to be used with this element.
     * @param id id to use
     */
    public void setMultiCheckboxId(String id)
    {
    	multiCheckboxId = id;
    }

    /**
     * This gets the id to be used with this element.
     *
     * @return id to use, "sas.multiCheckbox" if none is set
     */
    public String getMultiCheckboxId()
    {
        // Falls back to "sas.multiCheckbox" when no id is set; this value serves both as the name
        // prefix and as the id of each hidden input.
        String retId=null;
        if (null==multiCheckboxId)
        	retId="sas.multiCheckbox";
        else
        	retId=multiCheckboxId;
    	return retId;
    }

	/**
	 * Get the hidden inputs for all request parameters whose names start
	 * with the multi checkbox id.
	 *
	 * @return HTML
	 */
	public String getHTML()
	{
		StringBuilder html = new StringBuilder();
		
		// lets look for the multi_checkbox
        ServletRequest request= getPageContext().getRequest();
    	Enumeration enumeration = request.getParameterNames();
    	while (enumeration.hasMoreElements())
    	{
    		String name = (String)enumeration.nextElement();
    		// The match is by prefix, so "sas.multiCheckbox" also picks up "sas.multiCheckbox_12".
    		// Only the first value of each matching parameter is propagated.
    		if (name.startsWith(this.getMultiCheckboxId()))
    		{
        		String value = request.getParameter(name);
        		html.append("<input type=hidden name='");
        		html.append(escapeAttribute(name));
        		html.append("' ");
        		html.append("value='");
        		html.append(escapeAttribute(value));
        		html.append("' ");
        		html.append("id='");
        		html.append(this.getMultiCheckboxId()).append("'/>");    			
    		}
    	}
		return html.toString();
	}	

	/**
	 * Escapes text for use inside a single quoted HTML attribute.
	 */
	private static String escapeAttribute(String text)
	{
		// escapeHtml does not change single quotes, so they are replaced here to keep a value from
		// closing the single-quoted attribute.
		return text == null ? null : StringEscapeUtils.escapeHtml(text).replace("'", "&#39;");
	}
	
    /**
     * Writes the hidden inputs to the page.
     * @return eval_page
     */
    public int doEndTag() throws JspException
    {
        JspWriter out = pageContext.getOut();

        try
        {
            // Written at the end tag; the body is evaluated before the inputs appear.
            out.println(getHTML());
            return EVAL_PAGE;
        }
        catch (IOException ioe)
        {
			LOGGER.error(ioe.getMessage(), ioe);
			throw new JspException();
		}

    }
}
