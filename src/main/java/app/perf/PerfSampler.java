/*
 * Samples CPU, GPU and memory through SystemProbe and logs each reading to TelemetryRecorder as a
 * "pressure_sample" event. A watchdog warns in logcat when ticks stop coming. start creates one
 * single-thread scheduled executor that runs both tasks, and stop shuts it down so start can be
 * called again. Volatile static fields hold the state shared between the tasks and callers:
 * running gates restarts and the watchdog, lastSampleMs records the last tick, and suspendUntilMs
 * lets callers skip ticks for a while.
 */
package app.perf;

import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class PerfSampler {

    // Флаги
    private static ScheduledExecutorService ses;
    private static volatile boolean running = false;
    private static volatile boolean verbose = true;
    private static Thread thread = null;

    // Время начала последнего тика (для watchdog)
    private static volatile long lastSampleMs = 0;
    // Пауза (если будешь вызывать suspendFor)
    private static volatile long suspendUntilMs = 0;

    /**
     * Ticks before elapsedRealtime()+ms still run but record nothing. For example,
     * suspendFor(30000) at 100 000 ms skips ticks until 130 000 ms.
     */
    public static void suspendFor(long ms) {
        suspendUntilMs = SystemClock.elapsedRealtime() + ms;
    }

    /**
     * SystemProbe leaves fields null when a source can't be read. These helpers turn them into 0,
     * so every event carries all seven keys.
     */
    private static double toDoubleOrZero(Double v) {
        return (v == null) ? 0.0 : v;
    }

    private static int toIntOrZero(Integer v) {
        return (v == null) ? 0 : v;
    }

    private static void sample(Application app) {

        // Catching Throwable keeps the periodic task alive, since an exception escaping a
        // scheduleWithFixedDelay task stops its later runs.
        try {
            final long tNowMs = SystemClock.elapsedRealtime(); // монотоничное время
            // Stamped before the suspend check, so suspended ticks still count for the watchdog.
            lastSampleMs = tNowMs;
            if (tNowMs < suspendUntilMs) return;

            SystemProbe.CpuSample cpu = SystemProbe.sampleCpu();
            SystemProbe.GpuSample gpu = SystemProbe.sampleGpu();
            SystemProbe.MemorySample mem = SystemProbe.sampleMemory(app);

            JSONObject args = new JSONObject();

            double cpuApp = toDoubleOrZero(cpu.appPercent);
            double cpuSys = toDoubleOrZero(cpu.sysPercent);

            int gpuBusy = toIntOrZero(gpu.gpuBusyPercent);
            int gpuKHz = toIntOrZero(gpu.gpuKhz);

            int rssMb = toIntOrZero(mem.totalPssMb);
            int heapMb = toIntOrZero(mem.javaMb);
            int nativeMb = toIntOrZero(mem.nativeMb);

            args.put("cpuApp", cpuApp);
            args.put("cpuSys", cpuSys);
            args.put("gpuBusy", gpuBusy);
            args.put("gpuKHz", gpuKHz);
            args.put("rssMB", rssMb);
            args.put("javaMB", heapMb);
            args.put("nativeMB", nativeMb);

            TelemetryRecorder.logEvent("pressure_sample", args);

            // Лог в logcat для оперативной проверки — только когда секунда тика кратна 5
            if (verbose && (tNowMs / 1000) % 5 == 0) {
                // For example, a tick at 45 300 ms gives second 45, a multiple of 5, so it logs;
                // one at 46 200 ms doesn't.
                Log.i("PERFCHK", "[PM] cpuApp=" + cpuApp + " sys=" + cpuSys
                        + " gpu=" + gpuBusy + "%@" + gpuKHz + "kHz"
                        + " rss=" + rssMb + "MB");
            }

        } catch (Throwable t) {
            if (verbose) {
                Log.e("PERFCHK", "[PM] sample error", t);
            }
        }
    }

    private static void checkWatchdog() {
        long now = SystemClock.elapsedRealtime();
        // dt is measured from the start of the last tick, so a tick that runs long counts the same
        // as a missed one.
        long dt = now - lastSampleMs;
        // если поток сэмплинга «подвис» — логируем
        // A tick is due every 15 s, so a gap counts as a stall only 5 s past that.
        if (running && dt > 15000 + 5000 /*15с + 5с*/) {
            if (verbose) 
              Log.w("PERFCHK", "[PM] watchdog: stalled gapMs=" + dt);
        }
    }

    public static void start(Application app) {
        if (running) return;
        running = true;
        if (verbose) Log.i("PERFCHK", "[PM] start sampler...");

        // Both tasks share this one thread. Sampling runs at once and then 15 s after each run
        // ends; the watchdog runs first after 10 s and then 10 s after each run.
        ses = Executors.newSingleThreadScheduledExecutor();

        // Каждые 15 секунд пишем метрики
        ses.scheduleWithFixedDelay(() -> sample(app), 0, 15, TimeUnit.SECONDS);

        // Watchdog каждые 10 секунд
        ses.scheduleWithFixedDelay(() -> checkWatchdog(), 10, 10, TimeUnit.SECONDS);
    }

    public static void stop() {
        // running is cleared first so the watchdog stops warning. shutdownNow interrupts a running
        // task and drops pending ones, and nulling ses lets start create a fresh executor.
        running = false;

        if (ses != null) {
            ses.shutdownNow();
            ses = null;
        }

        try {
            if (thread != null) {
                thread.interrupt();
            }
        } catch (Throwable ignored) {}
    }
}
