/*
 * Builds the text of an import script from a spec, checks that it compiles, and saves it as a
 * document in the document store. The spec supplies the defaults for file type, delimiter, header
 * line count, attribute order, fixed widths, date formats and category delimiters. generate writes
 * a parser setup line, then a read loop that maps each parsed column to an attribute path by
 * position, validates the values, builds an item, links any category columns and saves the item.
 * generateDefault and getScriptPath build the same path from the spec name. main runs the
 * generation inside one database transaction, chosen by command-line parameters.
 */
package com.ibm.ccd.common.interpreter.generation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.enum_.gen.SpecFileTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

public class GenerateImportScript
{
  public static final String copyright =
    "Licensed Material - Property of IBM , 5724-I68. " +
    "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or " +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  // The CVS version of this class.  Includes two fields:
  // the header/name and then the symbolic tag if defined.
  private static final String cvsHeader =
    "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/generation/GenerateImportScript.java#6 $";
  private static final String cvsTagName =
    "$Name$";

  /**
   * Stored under the generated attribute of every script document that generate saves.
   */
  public static final String VALUE_FOR_GENERATED_FIELD = "yes";

  protected AustinContext m_ctx;
  protected ISpec         m_spec;
  private int             m_specmap_id;

  /**
   * The context gives messages and the document store; the spec gives every setting that generate
   * is not passed.
   */
  public GenerateImportScript(AustinContext ctx, ISpec spec)
  {
    m_ctx  = ctx;
    m_spec = spec;
  }
  public GenerateImportScript(AustinContext ctx, ISpec spec, int id)
  {
    m_ctx  = ctx;
    m_spec = spec;
    m_specmap_id = id;
  }

  /**
   * Passes null file type and delimiter, so both are read from the spec, and returns the path it
   * wrote to.
   */
  public String generateDefault() throws AustinException
  {
    // build the new script path
    String sScriptPath = m_ctx.getMessage(ResourceList.INTERPRETER_INFO_GENERATED_IMPORT_SCRIPT,
              new Object [] {DirectoriesEnum.CTG_IMPORT_SCRIPTS_DIR_ENUM.str + m_spec.getName()});
    generate(sScriptPath,null,null);
    return sScriptPath;
  }

  /**
   * Builds the same path as generateDefault but generates nothing.
   */
  public String getScriptPath()
  {
      return m_ctx.getMessage(ResourceList.INTERPRETER_INFO_GENERATED_IMPORT_SCRIPT,
              new Object [] {DirectoriesEnum.CTG_IMPORT_SCRIPTS_DIR_ENUM.str + m_spec.getName()});
  }

  /**
   * Null arguments fall back to spec attributes. Lines are appended to one buffer in script order,
   * so the parser must be declared before the loop that uses it.
   */
  public void generate(String sNewScriptPath, String sFileType, String sDelimiter) throws AustinException
  {
    StringBuffer sbScript = new StringBuffer();
    if (null == sFileType)
    {
      sFileType = m_spec.getAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db);
      if (sFileType == null)
      {
        throw new AustinException(m_ctx.getMessage(ResourceList.INTERPRETER_ERROR_UNABLE_TO_GET_FILE_TYPE,null));
      }
    }
    // The ignore-header attribute gives how many leading lines to skip, with 0 passed as the
    // fallback value.
    int nHeader = StringUtils.checkInt(m_spec.getAttributeValue(SpecAttributeEnum.IGNORE_HEADER_ENUM.db), 0);

    // nothing to generate for files produced during the feed
    if (sFileType.equals(SpecFileTypeEnum.GENERATED_DURING_FEED_ENUM.db))
    {
      // Returns before any script is built or saved, so the path is left unwritten.
      return;
    }

    for (int i=0; i<nHeader; i++)
    {
      // For example, a header count of 2 emits two in.nextLine() calls before the parser is
      // created.
      sbScript.append("in.nextLine();\n");
    }
    if (sFileType.equals(SpecFileTypeEnum.DELIMITED_ENUM.db))
    {
      if (null == sDelimiter)
      {
        sDelimiter = m_spec.getAttributeValue(SpecAttributeEnum.DELIMITER_ENUM.db);
        if (sDelimiter == null)
         throw new AustinException(m_ctx.getMessage(ResourceList.INTERPRETER_ERROR_UNABLE_TO_GET_FILE_DELIMITER,null));
      }
      // The delimiter is escaped because it is placed inside a quoted string literal in the
      // generated script.
      sbScript.append("var parser = newDelimParser(in, \"" + StringUtils.escapeStringCst(sDelimiter) + "\");\n");
    }
    // tab delimited
    else if (sFileType.equals(SpecFileTypeEnum.TAB_DELIMITED_ENUM.db))
    {
    	// The doubled backslash puts the two characters \t into the script text, not a tab.
    	sbScript.append("var parser = newDelimParser(in, \"\\t\");\n");
    }
    // csv
    else if (sFileType.equals(SpecFileTypeEnum.CSV_ENUM.db))
    {
    	sbScript.append("var parser = newCSVParser(in);\n");
    }
    else if (sFileType.equals(SpecFileTypeEnum.FIXEDWIDTH_ENUM.db))
    {
      sbScript.append("var parser = newFixedWidthParser(in, ");
      ArrayList alNodes = m_spec.getOrderedAttributeNodeList();
      for (int i=0; i<alNodes.size(); i++)
      {
        if (i>0)
          sbScript.append(", ");
        INode node = (INode) alNodes.get(i);
        // Widths follow the ordered attribute list, so nodes of length 10 and 5 give
        // newFixedWidthParser(in, 10, 5).
        sbScript.append(node.getLength());
      }
      sbScript.append(");\n");
    }
    else if (sFileType.equals(SpecFileTypeEnum.XML_ENUM.db))
    {
      System.err.println("XML Import Script not yet implemented.");
    }
    else
    {
      // Any file type not handled above stops generation with an error that names the type.
      throw new AustinException(m_ctx.getMessage(ResourceList.INTERPRETER_ERROR_UNABLE_TO_GENERATE_SCRIPT_FOR_FILE_TYPE,
                                new Object [] {sFileType}));
    }

    // code skeleton
    sbScript.append("var bDone = false;\n");
    // The loop ends when splitLine returns null. The check and the item code share one pass, so no
    // item is built for the final null.
    sbScript.append("while(!bDone)\n");
    sbScript.append("{\n");
    sbScript.append("    var attrs = parser.splitLine();\n");
    sbScript.append("    bDone = (null == attrs);\n");
    sbScript.append("    if (!bDone)\n");
    sbScript.append("    {\n");
    sbScript.append("        var itemAttrs = [];\n");

    // for each mapped attribute
    ArrayList alAttrPaths = m_spec.getOrderedAttributePathList();
    for (int i=0;i<alAttrPaths.size();i++)
    {
      String sPath = (String) alAttrPaths.get(i);
      INode nod = m_spec.getINode(sPath);
      BasicTypeEnum attribType = nod.getBasicType();
      String sAttribPattern =  nod.getAttributeValue(SchemaFacetEnum.DATE_FORMAT_ENUM.db);
      // Columns map to paths by position, so the order of the path list must match the column
      // order. For example, the second path receives attrs[1].
      sbScript.append("        itemAttrs[\"" + sPath + "\"] = attrs[" + i + "];\n");
      // date attributes with a format get reformatted
      if (attribType != null && attribType.num == BasicTypeEnum.DATE) {
          if (null != sAttribPattern)
          {
	      sbScript.append("        catchError(e)\n");
	      sbScript.append("        {\n");
	      sbScript.append("            itemAttrs[\"" + sPath + "\"] = reformatDate(attrs[" + i + "], \"" + sAttribPattern + "\");\n");
	      sbScript.append("        }\n");
          }
      }
    }

    // A null result from validation skips the whole row, so no item is built, linked or saved for
    // it.
    sbScript.append("        var itemValidatedAttrs = validateMappedAttribs(itemAttrs);\n");
    sbScript.append("        if (null != itemValidatedAttrs)\n");
    sbScript.append("        {\n");
    sbScript.append("            var item = buildCtgItem();\n");
    sbScript.append("            item.setCtgItemMappedAttribs(itemValidatedAttrs);\n");

    // for each categorized attribute
    for (int i=0; i<alAttrPaths.size(); i++)
    {
      String sPath = (String) alAttrPaths.get(i);
      // Uses the same index i as the mapped-attribute loop, so the category column is read from
      // the same position.
      if (BasicTypeEnum.CATEGORY_ENUM == m_spec.getINode(sPath).getBasicType())
      {
        String sCategoryDelimiter = m_spec.getINode(sPath).getAttributeValue(SchemaFacetEnum.CATEGORY_DELIMITER_ENUM.db);
 		// A category attribute with no delimiter aborts generation before anything is saved.
 		if (sCategoryDelimiter == null)
  		 throw new AustinException(m_ctx.getMessage(ResourceList.INTERPRETER_ERROR_UNABLE_TO_GET_CATEGORY_DELIMITER,null));
        // The category delimiter is placed in the script context before buildCategory is called,
        // once for each category attribute.
        sbScript.append("            setScriptContextValue(\"" + ScriptContextEnum.CAT_DELIMITER_ENUM.db + "\", \"" + StringUtils.escapeStringCst(sCategoryDelimiter) + "\");\n");
        sbScript.append("            var category = getCategoryTreeByName().buildCategory(attrs[" + i + "]);\n");
        sbScript.append("            item.mapCtgItemToCategory(category, false, true);\n");
      }
    }
    // Saving comes after all category links, inside the validated-row block.
    sbScript.append("            item.saveCtgItem();\n");

    sbScript.append("        }\n");
    sbScript.append("    }\n");
    sbScript.append("}\n");

    // parse the script (and throw an exception if it does not compile)
    Script.getScript(m_ctx, new StringReader(sbScript.toString()), false);

    // save the script to the new script path
    IDoc docScript = m_ctx.getDocStoreMgr().create(sNewScriptPath, false);
    // Because the script compiles first, a script that fails to compile throws before this
    // document gets its attributes.
    docScript.setAttribute(DocAttrsEnum.ATTR_SPEC_ID_ENUM.db, m_spec.getId() + "");
    docScript.setAttribute(DocAttrsEnum.ATTR_SPEC_NAME_ENUM.db, m_spec.getName());
    docScript.setAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db, "false");
    docScript.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, Const.CHARSET_VALUE);
    // The content is the exact text that was compiled above.
    docScript.setContent(sbScript.toString());
    docScript.setAttribute(DocAttrsEnum.GENERATED_ENUM.db, VALUE_FOR_GENERATED_FIELD);

  }


  // command-line entry point for generating an import script
  public static void main(String[] argv)
  {
    // create austin context
    AustinContext ctx = new AustinContext();

    // print usage if no args
    if (0 == argv.length || (argv.length == 1 && "--help".equals(argv[0])))
    {
      // With no arguments, or only --help, this prints usage and exits with code 0 before any
      // transaction starts.
      printUsage(0);
    }

    ctx.getDBContext().useTransaction();
    try
    {
      // pull out parameters
      HashMap hmParameters = TestUtils.parseInputParameters(argv);
      // the parameters
      String sCompanyCode    = StringUtils.checkString((String) hmParameters.get("company_code"), "trigo");
      String sSpecName       = StringUtils.checkString((String) hmParameters.get("spec_name"), "");
      String sNewScriptPath  = StringUtils.checkString((String) hmParameters.get("new_script_path"), "/tmp/script");
      String sFileType       = (String) hmParameters.get("file_type");
      String sDelimiter      = (String) hmParameters.get("delimiter");
      // Default mode is on only when the parameter is exactly "true".
      boolean bDefault       = "true".equals(StringUtils.checkString((String) hmParameters.get("default"), "false"));

      ctx.getSecurityContext().setCompanyId(1);
      // An unknown company code only prints a message; the transaction still commits with nothing
      // generated.
      boolean bSucc = ctx.getSecurityContext().setEffCmpUsingCode(sCompanyCode);
      if (!bSucc)
      {
        System.err.println("--- Unknown company code <" + sCompanyCode + ">");
      }
      else
      {
        ISpec spec = ctx.getCatalogMgr().getSpecByName(sSpecName,ctx.getCompanyId());
        if (null == spec)
        {
          System.err.println("--- Unknown spec <" + sSpecName + ">");
        }
        else
        {
          // create generate import script object
          GenerateImportScript gen = new GenerateImportScript(ctx, spec);

          // default script or generated using options specified
          if (bDefault)
          {
            // Default mode ignores new_script_path, file_type and delimiter.
            gen.generateDefault();
            System.out.println("+++ Generated default script for <" + sSpecName + ">");
          }
          else
          {
            gen.generate(sNewScriptPath, sFileType, sDelimiter);
            System.out.println("+++ Generated script <" + sNewScriptPath + ">");
          }
        }
      }
      // Reached only when no exception was thrown. A compile failure or a missing spec attribute
      // goes to the rollback instead.
      ctx.getDBContext().commit();
    }
    catch (Exception e)
    {
      ctx.getDBContext().rollback();
      e.printStackTrace();
    }
    finally
    {
      // Runs on both success and failure before the process exits.
      ctx.getDBContext().cleanUp();
    }
    // end script via system.exit(0)
    System.exit(0);
  }

  /**
   * print the usage to the command line.
   */
  public static void printUsage(int nReturnCode)
  {
    System.out.println("Usage:\n" +
                       "-spec_name=xxx [-new_script_path=yyy -file_type=f -delimiter=d] [-default=true]\n" +
                       "--help");
    // Ends the whole process with the given code.
    System.exit(nReturnCode);
  }

}
