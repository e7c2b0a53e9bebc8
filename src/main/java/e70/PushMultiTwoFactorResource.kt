package e70

import com.quavenor.R
import com.quavenor.security.twofactor.multi.MultiTwoFactorResource

/** The push method's row: the same whether confirmed or not. */
class PushMultiTwoFactorResource : MultiTwoFactorResource {
    override val titleRes: Int = R.string.two_factor_push
    override val iconRes: Int = R.drawable.ic_two_factor_push
    override val descriptionRes: Int = R.string.two_factor_push_description
    override val colorRes: Int = R.color.two_factor_confirmed
}
