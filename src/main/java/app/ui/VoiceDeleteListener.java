package app.ui;

import android.view.View;

import com.callevik.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/** Pide confirmación. */
public final class VoiceDeleteListener implements View.OnClickListener {
	public final MainActivity activity;
	public final String name;
	public final boolean enabled;
	public final SpeechEngine voice;

	public VoiceDeleteListener(final MainActivity mainActivity, final String name, final boolean enabled, final SpeechEngine voice) {
		super();
		this.activity = mainActivity;
		this.name = name;
		this.enabled = enabled;
		this.voice = voice;
	}

	@Override
	public void onClick(final View view) {
		final MainActivity mainActivity = this.activity;
		final String name = this.name;
		final boolean enabled = this.enabled;
		final SpeechEngine voice = this.voice;
		Intrinsics.checkNotNullParameter((Object)mainActivity, "this$0");
		Intrinsics.checkNotNullParameter((Object)name, "$n");
		Intrinsics.checkNotNullParameter((Object)voice, "$v");
		// Nothing is deleted until confirmed. enabled becomes clearSetting, so the selected voice
		// is also cleared.
		MainActivity.showConfirmDialog(mainActivity, "¿Borrar la voz " + name + "?", new VoiceDeleteAction(mainActivity, name, enabled, voice));
	}
}
