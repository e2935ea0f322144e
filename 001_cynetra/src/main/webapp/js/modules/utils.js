//
// utils.js: the helpers the explorers, the location attribute editor and their frames share.
//

// s with the characters that mean something in HTML (& < > " ') written as entities.
function escapeForHtml(s)
{
    if (s == null)
    {
        return "";
    }
    return String(s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;")
                    .replace(/"/g, "&quot;").replace(/'/g, "&#39;");
}

// s as a URL parameter value, in UTF-8.
function encode_utf8(s)
{
    return encodeURIComponent(s == null ? "" : String(s));
}

// s as the body of a JavaScript string literal that can stand in an HTML attribute: every
// character but letters and digits as \uXXXX.
function unicodeEscapeFormatString(s)
{
    var res = [];
    s = (s == null ? "" : String(s));
    for (var i = 0; i < s.length; i++)
    {
        var c = s.charAt(i);
        if (/[A-Za-z0-9]/.test(c))
        {
            res.push(c);
        }
        else
        {
            res.push("\\u" + ("0000" + s.charCodeAt(i).toString(16)).slice(-4));
        }
    }
    return res.join("");
}

// The frame of that name in the frames of the top window, searched in depth; null if none.
function getFrame(name)
{
    function find(win)
    {
        for (var i = 0; i < win.frames.length; i++)
        {
            var f = win.frames[i];
            try
            {
                if (f.name == name)
                {
                    return f;
                }
                var res = find(f);
                if (res != null)
                {
                    return res;
                }
            }
            catch (e)
            {
                // a frame of another origin
            }
        }
        return null;
    }
    return find(window.top);
}

// The element eltName of the form formName of this page; null if there is none.
function getFormField(formName, eltName)
{
    var form = document.forms[formName];
    if (form == null)
    {
        return null;
    }
    var elt = form.elements[eltName];
    return elt == null ? null : elt;
}

// Opens an empty popup window with the features (a dialog's "name: value;" list or a window's
// "name=value," list), writes data (HTML) into it and returns the window.
function openTrigoPopupWithData(features, data)
{
    var f = (features == null ? "" : String(features)).replace(/\s/g, "").replace(/:/g, "=").replace(/;/g, ",");
    var w = window.open("", "", f + (f == "" ? "" : ",") + "width=600,height=400,scrollbars=yes");
    w.document.open();
    w.document.write("<html><head><title></title></head><body>" + (data == null ? "" : data) + "</body></html>");
    w.document.close();
    return w;
}

// Asks url (GET) for XML and calls onLoad(documentElement), or onError(message) if the answer is
// no XML or holds an <error>.
function loadXml(url, onLoad, onError)
{
    var req = new XMLHttpRequest();
    req.open("GET", url, true);
    req.onreadystatechange = function ()
    {
        if (req.readyState != 4)
        {
            return;
        }
        var doc = req.responseXML;
        var err = doc == null ? null : doc.getElementsByTagName("error")[0];
        if (req.status != 200 || doc == null || doc.documentElement == null || err != null)
        {
            var msg = err != null ? err.textContent : "Request failed (" + req.status + ")";
            if (onError)
            {
                onError(msg);
            }
            else
            {
                alert(msg);
            }
            return;
        }
        onLoad(doc.documentElement);
    };
    req.send(null);
}
