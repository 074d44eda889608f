package com.ralnoro.framework.webapp.helpers;

import com.ralnoro.framework.webapp.util.WebKey;

import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers for the solution menus.
 */
public class MenuHelper {

    private MenuHelper() {
    }

    /**
     * Disables the preferences, return to, return to application, log off and help menus for this request.
     * 
     * @param request The current request.
     */
    public static void disableMenus(HttpServletRequest request) {
        request.setAttribute(WebKey.PREFERENCES_MENU, WebKey.MENU_DISABLED);
        request.setAttribute(WebKey.RETURN_TO_MENU, WebKey.MENU_DISABLED);
        request.setAttribute(WebKey.RETURN_TO_APP_MENU, WebKey.MENU_DISABLED);
        request.setAttribute(WebKey.LOGOFF_MENU, WebKey.MENU_DISABLED);
        request.setAttribute(WebKey.HELP_MENU, WebKey.MENU_DISABLED);
    }
}
