/*
 * Iterator base that forwards next() to readNext() and rejects remove().
 */
package o;

abstract class ReadOnlyIterator
  implements ValueIterator
{
  @Override
  public final void remove()
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public Object next()
  {
    return readNext();
  }
}
