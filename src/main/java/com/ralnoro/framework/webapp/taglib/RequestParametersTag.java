package com.ralnoro.framework.webapp.taglib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Expects  a attribute list of invalid parameter names.
 * The tag renders a hidden input for every value of every request parameter
 * that is not "_ia" and not part of the invalid list.
 *
 *
 * @jsp.tag name="requestParameters" body-content="empty"
 * display-name="RequestParameters"
 * description="Render request parameters that are not part of the exclude list as hidden inputs"
 * isELEnabled="true"
 */
public class RequestParametersTag extends UIBodyTagSupport
{

    private static final long serialVersionUID = 1L;

    

	List invalidParameterList = new ArrayList();

    /**
     * Specify a string of exclude parameter names, separated by "," (comma)
     * @param invalidParameters
     *
     * @jsp.attribute description="Comma separated list of invalid parameter names -> utilized as exclude"
     * @jsp.attribute rtexprvalue="false"
     * @el.unevaluated unevaluated = "true"
     *
     */
    public void setInvalidParameters(String invalidParameters)
    {
    	// Names are not trimmed, so "a, b" excludes "a" and " b", not "b". Duplicates are kept
    	// once, and each call replaces the previous list.
    	String[] values = invalidParameters.split(","); //NO-SONAR String split method from tag library
        invalidParameterList.clear();
        for ( int i=0;  i < values.length; i++ )
        {
            if ( !invalidParameterList.contains(values[i]) )
            {
                invalidParameterList.add(values[i]);
            }
        }
    }

    @Override
    public int doStartTag() throws JspException
    {
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        JspWriter out = pageContext.getOut();
        for(Enumeration enumeration = request.getParameterNames(); enumeration.hasMoreElements();)
        {
            String next = (String) enumeration.nextElement();
          
            if (isParameterValid(next))
            {
              // Every value of a multi-valued parameter gets its own hidden input under the same
              // name. Name and value are both HTML-escaped because they go into double-quoted
              // attributes.
              String[] values= request.getParameterValues(next); 
              next = StringEscapeUtils.escapeHtml(next);
          
              for (int i=0;i<values.length;i++) 
              {
                try
                {
                    String value = StringEscapeUtils.escapeHtml(values[i]);
                    	
                    out.println("<input type=\"hidden\" name=\""+next+"\" value=\""+value+"\" />");  // NOI18N
                }
                catch (IOException ex)
                {
                    throw new JspException("RequestParametersTag", ex);
                }
              }
            }
         
        }
        return SKIP_BODY;
    }

    /**
     * @param parameter
     * @return <code>true</code> only if the parameter is ok to be rendered and is not part of the invalid list
     */
    protected boolean isParameterValid(String parameter)
    {
         // "_ia" is always excluded, whatever the invalid list holds.
         return !("_ia".equals(parameter)) && !invalidParameterList.contains(parameter); // NOI18N
    }
}
