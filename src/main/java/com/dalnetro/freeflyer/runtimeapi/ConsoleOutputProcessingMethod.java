package com.dalnetro.freeflyer.runtimeapi;

/**
 * Controls how 'console' output, e.g. from print and related statements, is
 * handled. 'Console' output may be redirected into the runtime API (meaning
 * that its handling is up to the runtime API host application), it may be
 * suppressed completely, or it may be transferred directly to the runtime
 * API host's console output.
 */
public enum ConsoleOutputProcessingMethod {
    /**
     * Redirects 'console' output to the runtime API user
     */
    RedirectToRuntimeApi(0),
    /**
     * Transfers 'console' output directly to the runtime API host's console output
     */
    RedirectToHost(1),
    /**
     * Suppresses 'console' output
     */
    Suppress(2);
    
    /**
     * The corresponding native value
     */
    private int nativeValue;
    
    /**
     * Retrieves the corresponding native value
     * @return the corresponding native value
     */
    public int getNativeValue() {
        return nativeValue;
    }

    /**
     * Initializes the enumeration value
     * @param nativeValue the corresponding native value
     */
    ConsoleOutputProcessingMethod(int nativeValue) {
        this.nativeValue = nativeValue;
    }
}
