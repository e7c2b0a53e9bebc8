package kyc

import io.reactivex.Completable

/** The identity-check (KYC) state the app keeps for the signed-in user. */
fun interface KycRequests {
    /** Loads the user's KYC state again (after a sign-in). */
    fun refresh(): Completable
}
