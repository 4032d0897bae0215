package app.voice

import android.widget.EditText
import app.functions.VoidAction
import app.ui.ActivityHelper
import app.ui.Chat
import app.ui.Gift
import app.ui.GiftInfo
import app.ui.PiperSpeechPlayer
import app.ui.PlayerCallback
import app.ui.ProviderOption
import app.ui.Settings
import app.ui.TtsEngine
import com.callevik.app.MainActivity
import java.io.File
import java.security.cert.Certificate
import java.security.cert.X509Certificate

/**
 * Parameterless callback whose behaviour is selected by [id].
 */
internal class ActionTask(
    private val task: Any?,
    private val entries: Any?,
    private val session: Any?,
    private val id: Int
) : VoidAction {

    /**
     * The gift becomes entries and the gift name becomes session, which selects the test-gift
     * branch.
     */
    constructor(activity: MainActivity, name: String, gift: GiftInfo?) : this(activity, gift, name, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                val cleaner = (task as TaskOwner).queue
                var chain = entries as List<Certificate>
                // Without a queue the chain is returned unchanged. It still has to hold only X509
                // certificates, or the cast below throws.
                if (cleaner != null) {
                    chain = cleaner.decorate(chain, session as String)
                }
                chain.map { it as X509Certificate }
            }
            1 -> {
                // Here the queue is required, and a missing one throws.
                val cleaner = (task as TaskOwner).queue!!
                cleaner.decorate((entries as PeerHandshake).certificates(), (session as TlsSession).info.host)
            }
            2 -> {
                val provider = (entries as ProviderOption).id
                val settings = task as Settings
                // The provider is saved before applyProvider runs.
                settings.prefs.edit().putString("provider", provider).apply()
                (session as MainActivity).applyProvider(true)
                Unit
            }
            // Sends a test gift, using a placeholder user name when none is set.
            3 -> {
                val activity = task as MainActivity
                if (activity.viewModel().account.username.isEmpty()) {
                    activity.viewModel().updateUsername("prueba")
                }
                val gift = entries as GiftInfo?
                activity.viewModel().dispatch(Gift("tester", session as String, 1, gift?.count ?: 1, 0L, ""))
                Unit
            }
            4 -> {
                val activity = task as MainActivity
                ActivityHelper.hideKeyboard(activity)
                activity.viewModel().dispatch(
                    Chat(ActivityHelper.textOf(session as EditText), (entries as EditText).text.toString())
                )
                Unit
            }
            else -> {
                val player = task as PiperSpeechPlayer
                // A voice that fails to load is recorded in error, and session runs in either
                // case.
                try {
                    player.engine = TtsEngine(entries as File, PlayerCallback(player, 1))
                } catch (e: Throwable) {
                    // Fallback text for exceptions that carry no message.
                    player.error = e.message ?: "No se pudo cargar la voz"
                }
                (session as VoidAction).invoke()
                Unit
            }
        }
    }
}
