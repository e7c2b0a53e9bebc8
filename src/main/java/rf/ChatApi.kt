package rf

/** The chat service's requests: [chatapi.ChatApi]. */
typealias ChatApi = chatapi.ChatApi
