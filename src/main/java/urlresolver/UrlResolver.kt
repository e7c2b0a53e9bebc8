package urlresolver

/** Resolves relative server links: [network.UrlResolver]. */
typealias UrlResolver = network.UrlResolver
