//
// perSelectListPlay.js: the buttons between an "available" and a "selected" list (AttrGroupCtrl):
// copy the chosen options across, with the permission they get, remove and reorder them.
//

// Moves the one selected option of select up or down by one place.
function moveOptionVert(select, direction)
{
    var index = select.selectedIndex;
    if (index < 0)
    {
        alert(GENERAL_INFO_SELECT_ITEMS_TO_MOVE_JS);
        return;
    }
    for (var i = index + 1; i < select.options.length; i++)
    {
        if (select.options[i].selected)
        {
            alert(GENERAL_INFO_CANNOT_MOVE_MULTIPLE_SELECTIONS_JS);
            return;
        }
    }
    var other = (direction == "up") ? index - 1 : index + 1;
    if (other < 0)
    {
        alert(GENERAL_INFO_CANNOT_MOVE_TOP_ITEM_JS);
        return;
    }
    if (other >= select.options.length)
    {
        alert(GENERAL_INFO_CANNOT_MOVE_BOTTOM_ITEM_JS);
        return;
    }
    var option = select.options[index];
    if (direction == "up")
    {
        select.insertBefore(option, select.options[other]);
    }
    else
    {
        select.insertBefore(select.options[other], option);
    }
}

// Copies the selected options of from to the end of to, their text followed by mark; an option
// already in to (the same value) takes the new mark instead.
function copyOptionHorizMarked(from, to, mark)
{
    for (var i = 0; i < from.options.length; i++)
    {
        var option = from.options[i];
        if (!option.selected)
        {
            continue;
        }
        var text = option.text + mark;
        var found = false;
        for (var j = 0; j < to.options.length; j++)
        {
            if (to.options[j].value == option.value)
            {
                to.options[j].text = text;
                found = true;
            }
        }
        if (!found)
        {
            to.options[to.options.length] = new Option(text, option.value);
        }
    }
}

function copyOptionHoriz(from, to)
{
    copyOptionHorizMarked(from, to, "");
}

function copyOptionHorizRequired(from, to)
{
    copyOptionHorizMarked(from, to, " (R)");
}

function copyOptionHorizEditable(from, to)
{
    copyOptionHorizMarked(from, to, " (V+E)");
}

function copyOptionHorizViewable(from, to)
{
    copyOptionHorizMarked(from, to, " (V)");
}

// Removes the selected options of select, all but the one at keepIndex (-1: none is kept).
function removeMultipleSelectedOption(select, keepIndex)
{
    for (var i = select.options.length - 1; i >= 0; i--)
    {
        if (select.options[i].selected)
        {
            if (i == keepIndex)
            {
                alert(GENERAL_INFO_CANNOT_REMOVE_OPTION_JS);
            }
            else
            {
                select.remove(i);
            }
        }
    }
}
