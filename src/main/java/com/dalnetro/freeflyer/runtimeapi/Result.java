/*
 * Maps each Runtime API result to a fixed integer code and back, with positive codes for Success
 * and OperationTimeout and negative codes for the error constants. The constructor stores the
 * code, getNativeValue returns it, and parse converts an integer back through an explicit switch.
 * Declaration order does not follow the codes, so ordinal() cannot stand in for them, and any code
 * without a case yields Undefined.
 */
package com.dalnetro.freeflyer.runtimeapi;

/**
 * Defines all possible results that can be returned by the FreeFlyer Runtime API.
 */
public enum Result
{
    Undefined(0),
    Success(1),
    OperationTimeout(2),
    ErrorGeneral(-1),
    ErrorOutOfMemory(-2),
    ErrorInvalidArgumentValue(-3),
    ErrorCreateEngineNoAvailableLicense(-4),
    ErrorCreateEngineBadFreeFlyerConfig(-5),
    ErrorCreateEngineCommunicationError(-6),
    /**
     * Coded -20 but declared between -6 and -7. Later error constants are not in numeric order
     * either (-19 comes before -17 and -16), so check a new code against the switch rather than
     * against the list.
     */
    ErrorTargetApiVersionNotSupported(-20),
    ErrorEngineUnexpectedlyTerminated(-7),
    ErrorFailedToLoadMissionPlan(-8),
    ErrorFailedToParseScript(-9),
    ErrorInvalidEngineStateForOperation(-10),
    ErrorAsyncDataTypeMismatch(-11),
    ErrorFailedToExecuteStatement(-12),
    ErrorNoStatementsToExecute(-13),
    ErrorInvalidExpression(-14),
    ErrorExpressionFailedToEvaluate(-15),
    ErrorExpressionNotWriteable(-19),
    ErrorExpressionNotReadable(-17),
    ErrorExpressionTypeMismatch(-16),
    ErrorFailedToSetExpressionValue(-18),
    /**
     * -21 is the most negative code and a constant of its own. It is distinct from Undefined,
     * which parse returns for codes it does not know.
     */
    ErrorInvalidResult(-21);

    private int nativeValue;

    /**
     * Gets the underlying native value corresponding to the enum member.
     */
    public int getNativeValue()
    {
        return nativeValue;
    }

    Result(int nativeValue)
    {
        this.nativeValue = nativeValue;
    }

    /**
     * Parses an enum value from its underlying native value.
     */
    public static Result parse(int nativeValue)
    {
        switch(nativeValue){
            case 1:
                return Result.Success;
            case 2:
                return Result.OperationTimeout;
            case -1:
                return Result.ErrorGeneral;
            case -2:
                return Result.ErrorOutOfMemory;
            case -3:
                return Result.ErrorInvalidArgumentValue;
            case -4:
                return Result.ErrorCreateEngineNoAvailableLicense;
            case -5:
                return Result.ErrorCreateEngineBadFreeFlyerConfig;
            case -6:
                return Result.ErrorCreateEngineCommunicationError;
            case -20:
                return Result.ErrorTargetApiVersionNotSupported;
            case -7:
                return Result.ErrorEngineUnexpectedlyTerminated;
            case -8:
                return Result.ErrorFailedToLoadMissionPlan;
            case -9:
                return Result.ErrorFailedToParseScript;
            case -10:
                return Result.ErrorInvalidEngineStateForOperation;
            case -11:
                return Result.ErrorAsyncDataTypeMismatch;
            case -12:
                return Result.ErrorFailedToExecuteStatement;
            case -13:
                return Result.ErrorNoStatementsToExecute;
            case -14:
                return Result.ErrorInvalidExpression;
            case -15:
                return Result.ErrorExpressionFailedToEvaluate;
            case -16:
                return Result.ErrorExpressionTypeMismatch;
            case -17:
                return Result.ErrorExpressionNotReadable;
            case -18:
                return Result.ErrorFailedToSetExpressionValue;
            case -19:
                return Result.ErrorExpressionNotWriteable;
            case -21:
                return Result.ErrorInvalidResult;
            // Reached by 0, by positive codes above 2 and by negative codes below -21, e.g.
            // parse(3) or parse(-22), so parse never throws or returns null.
            default:
                return Result.Undefined;
        }
    }
}
