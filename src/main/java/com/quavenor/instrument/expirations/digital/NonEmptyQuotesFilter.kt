/*
 * Rejects only caches equal to QuotesCache.EMPTY and lets every other cache through.
 */
package com.quavenor.instrument.expirations.digital

import quotes.QuotesCache

internal object NonEmptyQuotesFilter : Function1<QuotesCache, Boolean> {
    override fun invoke(it: QuotesCache): Boolean {
        return it != QuotesCache.EMPTY
    }
}
