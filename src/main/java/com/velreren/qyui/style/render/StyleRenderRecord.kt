/*
 * Remembers, per view, the last rendered style set, its change id and the screen-time frame stamp.
 * From these, canReuse lets a renderer skip rendering the same style twice in one frame. The
 * record also holds the owning ViewRender, debug style descriptions and free-form tags.
 * setStyleSet records the state that canReuse later compares against.
 */
package com.velreren.qyui.style.render

import android.view.View
import app.AppHolder
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.render.manager.ViewRender
import java.util.concurrent.ConcurrentHashMap

/**
 * 为了性能，需要记录view最后渲染的时间，对应版本的变化
 */
class StyleRenderRecord {
    /** 使用此render的manager  */
    private var renderManager: ViewRender<*>? = null

    private var previousStyleSet: StyleSet? = null

    private var styleSet: StyleSet? = null

    private var styleChangeId: Long = 0

    private var frameStamp: Long = 0

    private var debugStyles: ConcurrentHashMap<String, String>? = null
    private var tags: ConcurrentHashMap<String, Any>? = null

    fun <T> getTag(tagKey: String): T? {
        // Unchecked cast; returns null when no tag map exists yet or the key is absent.
        return tags?.get(tagKey) as T
    }

    fun getRenderManager(): ViewRender<*>? {
        return renderManager
    }

    /**
     *
     *
     *  当前[StyleRenderRecord](mStyleSet)是否可以直接复用，
     *  如果style属性有变化（一帧内的）,返回false,反之同一帧内的数据只需要渲染一次，其余可以直接复用.
     *
     */
    fun canReuse(styleSet: StyleSet): Boolean {
        // Debug, beta or the forced flag always disable reuse.
        if (AppHolder.isDebugEnabled() || AppHolder.isBeta() || forceRender) {
            return false
        }
        val olds = this.styleSet
        // Reuse needs the same style set, a changeId unchanged since setStyleSet and the same
        // screen time. A fresh record fails the first test because its style set is null.
        return styleSet == olds && styleChangeId == styleSet.changeId && frameStamp == AppHolder.getScreenTime()
    }

    fun addDebugStyle(className: String, style: AbsStyle<*>?): StyleRenderRecord {
        var style = style ?: return this
        if (debugStyles == null) {
            debugStyles = ConcurrentHashMap()
        }
        // Entries are keyed by CSS name, so a later style with the same name replaces the earlier
        // entry.
        debugStyles!![style.getCssName()] = "$className : $style"
        return this
    }

    fun attachTo(view: View) {
        // Takes the plain tag only when it is empty or already a record, so an unrelated tag is
        // not overwritten.
        if (AppHolder.isDebug2() && (view.tag == null || view.tag is StyleRenderRecord)) {
            view.tag = this
        }
    }

    fun setStyleSet(styleSet: StyleSet): StyleRenderRecord {
        previousStyleSet = this.styleSet
        this.styleSet = styleSet
        styleChangeId = styleSet.changeId
        frameStamp = AppHolder.getScreenTime()
        return this
    }

    fun putTag(tagKey: String, tag: Any): Any? {
        if (tags == null) {
            tags = ConcurrentHashMap(8)
        }
        return tags!!.put(tagKey, tag)
    }

    fun setRenderManager(renderManager: ViewRender<*>?) {
        this.renderManager = renderManager
    }

    override fun toString(): String {
        return "StyleRenderRecord{" +
            ", mStyleSet='" + styleSet + '\'' +
            ", debugStyles=" + debugStyles +
            '}'
    }

    companion object {
        @Volatile
        private var forceRender = false
    }
}
