package pages

/** A page of the compact portfolio (open or pending positions) as its list rows see it. */
interface PositionsPageItems
