package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.serialized.common.UnsetObject;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Fills in the values an entry gets from its spec: default values (a DEFAULT_VALUE, or a
 * DEFAULT_VALUE_RULE script) for attributes without a value, the next number of their sequence for
 * sequence attributes, and the values of calculated attributes (VALUE_RULE scripts). Rule scripts
 * run with the entry, the entry node and the workflow and location context, and give their value
 * through RULE_RESULT.
 */
public class EntryPopulator
{
    private static Logger logger = Logger.getLogger(EntryPopulator.class.getName());

    private final AustinContext m_ctx;
    private IContainer m_container;
    /** the values are known to be valid, so rule results are not checked against the node type */
    private boolean m_attributesAreValid;
    private boolean m_doTypeCheck;
    private boolean m_doCardinalityCheck;
    private boolean m_doHighestSecurity;
    /** default values and sequences */
    private boolean m_applyTransforms;
    /** calculated (value rule) attributes */
    private boolean m_applyDerivations;

    /** The populator of a container: defaults, sequences and calculated values. */
    public EntryPopulator(AustinContext ctx, IContainer container)
    {
        this(ctx, container, false, false, false, false, true, true);
    }

    public EntryPopulator(AustinContext ctx, boolean attributesAreValid, boolean doTypeCheck,
                          boolean doCardinalityCheck, boolean doHighestSecurity,
                          boolean applyTransforms, boolean applyDerivations)
    {
        this(ctx, null, attributesAreValid, doTypeCheck, doCardinalityCheck, doHighestSecurity, applyTransforms, applyDerivations);
    }

    private EntryPopulator(AustinContext ctx, IContainer container, boolean attributesAreValid, boolean doTypeCheck,
                           boolean doCardinalityCheck, boolean doHighestSecurity,
                           boolean applyTransforms, boolean applyDerivations)
    {
        m_ctx = ctx;
        m_container = container;
        m_attributesAreValid = attributesAreValid;
        m_doTypeCheck = doTypeCheck;
        m_doCardinalityCheck = doCardinalityCheck;
        m_doHighestSecurity = doHighestSecurity;
        m_applyTransforms = applyTransforms;
        m_applyDerivations = applyDerivations;
    }

    /**
     * Follows the validation options of the container: type values are checked when it checks
     * types, and cardinalities when it checks occurrences.
     */
    public void recalculateValidateOptions(IContainer container)
    {
        m_container = container;
        m_doTypeCheck = container.bTypeValidation();
        m_doCardinalityCheck = container.bMinMaxOccurance();
    }

    // ------------------------------------------------------------------ populating

    /** Populates the global attributes and the primary key of the entry. */
    public void populateEntry(IEntry entry, EntryValidationErrors errors)
    {
        populateEntry(entry, entry.getMasterNode(), null, -1, errors, false, null, null);
        populatePrimaryKey(entry);
    }

    /**
     * Populates the attributes below the entry node (the master node, or a location's root node
     * with the location tree and id).
     */
    public void populateEntry(IEntry entry, EntryNode root, ICategoryTree locationTree, int locationId,
                              EntryValidationErrors errors, boolean skipValidation,
                              IStepAtPath stepAtPath, ICollaborationArea ca)
    {
        if (root == null)
        {
            return;
        }
        HashMap baseEnv = buildBaseScriptEnv(entry, null, locationTree, locationId, stepAtPath, ca);
        populate(entry, root, baseEnv, errors);
    }

    /** Populates the attributes below the entry node, outside any workflow. */
    public void populateEntryNode(EntryNode entryNode)
    {
        if (entryNode == null)
        {
            return;
        }
        IEntry entry = entryNode.getEntry();
        HashMap baseEnv = buildBaseScriptEnv(entry, null, null, entryNode.getLocationCategoryId(), null, null);
        populate(entry, entryNode, baseEnv, null);
    }

    /** Gives a sequence primary key without a value its next number. */
    public void populatePrimaryKey(IEntry entry)
    {
        IContainer container = entry.getContainer();
        if (container == null)
        {
            return;
        }
        ISpec spec = container.getSpec();
        INode pkNode = spec == null ? null : spec.getPrimaryKeyNode();
        if (pkNode == null || !pkNode.isSequence())
        {
            return;
        }
        EntryNode pkEntryNode = entry.getEntryNode(pkNode.getPath());
        if (pkEntryNode != null && !hasValue(pkEntryNode))
        {
            applySequence(entry, pkEntryNode, null);
        }
    }

    private void populate(IEntry entry, EntryNode entryNode, HashMap baseEnv, EntryValidationErrors errors)
    {
        if (entryNode.isValue() && !entryNode.isRoot())
        {
            populateValue(entry, entryNode, baseEnv, errors);
            return;
        }
        EntryNode[] children = entryNode.getOwnChildren();
        if (children == null)
        {
            return;
        }
        for (int i = 0; i < children.length; i++)
        {
            populate(entry, children[i], baseEnv, errors);
        }
    }

    private void populateValue(IEntry entry, EntryNode entryNode, HashMap baseEnv, EntryValidationErrors errors)
    {
        INode node = entryNode.getNode();
        if (node == null || node.isNonPersisted())
        {
            return;
        }
        if (m_applyDerivations && node.hasValueRule())
        {
            Object value = runRule(entry, entryNode, baseEnv, node.getValueRule(), "VALUE RULE", errors);
            if (value != null)
            {
                setValue(entryNode, value, errors);
            }
            return;
        }
        if (!m_applyTransforms || hasValue(entryNode))
        {
            return;
        }
        if (node.isSequence())
        {
            applySequence(entry, entryNode, errors);
        }
        else if (node.hasDefaultValueRule())
        {
            Object value = runRule(entry, entryNode, baseEnv, node.getDefaultValueRule(), "DEFAULT VALUE RULE", errors);
            if (value != null)
            {
                setValue(entryNode, value, errors);
            }
        }
        else if (node.getDefaultValue() != null && node.getDefaultValue().length() > 0)
        {
            setValue(entryNode, node.getDefaultValue(), errors);
        }
    }

    private static boolean hasValue(EntryNode entryNode)
    {
        Object value = entryNode.getValue();
        return value != null && !(value instanceof UnsetObject) && !"".equals(value);
    }

    private void applySequence(IEntry entry, EntryNode entryNode, EntryValidationErrors errors)
    {
        try
        {
            Sequence sequence = Sequence.getSequence(m_ctx, entryNode.getNode(), entry.getContainer());
            setValue(entryNode, new Integer(sequence.getNextValue()), errors);
        }
        catch (AustinException e)
        {
            logger.error("Could not get the next value of the sequence of " + entryNode.getNode().getPath(), e);
            if (errors != null)
            {
                errors.addValidationError(new ValidationError(m_ctx, "Sequence of " + entryNode.getNode().getPath() + ": " + e.getMessage()));
            }
        }
    }

    private void setValue(EntryNode entryNode, Object value, EntryValidationErrors errors)
    {
        try
        {
            if (m_doTypeCheck && !m_attributesAreValid)
            {
                value = DBTypeUtility.convertValueForBasicType(value, entryNode.getNode().getBasicType());
            }
            entryNode.setValue(value);
        }
        catch (AustinException | TypeConversionException e)
        {
            logger.debug("Could not set " + value + " on " + entryNode, e);
            if (errors != null)
            {
                errors.addValidationError(new ValidationError(m_ctx, "Value [" + value + "] for " + entryNode.getNode().getPath() + ": " + e.getMessage()));
            }
        }
    }

    /** Runs the rule script; returns its RULE_RESULT, or null if it failed or gave none. */
    private Object runRule(IEntry entry, EntryNode entryNode, HashMap baseEnv, String rule, String ruleName,
                           EntryValidationErrors errors)
    {
        String path = entryNode.getNode().getPath();
        try
        {
            Script script = Script.getScript(m_ctx, new StringReader(rule), false);
            HashMap env = buildRuleScriptEnv(entry, new HashMap(baseEnv), path, ruleName, entryNode);
            script.run(m_ctx, ruleName + " [" + path + "]", env);
            return env.get(ScriptContextEnum.RULE_RESULT_ENUM.db);
        }
        catch (AustinException e)
        {
            logger.error("The " + ruleName + " of " + path + " failed", e);
            if (errors != null)
            {
                errors.addValidationError(new ValidationError(m_ctx, ruleName + " of " + path + " failed: " + e.getMessage()));
            }
            return null;
        }
    }

    /**
     * Runs the NON_PERSISTED_ATTRIBUTE_RULE of the entry node's attribute and sets the node to
     * its result (the value is computed each time and never saved).
     */
    public static void runNonPersistedAttributeRule(AustinContext ctx, EntryNode entryNode, Map context)
    {
        INode node = entryNode.getNode();
        String rule = node.getNonPersistedAttributeRule();
        if (rule == null)
        {
            return;
        }
        IEntry entry = entryNode.getEntry();
        HashMap env = context != null ? new HashMap(context) : buildBaseScriptEnv(entry, null, null, null);
        env = buildRuleScriptEnv(entry, env, node.getPath(), "NON PERSISTED ATTRIBUTE RULE", entryNode);
        try
        {
            Script script = Script.getScript(ctx, new StringReader(rule), false);
            script.run(ctx, "NON PERSISTED ATTRIBUTE RULE [" + node.getPath() + "]", env);
            Object value = env.get(ScriptContextEnum.RULE_RESULT_ENUM.db);
            if (value != null)
            {
                entryNode.setValue(value);
            }
        }
        catch (AustinException e)
        {
            logger.error("The non persisted attribute rule of " + node.getPath() + " failed", e);
        }
    }

    // ------------------------------------------------------------------ script environments

    /** The script context for rules on the entry, outside a location. */
    public static HashMap buildBaseScriptEnv(IEntry entry, HashMap env, IStepAtPath stepAtPath, ICollaborationArea ca)
    {
        return buildBaseScriptEnv(entry, env, null, -1, stepAtPath, ca);
    }

    /**
     * The script context for rules on the entry: the context, the entry under its own key and
     * as the current entry (item or category), the output writers, and the workflow step and
     * location when given.
     */
    public static HashMap buildBaseScriptEnv(IEntry entry, HashMap env, ICategoryTree locationTree, int locationId,
                                             IStepAtPath stepAtPath, ICollaborationArea ca)
    {
        HashMap context = env != null ? env : new HashMap();
        if (entry != null)
        {
            context.put(ScriptContextEnum.CTX_ENUM.db, entry.getContext());
            context.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db, entry);
            context.put(entry.getScriptContextType().db, entry);
            if (entry instanceof IItem)
            {
                context.put(ScriptContextEnum.CURRENT_ITEM_ENUM.db, entry);
            }
            if (entry instanceof ICategory)
            {
                context.put(ScriptContextEnum.CURRENT_CATEGORY_ENUM.db, entry);
            }
            if (entry.getContainer() != null)
            {
                context.put(ScriptContextEnum.CURRENT_CONTAINER_ENUM.db, entry.getContainer());
            }
        }
        if (!context.containsKey(ScriptContextEnum.OUT_ENUM.db))
        {
            context.put(ScriptContextEnum.OUT_ENUM.db, Const.SYSTEM_ERR_PW);
        }
        if (!context.containsKey(ScriptContextEnum.WRN_ENUM.db))
        {
            context.put(ScriptContextEnum.WRN_ENUM.db, Const.SYSTEM_ERR_PW);
        }
        AbstractEntry.initScriptContextForWorkflowAndLocation(context, stepAtPath, ca, locationTree, locationId);
        return context;
    }

    /**
     * Adds what a rule script needs: the entry node, its value, an error writer named after the
     * rule, and an empty result.
     */
    public static HashMap buildRuleScriptEnv(IEntry entry, HashMap env, String path, String ruleName, EntryNode entryNode)
    {
        HashMap context = env != null ? env : new HashMap();
        StringBuffer scriptResults = entry != null ? entry.getScriptResults() : new StringBuffer();
        context.put(ScriptContextEnum.ERR_ENUM.db, ScriptUtils.getPrintWriter(scriptResults, path, ruleName));
        if (entryNode != null)
        {
            context.put(ScriptContextEnum.CURRENT_ENTRY_NODE_ENUM.db, entryNode);
            Object value = entryNode.getValue();
            if (value != null && !(value instanceof UnsetObject))
            {
                context.put(ScriptContextEnum.RULE_VALUE_ENUM.db, value);
            }
        }
        context.remove(ScriptContextEnum.RULE_RESULT_ENUM.db);
        return context;
    }
}
