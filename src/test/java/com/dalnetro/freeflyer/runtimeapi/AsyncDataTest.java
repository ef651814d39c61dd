/*
 * Checks that an AsyncData holder gives back each kind of value it was set to, and that it refuses
 * a get of another kind or any use after close. AsyncData is built here without an engine, so
 * registerLibrary opens and closes one engine on the library folder before any test; that is the
 * only place these tests name the folder.
 */
package com.dalnetro.freeflyer.runtimeapi;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AsyncDataTest
{
    /**
     * Folder of the native library, read from the ffrtapi.dir system property; null when the
     * property is absent.
     */
    static final String LIBRARY = System.getProperty("ffrtapi.dir");

    @BeforeAll
    static void registerLibrary() throws Exception
    {
        new RuntimeApiEngine(LIBRARY).close();
    }

    @Test
    void carriesEachKind() throws Exception
    {
        try (AsyncData data = new AsyncData())
        {
            // Each set replaces both the value and its kind, so every get below reads the kind set
            // just before it.
            data.setValue(2.5);
            assertEquals(2.5, data.getDoubleValue());
            data.setValue(new double[] {1, 2, 3});
            assertArrayEquals(new double[] {1, 2, 3}, data.getDoubleArrayValue());
            data.setValue(new double[][] {{1, 2, 3}, {4, 5, 6}});
            assertArrayEquals(new double[][] {{1, 2, 3}, {4, 5, 6}}, data.getDoubleMatrixValue());
            FFTimeSpan span = FFTimeSpan.fromWholeSecondsAndNanoseconds(3, 5);
            data.setValue(span);
            assertEquals(span, data.getTimeSpanValue());
            // Both parts of a negative span are negative: (-1, -7) is 1.000000007 seconds below
            // zero.
            FFTimeSpan[] spans = {span, FFTimeSpan.fromWholeSecondsAndNanoseconds(-1, -7)};
            data.setValue(spans);
            assertArrayEquals(spans, data.getTimeSpanArrayValue());
            data.setValue("text");
            assertEquals("text", data.getStringValue());
            // An empty string inside an array and an empty array both come back unchanged.
            data.setValue(new String[] {"a", "", "c"});
            assertArrayEquals(new String[] {"a", "", "c"}, data.getStringArrayValue());
            data.setValue(new String[0]);
            assertArrayEquals(new String[0], data.getStringArrayValue());
        }
    }

    @Test
    void aGetOfAnotherKindOrOfAClosedInstanceIsRefused() throws Exception
    {
        AsyncData data = new AsyncData();
        // A holder that was never set fails like a mismatch, and the error names the variable
        // getter.
        RuntimeApiException empty = assertThrows(RuntimeApiException.class, data::getDoubleValue);
        assertEquals(Result.ErrorAsyncDataTypeMismatch, empty.getResult());
        assertEquals(FunctionId.GetAsyncDataVariable, empty.getFunctionId());
        data.setValue(new double[] {1});
        // An array and a matrix are separate kinds: a one-element array is not read back as a
        // matrix.
        RuntimeApiException other = assertThrows(RuntimeApiException.class, data::getDoubleMatrixValue);
        assertEquals(Result.ErrorAsyncDataTypeMismatch, other.getResult());
        assertEquals(FunctionId.GetAsyncDataMatrix, other.getFunctionId());
        // Closed by hand because close is under test; afterwards both set and get throw
        // IllegalStateException, not RuntimeApiException.
        data.close();
        assertThrows(IllegalStateException.class, () -> data.setValue(1.0));
        assertThrows(IllegalStateException.class, data::getDoubleArrayValue);
    }
}
