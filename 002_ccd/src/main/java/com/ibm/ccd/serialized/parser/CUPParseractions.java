package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.serialized.interfaces.ISimplePredicate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Semantic actions of the search query parser (Parser), one case per grammar production: each
 * reads the values of the production's right-hand symbols from the parse stack, builds the
 * predicate tree (SimpleAndOrPredicate, SimpleBinOpPredicate, SimpleLocCatPredicate with their
 * TextPath, PathElement and ConstExpr parts) and returns the Symbol of the reduced nonterminal.
 * The start production stores the whole predicate in Parser.m_query. The case numbers belong to
 * the parse tables of Parser, which were generated from the same grammar:
 * <pre>
 * query      ::= expr
 * expr       ::= expr OR term | term                      (SimpleAndOrPredicate, op 7 = "||")
 * term       ::= term AND factor | factor                 (SimpleAndOrPredicate, op 6 = "&&")
 * factor     ::= ( expr ) | binop | filter
 * binop      ::= { path } [!]operator value [(override)] | { path } [!]isempty [(override)]
 * value      ::= constant | ( constant, constant ... )
 * constant   ::= "string" | number | true | false | date("text", "format") | rel("catalog", "key")
 * path       ::= name[#n|#*]/name[#n|#*]... [@categoryTree]
 * filter     ::= filter_cat|filter_loc ( {tree}, option + option..., [{path} + {path}...] )
 * option     ::= subtree | nosubtree | unassigned | nounassigned | level(all) | level(n)
 * </pre>
 */
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
class CUPParseractions {
  private final Parser parser;

  /** Constructor */
  CUPParseractions(Parser parser) {
    this.parser = parser;
  }

  /** Method 0 with the actual generated action code for actions 0 to 300. */
  public final java_cup.runtime.Symbol CUPParserdo_action_part00000000(
    int                        CUPParseract_num,
    java_cup.runtime.lr_parser CUPParserparser,
    java.util.Stack            CUPParserstack,
    int                        CUPParsertop)
    throws java.lang.Exception
    {
      /* Symbol object for return from actions */
      java_cup.runtime.Symbol CUPParserresult;

      /* select the action based on the action number */
      switch (CUPParseract_num)
        {
          /*. . . . . . . . . . . . . . . . . . . .*/
          case 0: // query ::= expr 
            {
              ISimplePredicate RESULT =null;
		int eleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int eright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		ISimplePredicate e = (ISimplePredicate)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 parser.m_query = e; RESULT = e; 
              CUPParserresult = new java_cup.runtime.Symbol(0, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 1: // $START ::= query EOF 
            {
              Object RESULT =null;
		int start_valleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int start_valright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		ISimplePredicate start_val = (ISimplePredicate)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		RESULT = start_val;
              CUPParserresult = new java_cup.runtime.Symbol(0, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          /* ACCEPT */
          CUPParserparser.done_parsing();
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 2: // expr ::= expr OR term 
            {
              ISimplePredicate RESULT =null;
		int aleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
		int aright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
		ISimplePredicate a = (ISimplePredicate)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
		int opleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int opright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		Integer op = (Integer)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		int bleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int bright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		ISimplePredicate b = (ISimplePredicate)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new SimpleAndOrPredicate(a, op.intValue(), b); 
              CUPParserresult = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 3: // expr ::= term 
            {
              ISimplePredicate RESULT =null;
		int tleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int tright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		ISimplePredicate t = (ISimplePredicate)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = t; 
              CUPParserresult = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 4: // term ::= term AND factor 
            {
              ISimplePredicate RESULT =null;
		int aleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
		int aright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
		ISimplePredicate a = (ISimplePredicate)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
		int opleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int opright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		Integer op = (Integer)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		int bleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int bright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		ISimplePredicate b = (ISimplePredicate)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new SimpleAndOrPredicate(a, op.intValue(), b); 
              CUPParserresult = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 5: // term ::= factor 
            {
              ISimplePredicate RESULT =null;
		int fleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int fright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		ISimplePredicate f = (ISimplePredicate)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = f; 
              CUPParserresult = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 6: // factor ::= LPAREN expr RPAREN 
            {
              ISimplePredicate RESULT =null;
		int eleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int eright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		ISimplePredicate e = (ISimplePredicate)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		 RESULT = e; 
              CUPParserresult = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 7: // factor ::= binop 
            {
              ISimplePredicate RESULT =null;
		int bleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int bright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		ISimplePredicate b = (ISimplePredicate)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = b; 
              CUPParserresult = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 8: // factor ::= filter 
            {
              ISimplePredicate RESULT =null;
		int fleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int fright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		ISimplePredicate f = (ISimplePredicate)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = f; 
              CUPParserresult = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 9: // binop ::= LBRACE path RBRACE fullop right_side override_opt 
            {
              ISimplePredicate RESULT =null;
		int pleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).left;
		int pright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).right;
		TextPath p = (TextPath)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-4)).value;
		int opleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
		int opright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
		Parser.FullOp op = (Parser.FullOp)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
		int cleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int cright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		ConstExpr c = (ConstExpr)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Boolean o = (Boolean)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new SimpleBinOpPredicate(p, op.m_bNegated, op.m_op, c, o.booleanValue()); 
              CUPParserresult = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-5)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 10: // binop ::= LBRACE path RBRACE empty_op override_opt 
            {
              ISimplePredicate RESULT =null;
		int pleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
		int pright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
		TextPath p = (TextPath)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
		int opleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int opright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		Parser.FullOp op = (Parser.FullOp)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Boolean o = (Boolean)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new SimpleBinOpPredicate(p, op.m_bNegated, op.m_op, null, o.booleanValue()); 
              CUPParserresult = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 11: // right_side ::= constant 
            {
              ConstExpr RESULT =null;
		int cleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int cright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		ConstExpr c = (ConstExpr)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = c; 
              CUPParserresult = new java_cup.runtime.Symbol(13, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 12: // right_side ::= LPAREN constant_list RPAREN 
            {
              ConstExpr RESULT =null;
		int lleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int lright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		ArrayList l = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		 RESULT = new ConstExpr(l); 
              CUPParserresult = new java_cup.runtime.Symbol(13, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 13: // empty_op ::= NOT ISEMPTY 
            {
              Parser.FullOp RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new Parser.FullOp(o); RESULT.m_bNegated = true; 
              CUPParserresult = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 14: // empty_op ::= ISEMPTY 
            {
              Parser.FullOp RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new Parser.FullOp(o); 
              CUPParserresult = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 15: // fullop ::= NOT operator 
            {
              Parser.FullOp RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new Parser.FullOp(o); RESULT.m_bNegated = true; 
              CUPParserresult = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 16: // fullop ::= operator 
            {
              Parser.FullOp RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new Parser.FullOp(o); 
              CUPParserresult = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 17: // operator ::= LT 
            {
              Integer RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 18: // operator ::= GT 
            {
              Integer RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 19: // operator ::= LE 
            {
              Integer RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 20: // operator ::= GE 
            {
              Integer RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 21: // operator ::= EQ 
            {
              Integer RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 22: // operator ::= IN 
            {
              Integer RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 23: // operator ::= EXACTMATCH 
            {
              Integer RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 24: // operator ::= CONTAINS 
            {
              Integer RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 25: // operator ::= STARTSWITH 
            {
              Integer RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 26: // operator ::= ENDSWITH 
            {
              Integer RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = o; 
              CUPParserresult = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 27: // override_opt ::= LPAREN OVERRIDE RPAREN 
            {
              Boolean RESULT =null;
		 RESULT = Boolean.TRUE; 
              CUPParserresult = new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 28: // override_opt ::= 
            {
              Boolean RESULT =null;
		 RESULT = Boolean.FALSE; 
              CUPParserresult = new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 29: // constant ::= STRING_LITERAL 
            {
              ConstExpr RESULT =null;
		int sleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int sright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		String s = (String)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new ConstExpr(s); 
              CUPParserresult = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 30: // constant ::= NUMBER_LITERAL 
            {
              ConstExpr RESULT =null;
		int nleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int nright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Number n = (Number)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new ConstExpr(n); 
              CUPParserresult = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 31: // constant ::= BOOLEAN_LITERAL 
            {
              ConstExpr RESULT =null;
		int bleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int bright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Boolean b = (Boolean)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new ConstExpr(b); 
              CUPParserresult = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 32: // constant ::= DATE LPAREN STRING_LITERAL COMMA STRING_LITERAL RPAREN 
            {
              ConstExpr RESULT =null;
		int dleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
		int dright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
		String d = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
		int fleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int fright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		String f = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		
           try {
              SimpleDateFormat format = new SimpleDateFormat(f);
              format.setLenient(false);
              RESULT = new ConstExpr(format.parse(d));
           } catch (java.text.ParseException e) {
              throw new AustinException("Invalid date \"" + d + "\" for format \"" + f + "\"", e);
           } catch (IllegalArgumentException e) {
              throw new AustinException("Invalid date format \"" + f + "\"", e);
           }
        
              CUPParserresult = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-5)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 33: // constant ::= REL LPAREN STRING_LITERAL COMMA STRING_LITERAL RPAREN 
            {
              ConstExpr RESULT =null;
		int ctgleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
		int ctgright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
		String ctg = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
		int keyleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int keyright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		String key = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		 RESULT = new ConstExpr(ctg, key); 
              CUPParserresult = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-5)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 34: // constant_list ::= constant 
            {
              ArrayList RESULT =null;
		int cleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int cright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		ConstExpr c = (ConstExpr)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new ArrayList(); RESULT.add(c); 
              CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 35: // constant_list ::= constant_list COMMA constant 
            {
              ArrayList RESULT =null;
		int lleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
		int lright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
		ArrayList l = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
		int cleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int cright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		ConstExpr c = (ConstExpr)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 l.add(c); RESULT = l; 
              CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 36: // path ::= path_elems 
            {
              TextPath RESULT =null;
		int pleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int pright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		TextPath p = (TextPath)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = p; 
              CUPParserresult = new java_cup.runtime.Symbol(17, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 37: // path ::= path_elems AT NAME 
            {
              TextPath RESULT =null;
		int pleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
		int pright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
		TextPath p = (TextPath)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
		int ctrleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int ctrright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		String ctr = (String)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 p.setCtrName(ctr); RESULT = p; 
              CUPParserresult = new java_cup.runtime.Symbol(17, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 38: // path_elems ::= path_elem 
            {
              TextPath RESULT =null;
		int eleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int eright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		PathElement e = (PathElement)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new TextPath().add(e); 
              CUPParserresult = new java_cup.runtime.Symbol(18, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 39: // path_elems ::= path_elems SLASH path_elem 
            {
              TextPath RESULT =null;
		int pleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
		int pright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
		TextPath p = (TextPath)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
		int eleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int eright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		PathElement e = (PathElement)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = p.add(e); 
              CUPParserresult = new java_cup.runtime.Symbol(18, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 40: // path_elem ::= NAME 
            {
              PathElement RESULT =null;
		int nleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int nright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		String n = (String)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new PathElement(n, -1); 
              CUPParserresult = new java_cup.runtime.Symbol(19, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 41: // path_elem ::= NAME HASH NUMBER_LITERAL 
            {
              PathElement RESULT =null;
		int nleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
		int nright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
		String n = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
		int ileft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int iright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Number i = (Number)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new PathElement(n, i.intValue()); 
              CUPParserresult = new java_cup.runtime.Symbol(19, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 42: // path_elem ::= NAME HASH STAR 
            {
              PathElement RESULT =null;
		int nleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
		int nright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
		String n = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
		 RESULT = new PathElement(n, Integer.MAX_VALUE); 
              CUPParserresult = new java_cup.runtime.Symbol(19, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 43: // filter ::= filter_type LPAREN LBRACE NAME RBRACE COMMA options RPAREN 
            {
              ISimplePredicate RESULT =null;
		int tleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-7)).left;
		int tright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-7)).right;
		Integer t = (Integer)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-7)).value;
		int ctrleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).left;
		int ctrright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).right;
		String ctr = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-4)).value;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		ArrayList o = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		 RESULT = new SimpleLocCatPredicate(t.intValue(), ctr, o, null); 
              CUPParserresult = new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-7)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 44: // filter ::= filter_type LPAREN LBRACE NAME RBRACE COMMA options COMMA cat_paths RPAREN 
            {
              ISimplePredicate RESULT =null;
		int tleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-9)).left;
		int tright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-9)).right;
		Integer t = (Integer)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-9)).value;
		int ctrleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-6)).left;
		int ctrright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-6)).right;
		String ctr = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-6)).value;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
		ArrayList o = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
		int pleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int pright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		ArrayList p = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		 RESULT = new SimpleLocCatPredicate(t.intValue(), ctr, o, p); 
              CUPParserresult = new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-9)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 45: // filter_type ::= FILTER_LOC 
            {
              Integer RESULT =null;
		int tleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int tright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer t = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = t; 
              CUPParserresult = new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 46: // filter_type ::= FILTER_CAT 
            {
              Integer RESULT =null;
		int tleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int tright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer t = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = t; 
              CUPParserresult = new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 47: // options ::= option 
            {
              ArrayList RESULT =null;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 RESULT = new ArrayList(); RESULT.add(o); 
              CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 48: // options ::= options PLUS option 
            {
              ArrayList RESULT =null;
		int lleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
		int lright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
		ArrayList l = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
		int oleft = ((java_cup.runtime.Symbol)CUPParserstack.peek()).left;
		int oright = ((java_cup.runtime.Symbol)CUPParserstack.peek()).right;
		Integer o = (Integer)((java_cup.runtime.Symbol) CUPParserstack.peek()).value;
		 l.add(o); RESULT = l; 
              CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 49: // option ::= SUBTREE 
            {
              Integer RESULT =null;
		 RESULT = ISimplePredicate.SUBTREE; 
              CUPParserresult = new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 50: // option ::= NOSUBTREE 
            {
              Integer RESULT =null;
		 RESULT = ISimplePredicate.NOSUBTREE; 
              CUPParserresult = new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 51: // option ::= UNASSIGNED 
            {
              Integer RESULT =null;
		 RESULT = ISimplePredicate.UNASSIGNED; 
              CUPParserresult = new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 52: // option ::= NOUNASSIGNED 
            {
              Integer RESULT =null;
		 RESULT = ISimplePredicate.NOUNASSIGNED; 
              CUPParserresult = new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)CUPParserstack.peek()).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 53: // option ::= LEVEL LPAREN ALL RPAREN 
            {
              Integer RESULT =null;
		 RESULT = ISimplePredicate.LEVEL_ALL; 
              CUPParserresult = new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 54: // option ::= LEVEL LPAREN NUMBER_LITERAL RPAREN 
            {
              Integer RESULT =null;
		int nleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int nright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		Number n = (Number)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		 RESULT = new Integer(n.intValue()); 
              CUPParserresult = new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 55: // cat_paths ::= LBRACE path_elems RBRACE 
            {
              ArrayList RESULT =null;
		int pleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int pright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		TextPath p = (TextPath)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		 RESULT = new ArrayList(); RESULT.add(p); 
              CUPParserresult = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 56: // cat_paths ::= cat_paths PLUS LBRACE path_elems RBRACE 
            {
              ArrayList RESULT =null;
		int lleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).left;
		int lright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).right;
		ArrayList l = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-4)).value;
		int pleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
		int pright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
		TextPath p = (TextPath)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
		 l.add(p); RESULT = l; 
              CUPParserresult = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).left, ((java_cup.runtime.Symbol)CUPParserstack.peek()).right, RESULT);
            }
          return CUPParserresult;

          /* . . . . . .*/
          default:
            throw new Exception(
               "Invalid action number "+CUPParseract_num+"found in internal parse table");

        }
    } /* end of method */

  /** Method splitting the generated action code into several parts. */
  public final java_cup.runtime.Symbol CUPParserdo_action(
    int                        CUPParseract_num,
    java_cup.runtime.lr_parser CUPParserparser,
    java.util.Stack            CUPParserstack,
    int                        CUPParsertop)
    throws java.lang.Exception
    {
              return CUPParserdo_action_part00000000(
                               CUPParseract_num,
                               CUPParserparser,
                               CUPParserstack,
                               CUPParsertop);
    }
}
