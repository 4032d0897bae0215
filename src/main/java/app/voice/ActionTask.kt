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
    private val receiver: Any?,
    private val first: Any?,
    private val second: Any?,
    private val id: Int
) : () -> Any? {

    /**
     * The gift becomes first and the gift name becomes second; id 3 selects the test-gift
     * branch.
     */
    constructor(activity: MainActivity, name: String, gift: GiftInfo?) : this(activity, gift, name, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                val cleaner = receiver as CertificateChainCleaner?
                var chain = first as List<Certificate>
                // Without a cleaner the chain is returned unchanged. It still has to hold only X509
                // certificates, or the cast below throws.
                if (cleaner != null) {
                    chain = cleaner.clean(chain, second as String)
                }
                chain.map { it as X509Certificate }
            }
            1 -> {
                // Here the cleaner is required, and a missing one throws.
                val cleaner = receiver as CertificateChainCleaner
                cleaner.clean((first as Handshake).peerCertificates, (second as Address).url.host)
            }
            2 -> {
                val providerId = (first as Provider).id
                val advisor = receiver as AiAdvisor
                // The provider is saved before the page is rebuilt.
                advisor.prefs.edit().putString("provider", providerId).apply()
                (second as MainActivity).refreshContent(true)
                Unit
            }
            // Sends a test gift, using a placeholder user name when none is set.
            3 -> {
                val activity = receiver as MainActivity
                if (activity.app.currentSession.label.isEmpty()) {
                    activity.app.resetSession("prueba")
                }
                val gift = first as GiftInfo?
                activity.app.handleEvent(Gift("tester", second as String, 1, gift?.coins ?: 1, 0L, ""))
                Unit
            }
            4 -> {
                val activity = receiver as MainActivity
                ActivityHelper.hideKeyboard(activity)
                activity.app.handleEvent(
                    Chat(SettingsLambda.userOrTester(second as EditText), (first as EditText).text.toString())
                )
                Unit
            }
            else -> {
                val engine = receiver as SpeechEngine
                // A voice that fails to load is recorded in loadError, and the callback in second
                // runs in either case.
                try {
                    engine.activeWorker = PiperSpeechPlayer(first as File, GreetingAction(engine, 1))
                } catch (e: Throwable) {
                    // Fallback text for exceptions that carry no message.
                    engine.loadError = e.message ?: "No se pudo cargar la voz"
                }
                (second as () -> Any?).invoke()
                Unit
            }
        }
    }
}
