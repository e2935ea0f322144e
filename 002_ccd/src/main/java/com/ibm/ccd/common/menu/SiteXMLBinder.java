/*
 * Reads a site description XML into a table of pages keyed by their "id" value and a list of
 * Layout trees. unmarshall parses the document and finds the page_list and layout_list elements
 * under the root. It turns each page element into a flat Hashtable of child-element texts and
 * attributes. Each layout element becomes a Layout whose nested layout_page elements become child
 * Layouts. Both results are replaced on every unmarshall call and stay null before the first one;
 * main prints a file's raw text and then its parsed form.
 */
package com.ibm.ccd.common.menu;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SiteXMLBinder
{
   public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/menu/SiteXMLBinder.java#6 $";
   private static final String cvsTagName = "$Name:  $";

   public static final String ROOT        = "site";
   public static final String PAGE_LIST   = "page_list";
   public static final String PAGE        = "page";
   public static final String LAYOUT_LIST = "layout_list";
   public static final String LAYOUT      = "layout";
   public static final String LAYOUT_PAGE = "layout_page";

   /**
    * Maps each page's "id" value to that page's Hashtable of field names and string values.
    */
   protected Hashtable m_htPages;
   protected ArrayList m_alLayouts;

   public Hashtable getPages()
   {
      return m_htPages;
   }

   public ArrayList getLayoutList()
   {
      return m_alLayouts;
   }

   /** Unmarshalling (XML=>Objects) **/
   public void unmarshall(Reader in)
     throws AustinException
   {
      try
      {
         Document   document;
         Node       nodeRoot;
         Node       ndPageList;
         Node       ndLayoutList;
         ArrayList  ndalPages;
         ArrayList  ndalLayouts;

         // New containers on each call, so a failed parse leaves empty or partly filled results,
         // not those of an earlier call.
         m_htPages = new Hashtable();
         m_alLayouts = new ArrayList();

         document = XMLUtils.read(in, true);
         // normalize merges adjacent text nodes, so getFirstChild in the helpers returns an
         // element's whole text as one node.
         document.getDocumentElement().normalize();
         nodeRoot = document.getDocumentElement();

         // document tree traversal
         ndPageList    = XMLUtils.findNode(nodeRoot, PAGE_LIST);
         ndLayoutList  = XMLUtils.findNode(nodeRoot, LAYOUT_LIST);

         ndalPages   = XMLUtils.findNodes(ndPageList, PAGE);
         ndalLayouts = XMLUtils.findNodes(ndLayoutList, LAYOUT);

         // A null from findNodes is tolerated and simply gives no pages; the same holds for
         // layouts below.
         if (null != ndalPages)
            for(int i = 0; i < ndalPages.size(); i++)
            {
               Hashtable   htPage;

               htPage = new Hashtable();
               unmarshallNode(htPage, (Node) ndalPages.get(i));
               // The key is the "id" value from a child element or attribute; a page without one
               // gives a null key, which Hashtable rejects, and a duplicate id keeps only the last
               // page.
               m_htPages.put(htPage.get("id"), htPage);
            }

         if (null != ndalLayouts)
            for(int i = 0; i < ndalLayouts.size(); i++)
            {
               Layout   lLayout;

               lLayout = new Layout();
               unmarshallPageTree(lLayout, (Node) ndalLayouts.get(i));
               m_alLayouts.add(lLayout);
            }
      }
      catch (Exception e)
      {
         // Every failure, from parsing to a page without an id, is rethrown wrapped in
         // AustinException, so callers handle one type.
         throw new AustinException(e);
      }
   }

   /**
    * Flattens one element into ht: each child element adds its name mapped to its first child's
    * text, and each attribute adds its name and value. Attributes go in last, so an attribute
    * overrides a same-named child element. Example: <page id="7"><name>Home</name></page> gives
    * {name=Home, id=7}.
    */
   protected void unmarshallNode(Hashtable ht, Node nd)
   {
      NodeList     ndlChildren;
      NamedNodeMap ndlAttributes;
      String 	   sName;
      String      sValue;

      if (null == nd)
         return;

      // Process <nd>'s child XML elements
      ndlChildren = nd.getChildNodes();
      for(int i = 0; i < ndlChildren.getLength(); i++)
      {
         Node ndChild;

         ndChild = ndlChildren.item(i);
         // Type 1 is Node.ELEMENT_NODE, so text, comments and whitespace between elements are
         // skipped.
         if (1 == ndChild.getNodeType()) // element
         {
            sName = ndChild.getNodeName();
            Node ndText = ndChild.getFirstChild();
            // An element with no children maps to an empty string instead of null, which Hashtable
            // would reject.
            sValue = (null != ndText ? StringUtils.checkString(ndText.getNodeValue(), "") : "");
            ht.put(sName, sValue);
         }
      }

      // Process <nd>'s XML attributes
      ndlAttributes = nd.getAttributes();
      for(int i = 0; i < ndlAttributes.getLength(); i++)
      {
         Node ndAttr;

         ndAttr = ndlAttributes.item(i); // attribute
         sName = ndAttr.getNodeName();
         sValue = ndAttr.getNodeValue();
         ht.put(sName, sValue);
      }
   }

   /**
    * Works like unmarshallNode but fills a Layout: each layout_page child becomes a new child
    * Layout and is processed recursively to any depth, while other child elements and the
    * attributes become properties of lLayout. Example: <layout
    * name="a"><layout_page><x>1</x></layout_page></layout> gives a root with {name=a} and one
    * child with {x=1}.
    */
   protected void unmarshallPageTree(Layout lLayout, Node nd)
   {
      NodeList     ndlChildren;
      NamedNodeMap ndlAttributes;
      String 	   sName;
      String      sValue;

      if (null == nd)
         return;

      // Process <nd>'s child XML elements
      ndlChildren = nd.getChildNodes();
      for(int i = 0; i < ndlChildren.getLength(); i++)
      {
         Node ndChild;

         ndChild = ndlChildren.item(i);
         if (1 == ndChild.getNodeType()) // element
         {
            if (LAYOUT_PAGE.equals(ndChild.getNodeName()))
               unmarshallPageTree(new Layout(lLayout), ndChild);
            else
            {
               sName = ndChild.getNodeName();
               Node ndText = ndChild.getFirstChild();
               sValue = (null != ndText ? StringUtils.checkString(ndText.getNodeValue(), "") : "");
               lLayout.addProperty(sName, sValue);
            }
         }
      }

      // Process <nd>'s XML attributes
      ndlAttributes = nd.getAttributes();
      for(int i = 0; i < ndlAttributes.getLength(); i++)
      {
         Node ndAttr;

         ndAttr = ndlAttributes.item(i); // attribute
         sName = ndAttr.getNodeName();
         sValue = ndAttr.getNodeValue();
         // Attributes are added last, so they overwrite properties of the same name taken from
         // child elements.
         lLayout.addProperty(sName, sValue);
      }
   }

   public String toString()
   {
      return "Pages:\n" + m_htPages.toString() +
             "\n" +
             "Layouts:\n" + m_alLayouts.toString();
   }

   public static void main(String[] args)
   {
      SiteXMLBinder  sxbBinder = new SiteXMLBinder();
      String         sLine     = "";

      try
      {
         System.out.println("\n\n*\n* XML\n*\n");
         // With no argument, args[0] throws ArrayIndexOutOfBoundsException, which the catch below
         // prints.
         BufferedReader brReader = new BufferedReader(new FileReader(args[0]));
         // sLine starts as "", so the first pass prints a blank line before the file text; the
         // loop ends when readLine returns null at end of file.
         while (null != sLine)
         {
            System.out.println(sLine);
            sLine = brReader.readLine();
         }

         System.out.println("\n\n*\n* Inner Representation\n*\n");
         // The file is opened a second time because the first reader has been read to its end.
         sxbBinder.unmarshall(new FileReader(args[0]));
         System.out.println(sxbBinder.toString());
      }
      catch(Exception e)
      { e.printStackTrace(); }

      System.exit(0);
   }
}
