//
// menu4.js: the popup menu of the pages and explorers.
//

// A popup menu: a list of MenuItems shown at a point of the page.
function Menu()
{
    this.items = [];
    this.element = null;
}

// The pages set these in their head.
Menu.prototype.cssFile = null;
Menu.prototype.showTimeout = 250;
Menu.prototype.closeTimeout = 250;

// The menu shown now, if any.
Menu.current = null;

Menu.prototype.add = function (item)
{
    this.items.push(item);
};

// Shows the menu with its top left corner at (x, y) of the page.
Menu.prototype.show = function (x, y)
{
    if (Menu.current != null)
    {
        Menu.current.close();
    }
    var menu = this;
    var div = document.createElement("div");
    div.style.position = "absolute";
    div.style.left = x + "px";
    div.style.top = y + "px";
    div.style.zIndex = 10000;
    div.style.background = "#ffffff";
    div.style.border = "1px solid #808080";
    div.style.boxShadow = "2px 2px 4px #a0a0a0";
    div.style.padding = "2px 0";
    div.style.font = "8pt Tahoma, Arial, sans-serif";
    div.style.cursor = "default";
    for (var i = 0; i < this.items.length; i++)
    {
        div.appendChild(this.items[i].createElement(this));
    }
    div.onmouseout = function ()
    {
        menu.closeTimer = window.setTimeout(function () { menu.close(); }, menu.closeTimeout + 1000);
    };
    div.onmouseover = function ()
    {
        window.clearTimeout(menu.closeTimer);
    };
    document.body.appendChild(div);
    this.element = div;
    Menu.current = this;
    // a click elsewhere closes the menu
    window.setTimeout(function () {
        document.addEventListener("mousedown", Menu.closeOnOutsideClick, true);
    }, 0);
};

Menu.prototype.close = function ()
{
    window.clearTimeout(this.closeTimer);
    if (this.element != null && this.element.parentNode != null)
    {
        this.element.parentNode.removeChild(this.element);
    }
    this.element = null;
    if (Menu.current == this)
    {
        Menu.current = null;
    }
    document.removeEventListener("mousedown", Menu.closeOnOutsideClick, true);
};

Menu.closeOnOutsideClick = function (e)
{
    var menu = Menu.current;
    if (menu != null && menu.element != null && !menu.element.contains(e.target))
    {
        menu.close();
    }
};


// A menu entry: its text and what choosing it does. Subclasses use an instance as their
// prototype and set disabled, node, frame, text or a URL action (with target) of their own.
function MenuItem(label, action)
{
    this.text = label;
    this.action = action;
    this.disabled = false;
}

MenuItem.prototype.createElement = function (menu)
{
    var item = this;
    var div = document.createElement("div");
    div.style.padding = "2px 16px";
    div.style.whiteSpace = "nowrap";
    div.appendChild(document.createTextNode(this.text));
    if (this.disabled)
    {
        div.style.color = "#a0a0a0";
        return div;
    }
    div.onmouseover = function () { div.style.background = "#316ac5"; div.style.color = "#ffffff"; };
    div.onmouseout = function () { div.style.background = ""; div.style.color = ""; };
    div.onclick = function ()
    {
        menu.close();
        item.dispatch();
    };
    return div;
};

// Runs the item's action: a function is called on the item, a string is a URL opened in the
// item's target (or frame).
MenuItem.prototype.dispatch = function ()
{
    if (typeof this.action == "function")
    {
        this.action();
    }
    else if (this.action != null && this.action != "")
    {
        if (this.frame != null && this.frame.location != null)
        {
            this.frame.location = this.action;
        }
        else
        {
            window.open(this.action, this.target != null ? this.target : "_self");
        }
    }
};


// Shows a context menu of the items at the mouse.
function showMenu(items)
{
    var e = window.event;
    var menu = new Menu();
    for (var i = 0; i < items.length; i++)
    {
        menu.add(items[i]);
    }
    var x = 0;
    var y = 0;
    if (e != null)
    {
        x = e.pageX;
        y = e.pageY;
        if (e.type == "contextmenu" && e.preventDefault)
        {
            e.preventDefault();
        }
    }
    menu.show(x, y);
    return false;
}
