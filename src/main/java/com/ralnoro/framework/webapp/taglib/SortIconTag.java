/*
 * Writes a themed sort-direction image for a table column header. The current sort value is found
 * by key in the page context scopes. The image is written only when that value starts with this
 * tag's column name. Its name ending decides descending or ascending.
 */
package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.ThemeHelper;
import com.ralnoro.framework.webapp.i18n.RB;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;

/**
 * Prints the proper image to represent the sort order of this column.
 * It obtains the current sort value from the page context attributes.
 */
public class SortIconTag extends BaseTemplateSupport
{
   /**
    * Serial version UID for this <code>serializable</code> class.
    */
   private static final long serialVersionUID = 1L;

   private static final Logger LOGGER = Logger.getLogger( SortIconTag.class );

   private String column;
   private String key;

   public String getColumn()
   {
      return column;
   }
   
   public void setColumn( String column )
   {
      this.column = column;
   }
   
   public String getKey()
   {
      return key;
   }
   
   public void setKey( String key )
   {
      this.key = key;
   }

   public int doStartTag() throws JspException
   {
      // findAttribute searches the page, request, session and application scopes in turn; with no
      // sort value nothing at all is written.
      String sort = ( String )pageContext.findAttribute( getKey() );
      if( null == sort )
      {
         return Tag.SKIP_BODY;
      }

      StringBuilder buf = new StringBuilder();
      try
      {
         Locale locale = getUserLocale();
         // Prefix match: sort value name_descending with column name selects sort_descending; any
         // other ending selects sort_ascending.
         if( sort.startsWith( getColumn() ) )
         {
            buf.append( "<img border=\"0\" src=\"" );

            String imageName = "sort_";
            if( sort.endsWith( "descending" ) )
            {
               imageName = imageName + "descending";
            }
            else
            {
               imageName = imageName + "ascending";
            }

            Theme theme = getTheme();
            String image = ThemeHelper.getImagePath( theme, imageName );
            // The resource key follows the image name, e.g. SortIconTag.sort_descending.txt, and
            // the text is used for both alt and title.
            String imageText = RB.getString( "SortIconTag."+imageName+".txt", locale );
            buf.append( image ).append( "\" alt=\"" ).append( imageText ).append( "\" title=\"" ).append( imageText ).append( "\" align=\"absmiddle\" />" );
         }

         JspWriter out = pageContext.getOut();
         // When the column does not match, the buffer is empty and only a line break is written.
         out.println( buf );
      }
      catch ( IOException e )
      {
         // Both failure kinds are logged and then rethrown wrapped in a JspException, so the page
         // still sees the error.
         LOGGER.error(e);
         throw new JspException( e );
      }
      catch (ThemeException e)
      {
         LOGGER.error(e);
         throw new JspException( e );
      }

      return Tag.SKIP_BODY;
   }

}
