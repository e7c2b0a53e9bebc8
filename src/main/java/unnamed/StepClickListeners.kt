package unnamed

import android.view.View
import com.quavenor.instrument.quantitytools.QuantityKeyboardViewModel

/** −more: the first step button. */
internal class MinusMoreClickListener(private val model: QuantityKeyboardViewModel) : View.OnClickListener {
    override fun onClick(v: View) = model.onFirstAction()
}

/** −less: the second step button. */
internal class MinusLessClickListener(private val model: QuantityKeyboardViewModel) : View.OnClickListener {
    override fun onClick(v: View) = model.onSecondAction()
}

/** +less: the third step button. */
internal class PlusLessClickListener(private val model: QuantityKeyboardViewModel) : View.OnClickListener {
    override fun onClick(v: View) = model.onThirdAction()
}

/** +more: the fourth step button. */
internal class PlusMoreClickListener(private val model: QuantityKeyboardViewModel) : View.OnClickListener {
    override fun onClick(v: View) = model.onFourthAction()
}
