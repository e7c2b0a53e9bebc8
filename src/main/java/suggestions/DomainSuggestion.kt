package suggestions

/** One email domain offered for completion, with its '@' (for example "@gmail.com"). */
data class DomainSuggestion(val domain: String)
