//
// AttributeGroup.js: the search template's attribute collection grpId: its attributes by spec,
// which the picker adds to (as its listener) and the user removes from; each change is written by
// the picker's server (/velsatec/attribute_picker_server.jsp) at once.
//

function AttributeGroup(grpId)
{
    this.grpId = grpId;
    this.id = "attributeGroup" + grpId;
    AttributeGroup[this.id] = this;
}

AttributeGroup.prototype.toString = function ()
{
    return "<div id='" + this.id + "'>" + ATTRIBUTE_INFO_LOADING_JS + "</div>"
           + "<input type=button value='" + ATTRIBUTE_INFO_REMOVE_SELECTED_JS + "'"
           + " onclick='AttributeGroup[\"" + this.id + "\"].removeSelected()'>";
};

// Shows the collection as the server has it.
AttributeGroup.prototype.init = function ()
{
    this.request("group", []);
};

AttributeGroup.prototype.request = function (doit, params)
{
    var group = this;
    attributePickerRequest(doit, ["attr_group_id", this.grpId].concat(params), function (rows) {
        group.show(rows);
    });
};

// rows: [spec id, spec name, node id, path] of each attribute of the collection.
AttributeGroup.prototype.show = function (rows)
{
    rows.sort(function (a, b) { return a[1] == b[1] ? (a[3] < b[3] ? -1 : 1) : (a[1] < b[1] ? -1 : 1); });
    var div = document.getElementById(this.id);
    div.innerHTML = "";
    for (var i = 0; i < rows.length; i++)
    {
        if (i == 0 || rows[i][0] != rows[i - 1][0])
        {
            var spec = document.createElement("b");
            spec.textContent = rows[i][1];
            div.appendChild(spec);
        }
        var line = document.createElement("div");
        var box = document.createElement("input");
        box.type = "checkbox";
        box.name = this.id + "_attr";
        box.value = rows[i][0] + ":" + rows[i][2];
        line.appendChild(box);
        line.appendChild(document.createTextNode(" " + rows[i][3]));
        div.appendChild(line);
    }
};

// The picker's listener call: adds the spec's attributes nodeIds to the collection.
AttributeGroup.prototype.attributesPicked = function (specId, nodeIds)
{
    this.request("add", ["spec_id", specId, "node_ids", nodeIds.join(",")]);
};

AttributeGroup.prototype.removeSelected = function ()
{
    var boxes = document.getElementsByName(this.id + "_attr");
    var ids = [];
    for (var i = 0; i < boxes.length; i++)
    {
        if (boxes[i].checked)
        {
            ids.push(boxes[i].value);
        }
    }
    if (ids.length > 0)
    {
        this.request("remove", ["ids", ids.join(",")]);
    }
};
