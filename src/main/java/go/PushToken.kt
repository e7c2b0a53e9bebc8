package go

/** The device's push token and whether the user lets notifications come. */
data class PushToken(val token: String, val notificationsEnabled: Boolean)
