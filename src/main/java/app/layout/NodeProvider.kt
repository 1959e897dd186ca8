/*
 * Gives implementers one way to expose a YogaNode for layout.
 */
package app.layout

import com.facebook.yoga.YogaNode

interface NodeProvider {

    fun getNode(): YogaNode
}
