package com.ralnoro.framework.commons.util;

import java.security.AccessController;
import java.security.PrivilegedAction;

/** A collection of System property names and System property defaults */
public enum SystemProperty
{
   //
   // Put global system property values here.
   // 
   /** System property used for getting the name of the container. */
   SAS_CONTAINER_IDENTIFIER("sas.container.identifier"),
   /** System property for the bind marker object. */
   SAS_BIND_MARKER_OBJECT("sas.bind.marker.object", "true"),
   /** System property for enabling JMS authentication checking */
   JMS_AUTHENTICATION_ENABLED("sas.jms.authentication.decorator", "false");

   private final String defaultValue;
   private final String name;
   
   /** Constructor that creates a SystemProperty without default value */
   private SystemProperty(String propertyName)
   {
      // With a null default, get returns null whenever the property is unset.
      this(propertyName, null);
   }
   
   /** Constructor that creates a SystemProperty with default value */
   private SystemProperty(String propertyName, String defValue)
   {
      this.name = propertyName;
      this.defaultValue = defValue;
   }
   
   /** Returns the value of this System property, or its default value if the property is not set */
   public String get()
   {
      // doPrivileged lets the read succeed under a security manager based on this class's own
      // permissions rather than those of every caller.
      String val = AccessController.doPrivileged(new PrivilegedAction<String>() {
         public String run() {
            return System.getProperty(getName());
         }
      });

      // Only an absent property falls back to the default; a property set to an empty string
      // returns "".
      return val != null ? val : getDefaultValue(); 
   }
   
   /** 
    * Attempts to retrieve the System property value and treats it as a boolean.
    * The value of a system property will be returned if it exists and can be construed as a <code>Boolean</code>.  
    * Otherwise, a <b>false</b> <code>Boolean</code> value is returned.
    *
    * @return <code>true</code> if the system property value is true.  <code>false</code> otherwise.
    */
   public boolean getBoolean()
   {
      String val = get();
      // parseBoolean returns true only for "true" in any case. Any other value, such as "yes" or
      // "1", gives false.
      return val == null ? Boolean.FALSE.booleanValue() : Boolean.parseBoolean(val);
   }
   
   /** Returns the name of this System property */
   public String getName()
   {
      return this.name;
   }
   
   /** Returns the default value that is defined for this System property */
   public String getDefaultValue()
   {
      return this.defaultValue;
   }
}
