package ba

/** The balance panel's button use case. */
interface UseCase2
