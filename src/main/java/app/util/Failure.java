/*
 * Serializable wrapper around a Throwable whose equality, hash and text all come from the wrapped
 * exception.
 */
package app.util;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Failure implements Serializable {
  public final Throwable exception;

  public Failure(Throwable exception) {
    this.exception = exception;
  }

  @Override
  public final boolean equals(Object other) {
    // Unless the exception class overrides equals, two failures are equal only when they wrap the
    // same exception instance.
    return other instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure) other).exception);
  }

  @Override
  public final int hashCode() {
    return this.exception.hashCode();
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("Failure(");
    sb.append(this.exception);
    sb.append(')');
    return sb.toString();
  }
}
