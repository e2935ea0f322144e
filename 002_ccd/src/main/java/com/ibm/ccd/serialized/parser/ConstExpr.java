package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.error.AustinException;

import java.util.Date;
import java.util.List;

/**
 * A leaf that provides method to retrive a constant value.
 */
public class ConstExpr  {
    
    /**
     * the type code of the expression: 39 number, 30 date, 40 text,
     * 41 boolean, 31 relationship
     */
    int m_iType;

    /**
     * the constant value of this leaf. Can be null.
     */
    Object m_obj;
    
    /**
     * processing object -- can have a slightly different value
     * from the actual db value. for example, real m_obj is 1/1/2003
     * and m_processingObj is 1/1/2003 23:59:59.
     */
    Object m_processingObj;
    
    /**
     * a constant list like ('a','b','c')
     */
    List exprList;
    
    /**
     * Constructor.
     * 
     * @param s
     *            string value
     */
    public ConstExpr(String s) {
        m_iType = sym.STRING_LITERAL;
        m_obj = s;
        m_processingObj = s;
    }
    
    /**
     * Constructor.
     * 
     * @param b
     *            boolean value
     */
    public ConstExpr(Boolean b) {
        m_iType = sym.BOOLEAN_LITERAL;
        m_obj = b;
        m_processingObj = b;
    }
    
    /**
     * Constructor.
     * 
     * @param e
     *            number value
     */
    public ConstExpr(Number e) {
        m_iType = sym.NUMBER_LITERAL;
        m_obj = e;
        m_processingObj = e;
    }
    
    /**
     * Constructor.
     * 
     * @param d
     *            date value
     */
    public ConstExpr(Date d) {
        m_iType = sym.DATE;
        m_obj = d;
        m_processingObj = d;
    }
    
    /**
     * Constructor.
     * 
     * @param sCatalog
     * @param sKey
     */
    public ConstExpr(String sCatalog, String sKey) {
        m_iType = sym.REL;
        m_obj = new String[]{sCatalog, sKey};
        m_processingObj = m_obj;
    }
    
    /**
     * build a constant list expr.
     * 
     * @param list
     */
    public ConstExpr(List list) {
        // The list must be non-empty and hold only ConstExpr elements. The first element's type
        // becomes the type of the whole list.
        m_iType = ((ConstExpr)list.get(0)).m_iType;
        exprList = list;
        
        String[] ret = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ConstExpr expr = (ConstExpr)list.get(i);
            if (expr.m_iType != m_iType) {
                throw new AustinException(
                        "Mixed values are not allowed.");
            }
            
            // Only text, number, boolean and date elements may be listed. Relationship elements
            // (31) are rejected here.
            switch (m_iType) {
                case sym.STRING_LITERAL:
                case sym.NUMBER_LITERAL:
                case sym.BOOLEAN_LITERAL:
                    // The processing value is used, so an element whose processing object was
                    // changed contributes the changed value.
                    ret[i] = expr.m_processingObj.toString();
                    break;
                case sym.DATE:
                    // Dates become milliseconds since the epoch, so new Date(1000) gives "1000".
                    ret[i] = ((Date)expr.m_processingObj).getTime() + "";
                    break;
                default:
                    throw new AustinException("Invalid type.");
            }
            
        }
        // Both fields reference the same array, so toDbString's identity check holds until
        // setProcessingObject is called.
        m_obj = ret;
        m_processingObj = ret;
    }
    
    /**
     * using this method to debug.
     */
    public String toString() {
        // This prints m_obj, not the processing object, so an adjusted processing value does not
        // show here.
        switch (m_iType) {
            case sym.STRING_LITERAL:
                return "\"" + m_obj + "\" (string)";
            case sym.NUMBER_LITERAL:
                return m_obj + " (number)";
            case sym.BOOLEAN_LITERAL:
                return m_obj + " (boolean)";
            case sym.DATE:
                return "\"" + m_obj + "\" (date)";
            case sym.REL:
                String[] a = (String[])m_obj;
                return "[" + a[0] + ", " + a[1] + "] (relationship)";
            default:
                throw new AustinException("Invalid type.");
        }
    }
    
    /**
     * Can not use this method if the processing data has changed.
     */
    public String toDbString() {
        // This is a reference check, not equals. For example, a date of 1/1/2003 whose processing
        // object was set to 1/1/2003 23:59:59 throws here.
        if (m_obj == m_processingObj) {
            if (exprList != null) {
                return String.join(",", (String[])m_processingObj);
            }
            switch (m_iType) {
                case sym.STRING_LITERAL:
                case sym.NUMBER_LITERAL:
                case sym.BOOLEAN_LITERAL:
                    return m_processingObj.toString();
                case sym.DATE:
                    return ((Date)m_processingObj).getTime() + "";
                // Relationship constants (31) have no database string form and end up here.
                default:
                    throw new AustinException("Invalid type.");
            }
            
        }
        throw new AustinException(
                "Can not use this method if the processing data has changed.");
    }
    
    /**
     * set the processing object.
     * 
     * @param obj
     */
    public void setProcessingObject(Object obj) {
        // After this call toDbString throws unless obj is the very object held in m_obj.
        m_processingObj = obj;
    }
    
}
