/*
 * Terminal codes for the condition grammar, returned by the parser as its symbol container.
 */
package ch.veltavan.db.sql;

public interface ConditionSymbols {
  int _IS_ = 12;
  int _NULL_ = 13;
  int ANY_EXPRESSION = 5;
  int _NOT_ = 11;
  int NUMBER = 2;
  int _LPAREN_ = 7;
  int EOF = 0;
  int STRING = 3;
  int OPERATOR = 14;
  int error = 1;
  int _OR_ = 10;
  int _RPAREN_ = 8;
  int IDENTIFIER = 4;
  int _DOT_ = 6;
  int _AND_ = 9;
  /**
   * terminalNames[k] names code k, for example terminalNames[9] is "_AND_", so both must stay in
   * step.
   */
  String[] terminalNames = {
		  "EOF",
		  "error",
		  "NUMBER",
		  "STRING",
		  "IDENTIFIER",
		  "ANY_EXPRESSION",
		  "_DOT_",
		  "_LPAREN_",
		  "_RPAREN_",
		  "_AND_",
		  "_OR_",
		  "_NOT_",
		  "_IS_",
		  "_NULL_",
		  "OPERATOR",
  };
}
