/*
 * Loads named text templates from an XML file and compiles each one into a
 * java.text.MessageFormat, keyed by the template element's name attribute. Before compiling, the
 * text is escaped so that literal quotes and braces print as written, [[n]] marks become
 * MessageFormat arguments, and CDATA markers are restored.
 */
package com.ibm.ccd.common.util;

import java.text.MessageFormat;
import java.util.HashMap;

public class TemplateLoader {
    // ----------------------------------------------------------------
    // CVS Header
    public static final String copyright = "Licensed Material - Property of Samplesoft , 5724-I68. (C) Copyright Samplesoft 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Samplesoft.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/TemplateLoader.java#6 $";

    private static final String cvsTagName = "$Name$";

    // ----------------------------------------------------------------
    public static HashMap loadTemplates(String sFileName) throws Exception {
	// return value
	HashMap hm = new HashMap();
	// create austin document from xml file
	AustinReader reader = new AustinReader(sFileName);
	AustinNode root = new AustinNode(XMLUtils.read(reader, false).getDocumentElement());
	// array of template nodes
	AustinNode[] anTemplates = root.getNodes("template");
	for (int i = 0; i < anTemplates.length; i++) {
	    String sTemplateName = anTemplates[i].getValue("@name");
	    MessageFormat mf = new MessageFormat(makeMessageFormatTemplate(anTemplates[i].getValue()));
	    // A later template with the same name replaces an earlier one in the map.
	    hm.put(sTemplateName, mf);
	}
	return hm;
    }

    // ----------------------------------------------------------------

    private static String makeMessageFormatTemplate(String s) {
	// Example: it's {x} [[0]] becomes it''s '{'x'}' {0}, so MessageFormat prints it's {x} followed
	// by argument 0.
	s = StringUtils.replaceString(s, "'", "''"); // must be done before the brace quoting
	s = StringUtils.replaceString(s, "{", "'{'"); // must be done before the [[ ]] replacements
	s = StringUtils.replaceString(s, "}", "'}'"); // must be done before the [[ ]] replacements
	s = StringUtils.replaceString(s, "[[", "{");
	s = StringUtils.replaceString(s, "]]", "}");
	// The CDATA markers are restored after the ]] step, because the inserted ]]> would otherwise
	// be turned into }>.
	s = StringUtils.replaceString(s, "___START___CDATA___", "<![CDATA[");
	s = StringUtils.replaceString(s, "___END___CDATA___", "]]>");
	return s;
    }

}
