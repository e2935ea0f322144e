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
@SuppressWarnings({"rawtypes", "unchecked"})
class CUPParseractions {
  private final Parser parser;

  /** Constructor */
  CUPParseractions(Parser parser) {
    this.parser = parser;
  }

  /** The value of the symbol n places below the top of the parse stack (0: the top). */
  private static Object val(java.util.Stack stack, int top, int n) {
    return ((java_cup.runtime.Symbol) stack.elementAt(top - n)).value;
  }

  /**
   * The Symbol of nonterminal lhs reduced from the nRhs symbols on top of the stack: it spans
   * them (an empty production stands at the right end of the top symbol).
   */
  private static java_cup.runtime.Symbol reduce(int lhs, java.util.Stack stack, int top, int nRhs, Object result) {
    java_cup.runtime.Symbol last = (java_cup.runtime.Symbol) stack.peek();
    int left = nRhs == 0 ? last.right
      : nRhs == 1 ? last.left : ((java_cup.runtime.Symbol) stack.elementAt(top - (nRhs - 1))).left;
    return new java_cup.runtime.Symbol(lhs, left, last.right, result);
  }

  /** Runs the action of production act_num on the parse stack; returns the reduced nonterminal. */
  public final java_cup.runtime.Symbol CUPParserdo_action(
    int                        CUPParseract_num,
    java_cup.runtime.lr_parser CUPParserparser,
    java.util.Stack            stack,
    int                        top)
    throws java.lang.Exception
    {
      switch (CUPParseract_num)
        {
          case 0: // query ::= expr
            {
              ISimplePredicate e = (ISimplePredicate) val(stack, top, 0);
              parser.m_query = e;
              return reduce(0, stack, top, 1, e);
            }
          case 1: // $START ::= query EOF
            {
              java_cup.runtime.Symbol result = reduce(0, stack, top, 2, val(stack, top, 1));
              /* ACCEPT */
              CUPParserparser.done_parsing();
              return result;
            }
          case 2: // expr ::= expr OR term
          case 4: // term ::= term AND factor
            return reduce(CUPParseract_num == 2 ? 1 : 2, stack, top, 3, new SimpleAndOrPredicate(
              (ISimplePredicate) val(stack, top, 2), ((Integer) val(stack, top, 1)).intValue(),
              (ISimplePredicate) val(stack, top, 0)));
          case 3: // expr ::= term
            return reduce(1, stack, top, 1, val(stack, top, 0));
          case 5: // term ::= factor
            return reduce(2, stack, top, 1, val(stack, top, 0));
          case 6: // factor ::= LPAREN expr RPAREN
            return reduce(3, stack, top, 3, val(stack, top, 1));
          case 7: // factor ::= binop
          case 8: // factor ::= filter
            return reduce(3, stack, top, 1, val(stack, top, 0));
          case 9: // binop ::= LBRACE path RBRACE fullop right_side override_opt
            {
              Parser.FullOp op = (Parser.FullOp) val(stack, top, 2);
              return reduce(4, stack, top, 6, new SimpleBinOpPredicate((TextPath) val(stack, top, 4), op.m_bNegated,
                op.m_op, (ConstExpr) val(stack, top, 1), ((Boolean) val(stack, top, 0)).booleanValue()));
            }
          case 10: // binop ::= LBRACE path RBRACE empty_op override_opt
            {
              Parser.FullOp op = (Parser.FullOp) val(stack, top, 1);
              return reduce(4, stack, top, 5, new SimpleBinOpPredicate((TextPath) val(stack, top, 3), op.m_bNegated,
                op.m_op, null, ((Boolean) val(stack, top, 0)).booleanValue()));
            }
          case 11: // right_side ::= constant
            return reduce(13, stack, top, 1, val(stack, top, 0));
          case 12: // right_side ::= LPAREN constant_list RPAREN
            return reduce(13, stack, top, 3, new ConstExpr((ArrayList) val(stack, top, 1)));
          case 13: // empty_op ::= NOT ISEMPTY
          case 14: // empty_op ::= ISEMPTY
          case 15: // fullop ::= NOT operator
          case 16: // fullop ::= operator
            {
              Parser.FullOp op = new Parser.FullOp((Integer) val(stack, top, 0));
              boolean bNegated = CUPParseract_num == 13 || CUPParseract_num == 15;
              if (bNegated)
                op.m_bNegated = true;
              return reduce(CUPParseract_num <= 14 ? 7 : 6, stack, top, bNegated ? 2 : 1, op);
            }
          case 17: // operator ::= LT
          case 18: // operator ::= GT
          case 19: // operator ::= LE
          case 20: // operator ::= GE
          case 21: // operator ::= EQ
          case 22: // operator ::= IN
          case 23: // operator ::= EXACTMATCH
          case 24: // operator ::= CONTAINS
          case 25: // operator ::= STARTSWITH
          case 26: // operator ::= ENDSWITH
            return reduce(8, stack, top, 1, val(stack, top, 0));
          case 27: // override_opt ::= LPAREN OVERRIDE RPAREN
            return reduce(11, stack, top, 3, Boolean.TRUE);
          case 28: // override_opt ::=
            return reduce(11, stack, top, 0, Boolean.FALSE);
          case 29: // constant ::= STRING_LITERAL
            return reduce(12, stack, top, 1, new ConstExpr((String) val(stack, top, 0)));
          case 30: // constant ::= NUMBER_LITERAL
            return reduce(12, stack, top, 1, new ConstExpr((Number) val(stack, top, 0)));
          case 31: // constant ::= BOOLEAN_LITERAL
            return reduce(12, stack, top, 1, new ConstExpr((Boolean) val(stack, top, 0)));
          case 32: // constant ::= DATE LPAREN STRING_LITERAL COMMA STRING_LITERAL RPAREN
            {
              String d = (String) val(stack, top, 3);
              String f = (String) val(stack, top, 1);
              ConstExpr RESULT;
              try {
                SimpleDateFormat format = new SimpleDateFormat(f);
                format.setLenient(false);
                RESULT = new ConstExpr(format.parse(d));
              } catch (java.text.ParseException e) {
                throw new AustinException("Invalid date \"" + d + "\" for format \"" + f + "\"", e);
              } catch (IllegalArgumentException e) {
                throw new AustinException("Invalid date format \"" + f + "\"", e);
              }
              return reduce(12, stack, top, 6, RESULT);
            }
          case 33: // constant ::= REL LPAREN STRING_LITERAL COMMA STRING_LITERAL RPAREN
            return reduce(12, stack, top, 6, new ConstExpr((String) val(stack, top, 3), (String) val(stack, top, 1)));
          case 34: // constant_list ::= constant
          case 47: // options ::= option
            {
              ArrayList l = new ArrayList();
              l.add(val(stack, top, 0));
              return reduce(CUPParseract_num == 34 ? 14 : 15, stack, top, 1, l);
            }
          case 35: // constant_list ::= constant_list COMMA constant
          case 48: // options ::= options PLUS option
            {
              ArrayList l = (ArrayList) val(stack, top, 2);
              l.add(val(stack, top, 0));
              return reduce(CUPParseract_num == 35 ? 14 : 15, stack, top, 3, l);
            }
          case 36: // path ::= path_elems
            return reduce(17, stack, top, 1, val(stack, top, 0));
          case 37: // path ::= path_elems AT NAME
            {
              TextPath p = (TextPath) val(stack, top, 2);
              p.setCtrName((String) val(stack, top, 0));
              return reduce(17, stack, top, 3, p);
            }
          case 38: // path_elems ::= path_elem
            return reduce(18, stack, top, 1, new TextPath().add((PathElement) val(stack, top, 0)));
          case 39: // path_elems ::= path_elems SLASH path_elem
            return reduce(18, stack, top, 3, ((TextPath) val(stack, top, 2)).add((PathElement) val(stack, top, 0)));
          case 40: // path_elem ::= NAME
            return reduce(19, stack, top, 1, new PathElement((String) val(stack, top, 0), -1));
          case 41: // path_elem ::= NAME HASH NUMBER_LITERAL
            return reduce(19, stack, top, 3,
              new PathElement((String) val(stack, top, 2), ((Number) val(stack, top, 0)).intValue()));
          case 42: // path_elem ::= NAME HASH STAR
            return reduce(19, stack, top, 3, new PathElement((String) val(stack, top, 2), Integer.MAX_VALUE));
          case 43: // filter ::= filter_type LPAREN LBRACE NAME RBRACE COMMA options RPAREN
            return reduce(5, stack, top, 8, new SimpleLocCatPredicate(((Integer) val(stack, top, 7)).intValue(),
              (String) val(stack, top, 4), (ArrayList) val(stack, top, 1), null));
          case 44: // filter ::= filter_type LPAREN LBRACE NAME RBRACE COMMA options COMMA cat_paths RPAREN
            return reduce(5, stack, top, 10, new SimpleLocCatPredicate(((Integer) val(stack, top, 9)).intValue(),
              (String) val(stack, top, 6), (ArrayList) val(stack, top, 3), (ArrayList) val(stack, top, 1)));
          case 45: // filter_type ::= FILTER_LOC
          case 46: // filter_type ::= FILTER_CAT
            return reduce(9, stack, top, 1, val(stack, top, 0));
          case 49: // option ::= SUBTREE
            return reduce(10, stack, top, 1, ISimplePredicate.SUBTREE);
          case 50: // option ::= NOSUBTREE
            return reduce(10, stack, top, 1, ISimplePredicate.NOSUBTREE);
          case 51: // option ::= UNASSIGNED
            return reduce(10, stack, top, 1, ISimplePredicate.UNASSIGNED);
          case 52: // option ::= NOUNASSIGNED
            return reduce(10, stack, top, 1, ISimplePredicate.NOUNASSIGNED);
          case 53: // option ::= LEVEL LPAREN ALL RPAREN
            return reduce(10, stack, top, 4, ISimplePredicate.LEVEL_ALL);
          case 54: // option ::= LEVEL LPAREN NUMBER_LITERAL RPAREN
            return reduce(10, stack, top, 4, new Integer(((Number) val(stack, top, 1)).intValue()));
          case 55: // cat_paths ::= LBRACE path_elems RBRACE
            {
              ArrayList l = new ArrayList();
              l.add(val(stack, top, 1));
              return reduce(16, stack, top, 3, l);
            }
          case 56: // cat_paths ::= cat_paths PLUS LBRACE path_elems RBRACE
            {
              ArrayList l = (ArrayList) val(stack, top, 4);
              l.add(val(stack, top, 1));
              return reduce(16, stack, top, 5, l);
            }
          default:
            throw new Exception(
               "Invalid action number "+CUPParseract_num+"found in internal parse table");
        }
    }
}
