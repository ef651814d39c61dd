/*
 * Checks RuntimeApiEngine against the library folder named by the ffrtapi.dir system property. The
 * order annotations run the tests in their numbered sequence, so the empty-folder case is tried
 * before any engine in this JVM has been built from the real folder. Later tests build engines
 * through every constructor, read version numbers, and kill an engine to see how its failed calls
 * are reported.
 */
package com.dalnetro.freeflyer.runtimeapi;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

// Runs in a JVM of its own (see pom.xml): the library is registered once per JVM.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RuntimeApiEngineTest
{
    /**
     * Null when the property is not set.
     */
    static final String LIBRARY = System.getProperty("ffrtapi.dir");

    @Test
    @Order(1)
    void aFolderWithoutTheLibraryIsRefused(@TempDir Path empty)
    {
        // The temporary folder is empty, so construction must fail with RuntimeApiException rather
        // than return an engine.
        assertThrows(RuntimeApiException.class, () -> new RuntimeApiEngine(empty.toString()));
    }

    @Test
    @Order(2)
    void eachConstructorStartsAnEngineThatCloses() throws Exception
    {
        // One engine per constructor: defaults, console option only, window option only, and both
        // options together.
        RuntimeApiEngine[] engines = {
            new RuntimeApiEngine(LIBRARY),
            new RuntimeApiEngine(LIBRARY, ConsoleOutputProcessingMethod.Suppress),
            new RuntimeApiEngine(LIBRARY, WindowedOutputMode.GenerateImagesOnly),
            new RuntimeApiEngine(LIBRARY, ConsoleOutputProcessingMethod.RedirectToHost, WindowedOutputMode.NoOutputWindowSupport)
        };
        for (RuntimeApiEngine engine : engines)
        {
            assertTrue(engine.isEngineIdle());
            engine.close();
            // Once closed, the engine refuses further calls with IllegalStateException.
            assertThrows(IllegalStateException.class, engine::isEngineIdle);
        }
    }

    @Test
    @Order(3)
    void versionsComeBackAsTheEngineReportsThem() throws Exception
    {
        try (RuntimeApiEngine engine = new RuntimeApiEngine(LIBRARY))
        {
            GetRuntimeApiVersionResult api = engine.getRuntimeApiVersion();
            assertEquals(RuntimeApiEngine.FREEFLYER_RUNTIME_API_CLIENT_VERSION_MAJOR, api.getMajor());
            assertEquals(RuntimeApiEngine.FREEFLYER_RUNTIME_API_CLIENT_VERSION_MINOR, api.getMinor());
            GetFreeFlyerVersionResult freeFlyer = engine.getFreeFlyerVersion();
            // Comparing as arrays reports all four version parts at once if any of them differs.
            assertArrayEquals(new int[] {1, 0, 0, 0},
                new int[] {freeFlyer.getMajor(), freeFlyer.getMinor(), freeFlyer.getBuild(), freeFlyer.getRevision()});
        }
    }

    @Test
    @Order(4)
    void afterKillEngineCallsFailWithADescription() throws Exception
    {
        RuntimeApiEngine engine = new RuntimeApiEngine(LIBRARY);
        engine.killEngine();
        // After killEngine the call must fail, and the exception carries the result code, the
        // failing function and a readable message.
        RuntimeApiException e = assertThrows(RuntimeApiException.class, engine::getConsoleOutput);
        assertEquals(Result.ErrorEngineUnexpectedlyTerminated, e.getResult());
        assertEquals(FunctionId.GetConsoleOutput, e.getFunctionId());
        assertEquals("The engine terminated unexpectedly.", e.getMessage());
        engine.close();
    }
}
