//
// entrynodewidget.js: the attributes of an entry on the data-entry screens (EntryNodeWidget):
// their option menu, the popup editors of dates and strings, and the browse of a relationship.
//

// The option menu is a popup menu; the editors' frames (class Ao) stay hidden until a field
// asks for one.
if (typeof Menu == "undefined")
{
    document.write("<script src='/menu4/js/menu4.js'><\/script>");
}
document.write("<style>iframe.Ao { position:absolute; display:none; z-index:1000; background:#ffffff;"
               + " border:1px solid #808080; }</style>");

var AttrOptions = {};

// The menu of an attribute's option image, at the mouse: for an item's attribute (bIP) its entry
// opened in a window of its own (as a linked item opens, closing on exit); for any attribute (bIS)
// its value cleared; with the help text shown on demand (bHL) its help.
AttrOptions.showMenu = function (nodeId, ctrId, entryId, verId, inhId, inhCtrId, bCat, bContainer,
                                 sTopWidget, sExitWidget, sUrl, sFieldPath, sHelpUrl, bIP, bIS, bRI, bHL, bSC)
{
    var items = [];
    if (bIP)
    {
        items.push(new MenuItem("Open in new window", function ()
        {
            openTrigoWin("/item_data_entry.jsp?name=popup_" + sTopWidget + "&bStandAlone=true"
                         + "&doit=modify_item_in_data_entry&item_id=" + entryId + "&version_id=" + verId
                         + "&catalog_id=" + ctrId + "&" + sExitWidget + "=true", 768, 1024, 0, 0);
        }));
    }
    var field = getElement(sFieldPath.replace(/\/text$/, "/value"));
    if (bIS && field != null && !field.readOnly && !field.disabled)
    {
        items.push(new MenuItem("Clear", function ()
        {
            field.value = "";
            field_onkeydown();
        }));
    }
    if (bHL)
    {
        items.push(new MenuItem("Help", function () { popup_help_text_url(sHelpUrl, sFieldPath); }));
    }
    showMenu(items);
};

// Opens an attribute's help page.
function popup_help_text_url(sUrl, sFieldPath)
{
    g_helpTextWindow = openTrigoPopupWin(sUrl, 400, 500, 100, 100);
}

// The browse button of a relationship: asks the primary key of the related item in the catalog
// chosen in the list sCtgId, and puts it in the field sPkId.
function relEdit(sCtgId, sPkId)
{
    var ctg = document.getElementById(sCtgId);
    var pk = document.getElementById(sPkId);
    var sKey = prompt(ctg.options[ctg.selectedIndex].text, pk.value);
    if (sKey != null && sKey != pk.value)
    {
        pk.value = sKey;
        field_onkeydown();
    }
}


// The popup editor shown, if any.
var g_editorFrame = null;

// Shows the editor frame under the field with its value; the value the editor hands back
// (null: cancelled) goes into the field.
function showFieldEditor(sFrameId, field)
{
    hideFieldEditor();
    var frame = document.getElementById(sFrameId);
    var rect = field.getBoundingClientRect();
    frame.style.left = (rect.left + window.scrollX) + "px";
    frame.style.top = (rect.bottom + window.scrollY) + "px";
    frame.style.display = "block";
    g_editorFrame = frame;
    frame.contentWindow.edit(field.value, function (value)
    {
        hideFieldEditor();
        if (value != null && value != field.value)
        {
            field.value = value;
            field_onkeydown();
        }
        field.focus();
    });
}

function hideFieldEditor()
{
    if (g_editorFrame != null)
    {
        g_editorFrame.style.display = "none";
        g_editorFrame = null;
    }
}

// A click in a date field opens the calendar under it; a click elsewhere closes an editor.
document.addEventListener("click", function (e)
{
    var field = e.target;
    if (field.tagName == "INPUT" && field.getAttribute("t") == "date" && !field.readOnly)
    {
        showFieldEditor("date-editor", field);
    }
    else
    {
        hideFieldEditor();
    }
});

// A double click in a string field opens the string editor under it.
document.addEventListener("dblclick", function (e)
{
    var field = e.target;
    if (field.tagName == "TEXTAREA" && /\/ctrl_[^\/]*\/value$/.test(field.name) && !field.readOnly)
    {
        showFieldEditor("ui-editor-string", field);
    }
});

document.addEventListener("keydown", function (e)
{
    if (e.keyCode == 27)
    {
        hideFieldEditor();
    }
});
