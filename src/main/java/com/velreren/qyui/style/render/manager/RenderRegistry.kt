/*
 * Registry of shared StyleRender instances, picked by kind of view. Each typed getter ignores its
 * argument and returns the one instance of its kind, so a single render object serves every
 * matching view. ViewRenderManager holds one registry in a companion object, so all managers share
 * these instances.
 */
package com.velreren.qyui.style.render.manager

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velreren.qyui.flexbox.yoga.AbsYogaLayout
import com.velreren.qyui.style.render.CombineTextViewStyleSetRender
import com.velreren.qyui.style.render.ImageRender
import com.velreren.qyui.style.render.LinearLayoutRender
import com.velreren.qyui.style.render.StyleRender
import com.velreren.qyui.style.render.TextViewStyleSetRender
import com.velreren.qyui.style.render.ViewStyleSetRender
import com.velreren.qyui.style.render.YogaStyleRender
import com.velreren.qyui.view.CombinedTextView
import java.util.concurrent.ConcurrentHashMap

class RenderRegistry {
    private val viewRender =
        ViewStyleSetRender<View>()
    private val imageViewRender =
        ImageRender<ImageView>()
    private val textViewRender =
        TextViewStyleSetRender<TextView>()
    private val linearLayoutRender =
        LinearLayoutRender<LinearLayout>()
    private val combinedTextRender =
        CombineTextViewStyleSetRender<CombinedTextView>()
    private val yogaRender = YogaStyleRender<AbsYogaLayout>()

    /**
     * Lookups use the view's exact runtime class, so a subclass matches only its own entry and
     * never its parent's.
     */
    private val rendersByClass: ConcurrentHashMap<Class<*>, StyleRender<*>> =
        ConcurrentHashMap<Class<*>, StyleRender<*>>()
    /**
     * Falls back to the plain View render when the map has no entry for the view's class.
     */
    fun <V : View> getRender(v: V): StyleRender<in V> {
        val render: StyleRender<V>? =
            rendersByClass.get(v.javaClass) as StyleRender<V>?
        return (if (render != null) render else viewRender) as StyleRender<V>
    }

    fun <V : TextView> getTextViewRender(v: V): TextViewStyleSetRender<in V> {
        return textViewRender
    }

    fun <V: ImageView> getImageViewRender(v: V): ImageRender<in V> {
        return imageViewRender
    }

    fun <V: LinearLayout> getLinearLayoutRender(v: V): LinearLayoutRender<in V> {
        return linearLayoutRender
    }

    fun <V: CombinedTextView> getCombinedTextRender(v: V): CombineTextViewStyleSetRender<in V> {
        return combinedTextRender
    }

    fun <V: AbsYogaLayout> getYogaRender(v: V): YogaStyleRender<in V> {
        return yogaRender
    }
}
