package app.util;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SafeLazy implements Serializable {
  public Function0 initializer;

  /**
   * The sentinel means "not computed". A computed null is stored as null, so it stays
   * distinguishable.
   */
  public volatile Object value = UnitMarker.UNINITIALIZED;

  public final Object lock = (Object) this;

  public SafeLazy(Function0 action) {
    this.initializer = action;
  }

  public final Object getValue() {
    Object object = this.value;
    Object var2 = UnitMarker.UNINITIALIZED;
    // Lock-free fast path; volatile makes a stored value visible to other threads.
    if (object != var2) return object;
    synchronized (this.lock) {
      Object result = this.value;
      // The value is re-checked under the lock so the initializer runs at most once.
      if (result == var2) {
        Function0 action = this.initializer;
        Intrinsics.checkNotNull(action);
        result = action.invoke();
        this.value = result;
        // Released after use so whatever it captured can be collected.
        this.initializer = null;
        return result;
      }
      return result;
    }
  }

  @Override
  public final String toString() {
    // Printing never forces initialization.
    return this.value != UnitMarker.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
  }
}
