/*
 * Turns a JSON config into cloud log records, one per entry of the "logs" array, pairing each with
 * the same index of the "level" and "module" arrays. Every record also gets the config's shared
 * identity fields. When "newClient" is true, CloudLogger is first reconfigured from the endpoint,
 * topic and credentials in the same JSON; then every record is added. Malformed JSON throws
 * JSONException to the caller, while failures while adding are passed to LogUtils.report.
 */
package app.capture

import android.content.Context
import app.logs.LogField
import app.logs.LogRecord
import app.cloudlog.CloudLogger
import app.cloudlog.Credentials
import app.cloudlog.LogConfigBuilder
import app.cloudlog.LogUtils
import org.json.JSONException
import org.json.JSONObject

object ConfigLogSender {
    @Throws(JSONException::class)
    fun sendLogsFromConfig(context: Context, configJsonRaw: String) {
        var isNewClient: Boolean
        val jsonObject = JSONObject(configJsonRaw)
        // An absent key counts as false, so the existing CloudLogger setup is used.
        isNewClient = jsonObject.optBoolean("newClient", false)
        val logsArray = jsonObject.optJSONArray("logs")
        val logs: MutableList<String?> = ArrayList<String?>()
        if (logsArray != null) {
            // optString turns non-string elements into their string form.
            for (i in 0..<logsArray.length()) logs.add(logsArray.optString(i))
        }
        val levelArray = jsonObject.optJSONArray("level")
        val levels: MutableList<String?> = ArrayList<String?>()
        if (levelArray != null) {
            for (i in 0..<levelArray.length()) levels.add(levelArray.optString(i))
        }
        val moduleArray = jsonObject.optJSONArray("module")
        val modules: MutableList<String?> = ArrayList<String?>()
        if (moduleArray != null) {
            for (i in 0..<moduleArray.length()) modules.add(moduleArray.optString(i))
        }
        val records = ArrayList<LogRecord>(logs.size)
        // Uses index i into levels and modules too, so those arrays must be at least as long as
        // "logs"; a shorter one throws IndexOutOfBoundsException, which is outside the try.
        for (i in logs.indices) {
            val log = logs.get(i)
            val stamp = System.currentTimeMillis()
            // Time in seconds, taken when the record is built rather than read from the config.
            val record = LogRecord(stamp /1000 )
            record.add(LogField("message", log!!))
            record.add(LogField("level", levels[i]!!))
            record.add(LogField("module", modules[i]!!))
            // These fields are copied unchanged into every record.
            record.add(LogField("uid", jsonObject.optString("uid")))
            record.add(LogField("clientid", jsonObject.optString("clientid")))
            record.add(LogField("ydclientid", jsonObject.optString("ydclientid")))
            record.add(LogField("vuuid", jsonObject.optString("vuuid")))
            record.add(LogField("env", jsonObject.optString("env")))
            record.add(LogField("buildCode", jsonObject.optString("buildCode")))
            record.add(LogField("packageName", jsonObject.optString("packageName")))
            record.add(LogField("zipId", jsonObject.optString("zipId")))
            record.add(LogField("mjid", jsonObject.optString("mjid")))
            record.add(LogField("channel", jsonObject.optString("channel")))
            records.add(record)
        }

        // Configuration runs before any record is added, so the records go through the new
        // settings.
        if (isNewClient) {
            val endPoint = jsonObject.optString("endPoint")
            val topicId = jsonObject.optString("topicId")
            val creds = Credentials(jsonObject.optString("tmpId"), jsonObject.optString("tmpKey"), jsonObject.optString("token"))
            val logBuilder = LogConfigBuilder(endPoint, topicId, creds)
            val logConfig = logBuilder.build(true)
            CloudLogger.configure(context, logConfig)
        }

        try {
            // CloudLogger.of is called per record; the first exception stops the remaining
            // records.
            for (logRec in records) CloudLogger.of(context).add(logRec)
        } catch (e: Exception) {
            LogUtils.report(e)
        }
    }
}
