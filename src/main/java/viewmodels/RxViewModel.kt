package viewmodels

/** A view model whose Rx subscriptions end with it ([viewmodel.BaseViewModel]). */
typealias RxViewModel = viewmodel.BaseViewModel
