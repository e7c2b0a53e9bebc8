package oa

/** A feature component's view-model factory. */
typealias DelegateIdValue = androidx.lifecycle.ViewModelProvider.Factory
