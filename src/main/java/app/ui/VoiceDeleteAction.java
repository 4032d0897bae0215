/*
 * Deletes a voice's files recursively. Only when clearSetting is true does it also clear the
 * stored voice name and restart the engine. The screen is refreshed afterwards in both cases.
 */
package app.ui;

import com.callevik.app.MainActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.io.FilesKt;

/** Borra los archivos de la voz y, si era la elegida, la deselecciona. */
public final class VoiceDeleteAction extends Lambda implements Function0 {
	public final MainActivity activity;
	public final String name;
	public final boolean clearSetting;
	public final SpeechEngine voice;

	public VoiceDeleteAction(final MainActivity activity, final String name, final boolean clearSetting, final SpeechEngine voice) {
		super(0);
		this.activity = activity;
		this.name = name;
		this.clearSetting = clearSetting;
		this.voice = voice;
	}

	@Override
	public Object invoke() {
		Intrinsics.checkNotNullParameter(this.activity, "ctx");
		Intrinsics.checkNotNullParameter(this.name, "name");
		// The boolean from deleteRecursively is not checked, so a partial delete still goes on to
		// the setting change and refresh.
		FilesKt.deleteRecursively(VoiceModels.voiceFile(this.activity, this.name));
		if (this.clearSetting) {
			this.activity.getRepository().setVoiceName("");
			SpeechEngine.restart(this.voice);
		}
		this.activity.refreshContent(true);
		return Unit.INSTANCE;
	}
}
