package com.ralnoro.framework.webapp.validators;

import com.ralnoro.framework.webapp.helpers.FrameworkHelper;

import java.io.Serializable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.util.ValidatorUtils;

/**
 * Base class which contains common methods that should be accessible by all 
 * Validator classes
 * 
 */
public abstract class BaseValidator implements Serializable {

    private static final long serialVersionUID = -113702555419053458L;

    /**
     * Getter method to obtain value from bean as a string
     */
    public static String getStringValue(Object bean, Field field) {
        String s = null;
        // A null bean counts as a string, so the result is null without reading any property.
        if (isString(bean)) {
            s = (String) bean;
        } else {
            // Anything else is read through the property named on the field, not used as the value
            // itself.
            s = ValidatorUtils.getValueAsString(bean, field.getProperty());
        }
        return s;
    }

    /**
     * Utility method to confirm if an object is of type string or not
     */
    private static boolean isString(Object o) {
        if (null == o) {
            // We have no value. We assume the caller wants to confirm if string
            // is allowed... and we will return true.
            return true;
        }
        // Only an actual String instance takes the direct path; other objects are never converted
        // by toString here.
        return String.class.isInstance(o);
    }

    /**
     * Method to provide a reference to Commons Validator Resources getLocale
     * but doesn't introduce a dependency on Struts application module
     */
    protected static Locale getUserLocale(HttpServletRequest request) {
        return FrameworkHelper.getUserLocale(request);
    }

}
