package com.ibm.ccd.common.interpreter.util;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.interpreter.operation.LibraryFunctionOperation;
import com.ibm.ccd.common.logger.Logger;

import java.util.HashMap;

/**
 * The registry of script functions: the alias a script calls an operation by, and the operation
 * class that runs it. An alias is the class name without its "Gen" prefix and "Operation"
 * suffix, starting in lower case (GenSaveWflOperation is "saveWfl"). A function of the script
 * libraries that has no operation class is called through a LibraryFunctionOperation. The
 * grammar names "new X(...)" new$X: it is the operation newX (new AttrGroup(...) is newAttrGroup).
 */
public class OperationInfo
{
    private static Logger logger = Logger.getLogger(OperationInfo.class.getName());

    private static final String OPERATION_PACKAGE = "com.ibm.ccd.common.interpreter.operation.";
    private static final String GENERATED_PACKAGE = OPERATION_PACKAGE + "generated.";

    private static final String[] OPERATIONS = {
        "AddOperation",
        "AddScriptOperation",
        "CatchErrorOperation",
        "ConcatOperation",
        "ForEachCategorySetElementOperation",
        "ForEachCtgItemOperation",
        "ForEachDocumentOperation",
        "ForEachEntrySetElementOperation",
        "ForEachHmElementOperation",
        "ForEachItemSetElementOperation",
        "ForEachLnOperation",
        "ForEachUserDefinedLogEntryOperation",
        "ForEachXMLNodeOperation",
        "GetFunctionByNameOperation",
        "IntersectValuesOperation",
        "InvokeOperation",
        "MergeValuesOperation",
        "NewFixedWidthParserOperation",
        "ParseCSVOperation",
        "SetACGForRoleOperation",
        "UseTransactionOperation",
        "WriteOperation",
        "WritelnOperation",
    };

    private static final String[] GENERATED_OPERATIONS = {
        "GenAddAllObjectsToExportOperation",
        "GenAddAttributeToAttrGroupOperation",
        "GenAddCategoryTreeMappingOperation",
        "GenBuildTestSpecMapOperation",
        "GenBuildTestSpecOperation",
        "GenBuildWidgetOperation",
        "GenCheckOutEntriesOperation",
        "GenCheckOutEntryOperation",
        "GenGetRootEntryNodeOperation",
        "GenGetScriptByPathOperation",
        "GenGetScriptContextValueOperation",
        "GenGetScriptExecutionModeOperation",
        "GenGetSearchResultCtrsOperation",
        "GenGetSearchResultForCtrOperation",
        "GenGetSearchTemplateByNameOperation",
        "GenResetContainerLocalesForRoleOperation",
        "GenRunBackgroundSearchOperation",
        "GenRunJavaConstructorOperation",
        "GenRunJavaMethodOperation",
        "GenRunQueryOperation",
        "GenSaveUserDefinedLogOperation",
        "GenSaveUserOperation",
        "GenSaveWflOperation",
        "GenScriptArrayFromJavaArrayOperation",
        "GenSendEmailOperation",
        "GenSendFtpOperation",
        "GenSetScriptContextValueOperation",
        "GenSetScriptProgressOperation",
        "GenSetScriptStatsDeletedCntOperation",
        "GenSetSelectionAccessControlGroupNameOperation",
        "GenSetSequenceValueForMigrationOperation",
        "GenSetStepEntryTimeoutOperation",
        "GenSetTabularOperation",
    };

    /** alias to operation class name */
    private static final HashMap s_hmAliasToClass = new HashMap();
    /** operation class name to alias */
    private static final HashMap s_hmClassToAlias = new HashMap();

    static
    {
        for (int i = 0; i < OPERATIONS.length; i++)
        {
            register(OPERATION_PACKAGE, OPERATIONS[i]);
        }
        for (int i = 0; i < GENERATED_OPERATIONS.length; i++)
        {
            register(GENERATED_PACKAGE, GENERATED_OPERATIONS[i]);
        }
    }

    private static void register(String sPackage, String sClass)
    {
        String sName = sClass;
        if (sName.startsWith("Gen"))
        {
            sName = sName.substring(3);
        }
        sName = sName.substring(0, sName.length() - "Operation".length());
        String sAlias = Character.toLowerCase(sName.charAt(0)) + sName.substring(1);
        s_hmAliasToClass.put(sAlias, sPackage + sClass);
        s_hmClassToAlias.put(sPackage + sClass, sAlias);
    }

    /**
     * A new, uninitialised operation for the alias, or null when no operation has that alias.
     */
    public static COperation getOperationFromAlias(String sAlias) throws AustinException
    {
        sAlias = fromNew(sAlias);
        Class cls = getOperationClass(sAlias);
        if (cls == null)
        {
            return LibraryFunctionOperation.forAlias(sAlias);
        }
        try
        {
            return (COperation) cls.newInstance();
        }
        catch (Exception e)
        {
            logger.error("Operation " + sAlias + " could not be created", e);
            throw new AustinException("Operation " + sAlias + " could not be created", e);
        }
    }

    /**
     * The alias of the operation's class, or null for operations a script cannot call by name
     * (constants, operators, control statements).
     */
    public static String getAliasFromOperation(IOperation iop)
    {
        if (iop instanceof LibraryFunctionOperation)
        {
            return ((LibraryFunctionOperation) iop).getAlias();
        }
        if (iop == null)
        {
            return null;
        }
        return (String) s_hmClassToAlias.get(iop.getClass().getName());
    }

    /**
     * True when the operation for the alias can be turned into Java, i.e. it has its own getJava
     * (library functions all can).
     */
    public static boolean isOperationCompilable(String sAlias)
    {
        sAlias = fromNew(sAlias);
        Class cls = getOperationClass(sAlias);
        if (cls == null)
        {
            return LibraryFunctionOperation.forAlias(sAlias) != null;
        }
        try
        {
            return cls.getMethod("getJava", new Class[0]).getDeclaringClass() != COperation.class;
        }
        catch (NoSuchMethodException e)
        {
            return false;
        }
    }

    /** the alias of "new X(...)" (new$X) as the operations name it: newX */
    private static String fromNew(String sAlias)
    {
        return sAlias.startsWith("new$") ? "new" + sAlias.substring("new$".length()) : sAlias;
    }

    private static Class getOperationClass(String sAlias)
    {
        String sClass = (String) s_hmAliasToClass.get(sAlias);
        if (sClass == null)
        {
            return null;
        }
        try
        {
            return Class.forName(sClass);
        }
        catch (ClassNotFoundException e)
        {
            logger.error("Class " + sClass + " of operation " + sAlias + " is missing");
            return null;
        }
    }
}
