package ej

/** [viewmodels.Provider] under its other machine-made package. */
typealias Provider<T> = viewmodels.Provider<T>
