/*
 * Handles a click in one of two dialogs, picked by mode. Mode 1, built from a list of labels, acts
 * on a gift's sound menu. Mode 0, built from a text field, stores a trimmed welcome text for a
 * user. The fields input and after hold different types in each mode and are cast back in onClick,
 * so each constructor only works with its own branch. Mode 0 writes into the app's shared user map
 * under its lock, marks the store dirty, saves it and then runs the callback.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import app.sound.SoundManager;

import com.callevik.app.App;
import com.callevik.app.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Guarda la bienvenida de un usuario (modo 0) o atiende el menú de sonido de un regalo (modo 1). */
public final class AudioOptionsListener implements DialogInterface.OnClickListener {
	public final MainActivity activity;
	/**
	 * Holds the List of menu labels in mode 1 and the EditText in mode 0.
	 */
	public final Object input;
	/**
	 * Holds the gift's current sound key string in mode 1 and the Function0 callback in mode 0.
	 */
	public final Object after;
	public final String name;
	public final int mode;

	/**
	 * Mode 1 constructor; onClick reads items.get(index), so the clicked index must fall within
	 * items.
	 */
	public AudioOptionsListener(final ArrayList items, final MainActivity mainActivity, final String name, final String current) {
		super();
		this.mode = 1;
		this.input = items;
		this.activity = mainActivity;
		this.name = name;
		this.after = current;
	}

	public AudioOptionsListener(final MainActivity mainActivity, final String name, final EditText editText, final Function0 after) {
		super();
		this.mode = 0;
		this.activity = mainActivity;
		this.name = name;
		this.input = editText;
		this.after = after;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int index) {
		switch (this.mode) {
		// Any mode other than 0 lands here, and a label that matches none of the three cases does
		// nothing.
		default: {
			final List<String> items = (List<String>)this.input;
			Intrinsics.checkNotNullParameter(items, "$items");
			Intrinsics.checkNotNullParameter(activity, "this$0");
			final String forGift = this.name;
			Intrinsics.checkNotNullParameter(forGift, "$forGift");
			final String current = (String)this.after;
			Intrinsics.checkNotNullParameter(current, "$current");
			// Dispatch goes by the label text, not its position, so renaming a menu label means
			// changing the matching case too.
			switch (items.get(index)) {
				case "Escuchar":
					final App app = activity.getApp();
					SoundManager sounds = app.sounds;
					// If sounds is unset, an UninitializedPropertyAccessException is thrown and
					// nothing plays.
					if (sounds != null) {
						sounds.play(current, 1);
						break;
					}
					Intrinsics.throwUninitializedPropertyAccessException("sounds");
					throw null;
				case "Elegir archivo de audio":
					// El archivo elegido vuelve con requestCode 7.
					activity.pendingSoundKey = forGift;
					activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("audio/*"), 7);
					break;
				case "Quitar sonido":
					// An empty key is stored to clear the sound, and then the content is redrawn.
					activity.saveSoundSetting(forGift, "");
					activity.refreshContent(true);
					break;
			}
			return;
		}
		case 0: {
			Intrinsics.checkNotNullParameter(activity, "this$0");
			final String name = this.name;
			Intrinsics.checkNotNullParameter(name, "$name");
			final EditText editText = (EditText)this.input;
			Intrinsics.checkNotNullParameter(editText, "$e");
			final Function0 after = (Function0)this.after;
			Intrinsics.checkNotNullParameter(after, "$after");
			final UserStore users = activity.getApp().getUsers();
			// Surrounding whitespace is trimmed, and an empty result is still stored as the
			// welcome.
			final String welcome = StringsKt.trim(editText.getText().toString()).toString();
			Intrinsics.checkNotNullParameter(welcome, "text");
			// The map is keyed by the name lowercased with Locale.ROOT, so lookups ignore case,
			// and a missing user is created on first save.
			synchronized (users.users) {
				SeenUser user = users.users.get(name.toLowerCase(Locale.ROOT));
				if (user == null) {
					user = new SeenUser(name);
					final String key = name.toLowerCase(Locale.ROOT);
					Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
					users.users.put(key, user);
				}
				user.welcome = welcome;
			}
			// dirty is set before save, and after runs only once save returns.
			users.dirty = true;
			users.save();
			after.invoke();
			return;
		}
		}
	}
}
