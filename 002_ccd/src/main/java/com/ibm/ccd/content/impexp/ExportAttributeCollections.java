package com.ibm.ccd.content.impexp;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.AustinWriter;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.IdName;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.SpecNodeId;
import com.ibm.ccd.element.interfaces.IAttrGroup;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Dumps all the attributes collections in the system to a file.
 */

public class ExportAttributeCollections {
    public final static String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private static String m_scriptFullPath;
    private static AustinWriter m_scriptFileWriter;
    
    public static void printUsage() {
        System.out.println("Usage: $JAVA_RT com.ibm.ccd.content.impexp.ExportAttributeCollections \n--company_code=yyy\n--output_file_path=zzz\n--help");
    }
    
    
    public static void main(String[] args) throws AustinException {
        // Parse the input parameters
        HashMap hmParameters = TestUtils.parseInputParameters(args);
        
        String companyCode = StringUtils.checkString((String)hmParameters.get("company_code"), "");
        m_scriptFullPath = StringUtils.checkString((String)hmParameters.get("output_file_path"), "");
        if (StringUtils.isEmpty(m_scriptFullPath)) {
            System.err.println("FAILED output file path not specified");
            printUsage();
            System.exit(0);
        }

        // Austin Context for the root user
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "trigo_root");

        // find the appropriate company record in the db matching to the company code
        if (!ctx.getSecurityContext().setEffCmpUsingCode(companyCode)) {
            System.err.println("FAILED Unknown company code <" + companyCode + ">");
            System.exit(0);
        }

        // creates all the necessary directories in the path of the output full file name
        String dir = StringUtils.getParentPath(m_scriptFullPath);
        // mkdirs creates any missing intermediate directories. Its return value is not checked.
        if (!StringUtils.isEmpty(dir)){
               File f = new File(dir);
               f.mkdirs(); // this will create all the intermediate directories also, if not already present
        }        

        // The status becomes 1 once the loop finishes, even if single collections failed, because
        // those errors are caught per collection. It stays 0 when opening the writer or listing
        // the collections throws.
        int exitStatus = 0;
        try {
            m_scriptFileWriter = new AustinWriter(m_scriptFullPath);
            
            AttrGroupDataGatherer agdg = new AttrGroupDataGatherer(ctx);
            Set atgs = agdg.getAllAttrGroupIdName();
            Iterator itr = atgs.iterator();
            while(itr.hasNext()) {
                IdName idName = (IdName) itr.next();
                IAttrGroup atg = agdg.getById(idName.getId());
                exportAttributeCollection(ctx, atg);
            }
            
            exitStatus = 1;
        } catch (Exception e) {
            e.printStackTrace();
            exitStatus = 0;
        } finally {
            if (m_scriptFileWriter != null) {
                m_scriptFileWriter.flush();
                m_scriptFileWriter.close();
            }
        }

        System.out.println("Export of container access privileges completed");
        System.exit(exitStatus);
    }

    private static void exportAttributeCollection(AustinContext ctx, IAttrGroup atg) {
        try {
         
            // Collections with this generated name are skipped entirely and produce no script
            // lines.
            if (atg.getName().indexOf("Generated Default Core Collection for ") != -1) {
                return;
            }

            // Each collection becomes a script block: a constructor call, then spec, attribute and
            // locale calls on atg, closed by a newline. A null description is written as the
            // literal null. Name and description are escaped for the script's string literals.
            m_scriptFileWriter.write("\natg = new AttrGroup(\"" + StringUtils.escapeStringCst(atg.getName()) + "\", \"" + atg.getType().db + "\", " +
                    (null == atg.getDescription()?null:"\"" + StringUtils.escapeStringCst(atg.getDescription()) + "\"") + "); ");
         
            //
            // adding the selected dynamic specs
            // specs are names unique in the catalog
            // see if there are selected specs in the attr group
            int[] dynamicSpecIds = new AttrGroupDataGatherer(ctx).getDynamicSpecIdsForVersion(atg.getId(), Const.MAX_VERSION);
            // The same version bound, 999999999, is passed to all three data queries for a
            // collection.
            if(dynamicSpecIds != null && dynamicSpecIds.length > 0) {
                for(int j=0; j<dynamicSpecIds.length; ++j) {
                    String specName = ctx.getCatalogMgr().getSpecNameById(dynamicSpecIds[j]);
                    // Specs whose name cannot be found are left out without a note in the script.
                    if (null != specName) {
                        m_scriptFileWriter.write("\nspc = getSpecByName(\"" + specName + "\"); ");
                        m_scriptFileWriter.write("\natg.addSpecToAttrGroup(spc, true); ");
                    } 
                }
            }

            //
            // adding the selected attribute nodes
            Collection specNodeIds = new AttrGroupDataGatherer(ctx).getIncludedSpecNodeIds(atg.getId(), Const.MAX_VERSION);
            Iterator it = specNodeIds.iterator();
            while(it.hasNext()) {
                SpecNodeId sn = (SpecNodeId) it.next();
                ISpec spc = ctx.getCatalogMgr().getSpecById(sn.getSpecId());
                INode nod = spc.getINode(sn.getNodeId());
                String nodePath = null;
                // A missing node is written as a script comment instead of a call, so the gap
                // stays visible in the output.
                if (null != nod) {
                    nodePath = nod.getPath();
                    m_scriptFileWriter.write("\natg.addAttributeToAttrGroup(\"" + nodePath + "\"); ");
                } else {
                    m_scriptFileWriter.write("\n// ATTENTION: Did not find node for node id [" +
                            sn.getNodeId() + "] for spec [" + spc.getName() + "]");
                }
            }

            //
            // adding the selected locales, if any
            Set locales = new AttrGroupDataGatherer(ctx).getLocalesFromDb(atg.getId(), Const.MAX_VERSION);
            // The locale call is written only when at least one locale is stored.
            if (locales != null && locales.size() > 0) {
                String csvLocaleString = LocaleUtils.getCSVLocaleStringForLocales(locales);
                m_scriptFileWriter.write("\natg.addLocalesToAttrGroup(\"" + csvLocaleString + "\"); ");
            }
    
            m_scriptFileWriter.write("\n");
            System.out.println("[" + atg.getName() + "]  exported");
        } catch (Exception e) {
            // The failure is reported and the export moves on. Lines already written for this
            // collection remain in the file.
            e.printStackTrace();
            System.err.println("FAILED to export [" + atg.getName() + "]");
        }
    }
}
