package storage

import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.data.prefs.Prefs

/**
 * The phone number the user asked to change to and has not confirmed yet, kept per user so the
 * input shows it again; the account's own phone is shown while none is kept.
 */
class UnconfirmedPhoneStorage(private val prefs: Prefs) {

    fun get(): Phonenumber.PhoneNumber? {
        val code = prefs.getInt(KEY_CODE, 0)
        val national = prefs.getLong(KEY_NUMBER, 0L)
        if (code == 0 || national == 0L) return null
        return Phonenumber.PhoneNumber().setCountryCode(code).setNationalNumber(national)
    }

    fun save(phone: Phonenumber.PhoneNumber) {
        prefs.putInt(KEY_CODE, phone.countryCode)
        prefs.putLong(phone.nationalNumber, KEY_NUMBER)
    }

    fun clear() {
        prefs.remove(KEY_CODE)
        prefs.remove(KEY_NUMBER)
    }

    /** The account's phone is offered while no other number waits for confirmation. */
    fun shouldPrefillAccountPhone(): Boolean = get() == null

    private companion object {
        const val KEY_CODE = "unconfirmed_phone_code"
        const val KEY_NUMBER = "unconfirmed_phone_number"
    }
}
