/*
 * Turns each reduction reported by a java_cup LR parser into a node of an operation tree for a
 * script interpreter. The lr_parser calls CUPParserdo_action with a production number, its symbol
 * stack and the index of the top symbol. The matching case reads the right-hand-side symbols at
 * CUPParsertop-k and builds or reuses an IOperation, SequenceOperation, ArrayList or HashMap. It
 * then returns a new Symbol carrying that value, which a later production consumes. Shared state
 * lives in the Parser given to the constructor: the script being built (root operation, execution
 * mode, functions) and a stack of variable scopes that marker productions push and block, for and
 * function rules pop. Reductions run bottom-up, so inner expressions and declarations are handled
 * before the statement that contains them, and that fixes the order in which variables are
 * created, checked and typed.
 */
package com.ibm.ccd.common.interpreter.engine;

import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.AutoIncDecOperation;
import com.ibm.ccd.common.interpreter.operation.BinaryOperation;
import com.ibm.ccd.common.interpreter.operation.BreakContinueOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.interpreter.operation.ChooseOperation;
import com.ibm.ccd.common.interpreter.operation.ConstantBooleanOperation;
import com.ibm.ccd.common.interpreter.operation.ConstantMapOperation;
import com.ibm.ccd.common.interpreter.operation.ConstantNumberOperation;
import com.ibm.ccd.common.interpreter.operation.ConstantStringOperation;
import com.ibm.ccd.common.interpreter.operation.ForOperation;
import com.ibm.ccd.common.interpreter.operation.FunctionOperation;
import com.ibm.ccd.common.interpreter.operation.GetAttrOperation;
import com.ibm.ccd.common.interpreter.operation.GetOperation;
import com.ibm.ccd.common.interpreter.operation.IfElseOperation;
import com.ibm.ccd.common.interpreter.operation.NullOperation;
import com.ibm.ccd.common.interpreter.operation.ReturnOperation;
import com.ibm.ccd.common.interpreter.operation.SequenceOperation;
import com.ibm.ccd.common.interpreter.operation.SetAttrOperation;
import com.ibm.ccd.common.interpreter.operation.SetOperation;
import com.ibm.ccd.common.interpreter.operation.ToNumberOperation;
import com.ibm.ccd.common.interpreter.operation.ToStringOperation;
import com.ibm.ccd.common.interpreter.operation.UnaryOperation;
import com.ibm.ccd.common.interpreter.operation.WhileOperation;
import com.ibm.ccd.common.interpreter.operation.WriteOperation;
import com.ibm.ccd.common.util.Const;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no state besides the Parser; each action that touches scripts, scopes, variables or
 * aliases goes through that one parser, so an instance is tied to a single Parser for its
 * lifetime.
 */
class CUPParseractions {
   
   /**
    * Parser whose script, scope stack, variable table and alias lookup the actions read and
    * change; set once in the constructor and never replaced.
    */
   private final Parser parser;

   CUPParseractions(
Parser parser ) {
      this.parser = parser;
   }

   /**
    * Method with the actual generated transition code.
    */
   public final java_cup.runtime.Symbol CUPParserdo_action(
      int                        CUPParseract_num,
      java_cup.runtime.lr_parser CUPParserparser,
    java.util.Stack            CUPParserstack,
      int                        CUPParsertop)
      throws java.lang.Exception {
      /* Symbol object for return from actions */
      java_cup.runtime.Symbol CUPParserresult;

      // Dispatches on the production number. A production with n right-hand symbols finds them at
      // CUPParsertop-(n-1) through CUPParsertop-0, leftmost first. The returned Symbol carries the
      // production's nonterminal number, the left position of the leftmost symbol, the right
      // position of the top symbol and the built value; java_cup then replaces those n symbols
      // with it. For example, case 19 reads its condition at top-3 and spans top-5 to top-0, which
      // is six symbols.
      switch (CUPParseract_num) {
         case 0:
         { Object RESULT =null;
int sqleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int sqright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
SequenceOperation sq = (SequenceOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

								// Completes the whole program. The outermost sequence becomes the
								// script's root operation, and only this step makes the tree built
								// by all earlier reductions reachable from the script. The result
								// spans two symbols and carries a null value.
								parser.getScript().setRootOperation(sq);
							 {
							 
							 CUPParserresult = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
						}
         }
         break;

         case 1:
         { Object RESULT =null;
int start_valleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int start_valright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
Object start_val = ((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
// Accept action. The start value sits at top-1, under the end-of-input symbol at top-0, and is
// re-wrapped as nonterminal 0. done_parsing then stops the lr_parser loop. The case returns at
// once instead of breaking, so the shared return at the end is skipped.
RESULT = start_val;
                        CUPParserresult = new java_cup.runtime.Symbol(0, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT);
         /* ACCEPT */
         CUPParserparser.done_parsing();
         return CUPParserresult;

         }
         case 2:
         { Object RESULT =null;
		 {
		 
		 // Has no right-hand symbols, so both positions come from the right end of the current top
		 // symbol. This gives a zero-width span just after the preceding input, and the value
		 // stays null.
		 CUPParserresult = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
	}
         }
         break;

         case 3:
         { Object RESULT =null;
 // Selects interpreted execution for this script without consulting the global setting, so this
 // request is never overridden.
 parser.getScript().setExecutionMode("not_compiled");
						 {
						 
						 CUPParserresult = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
					}
         }
         break;

         case 4:
         { Object RESULT =null;

// The global Const.SCRIPT_EXECUTION_MODE wins when it equals "not_compiled". In that case the
// script's request for compiled_if_available is ignored and the script keeps whatever mode it
// already had; otherwise the request is applied.
if(!Const.SCRIPT_EXECUTION_MODE.equals("not_compiled")){
	parser.getScript().setExecutionMode("compiled_if_available");
}
						 {
						 
						 CUPParserresult = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
						 }
         }
         break;

         case 5:
         { Object RESULT =null;

// Same guard as the previous case, but the requested mode is compiled_only. A global
// "not_compiled" setting still leaves the script's mode untouched.
if(!Const.SCRIPT_EXECUTION_MODE.equals("not_compiled")){
	parser.getScript().setExecutionMode("compiled_only");
}
						 {
						 
						 CUPParserresult = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
						 }
         }
         break;

         case 6:
         { Object RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
Object expr = ((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;
// Sets the script to the global execution mode, whatever its value. This is the only one of cases
// 3 to 6 whose mode comes from Const rather than from a fixed string.
parser.getScript().setExecutionMode(Const.SCRIPT_EXECUTION_MODE);
		 {
		 
		 CUPParserresult = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
	}
         }
         break;

         case 7:
         { Object RESULT =null;
 // Empty marker that is reduced before the rest of its rule, so a new variable scope is already
 // open while the enclosed symbols are reduced. The three marker reductions (cases 7, 21 and 27)
 // each push once, and cases 8, 22 and 23 each pop once. Adding or removing either side unbalances
 // the parser's scope stack for everything that follows.
 parser.pushScope(); 
         {
         
         CUPParserresult = new java_cup.runtime.Symbol(17, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
         }
         }
         break;

         case 8:
         { SequenceOperation RESULT =null;

	       // The symbol at top-2 is where a mid-rule value would sit. A non-null value there is
	       // copied, but RESULT is overwritten with sq below, so the block always yields its inner
	       // sequence.
	       if (((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).value!=null) {
		    RESULT = (SequenceOperation)((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).value;
	    }
int sqleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int sqright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
SequenceOperation sq = (SequenceOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

	// Closes a scope after the inner statements have been reduced, so declarations made inside the
	// block were created while that scope was on the stack.
	parser.popScope();
	RESULT = sq;
	 {
	 
	 // The span runs from the symbol at top-3 to the closing symbol at top-0, four symbols in all.
	 CUPParserresult = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
	}
         }
         break;

         case 9:
         { SequenceOperation RESULT =null;
int sqleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int sqright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
SequenceOperation sq = (SequenceOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
int operationleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int operationright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation operation = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

			// Left-recursive list step. The same SequenceOperation object grows by one statement
			// per reduction, so statements keep their source order.
			sq.add(operation); 
			// The offset is widened on each append: it starts at the list's left position and ends
			// at the new statement's right position. For example, with statements at positions
			// 10..14 and 15..20, the sequence ends up covering 10..20.
			sq.setOffset(parser.getLine(), sqleft, operationright);
			RESULT = sq;
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 10:
         { SequenceOperation RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
Object expr = ((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;
 
				// Starts a statement list with a new, empty SequenceOperation whose offset covers
				// the single symbol on top. Statements are appended to it only in case 9.
				SequenceOperation sq = new SequenceOperation();
				sq.setOffset(parser.getLine(), exprleft, exprright);
				RESULT = sq; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 11:
         { IOperation RESULT =null;
int statementleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int statementright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation statement = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;
// Stamps each statement with the parser's current line and the positions of its own symbol before
// passing the same object on as nonterminal 11. A null statement value would throw a
// NullPointerException here.
statement.setOffset(parser.getLine(), statementleft, statementright); 
		  RESULT = statement;
		 {
		 
		 CUPParserresult = new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
		}
         }
         break;

         case 12:
         { IOperation RESULT =null;
int textleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int textright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
String text = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

			 // A text token becomes a write operation. The text is wrapped in a
			 // ConstantStringOperation carrying its own offset and written to the variable named
			 // by ScriptContextEnum.OUT_ENUM.db.
			 ConstantStringOperation sop = new ConstantStringOperation(text);
			 sop.setOffset(parser.getLine(), textleft, textright);
			 
			 String varName = ScriptContextEnum.OUT_ENUM.db;
			 // The write target is a fresh GetOperation on that variable, fetched without
			 // checkVariable. WriteOperation takes the target first and the value second.
			 GetOperation gop = new GetOperation(parser.getVariable(varName));
			 RESULT = new WriteOperation(gop,sop); 
		 {
		 
		 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
		}
         }
         break;

         case 13:
         { IOperation RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
IOperation expr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

			String varName = ScriptContextEnum.OUT_ENUM.db;
			// Same write as the text case, but the value is the expression at top-1. The trailing
			// symbol at top-0 only ends the span of the result.
			WriteOperation wop = new WriteOperation(
				new GetOperation(parser.getVariable(varName)),
				expr);		 
			// Passes -1 for both positions, so this write carries the current line but not the
			// expression's own positions.
			wop.setOffset(parser.getLine(), -1, -1);
	
			RESULT = wop;
		 {
		 
		 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
		}
         }
         break;

         case 14:
         { IOperation RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
IOperation expr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
 // An expression followed by one closing symbol is used as a statement as it stands, with no
 // wrapper node added.
 RESULT=expr; 
		 {
		 
		 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
		}
         }
         break;

         case 15:
         { IOperation RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
IOperation expr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

		// Three-symbol return. The value expression is the middle symbol at top-1, and the span
		// starts at the leading symbol at top-2.
		RESULT = new ReturnOperation(expr); 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 16:
         { IOperation RESULT =null;

		 // Break and continue both use BreakContinueOperation and differ only in the
		 // ReturnBreakContinueException constant passed in. Each spans two symbols.
		 RESULT = new BreakContinueOperation(ReturnBreakContinueException.BREAK); 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 17:
         { IOperation RESULT =null;

		// The continue form, built like the break form above but with the CONTINUE constant.
		RESULT = new BreakContinueOperation(ReturnBreakContinueException.CONTINUE); 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 18:
         { IOperation RESULT =null;
int variableleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int variableright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
Object variable = ((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int nameleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int nameright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
String name = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
 	
			// Declaration without an initializer. The variable is set to a NullOperation with the
			// third argument true, as in the initialized declaration of case 79 and unlike plain
			// assignment in case 45.
			SetOperation sop = new SetOperation(parser.getVariable(name), new NullOperation(),true);
			// getVariable has already been called for the SetOperation before createVariable
			// registers the name here. The type then recorded for the name is the SetOperation's
			// return type.
			parser.createVariable(name);
			parser.setVariableType(name, sop.getReturnType());
			RESULT = sop; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 19:
         { IOperation RESULT =null;
int condleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
int condright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
IOperation cond = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
int sqleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int sqright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
SequenceOperation sq = (SequenceOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
int eileft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int eiright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation ei = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

			 // If/else with the condition at top-3, the block at top-1 and the other branch at
			 // top-0. That branch comes from nonterminal 12 (cases 29 to 31); case 31 supplies an
			 // empty SequenceOperation rather than null.
			 RESULT = new IfElseOperation(cond,sq,ei);
		 {
		 
		 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-5)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
		}
         }
         break;

         case 20:
         { IOperation RESULT =null;
int condleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int condright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation cond = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int sqleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int sqright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
SequenceOperation sq = (SequenceOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

			// Loop with the condition at top-2 and the body sequence at top-0 of a five-symbol
			// rule spanning top-4 to top-0.
			RESULT = new WhileOperation(cond,sq); 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 21:
         { Object RESULT =null;
 // Scope marker for nonterminal 18, with the same zero-width span and push as case 7.
 parser.pushScope(); 
         {
         
         CUPParserresult = new java_cup.runtime.Symbol(18, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
         }
         }
         break;

         case 22:
         { IOperation RESULT =null;
	 // A ten-symbol rule from top-9 to top-0. The initializer is at top-6, the condition b at
	 // top-4, the step each at top-2 and the body sq at top-0. Any value found at top-8 is copied,
	 // but RESULT is then replaced by fop.
	 if (((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-8)).value != null) {
		    RESULT = (IOperation)((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-8)).value;
	    }
int firstleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-6)).left;
int firstright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-6)).right;
IOperation first = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-6)).value;
int bleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).left;
int bright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).right;
IOperation b = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-4)).value;
int eachleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int eachright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation each = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int sqleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int sqright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
SequenceOperation sq = (SequenceOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

			// ForOperation receives the four parts in the order initializer, condition, step,
			// body. The scope is popped only after the node is built.
			ForOperation fop = new ForOperation(first, b, each, sq);
			parser.popScope();
			RESULT = fop; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-9)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 23:
         { IOperation RESULT =null;
int fopleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int fopright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
FunctionOperation fop = (FunctionOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
int sqleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int sqright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
SequenceOperation sq = (SequenceOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

		// Attaches the body to the FunctionOperation that case 28 built and registered from the
		// header. The body's statements were reduced after that registration, and one scope is
		// popped per function definition.
		fop.setBody(sq);
		parser.popScope();
		RESULT = fop; 
			 {
			 
			 // The span starts at the header symbol at top-1, so a function definition covers
			 // header and body.
			 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 24:
         { IOperation RESULT =null;
int aliasleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int aliasright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
String alias = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
int sqleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int sqright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
SequenceOperation sq = (SequenceOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

		// A named operation followed by a block. The parser resolves the alias at top-1 to a
		// COperation, which is initialized with a one-element argument list holding the block's
		// SequenceOperation.
		COperation cop = parser.getOperationOrFunctionFromAlias(alias);
		ArrayList al = new ArrayList();
		al.add(sq);
		cop.init(al);
		RESULT = cop; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 25:
         { IOperation RESULT =null;
int aliasleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).left;
int aliasright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).right;
String alias = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-4)).value;
int alleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int alright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
ArrayList al = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int sqleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int sqright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
SequenceOperation sq = (SequenceOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

		// Same as the block-only form, but with an explicit argument list at top-2. The block is
		// appended to that list, so it becomes the last argument; for example, two arguments plus
		// a block give init a list of three. The ArrayList built by cases 35 to 37 is changed in
		// place.
		COperation cop = parser.getOperationOrFunctionFromAlias(alias);
		al.add(sq);
		cop.init(al);
		RESULT = cop; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 26:
         { IOperation RESULT =null;

		// Two-symbol statement that yields a ConstantStringOperation with empty text.
		RESULT = new ConstantStringOperation(""); 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 27:
         { Object RESULT =null;
 // Scope marker for nonterminal 19, with the same push and zero-width span as cases 7 and 21.
 parser.pushScope(); 
         {
         
         CUPParserresult = new java_cup.runtime.Symbol(19, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
         }
         }
         break;

         case 28:
         { FunctionOperation RESULT =null;

	       // Function header spanning six symbols, top-5 to top-0, with the name at top-3 and the
	       // list of parameter names at top-1. Any value at top-4 is copied and then replaced by
	       // the new FunctionOperation.
	       if (((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).value!=null) {
		    RESULT = (FunctionOperation)((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).value;
	    }
int nameleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
int nameright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
String name = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
int alleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int alright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
ArrayList al = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

		// The parameter names were already created as variables by cases 38 and 39 when the list
		// was reduced. The FunctionOperation only receives the list of names.
		FunctionOperation fop = new FunctionOperation(name,al);		
		// The function is stored on the script under its name as soon as the header reduces,
		// before case 23 attaches a body.
		parser.getScript().setFunction(name,fop);
		RESULT = fop; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-5)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 29:
         { IOperation RESULT =null;
int condleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
int condright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
IOperation cond = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
int sqleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int sqright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
SequenceOperation sq = (SequenceOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
int eileft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int eiright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation ei = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

			 // A nested IfElseOperation is built from its own condition, block and further branch
			 // and becomes this branch, so chains nest to the right. For example, three
			 // condition/block pairs followed by a final block yield IfElse(c1, s1, IfElse(c2, s2,
			 // IfElse(c3, s3, s4))). The rule spans seven symbols from top-6.
			 RESULT = new IfElseOperation(cond,sq,ei);
		 {
		 
		 CUPParserresult = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-6)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
		}
         }
         break;

         case 30:
         { IOperation RESULT =null;
int sqleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int sqright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
SequenceOperation sq = (SequenceOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

			// The block at top-0 is passed on unchanged as the branch, and the span starts one
			// symbol earlier.
			RESULT = sq; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 31:
         { IOperation RESULT =null;

			// One unlabelled symbol yields an empty SequenceOperation, so IfElseOperation gets a
			// non-null branch from this case.
			RESULT = new SequenceOperation(); 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 32:
         { HashMap RESULT =null;
int hmleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-6)).left;
int hmright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-6)).right;
HashMap hm = (HashMap)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-6)).value;
int keyleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
int keyright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
String key = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
int valueleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int valueright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
String value = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

			// Adds one more key/value pair to the map built so far, with both taken from String
			// token values. HashMap.put overwrites, so when a key repeats, the last pair wins. The
			// rule spans seven symbols, from top-6 to top-0.
			hm.put(key,value);
			RESULT = hm ; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-6)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 33:
         { HashMap RESULT =null;
int keyleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
int keyright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
String key = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
int valueleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int valueright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
String value = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

			// First pair of a map. A new HashMap holds the key at top-3 and the value at top-1 of
			// a five-symbol rule.
			HashMap hm = new HashMap();
			hm.put(key,value);
			RESULT = hm; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 34:
         { HashMap RESULT =null;

			// One unlabelled symbol yields an empty HashMap, so later pairs and the map literal of
			// case 55 receive a map rather than null.
			HashMap hm = new HashMap();
			RESULT = hm; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 35:
         { ArrayList RESULT =null;
int alleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int alright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
ArrayList al = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int elementleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int elementright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation element = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

			// Appends the next argument to the same ArrayList, keeping source order. The middle
			// symbol at top-1 carries no value that is used.
			al.add(element);
			RESULT = al ; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 36:
         { ArrayList RESULT =null;
int elementleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int elementright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation element = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

			// First argument starts a new, single-element list.
			ArrayList al = new ArrayList();
			al.add(element);
			RESULT = al; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 37:
         { ArrayList RESULT =null;

			// One unlabelled symbol gives an empty argument list, so cases 25, 76, 77 and 78 hand
			// init or addAll an empty list rather than null.
			ArrayList al = new ArrayList();
			RESULT = al; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 38:
         { ArrayList RESULT =null;
int alleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int alright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
ArrayList al = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int nameleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int nameright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
String name = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

			// Adds a parameter name and creates its variable in the same step. A repeated name is
			// added to the list twice, and createVariable is called twice.
			al.add(name);
			parser.createVariable(name);
			RESULT =al; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 39:
         { ArrayList RESULT =null;
int nameleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int nameright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
String name = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

			// First parameter name starts a new list, and its variable is created straight away,
			// as in the previous case.
			ArrayList al = new ArrayList();
			al.add(name);
			parser.createVariable(name);
			RESULT =al; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 40:
         { ArrayList RESULT =null;

			// One unlabelled symbol gives an empty parameter list, and no variable is created.
			ArrayList al = new ArrayList();
			RESULT =al; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 41:
         { IOperation RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation expr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;
// Stamps an expression with the parser line and its own positions and passes the same object on as
// nonterminal 13.
expr.setOffset(parser.getLine(), exprleft, exprright); 
						 RESULT=expr;
						 {
						 
						 CUPParserresult = new java_cup.runtime.Symbol(13, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
						}
         }
         break;

         case 42:
         { GetAttrOperation RESULT =null;
int targetleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int targetright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation target = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int attrNameleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int attrNameright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
String attrName = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

		// Member access by name. The attribute name becomes a ConstantStringOperation with its own
		// offset, so access by name and access by index (case 43) both give GetAttrOperation an
		// operation for the key.
		ConstantStringOperation cop = new ConstantStringOperation(attrName);
		cop.setOffset(parser.getLine(), attrNameleft, attrNameright);
		RESULT = new GetAttrOperation(target,cop); 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 43:
         { GetAttrOperation RESULT =null;
int targetleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
int targetright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
IOperation target = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
int indexleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int indexright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
IOperation index = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

		// Index access, with the target at top-3 and the key expression at top-1 of a four-symbol
		// rule.
		RESULT = new GetAttrOperation(target,index);
		 {
		 
		 CUPParserresult = new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
		}
         }
         break;

         case 44:
         { IOperation RESULT =null;
int attrOpleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int attrOpright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
GetAttrOperation attrOp = (GetAttrOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int valueleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int valueright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation value = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

		// Assignment to an attribute. The GetAttrOperation reduced on the left is taken apart, and
		// its object and attribute operations are reused in a SetAttrOperation with the new value.
		// The GetAttrOperation itself does not appear in the result.
		RESULT = new SetAttrOperation(attrOp.getObj(),attrOp.getAttr(),value); 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 45:
         { IOperation RESULT =null;
int nameleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int nameright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
String name = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation expr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;
 
			// Plain assignment. checkVariable runs on the name before the SetOperation is built,
			// whereas the declarations in cases 18 and 79 call createVariable instead.
			parser.checkVariable(name);	
			SetOperation sop = new SetOperation(parser.getVariable(name),expr);
			// Records the SetOperation's return type as the variable's type once the new value has
			// been attached.
			parser.setVariableType(name, sop.getReturnType());
			RESULT = sop; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 46:
         { IOperation RESULT =null;
int nameleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int nameright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
String name = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
 
			// The name comes first here (name at top-1, operator at top-0), and
			// AutoIncDecOperation gets false as its third argument. Cases 48 and 49, where the
			// operator comes first, pass true. The second argument separates the two operator
			// tokens.
			parser.checkVariable(name);
			RESULT = new AutoIncDecOperation(parser.getVariable(name), true, false); 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 47:
         { IOperation RESULT =null;
int nameleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int nameright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
String name = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
 	
				// Same shape as the previous case with the other operator token, so the second
				// argument is false and the third stays false.
				parser.checkVariable(name);
				RESULT = new AutoIncDecOperation(parser.getVariable(name), false, false); 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 48:
         { IOperation RESULT =null;
int nameleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int nameright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
String name = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;
 
				// The operator comes before the name (name at top-0), so the third argument is
				// true. The second argument is true, as in case 46.
				parser.checkVariable(name);	
				RESULT = new AutoIncDecOperation(parser.getVariable(name), true, true); 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 49:
         { IOperation RESULT =null;
int nameleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int nameright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
String name = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;
 	
				// Operator-first form with the second argument false, as in case 47, and the third
				// argument true.
				parser.checkVariable(name);
				RESULT = new AutoIncDecOperation(parser.getVariable(name), false, true); 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 50:
         { IOperation RESULT =null;

						// One symbol yields a NullOperation literal.
						RESULT = new NullOperation(); 
						{
						
						CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
						}
         }
         break;

         case 51:
         { IOperation RESULT =null;
int textleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int textright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
String text = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

					  // A string token becomes a ConstantStringOperation. Unlike the text write of
					  // case 12, no offset is set here; case 41 sets it when the expression is
					  // wrapped.
					  RESULT = new ConstantStringOperation(text); 
					  {
					  
					  CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
					  }
         }
         break;

         case 52:
         { IOperation RESULT =null;
int numberleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int numberright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
Integer number = (Integer)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

					  // The token value is cast to Integer here and to Double in the next case.
					  // The scanner must deliver those exact boxed types, or a ClassCastException
					  // is thrown.
					  RESULT = new ConstantNumberOperation(number); 
					  {
					  
					  CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
					  }
         }
         break;

         case 53:
         { IOperation RESULT =null;
int numberleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int numberright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
Double number = (Double)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

					  // Double literal, built into the same ConstantNumberOperation type as the
					  // Integer literal.
					  RESULT = new ConstantNumberOperation(number); 
					  {
					  
					  CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
					  }
         }
         break;

         case 54:
         { IOperation RESULT =null;
int flagleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int flagright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
Boolean flag = (Boolean)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

                      // The Boolean token value becomes a ConstantBooleanOperation; a differently
                      // typed value fails the cast above.
                      RESULT = new ConstantBooleanOperation(flag); 
                      {
                      
                      CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
                      }
         }
         break;

         case 55:
         { IOperation RESULT =null;
int hmleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int hmright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
HashMap hm = (HashMap)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

					  // Map literal. The HashMap from cases 32 to 34 at top-1 becomes a
					  // ConstantMapOperation, and the symbols at top-2 and top-0 only fix the
					  // span.
					  RESULT = new ConstantMapOperation(hm); 
					  {
					  
					  CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
					  }
         }
         break;

         case 56:
         { IOperation RESULT =null;
int lhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int lhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation lhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int rhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int rhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation rhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

							// Comparison cases 56 to 61 each take the operands at top-2 and top-0
							// and differ only in the BinaryOperation constant. The operator symbol
							// in between contributes no value, and grouping comes from the parse
							// table, not from these actions.
							RESULT = new BinaryOperation(BinaryOperation.EQ, lhs, rhs); 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 57:
         { IOperation RESULT =null;
int lhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int lhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation lhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int rhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int rhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation rhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

							// Not-equal comparison, built with the same three-symbol shape as the
							// previous case.
							RESULT = new BinaryOperation(BinaryOperation.NE, lhs, rhs); 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 58:
         { IOperation RESULT =null;
int lhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int lhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation lhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int rhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int rhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation rhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

							// Greater-than comparison; the operands keep their left-to-right order
							// as lhs and rhs.
							RESULT = new BinaryOperation(BinaryOperation.GT, lhs, rhs); 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 59:
         { IOperation RESULT =null;
int lhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int lhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation lhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int rhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int rhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation rhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

							// Greater-or-equal comparison.
							RESULT = new BinaryOperation(BinaryOperation.GE, lhs, rhs); 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 60:
         { IOperation RESULT =null;
int lhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int lhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation lhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int rhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int rhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation rhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

							// Less-than comparison.
							RESULT = new BinaryOperation(BinaryOperation.LT, lhs, rhs); 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 61:
         { IOperation RESULT =null;
int lhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int lhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation lhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int rhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int rhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation rhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

							// Less-or-equal comparison.
							RESULT = new BinaryOperation(BinaryOperation.LE, lhs, rhs); 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 62:
         { IOperation RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
IOperation expr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

							// Conversion to string over the expression at top-1 of a four-symbol
							// rule spanning top-3 to top-0.
							RESULT = new ToStringOperation(expr)  ; 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 63:
         { IOperation RESULT =null;
int lhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int lhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation lhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int rhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int rhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation rhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

							// Arithmetic cases 63 to 66 follow the comparison pattern with PLUS,
							// MINUS, MULT and DIV. For example, if a - b - c reduces the left pair
							// first, the inner BinaryOperation is already the lhs symbol, which
							// yields MINUS(MINUS(a, b), c).
							RESULT = new BinaryOperation(BinaryOperation.PLUS, lhs, rhs); 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 64:
         { IOperation RESULT =null;
int lhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int lhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation lhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int rhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int rhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation rhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

							// Subtraction, with lhs taken from top-2 and rhs from top-0.
							RESULT = new BinaryOperation(BinaryOperation.MINUS, lhs, rhs); 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 65:
         { IOperation RESULT =null;
int lhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int lhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation lhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int rhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int rhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation rhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

							// Multiplication.
							RESULT = new BinaryOperation(BinaryOperation.MULT, lhs, rhs); 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 66:
         { IOperation RESULT =null;
int lhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int lhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation lhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int rhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int rhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation rhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

							// Division. Any check on the divisor is left to BinaryOperation at run
							// time, since nothing is checked while parsing.
							RESULT = new BinaryOperation(BinaryOperation.DIV, lhs, rhs); 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 67:
         { IOperation RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation expr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

							// Prefix negation over two symbols, with the operand at top-0.
							RESULT = new UnaryOperation(UnaryOperation.NEG, expr); 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 68:
         { IOperation RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
IOperation expr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

							RESULT = new ToNumberOperation(ToNumberOperation.TOINTEGER, expr)  ; 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 69:
         { IOperation RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
IOperation expr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

							// Conversion to double.
							RESULT = new ToNumberOperation(ToNumberOperation.TODOUBLE, expr)  ; 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 70:
         { IOperation RESULT =null;
int lhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int lhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation lhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int rhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int rhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation rhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

							// Logical AND and OR (cases 70 and 71) are BinaryOperation nodes built
							// exactly like arithmetic, with both operands already reduced.
							RESULT = new BinaryOperation(BinaryOperation.AND, lhs, rhs); 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 71:
         { IOperation RESULT =null;
int lhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int lhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
IOperation lhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int rhsleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int rhsright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation rhs = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

							// Logical OR.
							RESULT = new BinaryOperation(BinaryOperation.OR, lhs, rhs); 
							{
							
							CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
							}
         }
         break;

         case 72:
         { IOperation RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation expr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

					 // Prefix NOT over two symbols, with the operand at top-0.
					 RESULT = new UnaryOperation(UnaryOperation.NOT, expr); 
					 {
					 
					 CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
					 }
         }
         break;

         case 73:
         { IOperation RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
IOperation expr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;
 // The inner expression at top-1 is passed through unchanged; the enclosing symbols only widen the
 // span.
 RESULT=expr; 
								  {
								  
								  CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
								  }
         }
         break;

         case 74:
         { IOperation RESULT =null;
int condleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-5)).left;
int condright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-5)).right;
IOperation cond = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-5)).value;
int thenleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
int thenright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
IOperation thenExpr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
int elseleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int elseright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
IOperation elseExpr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

		// Conditional expression over seven symbols, with the condition at top-5, the value for
		// true at top-3 and the value for false at top-1. Unlike IfElseOperation, its branches are
		// expressions rather than sequences.
		RESULT = new ChooseOperation(cond,thenExpr,elseExpr); 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-6)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 75:
         { IOperation RESULT =null;
int nameleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int nameright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
String name = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

			// Variable read. checkVariable runs on the name before the GetOperation is built, as
			// it does for assignments and increments.
			parser.checkVariable(name);
			RESULT = new GetOperation(parser.getVariable(name)); 
			{
			
			CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 76:
         { IOperation RESULT =null;
int firstleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-5)).left;
int firstright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-5)).right;
IOperation first = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-5)).value;
int aliasleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
int aliasright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
String alias = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
int alleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int alright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
ArrayList al = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

		// Call with a receiver. The expression at top-5 is placed first in a new list, followed by
		// the arguments, so it becomes argument 0; for example, receiver x with arguments a and b
		// gives init the list [x, a, b]. Building a new list leaves al itself unchanged.
		COperation cop = parser.getOperationOrFunctionFromAlias(alias);
		ArrayList alComplete = new ArrayList();
		alComplete.add(first);
		alComplete.addAll(al);
		cop.init(alComplete);
		RESULT = cop; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-5)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 77:
         { IOperation RESULT =null;
int aliasleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
int aliasright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
String alias = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
int alleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int alright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
ArrayList al = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

		// Call by alias. The parser resolves the name to a COperation, and init receives the list
		// from cases 35 to 37 directly.
		COperation cop = parser.getOperationOrFunctionFromAlias(alias);
		cop.init(al);
		RESULT = cop; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 78:
         { IOperation RESULT =null;
int aliasleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
int aliasright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
String alias = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
int alleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).left;
int alright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-1)).right;
ArrayList al = (ArrayList)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-1)).value;

		// The alias is looked up with a "new$" prefix; for example, alias "Item" is looked up as
		// "new$Item", which OperationInfo resolves to the operation newItem.
		COperation cop = parser.getOperationOrFunctionFromAlias("new$" + alias);
		// init receives the argument list as it is. This rule spans five symbols from top-4, with
		// the alias at top-3 and the arguments at top-1.
		cop.init(al);
		RESULT = cop; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-4)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 79:
         { IOperation RESULT =null;
int variableleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left;
int variableright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).right;
Object variable = ((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-3)).value;
int nameleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).left;
int nameright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-2)).right;
String name = (String)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-2)).value;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation expr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;
 
			// Declaration with an initializer, reduced as an expression (nonterminal 15). The
			// initializer was reduced before this action, so any use of the name inside it went
			// through checkVariable before createVariable registers the name here. The variable's
			// type is taken from the SetOperation's return type.
			SetOperation sop = new SetOperation(parser.getVariable(name),expr,true);
			parser.createVariable(name);
			parser.setVariableType(name, sop.getReturnType());
			RESULT = sop; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-3)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 80:
         { IOperation RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
IOperation expr = (IOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

		// Passes an already built operation on as nonterminal 15 without wrapping it or setting an
		// offset.
		RESULT = expr; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         case 81:
         { IOperation RESULT =null;
int exprleft = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left;
int exprright = ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right;
GetAttrOperation expr = (GetAttrOperation)((java_cup.runtime.Symbol) CUPParserstack.elementAt(CUPParsertop-0)).value;

		// A GetAttrOperation from case 42 or 43 is used directly as an expression value.
		RESULT = expr; 
			 {
			 
			 CUPParserresult = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).left, ((java_cup.runtime.Symbol)CUPParserstack.elementAt(CUPParsertop-0)).right, RESULT); 
			}
         }
         break;

         default:
            // Reached only for a production number outside 0 to 81, and the parse stops with this
            // exception.
            throw new java.lang.Exception(
               "Invalid action number found in internal parse table");

      }
      // Every case except the accept case and the default breaks to here with the Symbol it built.
      return CUPParserresult;
   }
}
