/*
 * Builds analytics events and posts them through PingbackManager to one fixed log host. Each
 * report method fills only its event-specific fields and hands them to send. send merges those
 * fields over a freshly built set of shared user, device, network and app fields, then posts them
 * as one PbPackage under path "b" or "act". fetchConfig registers an HttpPingbackSender with
 * PingbackManager for the same host. The device key is computed once, when the object is first
 * used, and every later event reuses it.
 */
package app.analytics

import android.os.Build
import android.text.TextUtils
import app.config.QiyiConfig
import app.request.AppContextHolder
import com.velreren.live.push.ui.utils.NetworkUtils
import device.DeviceIdentifier
import org.velreren.context.QyContext
import pingback4.PbPackage
import pingback4.PingbackManager
import account.UserSession

object EventTracker {

    /** The one tracker, as its Java callers name it. */
    @JvmField
    val instance: EventTracker = this

    private val baseUrl: String = "http://log.example/"

    // Key derived from the device id and the time this object was first loaded
    private val deviceKey: String

    /**
     * Rebuilt on every send, so rn and stime change per event while de stays the same.
     */
    private fun buildParams(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["u"] = QyContext.getQiyiId(AppContextHolder.getContext())
        // Falls back to an empty string when UserSession gives null or an empty id, so the pu key
        // is always present.
        map["pu"] = if (!TextUtils.isEmpty(UserSession.getUserId())) UserSession.getUserId() else ""
        map["v"] = "9.12.0"
        map["os"] = Build.VERSION.RELEASE
        map["rn"] = Math.random()
        map["dfp"] = DeviceIdentifier.create(QyContext.j())
        map["de"] = deviceKey
        map["p1"] = "2_22_240"
        map["stime"] = System.currentTimeMillis().toString()
        map["iqid"] = QyContext.r(AppContextHolder.getContext())
        map["biqid"] = QyContext.k(AppContextHolder.getContext())
        map["model"] = Build.MODEL
        map["mkey"] = QiyiConfig.getInstance(AppContextHolder.getContext()).getExportKey()
        map["ntwk"] = NetworkUtils.getNetworkTypeName(AppContextHolder.getContext())
        return map
    }

    private fun getBaseUrl(): String {
        return baseUrl
    }

    init {
        deviceKey = com.iqiyi.iig.shai.util.Md5Util.md5(QyContext.getQiyiId(AppContextHolder.getContext()) + System.currentTimeMillis())
    }

    private fun send(params: Map<String, Any>, path: String) {
        val all = buildParams()
        // Caller fields are added after the shared ones, so a caller key with the same name
        // replaces the shared value.
        all.putAll(params)
        val pbPackage = PbPackage()
        pbPackage.host = getBaseUrl()
        pbPackage.path = path
        pbPackage.params.add(all)
        PingbackManager.getInstance().post(pbPackage)
    }

    fun fetchConfig() {
        PingbackManager.getInstance().register(getBaseUrl(), HttpPingbackSender())
    }

    fun reportShow() {
        val params = hashMapOf<String, Any>()
        params["t"] = 3
        params["re"] = ""
        params["tm"] = ""
        send(params, "b")
    }

    /**
     * reportClick fixes the block to "verification" and takes rpage from its caller, while
     * reportBlock below fixes rpage and takes the block from its caller.
     */
    fun reportClick(rpage: String, rseat: String) {
        val params = hashMapOf<String, Any>()
        params["t"] = 20
        params["rpage"] = rpage
        params["block"] = "verification"
        params["rseat"] = rseat
        send(params, "act")
    }

    fun reportBlock(rseat: String,block:String) {
        val params = hashMapOf<String, Any>()
        params["t"] = 20
        params["rpage"] = "live_setting"
        params["block"] = block
        params["rseat"] = rseat
        send(params, "act")
    }

}
