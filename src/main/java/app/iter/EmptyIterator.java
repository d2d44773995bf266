/*
 * One shared instance, reachable as INSTANCE or DEFAULT_INSTANCE; ConcatenatingIterator uses it
 * when nothing is queued.
 */
package app.iter;

import common.ReadOnlyIterator;

import java.util.Iterator;

public final class EmptyIterator extends ReadOnlyIterator implements Iterator {
  public static final EmptyIterator INSTANCE = new EmptyIterator();
  public static final EmptyIterator DEFAULT_INSTANCE = INSTANCE;
}
