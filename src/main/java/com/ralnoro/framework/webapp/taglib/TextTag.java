package com.ralnoro.framework.webapp.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * Output a text message from the current resource file or from a request
 * attribute.
 */
public class TextTag extends BaseTextSupport
{

   /**
    * Serial version UID for this <code>serializable</code> class.
    */
   private static final long serialVersionUID = 1L;
   private static final String RESOURCE = "resource";

   private String key = null;
   /**
    * Defaults to resource lookup. Only "request" can replace it.
    */
   private String source = RESOURCE;

   /**
    * Returns the key.
    * @return String
    */
   public String getKey()
   {
      return key;
   }

   /**
    * Sets the key.
    * @param k The key to set
    */
   public void setKey( String k )
   {
      // Surrounding whitespace is dropped. A null key throws here.
      this.key = k.trim();
   }

   /**
    * Returns the source.
    * @return String
    */
   public String getSource()
   {
      return source;
   }

   /**
    * Sets the source; only "request" is accepted.
    * @param src The source to set
    */
   public void setSource( String src )
   {
      // Any value other than "request", in any case, is ignored and the source is left as it was.
      if ( "request".equalsIgnoreCase( src ) ) 
         this.source = src;  
   }
   
   public String getTextHTML(){
      String text = "";

      if( "request".equalsIgnoreCase( getSource() ) )
      {
         // The attribute must be a String. A missing attribute gives null and no output.
         text = ( String )pageContext.getAttribute( getKey(), PageContext.REQUEST_SCOPE );
      }
      else
      {
         String thisKey = getKey();
         // Example: "welcome" becomes "welcome.txt". A key already ending in ".txt" is used
         // unchanged.
         if( ! thisKey.endsWith( ".txt" ) )
            thisKey += ".txt";

         text = getTextFromResource( thisKey );
      }
      
      // Null or empty text writes nothing, not even an empty span.
      StringBuilder html = new StringBuilder();
      // is there some text?
      if( null != text && ! text.equals( "" ) )
      {
      
         if ( null != getStyleClass() && ( ! getStyleClass().equals( "" ) ) )
         {
            html.append( "<span class='" )
               .append( getStyleClass() )
               .append( "'>" )
               .append( text )
               .append( "</span>" );
         }
         else
         {
            html.append( text );
         }
      }
      return html.toString();
   }

   public int doStartTag() throws JspException
   {
   
      // Without a key the tag writes nothing.
      if( null == getKey())
      {
         return Tag.SKIP_BODY;
      }
      
      JspWriter writer= pageContext.getOut();

      try
      {
        
         writer.print( getTextHTML() );

      }
      catch( IOException e )
      {
         throw new JspException( "TextTag. " + e.getMessage() );
      }
   
      return Tag.SKIP_BODY;

   }
}
