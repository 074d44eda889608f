/*
 * Turns menu keys stored as request attributes into rendered menu bars. doStartTag first calls
 * createMenus, which reads the String keys under the primary and secondary menubar attributes and
 * loads their action lists from the application's action resource bundle. It then puts a built
 * TabMenu or SimpleMenuBar back under the same attribute, or null when the key is blank.
 * doStartTag then reads those attributes back as menu objects, fills a Dictionary in
 * getTemplateDictionary and writes the configured template's output. The request attributes are
 * the shared state between these steps, so createMenus must run before they are read; getURL and
 * getImageFromAction supply each item's link and icon.
 */
package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.collection.Dictionary;
import com.ralnoro.framework.commons.actions.ActionMap;
import com.ralnoro.framework.commons.actions.ActionResourceLoader;
import com.ralnoro.framework.themes.client.Image;
import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.helpers.MenuHelper;
import com.ralnoro.framework.webapp.helpers.ThemeHelper;
import com.ralnoro.servlet.tbeans.html.TabButton;
import com.ralnoro.servlet.tbeans.html.TabMenu;
import com.ralnoro.servlet.tbeans.menus.menubar.html.SimpleMenuBar;
import com.ralnoro.servlet.tbeans.menus.model.MenuBarItem;
import com.ralnoro.servlet.tbeans.menus.model.PopupMenuItem;
import com.ralnoro.swing.util.Action;
import com.ralnoro.swing.util.ActionList;
import com.ralnoro.util.Strings;
import com.ralnoro.util.Template;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringUtils;

public class MenuBarTag extends BaseTemplateSupport
{
	private static final long serialVersionUID = 1L;
	/**
	 * Feeds SECONDARY_MENU_HEIGHT in every case except a primary bar with no secondary bar; when
	 * unset, the getter returns "0".
	 */
	private String defaultMenuHeight;
    private String primaryRowClass;
    private String secondaryRowClass;
    private String menuId;
    /**
     * When true, getURL puts the request's context path in front of every command that does not
     * start with "javascript".
     */
    private boolean useContext = true;
    /**
     * Action property read for plain secondary items: if it contains "text", the label is shown as
     * text; if it is absent, text is shown only when the item has no image.
     */
    private static final String MENU_PREFIX = "menuPrefix";
    /**
     * Action property naming a theme image; when present it takes precedence over the small icon
     * names in getImageFromAction.
     */
    private static final String THEME_IMAGE = "theme.image";
    /**
     * Template name the constructor selects; a later setTemplate call replaces it.
     */
    protected String DEFAULT_TEMPLATE = "menubar";

    public MenuBarTag() 
    {
        super();

        setTemplate(DEFAULT_TEMPLATE);
    }

    public void setDefaultMenuHeight(String height)
    {
        defaultMenuHeight = height;
    }
    
    public String getDefaultMenuHeight()
    {
        return (null == defaultMenuHeight) ? "0" : defaultMenuHeight;
    }

    public void setPrimaryRowClass(String newclass)
    {
        primaryRowClass = newclass;
    }

    /**
     * The returned class fills PRIMARY_ROW_CLASS; an unset value falls back to primaryMenuRow,
     * just as the secondary getter falls back to secondaryMenuRow.
     */
    public String getPrimaryRowClass()
    {
        return (null == primaryRowClass) ? "primaryMenuRow" : primaryRowClass;
    }

    public void setSecondaryRowClass(String newclass)
    {
        secondaryRowClass = newclass;
    }

    public String getSecondaryRowClass()
    {
        return (null == secondaryRowClass) ? "secondaryMenuRow" : secondaryRowClass;
    }
    
    /**
     * When set, the menu ids become primary_<menuId> and secondary_<menuId> instead of being built
     * from the menu key.
     */
    public void setMenuId( String menuId ) {
        this.menuId = menuId;
    }

    public String getMenuId() {
        return this.menuId;
    }
    
    public boolean isUseContext() {
        return useContext;
    }

    public void setUseContext( boolean ctxt ) {
        this.useContext = ctxt;
    }
    
    /**
     * Renders each menu with toString, using an empty string for a null menu, so the template
     * always gets both PRIMARY_MENUBAR and SECONDARY_MENUBAR. The divider is applied only after
     * the other keys are set, so the menu_divider template can use them.
     */
    public Dictionary getTemplateDictionary( TabMenu primary, SimpleMenuBar secondary, HttpServletRequest request )
        throws ThemeException
    {
        String primaryString = "";
        String secondaryString = "";
        if(null != primary)
        {
            primaryString = primary.toString();
        }
        if(null != secondary)
        {
            secondaryString = secondary.toString();
        }

        Dictionary dict = new Dictionary();
        dict.set("PRIMARY_MENUBAR", primaryString);
        dict.set("SECONDARY_MENUBAR", secondaryString);

        // A primary bar with no secondary bar collapses the secondary row to height "0". Every
        // other case, including both bars being absent, uses getDefaultMenuHeight.
        if((null == secondary) && (null != primary))
        {
            dict.set("SECONDARY_MENU_HEIGHT", "0");
        }
        else
        {
            dict.set("SECONDARY_MENU_HEIGHT",getDefaultMenuHeight());
        }
        dict.set("PRIMARY_ROW_CLASS", getPrimaryRowClass());
        dict.set("SECONDARY_ROW_CLASS", getSecondaryRowClass());

        try 
        {
            if ( (null != primary) && (null == secondary) ) {
                // The divider is skipped only when the attribute equals the String "false"; a
                // Boolean.FALSE attribute does not match String.equals, so the divider is still
                // added.
                if ( ! "false".equals( request.getAttribute( "USE_MENU_DIVIDER" ) ) ) {
                    String menuDivider = applyTemplate( dict, "menu_divider" );
                    dict.set( "MENU_DIVIDER", menuDivider );
                }
            }
            return dict;
        }
        catch(ThemeException te)
        {
            throw te;
        }
    }

    @Override
    public int doStartTag() throws JspException
    {   
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
                
        try 
        {
            // Must run before the casts below: until createMenus replaces them, these attributes
            // hold String keys, and casting a String to TabMenu would throw ClassCastException.
            createMenus(request, response);
            // After createMenus, each attribute is either null (never set, or a blank key) or the
            // menu object built for it.
            TabMenu primary = (TabMenu) request.getAttribute("com.ralnoro.web.primary.menubar");
            SimpleMenuBar secondary = (SimpleMenuBar) request.getAttribute("com.ralnoro.web.secondary.menubar");

            JspWriter out = pageContext.getOut();
            Dictionary dict = getTemplateDictionary(primary, secondary, request);
            String value = applyTemplate(dict, getTemplate());
            out.println(value);
        }
        catch (ThemeException te) 
        { 
            // Theme lookup or template failures surface to the JSP container as a JspException
            // that keeps the original as its cause.
            throw new JspException( "MenuBarTag. " + te.getMessage(), te);
        }
        catch(IOException ioe) 
        { 
            throw new JspException( "MenuBarTag. " + ioe.getMessage());
        }
        // The tag has no body to evaluate; all output comes from the template.
        return SKIP_BODY;
    }

    /**
     * Resolves an icon path in priority order. A theme.image value is looked up in the request's
     * theme and replaced by that image's file. Otherwise a disabled item uses
     * SmallDisabledIconName, falling back to SmallIconName when that is absent. The result is null
     * when the action sets none of these.
     */
    private String getImageFromAction(Action action, HttpServletRequest request, boolean disabled)
    {
        String image = (String) action.getValue( THEME_IMAGE );
        if ( null != image ) {
             Theme theme = ThemeHelper.getTheme(request);
             Image imageObj = theme.getImage(image, true);
             image = imageObj.getFile();
        }
        else {
	        if (disabled) {
	            image = (String) action.getValue("SmallDisabledIconName");      
	        }       
	        if (null == image) {
	            image = (String) action.getValue("SmallIconName");
	        }
        }
        
        return image;
    }
    
    /**
     * Reads the WebApp.Actions application setting as the bundle base name and loads it for the
     * user's locale. Each non-null attribute must hold a String key when this runs; any other type
     * throws IllegalStateException.
     */
    private void createMenus(HttpServletRequest request, HttpServletResponse response) throws ThemeException
    {
        Properties settings = FrameworkHelper.getApplicationSettings(request);
        String actionBundle = settings.getProperty("WebApp.Actions");
        //Get the ResourceBundle for actions
        Locale locale = getUserLocale();
        ResourceBundle rb = ResourceBundle.getBundle(actionBundle, locale);
        ActionMap map = new ActionResourceLoader(rb, this);

        // Shared by the primary and secondary sections; each section assigns it before reading it.
        String menuKey = "";
        Object primaryObj = request.getAttribute("com.ralnoro.web.primary.menubar");
        if (null != primaryObj)
        {
            ActionList actionList = null;
            if( ! (primaryObj instanceof String) )
            {
                throw new IllegalStateException("Menu key is not a string; application flow in error.");
            }
            menuKey = (String) primaryObj;
            // A key that is empty or only whitespace removes the menu: the attribute becomes null,
            // so doStartTag renders an empty string for it.
            if ("".equals(menuKey.trim()))
            {
                request.setAttribute("com.ralnoro.web.primary.menubar", null);
            }
            else
            {
                // Drops only consecutive repeats of the same command key. Removed actions do not
                // update this value, so the keys a, (removed x), a yield a single tab for a, while
                // a, b, a yields three tabs.
                String mostRecentKey = "";
                actionList = map.getActionList(menuKey);
                TabMenu tabMenu = new TabMenu();
                tabMenu.setRequest(request);
                tabMenu.setResponse(response);
                tabMenu.setLook("Banner");
                if ( null == menuId ) {
                    // Dots become underscores, so the key main.menu gives the id main_menu.
                    tabMenu.setId( menuKey.replace('.', '_') );
                }
                else {
                    tabMenu.setId( "primary_" + menuId );
                }
                Iterator actionItor = actionList.getActions().iterator();
                while(actionItor.hasNext()) 
                {
                    Object nextObj = actionItor.next();
                    // The primary bar is flat: a separator String or a nested ActionList here
                    // throws instead of being skipped.
                    if (! (nextObj instanceof Action) )
                    {
                        throw new IllegalStateException("Primary menu only contains top level action objects.");
                    }
                    else
                    {
                        Action nextAction = (Action) nextObj;
                        String key = (String) nextAction.getValue("ActionCommandKey");
	                    // Actions the request marked as removed are left out before the duplicate
	                    // check, so they never count as the most recent key.
	                    if (MenuHelper.getRemovedMenuList( request ).contains(key))
	                    { 
	                    	continue;
	                    }
                        if (key.equals(mostRecentKey)) {
                            continue;
                        } else {
                            mostRecentKey = key;
                        }
                        String label = (String) nextAction.getValue("Name");
                        String url = getURL(nextAction, request);
                        TabButton tab = new TabButton(label);
                        tab.setId( key.replace('.', '_') );
                        tab.setURL(url);
                        tab.setButtonType(4);
                        tabMenu.add(tab);
                        // Every tab whose key is in the request's selected list is passed to
                        // setActiveTab, one call per match.
                        if (isMenuSelected(key, request))
                        {
                            tabMenu.setActiveTab(tab);
                        }
                    }
                }
                // Replaces the String key with the built menu, which doStartTag later reads under
                // the same attribute name.
                request.setAttribute("com.ralnoro.web.primary.menubar", tabMenu);
            }
        }
        Object secondaryObj = request.getAttribute("com.ralnoro.web.secondary.menubar");
        if (null != secondaryObj)
        {
            ActionList actionList = null;
            if( ! (secondaryObj instanceof String) )
            {
                throw new IllegalStateException("Menu key [com.ralnoro.web.secondary.menubar] is not a String; application flow in error.");
            }
            menuKey = (String) secondaryObj;
            if ("".equals(menuKey.trim()))
            {
                request.setAttribute("com.ralnoro.web.secondary.menubar", null);
            }
            else
            {
                // Separators record "-" and plain actions record their key, so repeats of either
                // are collapsed; submenus leave it unchanged. For example, separator, submenu,
                // separator keeps only the first separator. A leading or trailing separator at
                // this level is kept.
                String mostRecentKey = "";
                actionList = map.getActionList(menuKey);
                SimpleMenuBar simpleMenuBar = new SimpleMenuBar();
                simpleMenuBar.setRequest(request);
                simpleMenuBar.setResponse(response);
                if ( null == menuId ) {
                    simpleMenuBar.setId( menuKey.replace('.', '_') );
                }
                else {
                    simpleMenuBar.setId( "secondary_" + menuId );
                }

                List<MenuBarItem> menuModel = new ArrayList<MenuBarItem>();

                Iterator it = actionList.getActions().iterator();
                while(it.hasNext())
                {
                    //
                    // The first level of the secondary menu can contain one of 3 types of objects.
                    // 1. A simple separator. This will be a string.
                    // 2. An action. This is a menu which does not contain a submenu.
                    // 3. An action list. This is a menu which contains a submenu.
                    //
                    boolean disabled = false;
                    Object actionObj = it.next();
                    // Any String counts as a separator, whatever its text.
                    if(actionObj instanceof String)
                    {
                        if ("-".equals(mostRecentKey)) {
                            continue;
                        } else {
                            mostRecentKey = "-";
                        }                            
                        MenuBarItem item = new MenuBarItem();
                        item.setSeparator(true);
                        menuModel.add(item);
                    }
                    else if(actionObj instanceof ActionList)
                    {
                        ActionList actions = (ActionList) actionObj;
                        // A removed submenu key drops the header and all of its items.
                        String key = (String) actions.getValue("ActionCommandKey");
	                    if (MenuHelper.getRemovedMenuList(request).contains(key))
	                    { 
	                    	continue; 
	                    }
                        MenuBarItem item = new MenuBarItem();
                        String label = (String) actions.getValue("Name");
                        String image = getImageFromAction(actions, request, disabled);
                        item.setText(label);
                        if (null != image)
                        {
                            item.setImage(image);
                        }
                        List subItems = new ArrayList();
                        // Skips a separator before the first item and collapses runs of
                        // separators. For example, "-", A, "-", "-", B, "-" becomes A, separator,
                        // B, and the trailing separator is then removed below. Removed actions do
                        // not reset this flag, so A, "-", (removed X), "-" still yields a single
                        // separator. Entries that are neither Action nor String are ignored.
                        boolean lastWasSeparator = false;
                        Iterator itr = actions.getActions().iterator();
                        while(itr.hasNext())
                        {
                            Object o = itr.next();
                            if(o instanceof Action)
                            {

                                Action action = (Action) o;
                                String actionKey = (String) action.getValue("ActionCommandKey");
    	                        if (MenuHelper.getRemovedMenuList(request).contains(actionKey))
	                            { 
	                            	continue; 
	                            }
                                String subLabel = (String) action.getValue("Name");
                                String subImage = getImageFromAction(action, request, disabled);
                                String url = getURL(action, request);
                                String confirmKey = (String) action.getValue("confirm.key");
                                PopupMenuItem subItem = new PopupMenuItem();
                                subItem.setText(subLabel);
                                if (null != subImage)
                                {
                                    subItem.setImage(subImage);
                                }
                                // With a confirm key, the item gets a script that asks
                                // confirmAction with the escaped resource text and, if confirmed,
                                // navigates. For example, a message Sure? and URL /app/a.do give
                                // javascript:if (confirmAction('Sure?'))
                                // document.location='/app/a.do'; otherwise the plain URL is used.
                                if ( StringUtils.isNotEmpty(confirmKey) ) {
                                    StringBuilder javascript = new StringBuilder( "javascript:" );
                                    String confirmMessage = getTextFromResource( confirmKey );
                                    javascript.append( "if (confirmAction('").append( Strings.escapeForJavaScript( confirmMessage ) ).append( "')) " );
                                    javascript.append( "document.location='" ).append( url ).append( "';" );
                                    subItem.setJavascript( javascript.toString() );
                                }
                                else {
                                    subItem.setUrl(url);
                                }
                                subItems.add(subItem);
                                lastWasSeparator = false;
                            }
                            else
                            {
                                if((o instanceof String) && (! lastWasSeparator) && (subItems.size() != 0))
                                {
                                    lastWasSeparator = true;
                                    PopupMenuItem subItem = new PopupMenuItem();
                                    subItem.setSeparator(true);
                                    subItems.add(subItem);
                                }
                            }
                        }

                        /*

                        Ensure that the last item in the list is not a separator item.

                        */
                        int lastItemIndex = subItems.size() - 1;
                        // The cast holds because this list only receives PopupMenuItem objects.
                        if(lastItemIndex >= 0 && ((PopupMenuItem) subItems.get(lastItemIndex)).isSeparator())
                        {
                            subItems.remove(lastItemIndex);
                        }

                        item.setSubMenu(subItems);
                        menuModel.add(item);
                    }
                    else
                    {
                        // Any entry that is neither a String nor an ActionList is cast to Action,
                        // so another type throws ClassCastException here.
                        Action action = (Action) actionObj;
                        String key = (String) action.getValue("ActionCommandKey");
	                    if (MenuHelper.getRemovedMenuList(request).contains(key))
	                    {
	                    	continue;
	                    }
	                    
                        if (key.equals(mostRecentKey)) {
                            continue;
                        } else {
                            mostRecentKey = key;
                        }

                        // A disabled key keeps its item in the bar but marks it disabled and
                        // switches it to the disabled icon.
                        if (MenuHelper.getDisabledMenuList(request).contains(key))
                        {
                            disabled = true;
                        }
                        String label = (String) action.getValue("Name");
                        String image = getImageFromAction(action, request, disabled);
                        String url = getURL(action, request);
                        String menuPrefix = (String) action.getValue( MENU_PREFIX );
                        MenuBarItem item = new MenuBarItem();
                        // Reads as (no prefix and no image) or (a prefix containing "text"). For
                        // example, the prefix icon+text shows both the image and the label, while
                        // no prefix with an image shows only the image. The label still serves as
                        // alternate text and title.
                        if(menuPrefix == null && image == null || (menuPrefix != null && menuPrefix.contains("text"))){
                            item.setText(label);
                        }
                        item.setAlternateText(label);
                        item.setTitle(label);
                        item.setDisabled(disabled);
                        item.setImage(image);
                        item.setUrl(url);
                        if (isMenuSelected(key, request))
                        {
                            item.setSelected(true);
                        }
                        menuModel.add(item);
                    }
                }
                simpleMenuBar.setModel(menuModel);
                // Replaces the String key with the built bar, which doStartTag reads back under
                // the same attribute.
                request.setAttribute("com.ralnoro.web.secondary.menubar", simpleMenuBar);
            }
        }
    }
    
    
    /**
     * Builds the link from the command.notrans value. String.valueOf turns a missing value into
     * the text "null". Commands starting with "javascript", and all commands when useContext is
     * false, are used unchanged; otherwise the context path is prepended, so /home.do under
     * context /app becomes /app/home.do.
     */
    private String getURL(Action action, HttpServletRequest request) {
        Object actionCommand = action.getValue("command.notrans");
        String url = null;
        String actionUrl = String.valueOf( actionCommand );
        if( actionUrl.startsWith( "javascript" ) ) {
            url = actionUrl;
        }
        else if ( ! isUseContext() ) {
            url = actionUrl;
        }
        else {
            url = request.getContextPath() + actionUrl;
        }
        // Check if URL contains any variables we need to replace.
        if(url.indexOf('%') > -1)
        {
        	Dictionary dict = MenuHelper.getParameterDictionary( request );
        	Template template = new Template( dict );
        	template.setTemplate( url );
        	url = template.getText();
         }
        
        return url;
    }

    private boolean isMenuSelected(String key, HttpServletRequest request)
    {
        // A key is selected when it appears in the request's selected menu list from MenuHelper.
        List list = MenuHelper.getSelectedMenuList(request);
        return (list.contains(key));
    }
}
