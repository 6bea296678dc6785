package ch.veltavan.logicalexpression;

/**
 * Visitor of terms that allows to attach operations to the basic ("leaf") elements
 * of a logicalexpression tree.
 * 
 * @param <R> the return type of the visit methods
 */
public interface ITermVisitor<R>
{
	R visitStringConstant(StringConstant stringConstant);

	R visitNumericConstant(NumericConstant numericConstant);

	R visitDateTimeConstant(DateTimeConstant dateTimeConstant);

	R visitListConstant(ListConstant<? extends Term> listConstant);

	R visitAnyExpression(AnyExpression expression);

	R visitOtherTerm(OtherTerm otherTerm);
}
