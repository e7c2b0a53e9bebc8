package unnamed

import com.quavenor.core.company.model.AgreementLinks

/** The agreement pages under the names the dialogs use. */
object AgreementLinkType {
    @JvmField val terms = AgreementLinks.Type.TERMS
    @JvmField val privacyPolicy = AgreementLinks.Type.PRIVACY_POLICY
}
