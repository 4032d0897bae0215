/*
 * A single shared function reference to Int.plus, exposed as a two-argument function that adds its
 * arguments as ints.
 */
package app.ui;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class IntPlusFunction extends FunctionReferenceImpl implements Function2 {
    public static final IntPlusFunction instance;

    static {
        Class<Integer> owner = int.class;
        instance = new IntPlusFunction(2, CallableReference.NO_RECEIVER, owner, "plus", "plus(I)I");
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int left = ((Number) p1).intValue();
        // This is plain Java int addition, so overflow wraps: Integer.MAX_VALUE plus 1 gives
        // Integer.MIN_VALUE.
        return ((Number) p2).intValue() + left;
    }

    public IntPlusFunction(int arity, Object receiver, Class owner, String name, String signature) {
        super(arity, receiver, owner, name, signature, 0);
    }
}
