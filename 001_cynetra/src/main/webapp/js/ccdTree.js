//
// ccdTree.js: the tree widget of the explorers (TrigoTree, TreeNode) and the model of categories
// and items that the explorer's server fills (MultiParentTreeModel, Category, Item).
//
// A tree shows nodes (TreeNode, or the class in tree.Node); each node shows an object (node.obj).
// A node that is not populated asks its server for its children when it is first expanded
// (node.populate()); the server's answer adds them and calls tree.repaintChildren(nid).
//

function TrigoTree(id)
{
    this.id = id;
    this.Node = TreeNode;
    this.rootNode = null;
    this.selectedEle = null;
}

TrigoTree.IMG_CATEGORY_SRC = "/locales/en_US/images/newlook/folder_closed.gif";
TrigoTree.IMG_CATEGORY_OPEN_SRC = "/locales/en_US/images/newlook/folder_open.gif";
TrigoTree.IMG_ITEM_SRC = "/locales/en_US/images/newlook/item.gif";

// every node of the page by its eltId (a number, unique in the page, also the id of its label)
TrigoTree.nodes = {};
TrigoTree.count = 0;

// A new node of this tree's Node class for obj, the last child of parent (null for a root).
TrigoTree.prototype.newNode = function (obj, parent)
{
    var node = new this.Node();
    node.tree = this;
    node.parent = parent;
    node.eltId = "" + TrigoTree.count++;
    TrigoTree.nodes[node.eltId] = node;
    this[node.eltId] = node;
    node.init(obj);
    if (parent != null)
    {
        parent.children.push(node);
    }
    return node;
};

// The HTML of the tree: the children of its root node.
TrigoTree.prototype.display2 = function ()
{
    var buf = [];
    var children = this.rootNode == null ? [] : this.rootNode.children;
    for (var i = 0; i < children.length; i++)
    {
        buf.push(children[i].render());
    }
    return "<div class='trigo-tree' style='white-space:nowrap'>" + buf.join("") + "</div>";
};

// Shows the node nid expanded with its children as they are now.
TrigoTree.prototype.repaintChildren = function (nid)
{
    var node = this[nid];
    node.isExpanded = true;
    node.repaint();
};

TrigoTree.prototype.repaintIcon = function (nid)
{
    var img = document.getElementById("ti_" + nid);
    var src = this[nid].getIcon();
    if (img != null && src != null)
    {
        img.src = src;
    }
};

// Marks node as the selected one.
TrigoTree.prototype.select = function (node)
{
    var old = this.selectedEle != null ? document.getElementById(this.selectedEle.eltId) : null;
    if (old != null)
    {
        old.style.backgroundColor = "";
        old.style.color = "";
    }
    this.selectedEle = node;
    var ele = node != null ? document.getElementById(node.eltId) : null;
    if (ele != null)
    {
        ele.style.backgroundColor = "#316ac5";
        ele.style.color = "#ffffff";
    }
};


function TreeNode()
{
}

TreeNode.prototype.init = function (obj)
{
    this.baseInit(obj);
};

TreeNode.prototype.baseInit = function (obj)
{
    this.obj = obj;
    this.name = obj.name;
    this.isExpanded = false;
    this.children = [];
};

TreeNode.prototype.getDisplay = function ()
{
    return this.name;
};

TreeNode.prototype.isPopulated = function ()
{
    return true;
};

// Asks for the node's children; the answer calls tree.repaintChildren(this.eltId).
TreeNode.prototype.populate = function ()
{
};

TreeNode.prototype.isLeaf = function ()
{
    return this.isPopulated() && this.children.length == 0;
};

TreeNode.prototype.getIcon = function ()
{
    return null;
};

// The label of the node.
TreeNode.prototype.toString = function ()
{
    return "<span id='" + this.eltId + "'>" + escapeForHtml(this.getDisplay()) + "</span>";
};

TreeNode.prototype.onActivate = function ()
{
    this.tree.select(this);
};

TreeNode.prototype.onDeactivate = function ()
{
};

// The HTML of the node: its toggle, icon and label, then its children when it is expanded.
TreeNode.prototype.render = function ()
{
    var id = this.eltId;
    return "<div id='tn_" + id + "'>" + this.renderRow() + "</div>"
           + "<div id='tc_" + id + "' style='margin-left:16px;" + (this.isExpanded ? "" : "display:none;") + "'>"
           + (this.isExpanded ? this.renderChildren() : "") + "</div>";
};

TreeNode.prototype.renderRow = function ()
{
    var leaf = this.isLeaf();
    var toggle = "<span id='tt_" + this.eltId + "' style='display:inline-block; width:12px; cursor:pointer'"
                 + (leaf ? "" : " onclick=\"TrigoTree.nodes['" + this.eltId + "'].toggle();\"") + ">"
                 + (leaf ? "" : (this.isExpanded ? "&#x2212;" : "+")) + "</span>";
    var src = this.getIcon(this.isExpanded);
    var icon = src == null ? "" : "<img id='ti_" + this.eltId + "' src='" + src + "' alt='' align=absmiddle border=0> ";
    return toggle + icon + this;
};

TreeNode.prototype.renderChildren = function ()
{
    var buf = [];
    for (var i = 0; i < this.children.length; i++)
    {
        buf.push(this.children[i].render());
    }
    return buf.join("");
};

// Shows the node again (row and, if expanded, its children).
TreeNode.prototype.repaint = function ()
{
    var row = document.getElementById("tn_" + this.eltId);
    var kids = document.getElementById("tc_" + this.eltId);
    if (row == null || kids == null)
    {
        return;
    }
    row.innerHTML = this.renderRow();
    kids.innerHTML = this.isExpanded ? this.renderChildren() : "";
    kids.style.display = this.isExpanded ? "" : "none";
    if (this.tree.selectedEle != null)
    {
        this.tree.select(this.tree.selectedEle);
    }
};

// Expands (asking for the children first if need be) or collapses the node.
TreeNode.prototype.toggle = function ()
{
    if (this.isExpanded)
    {
        this.isExpanded = false;
        this.repaint();
    }
    else if (this.isPopulated())
    {
        this.isExpanded = true;
        this.repaint();
    }
    else
    {
        var kids = document.getElementById("tc_" + this.eltId);
        kids.innerHTML = "<i>" + (typeof GENERAL_INFO_LOADING_JS != "undefined" ? GENERAL_INFO_LOADING_JS : "Loading...") + "</i>";
        kids.style.display = "";
        this.populate();
    }
};


// The categories and items of one hierarchy, each object once however many parents it has; a
// tree node for each place it is shown (obj.nodes).
function MultiParentTreeModel(tree)
{
    this.tree = tree;
    this.categories = {};
    this.items = {};
    this.rootNode = null;
}

MultiParentTreeModel.prototype.newCategory = function (id, display, pk, path, hasChildren)
{
    var cat = this.categories[id];
    if (cat == null)
    {
        cat = new Category(this, id);
        this.categories[id] = cat;
    }
    cat.name = display;
    cat.pk = pk;
    cat.path = path;
    cat.hasChildren = hasChildren;
    return cat;
};

MultiParentTreeModel.prototype.newItem = function (id, display, pk, path)
{
    var item = this.items[id];
    if (item == null)
    {
        item = new Item(this, id);
        this.items[id] = item;
    }
    item.name = display;
    item.pk = pk;
    item.path = path;
    return item;
};

MultiParentTreeModel.prototype.getCategory = function (id)
{
    return this.categories[id];
};

MultiParentTreeModel.prototype.getItem = function (id)
{
    return this.items[id];
};

// A node (and nodes for the children it has) for obj under parentNode; the root node if none.
MultiParentTreeModel.prototype.buildView = function (obj, parentNode)
{
    var node = this.tree.newNode(obj, parentNode == null ? null : parentNode);
    obj.nodes.push(node);
    this.buildChildren(obj, node);
    return node;
};

MultiParentTreeModel.prototype.buildChildren = function (obj, node)
{
    var kids = obj.getChildren();
    for (var i = 0; i < kids.length; i++)
    {
        this.buildView(kids[i], node);
    }
};

// Forgets node and the nodes under it.
MultiParentTreeModel.prototype.dropNode = function (node)
{
    var nodes = node.obj.nodes;
    for (var i = nodes.length - 1; i >= 0; i--)
    {
        if (nodes[i] == node)
        {
            nodes.splice(i, 1);
        }
    }
    for (var j = 0; j < node.children.length; j++)
    {
        this.dropNode(node.children[j]);
    }
    if (this.tree.selectedEle == node)
    {
        this.tree.selectedEle = null;
    }
};

// Builds the child nodes of each node of obj again from the model and shows them.
MultiParentTreeModel.prototype.renderNodes = function (obj)
{
    for (var i = 0; i < obj.nodes.length; i++)
    {
        var node = obj.nodes[i];
        for (var j = 0; j < node.children.length; j++)
        {
            this.dropNode(node.children[j]);
        }
        node.children = [];
        this.buildChildren(obj, node);
        node.repaint();
    }
};

MultiParentTreeModel.prototype.deleteItem = function (id)
{
    var item = this.items[id];
    if (item != null)
    {
        var parents = item.parents.slice(0);
        for (var i = 0; i < parents.length; i++)
        {
            parents[i].removeItem(id);
        }
        delete this.items[id];
    }
};

MultiParentTreeModel.prototype.deleteCategory = function (id)
{
    var cat = this.categories[id];
    if (cat != null)
    {
        var parents = cat.parents.slice(0);
        for (var i = 0; i < parents.length; i++)
        {
            parents[i].removeCategory(id);
        }
        delete this.categories[id];
    }
};


// An entry of the model: a category or an item.
function TreeObject()
{
}

TreeObject.prototype.baseInit = function (model, id)
{
    this.model = model;
    this.id = id;
    this.parents = [];
    this.nodes = [];
    this.security = {};
};

TreeObject.prototype.getChildren = function ()
{
    return [];
};

TreeObject.prototype.hasParent = function (catId)
{
    for (var i = 0; i < this.parents.length; i++)
    {
        if (this.parents[i].id == catId)
        {
            return true;
        }
    }
    return false;
};

TreeObject.prototype.toString = function ()
{
    return "[" + this.type + " " + this.id + ": " + this.name + "]";
};


function Category(model, id)
{
    this.baseInit(model, id);
    this.categories = [];
    this.items = [];
    this.isPopulated = false;
    this.nbItems = null;
}

Category.prototype = new TreeObject();
Category.prototype.type = "cat";

Category.prototype.getChildren = function ()
{
    return this.categories.concat(this.items);
};

// Adds child (category or item) to list before the entry of id beforeId (at the end if none);
// the nodes of this category get a node for it.
Category.prototype.addChild = function (list, child, beforeId)
{
    for (var i = 0; i < list.length; i++)
    {
        if (list[i] == child)
        {
            return;
        }
    }
    var at = list.length;
    for (var j = 0; beforeId != null && j < list.length; j++)
    {
        if (list[j].id == beforeId)
        {
            at = j;
        }
    }
    list.splice(at, 0, child);
    child.parents.push(this);
    for (var k = 0; k < this.nodes.length; k++)
    {
        this.model.buildView(child, this.nodes[k]);
    }
};

Category.prototype.addCategory = function (cat)
{
    this.addChild(this.categories, cat, null);
};

Category.prototype.addItem = function (item)
{
    this.addChild(this.items, item, null);
};

// Added by an action of the user: the caller shows it with renderNodes.
Category.prototype.addCategoryFromGui = function (cat, beforeId)
{
    this.addChild(this.categories, cat, beforeId);
};

Category.prototype.addItemFromGui = function (item, beforeId)
{
    this.addChild(this.items, item, beforeId);
};

Category.prototype.removeChild = function (list, id)
{
    for (var i = list.length - 1; i >= 0; i--)
    {
        var child = list[i];
        if (child.id == id)
        {
            list.splice(i, 1);
            for (var j = child.parents.length - 1; j >= 0; j--)
            {
                if (child.parents[j] == this)
                {
                    child.parents.splice(j, 1);
                }
            }
            for (var k = 0; k < this.nodes.length; k++)
            {
                var node = this.nodes[k];
                for (var m = node.children.length - 1; m >= 0; m--)
                {
                    if (node.children[m].obj == child)
                    {
                        this.model.dropNode(node.children[m]);
                        node.children.splice(m, 1);
                    }
                }
                node.repaint();
            }
        }
    }
};

Category.prototype.removeItem = function (id)
{
    this.removeChild(this.items, id);
};

Category.prototype.removeCategory = function (id)
{
    this.removeChild(this.categories, id);
};

Category.prototype.getItemCount = function ()
{
    return (this.items.length == 0 && this.nbItems != null) ? this.nbItems : this.items.length;
};

Category.prototype.isLeafCategory = function ()
{
    return this.isPopulated ? this.categories.length == 0 : !this.hasChildren;
};

Category.prototype.isLeaf = function ()
{
    return this.isLeafCategory() && this.getItemCount() == 0;
};

Category.prototype.getIcon = function (isExpanded)
{
    return isExpanded ? TrigoTree.IMG_CATEGORY_OPEN_SRC : TrigoTree.IMG_CATEGORY_SRC;
};


function Item(model, id)
{
    this.baseInit(model, id);
    this.isCheckedOut = false;
}

Item.prototype = new TreeObject();
Item.prototype.type = "item";

Item.prototype.getItemCount = function ()
{
    return 0;
};

Item.prototype.isLeafCategory = function ()
{
    return false;
};

Item.prototype.isLeaf = function ()
{
    return true;
};

Item.prototype.getIcon = function ()
{
    return TrigoTree.IMG_ITEM_SRC;
};
