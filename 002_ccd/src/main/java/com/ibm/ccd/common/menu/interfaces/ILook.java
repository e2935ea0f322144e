package com.ibm.ccd.common.menu.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.util.ButtonList;

import javax.servlet.http.HttpServletRequest;

/** The look of the pages (a class of com.ibm.ccd.common.menu.common named by LookEnum): the blocks, colors and table styles every page and table draws with. */
public interface ILook
{
    /** Binds the look to the user's context and loads its resources. */
    public void init(AustinContext ctx);

    /** Localized name of the look. */
    public String getName();

    /** Name of the look as stored in the user settings (LookEnum db value). */
    public String getDbName();

    /** Suffix of the look's image file names (e.g. of the logo). */
    public String getImageSuffix();

    public IColorScheme getColorScheme(String sColorScheme);

    public String getStyleSheet();

    /** Opens a titled block; endParagraph closes it. subMenu1 is the page the title links to, -1 for none. */
    public String startParagraph(int subMenu, String name, int subMenu1);

    public String startParagraph(int subMenu, String name, int subMenu1, HttpServletRequest request,
                                 String sRightCell, boolean bForTopMenu);

    public String endParagraph();

    /** Opens a block that the user can collapse; endExpandableParagraph closes it. */
    public String startExpandableParagraph(int subMenu, String name, String uniqueid, int subMenu1,
                                           HttpServletRequest request, String sRightCell, boolean bForTopMenu,
                                           boolean bCollapsed);

    public String endExpandableParagraph();

    public String startWizard(int subMenu, String name);

    public String endWizard();

    /** Separates the page content from its tool bar of buttons. */
    public String getScroller(int subMenu, ButtonList buttonlist);

    /** Closes the page content. */
    public String displayBottomRow(int subMenu);

    public String getBodyBackGround();

    public String getPerfFontColor();

    public String getMainCellBackGround();

    public String getFontColor();

    public String getTableBackGroundColor();

    public String getTableTitleBackGroundColor();

    public String getTableHeaderLinkColor();

    public String getInnerTableEvenColor();

    public String getInnerTableOddColor();

    /** Whether table rows alternate their colors by column (true) or by row (false). */
    public boolean useVerticalAlternation();

    /** Attributes of the outer table of a TableBean. */
    public String getTableAttributes();

    /** Opening tag of the inner table of a TableBean. */
    public String getSubTableAttributes();

    /** Last row of the outer table of a TableBean. */
    public String getTableClosingRow();
}
