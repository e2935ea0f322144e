package com.ibm.ccd.content.impexp;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BridgeTypeEnum;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.XMLUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Builds the bridge that imports a product XML file (a TrigoXML document) into the database.
 * The kind of object is read from the Header/Type of the document: SPEC gives a SpecBridge,
 * a spec map type gives a SpecMapBridge.
 *
 * Also reads and writes the Attribs/Attrib (Name, Value) blocks shared by the bridges.
 */
public class XMLDBBridgeFactory {
    private static Logger logger = Logger.getLogger(XMLDBBridgeFactory.class.getName());

    /** command line parameter asking to read spec maps in the old (flat) format */
    public final static String FLATTEN_PARAMETER = "flatten";

    /**
     * Returns the bridge for the file, which is read in the old (flat) format if bOld.
     */
    public static IBridge getBridge(AustinContext ctx, String sFileName, boolean bOld) throws AustinException {
        return getBridge(ctx, sFileName, bOld, null, false, false);
    }

    /**
     * Returns the bridge for the file. The old (flat) format is used if bOld, or if the
     * parameters hold flatten=y. bUpdate and bIgnoreCmpChk are handed to the bridge: update
     * an object that exists, and don't check that the file's company is the current one.
     */
    public static IBridge getBridge(AustinContext ctx, String sFileName, boolean bOld, HashMap hmParameters,
            boolean bUpdate, boolean bIgnoreCmpChk) throws AustinException {
        if (hmParameters != null && "y".equals(hmParameters.get(FLATTEN_PARAMETER))) {
            bOld = true;
        }
        AustinNode anRoot = new AustinNode(readDocument(sFileName));
        String sType = anRoot.getValue("Header/Type", false);
        if (sType == null) {
            throw new AustinException("No Header/Type in " + sFileName);
        }
        sType = sType.trim();
        if (BridgeTypeEnum.SPEC_ENUM.db.equals(sType)) {
            return new SpecBridge(ctx, anRoot, bIgnoreCmpChk, bUpdate);
        }
        if (SpecMapType.getEnumFromDbName(sType) != null) {
            return new SpecMapBridge(ctx, anRoot, bOld, bIgnoreCmpChk, bUpdate);
        }
        throw new AustinException("Unknown type '" + sType + "' in " + sFileName);
    }

    private static Document readDocument(String sFileName) throws AustinException {
        AustinReader reader = null;
        try {
            reader = new AustinReader(sFileName);
            return XMLUtils.read(reader, false);
        } catch (IOException e) {
            throw new AustinException("Cannot read " + sFileName + ": " + e.getMessage(), e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    logger.warn("Cannot close " + sFileName + ": " + e.getMessage());
                }
            }
        }
    }

    /**
     * Reads the Attrib children of an Attribs node into a map from each Name to the list of its
     * Values (a name given in several Attribs gathers all their values). Names and values
     * are paired by index inside one Attrib. Returns null if there is no Attribs node.
     */
    public static HashMap getAttribsFromXML(AustinNode anAttribs) {
        if (anAttribs == null) {
            return null;
        }
        HashMap hmAttrib = new HashMap();
        AustinNode[] aanAttrib = anAttribs.getNodes("Attrib", false);
        if (aanAttrib == null) {
            return hmAttrib;
        }
        for (int i = 0; i < aanAttrib.length; i++) {
            AustinNode[] aanName = aanAttrib[i].getNodes("Name", false);
            AustinNode[] aanValue = aanAttrib[i].getNodes("Value", false);
            if (aanName == null) {
                continue;
            }
            for (int k = 0; k < aanName.length; k++) {
                String sName = aanName[k].getValue();
                if (sName == null) {
                    continue;
                }
                sName = sName.trim();
                ArrayList alValues = (ArrayList) hmAttrib.get(sName);
                if (alValues == null) {
                    alValues = new ArrayList();
                    hmAttrib.put(sName, alValues);
                }
                if (aanValue != null && k < aanValue.length) {
                    alValues.add(aanValue[k].getValue());
                }
            }
        }
        return hmAttrib;
    }

    /**
     * Writes the attributes (name to a value or a collection of values) under the node, one
     * Attribs/Attrib with Name and Value for each value.
     */
    public static void setAttribsToXML(AustinNode anNode, HashMap hmAttrib) {
        if (hmAttrib == null) {
            return;
        }
        for (Iterator it = hmAttrib.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String sName = String.valueOf(entry.getKey());
            Object oValues = entry.getValue();
            if (oValues == null) {
                continue;
            }
            Collection values;
            if (oValues instanceof Collection) {
                values = (Collection) oValues;
            } else {
                values = new ArrayList(1);
                values.add(oValues);
            }
            for (Iterator itv = values.iterator(); itv.hasNext();) {
                Object value = itv.next();
                if (value == null) {
                    continue;
                }
                AustinNode anAttrib = anNode.setValue("Attribs/Attrib#+");
                anAttrib.setValue("Name", sName);
                anAttrib.setValue("Value", value.toString());
            }
        }
    }
}
