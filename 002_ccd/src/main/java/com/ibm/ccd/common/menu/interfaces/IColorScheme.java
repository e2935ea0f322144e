package com.ibm.ccd.common.menu.interfaces;

import com.ibm.ccd.common.context.AustinContext;

/** A color scheme of the pages of one menu section (as named by the layout page): its colors and its breadcrumb separator. */
public interface IColorScheme
{
    /** The image written between two entries of the breadcrumb of a page. */
    public String getSeparatorImgTag(AustinContext ctx);

    /** URL of the background image of the header of a block of the section. */
    public String getHeaderImgSrc(AustinContext ctx);

    /** The scheme's third color: the background of the headers of the section's tables. */
    public String getC3();
}
