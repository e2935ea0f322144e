package com.ibm.ccd.serialized.parser;

/**
 * Terminal symbol numbers of the search query grammar (see CUPParseractions), shared by the
 * Lexer and the parse tables of Parser. The operator numbers (2 to 14), the filter types (28,
 * 29) and the constant types (30, 31, 39 to 41) are also the codes SearchUtils, ConstExpr and the
 * Simple*Predicate classes use.
 */
public class sym {
  public static final int EOF = 0;
  public static final int error = 1;
  public static final int LT = 2;
  public static final int GT = 3;
  public static final int LE = 4;
  public static final int GE = 5;
  public static final int AND = 6;
  public static final int OR = 7;
  public static final int EQ = 8;
  public static final int IN = 9;
  public static final int EXACTMATCH = 10;
  public static final int CONTAINS = 11;
  public static final int STARTSWITH = 12;
  public static final int ENDSWITH = 13;
  public static final int ISEMPTY = 14;
  public static final int NOT = 15;
  public static final int LPAREN = 16;
  public static final int RPAREN = 17;
  public static final int LBRACE = 18;
  public static final int RBRACE = 19;
  public static final int COMMA = 20;
  public static final int PLUS = 21;
  public static final int SLASH = 22;
  public static final int HASH = 23;
  public static final int STAR = 24;
  public static final int AT = 25;
  public static final int OVERRIDE = 26;
  public static final int LEVEL = 27;
  public static final int FILTER_LOC = 28;
  public static final int FILTER_CAT = 29;
  public static final int DATE = 30;
  public static final int REL = 31;
  public static final int ALL = 32;
  public static final int SUBTREE = 33;
  public static final int NOSUBTREE = 34;
  public static final int UNASSIGNED = 35;
  public static final int NOUNASSIGNED = 36;
  public static final int NAME = 37;
  public static final int UNUSED38 = 38;
  public static final int NUMBER_LITERAL = 39;
  public static final int STRING_LITERAL = 40;
  public static final int BOOLEAN_LITERAL = 41;
}
