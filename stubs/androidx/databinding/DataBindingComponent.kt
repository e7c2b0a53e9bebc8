// Stands in for androidx.databinding.DataBindingComponent (the data binding runtime is not served).
package androidx.databinding

/** The binding adapters' component that generated bindings are made with. */
interface DataBindingComponent
