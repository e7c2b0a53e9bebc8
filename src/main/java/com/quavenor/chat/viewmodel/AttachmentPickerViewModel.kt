package com.quavenor.chat.viewmodel

import attachment.ChatImage
import attachment.SelectionState

/** The chat's image attachments picked for the next message; one for the app ([get]). */
class AttachmentPickerViewModel private constructor() {
    private val selected = mutableListOf<ChatImage>()

    /** Picks [image], or drops it when picked; at [SelectionState.MAX] picked images only a drop is taken. */
    fun toggleImageAttachment(image: ChatImage) {
        if (image.isSelected) {
            image.isSelected = false
            selected.remove(image)
        } else if (selected.size < SelectionState.MAX) {
            image.isSelected = true
            selected.add(image)
        }
        SelectionState.mutableState.value = selected.size
    }

    companion object {
        private val instance = AttachmentPickerViewModel()

        @JvmStatic
        fun get(): AttachmentPickerViewModel = instance
    }
}
