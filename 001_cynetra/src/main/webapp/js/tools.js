//
// tools.js: the helpers that the page frame of the admin pages and popups calls.
//

// Messages that UtilBean.showError and UtilBean.showFormError add while the page is written;
// doInitialStuff shows them once the page has loaded.
var errorMsg = "";
var formErrorMsg = "";

// Every browser this runs in has the DOM of IE4 and later: the pages' keep-alive then posts
// /blank.jsp into a hidden iframe instead of opening a popup.
var IE4 = (document.getElementById != null);

// The log-in page shows its form only to a browser the application runs in (bLoginAllowed; it
// was IE 6 and later, now every browser with that DOM), else it names the browser's version
// (is_minor).
var is_minor = parseFloat(navigator.appVersion);
var bLoginAllowed = IE4;

var g_lastPostTime = 0;

function setLastPostTime()
{
    g_lastPostTime = new Date().valueOf();
}

function getLastPostTime()
{
    return g_lastPostTime;
}

// The body onload of the pages: shows the errors the server reported while writing the page.
function doInitialStuff()
{
    if (errorMsg != "")
    {
        showError(errorMsg);
    }
    if (formErrorMsg != "")
    {
        showFormError(formErrorMsg);
    }
}

// Opens url in a new window of h x w pixels at top/left (centred when not given) and returns it.
function openTrigoPopupWin(url, h, w, top, left)
{
    if (h == null) h = 600;
    if (w == null) w = 800;
    if (top == null) top = (screen.availHeight - h) / 2;
    if (left == null) left = (screen.availWidth - w) / 2;
    var features = "height=" + h + ",width=" + w + ",top=" + top + ",left=" + left
                   + ",resizable=yes,scrollbars=yes";
    return window.open(url, "", features);
}

function showError(msg)
{
    alert(msg);
}

function showFormError(msg)
{
    alert(msg);
}

function trimSpaces(s)
{
    return ("" + s).replace(/^\s+/, "").replace(/\s+$/, "");
}

// Returns a message when the field holds no value, else "".
function checkText(field, label)
{
    if (field == null || trimSpaces(field.value) == "")
    {
        return "No value for " + label + "\n";
    }
    return "";
}

// Returns a message when the field's value holds one of excludedChars (by default the
// characters no name may hold), else "". displayChars is how the message lists them.
function checkInvalidString(field, label, excludedChars, displayChars)
{
    if (excludedChars == null)
    {
        excludedChars = "[]{}:\\/\"'#@<>,*|";
    }
    if (displayChars == null)
    {
        displayChars = excludedChars;
    }
    var value = field.value;
    for (var i = 0; i < value.length; i++)
    {
        if (excludedChars.indexOf(value.charAt(i)) >= 0)
        {
            return "Invalid characters in " + label + ": " + displayChars + " are not allowed\n";
        }
    }
    return "";
}

// Returns a message unless every character of the field's value is one of allowedChars, else "".
function checkRegularString(field, label, allowedChars, displayChars)
{
    var value = field.value;
    for (var i = 0; i < value.length; i++)
    {
        if (allowedChars.indexOf(value.charAt(i)) < 0)
        {
            return "Invalid characters in " + label + ": only " + displayChars + " are allowed\n";
        }
    }
    return "";
}

// The client check of RequiredValidator on a text field.
function required_validator_text_input_ctrl(field, msg)
{
    if (trimSpaces(field.value) == "")
    {
        return msg;
    }
    return "";
}

// Returns the selected option of a select (callers read .value and .text), or null.
function getSelectedValue(select)
{
    if (select == null || select.selectedIndex < 0)
    {
        return null;
    }
    return select.options[select.selectedIndex];
}

// Returns the checked radio of a group (one radio or a list of them), or null.
function get_selected_radio(radioGroup)
{
    if (radioGroup == null)
    {
        return null;
    }
    if (radioGroup.length == null)
    {
        return radioGroup.checked ? radioGroup : null;
    }
    for (var i = 0; i < radioGroup.length; i++)
    {
        if (radioGroup[i].checked)
        {
            return radioGroup[i];
        }
    }
    return null;
}

// Checks or unchecks a group of checkboxes (none, one or a list of them): the "All" box that
// UtilBean.getAllCheckBox and the attribute-collection console write calls it.
function set_all_checkboxes(boxes, checked)
{
    boxes = boxes == null ? [] : boxes.length == null ? [boxes] : boxes;
    for (var i = 0; i < boxes.length; i++)
        boxes[i].checked = checked;
}

// Returns the element at index of a group of same-named elements, or the element itself when
// the name is held by one element only.
function getObject(obj, type, index)
{
    if (obj != null && obj.length != null && obj.options == null && obj.tagName == null)
    {
        return obj[index];
    }
    return obj;
}

// Refills dstSelect from array, whose entry for the catalog chosen in srcSelect is "name#id".
function changeDropDownValues(srcSelect, dstSelect, array)
{
    SelectInputCtrl_clearAllOptions(dstSelect);
    var entry = array[srcSelect.value];
    if (entry != null)
    {
        var pos = entry.lastIndexOf("#");
        dstSelect.options[0] = new Option(entry.substring(0, pos), entry.substring(pos + 1));
    }
}

function SelectInputCtrl_clearAllOptions(select)
{
    select.options.length = 0;
}

// The start and end of the result popup's page (UtilBean.showResult puts the page's style
// between them).
var showResultStringA = "<html><head>";
var showResultStringB = "</head><body></body></html>";

// The popup UtilBean.showResult shows its result in: a frame over the page, shown at (x, y) of
// the element given (the page when none) with the size given.
window.createPopup = function ()
{
    var frame = document.createElement("iframe");
    frame.style.position = "absolute";
    frame.style.zIndex = 1000;
    frame.style.border = "0";
    frame.style.display = "none";
    document.body.appendChild(frame);
    return {
        document: frame.contentWindow.document,
        isOpen: false,
        show: function (x, y, w, h, element)
        {
            var rect = (element != null) ? element.getBoundingClientRect() : { left: 0, top: 0 };
            frame.style.left = (rect.left + window.pageXOffset + x) + "px";
            frame.style.top = (rect.top + window.pageYOffset + y) + "px";
            frame.style.width = w + "px";
            frame.style.height = h + "px";
            frame.style.display = "";
            this.isOpen = true;
        },
        hide: function ()
        {
            frame.style.display = "none";
            this.isOpen = false;
        }
    };
};
