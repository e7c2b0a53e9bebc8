package profile

import io.reactivex.Completable

/** Profile calls: the device settings, the privacy settings and nickname suggestions. */
interface ProfileApi {
    fun updateSettings(): Completable

    fun updatePrivacy(nickname: String, isPublic: Boolean): Completable

    fun generateNicknames(): Completable
}
