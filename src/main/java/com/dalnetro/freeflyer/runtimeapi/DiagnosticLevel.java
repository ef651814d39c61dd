package com.dalnetro.freeflyer.runtimeapi;

/**
 * Controls what kind of diagnostics are returned.
 */
public enum DiagnosticLevel {
    
    /**
     * Specifies the default diagnostics level
     */
    Default(0),
    /**
     * Specifies that diagnostics should include detailed source information
     */
    IncludeSourceDetails(1);

    /**
     * The corresponding native value
     */
    private int nativeValue;

    /**
     * Retrieves the corresponding native value
     * 
     * @return the corresponding native value
     */
    public int getNativeValue() {
        return nativeValue;
    }

    /**
     * Initializes the enumeration value
     * 
     * @param nativeValue
     *            the corresponding native value
     */
    DiagnosticLevel(int nativeValue) {
        this.nativeValue = nativeValue;
    }
}
