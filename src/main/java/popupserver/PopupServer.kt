package popupserver

/** [com.quavenor.core.microservices.popupserver.response.PopupServer] under the name the popup view model imports. */
typealias PopupServer = com.quavenor.core.microservices.popupserver.response.PopupServer
