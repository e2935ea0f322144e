//
// HierarchyListView.js: the explorer's list view of one level of a hierarchy: the path from the
// top category to the category shown, and a page of that category's child categories or items,
// asked of /cynetra/hierarchyBrowser.jsp.
//

// A category on the path: its id, primary key, display value, path value and the index of the
// page shown.
function CategoryDirEnt(id, pk, display, path, index)
{
    this.id = id;
    this.pk = pk;
    this.display = display;
    this.path = path;
    this.index = index;
}

function HierarchyListView(dirEnt)
{
    this.path = [dirEnt];
    this.explorer = null;
    this.id = HierarchyListView.count++;
    HierarchyListView[this.id] = this;
    this.list = new PagedList(HierarchyListView.PAGE_SIZE);
    this.list.showPagerForSinglePage = false;
    this.browseType = HierarchyListView.BROWSE_CATEGORY;
    var self = this;
    this.list.pager.onPage = function (start, end)
    {
        self.fetch(start);
    };
}

HierarchyListView.count = 0;
HierarchyListView.PAGE_SIZE = 20;

// what fetchEntries shows of the category: its children, its child categories, its items
HierarchyListView.BROWSE_CATEGORY = "BROWSE_CATEGORY";
HierarchyListView.BROWSE_CATEGORIES = "BROWSE_CATEGORIES";
HierarchyListView.BROWSE_ITEMS = "BROWSE_ITEMS";

HierarchyListView.prototype.toString = function ()
{
    return "<div class='hierarchy-list-view'><div id='hlv_path_" + this.id + "'></div>"
           + "<div id='hlv_list_" + this.id + "' style='white-space:nowrap'></div></div>";
};

HierarchyListView.prototype.getPathAsStr = function ()
{
    var res = [];
    for (var i = 0; i < this.path.length; i++)
    {
        res.push(this.path[i].path);
    }
    return res.join("\uF8FF");
};

HierarchyListView.prototype.setPath = function (path)
{
    this.path = path;
};

// Shows the path, each category on it a link to its level.
HierarchyListView.prototype.renderPath = function ()
{
    var ele = document.getElementById("hlv_path_" + this.id);
    if (ele == null)
    {
        return;
    }
    var buf = [];
    for (var i = 0; i < this.path.length; i++)
    {
        buf.push("<a href='' onclick='HierarchyListView[" + this.id + "].browseTo(" + i + ");return false;'>"
                 + escapeForHtml(this.path[i].display) + "</a>");
    }
    ele.innerHTML = buf.join(" &#xBB; ");
};

// Back to the top of the path, with no entries shown.
HierarchyListView.prototype.refresh = function ()
{
    this.path = this.path.slice(0, 1);
    this.list.update(0, 0, []);
};

HierarchyListView.prototype.repaint = function ()
{
    this.renderPath();
    var ele = document.getElementById("hlv_list_" + this.id);
    if (ele != null)
    {
        ele.innerHTML = "" + this.list;
    }
};

HierarchyListView.prototype.browseTo = function (index)
{
    this.path = this.path.slice(0, index + 1);
    this.repaint();
    this.fetchEntries(index, HierarchyListView.BROWSE_CATEGORY);
};

// Shows the category at index of the path, asking its server for the entries of browseType.
HierarchyListView.prototype.fetchEntries = function (index, browseType)
{
    this.path = this.path.slice(0, index + 1);
    this.browseType = browseType;
    this.renderPath();
    this.fetch(this.path[index].index || 0);
};

HierarchyListView.prototype.fetch = function (start)
{
    var self = this;
    var ex = this.explorer;
    var dirEnt = this.path[this.path.length - 1];
    dirEnt.index = start;
    var items = this.browseType == HierarchyListView.BROWSE_ITEMS;
    var url = "/cynetra/hierarchyBrowser.jsp?doit=" + (items ? "GET_ITEMS" : "GET_CATEGORIES")
              + "&ctrId=" + ex.ctrId + "&catId=" + dirEnt.id + "&ctgId=" + ex.ctgId + "&verId=" + ex.verId
              + "&selId=" + ex.selId + "&fruitful=" + ex.fruitful + "&start=" + start
              + "&count=" + HierarchyListView.PAGE_SIZE + "&getItmCnt=true&getCatCnt=true";
    loadXml(url, function (root)
    {
        var results = [];
        var cnt = 0;
        var list = root.getElementsByTagName(items ? "items" : "categories")[0];
        if (list != null)
        {
            cnt = items ? parseInt(root.getElementsByTagName("category")[0].getAttribute("count") || list.getAttribute("count"), 10)
                        : parseInt(list.getAttribute("count"), 10);
            var ents = list.childNodes;
            for (var i = 0; i < ents.length; i++)
            {
                var e = ents[i];
                if (e.nodeType == 1)
                {
                    results.push(new HierarchyListEntry(self, e, items));
                }
            }
        }
        self.list.update(start, isNaN(cnt) ? results.length : cnt, results);
        self.repaint();
    });
};


// An entry of the list: a category (a link into it) or an item (a link that edits it, if the
// explorer edits items).
function HierarchyListEntry(view, ele, isItem)
{
    this.view = view;
    this.isItem = isItem;
    this.id = parseInt(ele.getAttribute("id"), 10);
    this.pk = HierarchyListEntry.text(ele, "pk");
    this.display = HierarchyListEntry.text(ele, "display") || this.pk;
    this.path = HierarchyListEntry.text(ele, "path") || this.pk;
    this.entryId = HierarchyListEntry.count++;
    HierarchyListEntry[this.entryId] = this;
}

HierarchyListEntry.count = 0;

HierarchyListEntry.text = function (ele, tag)
{
    var t = ele.getElementsByTagName(tag)[0];
    return t == null ? null : t.textContent;
};

HierarchyListEntry.prototype.open = function ()
{
    var view = this.view;
    var ex = view.explorer;
    if (this.isItem)
    {
        ex.editItem(ex.ctgId, this.id, ex.ctrId, ex.verId, view.path[view.path.length - 1].id, this.pk);
    }
    else
    {
        view.path.push(new CategoryDirEnt(this.id, this.pk, this.display, this.path, 0));
        view.fetchEntries(view.path.length - 1, HierarchyListView.BROWSE_CATEGORY);
    }
};

HierarchyListEntry.prototype.toString = function ()
{
    var src = this.isItem ? TrigoTree.IMG_ITEM_SRC : TrigoTree.IMG_CATEGORY_SRC;
    return "<div><img src='" + src + "' alt='' align=absmiddle> <a href='' onclick='HierarchyListEntry["
           + this.entryId + "].open();return false;'>" + escapeForHtml(this.display) + "</a></div>";
};
