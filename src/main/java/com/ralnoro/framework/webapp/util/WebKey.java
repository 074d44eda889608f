package com.ralnoro.framework.webapp.util;

/**
 * Holds the attribute, parameter and configuration key names shared across the web layer. The
 * fields are compile-time String constants, so javac copies their values into every class that
 * uses them. Changing a value means rebuilding those classes, and anything already stored under
 * the old name is no longer found.
 */
public class WebKey {

	/**
	 * Context layer: Object ID for user locale.
	 */
        public static final String LOCALE = "sas.framework.Locale";

	/**
	 * Web layer: Session ID.
	 */
        public static final String SESSION_CONTEXT = "saspfs_sessionid";
        /**
         * Web layer: key for the security context. Unlike most keys here, it has no sas.framework
         * or com.ralnoro namespace, so it must stay distinct from the other short names used in
         * the same scope.
         */
        public static final String SECURITY_CONTEXT = "waf_security";
        /**
         * Separate key for the security context listener. It shares the waf_security prefix with
         * SECURITY_CONTEXT but is looked up on its own.
         */
        public static final String SECURITY_CONTEXT_LISTENER = "waf_security_context_listener";

	/**
	 * Context layer: Session entity hash map
	 */
        public static final String SESSION_CONTEXT_ID = "sas.framework.SessionEntityKey";

	/**
	 * Context layer: User context
	 */
        public static final String USER_CONTEXT = "sas.framework.UserContext";

	/**
	 * Context layer: Entity ID for "user data mapping"
	 */
        public static final String USER_MAP = "com.ralnoro.web.UserMap";

	/**
	 * Web layer: Return URL for portal pages
	 */
        public static final String PORTAL_RETURN_URL = "sas.framework.ReturnURL";

	/**
	 * Web layer: Logoff URL
	 */
        public static final String PORTAL_LOGOFF_URL = "saspfs_request_logoffurl";

	/**
	 * Web layer: User profile object
	 */
        public static final String PROFILE = "sas.framework.UserProfile";

	/**
	 * Web layer: User's current display theme.
	 */
        public static final String DISPLAY_THEME = "sas.framework.Theme";

	/**
	 * Context layer: Metadata ID.
	 */
	public static final String METADATA_ID = "metadataid";

	/**
	 * Web layer: GUID.
	 */
	public static final String GUID = "guid";

	/**
	 * Context layer: Type.
	 */
	public static final String TYPE = "type";

	/**
	 * Web layer: User ID.
	 */
	public static final String USER_ID = "sas.framework.userid";

	/**
	 * Web layer: User name.
	 */
	public static final String USER_NAME = "sas.framework.user.name";

	/**
	 * Web layer: Optional Webapp addon to the application title e.g HR Dashboard (Select) or Maintain Employees
	 */
	public static final String APPTITLE_ADDON = "sas.framework.AppTitle";

	/**
	 * Web layer: This is where we store a stack of back URLs.
	 */
	public static final String BACK_URL_STACK = "sas.framework.BackURLStack";

	/**
	 * Help tag layer: Used to store IDs on the request
	 */
	public static final String HELP_IDS = "sas.framework.taglib.HelpTag.ids";

	/**
	 * Help tag layer: Toggled name
	 */
	public static final String HELP_TOGGLE = "sas.framework.taglib.HelpTag.toggle";

	/**
	 * Help scope/HelpScriptTag: Page key.
	 */
    	public static final String PAGE_KEY = "sas.framework.PageKey";

	/**
	 * Help scope/HelpScriptTag: Help page.
	 */
    	public static final String HELP_PAGE = "sas.framework.taglib.HelpScriptTag.page";

	/**
	 * Web layer: Controls meta refresh.
	 */
    	public static final String META_REFRESH = "sas.framework.meta_refresh";

	/**
	 * Web layer: Controls meta refresh URL.
	 */
    	public static final String META_REFRESH_URL = "sas.framework.meta_refresh_url";

	/**
	 * Web layer: Controls meta refresh interval.
	 */
    	public static final String META_REFRESH_INT = "sas.framework.meta_refresh_int";

	/**
	 * sas.framework.tags.CalendarTag: Already on page
	 */
    	public static final String HAS_CALENDAR = "sas.framework.tags.CALENDAR_ALREADY_ON_PAGE";

	/**
	 * Web layer: Used as exception key for ServletException.
	 */
	public static final String SERVLET_ERROR = "com.ralnoro.web.EXCEPTION";

	/**
	 * Web layer: Used to flag forward to a different application
	 */
	public static final String INTRA_APP = "_ia";

	/**
	 * Key for location of images directory
	 */
	public static final String IMAGE_LOCATION = "sas.framework.ImageLocation";

	/**
	 * Key for object which provides access to themes.
	 */
	public static final String THEME_FACTORY = "sasthemes_factory_a";

    	/**
       	 * Obtains the theme service from the request
       	 */
    	public static final String THEME_SERVICE = "_sas_ThemeService";

    	/**
       	 * Obtains the configuration service from the request
       	 */
    	public static final String CONFIGURATION_SERVICE = "_sas_ConfigurationService";

    	/**
       	 * Obtains the application configuration software component from the request
       	 */
    	public static final String APP_CONFIG_SOFTWARE_COMPONENT = "_sas_ApplicationConfiguration_SoftwareComponent";

    	/**
       	 * Obtains the application configuration from the request
       	 */
    	public static final String APP_CONFIG = "_sas_ApplicationConfiguration";

    	/**
       	 * Obtains the application settings from the request
       	 */
    	public static final String APP_SETTINGS = "_sas_ApplicationSettings";

        /**
         * refers to the webserver instance configuration section for default properties.
         */
        public static final String WEBSERVER = "webserver";

    	/**
	 * Used to define server character encoding.
      	 */
    	public static final String CHARACTER_ENCODING_INPUT_DEFAULT = "DEFAULT";

    	/**
	 * Used to define server character encoding.
      	 */
    	public static final String CHARACTER_ENCODING_OUTPUT_DEFAULT = "UTF8";

	/**
	 * Web layer: success action
	 */
    	public static final String ACTION_SUCCESS = "success";

	/**
	 * Web layer: failure action
	 */
    	public static final String ACTION_FAILURE = "failure";

	/**
	 * Web layer: error action
	 */
    	public static final String ACTION_ERROR = "error";

	/**
	 * Web layer: menu action
	 */
    	public static final String ACTION_MENU = "menu";

	/**
	 * Web layer: application content action
	 */
    	public static final String ACTION_APP_CONTENT = "appcontent";

	/**
	 * Web layer: portal content action
	 */
    	public static final String ACTION_PORTAL_CONTENT = "portalcontent";

	/**
	 * Web layer: frames action
	 */
    	public static final String ACTION_FRAMES = "frames";

	/**
	 * Web layer: main action
	 */
    	public static final String ACTION_MAIN = "main";

	/**
	 * Web layer: Template file.
	 */
    	public static final String TEMPLATE_FILE = "com.ralnoro.web.template_file";

	/**
	 * Web layer: Menu file.
	 */
    	public static final String MENU_FILE = "com.ralnoro.web.menu_file";

	/**
	 * Web layer: Content file.
	 */
    	public static final String CONTENT_FILE = "com.ralnoro.web.content_file";

	/**
	 * Web layer: Footer file.
	 */
    	public static final String FOOTER_FILE = "com.ralnoro.web.footer_file";

	/**
	 * Web layer: Forward target URL
	 */
        public static final String FORWARD_TARGET = "com.ralnoro.web.forward_target";

        /**
         * Web layer: Is a request for a PBK portlet such as Viewer?
         */
        public static final String IS_PORTLET = "isPortlet";

        /**
         * Is the request coming from the portal frameset?
         */
        public static final String FROM_PORTAL = "fromPortal";

        /**
         * Is the request coming from the secondary window?
         */
        public static final String SECONDARY_WINDOW = "isSecondaryWindow";


	/**
	 * Web layer: Is this request generated within a wizard?
	 */
        public static final String IS_WIZARD = "isWizard";

	/**
	 * Web layer: Primary menu bar
	 */
        public static final String PRIMARY_MENUBAR = "com.ralnoro.web.primary.menubar";

	/**
	 * Web layer: Secondary menu bar
	 */
        public static final String SECONDARY_MENUBAR = "com.ralnoro.web.secondary.menubar";

	/**
	 * Web layer: Primary selected menu
	 */
        public static final String PRIMARY_SELECTED_MENU = "com.ralnoro.web.primary.selected.menu";

	/**
	 * Web layer: Secondary selected menu
	 */
        public static final String SECONDARY_SELECTED_MENU = "com.ralnoro.web.secondary.selected.menu";

        /**
         * flag used to store menu divider status in the session
         */
        public static final String USE_MENU_DIVIDER = "USE_MENU_DIVIDER";

	/**
	 * Web layer: Menu dictionary
	 */
        public static final String MENU_DICTIONARY = "com.ralnoro.web.menu.dictionary";

	/**
	 * Web layer: Name of a menu item which is special in some way
         */
        public static final String RETURN_TO_MENU = "sas_solutions_return_to_menu";
        /**
         * Further special menu item names. Like RETURN_TO_MENU, they all start with sas_solutions_
         * and end with _menu, and differ only in the middle word, so new ones must keep that word
         * unique.
         */
        public static final String RETURN_TO_APP_MENU = "sas_solutions_return_to_app_menu";
        public static final String PREFERENCES_MENU = "sas_solutions_preferences_menu";
        public static final String LOGOFF_MENU = "sas_solutions_logoff_menu";
        public static final String HELP_MENU = "sas_solutions_help_menu";

	/**
	 * Web layer: Menu prefix
	 */
        public static final String PRIMARY_MENU_PREFIX = "com.ralnoro.web.primary.prefix";
        /**
         * Secondary counterpart of PRIMARY_MENU_PREFIX; the two values differ only in primary
         * versus secondary.
         */
        public static final String SECONDARY_MENU_PREFIX = "com.ralnoro.web.secondary.prefix";
        /**
         * Unlike the two prefixes above, this one is a bare image_ rather than a com.ralnoro.web
         * name.
         */
        public static final String IMAGE_MENU_PREFIX = "image_";


	/**
	 * Web layer: Optional value for "command" parameter
         */
        public static final String FORM_CANCEL = "cancel";
        /**
         * FORM_CANCEL holds the same value, cancel, as WIZARD_CANCEL below, so a command of cancel
         * equals both constants.
         */
        public static final String FORM_OK = "ok";

        /**
         * shared wizard keys.
         */
        public static final String WIZARD_COMMAND_PROCESSED = "com.ralnoro.framework.webapp.forms.wizard.command";
        /**
         * Values of the wizard command. WIZARD_CANCEL equals FORM_CANCEL. WIZARD_GOTO is goTo with
         * a capital T, so a case-sensitive equals against goto does not match.
         */
        public static final String WIZARD_PREVIOUS = "previous";
        public static final String WIZARD_CANCEL = "cancel";
        public static final String WIZARD_NEXT = "next";
        public static final String WIZARD_FINISH = "finish";
        public static final String WIZARD_GOTO = "goTo";

	/**
	 * Web layer: Key used to store form submission method.
         */
    public static final String FORM_SUBMISSION_METHOD = "sas.framework.formSubmissionMethod";

    /**
	 * Web layer: parameter name for <code>posted-command</code> used with
	 * <code>FORM_SUBMISSION_METHOD</code>.
     */
    public static final String FORM_COMMAND = "command";

	/**
	 * Web layer: Name of list of product menus
	 */
        public static final String PRIMARY_WEB_MENU = "web.menu.primary";
        /**
         * Secondary counterpart of PRIMARY_WEB_MENU.
         */
        public static final String SECONDARY_WEB_MENU = "web.menu.secondary";

	/**
	 * Definition layer: Value associated with this key means a disabled menu
	 */
        public static final String MENU_DISABLED = "DISABLED";

        /**
	 * Web layer: this key points to the frame name of the navigation/menu frame
         */
        public static final String LEFT_FRAME = "left";

	/**
	 * Web layer: this key points to the frame name of the application frame
         */
        public static final String RIGHT_FRAME = "right";

        /**
         * Web layer: Banner URL
         */
        public static final String BANNER_URL = "com.ralnoro.web.banner.url";

	/**
	 * Web layer: Pointer to URL source
         */
        public static final String FRAME_SOURCE= "com.ralnoro.web.frame.source";

	/**
	 * Web layer: Target page title
         */
        public static final String PAGE_TITLE = "com.ralnoro.web.title";

	/**
	 * Paging status observed in the Actions
	 */
    	public static final String FIRST_ROW  = "firstRow";
    	/**
    	 * FIRST_ROW, LAST_ROW and TOTAL_SIZE together make up the paging status. All three are
    	 * plain, unprefixed words.
    	 */
    	public static final String LAST_ROW  = "lastRow";
        public static final String TOTAL_SIZE = "totalSize";

	/**
	 * Web layer: Command parameter used for notrans=1
	 */
        public static final String WEB_COMMAND = "command.notrans";

	/**
	 * Contextual layer: Name of product
	 */
        public static final String PRODUCT_NAME = "sas.framework.product.name";

	/**
	 * Contextual layer: Root of the documentation set.
	 */
        public static final String TOPIC_DOCSET = "sas.framework.topic.docset";

    /**
	 * Control layer: history bean.
     */
    public static final String HISTORY_FACADE = "sas.history.facade";

    /**
	 * Control layer: locale resolving bean.
     */
    public static final String LOCALE_RESOLVER = "sas.locale.resolver";

    /**
	 * Control layer: user key resolving bean.
     */
    public static final String USER_KEY_RESOLVER = "sas.userkey.resolver";

    /**
	 * maps the input params from the multi page upload.
     */
    public static final String MULTI_CHECKBOX = "sas.multiCheckbox";

    /**
	 * Web layer: Object ID parameter.
     */
    public static final String OBJECT_ID = "objectId";

    /**
     * Saved portlet model.
     */
    public static final String CURRENT_PORTLET = "sas.framework.portlet";

    /**
     * Help topic key.
     */
    public static final String HELP_TOPIC = "sas.framework.helpTopic";

    /**
     * used as prefix for session dumps
     */
    public static final String SESSION_DUMP_PREFIX = "ds_";

    /**
     * this string holds the solutions director id for forwards
     */
   public static final String SOLUTIONS_DIRECTOR_ID = "solution_fwd";

    /**
	 * Web layer: product version.
     */
    public static final String APP_VERSION = "sas.framework.AppVersion";

    /**
	 * Web layer: product build date.
     */
    public static final String APP_BUILDDATE = "sas.framework.AppBuildDate";

    /**
     * prefix for keys to track active intra app process states
     */
    public static final String PROCESS_ERROR = "invalidProcessState_";
    /**
     * The comment above applies to PROCESS_ERROR, whose trailing underscore lets a name be
     * appended: invalidProcessState_ plus orders gives invalidProcessState_orders. PROCESS_NAME is
     * a complete key, not a prefix.
     */
    public static final String PROCESS_NAME = "sas.framework.webapp.process.name";


    /**
     * Keys for the title, the message and the log-on-again text of the timed-out page. All three
     * share the sas.framework.TimedOut prefix.
     */
    public static final String TIMED_OUT_TITLE = "sas.framework.TimedOutTitle";
    public static final String TIMED_OUT_MESSAGE = "sas.framework.TimedOutMessage";
    public static final String TIMED_OUT_LOGON = "sas.framework.TimedOutLogonAgain";

    /**
     * Key under which the last state visited is kept.
     */
    public static final String LAST_STATE_VISITED = "sas.framework.last.state.visited";

    // used to hold the buttons list
    public  static final String BUTTONS_LIST = "sas.framework.webapp.buttons.list";

    // decides whether radio buttons are shown in the user search
    public static final String USE_RADIO_BUTTONS = "sas.framework.webapp.user.search.radio";
    /**
     * Name used for the radio buttons themselves. It is distinct from USE_RADIO_BUTTONS, which is
     * the namespaced key deciding whether they are shown.
     */
    public static final String USER_RADIO_BUTTON_NAME = "userRadioButtons";

    // used in login page to indicate whether or not there is a back link/arrow
    public static final String FROM_BACK_LINK = "fromBack";

    /**
     * Key for the maximum number of rows in a portlet pop-up menu. It names the setting, not the
     * limit itself.
     */
    public static final String MAX_PORTLET_POPMENU_ROWS = "sas.max.portlet.popmenu.rows";

    /**
     * Plain, unprefixed name marking an alert request.
     */
    public static final String ALERT_REQUEST = "alertRequest";

   /**
    *
    * this is where the SystemlDef Objects are stored when retrieved from the Repository using
    * the Facade class
    */
    public static final String SYSTEM_DEFINITION_XML = "SystemDefXML";

   /**
    *
    * this is where the DavLocation Objects are stored when retrieved from the Repository using
    * the Facade class
    */
    public static final String DAV_LOCATION_XML = "DavLocationXML";

    /**
    *
    * Used to display other Quick Help Content (that is, more than 1 element of helk content. 
    * the value of this key, when added to the request parameters will elinminate the quick help flashing effect
    * when set to true
    */
    public static final String QUICK_HELP_OFF = "sas.framework.webapp.quick.help.off";

    /**
     * resource type constants
     */
    public static final String WEBAPP_THEME = "WebApp.Theme";
    /**
     * More resource type constants, all under the WebApp. prefix. Primary and secondary menus are
     * separate types, as are the theme and its styles, and the docset and the system docset.
     */
    public static final String WEBAPP_THEME_STYLES = "WebApp.ThemeStyles";
    public static final String WEBAPP_RESOURCES = "WebApp.Resources";
    public static final String WEBAPP_ACTIONS = "WebApp.Actions";
    public static final String WEBAPP_DOCSET = "WebApp.DocSet";
    public static final String WEBAPP_SYSTEM_DOCSET = "WebApp.SystemDocSet";
    public static final String WEBAPP_PRIMARY_MENU = "WebApp.MenuPrimary";
    public static final String WEBAPP_SECONDARY_MENU = "WebApp.MenuSecondary";

    /**
     * Obtains the default Language from under the webserver configuration section
     */
    public static final String LOCALE_LANGUAGE = "Locale.DefaultLanguage";

    /**
     * Obtains the default Country from under the webserver configuration section
     */
    public static final String LOCALE_COUNTRY = "Locale.DefaultCountry";

    /**
     * Obtains the default character encoding from under the webserver configuration section
     */
    public static final String CHARACTER_ENCODING_IN = "CharacterEncoding.Input";
    /**
     * Output-side counterpart of CHARACTER_ENCODING_IN. CHARACTER_ENCODING_OUTPUT_DEFAULT gives
     * UTF8 as its default, while the input default is the word DEFAULT.
     */
    public static final String CHARACTER_ENCODING_OUT = "CharacterEncoding.Output";

    /**
     * Obtains the facade instance from the contextObjectAccessor
     */
    public static final String FACADE_INSTANCE = "sas.services.facade";

    /**
     * Name of application parameters
     */
    public static final String APPLICATION_NAME_PARAM = "application-name";
    public static final String APPLICATION_ACKNOWLEDGEMENTS_PARAM = "application-acknowledgements";
    public static final String APPLICATION_ACKNOWLEDGEMENTS_LICENSE_PARAM = "application-acknowledgement-licenses";
    public static final String APPLICATION_COPYRIGHT_FROM_PARAM = "application-copyright-from";
    public static final String APPLICATION_COPYRIGHT_TO_PARAM = "application-copyright-to";

    /**
     * The path to separator.
     */
 	public static final String URL_PATH_SEPARATOR = "/";

    // Use if director invalid parms
    public static final String DIRECTOR_INVALID_PARAMS = "sas_director_invalid_parms";

    /**
     * Key naming the target application. Like DIRECTOR_INVALID_PARAMS, it starts with sas_ rather
     * than sas.framework.
     */
    public static final String TARGET_APPLICATION = "sas_target_Application";

    /**
     * Software component name, not an attribute key.
     */
    public static final String SASDOC_SOFTWARE_COMPONENT = "SASDoc";

    /**
     * Request parameter name carrying a locale. It has the same leading underscore as
     * REDIRECT_URL.
     */
    public static final String LOCALE_PARAM = "_locale";

    /**
     * Response header name, paired with IE8_COMPATIBLE_MODE_HEADER_VALUE.
     */
    public static final String HEADER_X_UA_COMPATIBLE = "X-UA-Compatible";

    /**
     * Header value IE=EmulateIE7: Internet Explorer renders the page as IE7 would.
     */
    public static final String IE8_COMPATIBLE_MODE_HEADER_VALUE = "IE=EmulateIE7";

    /**
     * Key marking a request from a mobile device. It is dotted but lies outside the sas.framework
     * namespace.
     */
    public static final String IS_MOBILE = "mobile.device.request";

    /**
	 * Context layer: Optional redirect query parameter name for deeplinking the user to other page in webapp.
	 */
	public static final String REDIRECT_URL = "_redirect_url";

    //utility method for removing all whitespace
    public static String deblank(String data) {
        // Removes every whitespace character, not only the ends: " a b\tc " gives "abc". \s
        // matches only the ASCII whitespace set, so a non-breaking space survives. A null argument
        // throws NullPointerException, and the pattern is compiled again on each call.
        return data.trim().replaceAll("\\s","");
    }
    
    // Prevent instantiation
    private WebKey() {}
}
