/*
 * Writes a collapsible page section: a heading row built from a theme template, then an open div
 * that the tag body fills, closed again by doEndTag. doStartTag gathers the heading, the themed
 * show/hide image paths, localized alt texts and the element names derived from the section name
 * into a Dictionary for applyTemplate. It also writes a small script and the outer table. Whether
 * the section starts open comes from isDisplayed. That method combines the displayed attribute
 * with a request parameter and a request attribute keyed by the div id, so the open state can be
 * carried from one request to the next.
 */
package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.collection.Dictionary;
import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.ThemeHelper;
import com.ralnoro.framework.webapp.i18n.RB;
import com.ralnoro.util.Strings;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

/**
 * <p>
 * Body tag which allows one to hide and show some section of the page.
 * </p>
 */
public class SectionViewTag extends BaseTextElement
{

   /**
    * Serial number of class
    */
   private static final long serialVersionUID = 1L;

   // Template Values
   private static final String IMG_SHOW        = "IMG_SHOW";
   private static final String IMG_HIDE        = "IMG_HIDE";
   private static final String IMG_SHOW_ALT    = "IMG_SHOW_ALT";
   private static final String IMG_HIDE_ALT    = "IMG_HIDE_ALT";
   private static final String HEADING         = "HEADING";
   private static final String DIV_NAME        = "DIV_NAME";
   private static final String BUTTON_NAME     = "BUTTON_NAME";
   private static final String SECTION_STYLE   = "SECTION_STYLE";

   /**
    * Prefix of every div id built by getDivID, so the ids, button names and hidden-field names of
    * sections share one namespace.
    */
   private static final String DIV_SECTION      = "sas_ui_section_";

   /**
    * Template name passed to applyTemplate in doStartTag to render the heading row.
    */
   protected String DEFAULT_TEMPLATE       = "section_view";

   /**
    * Theme image names, not paths; doStartTag resolves them to paths through ThemeHelper with the
    * current theme.
    */
   private String imgShow                  = "section_show";
   private String imgHide                  = "section_hide";
   private String sectionStyleClass        = "sectionViewDefaultBackground";
   private String name;
   private String displayName;
   private String width                    = "95%";
   /**
    * Only the tag attribute; isDisplayed ORs it with request values, so false here does not
    * guarantee a closed section.
    */
   private boolean displayed   = false;

   public String getName()
   {
      return name;
   }

   public void setName( String n )
   {
      this.name = n;
   }

   public String getDisplayName()
   {
      return displayName;
   }

   public void setDisplayName( String displayName )
   {

      this.displayName = displayName;
   }

   public String getImgHide()
   {
      return imgHide;
   }

   public String getImgShow()
   {
      return imgShow;
   }

   public void setImgHide( String img )
   {
      this.imgHide = img;
   }

   public void setImgShow( String img )
   {
      this.imgShow = img;
   }

   public String getSectionStyleClass()
   {
      return sectionStyleClass;
   }

   public void setSectionStyleClass( String style )
   {
      this.sectionStyleClass = style;
   }

   public String getWidth()
   {
      return width;
   }

   public void setWidth( String wid )
   {
      this.width = wid;
   }

   /**
    * Sets whether the section is displayed
    * 
    * @param flag
    */
   public void setDisplayed( boolean flag )
   {
      this.displayed = flag;
   }

   /**
    * 
    * @return Whether the section is displayed
    */
   public boolean isDisplayed()
   {
      // The section is also shown when the request parameter {divId}_hidden
      // or the request attribute {divId} is "true".

      HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
      // The parameter name is the same as the INPUT_NAME given to the template, so a submitted
      // hidden field of that name reopens the section on the next request.
      String parameter = request.getParameter( getDivID() + "_hidden" );
      String attribute = (String)request.getAttribute( getDivID() );

      return displayed
             || "true".equals( parameter )
             || "true".equals( attribute );
   }

   public int doStartTag() throws JspException
   {
      super.doStartTag();

      JspWriter writer = pageContext.getOut();

      try
      {
         Theme theme = getTheme();

         // An explicit displayName wins; otherwise the heading text is looked up under the key
         // from getResourceKeyName.
         String heading = getDisplayName() == null ? getTextFromResource( getResourceKeyName() ) : getDisplayName();
         String divid = getDivID();
         // Both paths are resolved before any output is written, so a ThemeException stops the tag
         // before a partial table reaches the page.
         String showImage =  ThemeHelper.getImagePath( theme ,getImgShow() );
         String hideImage = ThemeHelper.getImagePath( theme ,getImgHide() );

         Locale userLocale = getUserLocale();
         // Both alt texts embed the heading, so each section's buttons describe their own section.
         String showAlt = RB.formatString("SectionViewTag.show.section.fmt.txt", userLocale, heading);
         String hideAlt = RB.formatString("SectionViewTag.hide.section.fmt.txt", userLocale, heading);

         Dictionary d = new Dictionary();
         d.set( IMG_SHOW,     showImage );
         d.set( IMG_HIDE,     hideImage );
         d.set( IMG_SHOW_ALT, showAlt );
         d.set( IMG_HIDE_ALT, hideAlt );
         
         // Whether or not the section is displayed
         if( this.isDisplayed() )
         {
            // SHOW_IT is only added when the section is open; when it is closed the key is absent
            // from the dictionary, not set to false.
            d.set("SHOW_IT", "true");
         }
         
         d.set( HEADING,      heading );
         d.set( DIV_NAME,   divid);
         // Derived names, e.g. div id sas_ui_section_orders gives input
         // sas_ui_section_orders_hidden and button sas_ui_section_orders_btn.
         d.set( "INPUT_NAME", divid + "_hidden");
         d.set( BUTTON_NAME,  divid + "_btn");
         d.set( SECTION_STYLE,  getSectionStyleClass());
         // The status text is escaped here because it ends up inside script; the heading set above
         // is passed unescaped.
         d.set( "WINDOW_STATUS", Strings.escapeForJavaScript(RB.formatString("SectionViewTag.window.status.fmt.txt", userLocale, heading), true));
         d.set( "IMAGE_PATH", getImagesPath( true ) );
         d.set( "STYLE", getStyleClass() );

         writer.println( "<!-- " + heading + " Section View -->" );

         writer.println( "<script type=\"text/javascript\">" ); 
         // The function name carries the div id, so several sections on one page each define their
         // own function without clashing.
         writer.println( "function setImagesFor_" + divid + "(){" );
         writer.println( "   showImg.src=\"" + showImage + "\";hideImg.src=\"" + hideImage + "\"; " ); 

         // The alt texts are escaped because they sit inside double-quoted JavaScript string
         // literals; a quote in a heading would otherwise end the literal early.
         writer.println( 
                 "   showAlt=\"" + Strings.escapeForJavaScript(showAlt) + "\"; " 
               + " hideAlt=\"" + Strings.escapeForJavaScript(hideAlt) + "\"; }" );
         writer.println( "</script>" );

         writer.println( "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"" + getWidth() + "\" class=\"sectionView\">");
         writer.println( "<tr>" );
         writer.println( "<td>" );
         // The rendered heading row fills the first table cell; the body div goes into the second
         // row below.
         writer.println( applyTemplate( d, DEFAULT_TEMPLATE ) ) ;
         writer.println( "</td></tr>" );

         writer.println( "<tr><td>" );
         // isDisplayed is evaluated a second time here and reads the request again; its result
         // sets the initial CSS display to block or none.
         writer.println( "<div id=\"" + divid + "\" class=\"" + getSectionStyleClass() + "\" style=\"display:" + ( isDisplayed() ? "block" : "none" )+ "\">" );
      }
      catch ( ThemeException te )
      {
         throw new JspException( "SectionViewTag " + te.getMessage(), te);
      }
      catch ( IOException e )
      {
         throw new JspException( "SectionViewTag " + e.getMessage() );
      }

      // EVAL_BODY_INCLUDE writes the tag body straight into the div opened above, which is why
      // doEndTag must close it.
      return Tag.EVAL_BODY_INCLUDE ;
   }

   public int doEndTag() throws JspException
   {
      JspWriter writer = pageContext.getOut();

      try
      {
         // Closes, in reverse order, the div, cell, row and table opened by doStartTag.
         writer.println( "</div><!-- " + getDivID() + " -->" );
         writer.println( "</td></tr>" );
         writer.println( "</table>" );

      }
      catch ( IOException e )
      {
         throw new JspException( "SectionViewTag " + e.getMessage() );
      }
      // release() is called before EVAL_PAGE is returned.
      release();

      return Tag.EVAL_PAGE;
   }

   protected String getDivID()
   {
      // Dots become underscores, e.g. name orders.detail gives sas_ui_section_orders_detail; name
      // must be set, since replace on a null name throws NullPointerException.
      return DIV_SECTION + getName().replace( '.', '_' );
   }

   protected String getResourceKeyName()
   {
      // The name doubles as the heading's resource key source.
      String headingKey = getName();
      //If it is a resource object they can pass in a full path
      if( headingKey.endsWith( ".txt" ) ){
         // A name ending in .txt is used as the full key unchanged, with no page key or suffix
         // added.
         return headingKey;
      }
      
      StringBuilder key = new StringBuilder();
      // The page key, when present, scopes the key to the page.
      String pageKey = getPageKey();
      if( null != pageKey )
      {
         key.append( pageKey ).append( '.' );
      }

      // E.g. page key orders and name summary give orders.summary.section.txt; with no page key
      // the result is summary.section.txt.
      key.append( headingKey ).append( ".section.txt" );
      return key.toString();
   }
}
