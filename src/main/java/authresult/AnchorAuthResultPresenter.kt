package authresult

/**
 * Loads the authentication status of a partner and the anchor's info for it.
 */
interface AnchorAuthResultPresenter {
    /** Reloads the anchor's info and hands on the entry of the given partner. */
    fun checkPartnerStatus(partnerId: Long)

    /** Asks the partner's status; after a failed silent authentication it is shown as a failure. */
    fun queryAuthStatus(partnerId: String, silentAuthFail: Boolean)
}
