package com.ibm.ccd.element.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.web.webobjects.controls.CheckboxInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.element.common.CategorySpecAttrib;

/**
 * One row of a search screen: the attribute searched on, its label and type, and the form
 * controls of the row (include and negate checkboxes, predicate list, search data widget).
 */
class SearchInputRow
{
    final AustinContext ctx;
    /** the attribute searched on */
    CategorySpecAttrib csa;
    /** HTML label of the row */
    String label;
    BasicTypeEnum type;
    CheckboxInputCtrl negateCtrl;
    CheckboxInputCtrl includeCtrl;
    SelectInputCtrl predicateCtrl;
    InputCtrl searchDataCtrl;

    SearchInputRow(AustinContext ctx, CategorySpecAttrib csa)
    {
        this.ctx = ctx;
        this.csa = csa;
    }
}
