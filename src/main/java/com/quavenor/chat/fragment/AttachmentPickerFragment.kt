package com.quavenor.chat.fragment

/** The chat's attachment picker: the built [FilePickerFragment]. */
typealias AttachmentPickerFragment = FilePickerFragment
