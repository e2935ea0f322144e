//
// Module.js: the base of the explorer modules, and the collapsible box around a module.
//

// The base of the modules (CatalogExplorer, SelectionsModule), which set their own members.
function Module()
{
}

// The module types.
Module.CATALOG_EXPLORER = "CATALOG_EXPLORER";
Module.ORGANIZATION_EXPLORER = "ORGANIZATION_EXPLORER";


// A box with a title bar (icon and title) around content (HTML, or an object whose toString
// gives it); a click on the title bar shows or hides the content. toString gives its HTML.
function SubModule(title, content, iconHtml, expanded)
{
    this.title = title;
    this.content = content;
    this.iconHtml = iconHtml;
    this.expanded = expanded;
    this.id = "subModule" + SubModule.count++;
}

SubModule.count = 0;

SubModule.prototype.toString = function ()
{
    return "<table id='" + this.id + "' width='100%' cellspacing=0 cellpadding=2 border=0"
           + " style='border:1px solid #a0a0a0'>\n"
           + "<tr style='cursor:pointer; background:#e0e0e0' onclick='SubModule.toggle(\"" + this.id + "\")'>"
           + "<td width=1>" + (this.iconHtml != null ? this.iconHtml : "") + "</td>"
           + "<td nowrap><b>" + this.title + "</b></td></tr>\n"
           + "<tr id='" + this.id + "_content'" + (this.expanded ? "" : " style='display:none'") + ">"
           + "<td colspan=2>" + this.content + "</td></tr>\n"
           + "</table>\n";
};

SubModule.toggle = function (id)
{
    var row = document.getElementById(id + "_content");
    row.style.display = (row.style.display == "none") ? "" : "none";
};
