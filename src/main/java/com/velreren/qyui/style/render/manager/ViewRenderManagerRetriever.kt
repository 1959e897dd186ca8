/*
 * Chooses a ViewRenderManager for a Context. Each LifecycleOwner context gets its own
 * LifecycleViewRenderManager from the factory, cached in managerPairs newest first, with the owner
 * held weakly. This object observes the owner's lifecycle and, on ON_DESTROY, releases and drops
 * that manager. Any other context shares one lazily built ApplicationViewRenderManager. Errors in
 * observer handling are swallowed unless AppHolder.isDebug2() is true.
 */
package com.velreren.qyui.style.render.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.AppHolder
import java.lang.ref.WeakReference
import java.util.LinkedList
import qyui.style.StyleManager

class ViewRenderManagerRetriever(private val mQyUi: StyleManager, factory: ViewRenderFactory?) :
    LifecycleEventObserver {

    private val managerPairs =
        LinkedList<Pair<WeakReference<LifecycleOwner>, LifecycleViewRenderManager>>()

    private val mApplicationViewRenderManager by lazy {
        ApplicationViewRenderManager(mQyUi, AppHolder.getContext())
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    private val factory: ViewRenderFactory =
        if (factory == null) DEFAULT_FACTORY else factory

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (Lifecycle.Event.ON_DESTROY == event) {
            try {
                // Iterates over a copy so that entries can be removed from managerPairs inside the
                // loop.
                val temps = LinkedList(managerPairs)
                for (pair in temps) {
                    // Pairs whose owner has been collected are skipped and stay in the list.
                    if (pair.first == null || pair.first.get() == null) continue
                    if (pair.first.get() == source) {
                        pair.second.release()
                        managerPairs.remove(pair)
                    }
                }
            } catch (e: Exception) {
                if (AppHolder.isDebug2()) {
                    throw e
                }
            }
        }
    }

    fun getManager(context: Context): ViewRenderManager {
        if (context is LifecycleOwner) {
            return getManagerForLifecycle(context as LifecycleOwner, context)
        }
        // The context is set before the lazy application manager is first read, since its
        // constructor takes AppHolder.getContext().
        if (AppHolder.getContext() == null) {
            AppHolder.setContext(context.applicationContext)
        }
        return mApplicationViewRenderManager
    }

    fun getManagerForLifecycle(
        lifecycleOwner: LifecycleOwner,
        context: Context
    ): ViewRenderManager {
        // New managers are added at the front, so the most recently created owner is checked
        // before the full scan.
        if (managerPairs.size > 0) {
            val first = managerPairs.first
            if (first.first != null
                && first.first.get() != null
                && lifecycleOwner == first.first.get()
            ) {
                return first.second
            }
        }
        for (pair in managerPairs) {
            if (pair.first != null && pair.first.get() != null && pair.first.get() == lifecycleOwner) {
                return pair.second
            }
        }
        val manager = factory.create(mQyUi, lifecycleOwner, context)
        val pair: Pair<WeakReference<LifecycleOwner>, LifecycleViewRenderManager> =
            Pair(WeakReference(lifecycleOwner), manager)
        managerPairs.addFirst(pair)
        try {
            // Registration is posted to the main thread, where androidx Lifecycle expects observer
            // changes; the manager is returned before this block runs.
            mainHandler.post {
                try {
                    lifecycleOwner.lifecycle.removeObserver(this@ViewRenderManagerRetriever)
                    lifecycleOwner.lifecycle.addObserver(this@ViewRenderManagerRetriever)
                } catch (e: Exception) {
                    if (AppHolder.isDebug2()) {
                        throw e
                    }
                }
            }
        } catch (e: Exception) {
            if (AppHolder.isDebug2()) {
                throw e
            }
        }
        return manager
    }

    companion object {
        /**
         * Ignores the lifecycle owner and builds a plain LifecycleViewRenderManager.
         */
        private val DEFAULT_FACTORY: ViewRenderFactory = object : ViewRenderFactory {
            override fun create(
                qyUi: StyleManager,
                lifecycleOwner: LifecycleOwner,
                context: Context
            ): LifecycleViewRenderManager {
                return LifecycleViewRenderManager(qyUi, context)
            }
        }
    }
}
