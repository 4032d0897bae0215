package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.functions.Function0;

import com.callevik.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Opciones de un usuario: bloqueo (0), bienvenida (1) o borrado (2). */
public final class IgnoreDialogListener implements DialogInterface.OnClickListener {
	public final MainActivity activity;
	public final boolean enabled;
	public final String name;
	public final Function0 after;
	public final SeenUser entry;

	/**
	 * setting may be null for a user with no stored entry.
	 */
	public IgnoreDialogListener(final MainActivity mainActivity, final boolean enabled, final String name, final Function0 after, final SeenUser setting) {
		this.activity = mainActivity;
		this.enabled = enabled;
		this.name = name;
		this.after = after;
		this.entry = setting;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int index) {
		final MainActivity mainActivity = this.activity;
		final boolean enabled = this.enabled;
		final String name = this.name;
		final Function0 after = this.after;
		final SeenUser setting = this.entry;
		final int colorBackground = MainActivity.colorBackground;
		Intrinsics.checkNotNullParameter((Object)mainActivity, "this$0");
		Intrinsics.checkNotNullParameter((Object)name, "$name");
		Intrinsics.checkNotNullParameter((Object)after, "$after");
		// index is the tapped item: 0 toggles the block, 1 edits the welcome and 2 deletes. Other
		// values do nothing.
		switch (index) {
			case 2:
				final UserStore users = mainActivity.getApp().getUsers();
				synchronized (users.users) {
					// Removed by the same lowercase key used when storing.
					users.users.remove(name.toLowerCase(Locale.ROOT));
				}
				users.dirty = true;
				users.save();
				after.invoke();
				break;
			case 0:
				final GiftSettings repository = mainActivity.getRepository();
				final Set<String> stringSet = mainActivity.getRepository().getIgnored();
				Set<String> set;
				if (enabled) {
					// Desbloquear: quitar el nombre de la lista de ignorados.
					final ArrayList<String> kept = new ArrayList<String>();
					final Iterator<String> iterator = stringSet.iterator();
					while (iterator.hasNext()) {
						final String s = iterator.next();
						// Every stored entry equal to name, ignoring case, is
						// dropped, not only an identical string.
						if (!StringsKt.equals(s, name, true)) {
							kept.add(s);
						}
					}
					// In both branches a new set is built and stored instead of editing the one
					// read back.
					set = CollectionsKt.toSet(kept);
				}
				else {
					// Sized for one more entry. The set keeps the existing order with name last,
					// and adding a name already present changes nothing.
					set = new LinkedHashSet<String>(MapsKt.mapCapacity(stringSet.size() + 1));
					set.addAll(stringSet);
					set.add(name);
				}
				// apply() writes asynchronously, so the toast and after do not wait for the disk.
				repository.prefs.edit().putStringSet("ignored",set).apply();
				mainActivity.showToast(name + (enabled ? " desbloqueado" : " bloqueado"));
				after.invoke();
				break;
			case 1:
				// A missing entry or welcome starts the box empty.
				final String s2 = (setting == null || (setting.welcome == null) ? "" : setting.welcome);
				final EditText editText = MainActivity.buildEditText(mainActivity, "Ej. Llegó el rey {usuario}", s2);
				// Saving is done by AudioOptionsListener mode 0, which then runs after.
				new AlertDialog.Builder((Context)mainActivity).setTitle("Se dice cuando escribe por primera vez en el live").setView((View)editText).setPositiveButton("Guardar", (DialogInterface.OnClickListener)new AudioOptionsListener(mainActivity, name, editText, after)).setNegativeButton("Cancelar", (DialogInterface.OnClickListener)null).show();
				break;
		}
	}
}
