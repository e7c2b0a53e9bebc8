package rf

/** The chat service's requests (adding the user's phone among them): [chatapi.ChatApi]. */
typealias ChatRequests = chatapi.ChatApi
