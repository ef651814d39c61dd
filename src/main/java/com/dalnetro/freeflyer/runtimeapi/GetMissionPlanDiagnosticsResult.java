package com.dalnetro.freeflyer.runtimeapi;

import com.sun.jna.NativeLong;

/**
 * Data returned when retrieving loaded mission plan diagnostics.
 */
public class GetMissionPlanDiagnosticsResult
{
    private NativeLong errorsCount;
    /**
     * Gets the errors total count.
     */
    public NativeLong getErrorsCount()
    {
        return errorsCount;
    }

    private String errors;
    /**
     * Gets the errors description.
     */
    public String getErrors()
    {
        return errors;
    }

    private NativeLong warningsCount;
    /**
     * Gets the warnings total count.
     */
    public NativeLong getWarningsCount()
    {
        return warningsCount;
    }

    private String warnings;
    /**
     * Gets the warnings description.
     */
    public String getWarnings()
    {
        return warnings;
    }

    GetMissionPlanDiagnosticsResult(NativeLong errorsCount,
                                    String errors,
                                    NativeLong warningsCount,
                                    String warnings)
    {
        this.errorsCount = errorsCount;
        this.errors = errors;
        this.warningsCount = warningsCount;
        this.warnings = warnings;
    }
}
