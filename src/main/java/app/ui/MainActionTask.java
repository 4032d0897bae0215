/*
 * Function0 with three modes. Modes 0 and 1 send a gift event to the app for the user named in a
 * text field, with counts 1 and 5. Mode 2 imports a voice from a Uri off the caller's path and
 * posts the result to the main thread. The two constructors store different types in value and
 * target, which invoke casts back for each mode.
 */
package app.ui;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

import kotlin.jvm.functions.Function0;
import app.util.Failure;

import com.callevik.app.App;
import com.callevik.app.MainActivity;

import java.io.Serializable;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/** Envía un regalo (modos 0 y 1) o importa una voz desde un Uri (modo 2). */
public final class MainActionTask extends Lambda implements Function0 {
	public final int code;
	public final int mode;
	public final KeyEvent.Callback target;
	public final MainActivity activity;
	public final Comparable value;

	public MainActionTask(MainActivity activity, String value, int code, EditText userField, int mode) {
		super(0);
		this.mode = mode;
		this.activity = activity;
		this.value = value;
		this.code = code;
		this.target = userField;
	}

	public MainActionTask(final int code, MainActivity activity, final Uri uri, final AlertDialog dialog) {
		super(0);
		this.mode = 2;
		this.code = code;
		this.activity = activity;
		this.value = uri;
		this.target = dialog;
	}

	@Override
	public Object invoke() {
		switch (this.mode) {
			case 0:
				SettingsLambda.seedDefaultUser(activity);
				final App app = activity.getApp();
				final String user = SettingsLambda.userOrTester((EditText) target);
				app.handleEvent(new Gift(user, (String) value, 1, this.code, 0L, ""));
				return Unit.INSTANCE;
			case 1:
				SettingsLambda.seedDefaultUser(activity);
				final App appForFive = activity.getApp();
				final String userForFive = SettingsLambda.userOrTester((EditText) target);
				appForFive.handleEvent(new Gift(userForFive, (String) value, 5, this.code, 0L, ""));
				return Unit.INSTANCE;
			default:
			Serializable result;
			try {
				Uri uri = (Uri) value;
				// Request code 8 imports a single file under its display name; any other code
				// treats the Uri as a folder tree.
				result = code == 8 ? VoiceModels.importVoiceUri(activity, uri, activity.queryDisplayName(uri)) : VoiceModels.importFromTree(activity, uri);
			} catch (Exception e) {
				// Any exception becomes a Failure value, so the posted runnable always receives
				// some result and can close the dialog.
				result = new Failure(e);
			}
			// El resultado se entrega en el hilo principal.
			activity.mainHandler.post(new ImportResultRunnable((AlertDialog)target, result, activity, 1));
			return Unit.INSTANCE;
		}
	}
}
