package adapter

/** What a list adapter hands a row holder of items of type T: [yi.BindingData]. */
@Suppress("unused")
typealias ItemData<T> = yi.BindingData
