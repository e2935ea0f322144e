package com.ibm.ccd.content.selections;

/**
 * A visitor over a parsed selection expression (see SelectionExpr.accept).
 */
public interface ISelectionExprVisitor
{
    public void visit(SelectionExpr expr);
}
