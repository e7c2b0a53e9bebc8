/*
 * Holds the five agreement page links. Type pairs each page with a lambda that reads its field, so
 * a caller can fetch a link by enum value, as buildLink does over LinksStorage.links.
 */
package com.quavenor.core.company.model

import link.LinkUrl

class AgreementLinks(
    val amlUrl: LinkUrl,
    val termsUrl: LinkUrl,
    val tournamentsTermsUrl: LinkUrl,
    val privacyPolicyUrl: LinkUrl,
    val orderPolicyUrl: LinkUrl ,
) {

    /**
     * Prints orderPolicyUrl under the label orderExecutionUrl and leaves out tournamentsTermsUrl.
     */
    override fun toString(): String {
        return "AgreementLinks(" +
                " amlUrl = $amlUrl" +
                " termsUrl = $termsUrl," +
                " privacyPolicyUrl = $privacyPolicyUrl," +
                " orderExecutionUrl = $orderPolicyUrl," +
                ")"
    }

    /** The agreement pages, each naming its link. */
    enum class Type(val link: (AgreementLinks) -> LinkUrl) {
        AML({ it.amlUrl }),
        TERMS({ it.termsUrl }),
        TOURNAMENTS_TERMS({ it.tournamentsTermsUrl }),
        PRIVACY_POLICY({ it.privacyPolicyUrl }),
        ORDER_POLICY({ it.orderPolicyUrl }),
    }

    companion object {
        /**
         * A placeholder whose five links are all built from empty strings.
         */
        val EMPTY = AgreementLinks(
            amlUrl = LinkUrl(""),
            termsUrl = LinkUrl(""),
            tournamentsTermsUrl = LinkUrl(""),
            privacyPolicyUrl = LinkUrl(""),
            orderPolicyUrl = LinkUrl("")
        )
    }

}
