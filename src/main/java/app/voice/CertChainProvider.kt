package app.voice

import javax.net.ssl.SSLSocket
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Parameterless callback producing a certificate list, selected by [id].
 */
internal class CertChainProvider(
    private val id: Int,
    private val source: Any?
) : () -> Any? {

    override fun invoke(): Any? {
        return when (id) {
            // The list is returned as given, with no type check on its items.
            0 -> source as List<*>
            // An unverified peer yields an empty list instead of an error.
            1 -> try {
                (source as () -> Any?).invoke() as List<*>
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Any>()
            }
            else -> {
                // A missing session throws here. A non-X509 certificate fails the cast.
                val tlsSession = (source as SSLSocket).session!!
                tlsSession.certificates().map { it as X509Certificate }
            }
        }
    }
}

private fun javax.net.ssl.SSLSession.certificates() = peerCertificates.toList()
