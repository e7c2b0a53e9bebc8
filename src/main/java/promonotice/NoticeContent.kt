package promonotice

/** The texts of a promo centre server notice, placeholders filled: [content.PromoCentreServerContent]. */
typealias NoticeContent = content.PromoCentreServerContent
