//
// Pager.js: the pagers of the explorers' lists and of the location attribute editor's
// occurrences.
//

// A pager over total entries shown pageSize at a time from start; width is its width in pixels.
// Its toString gives the HTML of the pager; a page chosen calls onPage(start, end).
function Pager(start, width, pageSize, total)
{
    this.start = start;
    this.width = width;
    this.pageSize = pageSize;
    this.total = parseInt(total, 10);
    this.showGoTo = true;
    this.id = Pager.count++;
    Pager[this.id] = this;
}

Pager.count = 0;

Pager.prototype.onPage = function (start, end)
{
};

Pager.prototype.gotoStart = function (start)
{
    if (start >= this.total)
    {
        start = this.total - 1;
    }
    if (start < 0)
    {
        start = 0;
    }
    start -= start % this.pageSize;
    this.start = start;
    this.onPage(start, Math.min(start + this.pageSize, this.total));
};

// Goes to the page of the 1-based entry number typed in the pager's box.
Pager.prototype.goTo = function ()
{
    var n = parseInt(document.getElementById("pager_goto_" + this.id).value, 10);
    if (!isNaN(n))
    {
        this.gotoStart(n - 1);
    }
};

Pager.prototype.link = function (label, start, enabled)
{
    return enabled
        ? "<a href='' style='text-decoration:none' onclick='Pager[" + this.id + "].gotoStart(" + start + ");return false;'>" + label + "</a>"
        : "<span style='color:#a0a0a0'>" + label + "</span>";
};

Pager.prototype.toString = function ()
{
    var start = this.start;
    var size = this.pageSize;
    var total = this.total;
    var end = Math.min(start + size, total);
    var last = total <= 0 ? 0 : total - 1 - (total - 1) % size;
    var res = "<span class='pager' style='white-space:nowrap'>"
              + this.link("&#xAB;", 0, start > 0) + " "
              + this.link("&#x2039;", start - size, start > 0) + " "
              + (total == 0 ? 0 : start + 1) + " - " + end + " / " + total + " "
              + this.link("&#x203A;", start + size, end < total) + " "
              + this.link("&#xBB;", last, end < total);
    if (this.showGoTo)
    {
        res += " <input id='pager_goto_" + this.id + "' size=3"
               + " onkeydown='if (event.keyCode == 13) {Pager[" + this.id + "].goTo(); return false;}'>";
    }
    return res + "</span>";
};


// A list of results (objects whose toString gives their HTML) shown a page at a time, with its
// pager.
function PagedList(pageSize)
{
    this.pageSize = pageSize;
    this.pager = new Pager(0, 100, pageSize, 0);
    this.showPagerForSinglePage = true;
    this.results = [];
}

// results are the entries from start on, of cnt entries in all.
PagedList.prototype.update = function (start, cnt, results)
{
    this.pager.start = start;
    this.pager.total = cnt;
    this.results = results;
};

PagedList.prototype.toString = function ()
{
    var res = "";
    if (this.showPagerForSinglePage || this.pager.total > this.pageSize)
    {
        res += "<div>" + this.pager + "</div>";
    }
    for (var i = 0; i < this.results.length && i < this.pageSize; i++)
    {
        res += this.results[i];
    }
    return res;
};


// The pager of the occurrences of a multi-occurrence attribute in the location attribute editor
// (the section of the div grp<domId>): len occurrences, shown pageSize at a time from start; a
// page chosen posts the editor's form at that occurrence (pageInst of rde.js).
function MltValPager(start, len, pageSize, domId)
{
    this.pager = new Pager(start, 100, pageSize, len);
    this.pager.showGoTo = false;
    this.pager.onPage = function (start, end)
    {
        pageInst(domId, start);
    };
}

// cnt occurrences shown: one at a time, or a table of ten at most
MltValPager.newInstance = function (start, len, cnt, domId, nid)
{
    return new MltValPager(start, len, cnt == 1 ? 1 : 10, domId);
};

MltValPager.prototype.toString = function ()
{
    return this.pager.toString();
};

// the occurrences of a group shown one at a time
var GrpMltValPager = {
    newInstance: function (start, len, cnt, domId)
    {
        return new MltValPager(start, len, 1, domId);
    }
};

// the occurrences of a group shown as the rows of a table, ten at a time
var TabularMultiValuePager = {
    newInstance: function (start, len, cnt, domId, nid)
    {
        return new MltValPager(start, len, 10, domId);
    }
};
