package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.app.MainActivity;
import java.util.List;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// contenido de las secciones de voces: archivos importados (0) o catálogo de modelos
public final class SectionBuilder extends Lambda implements Function1 {
    public final java.util.List items;

    public final MainActivity activity;

    public final SpeechEngine controller;

    public final int kind;

    /**
     * Kind 0 lists items as imported voice file names. Any other kind lists the model catalog,
     * with items holding the file names already present.
     */
    public SectionBuilder(java.util.List items, MainActivity activity, SpeechEngine controller, int kind) {
        super(1);
        this.kind = kind;
        this.items = items;
        this.activity = activity;
        this.controller = controller;
    }

    public final Object invoke(Object obj) {
        java.util.List items = this.items;
        final MainActivity activity = this.activity;
        final SpeechEngine controller = this.controller;
        switch (kind) {
            case 0: {
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$section");
                // The hint appears only when there are no files; the loop below then adds nothing.
                if (items.isEmpty()) {
                    TextView view = MainActivity.txt(activity, "Aún no tienes archivos de voz. Importa uno abajo.",
                            13.0f, false, MainActivity.colorTextMuted, 4);
                    view.setPadding(0, activity.dp(12), 0, activity.dp(12));
                    linearLayout.addView(view);
                }
                for (final String n : (java.lang.Iterable<String>) items) {
                    linearLayout.addView(activity.row(new ViewBuilder(activity, n, controller, 9)));
                }
                return Unit.INSTANCE;
            }

            default: {
                LinearLayout linearLayout2 = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout2, "$this$section");
                for (Pair m : (List<Pair>) VoiceModels.catalog) {
                    // Field a of each catalog entry is the file name, and b is the label shown.
                    final String filename = (String) m.getFirst();
                    final String label = (String) m.getSecond();
                    // This is true when the catalog file is already among items.
                    linearLayout2.addView(activity.row(new DownloadRow(activity, items.contains(filename),
                                    filename, label, controller)));
                }
                return Unit.INSTANCE;
            }

        }
    }
}
