package com.ralnoro.framework.webapp.actions;

import com.ralnoro.framework.webapp.servlet.http.SessionManagerInterface;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletException;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * This plugin gives you an opportunity to perform initialization.
 */
public class BootstrapPlugIn 
    implements PlugIn
{
    // Storage of all of our users. We need to put this in a globally accessible place because
    //  this plugin cleans it up upon destruction
    private final HashMap userMap = new HashMap();    
    private static final Logger LOGGER = Logger.getLogger(BootstrapPlugIn.class);
    
    /**
     * Name of the servlet context init parameter that holds the software component name.
     */
    public static final String APPLICATION_NAME = "application-name";
    
    /**
    * Stores the software component name and the user map in the servlet context, then calls
    * <code>appInit</code>.
    * @see org.apache.struts.action.PlugIn#init(org.apache.struts.action.ActionServlet,
    *      org.apache.struts.config.ModuleConfig)
    */
    public void init(ActionServlet servlet, ModuleConfig config)
        throws ServletException 
    {
        String compName = servlet.getServletContext().getInitParameter(APPLICATION_NAME);    
        // The parameter must be present and non-blank. Otherwise init throws and the plug-in fails
        // to start.
        if (null != compName &&
            !"".equals(compName.trim()))
        {
        
            // Determine which component should authenticate each user.
            servlet.getServletContext().setAttribute(
                "_sas_ApplicationConfiguration_SoftwareComponent", 
                compName);
        }
        else
        {
            throw new ServletException(
                "Required init parameter named " 
                    + APPLICATION_NAME + " is missing or null.");
        }
        
        // Both context attributes are published before appInit, so overrides can rely on them.
        servlet.getServletContext().setAttribute(
            "com.ralnoro.web.UserMap", userMap);
        
        // If the user wants to perform some more complicated initialization they should
        //  override the appInit method.
        appInit(servlet, config);
    }

    
    /**
     * Initialize or do any work that is required for your application. All product components have
     * already been set up in the servlet context.
     * @param servlet The parent action servlet.
     * @param config The module config.
     * @throws ServletException If it is impossible for the application to run.
     */
    public void appInit(ActionServlet servlet, ModuleConfig config) 
        throws ServletException 
    {
    }
    
    
    /**
     * Allow a chance for the bean's to be destroyed.
     */
    public void destroy() {
      // appDestroy runs first, while users' session managers are still alive.
      appDestroy();
      
      // We are destroying this plugin now, so destroy every user's session manager
      Iterator it = this.userMap.values().iterator();
      // Every value is destroyed in turn. A value that is not a SessionManagerInterface is logged
      // and left as it is.
      while (it.hasNext()) {
          Object obj = it.next();
          if (obj instanceof SessionManagerInterface) {
            ((SessionManagerInterface)obj).destroy();
          } else {
              LOGGER.warn("Found " + obj.getClass() + " on userMap when SessionManagerInterface expected.");
          }
      }
    }
    

    /**
     * Destroy any objects that have been created. All product components are still valid components
     * at the time of this call.
     */
    public void appDestroy() {
    }
}
