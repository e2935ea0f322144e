package com.ibm.ccd.content.selections;

/**
 * A visitor over a parsed selection expression (see SelectionExpr.accept).
 */
public interface ISelectionExprVisitor
{
    public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";

    public void visit(SelectionExpr expr);
}
