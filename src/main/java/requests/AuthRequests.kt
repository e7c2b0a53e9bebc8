package requests

import authresult.AuthResult
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.CheckSocialAuthInfo
import com.quavenor.core.microservices.core.register.SocialTypeId
import googleauth.GoogleAccount
import io.reactivex.Single

/** The auth service's social sign-ins. */
object AuthRequests {
    /** Signs in with a Google account's id token (for the app's [serverClientId]). */
    @JvmStatic
    fun googleAuth(account: GoogleAccount, serverClientId: String): Single<AuthResult> =
        AuthManager.loginSocial(CheckSocialAuthInfo(SocialTypeId.GOOGLE, account.id, serverClientId, account.idToken, null))
}
