//
// EntryExplorer.js: the explorer of the Relations popup's "entry-explorer" frame: the location
// attributes of the item in one location (args: ctgId, ctrId, catId), by the tabs of a catalog
// view (views: [name, id], the one of id selViewId shown), as a tree that the entry explorer's
// server (EntryExplorerServer) fills. A click on an attribute shows it in the edit frame.
//

function EntryExplorer()
{
}

EntryExplorer.URL = "/servlet/com.ibm.ccd.modules.common.EntryExplorerServer";

EntryExplorer.newInstance = function (args, views, selViewId)
{
    var ex = new EntryExplorer();
    ex.args = args;
    ex.views = views;
    ex.viewId = selViewId;
    ex.isWfl = false;
    ex.loading = false;
    ex.tree = new TrigoTree("entryExplorer");
    ex.tree.Node = EntryTreeNode;
    ex.tree.explorer = ex;
    ex.tree.rootNode = ex.tree.newNode({name: ""}, null);
    EntryExplorer.current = ex;
    // after the caller has set isWfl and shown the explorer, unless it browses to an attribute
    window.setTimeout(function ()
    {
        if (!ex.loading)
        {
            ex.load("BROWSE_TAB", "", "", ex.tree.rootNode);
        }
    }, 0);
    return ex;
};

EntryExplorer.prototype.getViewId = function ()
{
    return this.viewId;
};

EntryExplorer.prototype.toString = function ()
{
    var res = "<div style='padding:2px'>View: <select onchange='EntryExplorer.current.setView(this.value);'>";
    for (var i = 0; i < this.views.length; i++)
    {
        res += "<option value='" + this.views[i][1] + "'" + (this.views[i][1] == this.viewId ? " selected" : "") + ">"
               + escapeForHtml(this.views[i][0]) + "</option>";
    }
    return res + "</select></div><div id='entry_explorer_tree'><i>"
           + (typeof GENERAL_INFO_LOADING_JS != "undefined" ? GENERAL_INFO_LOADING_JS : "Loading...") + "</i></div>";
};

EntryExplorer.prototype.url = function (doit, tabName, path)
{
    var a = this.args;
    return EntryExplorer.URL + "?doit=" + doit + "&viewId=" + this.viewId + "&ctgId=" + a.ctgId + "&ctrId=" + a.ctrId
           + "&catId=" + a.catId + "&isWfl=" + this.isWfl + "&tabName=" + encode_utf8(tabName) + "&path=" + encode_utf8(path);
};

// Asks the server for the children of node (the tabs, or the attributes of a tab or group).
EntryExplorer.prototype.load = function (doit, tabName, path, node)
{
    var self = this;
    this.loading = true;
    loadXml(this.url(doit, tabName, path), function (root)
    {
        self.addChildren(node, root.getElementsByTagName("results")[0], tabName);
        node.populated = true;
        if (node == self.tree.rootNode)
        {
            self.paint();
        }
        else
        {
            self.tree.repaintChildren(node.eltId);
        }
    });
};

// Adds to node the tabs or attributes (<n>) that are children of ele, those of a path opened.
EntryExplorer.prototype.addChildren = function (node, ele, tabName)
{
    var kids = ele == null ? [] : ele.childNodes;
    for (var i = 0; i < kids.length; i++)
    {
        var e = kids[i];
        if (e.nodeName == "tabs" || e.nodeName == "nodes")
        {
            this.addChildren(node, e, tabName);
        }
        else if (e.nodeName == "tab")
        {
            var name = e.getAttribute("n") || e.textContent;
            var tab = this.tree.newNode({name: name, tab: name, path: "", isGroup: true}, node);
            this.openIfHasChildren(tab, e, name);
        }
        else if (e.nodeName == "n")
        {
            var c = e.getAttribute("c");
            var obj = {name: e.getAttribute("d") + (c != null ? " (" + c + ")" : ""), tab: tabName,
                       path: e.getAttribute("path"), isGroup: e.getAttribute("g") == "t"};
            var child = this.tree.newNode(obj, node);
            this.openIfHasChildren(child, e, tabName);
            if (e.getAttribute("s") == "true")
            {
                this.selected = child;
            }
        }
    }
};

EntryExplorer.prototype.openIfHasChildren = function (node, ele, tabName)
{
    if (ele.getElementsByTagName("n").length > 0)
    {
        this.addChildren(node, ele, tabName);
        node.populated = true;
        node.isExpanded = true;
    }
};

EntryExplorer.prototype.paint = function ()
{
    var ele = document.getElementById("entry_explorer_tree");
    if (ele != null)
    {
        ele.innerHTML = this.tree.display2();
        if (this.tree.selectedEle != null)
        {
            this.tree.select(this.tree.selectedEle);
        }
    }
};

// Shows the attribute of path in the tab tabName, opened and selected.
EntryExplorer.prototype.browseTo = function (tabName, enPath)
{
    var self = this;
    this.loading = true;
    loadXml(this.url("BROWSE_TO", tabName || "", enPath || ""), function (root)
    {
        self.addChildren(self.tree.rootNode, root.getElementsByTagName("results")[0], tabName || "");
        self.tree.rootNode.populated = true;
        self.tree.selectedEle = self.selected || null;
        self.paint();
        parent.decrModalCnt(1);
    }, function (msg)
    {
        parent.decrModalCnt(1);
    });
};

// Makes the view of id viewId the user's default view of the catalog, then shows the entry and
// the edit frame in it.
EntryExplorer.prototype.setView = function (viewId)
{
    var self = this;
    this.viewId = viewId;
    loadXml(this.url("SET_VIEW", "", ""), function ()
    {
        showEntry(self.args);
        var edit = parent.frames["detail-bottom"];
        edit.showLocation(edit.g_ctrId, edit.g_catId, edit.g_ro);
    });
};


// A tab or an attribute of the entry explorer's tree.
function EntryTreeNode()
{
}

EntryTreeNode.prototype = new TreeNode();

EntryTreeNode.prototype.init = function (obj)
{
    this.baseInit(obj);
    this.populated = !obj.isGroup;
};

EntryTreeNode.prototype.isPopulated = function ()
{
    return this.populated;
};

EntryTreeNode.prototype.populate = function ()
{
    var obj = this.obj;
    this.tree.explorer.load(obj.path == "" ? "BROWSE_TAB" : "BROWSE_NODE", obj.tab, obj.path, this);
};

// tab:path of the node
EntryTreeNode.prototype.getNodePath = function ()
{
    return this.obj.tab + ":" + this.obj.path;
};

EntryTreeNode.prototype.toString = function ()
{
    return "<a id='" + this.eltId + "' href='' onclick=\"TrigoTree.nodes['" + this.eltId + "'].show();return false;\">"
           + escapeForHtml(this.getDisplay()) + "</a>";
};

// Selects the node and shows its tab or attribute in the edit frame.
EntryTreeNode.prototype.show = function ()
{
    this.tree.select(this);
    parent.frames["detail-bottom"].showPath(this.obj.tab, this.obj.path);
};
