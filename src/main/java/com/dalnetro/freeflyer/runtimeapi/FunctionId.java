/*
 * Maps each Runtime API function name to a fixed integer code and back. Each constant passes its
 * code to the constructor, getNativeValue reads it out, and parse turns an integer back into a
 * constant through an explicit switch. Codes do not follow declaration order, so a constant's
 * ordinal() and its code are different numbers and cannot replace one another. Any code without a
 * case, including 0, comes back from parse as Undefined, so Undefined is the fallback for
 * unrecognised input rather than an error.
 */
package com.dalnetro.freeflyer.runtimeapi;

/**
 * Defines the set of native functions supported by the FreeFlyer Runtime API.
 */
public enum FunctionId
{
    /**
     * Code 0 has no case in parse; it falls to the default branch, which also returns this
     * constant, so parsing Undefined's own code still yields Undefined.
     */
    Undefined(0),
    /**
     * Codes 1 through 83 appear in increasing order through the list, with the higher-coded
     * constants inserted among them, as with the entry just after CreateEngine.
     */
    GetResultDescription(1),
    GetRuntimeApiVersion(2),
    GetFreeFlyerVersion(3),
    CreateEngine(4),
    /**
     * Declared next to CreateEngine but coded 84, so its ordinal is 5 while its code is 84. This
     * also shifts DestroyEngine to ordinal 6 although its code is 5, and anything indexing by
     * ordinal() would pick the wrong function.
     */
    CreateEngineWithOutputWindowSupport(84),
    DestroyEngine(5),
    KillEngine(6),
    IsEngineIdle(7),
    GetConsoleOutput(8),
    FreeMemory(9),
    LoadMissionPlanFromFile(10),
    LoadMissionPlanFromFileAsync(11),
    LoadMissionPlanFromFileDynamicAsync(12),
    LoadMissionPlanFromString(13),
    LoadMissionPlanFromStringAsync(14),
    LoadMissionPlanFromStringDynamicAsync(15),
    LoadFreeFlyerScriptFromFile(16),
    LoadFreeFlyerScriptFromFileAsync(17),
    LoadFreeFlyerScriptFromFileDynamicAsync(18),
    /**
     * The '2' variants take codes 87 to 92, far from their neighbours coded 16 to 21, so the next
     * free code cannot be read off the declaration list; the highest code in use is 117.
     */
    LoadFreeFlyerScriptFromFile2(87),
    LoadFreeFlyerScriptFromFile2Async(88),
    LoadFreeFlyerScriptFromFile2DynamicAsync(89),
    LoadFreeFlyerScriptFromString(19),
    LoadFreeFlyerScriptFromStringAsync(20),
    LoadFreeFlyerScriptFromStringDynamicAsync(21),
    LoadFreeFlyerScriptFromString2(90),
    LoadFreeFlyerScriptFromString2Async(91),
    LoadFreeFlyerScriptFromString2DynamicAsync(92),
    SetUserInfoArguments(22),
    SetUserInfoArgumentsAsync(23),
    SetUserInfoArgumentsDynamicAsync(24),
    PrepareMissionPlan(25),
    PrepareMissionPlanAsync(26),
    CleanupMissionPlan(27),
    CleanupMissionPlanAsync(28),
    ExecuteStatement(29),
    ExecuteStatementAsync(30),
    ExecuteRemainingStatements(31),
    ExecuteRemainingStatementsAsync(32),
    ExecuteUntilApiLabel(33),
    ExecuteUntilApiLabelAsync(34),
    ExecuteUntilApiLabelDynamicAsync(35),
    IsMissionPlanComplete(36),
    GetExecutionNumber(37),
    GetLocation(38),
    GetMissionPlanDiagnostics(39),
    EvaluateExpression(40),
    EvaluateExpressionAsync(41),
    AssignExpression(85),
    AssignExpressionAsync(86),
    /**
     * The Reference variants carry the two highest codes, 116 and 117, and are grouped here by
     * name with AssignExpression (85, 86) rather than by number.
     */
    AssignExpressionReference(116),
    AssignExpressionReferenceAsync(117),
    GetExpressionVariable(42),
    GetExpressionVariableAsync(43),
    GetExpressionArray(44),
    GetExpressionArrayAsync(45),
    GetExpressionMatrix(46),
    GetExpressionMatrixAsync(47),
    GetExpressionTimeSpan(93),
    GetExpressionTimeSpanAsync(94),
    GetExpressionTimeSpanArray(95),
    GetExpressionTimeSpanArrayAsync(96),
    GetExpressionString(48),
    GetExpressionStringAsync(49),
    GetExpressionStringArray(50),
    GetExpressionStringArrayAsync(51),
    SetExpressionVariable(52),
    SetExpressionVariableAsync(53),
    SetExpressionVariableDynamicAsync(54),
    SetExpressionArray(55),
    SetExpressionArrayAsync(56),
    SetExpressionArrayDynamicAsync(57),
    SetExpressionMatrix(58),
    SetExpressionMatrixAsync(59),
    SetExpressionMatrixDynamicAsync(60),
    SetExpressionTimeSpan(97),
    SetExpressionTimeSpanAsync(98),
    SetExpressionTimeSpanDynamicAsync(99),
    SetExpressionTimeSpanArray(100),
    SetExpressionTimeSpanArrayAsync(101),
    SetExpressionTimeSpanArrayDynamicAsync(102),
    SetExpressionString(61),
    SetExpressionStringAsync(62),
    SetExpressionStringDynamicAsync(63),
    SetExpressionStringArray(64),
    SetExpressionStringArrayAsync(65),
    SetExpressionStringArrayDynamicAsync(66),
    AllocateAsyncData(67),
    FreeAsyncData(68),
    SetAsyncDataVariable(69),
    SetAsyncDataArray(70),
    SetAsyncDataMatrix(71),
    /**
     * These async-data time-span setters and getters (103 to 106) sit by name among the other
     * async-data entries, while their codes continue on from
     * SetExpressionTimeSpanArrayDynamicAsync (102).
     */
    SetAsyncDataTimeSpan(103),
    SetAsyncDataTimeSpanArray(104),
    SetAsyncDataString(72),
    SetAsyncDataStringArray(73),
    GetAsyncDataVariable(74),
    GetAsyncDataArray(75),
    GetAsyncDataMatrix(76),
    GetAsyncDataTimeSpan(105),
    GetAsyncDataTimeSpanArray(106),
    GetAsyncDataString(77),
    GetAsyncDataStringArray(78),
    /**
     * Codes 107 to 115 form one contiguous run of time-span helpers, and none of them has an Async
     * counterpart in this list.
     */
    IsValidTimeSpan(107),
    IsUndefinedTimeSpan(108),
    CompareTimeSpans(109),
    AddTimeSpans(110),
    SubtractTimeSpans(111),
    ScaleTimeSpan(112),
    GetUndefinedTimeSpan(113),
    GetTimeSpanAsSeconds(114),
    GetTimeSpanAsDays(115),
    /**
     * Codes 79 to 83 are the last contiguous block below 84, yet they are declared at the very
     * end, after constants with larger codes.
     */
    Synchronize(79),
    SetSyncPointAsync(80),
    WaitForSyncPointAsync(81),
    WaitForAnySyncPointAsync(82),
    WaitForAllSyncPointsAsync(83);

    /**
     * Integer code for this constant, assigned once by the constructor and read only through
     * getNativeValue here; it is the value that parse matches against.
     */
    private int nativeValue;

    /**
     * Gets the underlying native value corresponding to the enum member.
     */
    public int getNativeValue()
    {
        // Returns the declared code, not ordinal(); for DestroyEngine this is 5, even though it is
        // the seventh constant.
        return nativeValue;
    }

    /**
     * Enum constructors are implicitly private, so the only codes that exist are the literals in
     * the constant list above.
     */
    FunctionId(int nativeValue)
    {
        this.nativeValue = nativeValue;
    }

    /**
     * Parses an enum value from its underlying native value.
     */
    public static FunctionId parse(int nativeValue)
    {
        // Cases run in ascending numeric order from 1 to 117, independent of declaration order,
        // and each returns the constant declared with that code. A new constant needs both a
        // constructor argument and a matching case here, or parse will map its code to Undefined.
        // For example, parse(84) reaches case 84 and returns CreateEngineWithOutputWindowSupport,
        // which is the sixth constant declared.
        switch(nativeValue){
            case 1:
                return FunctionId.GetResultDescription;
            case 2:
                return FunctionId.GetRuntimeApiVersion;
            case 3:
                return FunctionId.GetFreeFlyerVersion;
            case 4:
                return FunctionId.CreateEngine;
            case 5:
                return FunctionId.DestroyEngine;
            case 6:
                return FunctionId.KillEngine;
            case 7:
                return FunctionId.IsEngineIdle;
            case 8:
                return FunctionId.GetConsoleOutput;
            case 9:
                return FunctionId.FreeMemory;
            case 10:
                return FunctionId.LoadMissionPlanFromFile;
            case 11:
                return FunctionId.LoadMissionPlanFromFileAsync;
            case 12:
                return FunctionId.LoadMissionPlanFromFileDynamicAsync;
            case 13:
                return FunctionId.LoadMissionPlanFromString;
            case 14:
                return FunctionId.LoadMissionPlanFromStringAsync;
            case 15:
                return FunctionId.LoadMissionPlanFromStringDynamicAsync;
            case 16:
                return FunctionId.LoadFreeFlyerScriptFromFile;
            case 17:
                return FunctionId.LoadFreeFlyerScriptFromFileAsync;
            case 18:
                return FunctionId.LoadFreeFlyerScriptFromFileDynamicAsync;
            case 19:
                return FunctionId.LoadFreeFlyerScriptFromString;
            case 20:
                return FunctionId.LoadFreeFlyerScriptFromStringAsync;
            case 21:
                return FunctionId.LoadFreeFlyerScriptFromStringDynamicAsync;
            case 22:
                return FunctionId.SetUserInfoArguments;
            case 23:
                return FunctionId.SetUserInfoArgumentsAsync;
            case 24:
                return FunctionId.SetUserInfoArgumentsDynamicAsync;
            case 25:
                return FunctionId.PrepareMissionPlan;
            case 26:
                return FunctionId.PrepareMissionPlanAsync;
            case 27:
                return FunctionId.CleanupMissionPlan;
            case 28:
                return FunctionId.CleanupMissionPlanAsync;
            case 29:
                return FunctionId.ExecuteStatement;
            case 30:
                return FunctionId.ExecuteStatementAsync;
            case 31:
                return FunctionId.ExecuteRemainingStatements;
            case 32:
                return FunctionId.ExecuteRemainingStatementsAsync;
            case 33:
                return FunctionId.ExecuteUntilApiLabel;
            case 34:
                return FunctionId.ExecuteUntilApiLabelAsync;
            case 35:
                return FunctionId.ExecuteUntilApiLabelDynamicAsync;
            case 36:
                return FunctionId.IsMissionPlanComplete;
            case 37:
                return FunctionId.GetExecutionNumber;
            case 38:
                return FunctionId.GetLocation;
            case 39:
                return FunctionId.GetMissionPlanDiagnostics;
            case 40:
                return FunctionId.EvaluateExpression;
            case 41:
                return FunctionId.EvaluateExpressionAsync;
            case 42:
                return FunctionId.GetExpressionVariable;
            case 43:
                return FunctionId.GetExpressionVariableAsync;
            case 44:
                return FunctionId.GetExpressionArray;
            case 45:
                return FunctionId.GetExpressionArrayAsync;
            case 46:
                return FunctionId.GetExpressionMatrix;
            case 47:
                return FunctionId.GetExpressionMatrixAsync;
            case 48:
                return FunctionId.GetExpressionString;
            case 49:
                return FunctionId.GetExpressionStringAsync;
            case 50:
                return FunctionId.GetExpressionStringArray;
            case 51:
                return FunctionId.GetExpressionStringArrayAsync;
            case 52:
                return FunctionId.SetExpressionVariable;
            case 53:
                return FunctionId.SetExpressionVariableAsync;
            case 54:
                return FunctionId.SetExpressionVariableDynamicAsync;
            case 55:
                return FunctionId.SetExpressionArray;
            case 56:
                return FunctionId.SetExpressionArrayAsync;
            case 57:
                return FunctionId.SetExpressionArrayDynamicAsync;
            case 58:
                return FunctionId.SetExpressionMatrix;
            case 59:
                return FunctionId.SetExpressionMatrixAsync;
            case 60:
                return FunctionId.SetExpressionMatrixDynamicAsync;
            case 61:
                return FunctionId.SetExpressionString;
            case 62:
                return FunctionId.SetExpressionStringAsync;
            case 63:
                return FunctionId.SetExpressionStringDynamicAsync;
            case 64:
                return FunctionId.SetExpressionStringArray;
            case 65:
                return FunctionId.SetExpressionStringArrayAsync;
            case 66:
                return FunctionId.SetExpressionStringArrayDynamicAsync;
            case 67:
                return FunctionId.AllocateAsyncData;
            case 68:
                return FunctionId.FreeAsyncData;
            case 69:
                return FunctionId.SetAsyncDataVariable;
            case 70:
                return FunctionId.SetAsyncDataArray;
            case 71:
                return FunctionId.SetAsyncDataMatrix;
            case 72:
                return FunctionId.SetAsyncDataString;
            case 73:
                return FunctionId.SetAsyncDataStringArray;
            case 74:
                return FunctionId.GetAsyncDataVariable;
            case 75:
                return FunctionId.GetAsyncDataArray;
            case 76:
                return FunctionId.GetAsyncDataMatrix;
            case 77:
                return FunctionId.GetAsyncDataString;
            case 78:
                return FunctionId.GetAsyncDataStringArray;
            case 79:
                return FunctionId.Synchronize;
            case 80:
                return FunctionId.SetSyncPointAsync;
            case 81:
                return FunctionId.WaitForSyncPointAsync;
            case 82:
                return FunctionId.WaitForAnySyncPointAsync;
            case 83:
                return FunctionId.WaitForAllSyncPointsAsync;
            // Codes from 84 upward belong to constants declared among lower-coded groups. To check
            // that one of these cases matches its constant, find the constant by name in the list
            // above, not by position.
            case 84:
                return FunctionId.CreateEngineWithOutputWindowSupport;
            case 85:
                return FunctionId.AssignExpression;
            case 86:
                return FunctionId.AssignExpressionAsync;
            case 87:
                return FunctionId.LoadFreeFlyerScriptFromFile2;
            case 88:
                return FunctionId.LoadFreeFlyerScriptFromFile2Async;
            case 89:
                return FunctionId.LoadFreeFlyerScriptFromFile2DynamicAsync;
            case 90:
                return FunctionId.LoadFreeFlyerScriptFromString2;
            case 91:
                return FunctionId.LoadFreeFlyerScriptFromString2Async;
            case 92:
                return FunctionId.LoadFreeFlyerScriptFromString2DynamicAsync;
            case 93:
                return FunctionId.GetExpressionTimeSpan;
            case 94:
                return FunctionId.GetExpressionTimeSpanAsync;
            case 95:
                return FunctionId.GetExpressionTimeSpanArray;
            case 96:
                return FunctionId.GetExpressionTimeSpanArrayAsync;
            case 97:
                return FunctionId.SetExpressionTimeSpan;
            case 98:
                return FunctionId.SetExpressionTimeSpanAsync;
            case 99:
                return FunctionId.SetExpressionTimeSpanDynamicAsync;
            case 100:
                return FunctionId.SetExpressionTimeSpanArray;
            case 101:
                return FunctionId.SetExpressionTimeSpanArrayAsync;
            case 102:
                return FunctionId.SetExpressionTimeSpanArrayDynamicAsync;
            case 103:
                return FunctionId.SetAsyncDataTimeSpan;
            case 104:
                return FunctionId.SetAsyncDataTimeSpanArray;
            case 105:
                return FunctionId.GetAsyncDataTimeSpan;
            case 106:
                return FunctionId.GetAsyncDataTimeSpanArray;
            case 107:
                return FunctionId.IsValidTimeSpan;
            case 108:
                return FunctionId.IsUndefinedTimeSpan;
            case 109:
                return FunctionId.CompareTimeSpans;
            case 110:
                return FunctionId.AddTimeSpans;
            case 111:
                return FunctionId.SubtractTimeSpans;
            case 112:
                return FunctionId.ScaleTimeSpan;
            case 113:
                return FunctionId.GetUndefinedTimeSpan;
            case 114:
                return FunctionId.GetTimeSpanAsSeconds;
            case 115:
                return FunctionId.GetTimeSpanAsDays;
            case 116:
                return FunctionId.AssignExpressionReference;
            case 117:
                return FunctionId.AssignExpressionReferenceAsync;
            // Catches 0, negative numbers and anything above 117, such as -1 or 118, so parse
            // never throws and never returns null. A caller cannot tell an unknown code from a
            // genuine 0 by the result alone.
            default:
                return FunctionId.Undefined;
        }
    }
}
