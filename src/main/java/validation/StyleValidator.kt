package validation

object StyleValidator {
    /** A style name must not be blank. */
    @JvmStatic
    fun validate(styleName: String?) {
        require(!styleName.isNullOrBlank()) { "empty style name" }
    }
}
