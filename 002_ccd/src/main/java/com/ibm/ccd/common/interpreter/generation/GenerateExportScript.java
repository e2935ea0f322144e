package com.ibm.ccd.common.interpreter.generation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.interfaces.ISpec;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Builds the default export scripts of a destination (market) spec: for each exported item, one
 * line with the item's values of the spec's attributes (through the syndication's spec map), in
 * the spec's order, separated by the spec's delimiter (a comma when it has none). The script is
 * parsed, then stored in the document store, once for catalog exports and once for difference
 * exports.
 */
public class GenerateExportScript
{
  protected AustinContext m_ctx;
  protected ISpec         m_spec;

  public GenerateExportScript(AustinContext ctx, ISpec spec)
  {
    m_ctx  = ctx;
    m_spec = spec;
  }

  /**
   * Generates the catalog export script and the difference export script of the spec.
   */
  public void generateAll() throws AustinException
  {
    String sScript = buildScript();
    save(DirectoriesEnum.CTG_EXPORT_SCRIPTS_DIR_ENUM.str + m_spec.getName(), sScript);
    save(DirectoriesEnum.CTG_DIFF_EXPORT_SCRIPTS_DIR_ENUM.str + m_spec.getName(), sScript);
  }

  protected String buildScript() throws AustinException
  {
    String sDelimiter = StringUtils.checkString(m_spec.getAttributeValue(SpecAttributeEnum.DELIMITER_ENUM.db), ",");

    StringBuffer sbScript = new StringBuffer();
    sbScript.append("forEachCtgItem(item)\n");
    sbScript.append("{\n");
    ArrayList alAttrPaths = m_spec.getOrderedAttributePathList();
    for (int i = 0; i < alAttrPaths.size(); i++)
    {
      String sPath = (String) alAttrPaths.get(i);
      if (i > 0)
      {
        sbScript.append("    out.write(\"" + StringUtils.escapeStringCst(sDelimiter) + "\");\n");
      }
      // getCtgItemMappedAttrib gives null for an empty or unmapped value, which is written as nothing
      sbScript.append("    " + (i == 0 ? "var " : "") + "value = getCtgItemMappedAttrib(item, \"" + StringUtils.escapeStringCst(sPath) + "\");\n");
      sbScript.append("    out.write((null == value ? \"\" : value));\n");
    }
    sbScript.append("    out.writeln(\"\");\n");
    sbScript.append("}\n");

    // parse the script (and throw an exception if it does not compile)
    Script.getScript(m_ctx, new StringReader(sbScript.toString()), false);
    return sbScript.toString();
  }

  protected void save(String sScriptPath, String sScript) throws AustinException
  {
    IDoc docScript = m_ctx.getDocStoreMgr().create(sScriptPath, false);
    docScript.setAttribute(DocAttrsEnum.ATTR_SPEC_ID_ENUM.db, m_spec.getId() + "");
    docScript.setAttribute(DocAttrsEnum.ATTR_SPEC_NAME_ENUM.db, m_spec.getName());
    docScript.setAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db, "false");
    docScript.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, Const.CHARSET_VALUE);
    docScript.setContent(sScript);
    docScript.setAttribute(DocAttrsEnum.GENERATED_ENUM.db, GenerateImportScript.VALUE_FOR_GENERATED_FIELD);
  }
}
