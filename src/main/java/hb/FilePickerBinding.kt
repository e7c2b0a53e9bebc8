package hb

/** The chat file picker's binding under the name its screen imports. */
typealias FilePickerBinding = databinding.ChatFragmentFilePickerBinding
