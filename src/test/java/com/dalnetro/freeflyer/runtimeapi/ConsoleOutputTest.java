/*
 * Runs one script under each ConsoleOutputProcessingMethod and checks where its Report lines go:
 * kept for getConsoleOutput with RedirectToRuntimeApi, dropped with Suppress, and written to the
 * process's standard output with RedirectToHost. The host case runs main in a child JVM so the
 * test can read that process's output.
 */
package com.dalnetro.freeflyer.runtimeapi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ConsoleOutputTest
{
    static final String LIBRARY = System.getProperty("ffrtapi.dir");

    /**
     * A new engine per call, because the console method is given to the constructor.
     */
    static String run(ConsoleOutputProcessingMethod method) throws Exception
    {
        try (RuntimeApiEngine engine = new RuntimeApiEngine(LIBRARY, method))
        {
            engine.loadFreeFlyerScriptFromString("String s = \"to\"; Report s + \"ld\", 1.5, {1, 2}; Report {{1, 2}, {3, 4}};", ".");
            engine.prepareMissionPlan();
            engine.executeRemainingStatements();
            return engine.getConsoleOutput();
        }
    }

    // Run in a JVM of its own by the test below, whose standard output the test reads.
    public static void main(String[] args) throws Exception
    {
        System.out.println("kept: [" + run(ConsoleOutputProcessingMethod.RedirectToHost) + "]");
    }

    @Test
    void reportLinesGoWhereTheConsoleMethodSays() throws Exception
    {
        // s + "ld" joins "to" and "ld" into "told"; each Report ends with a newline.
        assertEquals("told 1.5 {1, 2}\n{{1, 2}, {3, 4}}\n", run(ConsoleOutputProcessingMethod.RedirectToRuntimeApi));
        assertEquals("", run(ConsoleOutputProcessingMethod.Suppress));

        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Same class path and library property as this JVM; standard error is merged into the read
        // stream.
        Process host = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "-Dffrtapi.dir=" + LIBRARY,
            ConsoleOutputTest.class.getName()).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream in = host.getInputStream())
        {
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0;)
                output.write(buffer, 0, n);
        }
        assertEquals(0, host.waitFor());
        // Report lines come first, and "kept: []" shows getConsoleOutput returned an empty string
        // under RedirectToHost.
        assertEquals("told 1.5 {1, 2}\n{{1, 2}, {3, 4}}\nkept: []\n", new String(output.toByteArray(), StandardCharsets.UTF_8));
    }
}
