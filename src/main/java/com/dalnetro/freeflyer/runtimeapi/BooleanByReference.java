package com.dalnetro.freeflyer.runtimeapi;

/**
 * Provides an implementation of the <tt>bool</tt> type to be used by the native
 * code.
 */
public class BooleanByReference extends com.sun.jna.ptr.ByReference {
    /**
     * Creates a new BooleanByReference with an initial value of <tt>false</tt>.
     */
    public BooleanByReference() {
        this(false);
    }

    /**
     * Creates a new BooleanByReference with a given initial value.
     * 
     * @param value
     *            the initial value
     */
    public BooleanByReference(boolean value) {
        super(4);
        setValue(value);
    }

    /**
     * Sets the value
     * 
     * @param value
     *            the new value to set
     */
    public void setValue(boolean value) {
        getPointer().setInt(0, value ? 1 : 0);
    }

    /**
     * Gets the current value
     * 
     * @return the current value
     */
    public boolean getValue() {
        return getPointer().getInt(0) != 0;
    }
}
