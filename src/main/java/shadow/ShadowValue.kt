package shadow

/** A drop shadow: blur radius, offsets and colour. */
data class ShadowValue(val radius: Float, val dx: Float, val dy: Float, val color: Int) : java.io.Serializable
