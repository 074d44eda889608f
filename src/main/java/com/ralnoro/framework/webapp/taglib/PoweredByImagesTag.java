/*
 * Writes one image element for each application setting whose name starts with "PoweredByImage.",
 * using the setting's value as a file name under the images directory. doStartTag reads the
 * settings for the current request, collects the matching values, and writes them. It always
 * returns SKIP_BODY, even after a logged failure.
 */
package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.framework.webapp.helpers.FrameworkHelper;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;

/**
 * The PoweredByImagesTag will pick up all the "PoweredByImage." properties set
 * in the application settings. It will then render out corresponding <IMG />
 * elements.
 *
 */
public class PoweredByImagesTag extends BaseTemplateSupport
{
    private static final long serialVersionUID = 1L;

    
    private static final Logger LOGGER = Logger.getLogger(PoweredByImagesTag.class);

    /**
     * POWERED_BY_IMAGE
     */
    public static final String POWERED_BY_IMAGE="PoweredByImage.";

    @Override
    public int doStartTag() throws JspException
    {
        try
        {
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            Properties props = FrameworkHelper.getApplicationSettings(request);
            List list = new ArrayList();
            // Properties gives no fixed key order, so the images may come out in any order.
            for(Enumeration enumeration = props.propertyNames(); enumeration.hasMoreElements();)
            {
                String next = (String) enumeration.nextElement();
                if(next.startsWith(POWERED_BY_IMAGE))
                {
                    list.add(props.get(next));
                }
            }

            JspWriter out = pageContext.getOut();

            if(!list.isEmpty())
            {
                for(Iterator it = list.iterator(); it.hasNext();)
                {
                    String value = (String) it.next();

                    // For example, PoweredByImage.db=db.gif writes <img src="images/db.gif" />.
                    out.println("<img src=\"images/"+value+"\" />");  // NOI18N
                }
            }

        }
        catch (RemoteException ex)
        {
            // Nothing is rethrown, so the page continues and any images already written stay in
            // the output.
            LOGGER.error(ex);
        }
        catch (IOException ex)
        {
            LOGGER.error(ex);
        }

        return SKIP_BODY;
    }
}
