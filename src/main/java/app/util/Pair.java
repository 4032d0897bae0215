package app.util;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Two-value holder where either side may be null. equals and hashCode treat null explicitly.
 */
public final class Pair implements Serializable {
  public final Object first;

  public final Object second;

  public Pair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof Pair)) return false;
    Pair other1 = (Pair) other;
    if (!Intrinsics.areEqual(this.first, other1.first)) return false;
    else if (!Intrinsics.areEqual(this.second, other1.second)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    Object obj = this.first;
    // A null side counts as 0. For example, (null, x) hashes to x.hashCode().
    int result = obj == null ? 0 : obj.hashCode();
    result *= 31;
    obj = this.second;
    return result + (obj != null ? obj.hashCode() : 0);
  }

  @Override
  public final String toString() {
    // Printed as "(first, second)".
    StringBuilder sb = new StringBuilder("(");
    sb.append(this.first);
    sb.append(", ");
    sb.append(this.second);
    sb.append(')');
    return sb.toString();
  }
}
