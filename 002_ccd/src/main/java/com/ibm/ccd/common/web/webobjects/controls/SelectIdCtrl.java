/*
 * Holds a numeric id in a select control that keeps its value as a string. Integer.MIN_VALUE
 * stands for "no id": the constructors turn it into an empty value, and getId turns an empty or
 * non-integer value back into the configurable default. For example, 42 is stored as "42", and
 * getId parses it back to 42.
 */
package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

public class SelectIdCtrl extends SelectInputCtrl
{
    public static final String copyright = "Licensed Material - Property of Example Vendor. (C) Copyright Example Vendor - All Rights Reserved.";
    private static final String cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/controls/SelectIdCtrl.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * Returned by getId when no valid id is selected; starts as the same sentinel as
     * DEFAULT_VALUE.
     */
    private int                 _idDefaultValue = Integer.MIN_VALUE;
    public static final int     DEFAULT_VALUE = Integer.MIN_VALUE;

    public SelectIdCtrl( AustinContext an_ctx, String as_name, int ai_value ) throws AustinException
    {
        // The sentinel becomes an empty string, so a control built without an id starts with
        // nothing selected rather than a literal number.
        this( an_ctx,
              as_name,
              (ai_value == Integer.MIN_VALUE) ? "" : ai_value + ""
        );
    }


    public SelectIdCtrl( AustinContext an_ctx, String as_name ) throws AustinException
    {
        this( an_ctx, as_name, Integer.MIN_VALUE );
    }


    private SelectIdCtrl( AustinContext an_ctx, String as_name, String as_value ) throws AustinException
    {
        super( an_ctx,
               as_name );

        // setValue only takes effect in drop-down or single-select mode, which is what the
        // super(ctx, name) constructor sets up.
        setValue(as_value);
    }


    public boolean isValidIdSelected()
    {
        // A value counts as an id only if it is non-empty and checkInt does not give back
        // Integer.MIN_VALUE, so the sentinel itself is never reported as selected.
        return (!"".equals(getValue()) && StringUtils.checkInt(getValue(), Integer.MIN_VALUE) != Integer.MIN_VALUE );
    }


    public void setIdDefaultValue( int ai_defaultValue )
    {
        _idDefaultValue= ai_defaultValue;
    }


    public int getId()
    {
        if ( isValidIdSelected() )
        {
            return Integer.parseInt(getValue());
        }
        else
        {
            return _idDefaultValue;
        }
    }


    public void setId( int ai_id )
    {
        // Stores the decimal text, so setId(7) makes the value "7"; in multi-list mode setValue
        // ignores it.
        setValue( ai_id + "" );
    }


}
