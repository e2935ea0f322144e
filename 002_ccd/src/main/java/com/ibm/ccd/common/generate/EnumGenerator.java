/*
 * Turns one XML enum element into the Java source of a generated enum class and writes it to a
 * file under ENUM_OBJ_DIR. writeEnumClass reads each entry child and fills parallel arrays with
 * its symbolic name, database name, string value and integer value. It then builds the source in
 * one StringBuffer through genValueArrays, genEnumArray, genSymNames and genAllTheRest, in that
 * order, because later generated code refers to arrays declared by earlier parts. The localize
 * flag chooses between a class that looks up strings through ResourceList indices and one that
 * holds literal strings. An exception after the file is opened deletes the partial output.
 */
package com.ibm.ccd.common.generate;

import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * generates the java code for enum objects.
 */
public class EnumGenerator {
    public static final String	copyright	= "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Each enum class is written here as its name plus .java, replacing any file of that name.
     */
    private static final String ENUM_OBJ_DIR = Const.TOP + "/src/java/com/ibm/ccd/common/enum_/gen/";
    /**
     * Attribute names read from each entry element; LOCALIZE is read from the enum element itself.
     */
    private static final String DB_NAME = "dbvalue";
    private static final String STR_VALUE = "strvalue";
    private static final String INT_VALUE = "intvalue";
    private static final String SYM = "sym";
    private static final String LOCALIZE = "localize";

    public static final void writeEnumClass(Node enumNode) {
		Element enumElement = (Element ) enumNode;
        String className = enumElement.getAttribute("name");
        // The flag decides the superclass, the type of the string array and which lookup methods
        // are generated; true is handed to checkBoolean as its fallback.
        boolean localize = StringUtils.checkBoolean(enumElement.getAttribute(LOCALIZE), true);
        String outputFileName = ENUM_OBJ_DIR + className + ".java";

        System.out.println("generating " + StringUtils.escapeTop(outputFileName));
        PrintWriter outputFile = null;

        // If the file cannot be opened, the method only prints the exception and returns, so no
        // class is generated and the caller gets no error.
        try {
            FileOutputStream ostr = new java.io.FileOutputStream(outputFileName);
            outputFile = new java.io.PrintWriter(ostr);
        } catch (FileNotFoundException e) {
            System.out.println("FileNotFoundException: [" + e + "]");
            return;
        }
        ArrayList entries = null;
        // done becomes true only after the whole source has been written; the finally block uses
        // it to delete the file when an exception escaped before that point.
        boolean done = false;
        try {
		try {
			entries = XMLUtils.findNodes(enumNode, "entry");
		} 
        catch (Exception e) {
            // A parse failure becomes a RuntimeException, which also leads the finally block to
            // delete the output file.
            throw new RuntimeException("Error parsing XML...\n" + e);        }

        StringBuffer sb = new StringBuffer(2048);
        // Index i in every one of these arrays describes the same entry, and that XML order
        // becomes the order of the generated arrays and enum instances.
        String[] symNames = new String[entries.size()];
        String[] dbNames = new String[entries.size()];
        String[] strIndices = new String[entries.size()];
        int[] intValues = new int[entries.size()];
        // next is the integer given to the next entry that has no intvalue of its own.
        int next = 0;
        // Used only as a set of symbolic names already seen, to detect duplicates.
        Map symNameMap = new HashMap(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            Node entry = (Node) entries.get(i);
			Element entryElement = (Element) entry;
            String rawSymbolicName = entryElement.getAttribute(SYM);
            String symbolicName;
            // Errors in symbolic names stop the whole process with exit status 1 instead of
            // throwing.
            if (rawSymbolicName == null || rawSymbolicName.equals("")) {
                System.err.println("Error: Empty symbolic name found for type: " + className);
                System.exit(1);
            }

            symbolicName = StringUtils.toCstStyleString(rawSymbolicName.toUpperCase());
            if (!StringUtils.checkCstStyleString(symbolicName)) {
                System.err.println("Error: Symbolic names can only hold alphanumeric characters or '_': " + symbolicName + " type: " + className);
                System.exit(1);
            }
            // Duplicates are checked after uppercasing and conversion, so two raw names that
            // convert to the same constant clash.
            if (symNameMap.get(symbolicName) != null) {
                System.err.println("Error: Duplicate symbolic name found: " + symbolicName + " in type: " + className);
                System.exit(1);
            } else {
                symNameMap.put(symbolicName, symbolicName);
            }
            symNames[i] = symbolicName;

            // The fallback is the raw sym attribute, not the converted constant name; a sym of
            // "active" with no dbvalue is stored in the database as "active".
            dbNames[i] = entryElement.getAttribute(DB_NAME);
            if (dbNames[i] == null || dbNames[i].equals("")) {
                dbNames[i] = rawSymbolicName;
            }
            strIndices[i] = entryElement.getAttribute(STR_VALUE);
            // Non-localized enums may omit strvalue and fall back to the raw sym. Localized ones
            // get a message and generation stops.
            if (!localize && ((strIndices[i] == null) || strIndices[i].equals(""))) {
                strIndices[i] = rawSymbolicName;
            } else if ((strIndices[i] == null) || strIndices[i].equals("")) {
                throw new RuntimeException("Error: No string value found for: " + className + "/" + rawSymbolicName);
            }
            // Worked example: four entries with intvalue "", "", "10", "" get 0, 1, 10 and 11,
            // because an explicit value resets next to value plus one. A non-numeric intvalue
            // makes parseInt throw, and the file is deleted.
            String intValue = entryElement.getAttribute(INT_VALUE);
            if (intValue == null || intValue.equals("")) {
                intValues[i] = next++;
            } else {
                int val = Integer.parseInt(intValue);
                intValues[i] = val;
                next = val + 1;
            }
        }
        sb.append("// This is a generated file (via GenLocale)\n");
        sb.append("// Any changes made here will be lost\n\n");
        sb.append("package com.ibm.ccd.common.enum_.gen;\n");
        sb.append("import com.ibm.ccd.common.enum_.*;\n");
        sb.append("import com.ibm.ccd.common.context.AustinContext;\n");
        sb.append("import com.ibm.ccd.common.locale.ResourceList;\n");
        sb.append("import com.ibm.ccd.common.error.AustinException;\n");
        sb.append("import com.ibm.ccd.common.web.webobjects.controls.*;\n");
        sb.append("import java.util.*;\n");
        sb.append("import java.io.*;\n\n");

        // The localized constructor takes an int index into ResourceList, while the non-localized
        // one takes the display string itself.
        if (localize) {
            sb.append("public final class " + className + " extends com.ibm.ccd.common.enum_.Enum {\n\n");
            sb.append("    private " + className + "(String dbName, int strIndex, int intValue){ super(dbName, strIndex, intValue); }\n\n");
        } else {
            sb.append("public final class " + className + " extends NonLocalizedEnum {\n\n");
            sb.append("    private " + className + "(String dbName, String str, int intValue){\n");
            sb.append("        super(dbName, str, intValue);\n");
            sb.append("    }\n\n");
        }
        sb.append("    public static final SelectInputCtrl newDropDown(AustinContext ctx, String name) {\n");
        sb.append("        return  newDropDown(ctx, name, null);\n    }\n\n");

        sb.append("    public static final SelectInputCtrl newDropDown(AustinContext ctx, String name, String value) {\n");
        // ctx is passed only in the localized form, matching the two getStrValues signatures that
        // genAllTheRest emits.
        sb.append("        SelectInputCtrl ctrl = new SelectInputCtrl(ctx, name,  getStrValues(" + (localize ? "ctx" : "") + "), getDbNames());\n");
        sb.append("        if(value != null) {\n");
        sb.append("            ctrl.setValue(value);\n");
        sb.append("        }\n");
        sb.append("        return ctrl;\n");
        sb.append("    }\n\n");
        // Runs before any array is emitted; its exception abandons generation, and the finally
        // block deletes the file.
        checkDbNamesForDuplicates(dbNames, className);

        genValueArrays(dbNames, strIndices, intValues, sb, localize);
        genEnumArray(className, dbNames.length, sb, localize);
        genSymNames(symNames, sb, dbNames.length, intValues, className);
        genAllTheRest(sb, className, localize);
        sb.append("}\n");
        // The whole class is written in one call, so nothing reaches the file until every part has
        // been generated.
        outputFile.println(sb);
        outputFile.close();
        done = true;
        } finally {
            outputFile.close();
            // Cleanup for any exception thrown after the file was opened, so no half-written class
            // is left behind.
            if (!done) {
                new java.io.File(outputFileName).delete();
            }
        }
    }

    /**
     * Values are placed between quotes exactly as read, so database names and non-localized
     * strings must already be valid Java string literal contents.
     */
    private static final void genValueArrays(String[] dbNames, String[] strIndices, int[] intValues, StringBuffer sb, boolean localize) {
        sb.append("    public static final String[] dbNames = new String[] {");
        for (int i = 0; i < dbNames.length; i++) {
            // last suppresses the trailing comma; with three entries, commas follow only the first
            // two.
            boolean last = (i + 1) >= dbNames.length;
            sb.append("\n        \"" + dbNames[i] + "\"" + (last ? "" : ","));
        }
        sb.append("\n    };\n\n");
        if (localize) {
            sb.append("    public static final int[] strIndices = new int[] {");
            for (int i = 0; i < strIndices.length; i++) {
                boolean last = (i + 1) >= strIndices.length;
                // In localized mode strvalue names a ResourceList constant and is emitted
                // unquoted, so it must match an existing field name.
                sb.append("\n        ResourceList." + strIndices[i] + (last ? "" : ","));
            }
            sb.append("\n    };\n\n");
        } else {
            sb.append("    public static final String[] nonLocalizedStrValues = new String[] {");
            for (int i = 0; i < strIndices.length; i++) {
                boolean last = (i + 1) >= strIndices.length;
                sb.append("\n        \"" + strIndices[i] + "\"" + (last ? "" : ","));
            }
            sb.append("\n    };\n\n");
        }
        sb.append("    public static final int[] intValues = new int[] {");
        for (int i = 0; i < intValues.length; i++) {
            boolean last = (i + 1) >= intValues.length;
            sb.append("\n        " + intValues[i] + (last ? "" : ","));
        }
        sb.append("\n    };\n\n");
    }

    /**
     * Each instance is built from index i of the arrays emitted by genValueArrays. Static fields
     * initialize in textual order, so this must come after those arrays.
     */
    private static final void genEnumArray(String className, int length, StringBuffer sb, boolean localize) {
        sb.append("    private static final " + className + "[] enums =  new " + className + "[] {");
        for (int i = 0; i < length; i++) {
            boolean last = (i + 1) >= length;
            if (localize) {
                sb.append("\n        new " + className + "(dbNames[" + i + "], strIndices[" + i + "], " + "intValues[" + i + "])" + (last ? "" : ","));
            } else {
                sb.append("\n        new " + className + "(dbNames[" + i + "], nonLocalizedStrValues[" + i + "], " + "intValues[" + i + "])" + (last ? "" : ","));
            }
        }
        sb.append("\n    };\n\n");
    }

    /**
     * For a sym RED with int value 0 this emits "public static final int RED = 0;" and "RED_ENUM =
     * enums[0]", so the int constants and the enum constants share index order.
     */
    private static final void genSymNames(String[] symNames, StringBuffer sb, int length, int[] intValues, String className) {
        for (int i = 0; i < length; i++) {
            sb.append("    public static final int " + symNames[i] + " = " + intValues[i] + ";\n");
        }
        for (int i = 0; i < length; i++) {
            sb.append("    public static final " + className + " " + symNames[i] + "_ENUM = enums[" + i + "];\n");
        }
    }

    /**
     * The static block fills dbNameToEnum by database name and intValueToEnum by the decimal
     * string of the int value. With duplicate int values, the later entry replaces the earlier one
     * in that map. It must follow the enums array, which it reads.
     */
    private static final void genAllTheRest(StringBuffer sb, String className, boolean localize) {
        // First we will generate this code, then I will insert strlocalize code.
        sb.append("    private static Map dbNameToEnum = new HashMap();\n" + "    private static Map intValueToEnum = new HashMap();\n" + "\n" + "    static {\n" + "        for(int i = 0; i < dbNames.length; i++) {\n" + "            dbNameToEnum.put(dbNames[i], enums[i]);\n" + "            intValueToEnum.put(\"\" + intValues[i], enums[i]);\n" + "        }\n" + "    }\n" +
                "    public final static " + className + "[] getEnums() {\n" + "        return enums;\n" + "    }\n\n" + "    public final static String[] getDbNames() {\n" + "        return dbNames;\n" + "    }\n\n" +
                "    public final static int[] getIntValues() {\n" + "        return intValues;\n" + "    }\n\n" + "    public static final " + className + "  getEnumFromDbName(String dbName) {\n" +
                "        return (" + className + ") dbNameToEnum.get(dbName);\n" + "    }\n\n" + "    public static final " + className + " getEnumFromIntValue(int intValue) {\n" +
                "        return (" + className + ") intValueToEnum.get(\"\" + intValue);\n" + "    }\n\n");
        // Localized strings are resolved through ctx.getMessage on every call. getEnumFromStrValue
        // scans linearly and throws AustinException when no message matches.
        if (localize) {
            sb.append("    public final static String[] getStrValues(AustinContext ctx) {\n" + "        String[] strValues = new String[strIndices.length];\n" + "        for (int i = 0; i < strIndices.length; i++) {\n" +
                            "            strValues[i] = ctx.getMessage(strIndices[i], null);\n" + "        }\n" + "        return strValues;\n" + "    }\n\n" + "    public static final " + className +
                            " getEnumFromStrValue(AustinContext ctx, String strName) throws AustinException {\n" + "        for (int i = 0; i < strIndices.length; i++) {\n" +
                            "            if (ctx.getMessage(strIndices[i], null).equals(strName)) {\n" + "                return enums[i];\n" + "            }\n" + "        }\n" +
                            "        throw new AustinException(ctx.getMessage(ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[]{ strName }));\n" +
                            "    }\n\n");
        } else {
            // Non-localized lookup goes through a map built once, and getEnumFromStrValue returns
            // null when the string is absent.
            sb.append("    private static Map strValueToEnum = new HashMap();\n\n" + "    static {\n" + "        for(int i = 0; i < dbNames.length; i++) {\n" +
                            "            strValueToEnum.put(nonLocalizedStrValues[i], enums[i]);\n" + "        }\n" + "    }\n" + "    public final static String[] getStrValues() {\n" +
                            "        return nonLocalizedStrValues;\n" + "    }\n\n" + "    public static final " + className + " getEnumFromStrValue(String strName) {\n" + "        return (" +
                            className + ") strValueToEnum.get(strName);\n" + "    }\n\n");
        }
    }

    /**
     * Stops at the first repeated value; for {"a", "b", "a"} it throws while checking index 2.
     */
    private static void checkDbNamesForDuplicates(String[] dbNames, String className) {
        HashSet set = new HashSet();
        for (int i = 0; i < dbNames.length; i++) {
            String val = dbNames[i];
            if (set.contains(val)) {
                throw new RuntimeException("Fatal error: found duplicate dbname [" + val + "] while generating enum [" + className + "]");
            }
            set.add(val);
        }
    }

    /**
     * Each listed character is set to '_' and then falls through to default, which appends it;
     * "a-b.c" becomes "a_b_c" and other characters are copied unchanged.
     */
    private static final String getJavaName(String s) {
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case ' ':
                case '$':
                case '.':
                case '-':
                case '#':
                case '/':
                case '{':
                case '}': {
                    c = '_';
                }
                default: {
                    buf.append(c);
                    break;
                }
            }
        }
        return buf.toString();
    }
}
