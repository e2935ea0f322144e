//
// data_entry_exit.js: what the data-entry screens (items, categories, workflow steps, lookup
// tables) do on leaving the page, and their keyboard shortcuts.
//

// window.onbeforeunload of the screens: warns before leaving while a field was typed in and not
// posted (__isDirty), or while the work list holds entries not saved (its status names new,
// modified or failed ones). submitForm clears the handler, so the screen's own posts don't warn.
function check_unsaved(e)
{
    var sStatus = getObjectByName("workListStatus") || "";
    if (!window["__isDirty"] && !/ (new|modified|failed)/.test(sStatus))
    {
        return undefined;
    }
    var sMsg = "You have unsaved entries: " + sStatus;
    if (e)
    {
        e.preventDefault();
        e.returnValue = sMsg;
    }
    return sMsg;
}

// The shortcuts registered, by key: { id: element id or null, handler }.
var g_shortcuts = {};

// Binds ctrl-alt-<key>: to the handler (an event property such as "onclick") of the element with
// that id, or, when there is no id, to the handler as script to run.
function registerShortcut(key, eltId, handler)
{
    g_shortcuts[key.toUpperCase()] = { id: eltId, handler: handler };
}

document.addEventListener("keydown", function (e)
{
    if (!e.ctrlKey || !e.altKey)
    {
        return;
    }
    var shortcut = g_shortcuts[String.fromCharCode(e.keyCode)];
    if (shortcut == null)
    {
        return;
    }
    e.preventDefault();
    if (shortcut.id == null)
    {
        eval(shortcut.handler);
        return;
    }
    var elt = document.getElementById(shortcut.id);
    if (elt != null && typeof elt[shortcut.handler] == "function")
    {
        elt[shortcut.handler]();
    }
});
