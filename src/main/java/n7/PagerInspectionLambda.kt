package n7

/** The margin state a margin deal's details page shows; its graph gives one per page. */
interface PagerInspectionLambda
