package certificate

/**
 * Loads the partners that the anchor can stream for.
 */
interface CertificatePresenter {
    fun load()
}
