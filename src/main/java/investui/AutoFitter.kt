package investui

/** The invest panel's row fitter: [investview.AutoFitter]. */
typealias AutoFitter = investview.AutoFitter
