/*
 * Click handler with two modes. Mode 0 opens the contact menu for a seen user and hands it a
 * builder for the given list layout. Any other mode stores the clicked voice name as the chosen
 * voice, asks the engine to load it and shows a loading toast.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.callevik.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/** Abre el menú de un usuario (modo 0) o carga una voz. */
public final class VoiceClickListener implements View.OnClickListener {
	public final MainActivity activity;
	public final Object first;
	public final Object second;
	public final int mode;

	public VoiceClickListener(final MainActivity activity, final Object first, final Object second, final int mode) {
		super();
		this.mode = mode;
		this.activity = activity;
		this.first = first;
		this.second = second;
	}

	@Override
	public void onClick(final View view) {
		switch (this.mode) {
			case 0:
				Intrinsics.checkNotNullParameter(activity, "this$0");
				final SeenUser seenUser = (SeenUser)first;
				Intrinsics.checkNotNullParameter(seenUser, "$u");
				final LinearLayout list = (LinearLayout)second;
				Intrinsics.checkNotNullParameter(list, "$list");
				MessageListBuilder builder = new MessageListBuilder(list, activity, 2);
				MainActivity.showContactMenu(activity, seenUser.name, builder);
				return;
			default:
			Intrinsics.checkNotNullParameter(activity, "this$0");
			// first and second hold different types in each mode, and each branch casts them back.
			final String name = (String)first;
			Intrinsics.checkNotNullParameter(name, "$n");
			final SpeechEngine engine = (SpeechEngine)second;
			Intrinsics.checkNotNullParameter(engine, "$v");
			activity.getRepository().setVoiceName(name);
			engine.loadVoice(new DebugActions(activity, 6));
			activity.showToast("Cargando voz…");
			return;
		}
	}
}
