/*
 * Script operations for access privileges that are tied to one container and one role, and that
 * map attribute group ids to single-character view permissions. A role name is matched against
 * every role of the company when the caller is an admin, and against the current user's roles
 * otherwise. "All Roles" maps to role id -1, while an unmatched name, or the name of an admin
 * role, leaves Integer.MIN_VALUE. Privileges are built with CtgAccessPrv and edited through its
 * holder map, which is keyed by the group id as a string; saveCtgAccessPrv writes them with an
 * UPDATE. Most operations catch exceptions, log them and return null or false.
 */
package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecRolRoleTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.common.CtgAccessPrv;
import com.ibm.ccd.content.interfaces.ICtgAccessPrv;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.AttrGroupHolder;
import com.ibm.ccd.element.interfaces.IContainer;

import java.util.HashMap;
import java.util.Map;

public class ScriptOperationsCtgaccprv
{
    private static Logger logger = Logger.getLogger(ScriptOperationsCtgaccprv.class.getName());
    
    /**
     * Returns null when no roles were found or the container is null; otherwise it builds a
     * privilege with an empty holder map.
     */
    public static Object newCtgAccessPrv(HashMap hmContext, IContainer container, String sRoleName, AustinContext ctx)
    {
        ICtgAccessPrv cap = null;
        
        GenSecRolRole[] roles = null;
        if(ctx.getSecurityContext().isAdmin())
            roles = GenSecRolRoleTable.getByCompany(ctx,ctx.getCompanyId());
        else
            roles = ctx.getSecurityContext().getRolesForUser(ctx.getSecurityContext().getUserId(),ctx.getCompanyId());

        if(roles != null && container != null)
        {   
            int iRoleId = Integer.MIN_VALUE;
            // The loop keeps the last matching role that is not an admin role. If the only role
            // named "Editor" is an admin role, iRoleId stays Integer.MIN_VALUE.
            if( !"All Roles".equals(sRoleName))
            {
                for (int x = 0; x < roles.length;x++)
                {
                    if(roles[x].getRoleName().equals(sRoleName)&& !ctx.getSecurityContext().isAdminRole(roles[x].getRoleId()))
                        iRoleId = roles[x].getRoleId();
                }  
            }
            else
                iRoleId = -1;
      
            cap = new CtgAccessPrv(ctx, container, iRoleId, new HashMap(), true);
        }
        
        return cap;

    }
    
    
    /**
     * attrGroups and permissions are maps keyed "0" to "n-1" that hold group names and permission
     * strings. Holders are built only when both maps are non-null and the same size. Otherwise the
     * new privilege has no holders. The result is a new privilege for cap's container and role
     * rather than an edit of cap.
     */
    public static Object setCtgAccessPrv(HashMap hmContext, ICtgAccessPrv cap, HashMap attrGroups, HashMap permissions, AustinContext ctx)
    {
        try
        {
            ICtgAccessPrv newcap = null;
            if(cap != null)
            {
                HashMap hmAttrGroupHolder = new HashMap();
                if(attrGroups != null && permissions != null && attrGroups.size() == permissions.size())
                {
                    for(int x =0;x<attrGroups.size();x++)
                    {                
                        String attrGroupName = (String)attrGroups.get(x+"");
                        
                        int attrGroupId = new AttrGroupDataGatherer(ctx).getIdByName(attrGroupName);
                        if (attrGroupId == Checks.ATTR_GROUP_ID_DEFAULT_VALUE)
                        {
                            // This exception is caught below, so an unknown name makes the whole
                            // call return null.
                            throw new AustinException("Invalid Attribute Collection Name: " + attrGroupName);
                        }
                        
                        AttrGroupHolder attrGroupHolder = new AttrGroupHolder(attrGroupId);
                        // Only the first character of the permission is kept, and an empty string
                        // throws, which also leads to a null result.
                        char chr = ((String)permissions.get(x + "")).charAt(0);
                        attrGroupHolder.setViewable(chr);
                        
                        hmAttrGroupHolder.put(attrGroupId+"", attrGroupHolder);
                    }                    
                }
                newcap = new CtgAccessPrv(ctx, cap.getContainer(), cap.getRoleId(), hmAttrGroupHolder, true);
            }
            return newcap;
        }
        catch(Exception e)
        {
            Logger.getLogger("GenSetCtgAccessPrvOperation").error("Exception caught",e);
            return null;
        }
    }
    
    
    
    /**
     * An empty name gives null. A group with no holder in the map gives a null holder, and the
     * resulting exception is caught, so the result is also null.
     */
    public static Object getCtgAccessPrvPermission(HashMap hmContext, ICtgAccessPrv cap, String acName, AustinContext ctx)
    {
        try
        {
            String returnVal = null;
            if(!"".equals(acName))
            {
                
                int id = new AttrGroupDataGatherer(ctx).getIdByName(acName);
                
                HashMap hmAttrGroupHolder = cap.getHmAttrGroupHolder();
                
                AttrGroupHolder agh = (AttrGroupHolder)hmAttrGroupHolder.get(id + "");
                
                returnVal = agh.getViewable() + "";
            }
            
            return returnVal;
        }
        catch(Exception e)
        {
            Logger.getLogger("GEnGetCtgAccessPrvPermission").error("Exception caught",e);
            return null;
        }
    }
    
    
    
    public static Object saveCtgAccessPrv(HashMap hmContext, ICtgAccessPrv cap, AustinContext ctx)
    {
        try
        {
            // Returns the Boolean result of the UPDATE; any exception gives false instead.
            return new Boolean(cap.toDB(DatabaseActionEnum.UPDATE));
        }
        catch(Exception e)
        {
            Logger.getLogger("GenSaveCtgAccessPrv").error("Exception caught",e);
            return new Boolean(false);
        }
    }
    
    
    /**
     * Also accepts "all_role" for -1, does not check the container, and loads an existing
     * privilege with getByCtgRole instead of building one.
     */
    public static Object getCtgAccessPrvByRole(HashMap hmContext, IContainer container, String sRoleName, AustinContext ctx)
    {
        ICtgAccessPrv cap = null;
        
        GenSecRolRole[] roles = null;
        if(ctx.getSecurityContext().isAdmin())
            roles = GenSecRolRoleTable.getByCompany(ctx,ctx.getCompanyId());
        else
            roles = ctx.getSecurityContext().getRolesForUser(ctx.getSecurityContext().getUserId(),ctx.getCompanyId());

        if(roles != null)
        {   
            
            int iRoleId = Integer.MIN_VALUE;
            if( !"All Roles".equals(sRoleName) && !"all_role".equals(sRoleName) )
            {
                for (int x = 0; x < roles.length;x++)
                {
                    if(roles[x].getRoleName().equals(sRoleName)&& !ctx.getSecurityContext().isAdminRole(roles[x].getRoleId()))
                        iRoleId = roles[x].getRoleId();
                }  
            }
            else
                iRoleId = -1;
                        
            cap = CtgAccessPrv.getByCtgRole(ctx, container, iRoleId);
        }    

        return cap;
    }

    /**
     * Puts a holder into the map returned by cap.getHmAttrGroupHolder(), or removes the group's
     * entry when permission is null. Nothing is saved here. An unknown group name throws inside
     * the try and the result is false.
     */
    public static Object setAccessPrv(HashMap hmContext, ICtgAccessPrv cap, String attrGroupName, String permission, AustinContext ctx){
    	try{
    		if(cap==null || attrGroupName==null)
    			return new Boolean(false);
    		Map map = cap.getHmAttrGroupHolder();
    		int attrGroupId = new AttrGroupDataGatherer(ctx).getIdByName(attrGroupName);
            if (attrGroupId == Checks.ATTR_GROUP_ID_DEFAULT_VALUE){
                throw new AustinException("Invalid Attribute Collection Name: " + attrGroupName);
            }
            if (null != permission){
            	AttrGroupHolder attrGroupHolder = new AttrGroupHolder(attrGroupId);
            	char chr = permission.charAt(0);
            	attrGroupHolder.setViewable(chr);    
            	map.put(attrGroupId+"", attrGroupHolder);
            }
            else
            	map.remove(attrGroupId+"");
            
            return new Boolean(true);
    	}
    	catch(Exception e){
    		Logger.getLogger("setAccessPrv").error("Exception caught", e);
    	}
    	return new Boolean(false);
    }
}
