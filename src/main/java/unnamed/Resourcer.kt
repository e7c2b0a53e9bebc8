package unnamed

/** The app's texts for the parts that build them: the chat's resourcer. */
typealias Resourcer = com.quavenor.chat.Resourcer
