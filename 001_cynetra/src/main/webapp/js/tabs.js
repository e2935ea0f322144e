//
// tabs.js: the tab strip of the location attribute editor.
//

// Writes a strip of n tabs, the one at iSel chosen. names[i][0] is the name of tab i, colors[i]
// its colors (chosen background, other background, border), texts[i] its tooltip; namesVar is
// the name of the page's variable holding names. A click on a tab shows it (showPath of rde.js).
function renderTabs(n, prefix, iSel, names, colors, texts, namesVar, colorsVar, textsVar)
{
    var res = "<table id='" + prefix + "' cellspacing=0 cellpadding=0 border=0><tr>";
    for (var i = 0; i < n; i++)
    {
        var c = colors[i] || ["#466480", "#aaaaaa", "#A19EB2"];
        var sel = (i == iSel);
        res += "<td nowrap title='" + escapeForHtml(texts[i] || "") + "' style='padding:3px 10px; cursor:pointer;"
               + " border:1px solid " + c[2] + "; border-bottom:none; background:" + (sel ? c[0] : c[1]) + ";"
               + " color:" + (sel ? "#ffffff" : "#000000") + (sel ? "; font-weight:bold" : "") + "'"
               + " onclick=\"showPath(" + namesVar + "[" + i + "][0], '');\">"
               + escapeForHtml(names[i][0]) + "</td>";
    }
    document.write(res + "</tr></table>");
}
