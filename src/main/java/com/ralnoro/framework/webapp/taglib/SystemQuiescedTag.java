/*
 * Renders a warning banner saying the system is quiesced, and writes nothing otherwise. The banner
 * appears when the request attribute sas_solutions_sessions_quiesced is "true" or when isQuiesced
 * returns true. In this class isQuiesced always returns false, so only the attribute triggers it
 * unless a subclass overrides that method. doStartTag fills a map of placeholder values and picks
 * a portlet or webapp HTML template. SimpleTemplate then substitutes the values into the template.
 * The body is never evaluated.
 */
package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.i18n.RB;
import com.ralnoro.util.SimpleTemplate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class SystemQuiescedTag extends BaseMessageTag
{
   private static final long serialVersionUID = 1L;

   private static final String HTML_TR = "<tr>";
   private static final String HTML_TR_CLOSE = "</tr>";
   private static final String HTML_TABLE_CLOSE = "</table>";

   public int doStartTag() throws JspException
   {
      boolean paused = false;

      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
      
      //Check whether the quiesced state has already been flagged on this request.
      String alreadyReported = (String)request.getAttribute("sas_solutions_sessions_quiesced");

      // Boolean.TRUE.toString() is "true"; equals is case-sensitive and returns false for a
      // missing attribute, so only the exact string "true" counts.
      if (Boolean.TRUE.toString().equals(alreadyReported))
         paused = true;

      // isQuiesced is only consulted when the request attribute did not already decide the case.
      if (!paused)
         paused = isQuiesced();

      // Returning before getOut means a page with no quiesced state gets no output from this tag.
      if (!paused) return SKIP_BODY;

      JspWriter writer = pageContext.getOut();

      // Evaluated once per request; it decides which of the two templates below is formatted.
      boolean isPortlet = FrameworkHelper.isPortlet( request );

      try
      {

         HashMap<String, String> dictionary = new HashMap<String, String>();
         dictionary.put( "ICON" , getImagesPath() + getIcon() );
         dictionary.put( "IMAGE_PATH", getImagesPath( true ) );
         dictionary.put( "TITLE_STYLE" , getTitleStyleClass() );
         dictionary.put( "TEXT_STYLE" , getStyleClass() );
         dictionary.put( "BG_STYLE" , getBgStyleClass( ) );
         // The message is always the localized warning text, not a value supplied to the tag.
         dictionary.put( "MESSAGE" , RB.getString( "SystemQuiescedTag.warning.txt", getUserLocale() ) );

         SimpleTemplate template = new SimpleTemplate();

         // The portlet layout uses 2-pixel spacers; the webapp layout adds a warningMessageBox
         // class, 3-pixel padding rows and a trailing 8-pixel spacing row.
         if (isPortlet)
         {
            template.setTemplate( getPortletTemplate() );
         }
         else
         {
            template.setTemplate( getWebappTemplate() );
         }

         // format replaces each %NAME placeholder in the template with the matching entry of the
         // map built above.
         writer.println( template.format( dictionary ) );

      }
      catch ( ThemeException te )
      {
         throw new JspException( "SystemQuiescedTag. " + te.getMessage(), te);
      }
      catch ( IOException ioe )
      {
         throw new JspException( "SystemQuiescedTag. " + ioe.getMessage(), ioe );
      }

      return SKIP_BODY;
   }

   private String getPortletTemplate()
   {

      // The template is built fresh on each call by printing into an in-memory byte stream.
      ByteArrayOutputStream  baos = new ByteArrayOutputStream();
      PrintWriter pw = new PrintWriter( baos );
      pw.println( "<div id=\"sas_system_quiesced\">" );
      pw.println( "<!-- System quiesced message for portlet -->" );
      // The BG_STYLE placeholder is written in the SimpleTemplate form with a parenthesized
      // argument list naming dataEntryBG.
      pw.println( "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"%BG_STYLE(%BG_STYLE,dataEntryBG)\">" );

      pw.println( HTML_TR );
      pw.println( "   <td height=\"2\"><img src=\"%IMAGE_PATH/spacer.gif\" height=\"2\"></td>" );
      pw.println( HTML_TR_CLOSE );
      pw.println( HTML_TR );
      pw.println( "   <td>" );
      pw.println( "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">" );
      pw.println( HTML_TR );

      // Print the row on the left with the icon.
      pw.println( "<td width=\"2\"><img src=\"%IMAGE_PATH/spacer.gif\" width=\"2\"></td>" );
      pw.print( "<td nowrap valign=\"top\" width=\"19\"><img src=\"%IMAGE_PATH/MessageWarning16.gif\"" );
      pw.println( "border=\"0\" height=\"16\" width=\"16\"><img src=\"%IMAGE_PATH/spacer.gif\" width=\"3\"></td>" );

      // Print the message on the right
      pw.println( "<td align=\"left\" class=\"%TEXT_STYLE\">" );
      pw.println( "<span class=\"%TEXT_STYLE\">" );
      pw.println( "<b>%MESSAGE</b>" );
      pw.println( "      </span></td>" );
      pw.println( "      <td width=\"2\"><img src=\"%IMAGE_PATH/spacer.gif\" width=\"2\"></td>" );
      pw.println( "   </tr>" );

      pw.println( HTML_TABLE_CLOSE );

      pw.println( "   </td>" );
      pw.println( HTML_TR_CLOSE );
      pw.println( HTML_TABLE_CLOSE );
      pw.println( "</div>" );
      // close flushes the PrintWriter's buffer into the byte stream; without it toString could
      // return an incomplete template.
      pw.close();

      return baos.toString();
   }

   /**
    * Same banner as the portlet template, with wider padding, a bordered message box and extra
    * spacing rows; the colspan of 4 matches the four cells of the message row.
    */
   private String getWebappTemplate()
   {

      ByteArrayOutputStream  baos = new ByteArrayOutputStream();
      PrintWriter pw = new PrintWriter( baos );
      pw.println( "<div id=\"sas_system_quiesced\">" );
      pw.println( "<!-- System quiesced message for portlet -->" );
      pw.println( "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"%BG_STYLE(%BG_STYLE,dataEntryBG)\">" );

      pw.println( HTML_TR );
      pw.println( "   <td height=\"3\"><img src=\"%IMAGE_PATH/spacer.gif\" height=\"3\"></td>" );
      pw.println( HTML_TR_CLOSE );
      pw.println( HTML_TR );
      pw.println( "   <td>" );
      pw.println( "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\"  class=\"warningMessageBox\">" );
      pw.println( HTML_TR + "<td colspan=\"4\"><img src=\"%IMAGE_PATH/spacer.gif\" height=\"3\"></td></tr>" );
      pw.println( HTML_TR );

      // Print the row on the left with the icon.
      pw.println( "<td width=\"2\"><img src=\"%IMAGE_PATH/spacer.gif\" width=\"2\"></td>" );
      pw.print( "<td nowrap valign=\"top\" width=\"19\"><img src=\"%IMAGE_PATH/MessageWarning16.gif\"" );
      pw.println( "border=\"0\" height=\"16\" width=\"16\"><img src=\"%IMAGE_PATH/spacer.gif\" width=\"3\"></td>" );

      // Print the message on the right
      pw.println( "<td align=\"left\" class=\"%TEXT_STYLE\">" );
      pw.println( "<span class=\"%TEXT_STYLE\">" );
      pw.println( "<b>%MESSAGE</b>" );
      pw.println( "      </span></td>" );
      pw.println( "      <td width=\"3\"><img src=\"%IMAGE_PATH/spacer.gif\" width=\"3\"></td>" );
      pw.println( "   </tr>" );
      pw.println( HTML_TR + "<td colspan=\"4\"><img src=\"%IMAGE_PATH/spacer.gif\" height=\"3\"></td></tr>" );

      pw.println( HTML_TABLE_CLOSE );

      pw.println( "   </td>" );
      pw.println( HTML_TR_CLOSE );
      
      // A line for spacing
      pw.println( HTML_TR );
      pw.println( "   <td height=\"8\"><img src=\"%IMAGE_PATH/spacer.gif\" height=\"8\"></td>" );
      pw.println( HTML_TR_CLOSE );

      pw.println( HTML_TABLE_CLOSE );
      pw.println( "</div>" );
      pw.close();

      return baos.toString();
   }

   /**
    * Base answer is always false; a subclass overrides this protected method to report the
    * quiesced state itself.
    */
   protected boolean isQuiesced()
   {
      return false;
   }

}
