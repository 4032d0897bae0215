package app.voice

import android.widget.EditText
import app.ui.ActivityHelper
import app.ui.Chat
import app.ui.Gift
import app.ui.GiftInfo
import app.ui.PiperSpeechPlayer
import app.ui.GreetingAction
import app.ui.Provider
import app.ui.AiAdvisor
import app.ui.SettingsLambda
import app.ui.SpeechEngine
import com.callevik.app.MainActivity
import java.io.File
import okhttp3.Address
import okhttp3.Handshake
import okhttp3.internal.tls.CertificateChainCleaner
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
) : () -> Any? {

    /**
     * The gift becomes entries and the gift name becomes session, which selects the test-gift
     * branch.
     */
    constructor(activity: MainActivity, name: String, gift: GiftInfo?) : this(activity, gift, name, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                val cleaner = task as CertificateChainCleaner?
                var chain = entries as List<Certificate>
                // Without a queue the chain is returned unchanged. It still has to hold only X509
                // certificates, or the cast below throws.
                if (cleaner != null) {
                    chain = cleaner.clean(chain, session as String)
                }
                chain.map { it as X509Certificate }
            }
            1 -> {
                // Here the queue is required, and a missing one throws.
                val cleaner = task as CertificateChainCleaner
                cleaner.clean((entries as Handshake).peerCertificates, (session as Address).url.host)
            }
            2 -> {
                val provider = (entries as Provider).id
                val settings = task as AiAdvisor
                // The provider is saved before applyProvider runs.
                settings.prefs.edit().putString("provider", provider).apply()
                (session as MainActivity).refreshContent(true)
                Unit
            }
            // Sends a test gift, using a placeholder user name when none is set.
            3 -> {
                val activity = task as MainActivity
                if (activity.app.currentSession.label.isEmpty()) {
                    activity.app.resetSession("prueba")
                }
                val gift = entries as GiftInfo?
                activity.app.handleEvent(Gift("tester", session as String, 1, gift?.coins ?: 1, 0L, ""))
                Unit
            }
            4 -> {
                val activity = task as MainActivity
                ActivityHelper.hideKeyboard(activity)
                activity.app.handleEvent(
                    Chat(SettingsLambda.userOrTester(session as EditText), (entries as EditText).text.toString())
                )
                Unit
            }
            else -> {
                val engine = task as SpeechEngine
                // A voice that fails to load is recorded in error, and session runs in either
                // case.
                try {
                    engine.activeWorker = PiperSpeechPlayer(entries as File, GreetingAction(engine, 1))
                } catch (e: Throwable) {
                    // Fallback text for exceptions that carry no message.
                    engine.currentVoice = e.message ?: "No se pudo cargar la voz"
                }
                (session as () -> Any?).invoke()
                Unit
            }
        }
    }
}
