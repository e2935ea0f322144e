package com.ibm.ccd.common.web.webactions;

/**
 * A JavaScript expression given to a web action (or a control) in place of a literal value: it is
 * written into the generated call unquoted and unescaped, and evaluated on the page, e.g.
 * new Exp("document.f.script_name.value").
 */
public class Exp
{
    private String _exp;

    public Exp(String exp)
    {
        _exp = exp;
    }

    /**
     * The expression text, as written into the page.
     */
    public String toString()
    {
        return _exp;
    }
}
