package com.velreren.qyui.style.render

import com.velreren.qyui.flexbox.yoga.AbsYogaLayout

/** Renders a flexbox layout: its node takes the flex styles, its view the rest. */
open class YogaStyleRender<V : AbsYogaLayout> : ViewGroupStyleRender<V>()
