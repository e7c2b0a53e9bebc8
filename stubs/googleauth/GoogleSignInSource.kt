// Stands in for the app's Google sign-in over Play services (not served): Google answers that no
// account is signed in, so the sign-in ends with an error and the screen stays as it was.
package googleauth

import android.content.Context
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** A Google account that signed in: its id, e-mail and the id token for the app's server. */
class GoogleAccount(val id: String, val email: String?, val idToken: String)

class GoogleSignInSource(private val context: Context, private val serverClientId: String) : SingleOnSubscribe<GoogleAccount> {
    override fun subscribe(emitter: SingleEmitter<GoogleAccount>) {
        emitter.onError(IllegalStateException("Not signed in to Google"))
    }
}

/** The stored Google credentials: none are kept. */
object CredentialsProvider
