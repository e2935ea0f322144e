/*
 * Drives a java_cup LR parse. The inherited parse loop reads the three tables through these
 * accessors, and on each reduction it calls do_action, which hands off to a CUPParseractions
 * object. Callers such as SelectionExpr.newExpr set the context before parse() and afterwards read
 * the package-visible selectionExpr field through getSelectionExpr.
 */
package com.ibm.ccd.content.selections;

import com.ibm.ccd.common.context.AustinContext;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

public class Parser  extends lr_parser {
    public Parser() {
        super();
    }

    public Parser(Scanner s) {
        super(s);
    }


    protected static final short _production_table[][] = unpackFromStrings(new String[]{""});


    public short[][] production_table() { return _production_table; }


    protected static final short _action_table[][] = unpackFromStrings(new String[]{""});


    public short[][] action_table() { return _action_table; }

    protected static final short _reduce_table[][] = unpackFromStrings(new String[]{""});


    public short[][] reduce_table() { return _reduce_table; }

    protected CUPParseractions action_obj;

    /**
     * The runtime calls this when parse() starts, so action_obj exists before the first do_action.
     */
    protected void init_actions()
    {
        action_obj = new CUPParseractions(this);
    }


    public Symbol do_action(int act_num,
            lr_parser parser,
            Stack stack,
            int top)
        throws Exception
    {
        return action_obj.CUPParserdo_action(act_num, parser, stack, top);
    }


    /**
     * These four numbers must agree with the state, production and symbol numbering of the tables
     * and the scanner.
     */
    public int start_state() { return 0; }

    public int start_production() { return 1; }

    public int EOF_sym() { return 0; }

    public int error_sym() { return 1; }

    SelectionExpr selectionExpr;
    AustinContext ctx;
    public  void syntax_error(Symbol cur_token){
    	System.err.println(""+cur_token);
    };

    
    public SelectionExpr getSelectionExpr() {
    	return selectionExpr;
    }

    public void setContext(AustinContext ctx) {
    	this.ctx = ctx;
    }

}
