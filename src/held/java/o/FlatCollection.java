/*
 * Defines a collection whose elements are reached through a set of indexed entries. Both forEach
 * and spliterator read entries() and hand each entry to a helper, so implementers supply entries()
 * and size() to drive them.
 */
package o;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.Set;
import java.util.Spliterator;
import java.util.function.Consumer;

public abstract interface FlatCollection<E>
  extends Collection<E>
{
  @Override
  public default void forEach(Consumer<? super E> paramConsumer)
  {
    Preconditions.checkNotNull(paramConsumer);
    entries().forEach(new EntryConsumer(paramConsumer));
  }
  
  @Override
  public default Spliterator<E> spliterator()
  {
    Spliterator<Entry<E>> localSpliterator = entries().spliterator();
    EntryToSpliterator localFunction = EntryToSpliterator.INSTANCE;
    int characteristics = localSpliterator.characteristics();
    // size() becomes the spliterator's exact size because SIZED is always set below.
    long l = size();
    // keep ORDERED, NONNULL and IMMUTABLE from the entries, always SIZED
    int i = characteristics & 0x510 | 0x40;
    // The mask above already clears SUBSIZED and SORTED, so these two checks pass for any entries
    // spliterator.
    Preconditions.checkArgument((i & 0x4000) == 0, "flatMap does not support SUBSIZED characteristic");
    Preconditions.checkArgument((i & 4) == 0, "flatMap does not support SORTED characteristic");
    Preconditions.checkNotNull(localSpliterator);
    Preconditions.checkNotNull(localFunction);
    return new SpliteratorSupport.FlatMapSpliterator(null, localSpliterator, i, l, localFunction);
  }
  
  public abstract Set<Entry<E>> entries();
  
  @Override
  public abstract int size();
  
  public static abstract interface Entry<E>
  {
    public abstract int index();
    
    public abstract E value();
  }
}
