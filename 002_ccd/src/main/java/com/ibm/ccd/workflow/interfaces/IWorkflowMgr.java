/*
 * Creates, looks up and deletes workflows by name or id, and posts workflow events. Creates
 * collaboration areas and finds them by id, name, their own container or their source container.
 * Keeps a cache of collaboration areas that can be cleared whole or for one area. Checks whether a
 * user is in a list of users and roles.
 */
package com.ibm.ccd.workflow.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IManager;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowEventStatusEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.IContainer;

import java.util.ArrayList;

/** The manager of a context's workflows, collaboration areas and workflow events. */
public interface IWorkflowMgr extends IManager
{
    public void initContext(AustinContext ctx);

    public void clearCollaborationAreaCache();

    public void uncacheCollaborationArea(ICollaborationArea ca);

    public boolean isUserPermissioned(String userName, ArrayList usersAndOrRoles);

    /**
     * Same check as the name form, with the user given by id and company id.
     */
    public boolean isUserPermissioned(int iUserId, int iCompanyId, ArrayList usersAndOrRoles);

    public IWorkflow newWorkflow() throws AustinException;

    public IWorkflow newWorkflow(String wflName) throws AustinException;

    public IWorkflow newWorkflow(String wflName, ContainerTypeEnum type) throws AustinException;

    public IWorkflow getWorkflowByName(String sName);

    public IWorkflow getWorkflowById(int iId);

    public void delWorkflowByName(String sName) throws AustinException;

    public void delWorkflowById(int iId) throws AustinException;

    public ICollaborationArea newCollaborationArea() throws AustinException;

    public ICollaborationArea newCollaborationArea(String sColAreaName, IWorkflow wfl, IContainer srcContainer) throws AustinException;

    public ICollaborationArea getCollaborationAreaById(int id) throws AustinException;

    public ICollaborationArea getCollaborationAreaByContainer(IContainer container) throws AustinException;

    /**
     * Returns an array since more than one area may check entries out of the same source
     * container; getCollaborationAreaByContainer instead matches an area's own container.
     */
    public ICollaborationArea[] getCollaborationAreasBySrcContainer(IContainer container) throws AustinException;

    public ICollaborationArea getCollaborationAreaByName(String sColAreaName) throws AustinException;

    /** @return -1 when the event was processed at once, else the id of the posted event */
    public int postEvent(IWorkflowEvent evt) throws AustinException;

    /**
     * Posts the event and waits for its status, bounded by timeout; unlike postEvent it declares
     * no AustinException.
     */
    public WorkflowEventStatusEnum postEventAndWaitForEventCompletion(IWorkflowEvent evt, int timeout);
}
