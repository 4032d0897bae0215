/*
 * Handles a pick in a user's options dialog, where the clicked index picks the action: 0 toggles
 * the user between blocked and unblocked in the stored ignore set, 1 opens a dialog to edit the
 * welcome text, and 2 removes the user's stored entry. Removal goes through the app's user store
 * under its map lock, and the toggle writes a whole new set to preferences. Removal and toggle run
 * after straight away. The welcome dialog hands after to the saving listener, so it runs only once
 * Guardar saves. Other indexes do nothing.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
	/**
	 * Decides the toggle's direction: true removes the name from the set, false adds it.
	 */
	public final boolean blocked;
	public final String name;
	public final Function0 after;
	public final SeenUser entry;

	/**
	 * entry may be null for a user with no stored entry.
	 */
	public IgnoreDialogListener(final MainActivity activity, final boolean blocked, final String name, final Function0 after, final SeenUser entry) {
		this.activity = activity;
		this.blocked = blocked;
		this.name = name;
		this.after = after;
		this.entry = entry;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int index) {
		final MainActivity activity = this.activity;
		final boolean blocked = this.blocked;
		final String name = this.name;
		final Function0 after = this.after;
		final SeenUser entry = this.entry;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		Intrinsics.checkNotNullParameter(name, "$name");
		Intrinsics.checkNotNullParameter(after, "$after");
		switch (index) {
			case 2:
				final UserStore users = activity.getApp().getUsers();
				synchronized (users.users) {
					// Removal uses the lowercased key, the same form the welcome save writes
					// under.
					users.users.remove(name.toLowerCase(Locale.ROOT));
				}
				users.dirty = true;
				users.save();
				after.invoke();
				break;
			case 0:
				final GiftSettings repository = activity.getRepository();
				final Set<String> ignored = activity.getRepository().getIgnored();
				Set<String> newIgnored;
				if (blocked) {
					// Desbloquear: quitar el nombre de la lista de ignorados.
					final ArrayList<String> kept = new ArrayList<String>();
					final Iterator<String> iterator = ignored.iterator();
					while (iterator.hasNext()) {
						final String storedName = iterator.next();
						// Every stored entry equal to name, ignoring case, is
						// dropped, not only an identical string.
						if (!StringsKt.equals(storedName, name, true)) {
							kept.add(storedName);
						}
					}
					newIgnored = CollectionsKt.toSet(kept);
				}
				else {
					// Copying into a new set leaves the set read from the repository unchanged,
					// and the capacity is sized for one extra element.
					newIgnored = new LinkedHashSet<String>(MapsKt.mapCapacity(ignored.size() + 1));
					newIgnored.addAll(ignored);
					// The name is added as given, not lowercased, so its case is kept in the
					// stored set.
					newIgnored.add(name);
				}
				// apply() writes in the background, so the toast and the callback follow without
				// waiting for the write.
				repository.prefs.edit().putStringSet("ignored",newIgnored).apply();
				activity.showToast(name + (blocked ? " desbloqueado" : " bloqueado"));
				after.invoke();
				break;
			case 1:
				// A null entry or a null welcome starts the field empty.
				final String welcome = (entry == null || (entry.welcome == null) ? "" : entry.welcome);
				final EditText welcomeInput = MainActivity.buildEditText(activity, "Ej. Llegó el rey {usuario}", welcome);
				// Only the positive button saves; Cancelar has no listener and just closes the
				// dialog.
				new AlertDialog.Builder(activity).setTitle("Se dice cuando escribe por primera vez en el live").setView(welcomeInput).setPositiveButton("Guardar", new AudioOptionsListener(activity, name, welcomeInput, after)).setNegativeButton("Cancelar", null).show();
				break;
		}
	}
}
