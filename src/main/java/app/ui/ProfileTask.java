/*
 * Runs one of three jobs chosen by kind, with the profile, handle, id and views spread over shared
 * slots. Kind 0, posted by LoadTask, stores a fetched profile on the app and binds it to the
 * avatar and name views. Kind 1 shows a one-line summary of a looked-up profile, or a not-found
 * message, but only if the input still holds the handle that was looked up. Any other kind
 * downloads a voice on the calling thread and posts either a ViewUpdate that installs it or a
 * GiftTask that reports the failure.
 */
package app.ui;

import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileTask implements Runnable {
    public final int kind;
    public final Object user;
    /**
     * nameView holds the EditText for kind 1 and the SpeechEngine for kind 2; avatar holds the
     * handle or the row.
     */
    public final Object nameView;
    public final Object avatar;
    public final MainActivity activity;
    public final TextView subView;

    public ProfileTask(ImageView avatar, TextView sub, TextView name, MainActivity activity, Profile profile) {
        this.kind = 0;
        this.activity = activity;
        this.user = profile;
        this.subView = sub;
        this.avatar = avatar;
        this.nameView = name;
    }

    public ProfileTask(LinearLayout row, TextView status, MainActivity activity, SpeechEngine speechEngine, String id) {
        this.kind = 2;
        this.activity = activity;
        this.user = id;
        this.subView = status;
        this.nameView = speechEngine;
        this.avatar = row;
    }

    public ProfileTask(MainActivity activity, EditText input, String handle, Profile profile, TextView preview) {
        this.kind = 1;
        this.activity = activity;
        this.nameView = input;
        this.avatar = handle;
        this.user = profile;
        this.subView = preview;
    }

    @Override
    public final void run() {
        String summary;
        switch (this.kind) {
            case 0:
                Profile userProfile = (Profile) this.user;
                TextView sub = this.subView;
                ImageView avatar = (ImageView) this.avatar;
                TextView name = (TextView) this.nameView;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(sub, "$sub");
                Intrinsics.checkNotNullParameter(avatar, "$avatar");
                Intrinsics.checkNotNullParameter(name, "$name");
                // Stored on the app before the views are bound.
                activity.getApp().profile = userProfile;
                SettingsLambda.bindProfile(avatar, sub, name, activity, userProfile);
                return;
            case 1:
                EditText input = (EditText) this.nameView;
                String handle = (String) this.avatar;
                Profile profile = (Profile) this.user;
                TextView preview = this.subView;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(input, "$input");
                Intrinsics.checkNotNullParameter(handle, "$u");
                Intrinsics.checkNotNullParameter(preview, "$preview");
                // A reply for a handle the user has since changed is dropped, so a slow lookup
                // cannot overwrite the preview for a newer one.
                if (MainActivity.sanitizeHandle(activity, input.getText().toString()).equals(handle)) {
                    // Stored only when the handles match, and stored even when the lookup found
                    // nothing.
                    activity.getApp().profile = profile;
                    // Example: a live profile with nickname "ana" gives "ana · " plus the
                    // formatted follower count plus " seguidores · En vivo"; a null profile gives
                    // the not-found text with the handle.
                    if (profile == null || (summary = profile.nickname + " · " + MainActivity.formatCount(activity, profile.followers) + " seguidores" + (profile.live ? " · En vivo" : "")) == null) {
                        summary = "No encontré a @" + handle;
                    }
                    preview.setText(summary);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Handler handler = activity.mainHandler;
                String id = (String) this.user;
                Intrinsics.checkNotNullParameter(id, "$id");
                TextView status = this.subView;
                Intrinsics.checkNotNullParameter(status, "$st");
                SpeechEngine engine = (SpeechEngine) this.nameView;
                Intrinsics.checkNotNullParameter(engine, "$v");
                LinearLayout row = (LinearLayout) this.avatar;
                Intrinsics.checkNotNullParameter(row, "$this_row");
                try {
                    // Blocks until the download ends; status goes into the SettingsSectionBuilder
                    // passed as the third argument.
                    String voiceName = VoiceModels.downloadVoice(activity, id, new SettingsSectionBuilder(activity, status, 5));
                    handler.post(new ViewUpdate(activity, voiceName, engine, 2));
                    return;
                } catch (Throwable error) {
                    handler.post(new GiftTask(row, status, activity, error, 2));
                    return;
                }
        }
    }
}
