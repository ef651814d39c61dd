/*
 * Loads and runs mission plans from files and strings, step by step and queued, and checks
 * location, execution count, console output, diagnostics, user arguments and the errors for
 * running out of order. Each test uses its own engine in try-with-resources; write puts plan text
 * into a temporary folder. The order the tests rely on is load, prepare, execute, and cleanup
 * before loading another plan.
 */
package com.dalnetro.freeflyer.runtimeapi;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MissionPlanTest
{
    static final String LIBRARY = System.getProperty("ffrtapi.dir");

    /**
     * Trace: x = 1, then 2, then 20 after the "halfway" label; "done" comes before the Report of
     * "x is 20".
     */
    static final String PLAN = "Variable x = 1;\n"
        + "x = x + 1;\n"
        + "ApiLabel \"halfway\";\n"
        + "x = x * 10;\n"
        + "ApiLabel \"done\";\n"
        + "Report \"x is\", x;\n";

    @TempDir
    Path folder;

    Path write(String name, String contents) throws Exception
    {
        return Files.write(folder.resolve(name), contents.getBytes(StandardCharsets.UTF_8));
    }

    static AsyncData data(String value) throws RuntimeApiException
    {
        AsyncData data = new AsyncData();
        data.setValue(value);
        return data;
    }

    @Test
    void aMissionPlanLoadsAndRunsStepByStep() throws Exception
    {
        String path = write("plan.mis", PLAN).toString();
        try (RuntimeApiEngine engine = new RuntimeApiEngine(LIBRARY))
        {
            engine.loadMissionPlanFromFile(path);
            engine.prepareMissionPlan();
            // Right after prepare no statement has run yet, so the location's statement is empty.
            assertEquals("", engine.getLocation().getStatement());
            long executionNumber = engine.getExecutionNumber();
            engine.executeStatement();
            GetLocationResult location = engine.getLocation();
            assertEquals(path, location.getSource());
            assertEquals(1, location.getLine().intValue());
            assertEquals("Variable x = 1", location.getStatement());
            assertEquals(executionNumber + 1, engine.getExecutionNumber());
            engine.executeUntilApiLabel("h.lf");
            assertEquals(3, engine.getLocation().getLine().intValue());
            assertFalse(engine.isMissionPlanComplete());
            engine.executeRemainingStatements();
            assertTrue(engine.isMissionPlanComplete());
            assertEquals("x is 20\n", engine.getConsoleOutput());

            // Cleanup before loading again; a plan loaded from a string has an empty source.
            engine.cleanupMissionPlan();
            engine.loadMissionPlanFromString("Report 7;", folder.toString());
            engine.prepareMissionPlan();
            engine.executeRemainingStatements();
            assertEquals("", engine.getLocation().getSource());
            assertEquals("7\n", engine.getConsoleOutput());
        }
    }

    @Test
    void aMissionPlanLoadsAndRunsAsynchronously() throws Exception
    {
        String path = write("plan.mis", PLAN).toString();
        try (RuntimeApiEngine engine = new RuntimeApiEngine(LIBRARY);
             AsyncData pathData = data(path);
             AsyncData contents = data("Report 1; ApiLabel \"one\"; Report 2;");
             AsyncData directory = data(folder.toString());
             AsyncData label = data("^one$"))
        {
            // Queued in order: two runs of the file plan each report "x is 20", then "3", then the
            // string plan stops at label "one" after reporting "1", so it is not complete.
            engine.loadMissionPlanFromFileAsync(path);
            engine.prepareMissionPlanAsync();
            engine.executeStatementAsync();
            engine.executeUntilApiLabelAsync("done");
            engine.executeRemainingStatementsAsync();
            engine.cleanupMissionPlanAsync();
            engine.loadMissionPlanFromFileDynamicAsync(pathData);
            engine.prepareMissionPlanAsync();
            engine.executeRemainingStatementsAsync();
            engine.cleanupMissionPlanAsync();
            engine.loadMissionPlanFromStringAsync("Report 3;", folder.toString());
            engine.prepareMissionPlanAsync();
            engine.executeRemainingStatementsAsync();
            engine.cleanupMissionPlanAsync();
            engine.loadMissionPlanFromStringDynamicAsync(contents, directory);
            engine.prepareMissionPlanAsync();
            engine.executeUntilApiLabelDynamicAsync(label);
            assertTrue(engine.synchronize(1000));
            assertEquals("x is 20\nx is 20\n3\n1\n", engine.getConsoleOutput());
            assertFalse(engine.isMissionPlanComplete());
        }
    }

    @Test
    void aFailedLoadIsDiagnosed() throws Exception
    {
        String script = "Variable x = ;\nx + 1;\nReport x;\n";
        try (RuntimeApiEngine engine = new RuntimeApiEngine(LIBRARY))
        {
            RuntimeApiException parse = assertThrows(RuntimeApiException.class,
                () -> engine.loadFreeFlyerScriptFromString(script, folder.toString()));
            assertEquals(Result.ErrorFailedToParseScript, parse.getResult());
            assertEquals(FunctionId.LoadFreeFlyerScriptFromString, parse.getFunctionId());
            assertEquals("The FreeFlyer script failed to parse.", parse.getMessage());

            // Default lists "(line): message" lines; IncludeSourceDetails adds the indented source
            // line under each.
            GetMissionPlanDiagnosticsResult plain = engine.getMissionPlanDiagnostics(DiagnosticLevel.Default);
            assertEquals(1, plain.getErrorsCount().intValue());
            assertEquals("(1): unexpected end of statement\n", plain.getErrors());
            assertEquals(1, plain.getWarningsCount().intValue());
            assertEquals("(2): statement has no effect\n", plain.getWarnings());
            GetMissionPlanDiagnosticsResult detailed = engine.getMissionPlanDiagnostics(DiagnosticLevel.IncludeSourceDetails);
            assertEquals("(1): unexpected end of statement\n    Variable x = ;\n", detailed.getErrors());

            RuntimeApiException load = assertThrows(RuntimeApiException.class,
                () -> engine.loadMissionPlanFromFile(write("bad.mis", "Report 1;\nVariable x y;\n").toString()));
            assertEquals(Result.ErrorFailedToLoadMissionPlan, load.getResult());
            assertTrue(engine.getMissionPlanDiagnostics(DiagnosticLevel.Default).getErrors().startsWith(folder.resolve("bad.mis") + "(2): "));
        }
    }

    @Test
    void userInfoArgumentsReachThePlan() throws Exception
    {
        try (RuntimeApiEngine engine = new RuntimeApiEngine(LIBRARY);
             AsyncData arguments = new AsyncData())
        {
            engine.loadMissionPlanFromString("Report UserInfoArguments[1], UserInfoArguments;", folder.toString());
            engine.prepareMissionPlan();
            // Arguments are set after prepare and before the Report runs; each prepare restarts
            // the one-statement plan. Index [1] is the second argument.
            engine.setUserInfoArguments(new String[] {"a", "b"});
            engine.executeStatement();
            engine.prepareMissionPlan();
            engine.setUserInfoArgumentsAsync(new String[] {"c", "d"});
            engine.executeStatement();
            engine.prepareMissionPlan();
            arguments.setValue(new String[] {"e", "f", "g"});
            engine.setUserInfoArgumentsDynamicAsync(arguments);
            engine.executeStatement();
            assertEquals("b {\"a\", \"b\"}\nd {\"c\", \"d\"}\nf {\"e\", \"f\", \"g\"}\n", engine.getConsoleOutput());
        }
    }

    @Test
    void runningOutOfTurnOrIntoAnErrorIsRefused() throws Exception
    {
        try (RuntimeApiEngine engine = new RuntimeApiEngine(LIBRARY))
        {
            RuntimeApiException missing = assertThrows(RuntimeApiException.class,
                () -> engine.loadFreeFlyerScriptFromFile(folder.resolve("missing.ff").toString()));
            assertEquals(Result.ErrorFailedToLoadMissionPlan, missing.getResult());

            engine.loadMissionPlanFromString("Array a[2];\na[2] = 1;\n", folder.toString());
            // Executing before prepare is refused with ErrorInvalidEngineStateForOperation.
            RuntimeApiException unprepared = assertThrows(RuntimeApiException.class, engine::executeStatement);
            assertEquals(Result.ErrorInvalidEngineStateForOperation, unprepared.getResult());
            engine.prepareMissionPlan();
            RuntimeApiException failed = assertThrows(RuntimeApiException.class, engine::executeRemainingStatements);
            assertEquals(Result.ErrorFailedToExecuteStatement, failed.getResult());
            assertEquals(FunctionId.ExecuteRemainingStatements, failed.getFunctionId());
            assertEquals("a[2] = 1", engine.getLocation().getStatement());
            assertEquals(2, engine.getLocation().getLine().intValue());
            assertThrows(RuntimeApiException.class, engine::executeStatement);
            assertEquals(2, engine.getLocation().getLine().intValue());

            engine.cleanupMissionPlan();
            engine.loadMissionPlanFromString("Report 1;", folder.toString());
            engine.prepareMissionPlan();
            engine.executeStatement();
            // Past the last statement a blocking run throws ErrorNoStatementsToExecute at once,
            // while the queued one throws it at synchronize.
            RuntimeApiException pastTheEnd = assertThrows(RuntimeApiException.class, engine::executeStatement);
            assertEquals(Result.ErrorNoStatementsToExecute, pastTheEnd.getResult());
            engine.executeRemainingStatementsAsync();
            RuntimeApiException later = assertThrows(RuntimeApiException.class, () -> engine.synchronize(1000));
            assertEquals(Result.ErrorNoStatementsToExecute, later.getResult());
            assertEquals(FunctionId.ExecuteRemainingStatementsAsync, later.getFunctionId());
            // The error was thrown once, so this synchronize returns true.
            assertTrue(engine.synchronize(1000));
        }
    }
}
