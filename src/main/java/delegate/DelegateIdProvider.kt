package delegate

/** The card payment graph's own module (it keeps no state; the graph's bindings come from the screen's module). */
class DelegateIdProvider
