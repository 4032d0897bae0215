/*
 * Switches the stored speech engine setting. Mode 0 stores "android" and restarts the engine,
 * while any other mode stores "piper" and loads a voice. Both then refresh the screen.
 */
package app.ui;

import com.callevik.app.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/** Cambia el motor de voz a Android (modo 0) o a Piper. */
public final class VoiceEngineAction extends Lambda implements Function0 {
	public final MainActivity activity;
	public final SpeechEngine voice;
	public final int mode;

	public VoiceEngineAction(final MainActivity activity, final SpeechEngine voice, final int mode) {
		super(0);
		this.mode = mode;
		this.activity = activity;
		this.voice = voice;
	}

	@Override
	public Object invoke() {
		switch (this.mode) {
			case 0:
				activity.getRepository().setEngine("android");
				SpeechEngine.restart(voice);
				activity.refreshContent(true);
				return Unit.INSTANCE;
			default:
				activity.getRepository().setEngine("piper");
				voice.loadVoice(new DebugActions(activity, 4));
				activity.refreshContent(true);
				return Unit.INSTANCE;
		}
	}
}
