package amountcalculator

import app.AppComponent

/** The amount calculator's graph of [app]: [AmountCalculatorComponentHolder.get]. */
fun amountCalculatorComponent(app: AppComponent): AmountCalculatorComponentHolder = AmountCalculatorComponentHolder.get(app)
