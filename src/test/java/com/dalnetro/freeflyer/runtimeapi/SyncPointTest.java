/*
 * Checks that sync points set on an engine can be waited on singly, by any and by all, and that
 * ids the engine never returned are refused with ErrorInvalidArgumentValue.
 */
package com.dalnetro.freeflyer.runtimeapi;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SyncPointTest
{
    static final String LIBRARY = System.getProperty("ffrtapi.dir");

    @Test
    void syncPointsAreSetAndWaitedFor() throws Exception
    {
        try (RuntimeApiEngine engine = new RuntimeApiEngine(LIBRARY))
        {
            long first = engine.setSyncPointAsync();
            long second = engine.setSyncPointAsync();
            // Each setSyncPointAsync call must return a fresh id.
            assertNotEquals(first, second);
            engine.waitForSyncPointAsync(first);
            engine.waitForAnySyncPointAsync(new long[] {first, second});
            engine.waitForAllSyncPointsAsync(new long[] {first, second});
            // After waiting on both points, synchronize with an argument of 1000 must succeed and
            // leave the engine idle.
            assertTrue(engine.synchronize(1000));
            assertTrue(engine.isEngineIdle());
        }
    }

    @Test
    void aSyncPointNeverHandedOutIsRefused() throws Exception
    {
        try (RuntimeApiEngine engine = new RuntimeApiEngine(LIBRARY))
        {
            long point = engine.setSyncPointAsync();
            // Only one point was set in this engine, so point + 1 was never handed out.
            RuntimeApiException one = assertThrows(RuntimeApiException.class, () -> engine.waitForSyncPointAsync(point + 1));
            assertEquals(Result.ErrorInvalidArgumentValue, one.getResult());
            assertEquals(FunctionId.WaitForSyncPointAsync, one.getFunctionId());
            // One unknown id fails the whole call even when the other id is valid.
            RuntimeApiException all = assertThrows(RuntimeApiException.class,
                () -> engine.waitForAllSyncPointsAsync(new long[] {point, point + 1}));
            assertEquals(FunctionId.WaitForAllSyncPointsAsync, all.getFunctionId());
            // An empty id array is refused as well.
            RuntimeApiException none = assertThrows(RuntimeApiException.class, () -> engine.waitForAnySyncPointAsync(new long[0]));
            assertEquals(Result.ErrorInvalidArgumentValue, none.getResult());
        }
    }
}
