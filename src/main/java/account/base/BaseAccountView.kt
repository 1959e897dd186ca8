package account.base

/**
 * What an account page offers its presenter besides its own view calls: a loading state and
 * the list's edit mode (checkboxes shown or hidden, adapter reset after a change).
 */
interface BaseAccountView {
    /**
     * Pages without a separate loading indicator show nothing extra.
     */
    fun showLoading() {}

    fun resetAdapter()

    fun hideCheckboxes()

    fun showCheckboxes()
}
