package x40

import com.quavenor.R
import com.quavenor.security.twofactor.multi.MultiTwoFactorResource

/** The SMS method's row: its description and colour say whether the phone is confirmed. */
class SmsMultiTwoFactorResource(isConfirmed: Boolean) : MultiTwoFactorResource {
    override val titleRes: Int = R.string.two_factor_sms
    override val iconRes: Int = R.drawable.ic_two_factor_sms
    override val descriptionRes: Int = if (isConfirmed) R.string.two_factor_phone_confirmed else R.string.two_factor_phone_not_confirmed
    override val colorRes: Int = if (isConfirmed) R.color.two_factor_confirmed else R.color.two_factor_not_confirmed
}

/** The email method's row: its description and colour say whether the email is confirmed. */
class EmailMultiTwoFactorResource(isConfirmed: Boolean) : MultiTwoFactorResource {
    override val titleRes: Int = R.string.two_factor_email
    override val iconRes: Int = R.drawable.ic_two_factor_email
    override val descriptionRes: Int = if (isConfirmed) R.string.two_factor_email_confirmed else R.string.two_factor_email_not_confirmed
    override val colorRes: Int = if (isConfirmed) R.color.two_factor_confirmed else R.color.two_factor_not_confirmed
}

/** Any other method's row. */
class DefaultMultiTwoFactorResource : MultiTwoFactorResource {
    override val titleRes: Int = R.string.two_factor_other
    override val iconRes: Int = R.drawable.ic_two_factor_push
    override val descriptionRes: Int = R.string.two_factor_other_description
    override val colorRes: Int = R.color.two_factor_not_confirmed
}
