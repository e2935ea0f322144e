package com.ibm.ccd.common.web.webobjects.controls;

import java.util.Map;

/** A web control: renders itself as HTML and exposes named properties that can be set and posted back. */
public interface ICtrl
{
    public String getUniqueId();

    public void setUniqueId(String uniqueId);

    public Object getProperty(String name);

    public void setProperty(String name, Object value);

    public boolean hasProperty(String name);

    public String[] getPostBackProps();

    public Map getStyle();

    public void setStyle(Map style);

    public void render(StringBuffer buf);

    public String toString();
}
