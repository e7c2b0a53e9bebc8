package com.quavenor.welcome.social

import authresult.AuthResult
import authresult.SuccessResult
import com.quavenor.core.CoreServices
import io.reactivex.Single

internal class SocialUpdateHandler(
    private val viewModel: BaseSocialAuthViewModel
) : (AuthResult) -> Single<AuthResult> {

    /**
     * If the account stream completes before any account has a cleared trial flag, firstOrError
     * fails the Single with NoSuchElementException.
     */
    override fun invoke(authResult: AuthResult): Single<AuthResult> {
        if (authResult !is SuccessResult) {
            return Single.just(authResult)
        }
        // Waits for the first account whose trial flag is cleared, then passes the result on
        return CoreServices.accountManager().accounts()
            .filter(TrialFlagFilter)
            .firstOrError()
            .map(TrialFlagResultMapper(authResult))
    }
}
