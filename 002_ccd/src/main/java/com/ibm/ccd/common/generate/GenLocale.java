package com.ibm.ccd.common.generate;

import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the major parsing and processing class for this tool.
 * It reads the messages XML file, which must conform to austinMessages.dtd,
 * and generates from it the ResourceList class, the locale XML files, the
 * JS string page and the site map and privilege output of the layout modules.
 */
public class GenLocale {
   
    /* ******************************* CONSTANTS ********************************** */

    public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. " +
        "(C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted " +
        "by GSA ADP Schedule Contract with Example Corp.";

	private static final String bundleClassName    = "MessageBundle";
    public static final String PUBLIC_HTML = Const.TOP + "/public_html";
	    
    public static final String newline = System.getProperty("line.separator");
    public static final String TAB = "  ";
    // generated constants are only declared final when production_code is "true"
    private static String sFinalOrNot = "true".equals(Configuration.getValue("production_code")) ? "final " : "";
    private static final String messagesFile = Const.TOP + "/build/tmp/messages.xml";
    private static String sPrivilegeXMLPath = "";


    // node types
    private static final String MODULE              = "module";
    private static final String MESSAGE             = "message";
    private static final String JS_MESSAGE          = "js_message";
    private static final String IMAGE               = "image";
    private static final String MAP                 = "map";
    private static final String PAGE                = "page";
    private static final String HELP_PAGE           = "help_page";
    private static final String HELP_LAYOUT_LIST    = "help_layout_list";
    private static final String RELATED_LIST        = "related_list";
    public static final String LAYOUT              = "layout_page";
    public static final String TOP_LAYOUT          = "top_layout_page";
    private static final String LAYOUT_TYPE         = "layout";

    // image, map and page constants
    private static final String TEXT                = "text";
    private static final String ALT                 = "alt";
    private static final String SRC                 = "src";
    public static final String URL                 = "url";
    public static final String TITLE               = "title";
    public static final String DESC                = "desc";

    // error node constants
    public static final String ERROR               = "error";
    public static final String ID_NUM              = "idnum";
    private static final String BASE = "base";

    private static final String SHORT_DESC          = "short_desc";
    private static final String LONG_DESC           = "long_desc";
    public static final String USER_VIEWABLE       = "userviewable";

    // enum constants
    private static final String HELP                = "help";
    private static final String ENUM                = "enum";
    public static final String ENTRY               = "entry";
    public static final String ID                  = "id";
    public static final String NAME                = "name";
    private static final String TYPE                = "type";
    private static final String SHOW                = "show";

    // standard message description
    private static final String MESSAGE_DESCRIPTION = "description";

    private static final String GENERIC_ERROR_MESSAGE =
        "GENERIC_ERROR_MESSAGE";

    private static final String GENERIC_ERROR_MESSAGE_SHORT_DESC = "Error: ";
    private static final String GENERIC_ERROR_MESSAGE_LONG_DESC = "An error has occurred in the application.";
    private static final String GENERIC_ERROR_MESSAGE_ID = "00-001";
    
    /* ******************************* VARIABLES ********************************** */

    // the output buffers
    private static final StringBuffer superClass = new StringBuffer(32 * 1024);
    private static final StringBuffer xmlOutput = new StringBuffer(32 * 1024);
	private static final StringBuffer siteMapOutput = new StringBuffer(32 * 1024);
    private static final StringBuffer privilegeOutput = new StringBuffer(32 * 1024);
    private static final StringBuffer pagesOutput = new StringBuffer(32 * 1024);
    private static final StringBuffer jsStringOutput = new StringBuffer(32 * 1024);
    private static final java.util.Hashtable m_htPages = new java.util.Hashtable();

    private static final void processModules(Node root)  {

        Node messageNode;
        ArrayList modules;
        Element moduleElement;
        Element layoutElement;
        try {
            modules = XMLUtils.findNodes(root, MODULE);
        }
        catch(Exception e) {
            throw new RuntimeException("Error parsing XML...\n" + e);
        }
        for (int i = 0; i < modules.size(); i++) {
            messageNode = (Node) modules.get(i);
            if ((messageNode instanceof Element) && messageNode.getNodeName().equals(MODULE)) {
                moduleElement = (Element) messageNode;
                if (moduleElement.getAttribute(TYPE).equals(ENUM)) {
                    NodeList enums = messageNode.getChildNodes();
                    for (int j = 0; j < enums.getLength(); j++) {
                        Node enumNode = enums.item(j);
                        if ((enumNode instanceof Element)
                                && enumNode.getNodeName().equals(ENUM)) {
                            EnumGenerator.writeEnumClass(enumNode);
                        }
                    }
                } else if (moduleElement.getAttribute(TYPE).equals(LAYOUT_TYPE)) {
                    String siteMapPath = PUBLIC_HTML + "/" + "site_map" + "_" + moduleElement.getAttribute(NAME) + ".jsp";

					siteMapOutput.setLength(0);
					siteMapOutput.append(PageGenerator.siteMapPrefix());
                    privilegeOutput.append(PrivilegeGenerator.privilegePrefix());
                    
					NodeList layoutPages = messageNode.getChildNodes();
                    for (int j = 0; j < layoutPages.getLength(); j++) {
                        Node layoutNode = layoutPages.item(j);
                        String topPageId;
                        
                        if ((layoutNode instanceof Element)
                                    && layoutNode.getNodeName().equals(TOP_LAYOUT)) {
                            layoutElement = (Element) layoutNode;
                            topPageId = layoutElement.getAttribute(ID);
                            
                            siteMapOutput.append(PageGenerator.siteMapNode(layoutNode, j));
                            
                            try {
                                PageGenerator.processTopLayoutPage(layoutNode, topPageId, m_htPages);
                            } catch (Exception e) {
                                throw new RuntimeException("Error generating pages: " + e);
                            }
                            
                            try {
                                privilegeOutput.append(PrivilegeGenerator.processLayouts(layoutNode, j, m_htPages));
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw new RuntimeException("Error generating privileges: " + e);
                            }
                        }
                    }
					
                    siteMapOutput.append(PageGenerator.siteMapSuffix());                             
                    
                    try {
                        PrivilegeGenerator.writePrivileges(messageNode, (java.util.Hashtable)m_htPages.clone(), privilegeOutput);
                    } catch (Exception e) {
                        throw new RuntimeException("Error writing privileges: " + e);
                    }
                            
                    try {
                        System.out.println("generating " + StringUtils.escapeTop(siteMapPath));
                        PrintStream siteMapStream = new PrintStream(new FileOutputStream(siteMapPath));
                        siteMapStream.print(siteMapOutput);
                        siteMapStream.close();
                        if (siteMapStream.checkError()) {
                            throw new java.io.IOException("Error writing " + siteMapPath);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException("Error writing site_map JSP...\n" + e);
                    }
                }
            }
    
        }

        
    } // end processModules()

    //
    // formatName - this returns a name suitable for a Java constant. It
    //              starts with the prefix, followed by the body. Every
    //              internal blank is converted to an underscore, and
    //              all letters are upper-case. All leading blanks are
    //              deleted
    //
    //

    public static final String formatName(String prefix, String resourceName) {

        StringBuffer formattedName = new StringBuffer(prefix.length() + 
                                                      resourceName.length() + 
                                                      1); 
                                                      
        prefix = prefix.toUpperCase();

        formattedName.append(prefix);
        formattedName.append("_");

        resourceName = resourceName.toUpperCase();

        boolean isLeadingSpace = true;
        boolean sawSpace = false;
        char c;

        for (int i = 0; i < resourceName.length(); i++) {
            if ((c = resourceName.charAt(i)) == ' ') {
                sawSpace = true;
            }
            else {
                if (sawSpace && isLeadingSpace == false) {
                    formattedName.append('_');
                    sawSpace = false;
                }
                isLeadingSpace = false;
                formattedName.append(c);
            }
        }
        
        return formattedName.toString(); 
        
    } // end formatName()
	    
    private final void genXML(Node root) {

        Node messageNode;
        String messageName;
        Element messageElement;
        Element moduleElement;

        StringBuffer austinMessagesBuf = new StringBuffer(1024);
        StringBuffer jsStringBuf = new StringBuffer(1024);
        StringBuffer layoutBuf = new StringBuffer(1024);

        // always produce a generic error message
        austinMessagesBuf.append(makeErrorNodeRaw(GENERIC_ERROR_MESSAGE,
                                                GENERIC_ERROR_MESSAGE_SHORT_DESC,
                                                GENERIC_ERROR_MESSAGE_LONG_DESC,
                                                GENERIC_ERROR_MESSAGE_ID,
                                                "false")
        );

        String moduleName; 
        String moduleType; 
        String baseId;
        ArrayList modules;

        // get all the modules
        try {
            modules = XMLUtils.findNodes(root, MODULE);
        }
        catch(Exception e) {
            throw new RuntimeException("Error parsing XML...\n" + e);
        }

        NodeList messages = null;

        // for each module, get and process all their messages
        for (int i = 0; i < modules.size(); i++) {
            messageNode = (Node)modules.get(i);
            moduleElement = (Element) messageNode;
            moduleName = moduleElement.getAttribute(NAME);
            moduleType = moduleElement.getAttribute(TYPE);

            if (moduleName != null && !moduleName.equals("")) {
                if (moduleType.equals("enum_str")) {
                    austinMessagesBuf.append("<!-- **************** BEGIN ******************* -->" + newline);
                    austinMessagesBuf.append("<!-- Source file should be str/" +
                        moduleName + ".xml in the enums directory -->" + newline);
                    austinMessagesBuf.append("<!-- ****************************************** -->" + newline);
                }
                else {
                    austinMessagesBuf.append("<!-- **************** BEGIN ******************* -->" + newline);
                    austinMessagesBuf.append("<!-- Source file should be " + 
                        moduleType + "_" + moduleName + ".xml -->" + newline);
                    austinMessagesBuf.append("<!-- If not, then it might be " +
                        "src/java/com/ibm/ccd/common/locale/modules/" +
                        moduleType + "/" + moduleName + ".xml -->" + newline);
                    austinMessagesBuf.append("<!-- ****************************************** -->" + newline);
                }
            }
            
            // if it is a module, process the child messages
            if ((messageNode instanceof Element) && messageNode.getNodeName().equals(MODULE)) {
                messages = messageNode.getChildNodes();
    
                for (int j = 0; j < messages.getLength(); j++) {
                    messageNode = messages.item(j);
                    
                    if (messageNode instanceof Element) {
                        messageElement = (Element) messageNode;
                        messageName = StringUtils.checkString(messageElement.getAttribute(ID), messageElement.getAttribute(NAME));
                        messageName = formatName(moduleName + "_" + moduleType, messageName);

                        if (messageNode.getNodeName().equals(MESSAGE)) { 
                            austinMessagesBuf.append(makeMessageNodeFromNode(messageNode, 
                                                                    messageName));
                        } else if (messageNode.getNodeName().equals(JS_MESSAGE)) { 
                            jsStringBuf.append(makeJSStringMessageNodeFromNode(messageNode, 
                                                                    messageName));
                            austinMessagesBuf.append(makeMessageNodeFromNode(messageNode, 
                                                                    "JS_" + messageName));
                        } else if (messageNode.getNodeName().equals(ERROR)) {
                            baseId = moduleElement.getAttribute(BASE);
                            austinMessagesBuf.append(makeErrorNodeFromNode(messageNode, 
                                                                    messageName, 
                                                                    baseId));
                        } else if (messageNode.getNodeName().equals(IMAGE)) {
                            austinMessagesBuf.append(makeImageNodeFromNode(messageNode, 
                                                                    messageName));
                        } else if (messageNode.getNodeName().equals(MAP)) {
                            austinMessagesBuf.append(makeMapNodeFromNode(messageNode, messageName));
                        } else if (messageNode.getNodeName().equals(PAGE)) {
                            m_htPages.put(messageElement.getAttribute(ID), messageNode);
                            pagesOutput.append(this.makePageNodeFromNode(messageNode, messageName));
                        } else if (messageNode.getNodeName().equals(TOP_LAYOUT)) {
                            layoutBuf.append(this.beginTopLayoutNode(messageNode, messageName));
                            layoutBuf.append(this.genSubLayoutXML(messageNode, TAB + TAB + TAB));
                            layoutBuf.append(this.endTopLayoutNodeRaw());
                        } else if (messageNode.getNodeName().equals(HELP_PAGE)) {
                            pagesOutput.append(HelpSystemGenerator.makeHelpPageNodeFromNode(messageNode, messageName));
                        } else if (messageNode.getNodeName().equals(HELP_LAYOUT_LIST)) {
                            pagesOutput.append(HelpSystemGenerator.processHelpLayout(messageNode, "    "));
                        } else if (messageNode.getNodeName().equals(RELATED_LIST)) {
                            pagesOutput.append(HelpSystemGenerator.processRelationList(messageNode, "    "));
                        }
                    }
                }
            }

            if (moduleName != null && !moduleName.equals("")) {
                if (moduleType.equals("enum_str")) {
                    austinMessagesBuf.append("<!-- ************************ END ************************** -->" + newline);
                    austinMessagesBuf.append("<!-- Source file: str/" + moduleName + 
                        ".xml in the enums directory -->" + newline);
                    austinMessagesBuf.append("<!-- ******************************************************* -->" + newline);
                    austinMessagesBuf.append(newline);
                    austinMessagesBuf.append(newline);
                }
                else {
                    austinMessagesBuf.append("<!-- ************************ END ************************** -->" + newline);
                    austinMessagesBuf.append("<!-- Source file: " + moduleType + "_" + moduleName + 
                        ".xml OR " + moduleName + ".xml -->" + newline);
                    austinMessagesBuf.append("<!-- ******************************************************* -->" + newline);
                    austinMessagesBuf.append(newline);
                    austinMessagesBuf.append(newline);
                }
            }
        }
        pagesOutput.append(layoutBuf);
        xmlOutput.append(austinMessagesBuf);
        jsStringOutput.append(jsStringBuf);

    } // end genXML()
    //
    // genSubLayoutXML - generates the Sub-layout XML for navigation. A recursion has
    //                   been build. The parameter is just for indentation for the
    //                   sake of prettiness...
    //
    //

    private final String genSubLayoutXML(Node root, String tabs) {

        String s = "";
        
        if (root instanceof Element) {
            Element abstractElement;
            String autoGen;
            String layoutId;
			String sShow;
            CharacterData cd;
            NodeList subLayouts = root.getChildNodes();
    
            for (int i = 0; i < subLayouts.getLength(); i++) {
                Node layoutNode = subLayouts.item(i);
                
                if ((layoutNode instanceof Element) && layoutNode.getNodeName().equals(LAYOUT)) {
                    abstractElement = (Element)layoutNode;
                    
                    autoGen = StringUtils.checkString(abstractElement.getAttribute("autogen"));
                    layoutId = StringUtils.checkString(abstractElement.getAttribute(ID));
					sShow = StringUtils.checkString(abstractElement.getAttribute(SHOW));
    					
					layoutId = formatName("page_obj", layoutId);
                                            
                    // Write it out
    
                    //the first node is CDATA
                    cd = (CharacterData)layoutNode.getFirstChild();
                    if (cd != null) {
                        s = s + beginSubLayoutNodeRaw(tabs, layoutId, autoGen, sShow);
                        
                        s = s + genSubLayoutXML(layoutNode, tabs + TAB);
                        s = s + endSubLayoutNodeRaw(tabs);
                    }
                    else {
                        s = s + makeChildlessSubLayoutNodeRaw(tabs, layoutId, autoGen, sShow);
                    }
                }
            }                

            return s;
        }
        else {
            return s;
        }
        
    }// end genSubLayoutXML()


    private final void genSuperClass(Node root) {

        StringBuffer messageNumbersBuf = new StringBuffer(1024);
        StringBuffer messageHashMapBuf = new StringBuffer(32 * 1024);
        StringBuffer subMsgHMBuf = new StringBuffer(32 * 1024);
        StringBuffer pageHashMapBuf = new StringBuffer(32 * 1024);
        HashMap messageNumbersTable = new HashMap();
        HashMap pageNumbersTable = new HashMap();

        String messageName;
        Element messageElement;
        Element moduleElement;
        int totalMessageCnt = 0;
        int totalPageCnt = 0;
        boolean bSubMsgOpen;

        messageNumbersBuf.append(makeNameIndex(GENERIC_ERROR_MESSAGE, 
                                                totalMessageCnt));
        messageNumbersTable.put(makeNameIndex(GENERIC_ERROR_MESSAGE, 
                                                totalMessageCnt), "");
        messageHashMapBuf.append(makeHashRaw(GENERIC_ERROR_MESSAGE));
        totalMessageCnt++;

        String sFunctionName = "";
        int totalSubMessageCnt = 0;
        bSubMsgOpen = false;
        Node messageNode;

        // get all the modules
        NodeList modules = root.getChildNodes();

        // for each module, get and process all their messages
        for (int j = 0; j < modules.getLength(); j++) {
            messageNode = modules.item(j);
            
            // if it is a module, process the child messages 
            if ((messageNode instanceof Element) && 
                    messageNode.getNodeName().equals(MODULE)) {
                NodeList messages = messageNode.getChildNodes();
    
                for (int i = 0; i < messages.getLength(); i++) {
                    messageNode = messages.item(i);
                    String prefix;
    
                    if (messageNode instanceof Element) {
                        moduleElement = (Element)root.getChildNodes().item(j);
                        messageElement = (Element)messageNode;
                        prefix = moduleElement.getAttribute(NAME) + "_" + moduleElement.getAttribute(TYPE);
                        messageName = StringUtils.checkString(
                                                    messageElement.getAttribute(ID), 
                                                    messageElement.getAttribute(NAME));
                        messageName = formatName(prefix, messageName);

                        if ((messageNode.getNodeName().equals(PAGE)) || 
                                (messageNode.getNodeName().equals(TOP_LAYOUT)) ||
                                (messageNode.getNodeName().equals(HELP_PAGE))) {
                            if (pageNumbersTable.containsKey(messageName)) {
                                continue;
                            }
                            
                            // pages are numbered separately from messages
                            pageNumbersTable.put(messageName, "");
                            pageHashMapBuf.append(makePageHashRaw(messageName));
                            messageNumbersBuf.append(
                                    makeNameIndex(messageName, totalPageCnt++));                        
                            continue;
                        } else if (messageNode.getNodeName().equals(JS_MESSAGE)) { 
                            messageName = "JS_" + messageName;
                        } 
    
                        if (messageNumbersTable.containsKey(messageName) == false) {

                            // the message mappings are split into init methods
                            // of at most 500 entries each
                            if ((!bSubMsgOpen) || ((totalMessageCnt % 500) == 0)) {
                                if (bSubMsgOpen) {
                                    subMsgHMBuf.append("  }\n\n");
                                }

                                bSubMsgOpen = true;

                                sFunctionName = "initMsg"+totalSubMessageCnt++;

                                messageHashMapBuf.append("    "+sFunctionName+"();\n");

                                    subMsgHMBuf.append(
                                                "  private static final void "+sFunctionName+"()\n" +
                                                "  {\n");
                            }                       
                             
                            messageNumbersTable.put(messageName, "");
                            subMsgHMBuf.append(makeHashRaw(
                                    messageName));
                            messageNumbersBuf.append(
                                    makeNameIndex(messageName, totalMessageCnt++));                        
                        } 
                        else if (messageName.equals("HELP_SYSTEM_") == false) {
                            throw new RuntimeException("Duplicate message name found: " + 
                                                                    messageName);
                        }
                    }
                }
            }
        }

        if (bSubMsgOpen)
            subMsgHMBuf.append("  }\n\n");

        superClass.append(messageNumbersBuf);
        superClass.append(
                "  public static " + sFinalOrNot + "int LAST_MESSAGE" + " = " + totalMessageCnt + ";" + newline);
        superClass.append(
                "  public static " + sFinalOrNot + "int LAST_PAGE" + " = " + totalPageCnt + ";" + newline + newline);
        superClass.append(
                "  private static final HashMap msgNameToIdMapping = new HashMap(" + totalMessageCnt + ");" + newline);
        superClass.append("  static {" + newline);
        superClass.append(messageHashMapBuf);
        superClass.append("  }" + newline + newline);
        superClass.append(
                "  private static final HashMap pageNameToIdMapping = new HashMap(" + totalPageCnt + ");" + newline + newline);
        superClass.append("  static {" + newline);
        superClass.append("  pageNameToIdMappingMethod();" + newline);
        superClass.append("  }" + newline + newline);
        superClass.append("  private static void pageNameToIdMappingMethod() {" + newline);
        superClass.append(pageHashMapBuf);
        superClass.append("  }" + newline + newline);

        superClass.append(subMsgHMBuf + "\n\n");
        
        superClass.append("  public static final int getId(String msgName) {" + newline);
        superClass.append("    Integer id = (Integer) msgNameToIdMapping.get(msgName);" + newline);
        superClass.append("    return id.intValue();" + newline);
        superClass.append("  }" + newline);
        superClass.append("  public static final int getPageId(String pageName) {" + newline);
        superClass.append("    Integer id = (Integer) pageNameToIdMapping.get(pageName);" + newline);
        superClass.append("    return id.intValue();" + newline);
        superClass.append("  }" + newline);

    } // end genSuperClass()

    
    private final String makeNameIndex(String messageName, int curIndex) {
        return("  public static " + sFinalOrNot + "int " + messageName + " = " + curIndex + ";" + newline);
    }    
    
    private final String beginTopLayoutNode(Node layoutNode, String layoutName) {

        Element nodeElement = (Element)layoutNode;

        String name = StringUtils.checkString(nodeElement.getAttribute(NAME));
        String colorScheme = StringUtils.checkString(nodeElement.getAttribute("colorscheme"));
        String mainPage = StringUtils.checkString(
                                        nodeElement.getAttribute("mainpage"));
        mainPage = formatName("page_obj", mainPage);
           
        return(beginTopLayoutNodeRaw(layoutName, name, 
                                     colorScheme, mainPage));
    }    
    
    private final String makePageNodeFromNode(Node pageNode, String pageName) {

        Node node;
        Element nodeElement = (Element)pageNode;

        String url = StringUtils.checkString(nodeElement.getAttribute(URL));
        String name = StringUtils.checkString(nodeElement.getAttribute(NAME));
        String title = StringUtils.checkString(nodeElement.getAttribute(TITLE));
        String add = StringUtils.checkString(nodeElement.getAttribute("add"), "yes");
        String expandable = StringUtils.checkString(
                                        nodeElement.getAttribute("expandable"), "yes");
        String austinOnly = StringUtils.checkString(
                                        nodeElement.getAttribute("austin_only"), "no");
           
        CharacterData cd;
        String desc = "";
        NodeList pageChildren = pageNode.getChildNodes();
        for (int i = 0; i < pageChildren.getLength(); i++) {
            node = pageChildren.item(i);
            if (node instanceof Element) {
                cd = (CharacterData)node.getFirstChild();
                if (cd != null && node.getNodeName().equals(DESC))
                    desc = cd.getData();
            }
        }
        return(makePageNodeRaw(pageName, name, title, url, desc, add, expandable, austinOnly));
    }    
    
    private final String makeMapNodeFromNode(Node mapNode, String mapName) {

        Node node;
        CharacterData cd;
        String text = "";
        String alt = "";
        NodeList mapChildren = mapNode.getChildNodes();
        for (int i = 0; i < mapChildren.getLength(); i++) {
            node = mapChildren.item(i);
            if (node instanceof Element) {
                cd = (CharacterData)node.getFirstChild();
                if (cd != null && node.getNodeName().equals(TEXT))
                    text = cd.getData();
                else
                    if (cd != null && node.getNodeName().equals(ALT))
                        alt = cd.getData();	            }
        }
        return makeMapNodeRaw(mapName, text, alt);
    }    
    
    private final String makeImageNodeFromNode(Node imageNode, String imageName) {

        Node node;
        CharacterData cd;
        String src = "";
        String alt = "";
        NodeList imageChildren = imageNode.getChildNodes();
        for (int i = 0; i < imageChildren.getLength(); i++) {
            node = imageChildren.item(i);
            if (node instanceof Element) {
                cd = (CharacterData)node.getFirstChild();
                if (cd != null && node.getNodeName().equals(SRC))
                    src = cd.getData();
                else
                    if (cd != null && node.getNodeName().equals(ALT))
                        alt = cd.getData();
            }
        }
        return makeImageNodeRaw(imageName, src, alt);
    }    
    
    private final String makeMessageNodeFromNode(Node messageNode, String messageName) {

        CharacterData cd = (CharacterData)messageNode.getFirstChild();
        String desc = (cd != null) ? cd.getData() : "";
        
        return makeMessageNodeRaw(messageName, desc);
    }
    
    private final String makeJSStringMessageNodeFromNode(Node messageNode, String messageName) {

        CharacterData cd = (CharacterData)messageNode.getFirstChild();
        String jsdesc = (cd != null) ? cd.getData() : "";

        return makeJSStringMessageNodeRaw(messageName, jsdesc);
        
    }

    
    private final String makeErrorNodeFromNode(Node messageNode, String messageName, String baseId) {

        Element messageElement = (Element)messageNode;
        CharacterData cd;
        String shortDesc = "";
        String longDesc = "";
        String idNum = baseId + "-" + messageElement.getAttribute(ID_NUM);
        String userViewable = StringUtils.checkString(
                                    messageElement.getAttribute(USER_VIEWABLE), "true");

        Node node;
        NodeList descNodes = messageNode.getChildNodes();
        for (int i = 0; i < descNodes.getLength(); i++) {
            node = descNodes.item(i);
            if (node instanceof Element) {
                cd = (CharacterData)node.getFirstChild();
                if (cd != null && node.getNodeName().equals(SHORT_DESC))
                    shortDesc = cd.getData();
                else
                    if (cd != null && node.getNodeName().equals(LONG_DESC))
                        longDesc = cd.getData();
            }
        }
        
        return makeErrorNodeRaw(messageName, shortDesc, longDesc, 
                            idNum, userViewable) ;
    }

    private final String makePageHashRaw(String messageName) {
        return new StringBuffer().append("    pageNameToIdMapping.put(\"")
			.append(messageName).append("\", new Integer (").append(messageName)
			.append("));").append(newline).toString();
    }


    private final String makeHashRaw(String messageName) {
        return new StringBuffer().append("    msgNameToIdMapping.put(\"")
			.append(messageName).append("\", new Integer (").append(messageName)
			.append("));").append(newline).toString();
    }

 
	public static final String makeEntryNodeRaw(String tabs, String entryName) {

        return tabs + "<entry id=\"" + entryName + 
                    "\"/>" + newline; 	
	}

	public static final String makeChildlessSubLayoutNodeRaw(String tabs, 
			String layoutId, String autoGen) {

		return makeChildlessSubLayoutNodeRaw(tabs, 
			layoutId, autoGen, "");
	}

	public static final String makeChildlessSubLayoutNodeRaw(String tabs, 
			String layoutId, String autoGen, String sShow) {

		
		if (autoGen.equals("") == false) {			
			autoGen = " autogen=\"" + autoGen + "\"";			
		}
		if (sShow.equals("") == false) {			
			sShow = " show=\"" + sShow + "\"";			
		}
        return tabs + "<layout_page id=\"" + layoutId + "\"" + 
				autoGen + sShow +
				"/>" + newline;
	}

	public static final String beginSubLayoutNodeRaw(String tabs, 
			String layoutId, String autoGen) {

		return beginSubLayoutNodeRaw(tabs, 
			layoutId, autoGen, "");
	}
	
	
	public static final String beginSubLayoutNodeRaw(String tabs, 
			String layoutId, String autoGen, String sShow) {

		
		if (autoGen.equals("") == false) {			
			autoGen = " autogen=\"" + autoGen + "\"";			
		}
		if (sShow.equals("") == false) {			
			sShow = " show=\"" + sShow + "\"";			
		}
        return tabs + "<layout_page id=\"" + layoutId + "\"" + 
				autoGen + sShow +
				">" + newline;
	}
	
	public static final String endSubLayoutNodeRaw(String tabs) {

        return tabs + "</layout_page>" + newline;
	}
	

    private final String beginTopLayoutNodeRaw(String layoutName, String name, 
                                        String colorScheme, String mainPage) {

        return TAB + TAB + "<top_layout_page id=\"" + layoutName + "\" colorscheme=\"" + 
                        colorScheme + "\" mainpage=\"" + mainPage + "\">" + newline + 
                        TAB + TAB + TAB + "<name><![CDATA[" + name + "]]></name>" + newline; 
    }

    private final String endTopLayoutNodeRaw() {

		return TAB + TAB + "</top_layout_page>" + newline;
    }


    private final String makeLayoutNodeRaw(String layoutName, String name, String colorScheme, 
                                           String mainPage) {
        return TAB + TAB + "<top_layout_page id=\"" + layoutName + "\" colorscheme=\"" + 
                        colorScheme + "\" mainpage=\"" + mainPage + "\">" + newline + 
                        TAB + TAB + TAB + "<name><![CDATA[" + name + "]]></name>" + newline +
                        TAB + TAB + "</top_layout_page>" + newline; 

    }

    private final String makePageNodeRaw(String pageName, String name, String title,
                    String url, String desc, String add,
                    String expandable, String austinOnly) {
        return TAB + TAB + "<page id=\"" + pageName + "\" add=\"" + add + 
                        "\" expandable=\"" + expandable + 
                        "\" austin_only=\"" + austinOnly + 
                        "\">" + newline + 
                        TAB + TAB + TAB + "<name><![CDATA[" + name + "]]></name>" + newline +
                        TAB + TAB + TAB + "<title><![CDATA[" + title + "]]></title>" + newline +
                        TAB + TAB + TAB + "<url><![CDATA[" + url + "]]></url>" + newline +
                        TAB + TAB + TAB + "<desc><![CDATA[" + desc + "]]></desc>" + newline +
                        TAB + TAB + "</page>" + newline; 

    }

    private final String makeMapNodeRaw(String mapName, String text, String alt) {
        return TAB + TAB + "<map id=\"" + mapName + "\">" + newline + 
                        TAB + TAB + TAB + "<text><![CDATA[" + text + "]]></text>" + newline +
                        TAB + TAB + TAB + "<alt><![CDATA[" + alt + "]]></alt>" + newline +
                        TAB + TAB + "</map>" + newline; 

    }

    private final String makeImageNodeRaw(String imageName, String src, String alt) {
        return TAB + TAB + "<image id=\"" + imageName  + "\">" + newline + 
                        TAB + TAB + TAB + "<src><![CDATA[" + src + "]]></src>" + newline +
                        TAB + TAB + TAB + "<alt><![CDATA[" + alt + "]]></alt>" + newline +
                        TAB + TAB + "</image>" + newline; 

    }

    
    private final String makeMessageNodeRaw(String messageName, String desc) {
        return TAB + TAB + "<message id=\"" + messageName + "\"><![CDATA[" + desc + "]]></message>" 
                        + newline; 
    }

    private final String makeJSStringMessageNodeRaw(String messageName, String desc) {
		return "  var " + messageName + "_JS = \"<%=StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_" + messageName + ", null))%>\";" + newline; 
    }


    private final String makeErrorNodeRaw(
            String messageName, String shortDesc, String longDesc, 
                        String idNum, String userViewable) {

        return TAB + TAB + "<error id=\"" + messageName + "\" idnum=\"" + idNum + 
                        "\" userviewable=\"" + userViewable + "\">" + newline + 
                        TAB + TAB + TAB + "<short_desc><![CDATA[" + shortDesc + "]]></short_desc>" 
                        + newline +
                        TAB + TAB + TAB + "<long_desc><![CDATA[" + longDesc + "]]></long_desc>"
                        + newline +
                        TAB + TAB + "</error>" + newline; 

    }

    
    private final void start() throws Exception {
        Document doc;
        Node root;

        try {                        
            doc = XMLUtils.read(new FileReader(messagesFile), false);
            root = doc.getDocumentElement();
        } catch(Exception e) {
            throw new RuntimeException("Error parsing XML file '" + 
                                        messagesFile + "'\n" + e);
        }

		String superClassName = "ResourceList";
		String superClassFileName = superClassName + ".java";
		String banner = 
			"/* \n" + 
			"* Example Corp Confidential\n" +  
			"* OCO Source Materials \n" + 
			"* 5724-I68. \n" + 
			"* (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. \n" +
			"* US Government Users Restricted Rights - Use, duplication or disclosure \n" +
			"* restricted by GSA ADP Schedule Contract with Example Corp.\n*/\n\n";

		banner = banner + "//This file is generated by GenLocale!! DO NOT EDIT!!!" + newline +
						"//This file is generated by GenLocale!! DO NOT EDIT!!!" + newline +
						"package com.ibm.ccd.common.locale;" + newline + newline;

		banner = banner + "import java.util.HashMap;" + newline + newline + "/** " + newline + 
			"*  This file is auto-generated by GenLocales. DO NOT EDIT!!!" + newline +
			"*  " + newline;
		banner = banner + 
			"*  Generated at " + new java.util.Date() + "" + newline +
			"*/" + newline + newline;
		
		superClass.append(banner +
					"public class " + superClassName + " {" + newline);
                    
        genSuperClass(root);
        
		superClass.append("}" + newline);

		Writer superClassFile = new FileWriter(Const.TOP + "/src/java/com/ibm/ccd/common/locale/" + 
                                                                 superClassFileName);
		superClassFile.write(superClass.toString());
		superClassFile.close();
        
        pagesOutput.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + newline);
		pagesOutput.append("<!-- Generated by GenLocale !!!  DO NOT MODIFY !!! -->" + newline);
		pagesOutput.append("<!-- Modify files in $TOP/src/java/com/ibm/ccd/common/locales/modules/pages/ -->" +
                    newline);
		pagesOutput.append("<trigoPages>" + newline);

        xmlOutput.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + newline);
		xmlOutput.append("<!-- Generated by GenLocale !!!  DO NOT MODIFY !!! -->" + newline);
		xmlOutput.append("<!-- Modify files in $TOP/src/java/com/ibm/ccd/common/locales/modules/ -->" +
                    newline);
		xmlOutput.append(
                "<trigoResources locale=\"en_US\" description=\"English (US)\" version=\"1.0\">" 
                        + newline);

		jsStringOutput.append("<jsp:useBean id=\"ctx\" scope=\"session\" class=\"com.ibm.ccd.common.context.AustinContext\" />");
		jsStringOutput.append("" + newline);
		jsStringOutput.append("<%@ page import=\"com.ibm.ccd.common.context.*\" %>" + newline);
		jsStringOutput.append("<%@ page import=\"com.ibm.ccd.common.locale.ResourceList\" %>" + newline);
		jsStringOutput.append("<%@ page import=\"com.ibm.ccd.common.jspTools.UtilBean\" %>" + newline);
		jsStringOutput.append("<%@ page import=\"com.ibm.ccd.common.menu.Tools\" %>" + newline);
		jsStringOutput.append("<%@ page import=\"com.ibm.ccd.common.util.Const\" %>" + newline);
		jsStringOutput.append("<%@ page import=\"com.ibm.ccd.common.util.StringUtils\" %>" + newline);
		jsStringOutput.append("" + newline);
		jsStringOutput.append("<%" + newline);
		jsStringOutput.append("// author: jdoe" + newline);
		jsStringOutput.append("%>" + newline);
		jsStringOutput.append("<%" + newline);
		jsStringOutput.append("// This file is generated by GenLocale!! DO NOT EDIT!!!" + newline);
		jsStringOutput.append("// This file is generated by GenLocale!! DO NOT EDIT!!!" + newline);
		jsStringOutput.append("//" + newline);
		jsStringOutput.append("// As of now, all JS Strings are defined in /src/java/com/ibm/ccd/common/locale/modules/info/general.xml" + newline);
		jsStringOutput.append("%>" + newline);
		jsStringOutput.append("" + newline);
		
        genXML(root);

        pagesOutput.append("</trigoPages>" + newline);
        xmlOutput.append("</trigoResources>" + newline);

        String xmlFilePath = Const.TOP + Configuration.getValue("locale_xml_top");
        OutputStreamWriter xmlFile = new java.io.OutputStreamWriter(
                                            new FileOutputStream(xmlFilePath + "/en_US/lang.xml"), 
                                            "UTF-8"
                                        );		
		xmlFile.write(xmlOutput.toString());
		xmlFile.close();
        
        xmlFile = new java.io.OutputStreamWriter(
	                                new FileOutputStream(xmlFilePath + "/en_US/layout.xml"), "UTF-8");		
		xmlFile.write(pagesOutput.toString());
		xmlFile.close();
        
		xmlFile = new FileWriter(Const.TOP + "/public_html/js/localization_strings.jsp");		
		xmlFile.write(jsStringOutput.toString());
		xmlFile.close();
		
        processModules(root);

        // Reset the Document file to be read by the HelpSystemGenerator
        try {                        
            doc = XMLUtils.read(new FileReader(xmlFilePath + "/en_US/lang.xml"), false);
            root = doc.getDocumentElement();
        } catch(Exception e) {
            throw new RuntimeException("Error parsing XML (lang.xml)\n" + e);
        }

		HelpSystemGenerator.generateErrorReferences(root);
    } // end start()



    
    private static void usage() {
		System.out.println("Usage: GenLocale [INFILE]" + newline +
                        "INFILE: an input XML file conforming to austinMessages.dtd" + newline);
    } // end usage()
    
    /* ******************************* PUBLIC METHODS ********************************** */
    
    public static void main(String[] argv) {

        GenLocale generator = new GenLocale();
        
        try {
        
            generator.start();
         
        }
        catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
        
        System.exit(0);         

    }


}
