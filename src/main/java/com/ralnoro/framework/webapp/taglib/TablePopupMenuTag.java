package com.ralnoro.framework.webapp.taglib;

import com.ralnoro.framework.commons.actions.ActionResourceLoader;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.swing.util.Action;
import com.ralnoro.swing.util.ActionList;

import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.swing.table.TableModel;

/**
 * Popup menu tag that produces one popup menu for each row of a table model.
 * The values of the key columns of a row are appended to the action URL of
 * each menu item of that row.
 */
public class TablePopupMenuTag extends PopupMenuTag
{
   /**
    * Serial version UID for this <code>serializable</code> class.
    */
   private static final long serialVersionUID = 1L;

   protected String modelName = null;

   /**
    * Comma-separated column indexes, e.g. "0,2". Each token goes through Integer.parseInt, so a
    * non-numeric token throws.
    */
   protected String keyColumnIndex = null;
   /**
    * When null, every row uses the tag's own action list.
    */
   protected String actionListColumnIndex = null;
   /**
    * Both bounds are inclusive row numbers. The default -1 means from the first row and to the
    * last row.
    */
   protected int startRow = -1;
   protected int endRow = -1;

   /**
    * Rebuilt for each row before that row's menu is rendered. getActionURL reads it, so it holds
    * the keys of the row being rendered.
    */
   protected StringBuffer rowIdentifierParameter = null;

   /**
    * sets KeyColumnIndex
    * 
    * @param keyColumnIndex
    *           value to set
    */
   public void setKeyColumnIndex( String keyColumnIndex )
   {
      this.keyColumnIndex = keyColumnIndex;
   }

   /**
    * gets KeyColumnIndex
    * 
    * @return value of keyColumnIndex
    */
   public String getKeyColumnIndex()
   {
      return this.keyColumnIndex;
   }

   /**
    * sets ActionListColumnIndex
    * 
    * @param actionListColumnIndex
    *           value to set
    */
   public void setActionListColumnIndex( String actionListColumnIndex )
   {
      this.actionListColumnIndex = actionListColumnIndex;
   }

   /**
    * gets the ActionListColumnIndex
    * 
    * @return value of ActionListColumnIndex
    */
   public String getActionListColumnIndex()
   {
      return this.actionListColumnIndex;
   }

   /**
    * sets the Model
    * 
    * @param modelName
    *           value to set
    */
   public void setModel( String modelName )
   {
      this.modelName = modelName;
   }

   /**
    * gets the ModelName
    * 
    * @return the model name
    */
   public String getModel()
   {
      return modelName;
   }

   /**
    * Builds the popup menu HTML for the rows of the table model.
    * 
    * @return String
    */
   protected String getPopupMenuHTML() throws ThemeException
   {
      // The menu id, component id and relative id are captured before the loop. Each row's suffix
      // is then added to the base value, not to the previous row's value.
      String menuid = getId();
      HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
      ResourceBundle rb = ResourceBundle.getBundle( FrameworkHelper.getApplicationSettings( request ).getProperty( "WebApp.Actions" ), getUserLocale() );
      ActionResourceLoader actionLoader = new ActionResourceLoader( rb, this );
      List<Action> actions;
      ActionList actionList = null;

      StringBuffer menusHTML = new StringBuffer();
      
      TableModel model = getModelInstance();
      if( null == model )
      {
         // No model in the chosen scope means no menus.
         return "";
      }

      int rowCount = model.getRowCount();
      int start = getStartRow();
      // endRow is inclusive, hence the +1. Example: startRow 2, endRow 4, 10 rows gives rows 2, 3
      // and 4. endRow -1 gives end 0, meaning all rows. An endRow past the last row is clamped,
      // and a start past the end renders nothing.
      int end = getEndRow() + 1;

      if( start < 0 )
      {
         start = 0;
      }

      if( end <= 0 || end > rowCount )
      {
         end = rowCount;
      }

      String tmpComponentId = getComponentId();
      String tmpRelativeId = getPositionRelativeToId();
      // Produce one PopupMenu for each row of data in the table.
      for( int row = start; row < end; row++ )
      {
         // Example: base "menu" gives "menu0", "menu1", and so on.
         setComponentId( tmpComponentId + row );
         setPositionRelativeToId( tmpRelativeId + row );

         if( null == getActionListColumnIndex() )
         {
            actionList = actionLoader.getActionList( getActionList() );
            actions = actionList.getActions();
         }
         else
         {
            // The cell may hold a List of actions or the name of an action list. Anything else
            // falls back to the tag's own list, and a null cell skips the row.
            Object modelObject = model.getValueAt( row, Integer.parseInt( getActionListColumnIndex() ) );
            if( null == modelObject )
            {
               continue;
            }
            if( modelObject instanceof List )
            {
               actions = ( List )modelObject;
            }
            else if( modelObject instanceof String )
            {
               actionList = actionLoader.getActionList( ( String )modelObject );
               actions = actionList.getActions();
            }
            else
            {
               actionList = actionLoader.getActionList( getActionList() );
               actions = actionList.getActions();
            }
         }

         // A row without actions gets no menu.
         if( null == actions || actions.size() < 1 )
         {
            continue;
         }

         rowIdentifierParameter = new StringBuffer();

         // Populate the rowIdentifierParameter field to hold uniquely
         // identifying information for this row;
         // this information will be appended to the Action URL for each menu
         // item.
         if( null != getKeyColumnIndex() && !"".equals( getKeyColumnIndex() ) )
         {
            String keyColumn = getKeyColumnIndex();

            StringTokenizer tokenizer = new StringTokenizer( keyColumn, "," );
            while( tokenizer.hasMoreTokens() )
            {
               String token = tokenizer.nextToken();
               int index = Integer.parseInt( token );
               Object keyValue = model.getValueAt( row, index );
               String keyName = model.getColumnName( index );

               // Example: indexes "0,2" with columns ID and Name give "ID=17&Name=abc". Only the
               // values are encoded, and a null value becomes the text "null".
               rowIdentifierParameter.append( keyName ).append( "=" ).append( FrameworkHelper.encode( String.valueOf( keyValue ) ) );
               if( tokenizer.hasMoreTokens() )
               {
                  rowIdentifierParameter.append( "&" );
               }
            }
         }

         // Each row's menu needs its own id, set before it is rendered.
         setId( menuid + row );
         menusHTML.append( getPopupMenuHTML( actions ) );
      }

      return menusHTML.toString();
   }

   /**
    * Gets the action URL for a <code>TablePopupMenuTag</code>. Overrides the
    * implementation in <code>PopupMenuTag</code> so that the
    * rowIdentifierParameter is appended.
    * 
    * @param action
    *           to get the URL for
    * @param parameters
    *           the parameters to be added
    * @return the URL of the action.
    */
   protected String getActionURL( Action action, StringBuffer parameters )
   {
      // Relies on getPopupMenuHTML having filled rowIdentifierParameter for the current row before
      // building its menu.
      addParameter( parameters, rowIdentifierParameter );

      return super.getActionURL( action, parameters );
   }

   private TableModel getModelInstance()
   {
      TableModel model = null;

      // The scope is compared ignoring case and must not be null. Any other value leaves the model
      // null.
      if( getScope().equalsIgnoreCase( "request" ) )
      {
         model = ( TableModel )pageContext.getRequest().getAttribute( modelName );
      }
      else if( getScope().equalsIgnoreCase( "session" ) )
      {
         model = ( TableModel )pageContext.getSession().getAttribute( modelName );
      }
      else if( getScope().equalsIgnoreCase( "page" ) )
      {
         model = ( TableModel ) pageContext.getAttribute( modelName );
      }

      return model;
   }

   public int getEndRow()
   {
      return endRow;
   }

   public void setEndRow( int endRow )
   {
      this.endRow = endRow;
   }

   public int getStartRow()
   {
      return startRow;
   }

   public void setStartRow( int startRow )
   {
      this.startRow = startRow;
   }
   
}
