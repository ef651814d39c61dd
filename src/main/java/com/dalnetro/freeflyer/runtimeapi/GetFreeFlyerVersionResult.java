package com.dalnetro.freeflyer.runtimeapi;

/**
 * Data returned when retrieving the FreeFlyer version.
 */
public class GetFreeFlyerVersionResult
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

    private int build;
    /**
     * Gets the build number.
     */
    public int getBuild()
    {
        return build;
    }

    private int revision;
    /**
     * Gets the revision number.
     */
    public int getRevision()
    {
        return revision;
    }

    GetFreeFlyerVersionResult(int major,
                              int minor,
                              int build,
                              int revision)
    {
        this.major = major;
        this.minor = minor;
        this.build = build;
        this.revision = revision;
    }
}
