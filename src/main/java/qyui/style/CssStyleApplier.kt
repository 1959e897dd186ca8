/*
 * Applies a CSS class string to a view through the style system's render managers, choosing the
 * renderer that matches the view's type. apply dispatches on the runtime type to one private
 * helper, and every helper follows the same two steps. The first step goes through the manager of
 * the named theme when themeName is set, and the second always goes through the default manager,
 * so a themed view also gets the default rendering after it. Managers are looked up with the
 * application context.
 */
package qyui.style

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velreren.qyui.flexbox.yoga.AbsYogaLayout
import com.velreren.qyui.view.CombinedTextView

/**
 * A null themeName means only the default manager is used; a name with no manager yet makes
 * StyleManager create one on first use.
 */
class CssStyleApplier(private val themeName: String? = null) {




    private fun applyToView(view: View, cssStyle: String) {
        // Runs before the default pass below; if a renderer lookup returns null, the ?. chain
        // skips that pass without error.
        themeName?.let {
            StyleManager.getRenderManagerForTheme(view.context.applicationContext, it)
                    .renderView(view)?.applyCssClass(cssStyle)
        }
        StyleManager.getRenderManager(view.context.applicationContext)
                .renderView(view)?.applyCssClass(cssStyle)
    }

    private fun applyToImageView(view: ImageView, cssStyle: String) {
        themeName?.let {
            StyleManager.getRenderManagerForTheme(view.context.applicationContext, it)
                    .renderImage(view)?.applyCssClass(cssStyle)
        }
        StyleManager.getRenderManager(view.context.applicationContext)
                .renderImage(view)?.applyCssClass(cssStyle)
    }

    private fun applyToLinearLayout(view: LinearLayout, cssStyle: String) {
        themeName?.let {
            StyleManager.getRenderManagerForTheme(view.context.applicationContext, it)
                    .renderLinearLayout(view)?.applyCssClass(cssStyle)
        }
        StyleManager.getRenderManager(view.context.applicationContext)
                .renderLinearLayout(view)?.applyCssClass(cssStyle)
    }


    private fun applyToTextView(view: TextView, cssStyle: String) {
        themeName?.let {
            StyleManager.getRenderManagerForTheme(view.context.applicationContext, it)
                    .renderText(view)?.applyCssClass(cssStyle)
        }
        StyleManager.getRenderManager(view.context.applicationContext)
                .renderText(view)?.applyCssClass(cssStyle)
    }

    private fun applyToYogaLayout(view: AbsYogaLayout, cssStyle: String) {
        themeName?.let {
            StyleManager.getRenderManagerForTheme(view.context.applicationContext, it)
                    .renderYoga(view)?.applyCssClass(cssStyle)
        }
        StyleManager.getRenderManager(view.context.applicationContext)
                .renderYoga(view)?.applyCssClass(cssStyle)
    }


    private fun applyToCombinedTextView(view: CombinedTextView, cssStyle: String) {
        themeName?.let {
            StyleManager.getRenderManagerForTheme(view.context.applicationContext, it)
                    .renderCombinedText(view)?.applyCssClass(cssStyle)
        }
        StyleManager.getRenderManager(view.context.applicationContext)
                .renderCombinedText(view)?.applyCssClass(cssStyle)
    }

    fun apply(view: View, cssStyle: String) {
        // The first matching branch wins, so a view that is both a TextView and another listed
        // type always goes to applyToTextView; any unlisted type takes the generic renderView
        // path.
        when (view) {
            is TextView -> applyToTextView(view, cssStyle)
            is ImageView -> applyToImageView(view, cssStyle)
            is CombinedTextView -> applyToCombinedTextView(view, cssStyle)
            is LinearLayout -> applyToLinearLayout(view, cssStyle)
            is AbsYogaLayout -> applyToYogaLayout(view, cssStyle)
            else -> applyToView(view, cssStyle)
        }
    }
}
