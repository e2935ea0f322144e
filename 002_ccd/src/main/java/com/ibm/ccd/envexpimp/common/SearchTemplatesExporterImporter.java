/*
 * Exports search templates to XML and rebuilds them from XML, filling in the _export and _import
 * hooks of AbstractExporterImporter. Export walks every name returned by
 * SearchAttrGroup.getSearchAttrGroupNames and loads each template. It resolves the template's
 * container to a catalog name or, failing that, to a workflow name plus a step name, and writes
 * Name, ContainerName and StepName elements. Import reads each SearchTemplate node back, turns the
 * names into ids and inserts one search attribute group row per node. An empty StepName ties the
 * two sides together, because it marks a catalog container.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenRssRsaSearchAttrGroup;
import com.ibm.ccd.common.gendb.GenRssRsaSearchAttrGroupTable;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;
import com.ibm.ccd.search.common.SearchAttrGroup;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class SearchTemplatesExporterImporter extends AbstractExporterImporter {
    
	private static final String SEARCH_TEMPLATES_XML = "SearchTemplates";
    private static final String SEARCH_TEMPLATE_XML = "SearchTemplate";
 
	private static final String SEARCH_TEMPLATE_NAME_XML = "Name";
	private static final String SEARCH_TEMPLATE_CONTAINER_NAME_XML = "ContainerName";
	private static final String SEARCH_TEMPLATE_STEP_NAME_XML = "StepName";

    protected void _export(AustinContext ctx, Writer writer, 
                           Collection objectNames, ExportImportLogger expimpLogger) 
            throws AustinException {
    	
        // Each map value is a string array; the template is looked up by its first element, and
        // the log line below also reads the second, so every array needs at least two elements.
        Map templateNames = SearchAttrGroup.getSearchAttrGroupNames(ctx);
        Iterator iter = templateNames.keySet().iterator();
        while (iter.hasNext()) {
            String name = (String)iter.next();
            expimpLogger.logInfo(ctx, "Looking for search template with name: " + name);
            String[] details = (String[])templateNames.get(name);
            expimpLogger.logInfo(ctx, "Details: " + details[0] + ", " + details[1]);
            SearchAttrGroup template = (SearchAttrGroup)SearchAttrGroup.getByName(ctx, details[0]);
            expimpLogger.logInfo(ctx, "Search template: " + template);
            
            // An IOException for one template is logged and the loop moves on to the next name;
            // any other exception leaves _export.
            try {
            	writeSearchTemplateToXML(ctx, writer, template);
            	expimpLogger.logInfo(ctx, "Exported: " + template);
            }
            catch (IOException ioe) {
            	expimpLogger.logError(ctx, "Failed to export [" + details[0] + "]");
            	expimpLogger.logError(ctx, ioe.toString());
            }
        }
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, 
                           ExportImportLogger expimpLogger)
            throws AustinException {
        
    	expimpLogger.logInfo(ctx, "Starting _import()");
        
        // get all the search templates from the xml file
        AustinNode[] searchTemplateNodes = anRoot.getNodes(SEARCH_TEMPLATE_XML, false);
        
        // A null result means there are no template nodes to read, so nothing is inserted and the
        // error names the collection element.
        if (null == searchTemplateNodes) {
            expimpLogger.logError(ctx, "Invalid XML file for importing: " + SEARCH_TEMPLATES_XML);
            return;
        }
        
        for (int i = 0; i < searchTemplateNodes.length; i++) {
            buildSearchTemplateFromXML(ctx, searchTemplateNodes[i], expimpLogger);
        }
        
        expimpLogger.logInfo(ctx, "Finished _import()");
    }

    protected String getEntityType() {
        return SEARCH_TEMPLATE_XML;
    }

    protected String getExportImportType() {
        return SEARCH_TEMPLATES_XML;
    }

    // method to construct the component from xml

    private void buildSearchTemplateFromXML(AustinContext ctx, AustinNode an,
                                            ExportImportLogger expimpLogger) {
        
    	int searchAttrGroupId, containerId, stepId;
    	String searchTemplateName, containerName, stepName;
    	
    	searchTemplateName = an.getValue(SEARCH_TEMPLATE_NAME_XML);
    	containerName = an.getValue(SEARCH_TEMPLATE_CONTAINER_NAME_XML);
    	stepName = an.getValue(SEARCH_TEMPLATE_STEP_NAME_XML);
		expimpLogger.logInfo(ctx, "Constructing search template: " + searchTemplateName);

    	// get search attr group id for the name
        AttrGroupDataGatherer agdg = new AttrGroupDataGatherer(ctx);
        // The attribute group id comes from the template name alone, so the name written on export
        // must match an attribute group in the target company.
        searchAttrGroupId = agdg.getIdByName(searchTemplateName);
        
        // now specify the container and step within the container
        // based on the information read in from the xml file
        containerId = -1;
        // Both ids start at -1; the container id is overwritten in either branch, but the step id
        // keeps -1 for catalog containers and for step paths that are not found.
        stepId = -1;

        // writeSearchTemplateToXML writes an empty StepName only for catalog containers, so empty
        // selects the catalog lookup, while any other value makes ContainerName a workflow name.
        if (stepName.equals("")) {
            // there is no step name specified in the xml, so we
            // search for the container name in the catalog
            containerId = ctx.getCatalogMgr().getCatalogIdByName(containerName);
        }
        else {
            // we search for the workflow which is the container,
            // and search for the step in the workflow
            IWorkflow wfl = ctx.getWorkflowMgr().getWorkflowByName(containerName);
            containerId = wfl.getId();
            // The step is found by its text path inside that workflow; if no step matches, the row
            // is still inserted with step id -1.
            IStepAtPath step = StepAtPath.getByTextPath(ctx, containerId, stepName);
            if (null != step)
                stepId = step.getId();
        }
        
        // insert the new generated objects into search template
        GenRssRsaSearchAttrGroup genRsa = new GenRssRsaSearchAttrGroup(
	        searchAttrGroupId, 
	        ctx.getCompanyId(), 
	        Checks.USER_ID_DEFAULT_VALUE,
	        containerId, 
	        stepId, 
	        searchTemplateName);
        expimpLogger.logInfo(ctx, "Inserting: " + genRsa);
        // Each template node yields exactly one insert call.
        GenRssRsaSearchAttrGroupTable.insert(ctx, genRsa);
    	
    }
    
    private void writeSearchTemplateToXML(AustinContext ctx, Writer writer, SearchAttrGroup template)
        throws IOException {
    	
        String name = template.getName();

        // A null catalog name is taken to mean the container id belongs to a workflow. For
        // example, a template on step S of workflow W is written as ContainerName W and StepName
        // S, which sends import down its workflow branch, while a catalog container keeps StepName
        // as an empty string.
        String containerName = ctx.getCatalogMgr().getCatalogNameById(template.getContainerId());
        String stepName = "";
        if (null == containerName) {
            // container is a workflow
            IWorkflow wfl = ctx.getWorkflowMgr().getWorkflowById(template.getContainerId());
            containerName = wfl.getName();
            IStepAtPath step = StepAtPath.getById(ctx, template.getStepId());
            stepName = step.getStep().getName();
        }
        
        // start writing the search template
        writeEntityHeader(writer);
        writeEntityAttribute(writer, SEARCH_TEMPLATE_NAME_XML, name);
        writeEntityAttribute(writer, SEARCH_TEMPLATE_CONTAINER_NAME_XML, containerName);
        writeEntityAttribute(writer, SEARCH_TEMPLATE_STEP_NAME_XML, stepName);
        
        // end writing the search template
        writeEntityFooter(writer);    	
    }
}
