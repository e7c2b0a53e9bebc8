package com.quavenor.core.company.builder

import link.LinkUrl

/** Builds the agreement link a user is shown. */
interface AgreementLinksProvider {
    fun buildLinks(): LinkUrl
}
