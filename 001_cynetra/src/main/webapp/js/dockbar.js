//
// dockbar.js: docks the page's button toolbar (div#toolbar, after div#contentDiv) at the edge the
// user's setting toolbarPos names ("top" or "bottom"); the content scrolls in the rest.
//

function fixSize()
{
    var content = document.getElementById("contentDiv");
    var toolbar = document.getElementById("toolbar");
    if (content == null)
    {
        return;
    }
    var height = window.innerHeight;
    var toolbarHeight = 0;
    if (toolbar != null)
    {
        toolbar.style.position = "absolute";
        toolbar.style.left = "0px";
        toolbar.style.right = "0px";
        toolbarHeight = toolbar.offsetHeight;
        toolbar.style.top = (toolbarPos == "bottom" ? height - toolbarHeight : 0) + "px";
    }
    content.style.position = "absolute";
    content.style.boxSizing = "border-box";
    content.style.left = "0px";
    content.style.right = "0px";
    content.style.width = "auto";
    content.style.top = (toolbarPos == "bottom" ? 0 : toolbarHeight) + "px";
    content.style.height = (height - toolbarHeight) + "px";
    content.style.overflow = "auto";
}

window.addEventListener("resize", fixSize);
