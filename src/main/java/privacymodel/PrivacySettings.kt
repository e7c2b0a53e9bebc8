package privacymodel

/** The user's privacy choices: whether partners' news and offers may be sent. */
data class PrivacySettings(val receivePartnersNotifications: Boolean)
