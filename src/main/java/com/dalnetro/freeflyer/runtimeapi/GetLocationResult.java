package com.dalnetro.freeflyer.runtimeapi;

import com.sun.jna.NativeLong;

/**
 * Data returned when retrieving the current execution location.
 */
public class GetLocationResult
{
    private String source;
    /**
     * Gets the name of the source file.
     */
    public String getSource()
    {
        return source;
    }

    private NativeLong line;
    /**
     * Gets the line number.
     */
    public NativeLong getLine()
    {
        return line;
    }

    private String statement;
    /**
     * Gets the currently executing statement.
     */
    public String getStatement()
    {
        return statement;
    }

    GetLocationResult(String source,
                      NativeLong line,
                      String statement)
    {
        this.source = source;
        this.line = line;
        this.statement = statement;
    }
}
