package options

/**
 * The options repository handed to the blitz option manager; the manager keeps it but reads
 * nothing from it.
 */
interface PagerInspectionLambda
