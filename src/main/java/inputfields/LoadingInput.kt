package inputfields

/** The single row shown while the form loads. */
object LoadingInput : ConstructorInput(-1, ValueInput.TYPE_LOADING) {
    override fun copy(): ConstructorInput = this
}
