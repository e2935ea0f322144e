//
// tabs.js: the tab strip of the entry's view (EntryNodeTabsWidget).
//

// Draws n tabs into the div container_<sWidgetPath>: names[i][0] is the label of tab i (HTML),
// colors[i] its colours (selected, unselected, border). Choosing another tab posts its index as
// the widget's selectedTabIndex, and the page comes back with that tab's attributes.
function renderTabs(n, sWidgetPath, sEntryNodeWidgetPath, iSelected, names, colors)
{
    var container = document.getElementById("container_" + sWidgetPath);
    var html = "<table cellspacing='0' cellpadding='0' style='height:25px'><tr>";
    for (var i = 0; i < n; i++)
    {
        var bSelected = (i == iSelected);
        html += "<td nowrap style='padding:2px 8px; font:bold 8pt Arial, sans-serif; cursor:pointer;"
                + " border:1px solid " + colors[i][2] + "; border-bottom:none;"
                + " background:" + (bSelected ? colors[i][0] : colors[i][1]) + ";"
                + " color:" + (bSelected ? "#ffffff" : "#000000") + "'"
                + (bSelected ? "" : " onclick='selectTab(\"" + sWidgetPath + "\", " + i + ")'")
                + ">" + names[i][0] + "</td>";
    }
    container.innerHTML = html + "</tr></table>";
}

function selectTab(sWidgetPath, i)
{
    setEltValue(sWidgetPath + "/selectedTabIndex", "value", i);
    submitForm();
}
