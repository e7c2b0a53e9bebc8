package sharedealusecases

import com.quavenor.core.IQAccount
import com.quavenor.share_deal.ShareDealParams

/** The QR code of the share screen, built from the feature's params for the account. */
class ShareDealQrCodeUseCase(
    val iqAccount: IQAccount,
    val params: ShareDealParams
)
