package ch.veltavan.logicalexpression;

/**
 * A term that is none of the specific term kinds; visitors handle it via
 * {@link ITermVisitor#visitOtherTerm(OtherTerm)}.
 */
public class OtherTerm extends Term
{
  @Override
  public <R> R acceptVisitor(ITermVisitor<R> termVisitor)
  {
    return termVisitor.visitOtherTerm(this);
  }
}
