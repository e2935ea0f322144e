//
// rde.js: the location attribute editor, the "detail-bottom" frame of the Relations popup
// (/cynetra/edit_mapping_attributes_html.jsp). Its form (dataForm) posts back to the page: doit
// "save" saves the item, "add"/"del" add or delete occurrences of the multi-occurrence attribute
// at enPath (del: the ones checked in delIdx, else the one at start), "grp_inh" toggles the
// inheritance of the group at enPath; any other doit shows the location catId, tab tabName and
// attribute enPath. Each post first keeps the values shown in the item (lastCatId).
//

// elements hidden by the editor (the same names as the page's classes)
document.write("<style>.Al, .Ao { display: none; } .Aj { visibility: hidden; }</style>");

var g_onloadFocusEleId = null;

var ICON_SRC_INH = "/locales/en_US/images/newlook/node_attrib_inherit.gif";
var ICON_SRC_NOT_INH = "/locales/en_US/images/newlook/node_attrib_override.gif";

window.addEventListener("load", function ()
{
    var ele = g_onloadFocusEleId != null ? document.getElementById(g_onloadFocusEleId) : null;
    if (ele != null)
    {
        ele.focus();
    }
});

function dataForm()
{
    return document.getElementById("dataForm");
}

function postForm(doit)
{
    var f = dataForm();
    hideEditor();
    f.elements["doit"].value = doit;
    f.submit();
}

// The entry was changed (true) or saved (false), as the popup keeps it (g_dirty of
// edit_mapping_attributes.js) while this frame is posted; a change tells the window the popup was
// opened from.
function setDirty(dirty)
{
    window.parent.g_dirty = dirty;
    if (dirty)
    {
        try
        {
            window.top.opener.__isDirty = true;
        }
        catch (e)
        {
            // no opener, or one of another origin
        }
    }
}

// After a save: the validation errors frame shows the errors, or hides.
function setValidationErrs(hasErrors)
{
    var frame = window.parent.frames["validation-errors"];
    if (frame != null && frame.setValidationErrs)
    {
        frame.setValidationErrs(hasErrors);
    }
}

// Saves the item. On leaving the popup (bOnExit) only if it was changed, posted without waiting.
function save(bOnExit)
{
    var f = dataForm();
    if (f == null)
    {
        return;
    }
    if (!bOnExit)
    {
        postForm("save");
    }
    else if (window.parent.g_dirty)
    {
        f.elements["doit"].value = "save";
        navigator.sendBeacon(f.action, new URLSearchParams(new FormData(f)));
        setDirty(false);
    }
}

// Shows the location catId of the hierarchy ctrId (read only if ro), at the tab and attribute
// given.
function showLocation(ctrId, catId, ro, tabName, enPath)
{
    var f = dataForm();
    if (f.elements["ctrId"].value != "" + ctrId)
    {
        // the values shown belong to a location of another hierarchy
        f.elements["lastCatId"].value = -1;
    }
    f.elements["ctrId"].value = ctrId;
    f.elements["catId"].value = catId;
    f.elements["ro"].value = ro ? "true" : "false";
    f.elements["tabName"].value = tabName || "";
    f.elements["enPath"].value = enPath || "";
    f.elements["start"].value = 0;
    postForm("show");
}

// Shows the attribute enPath ("" for all) of the tab tabName.
function showPath(tabName, enPath)
{
    var f = dataForm();
    f.elements["tabName"].value = tabName || "";
    f.elements["enPath"].value = enPath || "";
    f.elements["start"].value = 0;
    postForm("show");
}

// the path of the multi-occurrence attribute of the section grp<domId>
function grpPath(domId)
{
    return document.getElementById("grp" + domId).getAttribute("path");
}

// Shows the occurrences of the section domId from start on.
function pageInst(domId, start)
{
    var f = dataForm();
    f.elements["enPath"].value = grpPath(domId);
    f.elements["start"].value = start;
    postForm("show");
}

function add_inst(domId)
{
    dataForm().elements["enPath"].value = grpPath(domId);
    setDirty(true);
    postForm("add");
}

// Deletes the occurrences checked, or the one shown if the section has no boxes.
function del_inst(domId)
{
    var f = dataForm();
    var boxes = f.querySelectorAll("input[name=delIdx]");
    var checked = f.querySelectorAll("input[name=delIdx]:checked");
    if (boxes.length > 0 && checked.length == 0)
    {
        alert("Select the instances to delete.");
        return;
    }
    f.elements["enPath"].value = grpPath(domId);
    setDirty(true);
    postForm("del");
}

function asi(domId)
{
    add_inst(domId);
}

function dsi(domId)
{
    del_inst(domId);
}

function tab_add_inst(domId)
{
    add_inst(domId);
}

function tab_del_inst(domId)
{
    del_inst(domId);
}

// Toggles the inheritance of the group of the section header clicked.
function grp_inh()
{
    var header = event.target.closest("table");
    dataForm().elements["enPath"].value = header.querySelector("td[path]").getAttribute("path");
    setDirty(true);
    postForm("grp_inh");
}

// Shows the level i of the path of the section header clicked (0: the whole entry).
function up(i)
{
    var segs = event.target.closest("td[path]").getAttribute("path").split("/");
    showPath(dataForm().elements["tabName"].value, i == 0 ? "" : segs.slice(0, i + 2).join("/"));
}

function editGrp(path, ro)
{
    showPath(dataForm().elements["tabName"].value, path);
}

// Shows the occurrence i of the table of occurrences clicked.
function editTabularRow(i)
{
    var ele = event.target.closest("div");
    while (ele != null && !(ele.id && ele.id.indexOf("grp") == 0))
    {
        ele = ele.previousElementSibling;
    }
    if (ele != null)
    {
        var path = ele.getAttribute("path");
        var idx = path.lastIndexOf("#");
        showPath(dataForm().elements["tabName"].value, (idx > path.lastIndexOf("/") ? path.substring(0, idx) : path) + "#" + i);
    }
}

// The box of the occurrence table's header checks or clears every box of the table.
function togCb()
{
    var all = event.target.checked;
    var boxes = dataForm().querySelectorAll("input[name=delIdx]");
    for (var i = 0; i < boxes.length; i++)
    {
        boxes[i].checked = all;
    }
}

// A flag's box: its hidden field (the next element) takes the value.
function sCb()
{
    var cb = event.target;
    cb.nextSibling.value = cb.checked ? "true" : "false";
    setDirty(true);
}

// The value of row domId inherited (true) or its own.
function setInherited(domId, inherited)
{
    var inh = document.getElementById("i-" + domId);
    inh.value = (inherited ? "i" : "o") + inh.value.substring(1);
    document.getElementById("inhv-" + domId).classList.toggle("Al", !inherited);
    document.getElementById("notnull-" + domId).classList.toggle("Al", inherited);
    document.getElementById("io-" + domId).src = inherited ? ICON_SRC_INH : ICON_SRC_NOT_INH;
    setDirty(true);
}

function io(domId)
{
    setInherited(domId, document.getElementById("i-" + domId).value.charAt(0) != "i");
}

// A key typed on an inherited value: the row takes a value of its own.
function ov(domId)
{
    setInherited(domId, false);
    document.getElementById("" + domId).focus();
}

function rs(domId)
{
    var k = event.key;
    if (k.length == 1 || k == "Delete" || k == "Backspace")
    {
        ov(domId);
    }
}

// The menu of row domId: its value inherited or its own (rows of a hierarchy with inheritance).
function cm(domId)
{
    if (document.getElementById("i-" + domId) == null)
    {
        return;
    }
    showMenu([new MenuItem("Inherit", function () { setInherited(domId, true); }),
              new MenuItem("Override", function () { setInherited(domId, false); })]);
}

// keys typed in a field change the entry
function kd()
{
    var k = event.key;
    if (k.length == 1 || k == "Delete" || k == "Backspace")
    {
        setDirty(true);
    }
}

function m()
{
    setDirty(true);
}

function field_onchange()
{
    setDirty(true);
}

function field_onclick()
{
    hideEditor();
}

function field_onactivate()
{
}

function field_onfocus()
{
    hideEditor();
}

// the date field: no popup editor is open
function cZ()
{
    hideEditor();
}

// A field of integer, number or date value is marked while its text is not one.
function markField(field, ok)
{
    field.style.backgroundColor = ok ? "" : "#ffd0d0";
    field.title = ok ? "" : "Invalid value";
}

function cI(field)
{
    markField(field, /^\s*[-+]?\d*\s*$/.test(field.value));
}

function cN(field)
{
    markField(field, /^\s*[-+]?[\d,]*([.]\d*)?([eE][-+]?\d+)?\s*$/.test(field.value));
}

function cD(field)
{
    markField(field, /^\s*(\d{1,2}\/\d{1,2}\/\d{4})?\s*$/.test(field.value));
}

// Hides the popup editors of the page.
function hideEditor()
{
    var ids = ["date-editor", "ui-editor-string", "ui-editor-relationship"];
    for (var i = 0; i < ids.length; i++)
    {
        var ele = document.getElementById(ids[i]);
        if (ele != null)
        {
            ele.classList.add("Ao");
        }
    }
}

function body_onbeforeunload()
{
    hideEditor();
}

// Ctrl+S saves.
function body_onkeydown()
{
    if (event.ctrlKey && (event.key == "s" || event.key == "S"))
    {
        event.preventDefault();
        save(false);
    }
}

function body_onclick()
{
    if (Menu.current == null)
    {
        hideEditor();
    }
}
