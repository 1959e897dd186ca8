package com.velreren.qyui.style.render

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.css.Padding
import com.velreren.qyui.style.parser.CssStyleParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Jobs 2-6 and 26: the passport and permission dialogs take their look from css classes of the
 * style engine. A class's css text parses into its style set, and the text render puts it on the
 * view: one padding value on all four sides, the font colour, size and weight.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextViewStyleSetRenderTest {

    @Test
    fun cssTextOfAClassRendersOntoATextView() {
        val styleSet = StyleSet("base_view_alert_n2_message")
        val parser = CssStyleParser()
        parser.parseStyle(null, styleSet, "padding", "12pt", null)
        parser.parseStyle(null, styleSet, "font-color", "#FF0000", null)
        parser.parseStyle(null, styleSet, "font-size", "15pt", null)
        parser.parseStyle(null, styleSet, "font-weight", "bold", null)
        // A property the engine does not know is reported and left out of the set.
        assertNull(parser.parseStyle(null, styleSet, "font-stretch", "wide", null))

        val padding = styleSet.padding as Padding
        assertEquals(listOf(12, 12, 12, 12), listOf(padding.top, padding.right, padding.bottom, padding.left))

        val view = TextView(RuntimeEnvironment.getApplication())
        TextViewStyleSetRender<TextView>().render(view, RenderParams(styleSet))

        assertEquals(listOf(12, 12, 12, 12), listOf(view.paddingTop, view.paddingRight, view.paddingBottom, view.paddingLeft))
        assertEquals(Color.RED, view.currentTextColor)
        assertEquals(15f, view.textSize, 0.01f)
        assertTrue(view.typeface != null && view.typeface.style and Typeface.BOLD != 0)
    }
}
