/*
 * Exercises expressions against a running engine: each test gets a new engine that has run SCRIPT
 * to the end, then reads, writes, evaluates and assigns variables through blocking, queued and
 * AsyncData-driven calls. Queued calls run in the order given; synchronize and the sync-point
 * waits block until they finish, and a queued call that failed is thrown at that wait as a
 * RuntimeApiException naming the queued call's FunctionId. assertFails checks both the Result and
 * that FunctionId; assertValues reads every variable back with the blocking getters. The last test
 * lists which Result each kind of bad expression produces.
 */
package com.dalnetro.freeflyer.runtimeapi;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ExpressionTest
{
    static final String LIBRARY = System.getProperty("ffrtapi.dir");

    /**
     * One variable of each kind; t and ts get no values and read back as zero spans, and y and b
     * exist as targets for assignment.
     */
    static final String SCRIPT = "Variable x = 2;\n"
        + "Array a = {1, 2, 3};\n"
        + "Matrix m = {{1, 2}, {3, 4}};\n"
        + "String s = \"text\";\n"
        + "StringArray n = {\"p\", \"q\"};\n"
        + "TimeSpan t;\n"
        + "TimeSpanArray ts[2];\n"
        + "Variable y;\n"
        + "Array b;\n";

    RuntimeApiEngine engine;

    @BeforeEach
    void runScript() throws Exception
    {
        engine = new RuntimeApiEngine(LIBRARY);
        // Nanosecond mode, so a span such as span(1, 5) keeps its nanoseconds through a set and a
        // get.
        engine.loadFreeFlyerScriptFromString(SCRIPT, ".", TimeSpanMode.Nanosecond);
        engine.prepareMissionPlan();
        // Running to the end defines every variable before a test evaluates expressions against
        // them.
        engine.executeRemainingStatements();
    }

    @AfterEach
    void close() throws Exception
    {
        // Closed after each test, so no state carries into the next one.
        engine.close();
    }

    static FFTimeSpan span(long wholeSeconds, long nanoseconds) throws RuntimeApiException
    {
        return FFTimeSpan.fromWholeSecondsAndNanoseconds(wholeSeconds, nanoseconds);
    }

    /**
     * The FunctionId tells which call failed, which matters when a queued call's error surfaces at
     * a later wait.
     */
    static void assertFails(Result result, FunctionId functionId, Executable call)
    {
        RuntimeApiException e = assertThrows(RuntimeApiException.class, call);
        assertEquals(result, e.getResult());
        assertEquals(functionId, e.getFunctionId());
    }

    @Test
    void expressionsAreEvaluatedAndAssigned() throws Exception
    {
        // Trace: x = 2 * 5 = 10, y = 10 + 1 = 11, then x = 0 leaves y at 11, so assignExpression
        // copies a value. assignExpressionReference makes b refer to a, so b[0] = 9 shows in a.
        // The five evaluate and assign calls raise the execution number by 5; the reads in between
        // add nothing.
        long executionNumber = engine.getExecutionNumber();
        engine.evaluateExpression("x = x * 5;");
        engine.assignExpression("y", "x + 1");
        engine.evaluateExpression("x = 0");
        assertEquals(11, engine.getExpressionVariable("y"));
        engine.assignExpressionReference("b", "a");
        engine.evaluateExpression("b[0] = 9");
        assertArrayEquals(new double[] {9, 2, 3}, engine.getExpressionArray("a"));
        assertEquals(executionNumber + 5, engine.getExecutionNumber());

        // Queued in order: z = 4, y = z * 2 = 8, z then refers to x, and x = 3 makes z read 3
        // while y keeps 8.
        engine.evaluateExpressionAsync("Variable z = 4");
        engine.assignExpressionAsync("y", "z * 2");
        engine.assignExpressionReferenceAsync("z", "x");
        engine.evaluateExpressionAsync("x = 3");
        assertTrue(engine.synchronize(1000));
        assertEquals(8, engine.getExpressionVariable("y"));
        assertEquals(3, engine.getExpressionVariable("z"));
    }

    @Test
    void eachKindIsRead() throws Exception
    {
        // t becomes 1 s and 5 ns; "-t" negates both parts to (-1, -5).
        engine.setExpressionTimeSpan("t", span(1, 5));
        assertEquals(2, engine.getExpressionVariable("x"));
        assertArrayEquals(new double[] {1, 2, 3}, engine.getExpressionArray("a"));
        assertArrayEquals(new double[][] {{1, 2}, {3, 4}}, engine.getExpressionMatrix("m"));
        // Getters evaluate whole expressions, not only variable names.
        assertEquals("text!", engine.getExpressionString("s + \"!\""));
        assertArrayEquals(new String[] {"p", "q"}, engine.getExpressionStringArray("n"));
        assertEquals(span(-1, -5), engine.getExpressionTimeSpan("-t"));
        assertArrayEquals(new FFTimeSpan[] {span(0, 0), span(0, 0)}, engine.getExpressionTimeSpanArray("ts"));

        AsyncData[] data = new AsyncData[7];
        for (int i = 0; i < data.length; i++)
            data[i] = new AsyncData();
        // Queued getters write into the holders, which are read only after synchronize returns.
        engine.getExpressionVariableAsync("x * 2", data[0]);
        engine.getExpressionArrayAsync("a", data[1]);
        engine.getExpressionMatrixAsync("m", data[2]);
        engine.getExpressionStringAsync("n[1]", data[3]);
        engine.getExpressionStringArrayAsync("n", data[4]);
        // t * 2 doubles both parts to (2, 10); {t, t} builds a two-element array literal.
        engine.getExpressionTimeSpanAsync("t * 2", data[5]);
        engine.getExpressionTimeSpanArrayAsync("{t, t}", data[6]);
        assertTrue(engine.synchronize(1000));
        assertEquals(4, data[0].getDoubleValue());
        assertArrayEquals(new double[] {1, 2, 3}, data[1].getDoubleArrayValue());
        assertArrayEquals(new double[][] {{1, 2}, {3, 4}}, data[2].getDoubleMatrixValue());
        assertEquals("q", data[3].getStringValue());
        assertArrayEquals(new String[] {"p", "q"}, data[4].getStringArrayValue());
        assertEquals(span(2, 10), data[5].getTimeSpanValue());
        assertArrayEquals(new FFTimeSpan[] {span(1, 5), span(1, 5)}, data[6].getTimeSpanArrayValue());
    }

    void assertValues(double x, double[] a, double[][] m, String s, String[] n, FFTimeSpan t, FFTimeSpan[] ts) throws Exception
    {
        assertEquals(x, engine.getExpressionVariable("x"));
        assertArrayEquals(a, engine.getExpressionArray("a"));
        assertArrayEquals(m, engine.getExpressionMatrix("m"));
        assertEquals(s, engine.getExpressionString("s"));
        assertArrayEquals(n, engine.getExpressionStringArray("n"));
        assertEquals(t, engine.getExpressionTimeSpan("t"));
        assertArrayEquals(ts, engine.getExpressionTimeSpanArray("ts"));
    }

    @Test
    void eachKindIsWritten() throws Exception
    {
        // Whole-variable sets may change size: a goes from 3 to 2 elements, m from 2 x 2 to 1 x 3,
        // n from 2 to 1.
        engine.setExpressionVariable("x", 4);
        engine.setExpressionArray("a", new double[] {5, 6});
        engine.setExpressionMatrix("m", new double[][] {{7, 8, 9}});
        engine.setExpressionString("s", "w");
        engine.setExpressionStringArray("n", new String[] {"r"});
        engine.setExpressionTimeSpan("t", span(2, 3));
        engine.setExpressionTimeSpanArray("ts", new FFTimeSpan[] {span(4, 5)});
        assertValues(4, new double[] {5, 6}, new double[][] {{7, 8, 9}}, "w", new String[] {"r"}, span(2, 3),
            new FFTimeSpan[] {span(4, 5)});

        // Sets also take element expressions, indexed from zero: a[1] turns {5, 6} into {5, 60}
        // and m[0, 2] replaces 9 with 90.
        engine.setExpressionVariable("a[1]", 60);
        engine.setExpressionVariable("m[0, 2]", 90);
        engine.setExpressionString("n[0]", "rr");
        engine.setExpressionTimeSpan("ts[0]", span(-4, 0));
        assertValues(4, new double[] {5, 60}, new double[][] {{7, 8, 90}}, "w", new String[] {"rr"}, span(2, 3),
            new FFTimeSpan[] {span(-4, 0)});

        // Queued sets accept empty values: an empty array, an empty string and an empty span
        // array.
        engine.setExpressionVariableAsync("x", 1);
        engine.setExpressionArrayAsync("a", new double[0]);
        engine.setExpressionMatrixAsync("m", new double[][] {{1}, {2}});
        engine.setExpressionStringAsync("s", "");
        engine.setExpressionStringArrayAsync("n", new String[] {"u", "v"});
        engine.setExpressionTimeSpanAsync("t", span(0, 1));
        engine.setExpressionTimeSpanArrayAsync("ts", new FFTimeSpan[0]);
        assertTrue(engine.synchronize(1000));
        assertValues(1, new double[0], new double[][] {{1}, {2}}, "", new String[] {"u", "v"}, span(0, 1), new FFTimeSpan[0]);

        try (AsyncData x = new AsyncData(); AsyncData a = new AsyncData(); AsyncData m = new AsyncData();
             AsyncData s = new AsyncData(); AsyncData n = new AsyncData(); AsyncData t = new AsyncData();
             AsyncData ts = new AsyncData())
        {
            x.setValue(-1);
            a.setValue(new double[] {3});
            m.setValue(new double[][] {{3, 4}});
            s.setValue("d");
            n.setValue(new String[] {"e"});
            t.setValue(span(7, 7));
            ts.setValue(new FFTimeSpan[] {span(8, 8), span(9, 9)});
            engine.setExpressionVariableDynamicAsync("x", x);
            engine.setExpressionArrayDynamicAsync("a", a);
            engine.setExpressionMatrixDynamicAsync("m", m);
            engine.setExpressionStringDynamicAsync("s", s);
            engine.setExpressionStringArrayDynamicAsync("n", n);
            engine.setExpressionTimeSpanDynamicAsync("t", t);
            engine.setExpressionTimeSpanArrayDynamicAsync("ts", ts);
            // The queued sync point's id is waited on at once, so the values checked next are
            // those of the dynamic sets.
            engine.waitForSyncPointAsync(engine.setSyncPointAsync());
            assertValues(-1, new double[] {3}, new double[][] {{3, 4}}, "d", new String[] {"e"}, span(7, 7),
                new FFTimeSpan[] {span(8, 8), span(9, 9)});
        }
    }

    @Test
    void aFailedAsynchronousSetSurfacesAtTheNextWait() throws Exception
    {
        engine.setExpressionVariableAsync("s", 1);
        engine.setExpressionVariableAsync("x", 1);
        assertFails(Result.ErrorExpressionTypeMismatch, FunctionId.SetExpressionVariableAsync, () -> engine.synchronize(1000));
        assertEquals(1, engine.getExpressionVariable("x"));
        try (AsyncData number = new AsyncData())
        {
            number.setValue(1);
            // A string set fed a numeric holder fails at the wait with ErrorAsyncDataTypeMismatch;
            // the next synchronize returns true, so the error is thrown once.
            engine.setExpressionStringDynamicAsync("s", number);
            long point = engine.setSyncPointAsync();
            assertFails(Result.ErrorAsyncDataTypeMismatch, FunctionId.SetExpressionStringDynamicAsync,
                () -> engine.waitForAnySyncPointAsync(new long[] {point}));
            assertTrue(engine.synchronize(1000));
        }
    }

    @Test
    void badExpressionsAreRefused()
    {
        // "x +" is incomplete and two statements in one call are refused, while "nothing" is
        // undefined and a[3] lies past a's three elements.
        assertFails(Result.ErrorInvalidExpression, FunctionId.GetExpressionVariable, () -> engine.getExpressionVariable("x +"));
        assertFails(Result.ErrorInvalidExpression, FunctionId.EvaluateExpression, () -> engine.evaluateExpression("x = 1; y = 2"));
        assertFails(Result.ErrorExpressionFailedToEvaluate, FunctionId.GetExpressionArray, () -> engine.getExpressionArray("nothing"));
        assertFails(Result.ErrorExpressionTypeMismatch, FunctionId.GetExpressionVariable, () -> engine.getExpressionVariable("s"));
        assertFails(Result.ErrorExpressionTypeMismatch, FunctionId.AssignExpression, () -> engine.assignExpression("x", "s + 1"));
        // "x + 1" cannot be written to, nor can UserInfoArguments, while m[2, 0] is a row past the
        // 2 x 2 matrix, so that set fails.
        assertFails(Result.ErrorExpressionNotWriteable, FunctionId.SetExpressionVariable, () -> engine.setExpressionVariable("x + 1", 3));
        assertFails(Result.ErrorExpressionNotWriteable, FunctionId.SetExpressionStringArray,
            () -> engine.setExpressionStringArray("UserInfoArguments", new String[] {"a"}));
        assertFails(Result.ErrorFailedToSetExpressionValue, FunctionId.SetExpressionVariable, () -> engine.setExpressionVariable("m[2, 0]", 1));
        assertFails(Result.ErrorExpressionFailedToEvaluate, FunctionId.GetExpressionVariable, () -> engine.getExpressionVariable("a[3]"));
    }
}
