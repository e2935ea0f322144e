//
// multieditgrid.js: the cells of the multi-edit grid (ItemMultiEditGrid), drawn in the page, with
// their lists of possible values and the grid's shortcuts.
//

// The grid drawn: the path its row headers and cells are named under, and its number of columns.
var g_sGridPath = "";
var g_nGridCols = 0;

// A size the grid is given: pixels, or an IE expression(...) whose script gives them.
function CGrid_size(s)
{
    var m = /^expression\((.*)\)$/.exec(s);
    return Math.max(60, m != null ? eval(m[1]) : parseInt(s, 10)) + "px";
}

// Draws the cells where the script calling it stands: a scrolled table of text cells, cell_<i>
// for row r and column c at i = r * nbCols + c, each posting its value as <prefix><c>/<r>. The
// arrays hold one value a column, row or cell (and two end markers).
function drawGrid(doc, width, height, nbCols, nbRows, prefix, colWidths, rowHeights, rowColors,
                  cellColors, cellReadonly, cellValues, cellSelectIds)
{
    g_sGridPath = prefix.replace(/cell\/value\/$/, "");
    g_nGridCols = nbCols;
    var div = doc.createElement("div");
    div.id = "gridcelldiv";
    div.style.overflow = "auto";
    div.style.width = CGrid_size(width);
    div.style.height = CGrid_size(height);
    div.onscroll = function ()
    {
        doc.getElementById("rowheadercelldiv").scrollTop = div.scrollTop;
        doc.getElementById("colheadercelldiv").scrollLeft = div.scrollLeft;
    };
    var table = doc.createElement("table");
    table.cellPadding = 0;
    table.cellSpacing = 0;
    table.style.borderCollapse = "collapse";
    for (var r = 0; r < nbRows; r++)
    {
        var tr = table.insertRow(-1);
        tr.id = "cellrow_" + r;
        tr.style.background = rowColors[r];
        tr.style.height = rowHeights[r] + "px";
        for (var c = 0; c < nbCols; c++)
        {
            var i = r * nbCols + c;
            var td = tr.insertCell(-1);
            td.style.border = "1px solid #c4c4c4";
            var cell = doc.createElement("textarea");
            cell.id = "cell_" + i;
            cell.name = prefix + c + "/" + r;
            cell.rows = 1;
            cell.wrap = "off";
            cell.value = cellValues[i];
            cell.readOnly = (cellReadonly[i] != "");
            cell.style.width = colWidths[c] + "px";
            cell.style.resize = "none";
            cell.style.border = "0";
            cell.style.font = "8pt Arial, sans-serif";
            cell.style.background = (cellColors[i] != "") ? cellColors[i] : "transparent";
            cell.onkeydown = field_onkeydown;
            if (cellSelectIds[i] != "" && !cell.readOnly)
            {
                cell.setAttribute("selectId", cellSelectIds[i]);
                cell.onclick = CGrid_showSelect;
            }
            td.appendChild(cell);
        }
    }
    div.appendChild(table);
    var script = doc.currentScript;
    script.parentNode.insertBefore(div, script);
}

// The grid's cells, nbRows by nbCols, as drawGrid drew them.
function CGrid(nbRows, nbCols)
{
    this.nbRows = nbRows;
    this.nbCols = nbCols;
}

// Sizes the cells: the lines of each row, the characters and the longest value of each column.
CGrid.prototype.setRowsCols = function (rowRows, colCols, colMaxLengths, cellRows, cellCols)
{
    for (var r = 0; r < this.nbRows; r++)
    {
        for (var c = 0; c < this.nbCols; c++)
        {
            var cell = document.getElementById("cell_" + (r * this.nbCols + c));
            cell.rows = rowRows[r];
            cell.cols = colCols[c];
            cell.style.width = "";
            if (parseInt(colMaxLengths[c], 10) > 0)
            {
                cell.maxLength = parseInt(colMaxLengths[c], 10);
            }
        }
    }
};

// Once the page is laid out: hides the lists of possible values, and gives each column header the
// width of its cells and each row header the height of its row.
CGrid.prototype.onload = function ()
{
    var selects = document.querySelectorAll("select[_inputElt]");
    for (var k = 0; k < selects.length; k++)
    {
        selects[k].parentNode.style.visibility = "hidden";
    }
    for (var c = 0; this.nbRows > 0 && c < this.nbCols; c++)
    {
        var header = document.getElementById("colheader_" + c);
        var td = document.getElementById("cell_" + c).parentNode;
        header.style.width = Math.max(header.offsetWidth, td.offsetWidth) + "px";
        td.style.width = header.style.width;
    }
    for (var r = 0; r < this.nbRows; r++)
    {
        var header = document.getElementById("rowheader_" + r);
        var tr = document.getElementById("cellrow_" + r);
        var h = Math.max(header.parentNode.offsetHeight, tr.offsetHeight);
        header.style.height = h + "px";
        tr.style.height = h + "px";
    }
    var cells = document.getElementById("gridcelldiv");
    if (cells != null)
    {
        document.getElementById("rowheadercelldiv").style.height = cells.clientHeight + "px";
        document.getElementById("colheadercelldiv").style.width = cells.clientWidth + "px";
    }
};

// Calls the onload of the object of that name (setObjectByName) once the page has loaded.
function notifyObjectOnload(sName)
{
    window.addEventListener("load", function () { getObjectByName(sName).onload(); });
}

// Shows the cell's list of possible values over it (the cell is this).
function CGrid_showSelect()
{
    var select = document.getElementById(this.getAttribute("selectId"));
    var div = select.parentNode;
    var rect = this.getBoundingClientRect();
    div.style.position = "absolute";
    div.style.zIndex = 100;
    div.style.left = (rect.left + window.scrollX) + "px";
    div.style.top = (rect.top + window.scrollY) + "px";
    div.style.width = rect.width + "px";
    select.style.width = "100%";
    select.value = this.value;
    select._inputElt = this.id;
    select.onchange = function () { CGrid_hideSelect(select); };
    div.style.visibility = "visible";
    select.focus();
}

// Hides the list of possible values, its value taken into the cell it was shown over.
function CGrid_hideSelect(select)
{
    select.parentNode.style.visibility = "hidden";
    var cell = select._inputElt ? document.getElementById(select._inputElt) : null;
    select._inputElt = "";
    if (cell != null)
    {
        if (cell.value != select.value)
        {
            cell.value = select.value;
            field_onkeydown();
        }
        cell.focus();
    }
}

function setFocusOnElement(id)
{
    var elt = document.getElementById(id);
    if (elt != null)
    {
        elt.focus();
    }
}

function getEvent()
{
    return window.event;
}

// ctrl-alt-1: back to the single edit (the tab of that access key).
function switchToSingleEdit(ev)
{
    var tab = document.querySelector("a[accesskey='1']");
    if (tab != null)
    {
        tab.click();
    }
}

// ctrl-alt-K: marks (or unmarks) the row of the cell that has the focus.
function selectRow(ev)
{
    var m = /^cell_(\d+)$/.exec(ev.target.id);
    if (m == null || g_nGridCols == 0)
    {
        return;
    }
    var row = Math.floor(parseInt(m[1], 10) / g_nGridCols);
    var box = document.getElementById(g_sGridPath + "rowHeader" + row + "/wMarked/box");
    if (box != null)
    {
        box.click();
    }
}
