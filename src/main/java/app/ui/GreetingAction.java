/*
 * Callback tied to a speech engine whose effect depends on mode. Mode 0 speaks a fixed sample
 * sentence, and any other mode updates the engine's queued counter through a ClampedDecrement of
 * 2.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// acciones sobre el motor de voz: probar la voz (0) o actualizar la cola
public final class GreetingAction extends Lambda implements Function0 {
    public final SpeechEngine engine;

    public final int mode;

    public GreetingAction(SpeechEngine engine, int mode) {
        super(0);
        this.mode = mode;
        this.engine = engine;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                engine.speak("Hola, así sueno leyendo tu chat", true);
                return Unit.INSTANCE;
            }

            default: {
                SpeechEngine engine = this.engine;
                // updateAndGet applies the operator atomically, so concurrent changes to the
                // counter are not lost.
                engine.queued.updateAndGet(new ClampedDecrement(2));
                return Unit.INSTANCE;
            }

        }
    }
}
