/*
 * Logs native messages to Logcat and to a daily file in the cache directory, and also queues each
 * entry in memory so it can be forwarded to Flutter in batches of at most MAX_BATCH_SIZE over a
 * MethodChannel. Single structured JSON events go out on the same channel separately, and the
 * logcat crash buffer can be saved to a file and shared. init must run first: until it succeeds,
 * writes are dropped and nothing is forwarded. A batch moves from writeLog into pendingLogs, then
 * flushLogs removes it and sets flushing, posts invokeMethod on the main thread, and
 * LogFlushCallback clears flushing or requeues the batch. Delayed flushes are posted with this
 * object as token, so removeCallbacksAndMessages(this) cancels only those.
 */
package app.capture

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import io.flutter.plugin.common.MethodChannel
import java.io.BufferedReader
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 应用程序日志记录器
 * 提供文件日志记录、异步批量转发到 Flutter 层、结构化埋点和 native crash 捕获。
 */
object AppLogger {

    /**
     * Opened in append mode by init and released by close; null at any other time.
     */
    private var fileWriter: FileWriter? = null
    /**
     * Gates writeLog and is set only after the writer opens, so a failed open leaves logging to
     * Logcat only.
     */
    private var fileReady = false
    @SuppressLint("StaticFieldLeak")
    private var appContext: Context? = null
    /**
     * Every channel call is posted through this main-looper handler. close sets it to null, which
     * stops scheduling and any further sends.
     */
    private var mainHandler: android.os.Handler? = null

    // ===== 批量日志队列 =====
    /**
     * 批量日志最大条数（达到后立即刷新到 Flutter）
     */
    private const val MAX_BATCH_SIZE = 50

    /**
     * 批量日志刷新间隔（毫秒）
     */
    private const val BATCH_FLUSH_INTERVAL_MS = 10_000L
    /**
     * scheduleFlush measures the 10-second interval from this value; it is reset by init and each
     * time a batch is taken.
     */
    private var lastFlushTime = 0L

    /**
     * 内存日志缓冲队列：native 日志在写文件后同步缓存到这里
     */
    private val pendingLogs = ArrayList<LogEntry>()

    /**
     * 批量刷新中标志，防止 Flutter 未响应时并发请求
     */
    @Volatile
    private var flushing = false

    /**
     * Flutter bridge channel（在初始化时注入）
     */
    private var flutterChannel: MethodChannel? = null

    /**
     * 单条日志数据结构
     */
    private data class LogEntry(
        val timestamp: Long,
        val level: String,
        val tag: String,
        val msg: String
    )

    /**
     * 初始化应用日志记录器
     */
    @JvmStatic
    fun init(ctx: Context, channel: MethodChannel) {
        /**
         * A repeat call after success is ignored; after a failed file open, a later call retries
         * and replaces the channel and handler.
         */
        if (fileReady) return
        appContext = ctx.applicationContext
        flutterChannel = channel
        mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
        lastFlushTime = System.currentTimeMillis()
        try {
            // 使用缓存目录
            val logDir = File(ctx.cacheDir, "app_logs")
            if (!logDir.exists()) logDir.mkdirs()
            // The date is fixed at init, so a process running past midnight keeps writing the
            // earlier day's file.
            val fileName = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()) + "_app.log"
            val file = File(logDir, fileName)
            fileWriter = FileWriter(file, true)
            fileReady = true
            Log.d("AppLocalLogger", "应用日志文件初始化成功: ${file.absolutePath}")
        } catch (e: IOException) {
            Log.e("AppLocalLogger", "无法创建应用日志文件", e)
        }
    }

    /**
     * 记录应用程序事件
     */
    @JvmStatic
    fun logEvent(tag: String, msg: String, extra: Map<String, Any?>?, module: String) {
        // The caller gives no level; logWithLevel infers it from the message text.
        logWithLevel(tag, msg, extra, module)
    }
    
/**
 * 级别定义 - 根据消息内容推断日志级别
 */
private fun logWithLevel(tag: String, msg: String, extra: Map<String, Any?>?, module: String) {
    // Error markers are checked first, so a message with both "[ERROR]" and "[WARNING]" is error;
    // "[RTC_STATUS] join: ok" falls through to info.
    val level = when {
        msg.contains("[RTC_ERROR]") || msg.contains("[ERROR]") || msg.contains("错误") -> "error"
        msg.contains("[WARNING]") || msg.contains("警告") -> "warning"
        else -> "info"  // 默认 info 级别
    }
    postStructured(tag, msg, module, level, extra)
}

/**
 * 发送结构化日志到 Flutter
 * 格式：{"module":"模块名","msg":"消息内容","level":"级别"}
 */
private fun postStructured(
    tag: String,
    msg: String,
    module: String,
    level: String,
    extra: Map<String, Any?>?
) {
    // Before init the event reaches only this Logcat warning; structured events are never written
    // to the file.
    val channel = flutterChannel ?: run {
        Log.w("AppLocalLogger", "Flutter Channel 未初始化，无法发送结构化日志: $tag - $msg")
        return
    }

    try {
        // 构建扩展字段
        val extraStr = if (extra != null && extra.isNotEmpty()) {
            val sb = StringBuilder()
            sb.append("[$tag] $msg")
            sb.append(" | Extra: ")
            extra.forEach { (k, v) ->
                sb.append("$k=$v, ")
            }
            // Drops the trailing separator, e.g. extra {a=1, b=2} gives "[tag] msg | Extra: a=1,
            // b=2".
            if (sb.endsWith(", ")) sb.setLength(sb.length - 2)
            sb.toString()
        } else {
            "[$tag] $msg"
        }

        // 构建结构化JSON
        val moduleValue = "\"module\":\"${escapeJson(module)}\","
        val msgValue = "\"msg\":\"${escapeJson(extraStr)}\","
        // Level is left unescaped because it is always one of three fixed words from logWithLevel.
        val levelValue = "\"level\":\"$level\""
        val jsonValue = "{$moduleValue$msgValue$levelValue}"

        // If close already ran, mainHandler is null and the event is discarded without notice.
        mainHandler?.post {
            sendToChannel(channel, jsonValue)
        }
    } catch (e: Exception) {
        Log.e("AppLocalLogger", "构建或发送结构化日志失败", e)
    }
}

/**
 * 发送到 Channel
 */
private fun sendToChannel(channel: MethodChannel, jsonData: String) {
    channel.invokeMethod("structuredNativeLog", jsonData)
}
    /**
     * 将单条日志写入文件，并缓存到内存批量队列
     * 如果队列达到阈值立即触发刷新
     */
    @Synchronized
    private fun writeLog(level: String, tag: String, msg: String) {
        // Before init or after close nothing is written or queued; callers have already sent the
        // line to Logcat.
        if (!fileReady) return
        val now = System.currentTimeMillis()
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date(now))
        val line = "%s %s/%s: %s".format(time, level, tag, msg)
        fileWriter?.let {
            try {
                it.write(line + "\n")
                // Flushing every line keeps the file current up to the last write even if the
                // process dies.
                it.flush()
            } catch (e: IOException) {
                Log.e("AppLocalLogger", "写入应用日志文件失败", e)
            }
        }
        // 缓存到批量队列
        synchronized(pendingLogs) {
            pendingLogs.add(LogEntry(now, level, tag, msg))
            // 队列满了立即刷新
            if (pendingLogs.size >= MAX_BATCH_SIZE) {
                flushLogs()
            } else if (pendingLogs.size >= 10) {
                flushLogs()
            } else {
                // 否则设置延迟刷新
                scheduleFlush()
            }
        }
    }

    /**
     * 捕获 Native 崩溃日志
     */
    private fun captureNativeCrash(context: Context) {
        try {
            val nativeCrashFile = File(context.getExternalFilesDir(null), "crash_native.txt")

            // "-d" dumps the crash buffer as it is now and exits rather than following it.
            val process = Runtime.getRuntime().exec(arrayOf("logcat", "-b", "crash", "-d"))
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            // Overwrites, so the file holds only the latest dump.
            val writer = FileWriter(nativeCrashFile, false)

            writer.use {
                reader.useLines { lines ->
                    lines.forEach { line ->
                        writer.write(line)
                        writer.write("\n")
                    }
                }
            }

            // Goes through writeLog, so the result also reaches the file and the Flutter batch.
            logDebug("NativeCrashCapture", "保存 native crash 到 ${nativeCrashFile.absolutePath}")
        } catch (e: Exception) {
            logError("NativeCrashCapture", "捕获 native crash 失败: ${e.message}")
        }
    }

    /**
     * 记录调试日志
     */
    fun logDebug(tag: String, msg: String) {
        Log.d(tag, msg)
        writeLog("debug", tag, msg)
    }

    /**
     * 记录信息日志
     */
    fun logInfo(tag: String, msg: String) {
        Log.i(tag, msg)
        writeLog("info", tag, msg)
    }

    /**
     * 记录警告日志
     */
    fun logWarning(tag: String, msg: String) {
        Log.w(tag, msg)
        writeLog("warning", tag, msg)
    }

    /**
     * 记录错误日志
     */
    fun logError(tag: String, msg: String) {
        Log.e(tag, msg)
        writeLog("error", tag, msg)
    }

    /**
     * 记录异常日志
     */
    fun logException(tag: String, msg: String, e: Throwable?) {
        Log.e(tag, msg, e)
        // The stack trace is appended only to the file and batch copy; Logcat gets it from the
        // throwable argument.
        val exceptionMsg = if (e != null) "$msg\n${Log.getStackTraceString(e)}" else msg
        writeLog("error", tag, exceptionMsg)
    }

    /**
     * 记录RTC（实时语音）相关错误日志
     */
    fun logRtcError(event: String, details: String) {
        val type = "RTC"
        logModuleError(type, event, details)

        // appContext is set only by init, so structured events are sent only after init; the file
        // entry is written either way.
        if (appContext != null) {
            logEvent(event, "[RTC_ERROR] $event: $details", null, "rtc")
        }
    }

    /**
     * 记录RTC（实时语音）相关状态日志
     * 用于记录RTC初始化、连接状态变化等重要状态
     */
    fun logRtcStatus(event: String, status: String) {
        val type = "RTC"
        logModuleStatus(type, event, status)

        // 转发结构化日志到 Flutter
        if (appContext != null) {
            logEvent(event, "[RTC_STATUS] $event: $status", null, "rtc")
        }
    }

    /**
     * 通用模块错误日志记录
     */
    fun logModuleError(module: String, event: String, details: String) {
        // Example: ("RTC", "join", "timeout") logs tag RTC with "[RTC_ERROR] join: timeout".
        logError(module, "[%s_ERROR] %s: %s".format(module, event, details))
    }

    /**
     * 通用模块状态日志记录
     */
    fun logModuleStatus(module: String, event: String, status: String) {
        logInfo(module, "[%s_STATUS] %s: %s".format(module, event, status))
    }

    /**
     * 捕获 Native 崩溃（异步）
     */
    fun captureCrashAsync(context: Context) {
        // Runs on a new thread each call so reading logcat stays off the caller's thread.
        Thread {
            captureNativeCrash(context)
        }.start()
    }

    /**
     * 分享 Native 崩溃日志
     */
    fun shareCrashLog(context: Context) {
        // Same path captureNativeCrash writes to.
        val file = File(context.getExternalFilesDir(null), "crash_native.txt")
        if (!file.exists()) {
            Toast.makeText(context, "没有找到崩溃日志", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            // Needs a FileProvider registered under this authority that covers this directory;
            // otherwise the exception is caught below.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileProvider",
                file
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_STREAM, uri)
                // Lets the receiving app read the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            context.startActivity(Intent.createChooser(shareIntent, "发送 Native 崩溃日志"))
        } catch (e: Exception) {
            logError("ShareCrashLog", "分享崩溃日志失败: ${e.message}")
            Toast.makeText(context, "分享崩溃日志失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 立即将缓冲队列中所有日志刷新到 Flutter
     * 确保不丢失数据
     */
    fun flushAll() {
        // Cancels the pending delayed flush because the queue is drained here directly.
        mainHandler?.removeCallbacksAndMessages(this)
        synchronized(pendingLogs) {
            // 循环刷新直到队列空
            while (pendingLogs.isNotEmpty()) {
                flushLogs()
                // On the main thread the batch send and its callback can only run after this returns,
                // so one pass is all it can do; what is left stays queued for a later flush.
                if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) break
                // 简单等待让队列处理
                try {
                    // flushLogs returns early while a batch awaits its callback. Waiting on the lock
                    // releases it during the pause, so the callback can clear that flag.
                    (pendingLogs as java.lang.Object).wait(150)
                } catch (e: InterruptedException) {}
            }
        }
        // Lines are already flushed one by one; this flush covers the writer buffer once more.
        fileWriter?.let {
            try {
                it.flush()
            } catch (e: IOException) {
                Log.e("AppLocalLogger", "刷新应用日志文件失败", e)
            }
        }
    }

    /**
     * 关闭日志记录器
     */
    fun close() {
        // 先刷新所有待发送日志
        flushAll()
        // Cancels any delayed flush that a callback scheduled during flushAll; the null handler
        // then disables scheduleFlush, flushLogs and postStructured.
        mainHandler?.removeCallbacksAndMessages(this)
        mainHandler = null
        fileWriter?.let {
            try {
                it.flush()
                it.close()
                Log.d("AppLocalLogger", "应用日志文件已关闭")
            } catch (e: IOException) {
                Log.e("AppLocalLogger", "关闭应用日志文件失败", e)
            } finally {
                // Reset in finally so writeLog stops even when close fails, and init can open a
                // new file later.
                fileWriter = null
                fileReady = false
            }
        }
    }

    /**
     * 转义 JSON 字符串中的特殊字符
     */
    private fun escapeJson(input: String): String {
        // Backslashes are replaced first; otherwise the backslashes added for quotes and control
        // characters would be doubled.
        return input
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t")
    }

    /**
     * 批量调用 Flutter 的回调处理器
     */
    private class LogFlushCallback(private val toFlush: ArrayList<LogEntry>) : MethodChannel.Result {
        /**
         * Clears flushing before scheduling so the follow-up flushLogs is not blocked.
         */
        override fun success(result: Any?) {
            flushing = false
            synchronized(pendingLogs) {
                if (pendingLogs.isNotEmpty()) {
                    scheduleFlush()
                }
            }
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            flushing = false
            synchronized(pendingLogs) {
                // Puts the failed batch back at the front so order is kept for the retry.
                pendingLogs.addAll(0, toFlush)
                // 最多保留 100 条防止内存无限增长
                if (pendingLogs.size > 100) {
                    // Above 100 entries only the first 50 are kept: 50 returned plus 60 queued
                    // gives 110, reduced to the returned batch.
                    pendingLogs.subList(MAX_BATCH_SIZE, pendingLogs.size).clear()
                }
                scheduleFlush()
            }
            Log.w("AppLocalLogger", "批量转发日志到 Flutter 失败: $errorMessage")
        }

        override fun notImplemented() {
            // The batch is not requeued, so it survives only in the file; queued entries wait for
            // the next writeLog to schedule.
            flushing = false
            Log.w("AppLocalLogger", "批量转发日志 MethodChannel 未实现，降级到本地文件")
        }
    }

    /**
     * 安排批量刷新：距上次刷新已满间隔则立即刷新，否则延迟到间隔结束时刷新
     */
    private fun scheduleFlush() {
        val handler = mainHandler ?: return
        // Removes the delayed flush queued earlier (posted with this as token), so at most one stays
        // pending; batch and structured sends already posted are kept.
        handler.removeCallbacksAndMessages(this)
        // Example: a batch taken 4 s ago gives 6000 ms; after more than 10 s, delay is zero or
        // less and the flush runs now.
        val delay = BATCH_FLUSH_INTERVAL_MS - (System.currentTimeMillis() - lastFlushTime)
        if (delay <= 0) {
            flushLogs()
        } else {
            // The wall-clock difference is added to the uptime clock that postAtTime expects,
            // tagged with this for cancellation.
            handler.postAtTime({ flushTask() }, this, android.os.SystemClock.uptimeMillis() + delay)
        }
    }

    private fun flushTask() {
        // Under the lock that the other callers of flushLogs hold, so two threads never both
        // see flushing false and send two batches at once.
        synchronized(pendingLogs) { flushLogs() }
    }

    /**
     * 批量刷新日志到 Flutter
     * 将内存中待发送的日志批量打包发送到 Flutter 层
     */
    private fun flushLogs() {
        val channel = flutterChannel ?: return
        // Only one batch is in flight at a time; flushing is cleared only by LogFlushCallback.
        if (flushing) return

        val toFlush: ArrayList<LogEntry>
        synchronized(pendingLogs) {
            if (pendingLogs.isEmpty()) return
            // 取出最多 MAX_BATCH_SIZE 条
            val size = minOf(pendingLogs.size, MAX_BATCH_SIZE)
            toFlush = ArrayList(pendingLogs.subList(0, size))
            // Entries leave the queue before sending; only the error callback puts them back.
            pendingLogs.subList(0, size).clear()
            lastFlushTime = System.currentTimeMillis()
        }
        if (toFlush.isEmpty()) return

        val handler = mainHandler ?: return
        // Set before posting so writes arriving meanwhile queue up instead of starting a second
        // batch.
        flushing = true
        val mappedLogs = toFlush.map { log ->
            mapOf<String, Any>(
                "timestamp" to log.timestamp,
                "level" to log.level,
                "tag" to log.tag,
                "msg" to log.msg
            )
        }
        val logsMap: Map<String, Any?> = mapOf("logs" to mappedLogs)
        // Flutter receives a map whose "logs" list holds one map per entry with timestamp, level,
        // tag and msg.
        handler.post { sendBatchToChannel(channel, logsMap, toFlush) }
    }

    private fun sendBatchToChannel(
        channel: MethodChannel,
        logsMap: Map<String, Any?>,
        toFlush: ArrayList<LogEntry>
    ) {
        val callbackHandler = LogFlushCallback(toFlush)
        // The reply reaches LogFlushCallback, which decides whether to reschedule or requeue.
        channel.invokeMethod("batchNativeLogs", logsMap, callbackHandler)
    }
}
