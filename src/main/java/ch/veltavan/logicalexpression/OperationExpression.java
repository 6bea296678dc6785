package ch.veltavan.logicalexpression;

/**
 * Represents a logical expression with two or more comparison operations 
 */
abstract public class OperationExpression extends BooleanExpression
{
  /**
   * So far, there are currently no differences between an {@link OperationExpression} and a simple
   * {@link BooleanExpression} apart from the implicit information that it contains "somewhere" 
   * (in this abstract class and anywhere down the tree) at least one operation. 
   */
}
