/*
 * Renders the category-specific rows of an entry's common attributes: the primary parent path, the
 * level and, when there are several parents, the other parent paths. It also exposes the category
 * tree's path attribute as an entry node widget. initEntryNodeWidgets refreshes these labels
 * through readCommonAttributes, lets the parent build its node widgets, then adds or merges the
 * path node. _setProperty forwards holder, state and pane changes to that path node widget.
 * renderRows appends these rows after the parent's rows, and m_bHasMultipleParents decides whether
 * the third row appears.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.enum_.gen.CategoryCommonAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.rendering.common.WidgetsManager;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.BoxedLabelWidget;
import com.ibm.ccd.rendering.widgets.LabelWidget;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* This widget renders the common attributes of a category entry.
*/
public class CategoryCommonAttributes extends EntryCommonAttributes {

   public static final String copyright = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.";
   
   public static final IWidgetName WIDGET_WCATEGORYPARENTPATH = new WidgetName( "wCategoryParentPath", "CPP", "rendering/LabelWidget" );
   public static final IWidgetName WIDGET_WCATEGORYOTHERPARENTPATHS = new WidgetName( "wCategoryOtherParentPaths", "COP", "rendering/LabelWidget" );
   public static final IWidgetName WIDGET_WCATEGORYLEVEL = new WidgetName( "wCategoryLevel", "CLV", "rendering/BoxedLabelWidget" );

   public static final IWidgetName WIDGET_WPATHNODEWIDGET = new WidgetName( "wPathNodeWidget", "PNW", "content/EntryNodeWidget" );

   /**
    * Title stored in m_pathToTitle for the path attribute node; if the parent already titled that
    * node, it is appended after ", ".
    */
   public static final String PATH_ATTRIBUTE_LABEL = "Hierarchy Path Attribute";
   // Common attributes
   protected EntryNodeWidget m_wPathNodeWidget;

   private LabelWidget m_wCategoryParentPath;
   /**
    * One label widget for each parent path after the first, rebuilt whenever readCommonAttributes
    * runs.
    */
   private ArrayList   m_alCategoryOtherParentPathWidgets;
   private LabelWidget m_wCategoryLevel;

   /**
    * Set from the last parent path count; controls the extra row and triggers invalidate when it
    * flips.
    */
   private boolean m_bHasMultipleParents = false; 
   
   protected void _init() throws Exception {
      super._init();
      m_wCategoryParentPath = (LabelWidget)buildWidget( WIDGET_WCATEGORYPARENTPATH );
      m_alCategoryOtherParentPathWidgets = new ArrayList();
      // The level label is added as a BoxedLabelWidget with the "form_readonly" style instead of
      // being built from its widget name.
      m_wCategoryLevel = (LabelWidget)addSubWidget( WIDGET_WCATEGORYLEVEL, new BoxedLabelWidget("form_readonly") );
   }
  

   /**
    * Hook that initEntryNodeWidgets uses to build the path node widget, so subclasses can supply
    * another widget name.
    */
   protected IWidgetName getPathNodeWidgetName() {
      return WIDGET_WPATHNODEWIDGET;
   }
   
   protected void _setProperty( IPropertyName pn , Object oValue, ISetPropertyFlag f )
       throws Exception {

      // Delegate to parent
      super._setProperty( pn, oValue, f );
      
      // Continue with specific method
      if (pn.equals( EntryCommonAttributes.PROPERTY_WORKENTRY_HOLDER )) {
         // The path node widget only exists after initEntryNodeWidgets has built it, so properties
         // arriving earlier are not forwarded.
         if (m_wPathNodeWidget != null) {
            m_wPathNodeWidget.setProperty( PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder, f );
         }
      } else if (pn.equals(PROPERTY_WORKENTRY_STATE)) {
         if (m_wPathNodeWidget != null) {
            m_wPathNodeWidget.setProperty( EntryNodeWidget.PROPERTY_ENABLED, oValue );
         }
      } else if (pn.equals( PROPERTY_ACTIVE_PANE )) {
         m_iActivePane = AbstractWidget.extractInt( oValue );
         // When the pane where this widget is shown becomes active, the holder is pushed again
         // with FORCE so the path node shows current values.
         if (m_iActivePane == getPaneWhereShown() && m_wPathNodeWidget != null) {
            m_wPathNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder, FORCE );
         }
      }
   }

   protected void initEntryNodeWidgets( ISetPropertyFlag f )
       throws AustinException {

      // Parent path and level labels are refreshed before the parent builds its node widgets.
      readCommonAttributes();
      
      // Delegate to parent
      super.initEntryNodeWidgets( f );
      
      // Build path node widget if exists
      EntryNode rootEntryNode = m_entry.getMasterNode();
      // Requires the entry's container to be an ICategoryTree; its path attribute node's path is
      // the key into m_pathToTitle.
      INode image = ((ICategoryTree)m_entry.getContainer()).getPathAttribute();
      String pathNodePath = image.getPath();
      // m_pathToTitle maps a node path to {title, widget}; a hit means the parent already renders
      // this node.
      Object[] tuple = (Object[]) m_pathToTitle.get(pathNodePath);
      if ( tuple == null ) {
          // No existing widget for this node, so a dedicated one is built and registered under the
          // path attribute label.
          EntryNode pathEntryNode = rootEntryNode.getEntryNode( pathNodePath );
          m_wPathNodeWidget = (EntryNodeWidget)buildWidget( getPathNodeWidgetName() );
          m_wPathNodeWidget.setProperty( EntryNodeWidget.PROPERTY_ENTRY_NODE,
                                         pathEntryNode, f );
          m_pathToTitle.put( pathNodePath, new Object[] { PATH_ATTRIBUTE_LABEL, m_wPathNodeWidget } );
      } else { 
        // Shares the existing widget and only extends its title, e.g. "Path" becomes "Path,
        // Hierarchy Path Attribute"; m_wPathNodeWidget is not built here.
        tuple[0] = new StringBuffer().append(tuple[0]).append(", ").append(PATH_ATTRIBUTE_LABEL).toString();
      }         
      // Refresh entry node values (PUSH)!
      if (m_wPathNodeWidget != null) {
         m_wPathNodeWidget.setProperty( EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,
                                        m_wWorkEntryHolder, FORCE );
      }
   }

   protected void renderRows( Writer out )
       throws Exception {

    // Render the parent rows first
    super.renderRows( out );
    
    // Numbering restarts at 1, so these rows alternate odd, even, odd regardless of how many rows
    // the parent rendered.
    int jRow = 1;

    // Render Category parent path
    renderRow( out, m_ctx.getMessage( ResourceList.WIDGETS_INFO_PARENT_PATH ).toString(), m_wCategoryParentPath, jRow++ ); 
    
    // Render level
    renderRow( out, m_ctx.getMessage( ResourceList.WIDGETS_INFO_LEVEL ).toString(), m_wCategoryLevel, jRow++ ); 
    
    if (m_bHasMultipleParents) {
       // Render multiple parents
       renderRow( out, m_ctx.getMessage( ResourceList.WIDGETS_INFO_OTHER_PARENT_PATHS ).toString(), m_alCategoryOtherParentPathWidgets, jRow++ ); 
    }
  }
   
    protected void readCommonAttributes()
                   throws AustinException {
        // Only a starting value; if the sorted list is empty, the loop never runs and no label or
        // widget is updated.
        String parentPath = m_entry.getContainer().getName();
        ArrayList otherParentDisplayPaths = new ArrayList();
        
        // Get the parent display paths, and raw paths.
        ICategory category = ( ICategory )m_entry;
        // Display paths join their segments with this delimiter image HTML, while raw paths use
        // "/".
        String sHTMLDelimiter = m_ctx.getImage( ResourceList.CATALOG_IMAGE_CATEGORY_FULL_PATH_DELIMITER ).toString( -1, -1, "absmiddle" );
        List displayPathsAndRawPaths = category.getFullParentDisplayPathsAndRawPathsSorted( sHTMLDelimiter, "/", "/" );
       
        // Invalidates only when the single/multiple parent state changes compared with the
        // previous read.
        if ((displayPathsAndRawPaths.size() > 1) != m_bHasMultipleParents) 
           // The rendered rows change with the number of parents
           invalidate();
      m_bHasMultipleParents = displayPathsAndRawPaths.size() > 1;
        
        int counter = 0;
        Iterator displayPathIterator = displayPathsAndRawPaths.iterator();
        while (displayPathIterator.hasNext() )
        {
            // Each element is {displayPath, rawPath}; the first is treated as the primary parent
            // and the rest as other parents.
            String [] tuple = (String[])displayPathIterator.next();
            String aDisplayPath = tuple[0];
            // The raw path goes into a single-quoted title attribute and is escaped; the display
            // path already contains HTML and is written as is.
            String aRawPath = escapeAttribute( tuple[1] );
            if (counter > 0)
            {
                otherParentDisplayPaths.add( new StringBuffer().append( "<map title='" ).append(aRawPath).append( "'>").append( aDisplayPath ).append( "</map>").toString() );
            }
            else
            {
                parentPath = new StringBuffer().append( "<map title='" ).append(aRawPath).append( "'>").append( aDisplayPath ).append( "</map>").toString();
            }
            // These updates run on every iteration, so the final state reflects all paths; with
            // three paths, the last pass builds other-parent widgets 0 and 1.
            m_wCategoryParentPath.setProperty( LabelWidget.PROPERTY_LABEL, parentPath );
            // now populate the other parent path
            WidgetsManager.freeWidgetsInCollection( m_alCategoryOtherParentPathWidgets );
            m_alCategoryOtherParentPathWidgets.clear();
            for( int i=0;i<otherParentDisplayPaths.size();i++ )
            {
                // The index suffix gives each other-parent label a distinct widget name.
                IWidget wOtherParentPath = buildWidget( new WidgetName( WIDGET_WCATEGORYOTHERPARENTPATHS, new StringBuffer().append("").append(i).toString() ));
                wOtherParentPath.setProperty( LabelWidget.PROPERTY_LABEL, otherParentDisplayPaths.get(i) );
                m_alCategoryOtherParentPathWidgets.add( wOtherParentPath );
            }
            // update the level of this category
            m_wCategoryLevel.setProperty( LabelWidget.PROPERTY_LABEL, new StringBuffer().append("").append( WorkEntryHolder.getEntryValue( m_entry, CategoryCommonAttrsEnum.LEVEL_ENUM.db)).toString() );
            counter++;
        }

    }

    // Escapes a value for use inside a single-quoted HTML attribute.
    private static String escapeAttribute( String s )
    {
        // Null passes through unchanged rather than becoming an empty string.
        if (s == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for( int i=0;i<s.length();i++ )
        {
            char c = s.charAt(i);
            // Each character is examined once, so produced entities are never escaped again;
            // "a<b&c" becomes "a&lt;b&amp;c".
            switch (c)
            {
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                // Required because the attribute is single-quoted; "a'b" becomes "a&#39;b".
                case '\'': sb.append( "&#39;" ); break;
                case '"': sb.append( "&quot;" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }
    
    
  /**
   * The row style follows the parity of jRow: 1 gives rowdivodd and 2 gives rowdiveven.
   */
  protected void renderRow( Writer out, String sLabel, IWidget w, 
                                            int jRow )
        throws Exception {
        // Write start of line
        out.write( new StringBuffer().append("<div class='").append(jRow%2 == 0?"rowdiveven":"rowdivodd").append("'>").toString() );

        // Writing label
        out.write( "<div class='attrnamediv' style='width=285;'>" ); 
        out.write( "&nbsp;<b>" );
        out.write( sLabel );
        out.write( "</b>&nbsp;" );
        out.write( "</div>" );

        out.write( "<div class='attrvaluediv'>" );
        w.render( out, this );
        out.write( "</div>" );

        // Write end of line
        out.write( "</div>" );
    }
  
  /**
   * Writes one div per widget, all sharing the parity of jRow, and writes the label only in the
   * first; an empty list writes nothing.
   */
  protected void renderRow( Writer out, String sLabel, List l, int jRow )
        throws Exception {
    
    for (int i=0; i<l.size(); i++) {
      out.write( new StringBuffer().append("<div class='").append(jRow%2 == 0?"rowdiveven":"rowdivodd").append("'>").toString() );
      
      if (i == 0) {      
        out.write( "<div class='attrnamediv' style='width=285;'>" ); 
        out.write( "&nbsp;<b>" );
        out.write( sLabel );
        out.write( "</b>&nbsp;" );
        out.write( "</div>" );        
      }      
      IWidget w = (IWidget)l.get(i);
      out.write( "<div class='attrvaluediv'>" );
        w.render( out, this );
      out.write( "</div>" );
      
      out.write( "</div>" );
    }
  }
}
