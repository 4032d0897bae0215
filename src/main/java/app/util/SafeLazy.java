/*
 * Computes a value on first request and caches it, using double-checked locking so the initializer
 * runs at most once across threads.
 */
package app.util;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SafeLazy implements Serializable {
  public Function0 initializer;

  public volatile Object value = UnitMarker.UNINITIALIZED;

  public final Object lock = this;

  public SafeLazy(Function0 initializer) {
    this.initializer = initializer;
  }

  public final Object getValue() {
    Object current = this.value;
    // Fast path: the volatile read returns an already cached value without taking the lock.
    if (current != UnitMarker.UNINITIALIZED) return current;
    synchronized (this.lock) {
      Object result = this.value;
      if (result == UnitMarker.UNINITIALIZED) {
        Function0 action = this.initializer;
        Intrinsics.checkNotNull(action);
        result = action.invoke();
        this.value = result;
        // The initializer is dropped after use so anything it captured can be garbage-collected.
        this.initializer = null;
        return result;
      }
      return result;
    }
  }

  @Override
  public final String toString() {
    return this.value != UnitMarker.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
  }
}
