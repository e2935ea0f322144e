//
// RelationDataExplorer.js: the explorer of the Relations (location attributes) popup: the
// location hierarchies of the item's catalog (itemInfo.trees: [id, name, availability may be
// changed]), one at a time as a tree that the catalog explorer's server (catalogType MAPPED_ENTRY)
// fills with each category's availability for the item. A category's box makes the item available
// or unavailable in it (its context menu does so with its children too); a click on a category
// shows its location attributes in the popup's edit frame.
//

function RelationDataExplorer()
{
}

RelationDataExplorer.prototype = new CatalogExplorer();
RelationDataExplorer.prototype.catalog_type = "MAPPED_ENTRY";
RelationDataExplorer.prototype.module_url = "/cynetra/catalogExplorerServer.jsp?catalogType=MAPPED_ENTRY";
RelationDataExplorer.prototype.categoryNameLowerCase = "location";
RelationDataExplorer.prototype.showItems = false;
RelationDataExplorer.prototype.showUnassigned = false;

RelationDataExplorer.newInstance = function (itemInfo)
{
    var explorer = new RelationDataExplorer();
    explorer.init("rde", itemInfo.ctgName);
    explorer.itemInfo = itemInfo;
    explorer.ctgId = itemInfo.ctgId;
    explorer.ctrId = itemInfo.trees[0][0];
    explorer.conf = new RelationDataExplorerConf(explorer);
    explorer.setHandlers({
        editCategory: function (ex, ctrId, catId, verId, displayPath, pk, catInfo)
        {
            ex.editRelationData(ctrId, catId, false);
        },
        showCategoryCtxMenu: function (ex, node)
        {
            ex.showLocationMenu(node);
        }
    });
    return explorer;
};

RelationDataExplorer.prototype.renderModules = function ()
{
    return "<div>" + this.conf + "</div>";
};

RelationDataExplorer.prototype.newTreeSpecial = function ()
{
    this.tree.Node = RelationNode;
};

// The hierarchies come with the page: the refresh shows the tree again.
RelationDataExplorer.prototype.refreshModule = function ()
{
    this.refresh();
};

// Whether the item's availability in the locations of the hierarchy shown may be changed.
RelationDataExplorer.prototype.canModifyAvailability = function ()
{
    var trees = this.itemInfo.trees;
    for (var i = 0; i < trees.length; i++)
    {
        if (trees[i][0] == this.ctrId)
        {
            return trees[i][2];
        }
    }
    return false;
};

// Shows the tree, its top category expanded.
RelationDataExplorer.prototype.setTree = function (tree)
{
    CatalogExplorer.prototype.setTree.call(this, tree);
    var top = tree.rootNode.children[0];
    if (top != null && !this.callback && !top.isPopulated() && !top.isLeaf())
    {
        window.setTimeout(function () { top.toggle(); }, 0);
    }
};

// The edit frame shows the location attributes of the category catId of the hierarchy ctrId
// (once it has loaded).
RelationDataExplorer.prototype.editRelationData = function (ctrId, catId, ro, tabName, enPath)
{
    var edit = window.parent.frames["detail-bottom"];
    if (edit.document.readyState != "complete" || !edit.showLocation)
    {
        var self = this;
        window.setTimeout(function () { self.editRelationData(ctrId, catId, ro, tabName, enPath); }, 100);
        return;
    }
    var cat = this.treeModel.getCategory(catId);
    if (cat != null && cat.nodes.length > 0)
    {
        this.tree.select(cat.nodes[cat.nodes.length - 1]);
    }
    edit.showLocation(ctrId, catId, ro, tabName, enPath);
};

RelationDataExplorer.prototype.showLocationMenu = function (node)
{
    var disabled = !this.canModifyAvailability();
    var items = [new AvailabilityMenuItem(this, node, true, false, "Make available", disabled),
                 new AvailabilityMenuItem(this, node, false, false, "Make unavailable", disabled),
                 new AvailabilityMenuItem(this, node, true, true, "Make available with its children", disabled),
                 new AvailabilityMenuItem(this, node, false, true, "Make unavailable with its children", disabled)];
    showMenu(items);
};

// Makes the item available (or not) in the category of node, and in the categories under it if
// recursive, then shows the change.
RelationDataExplorer.prototype.setAvailability = function (node, available, recursive)
{
    var self = this;
    var catId = node.getObjId();
    var url = "/servlet/com.ibm.ccd.modules.common.LocationExplorerServer?doit="
              + (available ? "MAKE_AVAILABLE" : "MAKE_UNAVAILABLE") + "&ctrId=" + this.ctrId
              + "&catId=" + catId + "&recursive=" + recursive;
    loadXml(url, function (root)
    {
        var res = root.getElementsByTagName("results")[0];
        if (res == null || res.getAttribute("success") != "t")
        {
            alert("The availability of the item in [" + node.getDisplay() + "] could not be changed.");
            return;
        }
        self.markAvailable(node.obj, available, recursive);
        var edit = window.parent.frames["detail-bottom"];
        edit.setDirty(true);
        if (edit.g_ctrId == self.ctrId && edit.g_catId != -1)
        {
            self.editRelationData(edit.g_ctrId, edit.g_catId, false);
        }
        else if (available)
        {
            self.editRelationData(self.ctrId, catId, false);
        }
    });
};

RelationDataExplorer.prototype.markAvailable = function (cat, available, recursive)
{
    cat.isAvailable = available;
    for (var i = 0; i < cat.nodes.length; i++)
    {
        cat.nodes[i].repaint();
    }
    for (var j = 0; recursive && j < cat.categories.length; j++)
    {
        this.markAvailable(cat.categories[j], available, recursive);
    }
};


// The explorer's choice of hierarchy.
function RelationDataExplorerConf(explorer)
{
    this.explorer = explorer;
}

RelationDataExplorerConf.prototype.toString = function ()
{
    var ex = this.explorer;
    var trees = ex.itemInfo.trees;
    var res = "<div style='padding:2px'>Hierarchy: <select id='" + ex.id + "_ctr' onchange=\""
              + ex.jsRef + ".conf.onSelectCtr(this.value);\">";
    for (var i = 0; i < trees.length; i++)
    {
        res += "<option value='" + trees[i][0] + "'" + (trees[i][0] == ex.ctrId ? " selected" : "") + ">"
               + escapeForHtml(trees[i][1]) + "</option>";
    }
    return res + "</select></div>";
};

RelationDataExplorerConf.prototype.onSelectCtr = function (ctrId)
{
    var ex = this.explorer;
    ex.ctrId = parseInt(ctrId, 10);
    var select = document.getElementById(ex.id + "_ctr");
    if (select != null)
    {
        select.value = "" + ctrId;
    }
    ex.refresh();
};


// A category of the tree, with the box of the item's availability in it.
function RelationNode()
{
}

RelationNode.prototype = new CatNode();

RelationNode.prototype.toString = function ()
{
    var s = CatNode.prototype.toString.call(this);
    var obj = this.obj;
    if (this.isCategory && obj.isAvailable != null)
    {
        var ex = this.tree.ctgExplorer;
        s = "<input type=checkbox title='Available' style='margin:0 2px; vertical-align:middle'"
            + (obj.isAvailable ? " checked" : "") + (ex.canModifyAvailability() ? "" : " disabled")
            + " onclick=\"" + ex.jsRef + ".setAvailability(TrigoTree.nodes['" + this.eltId + "'], this.checked, false); return false;\">"
            + (obj.isLocationDataPopulated ? "<b>" + s + "</b>" : s);
    }
    return s;
};


function AvailabilityMenuItem(explorer, node, available, recursive, text, disabled)
{
    this.explorer = explorer;
    this.node = node;
    this.available = available;
    this.recursive = recursive;
    this.text = text;
    this.disabled = disabled;
}

AvailabilityMenuItem.prototype = new MenuItem("", function ()
{
    this.explorer.setAvailability(this.node, this.available, this.recursive);
});
