package com.quavenor.fragment.dialog.popup.toast

/**
 * Closes the toast when its auto-hide time is up (while it is shown and its state is not saved);
 * [id] is the task's number in the toast.
 */
class HideRunnable(private val toast: TemplateToast, val id: Int) : Runnable {
    override fun run() {
        if (toast.isAdded && !toast.isStateSaved) {
            toast.parentFragmentManager.popBackStack()
        }
    }
}
