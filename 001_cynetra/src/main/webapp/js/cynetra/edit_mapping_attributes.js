//
// edit_mapping_attributes.js: the frameset of the Relations (location attributes) popup. Its
// frames: "header", "explorer" (the location hierarchies), "entry-explorer" (the attributes of
// the location shown), "detail-top" (the location shown and the Save button), "detail-bottom"
// (the attribute editor) and "validation-errors".
//

// frames still loading or working: the popup shows the wait cursor while there are any (the two
// explorers count down once loaded)
var g_modalCnt = 2;
// whether the item was changed since it was last saved (setDirty of rde.js)
var g_dirty = false;
// the location whose attributes the entry explorer shows ("ctrId:catId")
var g_shownLocation = null;

function setCursor(cursor)
{
    for (var i = 0; i < window.frames.length; i++)
    {
        try
        {
            window.frames[i].document.body.style.cursor = cursor;
        }
        catch (e)
        {
            // a frame not loaded yet
        }
    }
}

function incrModalCnt(n)
{
    g_modalCnt += n;
    setCursor("wait");
}

function decrModalCnt(n)
{
    g_modalCnt = Math.max(0, g_modalCnt - n);
    setCursor(g_modalCnt > 0 ? "wait" : "");
}

function getEntryExplorerFrame()
{
    return window.frames["entry-explorer"];
}

function getLocationHierarchyFrame()
{
    return window.frames["explorer"];
}

// A parameter of the popup's URL.
function getParam(name)
{
    return new URLSearchParams(window.location.search).get(name);
}

// A frame (the editor or the validation errors) has loaded: the top of the editor and the entry
// explorer show the location the editor shows.
function body_onload()
{
    var edit = window.frames["detail-bottom"];
    var top = window.frames["detail-top"];
    if (edit == null || edit.g_catId === undefined)
    {
        return;
    }
    var available = edit.document.querySelector(".ui-tab-content") != null;
    if (top != null && top.setLocation)
    {
        top.setLocation(available ? edit.g_displayPath : "", available && !edit.g_ro);
    }
    var location = edit.g_ctrId + ":" + edit.g_catId;
    var entryExplorer = getEntryExplorerFrame();
    if (location != g_shownLocation && entryExplorer != null && entryExplorer.showEntry)
    {
        g_shownLocation = location;
        if (available)
        {
            incrModalCnt(1);
            entryExplorer.showEntry({ctgId: getParam("ctgId"), ctrId: edit.g_ctrId, catId: edit.g_catId});
        }
        else
        {
            entryExplorer.clear();
        }
    }
}
