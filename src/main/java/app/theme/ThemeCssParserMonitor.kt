/*
 * Lets listeners learn when a theme key was not found during style lookup; Theme calls
 * notifyListeners on each miss.
 */
package app.theme

import log.CardLogger
import app.util.array.Logger
import java.util.ArrayList

/**
 * Theme css解析监听类
 */
object ThemeCssParserMonitor {
    private val listeners = ArrayList<Listener>()

    /**
     * 通知监听者，key没有被成功解析时会打印log
     * @param key 响应的key。一般是指themeName
     * @param isContained key是否存在
     */
    fun notifyListeners(key: String?, isContained: Boolean) {
        // Calls with isContained true do nothing. An exception from any listener ends the loop, so
        // later listeners are skipped, and the exception is logged.
        try {
            for (listener in listeners) {
                if (!isContained) {
                    listener.onKeyChecked(key, isContained)
                    Logger.info("ThemeCssParserMonitor", key + " is contained = ", isContained)
                }
            }
        } catch (e: Exception) {
            CardLogger.logger.logException("ThemeCssParserMonitor", e)
        }
    }

    abstract class Listener {
        abstract fun onKeyChecked(key: String?, isContained: Boolean)
    }
}
