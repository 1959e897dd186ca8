package app.jaltalin

/** Told when the live title passed the server's check. */
fun interface ValidationCallback {
    fun onValidated()
}
