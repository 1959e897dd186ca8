/*
 * Provides a base for account screens: onAttach records the host context and, when the host is a
 * PsdkNewAccountActivity, keeps it for getAccountActivity. onCreateView then inflates the layout a
 * subclass names through getContentViewId and hands that view to initViews.
 */
package account.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.iqiyi.pui.account.PsdkNewAccountActivity

abstract class BaseAccountFragment : Fragment() {

    /**
     * Set in onAttach, so reading it before the fragment is attached throws, because the lateinit
     * field is still uninitialized.
     */
    protected lateinit var mContext: Context

    private var accountActivity: PsdkNewAccountActivity? = null

    protected fun getAttachedContext(): Context = mContext

    protected fun getAccountActivity(): PsdkNewAccountActivity? = accountActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        if (context is PsdkNewAccountActivity) {
            this.accountActivity = context
        }
    }

    abstract fun getContentViewId(): Int

    abstract fun initViews(view: View)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(getContentViewId(), null).also {
        initViews(it)
    }
}
