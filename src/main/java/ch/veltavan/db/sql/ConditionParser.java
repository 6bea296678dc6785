/*
 * Turns a condition string into a BooleanExpression tree. parseCondition wraps the text in a
 * StringReader for a ConditionScanner and runs the LR driver inherited from java_cup's lr_parser.
 * That driver reads tokens and consults the three static tables below to decide when to shift and
 * when to reduce. At each reduction it calls do_action, which hands off to the companion actions
 * class. That class reads the right-hand side values from the symbol stack and builds Or, And,
 * Not, BinaryRelation and term objects from them. A failure the driver cannot recover from ends in
 * report_fatal_error, which throws, adding the character position when one is known.
 */
package ch.veltavan.db.sql;

import ch.veltavan.logicalexpression.And;
import ch.veltavan.logicalexpression.AnyExpression;
import ch.veltavan.logicalexpression.BinaryRelation;
import ch.veltavan.logicalexpression.BooleanExpression;
import ch.veltavan.logicalexpression.Not;
import ch.veltavan.logicalexpression.NumericConstant;
import ch.veltavan.logicalexpression.Or;
import ch.veltavan.logicalexpression.RelationalOperator;
import ch.veltavan.logicalexpression.StringConstant;
import ch.veltavan.logicalexpression.Term;

import java.io.StringReader;

import java_cup.runtime.Scanner;
import java_cup.runtime.SymbolFactory;

public class ConditionParser extends java_cup.runtime.lr_parser {

  /**
   * Returns ConditionSymbols, the interface that holds the terminal codes and their names for this
   * grammar.
   */
  public final Class getSymbolContainer() {
    return ConditionSymbols.class;
  }

  /** Default constructor. */
  @Deprecated
  public ConditionParser() {super();}

  /** Constructor which sets the default scanner. */
  @Deprecated
  public ConditionParser(Scanner s) {super(s);}

  /** Constructor which sets the default scanner. */
  public ConditionParser(Scanner s, SymbolFactory sf) {super(s,sf);}

  /** Production table. */
  protected static final short _production_table[][] = 
    unpackFromStrings(new String[] {
    "\000\017\000\002\002\004\000\002\005\003\000\002\005" +
    "\005\000\002\005\005\000\002\005\004\000\002\005\005" +
    "\000\002\004\005\000\002\004\005\000\002\004\006\000" +
    "\002\002\003\000\002\002\003\000\002\002\003\000\002" +
    "\002\003\000\002\003\003\000\002\003\005"});
  /**
   * The packed tables are unpacked once when the class loads, and the same arrays are returned to
   * every parser instance, so their contents must not be modified. The driver uses this table to
   * learn, for each production number that do_action's cases refer to, which nonterminal it builds
   * and how many symbols it consumes.
   */
  public short[][] production_table() {return _production_table;}

  /** Parse-action table. */
  protected static final short[][] _action_table = 
    unpackFromStrings(new String[] {
    "\000\034\000\016\004\006\005\011\006\014\007\004\011" +
    "\007\015\005\001\002\000\014\002\ufff5\012\ufff5\013\ufff5" +
    "\014\ufff5\020\ufff5\001\002\000\016\004\006\005\011\006" +
    "\014\007\004\011\007\015\005\001\002\000\014\002\ufff8" +
    "\012\ufff8\013\ufff8\014\ufff8\020\ufff8\001\002\000\016\004" +
    "\006\005\011\006\014\007\004\011\007\015\005\001\002" +
    "\000\004\020\031\001\002\000\014\002\ufff7\012\ufff7\013" +
    "\ufff7\014\ufff7\020\ufff7\001\002\000\012\002\000\012\000" +
    "\013\000\014\000\001\002\000\010\002\026\013\024\014" +
    "\025\001\002\000\020\002\ufff4\010\022\012\ufff4\013\ufff4" +
    "\014\ufff4\016\ufff4\020\ufff4\001\002\000\006\016\016\020" +
    "\ufff6\001\002\000\006\015\017\017\020\001\002\000\004" +
    "\017\021\001\002\000\012\002\ufffa\012\ufffa\013\ufffa\014" +
    "\ufffa\001\002\000\012\002\ufff9\012\ufff9\013\ufff9\014\ufff9" +
    "\001\002\000\004\006\023\001\002\000\016\002\ufff3\012" +
    "\ufff3\013\ufff3\014\ufff3\016\ufff3\020\ufff3\001\002\000\016" +
    "\004\006\005\011\006\014\007\004\011\007\015\005\001" +
    "\002\000\016\004\006\005\011\006\014\007\004\011\007" +
    "\015\005\001\002\000\004\002\001\001\002\000\012\002" +
    "\uffff\012\uffff\013\024\014\025\001\002\000\012\002\ufffe" +
    "\012\ufffe\013\024\014\ufffe\001\002\000\012\004\006\005" +
    "\011\006\014\007\004\001\002\000\012\002\ufffb\012\ufffb" +
    "\013\ufffb\014\ufffb\001\002\000\012\002\ufff6\012\ufff6\013" +
    "\ufff6\014\ufff6\001\002\000\010\012\035\013\024\014\025" +
    "\001\002\000\012\002\ufffc\012\ufffc\013\ufffc\014\ufffc\001" +
    "\002\000\012\002\ufffd\012\ufffd\013\ufffd\014\ufffd\001\002" +
    ""});
  /**
   * Consulted with the current state and the code of the next token to choose between shift,
   * reduce and error.
   */
  public short[][] action_table() {return _action_table;}

  /** <code>reduce_goto</code> table. */
  protected static final short[][] _reduce_table = 
    unpackFromStrings(new String[] {
    "\000\034\000\012\002\007\003\014\004\011\005\012\001" +
    "\001\000\002\001\001\000\012\002\007\003\014\004\011" +
    "\005\035\001\001\000\002\001\001\000\012\002\007\003" +
    "\014\004\011\005\033\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\012\002\007\003\014\004\011\005\027" +
    "\001\001\000\012\002\007\003\014\004\011\005\026\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\006\002\031\003\032\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001"});
  /**
   * Gives the state to enter after a reduction, keyed by the state left on top of the stack and
   * the nonterminal just built.
   */
  public short[][] reduce_table() {return _reduce_table;}

  /** Instance of action encapsulation class. */
  protected CUP$ConditionParser$actions action_obj;

  /** Action encapsulation object initializer. */
  @Override protected void init_actions()
    {
      // The driver calls this before parsing begins, so action_obj is set before do_action first
      // uses it. Passing this parser gives the actions object access to the symbol factory.
      action_obj = new CUP$ConditionParser$actions(this);
    }

  /** Invoke a user supplied parse action. */
  @Override public java_cup.runtime.Symbol do_action(
    int                        act_num,
    java_cup.runtime.lr_parser parser,
    java.util.Stack            stack,
    int                        top)
    throws java.lang.Exception
  {
    // act_num is the number of the production being reduced, stack holds the parsed symbols, and
    // top indexes its topmost entry. The returned Symbol carries the value built for the left-hand
    // side.
    return action_obj.CUP$ConditionParser$do_action(act_num, parser, stack, top);
  }

  /** Indicates start state. */
  @Override public int start_state() {return 0;}
  /** Indicates start production. */
  @Override public int start_production() {return 0;}

  /** <code>EOF</code> Symbol index. */
  @Override public int EOF_sym() {return 0;}

  /** <code>error</code> Symbol index. */
  @Override public int error_sym() {return 1;}



  /**
   * Builds a fresh scanner and parser on each call, so calls share only the static tables. Take
   * the tokens IDENTIFIER OPERATOR NUMBER _AND_ IDENTIFIER _IS_ _NULL_. The first three reduce
   * through actions 13, 11, 9, 6 and 1, and the last three through 13, 7 and 1. Action 3 then
   * joins both, and action 0 accepts. Any exception from parse() propagates to the caller.
   */
  static public BooleanExpression parseCondition(String sql) throws Exception {
    StringReader sr = new StringReader(sql);
    ConditionScanner cs = new ConditionScanner(sr);
    ConditionParser cp = new ConditionParser(cs);
    // parse() returns the Symbol produced by action 0, whose value is the finished CONDITION,
    // hence the cast.
    return (BooleanExpression)cp.parse().value;
  }

  /**
   * done_parsing is called first so the driver stops. The position is added only if info is a
   * Symbol that carries one. For example, a Symbol whose left is 7 yields the message followed by
   * " at character 7 of input", while a left of -1 leaves the message unchanged.
   */
  @Override public void report_fatal_error(String message, Object info) throws Exception {
    done_parsing();
    if (info instanceof java_cup.runtime.Symbol && ((java_cup.runtime.Symbol)info).left != -1)
      message += " at character " + ((java_cup.runtime.Symbol)info).left + " of input";
    // Throwing here makes parse(), and with it parseCondition, fail instead of returning a partial
    // tree.
    throw new Exception(message);
  }

  /**
   * Prints to standard error without throwing. The line is always terminated, and the position is
   * added only when info is a Symbol whose left is not -1.
   */
  @Override public void report_error(String message, Object info) {
    System.err.print(message);
    if (info instanceof java_cup.runtime.Symbol) 
      if (((java_cup.runtime.Symbol)info).left != -1)
        System.err.println(" at character " + ((java_cup.runtime.Symbol)info).left + " of input");
      else System.err.println("");
    else System.err.println("");
  }

}

/** Cup generated class to encapsulate user supplied action code.*/
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
class CUP$ConditionParser$actions {
  // The owning parser, used for its symbol factory when wrapping each reduction's result.
  private final ConditionParser parser;

  /** Constructor */
  CUP$ConditionParser$actions(ConditionParser parser) {
    this.parser = parser;
  }

  /** Method with the actual generated action code for actions 0 to 14. */
  public final java_cup.runtime.Symbol CUP$ConditionParser$do_action_part00000000(
    int                        act_num,
    java_cup.runtime.lr_parser _parser,
    java.util.Stack            stack,
    int                        top)
    throws java.lang.Exception
    {
      /* Symbol object for return from actions */
      java_cup.runtime.Symbol result;

      // On entry the rightmost symbol of the production sits at stack.peek(), and a symbol k
      // places further left sits at stack.elementAt(top-k). For a three-symbol right side, the
      // first symbol is therefore at top-2. The cases only read these entries. Each new Symbol
      // spans from the leftmost to the rightmost symbol, and its numeric argument is the
      // nonterminal index the reduce table expects.
      switch (act_num) {
        /*. . . . . . . . . . . . . . . . . . . .*/
        case 0: // $START ::= CONDITION 
          {
            Object RESULT =null;
		int start_valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int start_valright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		BooleanExpression start_val = (BooleanExpression)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = start_val;
              // Reducing the start production accepts the input; the done_parsing call after this
              // block tells the driver to stop and return this symbol.
              result = parser.getSymbolFactory().newSymbol("$START",0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          /* ACCEPT */
          _parser.done_parsing();
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 1: // CONDITION ::= RELATION 
          {
            BooleanExpression RESULT =null;
		int rleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int rright = ((java_cup.runtime.Symbol)stack.peek()).right;
		BinaryRelation r = (BinaryRelation)((java_cup.runtime.Symbol) stack.peek()).value;
		// A relation is already a BooleanExpression, so it passes through unchanged.
		RESULT = r;
              result = parser.getSymbolFactory().newSymbol("CONDITION",3, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 2: // CONDITION ::= CONDITION _OR_ CONDITION 
          {
            BooleanExpression RESULT =null;
		int aleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int aright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		BooleanExpression a = (BooleanExpression)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int bleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int bright = ((java_cup.runtime.Symbol)stack.peek()).right;
		BooleanExpression b = (BooleanExpression)((java_cup.runtime.Symbol) stack.peek()).value;
		// a is the condition left of _OR_ at top-2 and b the one right of it at the top. How a
		// chain such as x OR y AND z groups is settled by the action table, not here.
		RESULT = Or.createFlat(a, b);
              result = parser.getSymbolFactory().newSymbol("CONDITION",3, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 3: // CONDITION ::= CONDITION _AND_ CONDITION 
          {
            BooleanExpression RESULT =null;
		int aleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int aright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		BooleanExpression a = (BooleanExpression)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int bleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int bright = ((java_cup.runtime.Symbol)stack.peek()).right;
		BooleanExpression b = (BooleanExpression)((java_cup.runtime.Symbol) stack.peek()).value;
		// Same stack layout as the OR case, combined with And.createFlat instead.
		RESULT = And.createFlat(a, b);
              result = parser.getSymbolFactory().newSymbol("CONDITION",3, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 4: // CONDITION ::= _NOT_ CONDITION 
          {
            BooleanExpression RESULT =null;
		int aleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int aright = ((java_cup.runtime.Symbol)stack.peek()).right;
		BooleanExpression a = (BooleanExpression)((java_cup.runtime.Symbol) stack.peek()).value;
		// The operand is at the top, and the span starts at the _NOT_ token one place below it.
		RESULT = new Not(a);
              result = parser.getSymbolFactory().newSymbol("CONDITION",3, ((java_cup.runtime.Symbol)stack.elementAt(top-1)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 5: // CONDITION ::= _LPAREN_ CONDITION _RPAREN_ 
          {
            BooleanExpression RESULT =null;
		int aleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int aright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		BooleanExpression a = (BooleanExpression)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		// Parentheses only group. The inner value at top-1, between the two brackets, is returned
		// as is, while the span widens to include both brackets.
		RESULT = a;
              result = parser.getSymbolFactory().newSymbol("CONDITION",3, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 6: // RELATION ::= ATOM OPERATOR ATOM 
          {
            BinaryRelation RESULT =null;
		int fleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int fright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Term f = (Term)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int oleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int oright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		String o = (String)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int sleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int sright = ((java_cup.runtime.Symbol)stack.peek()).right;
		Term s = (Term)((java_cup.runtime.Symbol) stack.peek()).value;
		// The operand order from the input is kept: the atom before the operator becomes the left
		// side f and the one after it the right side s. The operator's text is mapped to a
		// RelationalOperator by valueForSymbol.
		RESULT = new BinaryRelation(f, RelationalOperator.valueForSymbol(o), s);
              result = parser.getSymbolFactory().newSymbol("RELATION",2, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 7: // RELATION ::= COL_NAME _IS_ _NULL_ 
          {
            BinaryRelation RESULT =null;
		int cleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int cright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		ColumnName c = (ColumnName)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		// IS NULL has no second atom, so the NULL singleton fills the right side. The column sits
		// two places below the top, under _IS_ and _NULL_.
		RESULT = new BinaryRelation(c, RelationalOperator.IS, NULL.getSingleton());
              result = parser.getSymbolFactory().newSymbol("RELATION",2, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 8: // RELATION ::= COL_NAME _IS_ _NOT_ _NULL_ 
          {
            BinaryRelation RESULT =null;
		int cleft = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left;
		int cright = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).right;
		ColumnName c = (ColumnName)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
		// With four symbols on the right side, the column is at top-3. Only the operator differs
		// from the IS NULL case.
		RESULT = new BinaryRelation(c, RelationalOperator.IS_NOT, NULL.getSingleton());
              result = parser.getSymbolFactory().newSymbol("RELATION",2, ((java_cup.runtime.Symbol)stack.elementAt(top-3)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 9: // ATOM ::= NUMBER 
          {
            Term RESULT =null;
		int nleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int nright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String n = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		// The number keeps its token text as a String.
		RESULT = new NumericConstant(n);
              result = parser.getSymbolFactory().newSymbol("ATOM",0, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 10: // ATOM ::= STRING 
          {
            Term RESULT =null;
		int sleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int sright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String s = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		// The string token's text becomes the constant's value.
		RESULT = new StringConstant(s);
              result = parser.getSymbolFactory().newSymbol("ATOM",0, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 11: // ATOM ::= COL_NAME 
          {
            Term RESULT =null;
		int cleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int cright = ((java_cup.runtime.Symbol)stack.peek()).right;
		ColumnName c = (ColumnName)((java_cup.runtime.Symbol) stack.peek()).value;
		// A column reference is itself a Term and is used directly.
		RESULT = c;
              result = parser.getSymbolFactory().newSymbol("ATOM",0, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 12: // ATOM ::= ANY_EXPRESSION 
          {
            Term RESULT =null;
		int cleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int cright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String c = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		// The token's text is wrapped in AnyExpression.
		RESULT = new AnyExpression(c);
              result = parser.getSymbolFactory().newSymbol("ATOM",0, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 13: // COL_NAME ::= IDENTIFIER 
          {
            ColumnName RESULT =null;
		int ileft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int iright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String i = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		// An unqualified name, so only the column part is given.
		RESULT = new ColumnName(i);
              result = parser.getSymbolFactory().newSymbol("COL_NAME",1, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /*. . . . . . . . . . . . . . . . . . . .*/
        case 14: // COL_NAME ::= IDENTIFIER _DOT_ IDENTIFIER 
          {
            ColumnName RESULT =null;
		int tableleft = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int tableright = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		String table = (String)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int colleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int colright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String col = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		// For IDENTIFIER _DOT_ IDENTIFIER with values t and c, table is t (at top-2) and col is c
		// (at the top).
		RESULT = new ColumnName(table, col);
              result = parser.getSymbolFactory().newSymbol("COL_NAME",1, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
            }
          return result;

        /* . . . . . .*/
        default:
          // Reached only if act_num falls outside 0 to 14.
          throw new Exception(
             "Invalid action number "+act_num+"found in internal parse table");

      }
    }

  /** Indicates the action code for a given action number. */
  public final java_cup.runtime.Symbol CUP$ConditionParser$do_action(
    int                        act_num,
    java_cup.runtime.lr_parser parser,
    java.util.Stack            stack,
    int                        top)
    throws java.lang.Exception
    {
      /* select the proper action based upon the action number */
      switch (act_num) {
        // Every valid action number, 0 to 14, is handled by the single part method.
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          return CUP$ConditionParser$do_action_part00000000(
                            act_num,
                            parser,
                            stack,
                            top);
        /* . . . . . .*/
        default:
          // Same guard as in the part method, for numbers outside 0 to 14.
          throw new Exception(
             "Invalid action number "+act_num+"found in internal parse table");

      }
    }
}
