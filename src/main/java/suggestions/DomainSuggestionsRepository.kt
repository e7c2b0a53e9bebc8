package suggestions

/**
 * The email-domain suggestions' source. The view model loads the domains itself (the
 * "api/v4/email-domains" call) and asks nothing of it.
 */
interface DomainSuggestionsRepository {
    companion object : DomainSuggestionsRepository
}
