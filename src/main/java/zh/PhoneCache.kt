package zh

import com.google.i18n.phonenumbers.Phonenumber

/** The phone the user gave last (the KYC phone step's field starts from it when the step opens again). */
class PhoneCache {
    var phone: Phonenumber.PhoneNumber?
        get() = unnamed.PhoneNumberHolder.prefilledPhone
        set(value) { unnamed.PhoneNumberHolder.prefilledPhone = value }
}
