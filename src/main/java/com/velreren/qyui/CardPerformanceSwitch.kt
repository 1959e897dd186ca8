/*
 * Reports whether a performance feature is enabled by looking up its key in an in-memory map and
 * falling back to the enum's default when the key is absent. Every answer is also gated by
 * MAIN_SWITCH.
 */
package com.velreren.qyui

object CardPerformanceSwitch {
    private val switchCache: MutableMap<String, Boolean> = java.util.LinkedHashMap<String, Boolean>()

    fun isSwitchOn(switchEnum: SwitchEnum): Boolean {
        val one: Boolean = switchCache.get(switchEnum.configKey) ?: switchEnum.defaultValue

        val config = SwitchEnum.MAIN_SWITCH
        val two: Boolean = switchCache.get(config.configKey) ?: config.defaultValue

        // A feature counts as on only when both it and MAIN_SWITCH are on. With nothing cached,
        // VIEW_ROUND gives true && true = true and SCROLL gives false && true = false.
        return one && two
    }

    enum class SwitchEnum(var configKey: String, var defaultValue: Boolean) {
        VIEW_ROUND("view_round", true),
        VIEW_BG("view_bg", false),
        SCROLL("scroll", false),
        MARK_HIERARCHY_OPT("mark_hierarchy_opt", false),
        IMAGE_LOAD("image_load", false),
        SPAN_CREATE("span_create", false),
        BLOCK_HIERARCHY_OPT("block_hierarchy_opt", false),
        MAIN_SWITCH("main_switch", true)
    }
}
