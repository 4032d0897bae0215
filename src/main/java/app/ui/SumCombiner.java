/*
 * Adds two boxed ints through IntPlusFunction, exposed as a java.util.function.BiFunction.
 */
package app.ui;

import java.util.function.BiFunction;

public final class SumCombiner implements BiFunction {
    @Override
    public Object apply(Object p1, Object p2) {
        return (Integer) IntPlusFunction.instance.invoke(p1, p2);
    }
}
