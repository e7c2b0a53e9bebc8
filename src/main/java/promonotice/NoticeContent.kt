package promonotice

/** The texts of a promo centre server notice, placeholders already filled. */
data class NoticeContent(val title: String, val description: String, val buttonText: String)
