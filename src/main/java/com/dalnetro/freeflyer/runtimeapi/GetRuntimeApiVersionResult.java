package com.dalnetro.freeflyer.runtimeapi;

/**
 * Data returned when retrieving the runtime API version.
 */
public class GetRuntimeApiVersionResult
{
    private int major;
    /**
     * Gets the major version number.
     */
    public int getMajor()
    {
        return major;
    }

    private int minor;
    /**
     * Gets the minor version number.
     */
    public int getMinor()
    {
        return minor;
    }

    GetRuntimeApiVersionResult(int major,
                               int minor)
    {
        this.major = major;
        this.minor = minor;
    }
}
