/*
 * Builds settings and gift UI pieces as a one-argument Kotlin function whose mode picks the body.
 * Each mode casts arg, host and payload to the types it expects, so callers must pair the mode
 * with matching objects or a ClassCastException follows. Mode 0 adds API key and model fields.
 * Mode 1 fills a gift page. Mode 2 stacks two text views. Mode 3 builds an input row prefixed with
 * @. Mode 4 pads a card, fills it and separates its children. Any other mode posts a progress
 * update.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.app.MainActivity;

import app.voice.ActionTask;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SettingsSectionBuilder extends Lambda implements Function1 {
    public final int mode;
    public final Object payload;
    public final KeyEvent.Callback host;

    public SettingsSectionBuilder(KeyEvent.Callback host, Object payload, int mode) {
        super(1);
        this.mode = mode;
        this.host = host;
        this.payload = payload;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        String empty = "";
        switch (this.mode) {
            case 0:
                LinearLayout section = (LinearLayout) arg;
                AiAdvisor aiAdvisor = (AiAdvisor) payload;
                String currentApiKey = aiAdvisor.currentApiKey();
                PrefWriter keyWriter = new PrefWriter(aiAdvisor, 0);
                // The key field starts from the stored key and gets keyWriter, PrefWriter mode 0;
                // the model field below gets mode 1.
                MainActivity.addFieldRow((MainActivity) host, section, "Clave (API key)", currentApiKey, false, "Pega tu clave aquí", keyWriter, 4);
                // The model is stored per provider, so a provider id abc reads the key model_abc.
                String modelKey = "model_".concat(aiAdvisor.providerId());
                SharedPreferences prefs = aiAdvisor.prefs;
                String storedModel = prefs.getString(modelKey, "");
                // A null from getString becomes the empty string, so the field never receives
                // null.
                String model = storedModel != null ? storedModel : empty;
                // The provider's default model is passed as the hint shown when no model is
                // stored.
                String hint = aiAdvisor.currentProvider().model;
                PrefWriter modelWriter = new PrefWriter(aiAdvisor, 1);
                MainActivity.addFieldRow((MainActivity) host, section, "Modelo", model, false, hint, modelWriter, 4);
                return Unit.INSTANCE;
            case 1:
                LinearLayout page = (LinearLayout) arg;
                MainActivity activity = (MainActivity) host;
                GiftSettings repository = activity.getRepository();
                String giftName = (String) payload;
                GiftRule rule = repository.findGift(giftName);
                GiftCache giftCache = activity.getApp().getGifts();
                GiftInfo info = giftCache.findByName(giftName);
                activity.addWithSpacing(page, MainActivity.buildColumn(activity, 0, new ViewBuilder(activity, giftName, info, 1), 3));
                activity.addWithSpacing(page, MainActivity.buildCardColumn(activity, new GiftOptionBuilder(activity, rule)));
                // A gift without a custom rule shows the shared default text, falling back to the
                // built-in template; a custom rule gets a card built by ViewBuilder mode 2.
                if (!rule.custom) {
                    String stored = activity.getRepository().prefs.getString("defaultGiftText", "Gracias {usuario} por {regalo}");
                    String defaultText = stored != null ? stored : empty;
                    activity.addWithSpacing(page, MainActivity.buildText(activity, "Usa la regla de \"Todos los regalos\": ".concat(defaultText), 12.0f, false, MainActivity.colorTextMuted, 4));
                } else {
                    activity.addWithSpacing(page, MainActivity.buildCardColumn(activity, new ViewBuilder(activity, rule, giftName, 2)));
                }
                // The test button gets an ActionTask carrying the gift name and its cached info.
                activity.addWithSpacing(page, MainActivity.buildPrimaryButton(activity, "Probar", new ActionTask(activity, giftName, info)));
                return Unit.INSTANCE;
            case 2:
                LinearLayout col = (LinearLayout) arg;
                // Both host and payload must be TextViews here; host is added first, so it sits
                // above payload.
                col.addView((TextView) host);
                col.addView((TextView) payload);
                return Unit.INSTANCE;
            case 3:
                LinearLayout row = (LinearLayout) arg;
                int mutedColor = MainActivity.colorTextMuted;
                row.addView(MainActivity.buildText((MainActivity) host, "@", 18.0f, false, mutedColor, 4));
                // A width of 0 with weight 1 makes the EditText take all the width the @ label
                // leaves.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                row.addView((EditText) payload, layoutParams);
                return Unit.INSTANCE;
            case 4:
                LinearLayout card = (LinearLayout) arg;
                MainActivity cardActivity = (MainActivity) host;
                // 14 dp of horizontal and 2 dp of vertical padding, converted to pixels by dp.
                int left = cardActivity.dp(14);
                int top = cardActivity.dp(2);
                int right = cardActivity.dp(14);
                int bottom = cardActivity.dp(2);
                card.setPadding(left, top, right, bottom);
                ((Function1) payload).invoke(card);
                // Insert a one-pixel divider between every pair of children
                for (int index = card.getChildCount() - 1; index > 0; index--) {
                    // The loop walks downward, so inserting at index does not shift positions
                    // still to visit. With three children, dividers go in at 2 and then at 1,
                    // leaving five views.
                    View divider = new View(cardActivity);
                    divider.setBackgroundColor(MainActivity.colorDivider);
                    card.addView(divider, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                }
                return Unit.INSTANCE;
            default:
                // In this mode arg must be a Number. The progress text is posted to mainHandler rather
                // than applied inline.
                int progress = ((Number) arg).intValue();
                ((MainActivity) host).mainHandler.post(new DeferredUpdate((TextView) payload, progress, 2));
                return Unit.INSTANCE;
        }
    }
}
