/*
 * Hands out one ViewRender per view and keeps it on the view's StyleRenderRecord, so later calls
 * return the same object. Each entry point reads the record and returns its existing render if
 * there is one. Otherwise it creates a render with this manager's theme, assigns a StyleRender
 * from the shared RenderRegistry, and passes the render to attachRender, where subclasses decide
 * whether to keep it. The theme comes from the StyleManager's style sheet, falling back to the
 * ThemeLoader cache for the theme key.
 */
package com.velreren.qyui.style.render.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.theme.Theme
import app.theme.ThemeLoader
import com.velreren.qyui.flexbox.yoga.AbsYogaLayout
import com.velreren.qyui.style.render.RenderRecordUtil
import com.velreren.qyui.style.render.StyleRender
import com.velreren.qyui.style.render.StyleRenderRecord
import com.velreren.qyui.view.CombinedTextView
import qyui.style.StyleManager

abstract class ViewRenderManager (qyUi: StyleManager, context: Context) {
    val theme: Theme?
    private val themeName: String
    private val mainHandler = Handler(Looper.getMainLooper())
    fun <V: View> renderView(v: V): StyleBindable<*>? {
        return renderViewWithStyle(v, null)
    }

    /**
     * An explicit styleRender wins over the registry's class-based choice, but only when the
     * render is created; an existing render is returned with the StyleRender it already has.
     */
    fun <V: View> renderViewWithStyle(
        v: V,
        styleRender: StyleRender<V>?
    ): StyleBindable<*>? {
        val record: StyleRenderRecord = getRecorder(v)
        var render = record.getRenderManager() as ViewRender<V>?
        if (render == null) {
            render = createViewRender(v, record)
            if (styleRender == null) {
                render.styleRender = recorder.getRender(v)
            } else {
                render.styleRender = styleRender
            }
            record.setRenderManager(render)
        }
        return render
    }

    /**
     * Same lookup-or-create pattern, using the registry's shared ImageRender; a view already
     * handled by another entry point gets back its earlier render.
     */
    fun <V: ImageView> renderImage(v: V): StyleBindable<*>? {
        val record: StyleRenderRecord = getRecorder(v)
        var render = record.getRenderManager() as ViewRender<V>?
        if (render == null) {
            render = createViewRender(v, record)
            render.styleRender = recorder.getImageViewRender(v)
            return render
        }
        return render
    }

    fun <V: LinearLayout> renderLinearLayout(v: V): StyleBindable<*>? {
        val record: StyleRenderRecord = getRecorder(v)
        var render = record.getRenderManager() as ViewRender<V>?
        if (render == null) {
            render = createViewRender(v, record)
            render.styleRender = recorder.getLinearLayoutRender(v)
            return render
        }
        return render
    }

    fun <V: TextView> renderText(v: V): StyleBindable<*>? {
        val record: StyleRenderRecord = getRecorder(v)
        var render = record.getRenderManager() as ViewRender<V>?
        if (render == null) {
            render = createViewRender(v, record)
            render.styleRender = recorder.getTextViewRender(v)
            return render
        }
        return render
    }

    fun <V: AbsYogaLayout> renderYoga(v: V): StyleBindable<*>? {
        val record: StyleRenderRecord = getRecorder(v)
        var render = record.getRenderManager() as ViewRender<V>?
        if (render == null) {
            render = createViewRender(v, record)
            render.styleRender = recorder.getYogaRender(v)
            return render
        }
        return render
    }

    /**
     * Builds a CombinedTextViewRender, so the text and icon parts get their own reuse checks.
     */
    fun <V: CombinedTextView> renderCombinedText(v: V): StyleBindable<*>? {
        val record: StyleRenderRecord = getRecorder(v)
        var render = record.getRenderManager() as ViewRender<V>?
        if (render == null) {
            render = createCombinedTextRender(v, record) as ViewRender<V>
            render.styleRender = recorder.getCombinedTextRender(v)
            return render
        }
        return render
    }

    /**
     * A new record is not bound to the view here; ViewRender.renderParams binds it through
     * RenderRecordUtil after rendering, so a view reuses its render only once a render has bound
     * the record.
     */
    private fun <V: View> getRecorder(v: V): StyleRenderRecord {
        val record: StyleRenderRecord? = RenderRecordUtil.getRecord(v)
        return if (record != null) record else StyleRenderRecord()
    }

    private val recorder: RenderRegistry

    /**
     * This method is not open, so every manager uses the single companion registry.
     */
    protected fun getDefaultRecorder(): RenderRegistry {
        return DEFAULT_RECORDER
    }

    init {
        theme = qyUi.styleSheet
        if (theme != null) {
            theme.getThemeContext()
        }
        themeName = qyUi.themeKey
        recorder = getDefaultRecorder()
    }

    private fun createCombinedTextRender(
        view: CombinedTextView,
        record: StyleRenderRecord
    ): CombinedTextViewRender<CombinedTextView> {
        val render: CombinedTextViewRender<CombinedTextView> =
            CombinedTextViewRender<CombinedTextView>(record)
        render.theme = theme
        if (render.theme == null) {
            render.theme = ThemeLoader.getCache(themeName, false)
        }
        render.view = view
        record.setRenderManager(render)
        attachRender(view, render)
        return render
    }

    /**
     * Sets theme and view before attachRender, so the render is usable by the time a subclass
     * stores it.
     */
    private fun <V : View> createViewRender(
        view: V,
        record: StyleRenderRecord
    ): ViewRender<V> {
        val render: ViewRender<V> = ViewRender(record)
        record.setRenderManager(render)
        render.theme = theme
        if (render.theme == null) {
            render.theme = ThemeLoader.getCache(themeName, false)
        }
        render.view = view
        attachRender(view, render)
        return render
    }

    /**
     * Retention hook: ApplicationViewRenderManager ignores the render, and
     * LifecycleViewRenderManager keeps a weak reference to it until release.
     */
    protected abstract fun <V> attachRender(
        view: V,
        viewRender: ViewRender<*>
    )

    companion object {
        private val DEFAULT_RECORDER: RenderRegistry = RenderRegistry()
    }
}
