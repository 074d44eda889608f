package com.ralnoro.framework.webapp.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

/**
 * Tag to produce the two div structures needed to slide a panel on the left of
 * the page.
 */
public class SlidePanelTag extends UIBodyTagSupport
{
   /**
    * Serial version UID for this <code>serializable</code> class.
    */
   private static final long serialVersionUID = 1L;

   /**
    * These ids are constants, so every slide panel on a page gets the same pair of ids.
    */
   private static final String DIV_ID    = "leftPanel";
   private static final String BG_DIV_ID = "backgroundLeftPanel";

   private String bgColor;
   private boolean overflow = true;

   /**
    * prints the opening background and panel divs
    * 
    * @throws JspException
    */
   public int doStartTag() throws JspException
   {
      super.doStartTag();

      JspWriter writer = pageContext.getOut();

      try
      {

         String style="";
         String backgroundStyle = "";
         if (null != getStyleClass())
         {
            style=" class=\"" + getStyleClass() + "\"";
         }

         // A style attribute is written only when it has content. With no bgColor and overflow
         // off, the divs get no style.
         if (null != getBgColor() || getOverflow() != false)
         {
            backgroundStyle=" style=\""; 
            if (null != getBgColor())
            {
               backgroundStyle += "background-color: " + getBgColor() + ";";
            }

            if (getOverflow())
            {
               backgroundStyle += "overflow: auto;";
            }

            // Example: bgColor "#eee" with overflow gives style="background-color: #eee;overflow:
            // auto;".
            backgroundStyle += "\"";
         }
         
         // Both divs get the same class and style. The background div closes at once, while the
         // panel div stays open for the body until doEndTag.
         StringBuffer value = new StringBuffer();
         //Put the background layer in place
         value.append( "<div id=\"" + BG_DIV_ID + "\"" + style + backgroundStyle + "></div>");
         //Put the actual panel itself
         value.append( "<div id=\"" + DIV_ID + "\"" + style + backgroundStyle + ">" );
         writer.println( value );
      }
      catch ( IOException e )
      {
         throw new JspException( "SlidePanelTag. " + e.getMessage() );
      }

      return Tag.EVAL_BODY_INCLUDE;
   }

   /**
    * closes the panel div
    * 
    * @throws JspException
    */
   public int doEndTag() throws JspException
   {
      JspWriter writer = pageContext.getOut();

      try
      {
         // Only the panel div is closed here, because the background div was closed in doStartTag.
         writer.println( "</div><!-- " + DIV_ID + " -->" );
      }
      catch ( IOException e )
      {
         throw new JspException( "SlidePanelTag. " + e.getMessage() );
      }
      release();

      return Tag.EVAL_PAGE;
   }

   public String getBgColor()
   {
      return this.bgColor;
   }

   public void setBgColor( String string )
   {
      this.bgColor = string;
   }

   public boolean getOverflow() {
      // The parent tag must be a PanelContainerTag, or the cast fails. When that parent aligns
      // right, overflow is off whatever setOverflow was given.
      return ( overflow && !( (PanelContainerTag)this.getParent() ).getAlignRight() );
   }

   public void setOverflow(boolean overflow) {
      this.overflow = overflow;
   }
}
