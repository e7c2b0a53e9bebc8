package pages

/** A page of the compact portfolio (open or pending positions) as the screen hosting it sees it. */
interface PositionsPageHost
