package ty

/** One row of the menu screen (a titled item or a section title). */
interface MenuElement
