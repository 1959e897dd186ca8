package com.velreren.qyui.style.render

import android.view.ViewGroup

/**
 * 默认渲染实现
 */
open class ViewGroupStyleRender<V : ViewGroup> : ViewStyleSetRender<V>();
