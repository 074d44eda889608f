/*
 * Renders the request's messages through theme templates in a fixed order: errors, then warnings,
 * then info. Each group is written only when its formatted text is longer than one character.
 * Errors combine the request-scope Messages object with Struts ActionErrors, while warnings and
 * info come only from Messages. Each writer picks a label, fills a Dictionary with icon, style
 * classes, message HTML, div id and a clear link, and applies the portlet or plain template
 * according to FrameworkHelper.isPortlet.
 */
package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.collection.Dictionary;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.i18n.RB;
import com.ralnoro.framework.webapp.util.Messages;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;

/**
 * Generates the standard formatting required to display messages to the UI.
 */
public class MessageTag extends BaseMessageTag
{
	private static final long serialVersionUID = 1L;
	
	public static final String ERROR = "ERROR";
    public static final String WARNING = "WARNING";
    public static final String INFO = "INFO"; 

    /**
     * Each message type has a plain and a portlet template; the writers choose between them per
     * call using the isPortlet flag.
     */
    protected static final String ERROR_TEMPLATE = "error_message";
    protected static final String WARNING_TEMPLATE = "warning_message";
    protected static final String INFO_TEMPLATE = "info_message";
    protected static final String PORTLET_ERROR_TEMPLATE = "error_message_for_portlet";
    protected static final String PORTLET_WARNING_TEMPLATE = "warning_message_for_portlet";
    protected static final String PORTLET_INFO_TEMPLATE = "info_message_for_portlet";
    
    public MessageTag() 
    {
        super();
    }
    
	@Override
	public int doStartTag() throws JspException {
        JspWriter writer = pageContext.getOut();
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        boolean isPortlet = FrameworkHelper.isPortlet(request);
        writeErrorMessages(writer, isPortlet);
        writeWarningMessages(writer, isPortlet);
        writeInfoMessages(writer, isPortlet);
        return SKIP_BODY;
	}
	
    protected void writeErrorMessages(JspWriter writer, boolean isPortlet) throws JspException {
        
        // The CLEAR_MESSAGE link below passes the same literal 'errorMessage' to toggleDiv, so the
        // two must be changed together.
        final String divId = "errorMessage";

        String errorMessage = formatErrorMessages();
        // An empty result skips the block, and a one-character message is skipped as well.
        if(errorMessage.length() > 1) 
        {
            try
            {
                // The label comes from the tag attribute first, then from the request Messages
                // error title, and finally from the Error.txt resource for the user's locale.
                String label = getLabel();
                if(null == label)
                {
                    Messages messages = (Messages) pageContext.getAttribute("com.ralnoro.framework.webapp.util.MESSAGES", PageContext.REQUEST_SCOPE);
                    if(null != messages)
                    {
                        label = messages.getErrorTitle();
                    }
                    if(null == label)
                    {
                        label = RB.getString("Error.txt",getUserLocale());
                    }
                }
                Dictionary dictionary = new Dictionary();
                dictionary.set("ERROR", label);
                dictionary.set("ICON", getImagesPath(true) + getIcon());
                dictionary.set("IMAGE_PATH",getImagesPath(false));
                dictionary.set("TITLE_STYLE", getTitleStyleClass());
                dictionary.set("TEXT_STYLE", getStyleClass());
                dictionary.set("BG_STYLE", getBgStyleClass());
                dictionary.set("MESSAGE", errorMessage);
                dictionary.set("DIV_ID", divId);
                // The clear link hides this block's div through toggleDiv, with link text from the
                // Message.clear.txt resource.
                dictionary.set("CLEAR_MESSAGE", "<a href=\"javascript:toggleDiv('errorMessage', true);\">"+RB.getString("Message.clear.txt", getUserLocale()) + "</a>");
                writer.println(applyTemplate(dictionary, isPortlet ? PORTLET_ERROR_TEMPLATE : ERROR_TEMPLATE));
            }
            catch(ThemeException te)
            {
                // Prefixes the message with "MessageTag. " and keeps the ThemeException as the
                // cause.
                throw new JspException(getMessageTagError(te.getMessage()), te);
            }            
            catch(IOException ioe)
            {
                throw new JspException(getMessageTagError(ioe.getMessage()));
            }
        }
    }
    
    protected void writeWarningMessages(JspWriter writer, boolean isPortlet) throws JspException {
        
        final String divId = "warningMessage";
        
        Messages messages = (Messages) pageContext.getAttribute("com.ralnoro.framework.webapp.util.MESSAGES", PageContext.REQUEST_SCOPE);
        // A null Messages gives an empty string, which fails the length check below, so
        // getWarningTitle is only reached with a non-null object.
        String warningMessage = createWarningMessage( messages );
        if (warningMessage.length() > 1) 
        {
            try
            {
                String label = getLabel();
                if(null == label)
                {
                    label = messages.getWarningTitle();
                    
                    if(null == label)
                    {
                        label = RB.getString("Warning.txt",getUserLocale());
                    }
                }
                Dictionary dictionary = new Dictionary();
                dictionary.set("WARNING", label);
                dictionary.set("ICON", getImagesPath(true) + getIcon());
                dictionary.set("IMAGE_PATH",getImagesPath(false));
                dictionary.set("TITLE_STYLE", getTitleStyleClass());
                dictionary.set("TEXT_STYLE", getStyleClass());
                dictionary.set("BG_STYLE", getBgStyleClass());
                dictionary.set("MESSAGE", warningMessage);
                dictionary.set("DIV_ID", divId);
                dictionary.set("CLEAR_MESSAGE", "<a href=\"javascript:toggleDiv('warningMessage', true);\">"+RB.getString("Message.clear.txt", getUserLocale()) + "</a>");
                writer.println(applyTemplate(dictionary, isPortlet ? PORTLET_WARNING_TEMPLATE : WARNING_TEMPLATE));
            }
            catch(ThemeException te)
            {
                throw new JspException(getMessageTagError(te.getMessage()), te);
            }            
            catch(IOException ioe)
            {
                throw new JspException(getMessageTagError(ioe.getMessage()));
            }
        }
    }

    protected void writeInfoMessages(JspWriter writer, boolean isPortlet) throws JspException {
        
        final String divId = "infoMessage";
        
        Messages messages = (Messages) pageContext.getAttribute("com.ralnoro.framework.webapp.util.MESSAGES", PageContext.REQUEST_SCOPE);

        // Same guard as for warnings: with no Messages object the message is empty and the title
        // lookup is never reached.
        String infoMessage = createInfoMessage( messages );
        if(infoMessage.length() > 1) 
        {
            try
            {
                String label = getLabel();
                if(null == label)
                {
                    label = messages.getInfoTitle();
                    
                    if(null == label)
                    {
                        label = RB.getString("Info.txt",getUserLocale());
                    }
                }
                Dictionary dictionary = new Dictionary();
                dictionary.set("INFO", label);
                dictionary.set("ICON", getImagesPath(true) + getIcon());
                dictionary.set("IMAGE_PATH",getImagesPath(false));
                dictionary.set("TITLE_STYLE", getTitleStyleClass());
                dictionary.set("TEXT_STYLE", getStyleClass());
                dictionary.set("BG_STYLE", getBgStyleClass());
                dictionary.set("MESSAGE", infoMessage);
                dictionary.set("DIV_ID", divId);
                dictionary.set("CLEAR_MESSAGE", "<a href=\"javascript:toggleDiv('infoMessage', true);\">"+RB.getString("Message.clear.txt", getUserLocale()) + "</a>");
                writer.println(applyTemplate(dictionary, isPortlet ? PORTLET_INFO_TEMPLATE : INFO_TEMPLATE));
            }
            catch(ThemeException te)
            {
                throw new JspException(getMessageTagError(te.getMessage()), te);
            }            
            catch(IOException ioe)
            {
                throw new JspException(getMessageTagError(ioe.getMessage()));
            }
        }
    }
    
    //Merges the request's Messages with the Struts ActionErrors.
    private Messages mergeErrorMessages() {
        Messages messages = new Messages();
        Messages requestMessages = (Messages) pageContext.getAttribute("com.ralnoro.framework.webapp.util.MESSAGES", PageContext.REQUEST_SCOPE);
        if ( null != requestMessages ) { 
            messages.addAll( requestMessages );
        }
        ActionErrors strutsErrors = (ActionErrors) pageContext.getAttribute("org.apache.struts.action.ERROR", PageContext.REQUEST_SCOPE);
        if ( (null != strutsErrors) && ( ! strutsErrors.isEmpty()) ) {
            Iterator errorIterator = strutsErrors.get();
            while ( errorIterator.hasNext() ) {
                ActionMessage error = (ActionMessage) errorIterator.next();
                String msg = null;
                Object[] values = error.getValues();
                if ( (null != values) && (values.length >=1) ) {
                    msg = getFormattedTextFromResource( error.getKey(), values );
                }
                else {
                    msg = getTextFromResource( error.getKey() );
                }
                messages.addError( msg );
            }
        }
        return messages;
    }
    
    /**
     * The merged object is never null, so this always formats. No errors give "", one error gives
     * its text alone, and two or more give the message.error.list.txt intro followed by a list.
     * For example, A and B become the intro line, then <ul>, then one <li> line each, then </ul>.
     */
    protected String formatErrorMessages() {
        Messages messages = mergeErrorMessages();
        String errorMessage = "";
        if ( null != messages )  {
            int size = messages.getErrorCount();
            StringBuilder sb = new StringBuilder();
            if (size > 1) {
                sb.append(RB.getString("message.error.list.txt", getUserLocale())).append("\n");
                sb.append("<ul>\n");
            }                
            for (int i = 0; i < size; i++) {
                if (size > 1) {
                    sb.append("   <li>");
                }
                sb.append(messages.getError(i));
                if (size > 1) {
                    sb.append("</li>\n");
                }                
            }
            if (size > 1) {
                sb.append("</ul>\n");
            }
            errorMessage = sb.toString();
        }
        return errorMessage;
    }

    /**
     * Same layout as for errors but with no intro line; a null Messages gives "".
     */
    protected String createWarningMessage( Messages messages ) {
        String warningMessage = "";
        if (null != messages)  {
            int size = messages.getWarningCount();
            StringBuilder sb = new StringBuilder();
            if (size > 1) {
                sb.append("<ul>\n");
            }                
            for (int i = 0; i < size; i++) {
                if (size > 1) {
                    sb.append("   <li>");
                }
                sb.append(messages.getWarning(i));
                if (size > 1) {
                    sb.append("</li>\n");
                }                
            }
            if (size > 1) {
                sb.append("</ul>\n");
            }
            warningMessage = sb.toString();
        }
        return warningMessage;        
    }

    /**
     * Same layout as for warnings, using the info entries; a null Messages gives "".
     */
    protected String createInfoMessage( Messages messages ) {
        String infoMessage = "";
        if (null != messages)  {
            int size = messages.getInfoCount();
            StringBuilder sb = new StringBuilder();
            if (size > 1) {
                sb.append("<ul>\n");
            }                
            for (int i = 0; i < size; i++) {
                if (size > 1) {
                    sb.append("   <li>");
                }
                sb.append(messages.getInfo(i));
                if (size > 1) {
                    sb.append("</li>\n");
                }                
            }
            if (size > 1) {
                sb.append("</ul>\n");
            }
            infoMessage = sb.toString();
        }
        return infoMessage;        
    }
    
    /**
     * Prefixes tag failures so they can be told apart in the JspException message.
     */
    private static String getMessageTagError(String errorMessage)
    {
        return "MessageTag. " + errorMessage;
    }
}
