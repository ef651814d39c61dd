/*
 * Loads one script through all twelve load calls (file or string, blocking, queued or
 * holder-driven, with or without a TimeSpanMode) and checks the reported TimeSpan. A load without
 * a mode reports milliseconds, as does Millisecond; Nanosecond keeps all nine digits. assertRuns
 * puts every load through the same sequence of runs, and the last test shows a holder of the wrong
 * kind failing a dynamic load.
 */
package com.dalnetro.freeflyer.runtimeapi;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FreeFlyerScriptTest
{
    static final String LIBRARY = System.getProperty("ffrtapi.dir");

    /**
     * t is set to 1.123456789 s; Millisecond mode keeps 1.123 and Nanosecond keeps every digit.
     */
    static final String SCRIPT = "TimeSpan t;\nt = 1.123456789;\nApiLabel \"stored\";\nReport t;\n";
    static final String MILLISECONDS = "1.123000000\n";
    static final String NANOSECONDS = "1.123456789\n";

    /**
     * A Load lambda may throw checked exceptions, which java.util.function.Consumer would not
     * allow.
     */
    interface Load
    {
        void into(RuntimeApiEngine engine) throws Exception;
    }

    @TempDir
    Path folder;

    static AsyncData data(String value) throws RuntimeApiException
    {
        AsyncData data = new AsyncData();
        data.setValue(value);
        return data;
    }

    /**
     * Dynamic loads get the mode as its native value stored in a holder.
     */
    static AsyncData data(TimeSpanMode mode) throws RuntimeApiException
    {
        AsyncData data = new AsyncData();
        data.setValue(mode.getNativeValue());
        return data;
    }

    void assertRuns(Load load, String expected) throws Exception
    {
        try (RuntimeApiEngine engine = new RuntimeApiEngine(LIBRARY))
        {
            load.into(engine);
            // Waits for queued loads; with nothing queued it still returns true.
            assertTrue(engine.synchronize(1000));
            engine.prepareMissionPlan();
            engine.executeStatement();
            // One statement, then a stop at the "stored" label before Report, so the plan is not
            // yet complete and nothing has been reported.
            engine.executeUntilApiLabel("stored");
            assertFalse(engine.isMissionPlanComplete());
            engine.executeRemainingStatements();
            assertEquals(expected, engine.getConsoleOutput());
        }
    }

    @Test
    void eachLoadFormRunsTheScriptWithItsTimeSpanMode() throws Exception
    {
        String file = Files.write(folder.resolve("script.ff"), SCRIPT.getBytes(StandardCharsets.UTF_8)).toString();
        String directory = folder.toString();
        TimeSpanMode nanosecond = TimeSpanMode.Nanosecond;
        assertRuns(engine -> engine.loadFreeFlyerScriptFromFile(file), MILLISECONDS);
        assertRuns(engine -> engine.loadFreeFlyerScriptFromFileAsync(file), MILLISECONDS);
        assertRuns(engine -> engine.loadFreeFlyerScriptFromFileDynamicAsync(data(file)), MILLISECONDS);
        assertRuns(engine -> engine.loadFreeFlyerScriptFromFile(file, nanosecond), NANOSECONDS);
        assertRuns(engine -> engine.loadFreeFlyerScriptFromFileAsync(file, TimeSpanMode.Millisecond), MILLISECONDS);
        assertRuns(engine -> engine.loadFreeFlyerScriptFromFileDynamicAsync(data(file), data(nanosecond)), NANOSECONDS);
        assertRuns(engine -> engine.loadFreeFlyerScriptFromString(SCRIPT, directory), MILLISECONDS);
        assertRuns(engine -> engine.loadFreeFlyerScriptFromStringAsync(SCRIPT, directory), MILLISECONDS);
        assertRuns(engine -> engine.loadFreeFlyerScriptFromStringDynamicAsync(data(SCRIPT), data(directory)), MILLISECONDS);
        assertRuns(engine -> engine.loadFreeFlyerScriptFromString(SCRIPT, directory, nanosecond), NANOSECONDS);
        assertRuns(engine -> engine.loadFreeFlyerScriptFromStringAsync(SCRIPT, directory, nanosecond), NANOSECONDS);
        assertRuns(engine -> engine.loadFreeFlyerScriptFromStringDynamicAsync(data(SCRIPT), data(directory), data(nanosecond)),
            NANOSECONDS);
    }

    @Test
    void aDynamicLoadFromDataOfAnotherKindFailsAtTheNextWait() throws Exception
    {
        try (RuntimeApiEngine engine = new RuntimeApiEngine(LIBRARY))
        {
            // The mode holder holds a string, so the queued load fails at the wait with
            // ErrorAsyncDataTypeMismatch.
            engine.loadFreeFlyerScriptFromFileDynamicAsync(data("unused.ff"), data("not a mode"));
            long point = engine.setSyncPointAsync();
            RuntimeApiException e = assertThrows(RuntimeApiException.class, () -> engine.waitForSyncPointAsync(point));
            assertEquals(Result.ErrorAsyncDataTypeMismatch, e.getResult());
            assertEquals(FunctionId.LoadFreeFlyerScriptFromFile2DynamicAsync, e.getFunctionId());
            // Waiting on the same point again does not throw, so the error is reported once.
            engine.waitForSyncPointAsync(point);
        }
    }
}
