package ext

/** Log tags of classes: [logging.Tags]. */
typealias Tags = logging.Tags
