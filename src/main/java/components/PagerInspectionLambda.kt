package components

/** The multi-balance screens' state store, as their component gives it. */
interface PagerInspectionLambda
