package ch.veltavan.logicalexpression;

/**
 * A part of a {@link BinaryRelation} representing a value that might be compared with another value (or "term").
 * E.g., &lt;table column&gt;.XXX in in the following expression<br><code>&lt;table d&gt;.XXX = 'posting-1'</code>
 */
abstract public class Term
{
	abstract public <R> R acceptVisitor(ITermVisitor<R> termVisitor);
}
