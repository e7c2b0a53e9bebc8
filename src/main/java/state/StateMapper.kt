package state

/** The result of a cancellable withdrawal's action on the deposit methods list; no caller reads a member. */
class StateMapper
