/*
 * Fills a voice section, chosen by kind. Kind 0 lists the imported voice files, one row per file
 * name built by ViewBuilder mode 9, and shows a hint text when there are none. Any other kind
 * walks the VoiceModels catalog of filename–label pairs and adds one DownloadRow per model. Each
 * DownloadRow is told whether that filename appears in items.
 */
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
    /**
     * For kind 0, these are the imported file names to list. For other kinds, they are only
     * checked with contains against the catalog filenames.
     */
    public final java.util.List items;

    public final MainActivity activity;

    public final SpeechEngine controller;

    public final int kind;

    public SectionBuilder(java.util.List items, MainActivity activity, SpeechEngine controller, int kind) {
        super(1);
        this.kind = kind;
        this.items = items;
        this.activity = activity;
        this.controller = controller;
    }

    public final Object invoke(Object receiver) {
        switch (kind) {
            case 0: {
                LinearLayout section = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(section, "$this$section");
                // An empty list shows a padded hint, and the loop below then adds nothing.
                if (items.isEmpty()) {
                    TextView view = MainActivity.buildText(activity, "Aún no tienes archivos de voz. Importa uno abajo.",
                            13.0f, false, MainActivity.colorTextMuted, 4);
                    view.setPadding(0, activity.dp(12), 0, activity.dp(12));
                    section.addView(view);
                }
                for (final String fileName : (java.lang.Iterable<String>) items) {
                    // ViewBuilder mode 9 falls into its default branch, which builds a selectable
                    // voice row with a delete link.
                    section.addView(activity.buildRowLayout(new ViewBuilder(activity, fileName, controller, 9)));
                }
                return Unit.INSTANCE;
            }

            default: {
                LinearLayout section = (LinearLayout) receiver;
                Intrinsics.checkNotNullParameter(section, "$this$section");
                // The catalog is read as filename–label pairs: first is the file name and second
                // is the visible label.
                for (Pair model : (List<Pair>) VoiceModels.catalog) {
                    final String filename = (String) model.getFirst();
                    final String label = (String) model.getSecond();
                    section.addView(activity.buildRowLayout(new DownloadRow(activity, items.contains(filename),
                                    filename, label, controller)));
                }
                return Unit.INSTANCE;
            }

        }
    }
}
