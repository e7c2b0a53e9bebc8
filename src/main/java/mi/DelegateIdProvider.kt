package mi

/** The screen transition provider: [TransitionAnimatable]. */
typealias DelegateIdProvider = TransitionAnimatable
