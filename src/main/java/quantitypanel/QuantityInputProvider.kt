package quantitypanel

/** A model that takes the quantity the user types (through its own updateValue). */
interface QuantityInputProvider
