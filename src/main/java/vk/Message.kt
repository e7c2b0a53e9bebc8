package vk

/** A message a screen shows to the user (a toast or a snackbar). */
data class Message(val text: CharSequence)
