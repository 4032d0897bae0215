/*
 * On click, shows a confirmation dialog whose confirm action deletes the named voice; the deleting
 * itself lives in the action passed along.
 */
package app.ui;

import android.view.View;

import com.callevik.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/** Pide confirmación. */
public final class VoiceDeleteListener implements View.OnClickListener {
	public final MainActivity activity;
	public final String name;
	/**
	 * True when this voice is the one currently chosen.
	 */
	public final boolean selected;
	public final SpeechEngine voice;

	public VoiceDeleteListener(final MainActivity activity, final String name, final boolean selected, final SpeechEngine voice) {
		super();
		this.activity = activity;
		this.name = name;
		this.selected = selected;
		this.voice = voice;
	}

	@Override
	public void onClick(final View view) {
		Intrinsics.checkNotNullParameter(activity, "this$0");
		Intrinsics.checkNotNullParameter(name, "$n");
		Intrinsics.checkNotNullParameter(voice, "$v");
		// Nothing is deleted until confirmed. selected becomes clearSetting, so the selected voice
		// is also cleared.
		MainActivity.showConfirmDialog(activity, "¿Borrar la voz " + name + "?", new VoiceDeleteAction(activity, name, selected, voice));
	}
}
