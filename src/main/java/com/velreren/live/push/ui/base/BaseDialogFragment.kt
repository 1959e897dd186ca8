/*
 * Base for dialog fragments. Each show variant replaces any fragment with the same tag and commits
 * allowing state loss, and does nothing once the manager has saved its state. Both dismiss paths
 * go through dismissAllowingStateLoss, and only while a dialog exists and the host activity is
 * still reachable. In onStart the window attributes go through onConfigWindow, which by default
 * centres a wrap-content window. Optional show and dismiss listeners are called from onViewCreated
 * and onDismiss.
 */
package com.velreren.live.push.ui.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.velreren.live.push.ui.R
import java.lang.ref.WeakReference

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * A weak reference so this fragment does not keep its activity reachable; get() returns null
     * once that activity is collected.
     */
    private var baseActivityWeakReference: WeakReference<Activity>? = null

    private var mOnDismissListener: DialogInterface.OnDismissListener? = null
    private var mOnShowListener: DialogInterface.OnShowListener? = null

    @SuppressLint("CommitTransaction")
    override fun show(manager: FragmentManager, tag: String?) {
        // After onSaveInstanceState this returns silently, so the dialog is not shown at all.
        if (manager.isStateSaved) return
        val oldFragment = manager.findFragmentByTag(tag)
        val transaction = manager.beginTransaction()
        // Removing the old fragment in the same transaction leaves only one fragment under this
        // tag.
        if (oldFragment != null) transaction.remove(oldFragment)
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()

    }

    /**
     * Same as show, but a null manager is accepted and ignored.
     */
    fun showAllowingStateLoss(manager: FragmentManager?, tag: String) {
        if (manager == null || manager.isStateSaved) return
        val oldFragment = manager.findFragmentByTag(tag)
        val transaction = manager.beginTransaction()
        if (oldFragment != null) transaction.remove(oldFragment)
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }

    fun showImmediatelyAllowingStateLoss(manager: FragmentManager?, tag: String) {
        if (manager == null || manager.isStateSaved) return
        val oldFragment = manager.findFragmentByTag(tag)
        val transaction = manager.beginTransaction()
        if (oldFragment != null) transaction.remove(oldFragment)
        transaction.add(this, tag)
        // Commits synchronously, so the fragment is added by the time this returns.
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Calls made before attach or after the activity is gone are ignored; when allowed, dismissal
     * always goes through the state-loss variant.
     */
    override fun dismiss() {
        if (dialog != null && getBaseActivity() != null) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun dismissAllowingStateLoss() {
        if (dialog != null && getBaseActivity() != null) {
            super.dismissAllowingStateLoss()
        }
    }


    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        baseActivityWeakReference = WeakReference(activity)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                val lp = window.attributes
                if (lp != null) {
                    // Subclasses edit lp here; assigning it back to the window applies the
                    // changes.
                    onConfigWindow(lp)
                    window.attributes = lp
                }
            }
        }
    }

    /**
     * The default centres the dialog and sizes it to its content; subclasses override this to
     * change position or size.
     */
    protected open fun onConfigWindow(lp: WindowManager.LayoutParams) {
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mOnShowListener != null) {
            // Runs only when the fragment creates a content view, and it runs at view creation
            // rather than from the dialog's own show event.
            mOnShowListener!!.onShow(dialog)
        }
    }

    /**
     * An unchecked cast: a wrong V fails where the result is used, and this throws before
     * onCreateView has run or after the view is destroyed.
     */
    protected fun <V : View> findViewById(id: Int): V {
        if (view == null) {
            throw IllegalStateException("View has not created yet")
        }
        return view!!.findViewById<View>(id) as V
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        mOnDismissListener = listener
    }

    fun setOnShowListener(listener: DialogInterface.OnShowListener) {
        mOnShowListener = listener
    }

    protected fun getBaseActivity(): Activity? {
        return baseActivityWeakReference?.get()
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        // Runs after the framework's own dismiss handling.
        mOnDismissListener?.onDismiss(dialogInterface)
    }
}
