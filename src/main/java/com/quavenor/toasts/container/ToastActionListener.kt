package com.quavenor.toasts.container

/** What a toast's controls do in the container: close hides the toast and takes it off the queue. */
class ToastActionListener(private val fragment: ToastContainerFragment) {
    fun onClose() = fragment.hideCurrentToast()
}
