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

/**
 * One class serves as several callbacks, chosen by mode. The host and payload are cast differently
 * in each mode, so a constructor call must pass the types its mode expects or invoke throws
 * ClassCastException.
 */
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
        Object value = this.payload;
        KeyEvent.Callback callback = this.host;
        switch (this.mode) {
            case 0:
                LinearLayout section = (LinearLayout) arg;
                AiAdvisor aiAdvisor = (AiAdvisor) value;
                String currentApiKey = aiAdvisor.currentApiKey();
                PrefWriter prefWriter = new PrefWriter(aiAdvisor, 0);
                MainActivity.addFieldRow((MainActivity) callback, section, "Clave (API key)", currentApiKey, false, "Pega tu clave aquí", prefWriter, 4);
                // The model is saved per provider under "model_" plus the provider id, so each
                // provider keeps its own model choice.
                String modelKey = "model_".concat(aiAdvisor.providerId());
                SharedPreferences sharedPreferences = aiAdvisor.prefs;
                String storedModel = sharedPreferences.getString(modelKey, "");
                // A stored null falls back to an empty string, so the field row never gets null
                // text.
                String model = storedModel != null ? storedModel : empty;
                String hint = aiAdvisor.currentProvider().model;
                PrefWriter prefWriter2 = new PrefWriter(aiAdvisor, 1);
                MainActivity.addFieldRow((MainActivity) callback, section, "Modelo", model, false, hint, prefWriter2, 4);
                return Unit.INSTANCE;
            case 1:
                LinearLayout open = (LinearLayout) arg;
                int backgroundColor = MainActivity.colorBackground;
                MainActivity mainActivity = (MainActivity) callback;
                GiftSettings appRepository = mainActivity.getRepository();
                String giftName = (String) value;
                GiftRule findGift = appRepository.findGift(giftName);
                GiftCache giftStore = mainActivity.getApp().getGifts();
                GiftInfo findInfo = giftStore.findByName(giftName);
                mainActivity.addWithSpacing(open, MainActivity.buildColumn(mainActivity, 0, new ViewBuilder(mainActivity, giftName, findInfo, 1), 3));
                mainActivity.addWithSpacing(open, MainActivity.buildCardColumn(mainActivity, new GiftOptionBuilder(mainActivity, findGift)));
                // Gifts without their own rule get no editor card; they show the global template,
                // which falls back to the built-in default when it was never saved.
                if (!findGift.custom) {
                    String string = mainActivity.getRepository().prefs.getString("defaultGiftText", "Gracias {usuario} por {regalo}");
                    String defaultText = string != null ? string : empty;
                    mainActivity.addWithSpacing(open, MainActivity.buildText(mainActivity, "Usa la regla de \"Todos los regalos\": ".concat(defaultText), 12.0f, false, MainActivity.colorTextMuted, 4));
                } else {
                    mainActivity.addWithSpacing(open, MainActivity.buildCardColumn(mainActivity, new ViewBuilder(mainActivity, findGift, giftName, 2)));
                }
                mainActivity.addWithSpacing(open, MainActivity.buildPrimaryButton(mainActivity, "Probar", new ActionTask(mainActivity, giftName, findInfo)));
                return Unit.INSTANCE;
            case 2:
                LinearLayout col = (LinearLayout) arg;
                // The order of the two addView calls sets the vertical order: host text first,
                // payload text below.
                col.addView((TextView) callback);
                col.addView((TextView) value);
                return Unit.INSTANCE;
            case 3:
                LinearLayout row = (LinearLayout) arg;
                int mutedColor = MainActivity.colorTextMuted;
                row.addView(MainActivity.buildText((MainActivity) callback, "@", 18.0f, false, mutedColor, 4));
                // Width 0 with weight 1 lets the EditText fill whatever space the "@" label leaves
                // in the row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                row.addView((EditText) value, layoutParams);
                return Unit.INSTANCE;
            case 4:
                LinearLayout card = (LinearLayout) arg;
                int cardBackground = MainActivity.colorBackground;
                MainActivity mainActivity2 = (MainActivity) callback;
                // Gives 14dp of horizontal padding and 2dp of vertical padding.
                int dp = mainActivity2.dp(14);
                int dp2 = mainActivity2.dp(2);
                int dp3 = mainActivity2.dp(14);
                int dp4 = mainActivity2.dp(2);
                card.setPadding(dp, dp2, dp3, dp4);
                ((Function1) value).invoke(card);
                // Insert a one-pixel divider between every pair of children
                for (int childCount = card.getChildCount() - 1; childCount > 0; childCount--) {
                    View view = new View(mainActivity2);
                    view.setBackgroundColor(MainActivity.colorDivider);
                    card.addView(view, childCount, new LinearLayout.LayoutParams(-1, 1));
                }
                return Unit.INSTANCE;
            default:
                // In this mode arg must be a Number. The progress text is posted to mainHandler rather
                // than applied inline.
                int intValue = ((Number) arg).intValue();
                ((MainActivity) callback).mainHandler.post(new DeferredUpdate((TextView) value, intValue, 2));
                return Unit.INSTANCE;
        }
    }
}
