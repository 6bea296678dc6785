/*
 * Checks ConditionParser, which turns condition text into a tree of logicalexpression nodes. The
 * tree's toString prints it back with &&, || and ! and full parentheses. The tests cover the tree
 * for a nested condition, operator precedence, operators and keywords in any case, braced raw
 * expressions, and the character position reported for bad input.
 */
package ch.veltavan.db.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ch.veltavan.logicalexpression.And;
import ch.veltavan.logicalexpression.AnyExpression;
import ch.veltavan.logicalexpression.BinaryRelation;
import ch.veltavan.logicalexpression.BooleanExpression;
import ch.veltavan.logicalexpression.Not;
import ch.veltavan.logicalexpression.NumericConstant;
import ch.veltavan.logicalexpression.Or;
import ch.veltavan.logicalexpression.RelationalOperator;
import ch.veltavan.logicalexpression.StringConstant;

class ConditionParserTest
{
  @Test
  void parsesConditionIntoTreeAndPrintsItBack() throws Exception
  {
    // The doubled quote in 'it''s' is an escape: the tree holds it's, and printing doubles the
    // quote again.
    BooleanExpression condition = ConditionParser.parseCondition("a.x = 5 AND (name <> 'it''s' OR NOT b IS NULL)");

    assertEquals(new And(
            new BinaryRelation(new ColumnName("a", "x"), RelationalOperator.EQUAL, new NumericConstant("5")),
            new Or(
                    new BinaryRelation(new ColumnName("name"), RelationalOperator.UNEQUAL, new StringConstant("it's")),
                    new Not(new BinaryRelation(new ColumnName("b"), RelationalOperator.IS, NULL.getSingleton())))),
            condition);
    assertEquals("(a.x = 5 && (name <> 'it''s' || ! b IS NULL))", condition.toString());
    // Trees compare by structure, so AND and OR over the same two relations are unequal.
    assertNotEquals(ConditionParser.parseCondition("a = 1 AND b = 2"), ConditionParser.parseCondition("a = 1 OR b = 2"));
  }

  @Test
  void andBindsTighterThanOrAndNotTightest() throws Exception
  {
    // NOT takes only the first relation and AND groups before OR. The three OR operands stay flat
    // inside one pair of parentheses.
    assertEquals("((! a = 1 && b = 2) || c = 3 || d = 4)",
            ConditionParser.parseCondition("not a = 1 and b = 2 or c = 3 or d = 4").toString());
  }

  @Test
  void scansOperatorsKeywordsAndExpressions() throws Exception
  {
    // ~ marks a case-insensitive operator. Keywords match in any case and print in upper case, and
    // operators need no spaces around them, as in d~<>e and f>=-1.5.
    assertEquals("((a ~LIKE 'x%' || b NOT LIKE 'y') && c ~NOT LIKE 'z' && d ~<> e && f >= -1.5 && g IS NOT NULL)",
            ConditionParser.parseCondition("(a ~like 'x%' Or b not like 'y') and c ~NOT LIKE 'z' AND d~<>e and f>=-1.5 and g is not null").toString());
    // Text in braces becomes an AnyExpression, kept without its braces and not parsed further.
    assertEquals(new BinaryRelation(new ColumnName("t"), RelationalOperator.SMALLER, new AnyExpression("CURRENT_DATE - 1")),
            ConditionParser.parseCondition("t < {CURRENT_DATE - 1}"));
  }

  @Test
  void wrongInputEndsInParserExceptionWithPosition()
  {
    // Positions count from 0. 'a = ' fails at character 4, its end; in the second case # is at
    // character 12. An unclosed string is reported at its opening quote, character 4.
    Exception incomplete = assertThrows(Exception.class, () -> ConditionParser.parseCondition("a = "));
    assertTrue(incomplete.getMessage().endsWith("at character 4 of input"), incomplete.getMessage());
    Exception unknown = assertThrows(Exception.class, () -> ConditionParser.parseCondition("a = 1 AND b # 2"));
    assertTrue(unknown.getMessage().endsWith("at character 12 of input"), unknown.getMessage());
    Exception unclosed = assertThrows(Exception.class, () -> ConditionParser.parseCondition("a = 'open"));
    assertTrue(unclosed.getMessage().endsWith("at character 4 of input"), unclosed.getMessage());
  }
}
