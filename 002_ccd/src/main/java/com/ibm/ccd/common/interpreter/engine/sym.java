/*
 * Integer ids of the terminals that Lexer returns and the parser consumes, 0 to 53, with
 * terminalNames giving each id's name at that index. Lexer builds every Symbol from these
 * constants, and its keyword map stores them boxed.
 */
package com.ibm.ccd.common.interpreter.engine;

/** CUP generated class containing symbol constants. */
public class sym {
  /* terminals */
  public static final int DIVIDE = 47;
  public static final int FUNCTION = 24;
  public static final int GE = 41;
  public static final int UMINUS = 53;
  public static final int TOINTEGER = 30;
  public static final int DOUBLE = 36;
  /**
   * INTEGER carries an Integer and DOUBLE a Double; an integer literal too large for int arrives
   * as DOUBLE.
   */
  public static final int INTEGER = 35;
  public static final int LPAREN = 15;
  public static final int SEMI = 7;
  public static final int CONTINUE = 27;
  public static final int MINUS = 45;
  public static final int FOR = 23;
  public static final int RPAREN = 16;
  public static final int NOT = 50;
  public static final int AND = 48;
  public static final int LT = 42;
  public static final int OR = 49;
  public static final int COMMA = 8;
  public static final int INC = 51;
  public static final int PLUS = 44;
  public static final int ASSIGN = 12;
  public static final int IF = 20;
  public static final int DOT = 9;
  public static final int LE = 43;
  public static final int BOOLEAN = 37;
  /**
   * Lexer returns it at the end of input and on every call after that.
   */
  public static final int EOF = 0;
  public static final int RETURN = 25;
  public static final int NEW = 28;
  /**
   * Lexer itself never returns error or UMINUS; every '-' comes out as MINUS.
   */
  public static final int error = 1;
  public static final int NULL = 32;
  /**
   * The three mode ids, 2 to 4, come only from scanMode, for a header at the very start of the
   * script.
   */
  public static final int MODE_COMPILED_ONLY = 4;
  public static final int BREAK = 26;
  public static final int TOSTRING = 29;
  public static final int EQ = 38;
  /**
   * Carries the identifier text; keywords and true/false never arrive as NAME.
   */
  public static final int NAME = 33;
  public static final int LBRACK = 17;
  public static final int TIMES = 46;
  public static final int COLON = 10;
  public static final int LBRACE = 13;
  public static final int ELSE = 21;
  public static final int RBRACK = 18;
  public static final int WHILE = 22;
  public static final int MODE_NOT_COMPILED = 2;
  public static final int RBRACE = 14;
  public static final int NE = 39;
  public static final int STRING = 34;
  public static final int QUESTION = 11;
  public static final int MODE_COMPILED_IF_AVAILABLE = 3;
  /**
   * TEXT carries the literal text outside code in JSP-like mode, and OUT_END closes a "<%="
   * expression.
   */
  public static final int TEXT = 5;
  public static final int DEC = 52;
  public static final int OUT_END = 6;
  public static final int GT = 40;
  public static final int TODOUBLE = 31;
  public static final int VAR = 19;
  /**
   * Indexed by id, e.g. DIVIDE is 47 and entry 47 is "DIVIDE", so the constants and this array
   * must stay in step.
   */
  public static final String[] terminalNames = new String[] {
  "EOF",
  "error",
  "MODE_NOT_COMPILED",
  "MODE_COMPILED_IF_AVAILABLE",
  "MODE_COMPILED_ONLY",
  "TEXT",
  "OUT_END",
  "SEMI",
  "COMMA",
  "DOT",
  "COLON",
  "QUESTION",
  "ASSIGN",
  "LBRACE",
  "RBRACE",
  "LPAREN",
  "RPAREN",
  "LBRACK",
  "RBRACK",
  "VAR",
  "IF",
  "ELSE",
  "WHILE",
  "FOR",
  "FUNCTION",
  "RETURN",
  "BREAK",
  "CONTINUE",
  "NEW",
  "TOSTRING",
  "TOINTEGER",
  "TODOUBLE",
  "NULL",
  "NAME",
  "STRING",
  "INTEGER",
  "DOUBLE",
  "BOOLEAN",
  "EQ",
  "NE",
  "GT",
  "GE",
  "LT",
  "LE",
  "PLUS",
  "MINUS",
  "TIMES",
  "DIVIDE",
  "AND",
  "OR",
  "NOT",
  "INC",
  "DEC",
  "UMINUS"
  };
}

