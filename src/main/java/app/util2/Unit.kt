package app.util2

/**
 * The type with only one value: the Unit object.
 */
public object Unit {
    /**
     * Prints the same text as the standard Unit, so logs and string comparisons cannot tell the
     * two apart.
     */
    override fun toString() = "kotlin.Unit"
}
