//
// selectSearch.js: a search box under a list (AttrGroupCtrl): typing in it selects the options of
// the list whose text holds what was typed.
//

function SelectSearch(ctrlName, listName)
{
    this.ctrlName = ctrlName;
    this.listName = listName;
}

SelectSearch.prototype.toString = function ()
{
    return "<input type='text' name='" + this.ctrlName + "' size='20'"
           + " onkeyup='SelectSearch.search(this, \"" + this.listName + "\")'"
           + " onkeydown='return event.keyCode != 13'>";
};

SelectSearch.search = function (field, listName)
{
    var list = (field.form != null) ? field.form.elements[listName] : null;
    if (list == null)
    {
        list = document.getElementsByName(listName)[0];
    }
    var text = field.value.toLowerCase();
    var first = -1;
    for (var i = 0; i < list.options.length; i++)
    {
        var match = text != "" && list.options[i].text.toLowerCase().indexOf(text) >= 0;
        list.options[i].selected = match;
        if (match && first < 0)
        {
            first = i;
        }
    }
    if (first >= 0)
    {
        list.options[first].scrollIntoView({ block: "nearest" });
    }
};
