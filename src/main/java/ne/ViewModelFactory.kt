package ne

/** A ViewModel factory of one kind of view model ([ViewModelFactoryAdapter]). */
typealias ViewModelFactory<VM> = ViewModelFactoryAdapter<VM>
