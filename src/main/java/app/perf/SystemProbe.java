/*
 * Reads CPU, GPU and memory figures for the current process from /proc and /sys files and from the
 * ActivityManager. Each reading comes back as a small sample object whose fields are null when a
 * source can't be read. CPU load and swap rates are deltas: each call stores the counters it read
 * in static fields, and the next call measures against them. Results therefore depend on the
 * interval between calls. PerfSampler calls the three sample methods once per tick from its single
 * scheduled thread. logProbe only writes file availability to logcat, and every read swallows its
 * errors.
 */
package app.perf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

/**
 * Sampling facade для системной телеметрии.
 */
public abstract class SystemProbe {

    /**
     * Only logProbe checks this flag; the sample methods run regardless.
     */
    private static volatile boolean enabled = true;

    // ---- State for CPU delta ----
    private static long lastTotalJiffies = 0L;
    /**
     * Counters from the previous sampleCpu call. They start at zero, so the first call measures
     * since boot and since process start rather than over an interval.
     */
    private static long lastIdleJiffies = 0L;
    private static long lastProcessJiffies = 0L;

    // ---- State for Memory swap rate  ----
    private static long lastSwapIn = 0L;
    /**
     * A zero lastVmstatTime means no vmstat read has succeeded yet, and sampleMemory then leaves
     * the swap rates null.
     */
    private static long lastSwapOut = 0L;
    private static long lastVmstatTime = 0L;

    /**
     * A field is null when its value could not be read; cluster frequencies are the raw kHz values
     * from cpufreq.
     */
    final static class CpuSample {

        final Double appPercent, sysPercent;
        final Integer cluster2Khz, cluster1Khz, cluster0Khz;
        CpuSample(Double app, Double sys, Integer c2, Integer c1, Integer c0) {
            appPercent = app;
            sysPercent = sys;
            cluster2Khz = c2;
            cluster1Khz = c1;
            cluster0Khz = c0;
        }
    }

    final static class GpuSample {
        final Integer gpuBusyPercent, gpuKhz;
        GpuSample(Integer busy, Integer khz) {
            gpuBusyPercent = busy;
            gpuKhz = khz;
        }
    }
    /**
     * Sizes are whole megabytes. The swap rates stay null until two vmstat reads exist.
     */
    final static class MemorySample {
        final Integer totalPssMb, javaMb, nativeMb, graphicsMb, swapInPerSec, swapOutPerSec;
        MemorySample(Integer tot, Integer jvm, Integer cpp, Integer gfx, Integer si, Integer so) {
            totalPssMb = tot;
            javaMb = jvm;
            nativeMb = cpp;
            graphicsMb = gfx;
            swapInPerSec = si;
            swapOutPerSec = so;
        }
    }

    // ---------------- CPU ----------------
    // CPU: /proc/stat + /proc/self/stat
    static CpuSample sampleCpu() {
        try {
            // 1) /proc/stat -> первая строка "cpu  ..."
            String s = readFirstLine("/proc/stat");
            // A missing file, or a first line not starting with "cpu", yields an all-null sample
            // and leaves the stored counters unchanged.
            if (s == null || !s.startsWith("cpu")) {
                return new CpuSample(null, null, null, null, null);
            }

            String[] tok = s.trim().split("\\s+");
            // /proc/stat: cpu  user nice system idle iowait irq softirq steal guest guest_nice
            long user = parseLongAt(tok, 1);
            long nice = parseLongAt(tok, 2);
            long sys = parseLongAt(tok, 3);
            long idle = parseLongAt(tok, 4);
            long iowait = parseLongAt(tok, 5);
            long irq = parseLongAt(tok, 6);
            long soft = parseLongAt(tok, 7);
            // steal, guest*, guest_nice могут отсутствовать

            long total = user + nice + sys + idle + iowait + irq + soft;
            // Clamped to at least 1 so two reads within the same jiffy can't divide by zero. For
            // example, totals of 10000 then 10400 give 400.
            long deltaTotal = Math.max(1, total - lastTotalJiffies);
            // iowait, irq and softirq are in total but not in idle, so they count as busy time.
            long deltaIdle = (idle - lastIdleJiffies);

            // 2) /proc/self/stat -> поля 14 (utime) и 15 (stime): индексы 11 и 12 после ")"
            String procStat = readWholeFile("/proc/self/stat");
            if (procStat == null) return new CpuSample(null, null, null, null, null);

            // берём все токены после ")"
            int i = procStat.indexOf(')');
            // i + 2 skips the ")" and the space after it, so pTok[0] is field 3 of the stat line.
            String[] pTok = procStat.substring(i + 2).split("\\s+");
            long utime = parseLongSafe(pTok, 11);
            long stime = parseLongSafe(pTok, 12);
            long process = utime + stime;
            // Clamped at zero so a smaller reading can't make appPct negative.
            long deltaProc = Math.max(0, process - lastProcessJiffies);

            // With deltaTotal 400 and deltaIdle 300, sysPct is 100*100/400 = 25. The process share
            // uses the same denominator, so 40 process jiffies give appPct 10. Both are relative
            // to all cores combined, because the "cpu" line sums them.
            double sysPct = (100.0 * (deltaTotal - deltaIdle)) / deltaTotal;
            double appPct = (100.0 * deltaProc) / deltaTotal;

            // сохранить состояние
            lastTotalJiffies = total;
            // Stored only after both files were read, so a failed /proc/self/stat read keeps the
            // previous baseline.
            lastIdleJiffies = idle;
            lastProcessJiffies = process;

            // 3) Частоты кластеров CPU (может быть недоступно)
            Integer cluster0Khz = readIntFile("/sys/devices/system/cpu/cpufreq/policy0/scaling_cur_freq");

            // The middle cluster tries policy4 first and policy2 when policy4 can't be read. The
            // big cluster below uses policy7, then policy6, and any that can't be read stays null.
            Integer policy4Khz = readIntFile("/sys/devices/system/cpu/cpufreq/policy4/scaling_cur_freq");
            Integer cluster1Khz = (policy4Khz != null) ? policy4Khz : readIntFile("/sys/devices/system/cpu/cpufreq/policy2/scaling_cur_freq");

            Integer policy7Khz = readIntFile("/sys/devices/system/cpu/cpufreq/policy7/scaling_cur_freq");
            Integer cluster2Khz = (policy7Khz != null) ? policy7Khz : readIntFile("/sys/devices/system/cpu/cpufreq/policy6/scaling_cur_freq");

            // Constructor order is big, middle, then little cluster.
            return new CpuSample(appPct, sysPct, cluster2Khz, cluster1Khz, cluster0Khz);
        } catch (Throwable t) {
            return new CpuSample(null, null, null, null, null);
        }
    }

    // «Пробник»: наличие системных файлов в logcat
    public static void logProbe() {
        if (!enabled) return;
        try {
            Log.i("PERFCHK", "[SYS] probe /proc/stat exists=" + new File("/proc/stat").exists());
            // Each path is logged with whether it exists and its length, or -1 when absent.
            String[] paths = new String[]{
                    "/sys/class/kgsl/kgsl-3d0/gpubusy", // Adreno busy (2 числа: busy total)
                    "/sys/class/kgsl/kgsl-3d0/devfreq/cur_freq", // Adreno freq
                    "/sys/devices/system/cpu/cpufreq/policy0/scaling_cur_freq"
            };
            for (String p : paths) {
                File f = new File(p);
                Log.i("PERFCHK", "[SYS] probe " + p + " exists=" + f.exists() + " len=" + (f.exists() ? f.length() : -1));
            }
        } catch (Throwable t) {
            Log.e("PERFCHK", "[SYS] probe error", t);
        }
    }

    // -------- GPU: утилизация + частота Adreno --------
    static GpuSample sampleGpu() {
        // readIntFile only parses values that fit in an int, so a reading above Integer.MAX_VALUE
        // Hz yields null.
        Integer freqHz = readIntFile("/sys/class/kgsl/kgsl-3d0/devfreq/cur_freq");
        String busy = readWholeFile("/sys/class/kgsl/kgsl-3d0/gpubusy");
        Integer gpuPct = null;
        if (busy != null) {
            String trim = busy.trim();
            try {
                // Three formats are accepted: "busy total" counters, a decimal percent or a whole
                // percent. For example, "300 1000" gives 30, "42.6" rounds to 43 and "57" gives
                // 57. A parse failure leaves gpuPct null.
                if (trim.contains(" ")) {
                    String[] t = trim.split("\\s+");
                    long b = Long.parseLong(t[0]), tot = Long.parseLong(t[1]);
                    // The second number is the total time, which already holds the busy time.
                    // The guard makes a "0 0" reading yield 0 instead of dividing by zero.
                    gpuPct = tot > 0 ? (int)(100L * b / tot) : 0;
                } else if (trim.contains(".")) {
                    gpuPct = (int) Math.round(Double.parseDouble(trim));
                } else {
                    gpuPct = Integer.parseInt(trim);
                }
            } catch (Throwable ignored) {}
        }
        // devfreq reports Hz, while the sample carries kHz.
        return new GpuSample(gpuPct, freqHz == null ? null : freqHz / 1000);
    }

    // -------- Memory --------
    static MemorySample sampleMemory(Application app) {
        try {
            // Any failure in the service call or the memory info falls to the outer catch and
            // gives an all-null sample.
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            int pid = android.os.Process.myPid();
            Debug.MemoryInfo[] one = am.getProcessMemoryInfo(new int[]{pid});
            Debug.MemoryInfo mi = one[0];

            // PSS values are in KB, and integer division truncates: 153900 KB gives 150 MB.
            int totalPssMb = mi.getTotalPss() / 1024;
            int javaMb = mi.dalvikPss / 1024;
            int nativeMb = mi.nativePss / 1024;
            // Stays 0, not null, when the graphics stat is missing or not a number.
            int gfxMb = 0;

            try {
                String v = mi.getMemoryStat("summary.graphics"); // KB
                if (v != null) gfxMb = Integer.parseInt(v) / 1024;
            } catch (Throwable ignored) {}

            // swap/sec — из /proc/vmstat (pswpin/pswpout)
            final long nowMs = SystemClock.elapsedRealtime();
            Integer siSec = null;
            Integer soSec = null;
            try {
                String v = readWholeFile("/proc/vmstat");
                if (v != null) {
                    long pswpin = 0, pswpout = 0;
                    Scanner sc = new Scanner(v);
                    while (sc.hasNextLine()) {
                        String s = sc.nextLine();
                        // Each line is "name value"; a later matching line overwrites an earlier
                        // one.
                        if (s.startsWith("pswpin")) pswpin = Long.parseLong(s.split("\\s+")[1]);
                        if (s.startsWith("pswpout")) pswpout = Long.parseLong(s.split("\\s+")[1]);
                    }
                    // No rate on the first read. Later reads scale the counter change per
                    // millisecond by 4 and by 1000: pswpin up by 50 over 15000 ms gives
                    // 4*1000*50/15000 = 13.
                    if (lastVmstatTime > 0) {
                        long dt = Math.max(1, nowMs - lastVmstatTime);
                        siSec = (int)(4 * 1000L * (pswpin - lastSwapIn) / dt);
                        soSec = (int)(4 * 1000L * (pswpout - lastSwapOut) / dt);
                    }
                    // The baseline is updated on every successful read, including the first.
                    lastSwapIn = pswpin;
                    lastSwapOut = pswpout;
                    lastVmstatTime = nowMs;
                }
            } catch (Throwable ignored) {}
            return new MemorySample(totalPssMb, javaMb, nativeMb, gfxMb, siSec, soSec);
        } catch (Throwable t) {
            return new MemorySample(null, null, null, null, null, null);
        }
    }

    // -------- utils --------
    private static long parseLongAt(String[] tok, int idx) { return parseLongSafe(tok, idx); }
    /**
     * Returns 0 for a missing index or a non-numeric token, so absent columns add nothing to sums.
     */
    private static long parseLongSafe(String[] tok, int idx) {
        try {
            return Long.parseLong(tok[idx]);
        } catch (Throwable t) {
            return 0L;
        }
    }
    /**
     * Returns null on any open or read failure, and for an empty file since readLine then gives
     * null. The reader is closed in both cases.
     */
    private static String readFirstLine(String path) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"), 8192);
            return br.readLine();
        } catch (Throwable t) {
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable ignored) {}
            }
        }
    }
    /**
     * Joins every line with a trailing newline. Returns null when the file can't be opened or
     * read.
     */
    private static String readWholeFile(String path) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"), 8192);
            StringBuilder sb = new StringBuilder(1024);
            String line;
            while ((line = br.readLine()) != null) sb.append(line).append('\n');
            return sb.toString();
        } catch (Throwable t) {
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable ignored) {}
            }
        }
    }
    /**
     * Parses the trimmed first line as an int; returns null when the file is unreadable, empty or
     * not an int.
     */
    private static Integer readIntFile(String path) {
        String v = readFirstLine(path);
        if (v == null) return null;
        try {
            return Integer.parseInt(v.trim());
        } catch (Throwable t) {
            return null;
        }
    }


}
