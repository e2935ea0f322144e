//
// AttributePicker.js: the search template's picker: a spec chosen from the company's specs, then
// attributes of it, handed to the listeners (the template's AttributeGroup), which add them.
// Its server is /velsatec/attribute_picker_server.jsp.
//

// Asks the picker's server: doit and its parameters ([name, value, ...]); callback gets the array
// it answers. The requests go one at a time, after the page has loaded: the server works in the
// session's context, which the page's own request and each other request use too.
function attributePickerRequest(doit, params, callback)
{
    var body = "doit=" + encodeURIComponent(doit);
    for (var i = 0; i + 1 < params.length; i += 2)
    {
        body += "&" + encodeURIComponent(params[i]) + "=" + encodeURIComponent(params[i + 1]);
    }
    attributePickerRequest.queue.push({ body: body, callback: callback });
    if (attributePickerRequest.queue.length == 1)
    {
        if (document.readyState == "complete")
        {
            attributePickerRequest.sendNext();
        }
        else
        {
            window.addEventListener("load", attributePickerRequest.sendNext);
        }
    }
}

attributePickerRequest.queue = [];

attributePickerRequest.sendNext = function ()
{
    var request = attributePickerRequest.queue[0];
    var xhr = new XMLHttpRequest();
    xhr.open("POST", AttributePicker.SERVER, true);
    xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
    xhr.onloadend = function ()
    {
        attributePickerRequest.queue.shift();
        if (attributePickerRequest.queue.length > 0)
        {
            attributePickerRequest.sendNext();
        }
        if (xhr.status == 200)
        {
            request.callback(new Function("return " + xhr.responseText)());
        }
        else
        {
            showError(xhr.status + " " + xhr.statusText);
        }
    };
    xhr.send(request.body);
};

function AttributePicker()
{
    this.id = "attributePicker" + AttributePicker.count++;
    AttributePicker[this.id] = this;
    this.context = null;
    this.params = [];
    this.listeners = [];
}

AttributePicker.SERVER = "/velsatec/attribute_picker_server.jsp";
AttributePicker.count = 0;

// name: the kind of collection picked for; params: [name, value, ...] that name it to the server.
AttributePicker.prototype.setContext = function (name, params)
{
    this.context = name;
    this.params = params;
};

// listener.attributesPicked(specId, nodeIds) is called with the attributes picked.
AttributePicker.prototype.addListener = function (listener)
{
    this.listeners.push(listener);
};

AttributePicker.prototype.toString = function ()
{
    var ref = "AttributePicker[\"" + this.id + "\"]";
    return "<table cellspacing=2 cellpadding=0 border=0>"
           + "<tr><td>" + ATTRIBUTE_INFO_SELECT_SPEC_JS + "</td></tr>"
           + "<tr><td><select id='" + this.id + "_specs' onchange='" + ref + ".showAttributes()'>"
           + "<option value=''>" + ATTRIBUTE_INFO_LOADING_JS + "</option></select></td></tr>"
           + "<tr><td>" + ATTRIBUTE_INFO_SELECT_ATTRIBUTE_JS + "</td></tr>"
           + "<tr><td><select id='" + this.id + "_attributes' multiple size=10 style='min-width:300px'></select></td></tr>"
           + "<tr><td><input type=button value='" + ATTRIBUTE_INFO_ADD_SELECTED_JS + "' onclick='" + ref + ".pick()'></td></tr>"
           + "</table>";
};

// Fills the spec list from the server.
AttributePicker.prototype.init = function ()
{
    var specs = document.getElementById(this.id + "_specs");
    attributePickerRequest("specs", this.params, function (rows) {
        specs.options.length = 0;
        specs.options[0] = new Option("", "");
        for (var i = 0; i < rows.length; i++)
        {
            specs.options[specs.options.length] = new Option(rows[i][1], rows[i][0]);
        }
    });
};

// Lists the attributes of the spec chosen.
AttributePicker.prototype.showAttributes = function ()
{
    var specId = document.getElementById(this.id + "_specs").value;
    var attributes = document.getElementById(this.id + "_attributes");
    attributes.options.length = 0;
    if (specId == "")
    {
        return;
    }
    attributePickerRequest("attributes", this.params.concat(["spec_id", specId]), function (rows) {
        for (var i = 0; i < rows.length; i++)
        {
            attributes.options[attributes.options.length] = new Option(rows[i][1], rows[i][0]);
        }
    });
};

// Hands the attributes chosen to the listeners.
AttributePicker.prototype.pick = function ()
{
    var specId = document.getElementById(this.id + "_specs").value;
    var attributes = document.getElementById(this.id + "_attributes");
    var nodeIds = [];
    for (var i = 0; i < attributes.options.length; i++)
    {
        if (attributes.options[i].selected)
        {
            nodeIds.push(attributes.options[i].value);
        }
    }
    if (nodeIds.length == 0)
    {
        showError(ATTRIBUTE_INFO_PLEASE_SELECT_ATTRIBUTES_JS);
        return;
    }
    for (var j = 0; j < this.listeners.length; j++)
    {
        this.listeners[j].attributesPicked(specId, nodeIds);
    }
};
