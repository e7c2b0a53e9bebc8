package ji

import androidx.appcompat.app.AppCompatActivity

/** The app's activity base: it knows whether the soft keyboard is shown. */
open class BaseActivity : AppCompatActivity() {
    val keyboardUtil: KeyboardUtil by lazy { KeyboardUtil(this) }
}
