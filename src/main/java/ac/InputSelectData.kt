package ac

/** A form input picked from a list of options: its title and the options. */
interface InputSelectData {
    fun title(): String
    val options: Array<String>
}
