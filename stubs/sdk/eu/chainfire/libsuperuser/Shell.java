package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libsuperuser (eu.chainfire:libsuperuser 1.1.x, not served): the members ShellUtils calls.
 * Runs each command in a fresh "sh -c" or "su -c" process and collects its output lines.
 */
public class Shell {

    public static class SU {
        /**
         * True when "su" runs and reports uid 0.
         */
        public static boolean available() {
            List<String> out = new ArrayList<>();
            try {
                return Pool.SU_2.run("id", out, null, true) == 0 && out.toString().contains("uid=0");
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static class Pool {
        /**
         * Each run starts a new process, unlike libsuperuser's pool, which keeps shells open for
         * reuse, so nothing such as a changed directory carries over between runs.
         */
        public static final PoolWrapper SH = new PoolWrapper("sh");
        public static final PoolWrapper SU_2 = new PoolWrapper("su");
    }

    public static class PoolWrapper {
        private final String shell;

        PoolWrapper(String shell) {
            this.shell = shell;
        }

        /**
         * Runs the command and returns its exit code; clear empties the lists before adding output.
         */
        public int run(String command, List<String> stdout, List<String> stderr, boolean clear) throws Exception {
            if (clear) {
                if (stdout != null) stdout.clear();
                if (stderr != null) stderr.clear();
            }
            Process process = new ProcessBuilder(shell, "-c", command).start();
            process.getOutputStream().close();
            Thread err = drain(process.getErrorStream(), stderr);
            read(process.getInputStream(), stdout);
            err.join();
            return process.waitFor();
        }

        private static Thread drain(final InputStream in, final List<String> lines) {
            Thread t = new Thread(() -> read(in, lines));
            t.start();
            return t;
        }

        private static void read(InputStream in, List<String> lines) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (lines != null) {
                        synchronized (lines) {
                            lines.add(line);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
