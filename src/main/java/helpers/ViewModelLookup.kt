package helpers

/** A fragment's view model by key and owner: [ac.FragmentViewModels]. */
typealias ViewModelLookup = ac.FragmentViewModels
