package com.ibm.ccd.content.selections;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

import java.io.StringReader;

import java_cup.runtime.lr_parser;

/**
 * Superclass for all the various instances of expressions
 */
public class SelectionExpr {

    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /** 
     * guard construction for use by static EMPTY
     */
    protected SelectionExpr(){};
    
    /** 
     * Don't literally use this anywhere; just here for various other verbs
     */
    public static SelectionExpr EMPTY = new SelectionExpr();
    
    /**
     * just for debug rendering
     */
    public String toString(){
        return "";
    }
    
    /**
     * static factory method for parsing strings into the correct SelectionExpr.
     */
    public static SelectionExpr newExpr(AustinContext ctx, String expr) throws AustinException {
        if (expr == null) throw new IllegalArgumentException("got null for newExpr");
        
        try {
        	Lexer lex = new Lexer(new StringReader(expr));
        	Parser parser = new Parser(lex);
        	parser.setContext(ctx);
        	((lr_parser) parser).parse();
        	return parser.getSelectionExpr();
        } catch (Exception e) {
        	throw new AustinException("failed to parse selection expression", e);
        }
    	
    }
    public void accept(ISelectionExprVisitor visitor){};
    
}
