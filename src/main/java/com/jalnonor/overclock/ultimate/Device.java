/*
 * Reads and writes the kernel interfaces behind the app: per-level CPU and GPU tables under
 * /proc/jalnonor/overclock, the cpufreq files of cpu0, and block-device I/O schedulers. Reads are
 * static and read the file directly through readFile. Writes are instance methods that echo the
 * value into the node through the root shell, so they need a Device. Table nodes hold
 * comma-separated lists, and each getter re-reads the level count and the whole list to pick one
 * entry. A proc write has the form "<level> <value>".
 */
package com.jalnonor.overclock.ultimate;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Device {
    public static String TAG = "Device(jalnonor overclock)";
    protected RootShell shell;
    protected int cpuLevels = 0;
    protected int cpuVoltages = 0;
    protected int cpuScratch = 0;
    protected int gpuLevels = 0;
    protected int gpuScratch = 0;
    protected int gpuVoltages = 0;

    public Device() {
        if (shell == null) {
            shell = new RootShell();
        }
    }

    public final void setFrequency(int level, int value) {
        setFrequency(level, String.valueOf(value));
    }

    public final void setFrequency(int level, String value) {
        // For example, setFrequency(2, "1200000") writes "2 1200000" to the frequency node.
        writeProcNode("frequency", String.valueOf(level) + " " + value);
    }

    public final void setScheduler(String name, String value) {
        writeNode("/sys/block/" + name + "/queue/scheduler", value);
    }

    public final void setCoreVoltage(int level, int value) {
        setCoreVoltage(level, String.valueOf(value));
    }

    public final void setCoreVoltage(int level, String value) {
        writeProcNode("core_voltage", String.valueOf(level) + " " + value);
    }

    public final void setGovernor(String value) {
        writeNode("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor", value);
    }

    public final void setIntVoltage(int level, int value) {
        setIntVoltage(level, String.valueOf(value));
    }

    public final void setIntVoltage(int level, String value) {
        writeProcNode("int_voltage", String.valueOf(level) + " " + value);
    }

    public final void setGpuClock(int level, int value) {
        setGpuClock(level, String.valueOf(value));
    }

    public final void setGpuClock(int level, String value) {
        writeProcNode("gpu_clock", String.valueOf(level) + " " + value);
    }

    public final void setGpuVoltage(int level, int value) {
        setGpuVoltage(level, String.valueOf(value));
    }

    public final void setGpuVoltage(int level, String value) {
        writeProcNode("gpu_voltage", String.valueOf(level) + " " + value);
    }

    public final void setMaxFreq(int value) {
        writeNode("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq", String.valueOf(value));
    }

    public final void setMinFreq(int value) {
        writeNode("/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq", String.valueOf(value));
    }

    /**
     * Returns 0 when the node is missing, because readFile's "unknown" does not parse.
     */
    public static int getCpuLevel() {
        return parseValue(readProcNode("level"));
    }

    public static int getFrequency(int level) {
        int res = 0;
        int length = getCpuLevel();
        // The getter returns 0 for an out-of-range index, for a list whose length differs from the
        // level count, and for an entry that does not parse. For example, a level count of 3 and
        // the list "1512000,1200000,800000" give 1200000 for index 1.
        if (level >= 0 && level < length) {
            String buffer = readProcNode("frequency");
            String[] values = buffer.split(",");
            // A length mismatch leaves the result at 0.
            if (values.length == length) {
                res = parseValue(values[level]);
            }
        }
        return res;
    }

    /**
     * There is no trimming, so " 100" gives 0. Integer.parseInt also throws NumberFormatException
     * for null, so null gives 0 too.
     */
    public static int parseValue(String target) {
        int res;
        try {
            res = Integer.parseInt(target);
        } catch (NumberFormatException e) {
            res = 0;
        }
        return res;
    }

    public static int getCoreVoltage(int level) {
        int res = 0;
        int length = getCpuLevel();
        if (level >= 0 && level < length) {
            String buffer = readProcNode("core_voltage");
            String[] values = buffer.split(",");
            if (values.length == length) {
                res = parseValue(values[level]);
            }
        }
        return res;
    }

    public static String readFrequencies() {
        return readProcNode("frequency");
    }

    private void writeNode(String path, String value) {
        shell.openRoot();
        // Root is requested on every write. The echo command ends with "\n" so the shell runs it.
        shell.execute("echo \"" + value + "\"  > " + path + "\n");
    }

    public static int getIntVoltage(int level) {
        int res = 0;
        int length = getCpuLevel();
        if (level >= 0 && level < length) {
            String buffer = readProcNode("int_voltage");
            String[] values = buffer.split(",");
            if (values.length == length) {
                res = parseValue(values[level]);
            }
        }
        return res;
    }

    public static String readCoreVoltages() {
        return readProcNode("core_voltage");
    }

    /**
     * The active scheduler is the bracketed token. For example, "noop [cfq] deadline" gives "cfq".
     * The result is "unknown" if no token is bracketed or the file can't be read.
     */
    public static String getScheduler(String target) {
        String res = "unknown";
        String buffer = readFile("/sys/block/" + target + "/queue/scheduler");
        String[] values = buffer.split(" ");
        int i = 0;
        while (i < values.length) {
            if (values[i].startsWith("[") && values[i].endsWith("]")) {
                values[i] = values[i].replace("[", "");
                values[i] = values[i].replace("]", "");
                res = values[i];
                break;
            } else {
                i++;
            }
        }
        return res;
    }

    private void writeProcNode(String node, String value) {
        writeNode("/proc/jalnonor/overclock/" + node, value);
    }

    public static int getGpuClock(int level) {
        int res = 0;
        int length = getGpuLevel();
        if (level >= 0 && level < length) {
            String buffer = readProcNode("gpu_clock");
            String[] values = buffer.split(",");
            if (values.length == length) {
                res = parseValue(values[level]);
            }
        }
        return res;
    }

    public static String readIntVoltages() {
        return readProcNode("int_voltage");
    }

    public native String complex2(String str);

    /**
     * Returns without writing anything if the AES cipher can't be set up. Otherwise it writes the
     * current time in milliseconds to the "key" node, then writes complex2(value) to the given
     * node.
     */
    private void writeEncrypted(String node, String value) {
        SecretKeySpec sks = new SecretKeySpec(LicenseManager.KEY, "AES");
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (NoSuchAlgorithmException e1) {
            e1.getMessage();
            return;
        } catch (NoSuchPaddingException e1) {
            e1.getMessage();
            return;
        }
        try {
            cipher.init(1, sks);
        } catch (InvalidKeyException e2) {
            e2.getMessage();
            return;
        }

        writeProcNode("key", String.valueOf(System.currentTimeMillis()));
        // The native library has to be loaded before complex2 is called, or the call throws
        // UnsatisfiedLinkError.
        System.loadLibrary("overclock");
        writeProcNode(node, complex2(value));
    }

    /**
     * Returns every token with its brackets removed. For example, "noop [cfq] deadline" gives
     * ["noop","cfq","deadline"], and an unreadable file gives ["unknown"].
     */
    public static String[] getSchedulers(String target) {
        String buffer = readFile("/sys/block/" + target + "/queue/scheduler");
        String[] values = buffer.split(" ");
        for (int i = 0; i < values.length; i++) {
            if (values[i].startsWith("[") && values[i].endsWith("]")) {
                values[i] = values[i].replace("[", "");
                values[i] = values[i].replace("]", "");
            }
        }
        return values;
    }

    public static int getGpuLevel() {
        return parseValue(readProcNode("gpu_level"));
    }

    public static int getGpuVoltage(int level) {
        int res = 0;
        int length = getGpuLevel();
        if (level >= 0 && level < length) {
            String buffer = readProcNode("gpu_voltage");
            String[] values = buffer.split(",");
            if (values.length == length) {
                res = parseValue(values[level]);
            }
        }
        return res;
    }

    /**
     * Lines are joined with "\n" without a trailing newline. An empty file gives "", and a file
     * that cannot be opened gives "unknown".
     */
    private static String readFile(String path) {
        FileInputStream fileInputstream;
        BufferedInputStream bufferedInputStream;
        DataInputStream dataInputStream;
        // The result stays "unknown" if opening the file or reading its first line fails. If a
        // later line fails to read, the lines read so far are returned.
        String res = "unknown";
        File file = new File(path);
        try {
            fileInputstream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputstream);
            dataInputStream = new DataInputStream(bufferedInputStream);
            res = dataInputStream.readLine();
            if (res == null) {
                res = "";
            }
            while (true) {
                String line = dataInputStream.readLine();
                if (line == null) {
                    break;
                }
                res = res + "\n" + line;
            }
            fileInputstream.close();
            bufferedInputStream.close();
            dataInputStream.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e1) {
        }
        return res;
    }

    public static String readGpuClock() {
        return readProcNode("gpu_clock");
    }

    private static String readProcNode(String node) {
        return readFile("/proc/jalnonor/overclock/" + node);
    }

    public static String readGpuVoltages() {
        return readProcNode("gpu_voltage");
    }

    /**
     * Splits on single spaces. An unreadable file gives ["unknown"].
     */
    public static String[] getGovernors() {
        String buffer = readFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_available_governors");
        String[] values = buffer.split(" ");
        return values;
    }

    /**
     * Falls back to cpuinfo_max_freq when the scaling maximum is 0, unreadable or unparsable.
     */
    public static int getMaxFreq() {
        String frequency = readFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq");
        int res = parseValue(frequency);
        if (res <= 0) {
            res = getCpuinfoMaxFreq();
        }
        return res;
    }

    /**
     * Unlike getMaxFreq, there is no fallback, so an unreadable file gives 0.
     */
    public static int getMinFreq() {
        String frequency = readFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq");
        return parseValue(frequency);
    }

    /**
     * Returns the file text as it is, or "unknown" if it can't be read.
     */
    public static String getGovernor() {
        return readFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor");
    }

    /**
     * Each line of time_in_state with at least two space-separated tokens adds its first token.
     * The results are sorted in descending order. For example, "384000 10\n1512000 5" gives
     * [1512000, 384000]. An unreadable file gives an empty array, because "unknown" has only one
     * token.
     */
    public static int[] getAvailableFrequencies() {
        String buffer = readFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state");
        String[] values = buffer.split("\n");
        if (values.length > 0) {
            List<Integer> frequencies = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                String[] pair = values[i].split(" ");
                if (pair.length >= 2) {
                    frequencies.add(Integer.valueOf(parseValue(pair[0])));
                }
            }
            Collections.sort(frequencies);
            Collections.reverse(frequencies);
            int[] res = new int[frequencies.size()];
            for (int i = 0; i < res.length; i++) {
                res[i] = frequencies.get(i).intValue();
            }
            return res;
        }
        return null;
    }

    public static int getCurFreq() {
        String frequency = readFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
        return parseValue(frequency);
    }

    public static int getCpuinfoMaxFreq() {
        String frequency = readFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        return parseValue(frequency);
    }

    public static int getCpuinfoCurFreq() {
        String frequency = readFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_cur_freq");
        return parseValue(frequency);
    }

    public static String getVersion() {
        String res = readProcNode("version");
        // Returns "unknow" only when the node is empty. An unreadable node returns readFile's
        // "unknown".
        if (res.length() <= 0) {
            return "unknow";
        }
        return res;
    }

    public static String getError() {
        String res = readProcNode("error");
        if (res.length() <= 0) {
            return "unknow";
        }
        return res;
    }

    public static int getMaliClock() {
        String res = readFile("/sys/module/mali/parameters/mali_gpu_clk");
        return parseValue(res);
    }

    /**
     * Scans /proc/kallsyms until it finds a line ending in " _einittext" or " unwind_init", and
     * the flag is set only if unwind_init comes first. bl2 holds when function_graph exists or
     * unwind_init was not found. The result is 1 for ftrace_enabled plus bl2, 2 for ftrace_enabled
     * alone, 3 for bl2 alone, and 4 otherwise. For example, ftrace_enabled present, no
     * function_graph, and unwind_init found gives 2. An unreadable kallsyms leaves the flag false,
     * which makes bl2 true.
     */
    public static int getDriverType() {
        int res;
        File ftraceEnabledFile = new File("/proc/sys/kernel/ftrace_enabled");
        File functionGraphFile = new File("/sys/kernel/debug/tracing/function_graph");
        File kallsymsFile = new File("/proc/kallsyms");
        boolean ft = ftraceEnabledFile.exists();
        boolean gt = functionGraphFile.exists();
        boolean bl = false;
        try {
            BufferedReader br = new BufferedReader(new FileReader(kallsymsFile));
            String fpLine;
            while ((fpLine = br.readLine()) != null) {
                if (fpLine.endsWith(" _einittext")) {
                    break;
                } else {
                    if (fpLine.endsWith(" unwind_init")) {
                        bl = true;
                        break;
                    }
                }
            }
            br.close();
        } catch (FileNotFoundException localFileNotFoundException) {
        } catch (IOException localIOException) {
        }
        boolean bl2 = (gt) || (!bl);
        if ((ft) && (bl2)) {
            res = 1;
        } else if (ft) {
            res = 2;
        } else if (bl2) {
            res = 3;
        } else {
            res = 4;
        }
        return res;
    }

    /**
     * Picks the first of the two directories that contains any entry accepted by KoFileFilter. If
     * neither does, it keeps "/lib/modules".
     */
    public static String getModulesPath() {
        String res = "/lib/modules";
        String[] modulesPaths = new String[]{"/lib/modules", "/system/lib/modules"};
        for (int i = 0; i < modulesPaths.length; i++) {
            File fp = new File(modulesPaths[i]);
            File[] modules = fp.listFiles(new KoFileFilter());
            if (fp.isDirectory() && modules != null && modules.length > 0) {
                res = modulesPaths[i];
                break;
            }
        }
        return res;
    }

    public final boolean openRoot() {
        return this.shell.openRoot();
    }
}
