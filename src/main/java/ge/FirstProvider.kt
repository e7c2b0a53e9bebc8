package ge

/** A numbered binding of a hand-wired graph: [az.BenefitItem]. */
typealias FirstProvider<T> = az.BenefitItem<T>

/** A numbered binding of a hand-wired graph: [az.BenefitItem]. */
typealias SecondProvider<T> = az.BenefitItem<T>
