package ba

/** Builds the balance panel's button (the button use case takes it and keeps nothing of it). */
interface FromPipsCalculatorUseCase
