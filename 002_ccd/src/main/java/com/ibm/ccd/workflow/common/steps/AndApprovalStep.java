/*
 * Implements an approval step that needs every listed user and role to approve before an entry
 * leaves with the APPROVED exit value. The approval state lives in the collaboration-area entry's
 * flattened attribute data: pending and approved lists of user ids and role ids, plus a running
 * COMMENT log. getEntrySetForMoveOut loads that data for each APPROVED entry while holding a
 * master lock on the entry, and moves the current user's id, and any pending role the user holds,
 * from the pending lists to the approved lists. It then either returns the entry for move-out or
 * writes the updated data back and marks the entry available. The showAttributes overloads render
 * the same lists as performer names, for the debug log or for an entry looked up by step path.
 */
package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.WorkflowPerformerTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntry;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntryTable;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.workflow.common.WorkflowPerformer;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Takes m_ctx, logger and getId from AbstractStep; the class adds only the approval bookkeeping
 * around move-out.
 */
public class AndApprovalStep extends AbstractStep {

    public static final String copyright = "Licensed Material - Property " +
                                           "of Examplesoft , 5724-I68. " +
                                           "(C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. " +
                                           "US Government Users Restricted Rights - " +
                                           "Use, duplication or disclosure restricted by GSA " +
                                           "ADP Schedule Contract with Examplesoft.";

    /**
     * The four keys name list-valued attributes in the entry data, each holding performer ids as
     * decimal strings such as "42"; the code below compares against them as strings, never as
     * ints.
     */
    public static final String NOT_YET_APPROVED_USERS_KEY = "Pending Approval (Users)";
    public static final String NOT_YET_APPROVED_ROLES_KEY = "Pending Approval (Roles)";
    public static final String APPROVED_USERS_KEY = "Approved (Users)";
    public static final String APPROVED_ROLES_KEY = "Approved (Roles)";


    public AndApprovalStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException {
        super(ctx, wfl, name);

    }

    /**
     * determines the set of entries which are able move out, given a set of entry Ids.
     * <p>
     * An entry whose exit value is APPROVED moves out only once the current user's approval
     * leaves no pending user or role approvers, or when the user is an admin of the
     * collaboration area; otherwise the updated approval data is stored and the entry is
     * made available again. Entries with any other exit value move out directly.
     *
     * @param evt a workflow event
     * @param hmEntryIdToExitValue map of [<int>entryId]->[<string>exitValue]
     * @return a subset of the entryIds array
     */

    public int[] getEntrySetForMoveOut(IWorkflowEvent evt,
                                       int[] entryIds,
                                       IStepAtPath stepAtPath,
                                       FastIntObjectHashMap hmEntryIdToExitValue) throws AustinException {
        ICollaborationArea ca = evt.getCollaborationArea();
        String comment = evt.getComment();
        FastIntArrayList approvedEntries = new FastIntArrayList();
        // The user id is matched against the stored strings through userId+"", so user 7 matches
        // the entry "7".
        int userId = this.m_ctx.getSecurityContext().getUserId();
        String userName = this.m_ctx.getSecurityContext().getUsername();
        logger.debug("AndApprovalStep.getEntrySetForMoveOut, userId :[" + userId + "]");
        int iStepAtPathId = stepAtPath.getId();
        String pathAsText = stepAtPath.getPathAsText();
        // The method opens a transaction only when none is active and, in that case, owns the
        // commits below; a caller's existing transaction is left for the caller to commit.
        boolean bPersonalTransaction = false;
        if (!this.m_ctx.getDBContext().inTransaction()) {
            this.m_ctx.getDBContext().useTransaction();
            bPersonalTransaction = true;
        }        
        try {
            int numEntries = 0;
            // A null array is returned as is (null) before any work is done; an empty array falls
            // through and yields an empty result.
            if (entryIds != null) {
                numEntries = entryIds.length;
            } else {
                return entryIds;
            }
            for (int i=0; i< numEntries; i++) {
                int entryId = entryIds[i];
                logger.debug("AndApprovalStep("+pathAsText+").getEntrySetForMoveOut entry id: ["+entryId+"]"+(String)hmEntryIdToExitValue.get(entryId));
                // Only entries whose exit value equals the APPROVED db string go through approval
                // accounting; any other value, including no mapping at all, takes the else branch
                // and moves out directly.
                if (WorkflowStepExitValueEnum.APPROVED_ENUM.db.equals(hmEntryIdToExitValue.get(entryId))) {
                    // The lock is taken before the entry data is read and is held until the
                    // finally block, so the read, modify and write of the approval lists below
                    // happen while the lock is held.
                    this.m_ctx.getLockMgr().acquireMasterLock(ca.getContainer().getLockEntityType(), entryId, true);
                    
                    try {                        
                        GenWflCaeCollAreaEntry cae =
                            GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(
                                this.m_ctx,
                                this.m_ctx.getCompanyId(),
                                ca.getId(),
                                iStepAtPathId,
                                entryId
                            );                        
                        // An entry not recorded for this collaboration area and step path is
                        // skipped: its lock is released and it is left out of the result, so it
                        // does not move out.
                        if (cae == null) {
                            this.m_ctx.getLockMgr().releaseMasterLockForThread(ca.getContainer().getLockEntityType(), entryId);
                            continue;
                        }
                        //     get cae.data attr group
    
                        String data = cae.getData();
                        IAttributes attributes = Attributes.unflatten(data);
                        ArrayList notYetApprovedUserIds = attributes.getValues(NOT_YET_APPROVED_USERS_KEY);
                        ArrayList notYetApprovedRoleIds = attributes.getValues(NOT_YET_APPROVED_ROLES_KEY);
                        ArrayList approvedUserIds = attributes.getValues(APPROVED_USERS_KEY);
                        ArrayList approvedRoleIds = attributes.getValues(APPROVED_ROLES_KEY);
                        // The previous comment log is taken with an empty string in place of a
                        // missing value, so appending always starts from a string.
                        String commentSoFar = StringUtils.checkString(attributes.getValue("COMMENT"), "");
    
                        String newComment = commentSoFar;
                        HashMap hmAttributes = new HashMap();
                        // A non-empty event comment is appended as "[userName, currentDateTime]
                        // comment\n"; for example, an existing log "A\n" plus the comment "ok"
                        // becomes "A\n[name, time] ok\n". An empty or null comment leaves the log
                        // unchanged.
                        if (comment != null  && comment.length()>0) {
                            newComment = newComment + "["+userName+", "+this.m_ctx.getDateContext().getCurrentDateTime() + "] " + comment+"\n";
                            attributes.setValue("COMMENT", newComment);
                            ArrayList al = new ArrayList();
                            al.add(comment);
                            hmAttributes.put("COMMENT", al);
                        }
                        boolean bFoundUser = false;
                        if (notYetApprovedUserIds!=null) {
                            // The approved list is created only when a pending list exists,
                            // because an approval is recorded only by moving an id out of a
                            // pending list.
                            if (approvedUserIds == null) {
                                approvedUserIds = new ArrayList();
                            }
                            // Only the first occurrence of the user's id is moved. If the id is
                            // absent, the lists are left untouched and bFoundUser stays false for
                            // the user check.
                            int iIndexUserId = notYetApprovedUserIds.indexOf(userId+"");
                            if (-1 != iIndexUserId) {
                                notYetApprovedUserIds.remove(iIndexUserId);
                                approvedUserIds.add(userId+"");
                                attributes.setValues(NOT_YET_APPROVED_USERS_KEY, notYetApprovedUserIds);
                                attributes.setValues(APPROVED_USERS_KEY, approvedUserIds);
                                bFoundUser = true;
                            }
                        }
                        if (notYetApprovedRoleIds!=null) {
                            if (approvedRoleIds == null) {
                                approvedRoleIds = new ArrayList();
                            }
                            // Each pending role id is parsed and checked with isUserPermissioned
                            // against a one-element performer list; a non-numeric id throws
                            // NumberFormatException, which the catch below wraps.
                            for (int k=0; k<notYetApprovedRoleIds.size(); k++) {
                                int iRolePerformerId = Integer.parseInt((String)notYetApprovedRoleIds.get(k));
                                WorkflowPerformer rolePerformer = 
                                    new WorkflowPerformer(
                                        this.m_ctx, 
                                        iRolePerformerId, 
                                        WorkflowPerformerTypeEnum.ROLE_ENUM
                                    );
                                ArrayList performers = new ArrayList();
                                performers.add(rolePerformer);
                                if (this.m_ctx.getWorkflowMgr().isUserPermissioned(userName, performers)){
                                    // remove(k--) keeps the index on the same slot, so the element
                                    // shifted into it is checked next; with pending ["5","7"] and
                                    // the user holding role 5, k goes 0 to -1 to 0 and "7" is
                                    // examined rather than skipped.
                                    notYetApprovedRoleIds.remove(k--);
                                    approvedRoleIds.add(iRolePerformerId+"");
                                    bFoundUser = true;
                                    attributes.setValues(NOT_YET_APPROVED_ROLES_KEY, notYetApprovedRoleIds);
                                    attributes.setValues(APPROVED_ROLES_KEY, approvedRoleIds);
                                }
                            }
                        }
                        if (bFoundUser) {
                            logger.debug("AndApprovalStep.getEntrySetForMoveOut, user="+userName+" WAS found among approvers for entry="+entryId);
                        } else {
                            logger.debug("AndApprovalStep.getEntrySetForMoveOut, user="+userName+" WAS NOT found among approvers for entry="+entryId);
                        }
                        logger.debug("AndApprovalStep.getEntrySetForMoveout, approvals attributes for entry="+entryId+" are now="+showAttributes(attributes));
                        // check if response contains all required members of the approver lists, and if so, pass the entry
                        logger.debug("attributes2 ["+attributes+"]");
                        boolean userIsAdminForCA = ca.isUserAdmin(userName);
                        // Because && binds tighter than ||, this reads (found and nothing pending)
                        // or admin. A collaboration-area admin therefore moves the entry out even
                        // when not listed or while others are still pending. Example: pending
                        // users ["12","34"], user 12 approves, so pending becomes ["34"], the
                        // entry is not approved and is stored; when 34 later approves, pending is
                        // empty and the entry moves out.
                        if (bFoundUser &&
                            (notYetApprovedUserIds==null ||
                            (notYetApprovedUserIds!=null && notYetApprovedUserIds.size() == 0)) &&
                            (notYetApprovedRoleIds==null ||
                            (notYetApprovedRoleIds!=null && notYetApprovedRoleIds.size() == 0)) ||
                            userIsAdminForCA) {
                            logger.debug("AndApprovalStep.getEntrySetForMoveOut, entry="+entryId+" is APPROVED");
                            approvedEntries.add(entryId);
                            // The event carries the whole accumulated comment log forward for the
                            // moved-out entry.
                            evt.setComment(newComment);
                        } else {
                            // Only this branch writes the updated lists back to the entry and sets
                            // its availability to 'Y'; for an entry that moves out, the changed
                            // attributes are not stored here.
                            cae.setAvailable('Y');
                            cae.setData(attributes.flatten());
                            GenWflCaeCollAreaEntryTable.updateDataAndAvailability(this.m_ctx, cae);
                            if (bPersonalTransaction) {
                                // When the method owns the transaction, each stored entry is
                                // committed at once and a new transaction is opened, so the
                                // remaining loop and the final commit still run inside a
                                // transaction.
                                this.m_ctx.getDBContext().commit();
                            }
                            if (bPersonalTransaction) {
                                this.m_ctx.getDBContext().useTransaction();
                            }
                        }
                    } catch (AustinException ae) {
                        // AustinException propagates after the finally block releases the lock.
                        // Any other exception is rethrown as an AustinException the same way.
                        throw ae;
                    } catch (Exception e) {
                        // Any non-AustinException, such as a NumberFormatException from a bad id,
                        // is rethrown as an AustinException that names the entry.
                        throw new AustinException("AndApprovalStep.getEntrySetForMoveOut failed for entry="+entryId+": "+e);
                    } finally {
                        // Releases the entry lock on every exit from the try, including
                        // continue-free normal completion and both rethrows.
                        this.m_ctx.getLockMgr().releaseMasterLockForThread(ca.getContainer().getLockEntityType(), entryId);
                    }
                } else {
                    // Entries with a non-APPROVED exit value are passed through without reading or
                    // changing their approval data.
                    approvedEntries.add(entryId);
                }
            }
            if (approvedEntries.size() > 0) {
                logger.debug("approvedEntries:["+approvedEntries.size()+"]");
            }
        } catch (AustinException e) {
            throw e;
        }
        // Reached only on normal completion; if an exception propagates, this commit does not run.
        if (bPersonalTransaction) {
            this.m_ctx.getDBContext().commit();
        }   
        // The result keeps the input order, with skipped and still-pending entries removed.
        return approvedEntries.toNativeArray();
    }

    /**
     * Loads the entry data for the given collaboration area, step path and entry, throws
     * AustinException when the entry is not in this step, and formats it with the overload below.
     */
    public String showAttributes(ICollaborationArea ca, int iStepAtPathId, int iEntryId) throws AustinException {
        GenWflCaeCollAreaEntry cae =
            GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(
                this.m_ctx,
                this.m_ctx.getCompanyId(),
                ca.getId(),
                iStepAtPathId,
                iEntryId
            );
        if (cae == null) {
            throw new AustinException("Entry : "+iEntryId+" not found in the step: "+getId());
        }
        String data = cae.getData();
        IAttributes attributes = Attributes.unflatten(data);
        return showAttributes(attributes);
    }

    /**
     * Builds one line per non-empty list, in the order pending users, pending roles, approved
     * users, approved roles, each as "key: names" joined by StringUtils.getCommaSeperatedEntryIds,
     * followed by the comment log. Ids are resolved to names through WorkflowPerformer, so a
     * non-numeric stored id throws NumberFormatException.
     */
    public String showAttributes(IAttributes attributes) throws AustinException {
        StringBuffer sb = new StringBuffer();
        ArrayList nauids = new ArrayList();
        ArrayList auids =  new ArrayList();
        ArrayList narids = new ArrayList();
        WorkflowPerformer userPerformer = null;
        WorkflowPerformer rolePerformer = null;
        int iUserPerformerId = 0;
        int iRolePerformerId = 0;

        ArrayList arids = new ArrayList();
        ArrayList notYetApprovedUserIds = attributes.getValues(NOT_YET_APPROVED_USERS_KEY);
        ArrayList notYetApprovedRoleIds = attributes.getValues(NOT_YET_APPROVED_ROLES_KEY);
        ArrayList approvedUserIds = attributes.getValues(APPROVED_USERS_KEY);
        ArrayList approvedRoleIds = attributes.getValues(APPROVED_ROLES_KEY);
        ArrayList comments = attributes.getValues("COMMENT");

        if (notYetApprovedUserIds == null) {
            // do nothing
        } else {
            for (int i=0; i<notYetApprovedUserIds.size(); i++) {
                iUserPerformerId = Integer.parseInt((String)notYetApprovedUserIds.get(i));
                userPerformer =
                    new WorkflowPerformer(this.m_ctx, iUserPerformerId, WorkflowPerformerTypeEnum.USER_ENUM);
                nauids.add(userPerformer.getName());
            }
        }
        // A section is written only when its list produced names, so absent and empty lists both
        // leave no line.
        if (nauids.size()>0) {
            sb.append(NOT_YET_APPROVED_USERS_KEY+": "+StringUtils.getCommaSeperatedEntryIds(nauids)+"\n");
        }

        if (notYetApprovedRoleIds == null) {
            // do nothing
        } else {
            for (int i=0; i<notYetApprovedRoleIds.size(); i++) {
                iRolePerformerId = Integer.parseInt((String)notYetApprovedRoleIds.get(i));
                rolePerformer =
                    new WorkflowPerformer(this.m_ctx, iRolePerformerId, WorkflowPerformerTypeEnum.ROLE_ENUM);
                narids.add(rolePerformer.getName());
            }
        }
        if (narids.size()>0) {
            sb.append(NOT_YET_APPROVED_ROLES_KEY+": "+StringUtils.getCommaSeperatedEntryIds(narids)+"\n");
        }

        if (approvedUserIds == null) {
            // do nothing
        } else {
            for (int i=0; i<approvedUserIds.size(); i++) {
                iUserPerformerId = Integer.parseInt((String)approvedUserIds.get(i));
                userPerformer =
                    new WorkflowPerformer(this.m_ctx, iUserPerformerId, WorkflowPerformerTypeEnum.USER_ENUM);
                auids.add(userPerformer.getName());
            }
        }
        if (auids.size()>0) {
            sb.append(APPROVED_USERS_KEY+": "+StringUtils.getCommaSeperatedEntryIds(auids)+"\n");
        }

        if (approvedRoleIds == null) {
            // do nothing
        } else {
            for (int i=0; i<approvedRoleIds.size(); i++) {
                iRolePerformerId = Integer.parseInt((String)approvedRoleIds.get(i));
                rolePerformer =
                    new WorkflowPerformer(this.m_ctx, iRolePerformerId, WorkflowPerformerTypeEnum.ROLE_ENUM);
                arids.add(rolePerformer.getName());
            }
        }
        if (arids.size()>0) {
            sb.append(APPROVED_ROLES_KEY+": "+StringUtils.getCommaSeperatedEntryIds(arids)+"\n");
        }

        // The comment log is preceded by a blank line and a COMMENT header, with each stored value
        // on its own line.
        if (comments != null && comments.size()>0) {
            sb.append("\nCOMMENT:\n");
            for (int i=0; i<comments.size(); i++) {
                sb.append((String)comments.get(i)+"\n");
            }
        }
        return sb.toString();
    }
}
