/*
 * Records analytics events in two places. Every call sends the event to the given
 * ThinkingAnalyticsSDK with the non-null values as JSON properties, as a TDFirstEvent from
 * trackFirstEvent or as a plain event from trackEvent; track and trackAppEvent just delegate to
 * these. An SLS Log is also sent when AppConfig enables analytics, the event isn't excluded and
 * SlsLogger has a client. That Log carries the pairs as biz_data plus the device, app and account
 * fields from putCommonFields. Pairs arrive as one flat vararg alternating key and value.
 */
package app.util2

import android.os.Build
import cn.thinkingdata.android.TDFirstEvent
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.aliyun.sls.android.producer.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.galrafen.you.libs.base.WMInject
import core.AppConfig
import core.AppSettings
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

class EventTracker {
    companion object Tracker {
        // Java callers reach the companion under these names too.
        @JvmField val tracker: Tracker = this
        @JvmField val instance: Tracker = this
        @JvmField val INSTANCE: Tracker = this
        @JvmField val Companion: Tracker = this

        /**
         * Values come from the preference store, package info, Build, the clock in epoch
         * milliseconds as a string and the default time zone id; the id field is "e_c_" plus a
         * freshly generated random string.
         */
        private fun putCommonFields(log: Log, eventName: String) {
            log.putContent("device_id", PrefsProxy.getStore().getStringOrDefault("te_device_id", ""))
            log.putContent("os", "android")
            log.putContent("os_version", PrefsProxy.getStore().getStringOrDefault("version_name", ""))
            log.putContent("bundle_id", ScreenUtils.getPackageName(WMInject.getInstance()))
            log.putContent("app_version", ScreenUtils.getVersionName(WMInject.getInstance()))
            log.putContent("manufacturer", Build.MANUFACTURER)
            log.putContent("device_model", Build.MODEL)
            log.putContent("time", System.currentTimeMillis().toString())
            log.putContent("time_zone", TimeZone.getDefault().id)
            log.putContent("account_id", AppSettings.getInstance().getUserId())
            log.putContent("adid", PrefsProxy.getStore().getStringOrDefault("adjust_adid", ""))
            log.putContent("udid", AppConfig.udid)
            log.putContent("env", "prod")
            log.putContent("evnet_id", "e_c_" + RandomString.generateRandomString())
            log.putContent("event_name", eventName)
        }

        @Throws(JSONException::class)
        fun trackFirstEvent(te: ThinkingAnalyticsSDK, eventKey: String, vararg attrValue: String?) {
            // An odd count throws IllegalArgumentException before either sink is touched; ("a",
            // "1", "b", "2") gives two pairs.
            require(attrValue.size % 2 == 0) { "params must be a valid list of key,value pairs" }
            val props = JSONObject()
            var fields = ""
            val log = Log()
            var index = 0
            while (index < attrValue.size) {
                val key = attrValue[index++]
                val value = attrValue[index++]
                // Each pair is serialised alone and the strings are concatenated, e.g.
                // {"a":"1"}{"b":"2"}, which the replace below turns into {"a":"1","b":"2"}; null
                // values still go into these fields but are left out of props.
                fields += toJson(Pair(key, value))
                if (value != null) {
                    props.put(key, value)
                }
            }
            if (AppConfig.analyticsEnabled && !AppConfig.excludedEvents.contains(eventKey)) {
                // Join the single-field JSON objects into one object
                log.putContent("biz_data", fields.replace("}{", ","))
                putCommonFields(log, eventKey)
                if (SlsLogger.getInstance(WMInject.getInstance()).getClient() != null) {
                    SlsLogger.getInstance(WMInject.getInstance()).getClient()?.addLog(log)
                    CrushLog.debug("logsend", eventKey)
                }
            }
            // The ThinkingAnalytics event is sent whether or not the SLS condition above held.
            te.track(TDFirstEvent(eventKey, props))
        }

        fun trackEvent(te: ThinkingAnalyticsSDK, eventKey: String, vararg attrValue: String?) {
            require(attrValue.size % 2 == 0) { "params must be a valid list of key,value pairs" }
            val props = JSONObject()
            var fields = ""
            val log = Log()
            var index = 0
            while (index < attrValue.size) {
                val key = attrValue[index++]
                val value = attrValue[index++]
                fields += toJson(Pair(key, value))
                if (value != null) {
                    props.put(key, value)
                }
            }
            if (AppConfig.analyticsEnabled && !AppConfig.excludedEvents.contains(eventKey)) {
                // Join the single-field JSON objects into one object
                log.putContent("biz_data", fields.replace("}{", ","))
                putCommonFields(log, eventKey)
                // Unlike trackFirstEvent, no debug log line is written after the send.
                if (SlsLogger.getInstance(WMInject.getInstance()).getClient() != null) {
                    SlsLogger.getInstance(WMInject.getInstance()).getClient()?.addLog(log)
                }
            }
            te.track(eventKey, props)
        }

        fun track(te: ThinkingAnalyticsSDK, eventKey: String, vararg attrValue: String?) =
            trackEvent(te, eventKey, *attrValue)

        @Throws(JSONException::class)
        fun trackAppEvent(te: ThinkingAnalyticsSDK, eventKey: String, vararg attrValue: String?) =
            trackFirstEvent(te, eventKey, *attrValue)

        /**
         * Builds one JsonObject from all the pairs, turning each value into a tree with a new
         * Gson; a repeated key keeps only its last value.
         */
        fun toJson(vararg args: Pair<String?, Any?>): String {
            var json = ""
            val obj = JsonObject()
            for (pair in args) {
                val k = pair.first
                val v = pair.second
                val element = Gson().toJsonTree(v)
                obj.add(k, element)
            }
            json = obj.toString()
            return json
        }
    }
}
