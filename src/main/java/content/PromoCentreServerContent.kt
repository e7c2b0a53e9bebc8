package content

/** The texts of the server's promo popup, placeholders filled (PromoCentreServerViewModel). */
data class PromoCentreServerContent(
    val title: String,
    val description: String,
    val buttonText: String,
)
