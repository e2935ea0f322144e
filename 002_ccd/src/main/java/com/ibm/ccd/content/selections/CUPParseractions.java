package com.ibm.ccd.content.selections;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * The semantic actions of the selection expression Parser.
 * Production 0 is the start production ($START ::= expr EOF): it accepts the input and hands the
 * expression on the stack to the parser. The tables of this Parser define no other production,
 * so any other action number is refused.
 */
public class CUPParseractions
{
    private final Parser parser;

    public CUPParseractions(Parser parser)
    {
        this.parser = parser;
    }

    public final Symbol CUPParserdo_action(int CUPParseract_num, lr_parser CUPParserparser, Stack CUPParserstack, int CUPParsertop)
        throws Exception
    {
        switch (CUPParseract_num)
        {
            case 0: // $START ::= expr EOF
            {
                Symbol exprSym = (Symbol) CUPParserstack.elementAt(CUPParsertop - 1);
                Object value = exprSym.value;
                parser.selectionExpr = (value instanceof SelectionExpr) ? (SelectionExpr) value : SelectionExpr.EMPTY;
                Symbol result = new Symbol(0, exprSym.left, ((Symbol) CUPParserstack.peek()).right, value);
                CUPParserparser.done_parsing();
                return result;
            }
            default:
                throw new Exception("Invalid action number " + CUPParseract_num + " found in internal parse table");
        }
    }
}
