package di

/** A provider of a value already built: [ae0.ViewModelHolder]. */
typealias ViewModelHolder = ae0.ViewModelHolder
