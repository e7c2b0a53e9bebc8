package chatapi

import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.microservices.chat.response.vip.ManagerContactInfoResponse
import io.reactivex.Completable
import io.reactivex.Single

/** Chat and client-manager calls: the manager's contacts and the user's phone numbers. */
interface ChatApi {
    fun getClientManagerContactInfo(): Single<ManagerContactInfoResponse>

    fun addUnverifiedPhoneNumber(phone: String): Completable

    fun addPhoneNumber(phone: Phonenumber.PhoneNumber): Completable
}
