<%--
  The server of the search template's attribute picker (/js/AttributePicker.js, /js/AttributeGroup.js)
  for the attribute collection attr_group_id. It answers a JavaScript array:
    doit=specs                              the company's specs: [[id, name], ...]
    doit=attributes&spec_id=S               the spec's attributes: [[node id, path], ...]
    doit=group                              the collection's attributes: [[spec id, spec name, node id, path], ...]
    doit=add&spec_id=S&node_ids=n1,n2       adds those attributes of S to the collection, then answers as group
    doit=remove&ids=S:n,...                 removes those attributes from the collection, then answers as group
--%><%@ page import="java.util.ArrayList,
            java.util.Iterator,
            com.ibm.ccd.common.appsvr.current.context.FuzaoRequest,
            com.ibm.ccd.common.locale.ResourceList,
            com.ibm.ccd.common.security.ObjectActionInfo,
            com.ibm.ccd.common.util.Const,
            com.ibm.ccd.common.util.StringUtils,
            com.ibm.ccd.element.common.AttrGroupDataGatherer,
            com.ibm.ccd.element.common.SpecNodeId,
            com.ibm.ccd.element.interfaces.INode,
            com.ibm.ccd.element.interfaces.ISpec"
%><jsp:useBean id="ctx" scope="session" class="com.ibm.ccd.common.context.AustinContext"/><%
    response.setContentType("text/plain; charset=UTF-8");
    response.setHeader("Cache-Control", "no-cache");
    FuzaoRequest req = new FuzaoRequest(request);
    // open to whom the search template is open
    if (!ctx.getSecurityContext().isValid() || !ctx.getSecurityContext().hasAccess(
            ObjectActionInfo.getObjectActionId(ctx.getPageId(ResourceList.PAGE_OBJ_SEARCH_TEMPLATE) + "__view")))
    {
        response.sendError(HttpServletResponse.SC_FORBIDDEN);
        return;
    }
    String doit = StringUtils.checkString(req.getParameter("doit"), "");
    int groupId = StringUtils.checkInt(req.getParameter("attr_group_id"), -1);
    AttrGroupDataGatherer gatherer = new AttrGroupDataGatherer(ctx);
    StringBuffer sb = new StringBuffer("[");
    try
    {
        ctx.getDBContext().useTransaction();
        if (doit.equals("specs"))
        {
            for (Iterator it = ctx.getCatalogMgr().getAllSpecIds().iterator(); it.hasNext(); )
            {
                ISpec spec = ctx.getCatalogMgr().getSpecById(((Integer) it.next()).intValue());
                sb.append(sb.length() > 1 ? "," : "").append("[").append(spec.getId())
                  .append(",\"").append(StringUtils.escapeForJS(spec.getName())).append("\"]");
            }
        }
        else if (doit.equals("attributes"))
        {
            ArrayList nodes = ctx.getCatalogMgr().getSpecById(StringUtils.checkInt(req.getParameter("spec_id"), -1))
                                 .getOrderedAttributeNodeList();
            for (int i = 0; i < nodes.size(); i++)
            {
                INode node = (INode) nodes.get(i);
                sb.append(i > 0 ? "," : "").append("[").append(node.getId())
                  .append(",\"").append(StringUtils.escapeForJS(node.getPath())).append("\"]");
            }
        }
        else
        {
            if (doit.equals("add"))
            {
                int specId = StringUtils.checkInt(req.getParameter("spec_id"), -1);
                String[] nodeIds = StringUtils.checkString(req.getParameter("node_ids"), "").split(",");
                for (int i = 0; i < nodeIds.length; i++)
                {
                    if (nodeIds[i].length() > 0)
                        gatherer.add(groupId, new SpecNodeId(specId, Integer.parseInt(nodeIds[i])), true);
                }
            }
            else if (doit.equals("remove"))
            {
                String[] ids = StringUtils.checkString(req.getParameter("ids"), "").split(",");
                for (int i = 0; i < ids.length; i++)
                {
                    String[] specNode = ids[i].split(":");
                    if (specNode.length == 2)
                        gatherer.remove(groupId, new SpecNodeId(Integer.parseInt(specNode[0]), Integer.parseInt(specNode[1])), true);
                }
            }
            for (Iterator it = gatherer.getSpecNodeIdSet(groupId, Const.MAX_VERSION).iterator(); it.hasNext(); )
            {
                SpecNodeId id = (SpecNodeId) it.next();
                ISpec spec = ctx.getCatalogMgr().getSpecById(id.getSpecId());
                sb.append(sb.length() > 1 ? "," : "").append("[").append(id.getSpecId())
                  .append(",\"").append(StringUtils.escapeForJS(spec.getName())).append("\",").append(id.getNodeId())
                  .append(",\"").append(StringUtils.escapeForJS(spec.getINode(id.getNodeId()).getPath())).append("\"]");
            }
        }
        ctx.getDBContext().commit();
    }
    catch (RuntimeException e)
    {
        ctx.getDBContext().rollback();
        throw e;
    }
    finally
    {
        ctx.getDBContext().cleanUp();
    }
    out.print(sb.append("]"));
%>
