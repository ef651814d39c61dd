package com.dalnetro.freeflyer.runtimeapi;

import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.LongByReference;

import java.util.Objects;

/**
 * Represents a time duration, which may be undefined. This object cannot be modified after construction.
 */
public final class FFTimeSpan implements Comparable<FFTimeSpan>
{
    /**
     * Gets the whole, non-fractional component of the underlying timespan.
     */
    public long getWholeSeconds()
    {
        return _WholeSeconds;
    }

    private long _WholeSeconds;

    /**
     * Gets the partial nanoseconds component of the underlying timespan.
     */
    public long getNanoseconds()
    {
        return _Nanoseconds;
    }

    private long _Nanoseconds;

    /**
     * Instantiates a new timespan with zero value.
     */
    public FFTimeSpan()
    {
        _WholeSeconds = 0;
        _Nanoseconds = 0;
    }

    /**
     * Instantiates the timespan from an already well-formed seconds+nanoseconds pair. For use internally by the API.
     *
     * @param wholeSeconds the whole, non-fractional seconds component of the timespan.
     * @param nanoseconds the nanoseconds component of the timespan.
     */
    FFTimeSpan(long wholeSeconds, long nanoseconds)
    {
        _WholeSeconds = wholeSeconds;
        _Nanoseconds = nanoseconds;
    }

    /**
     * Construct a new timespan from the given arguments, checking for validity along the way.
     * @param wholeSeconds the whole, non-fractional seconds component of the timespan.
     * @param nanoseconds the nanoseconds component of the timespan.
     */
    public static FFTimeSpan fromWholeSecondsAndNanoseconds(long wholeSeconds, long nanoseconds) throws RuntimeApiException
    {
        BooleanByReference valid = new BooleanByReference();
        Utilities.checkResult(CInterfaceWrapper.ffIsValidTimeSpan(wholeSeconds, nanoseconds, valid));
        if (!valid.getValue())
            throw new IllegalArgumentException("The specified data does not represent a valid timespan.");
        return new FFTimeSpan(wholeSeconds, nanoseconds);
    }

    /**
     * Gets the canonical representation of an undefined timespan.
     */
    public static FFTimeSpan undefined() throws RuntimeApiException
    {
        LongByReference wholeSeconds = new LongByReference();
        LongByReference nanoseconds = new LongByReference();
        Utilities.checkResult(CInterfaceWrapper.ffGetUndefinedTimeSpan(wholeSeconds,
                                                                   nanoseconds));
        return new FFTimeSpan(wholeSeconds.getValue(), nanoseconds.getValue());
    }

    /**
     * Gets a value indicating whether the timespan is undefined.
     */
    public boolean isUndefined() throws RuntimeApiException
    {
        BooleanByReference undefined = new BooleanByReference();
        Utilities.checkResult(CInterfaceWrapper.ffIsUndefinedTimeSpan(_WholeSeconds, _Nanoseconds, undefined));
        return undefined.getValue();
    }
    
    /**
     * Returns a new timespan which represents the original timespan multiplied by a scaling
     * factor (e.g. half, double, etc.).
     */
    public FFTimeSpan scale(double factor) throws RuntimeApiException
    {
        LongByReference wholeSeconds = new LongByReference();
        LongByReference nanoseconds = new LongByReference();
        Utilities.checkResult(CInterfaceWrapper.ffScaleTimeSpan(_WholeSeconds,
                                                            _Nanoseconds,
                                                            factor,
                                                            wholeSeconds,
                                                            nanoseconds));
        return new FFTimeSpan(wholeSeconds.getValue(), nanoseconds.getValue());
    }
    
    /**
     * Gets a negated version of the timespan.
     *
     * @return A negated version of the timespan.
     * @exception RuntimeException Thrown when the timespan is undefined.
     */
    public FFTimeSpan negate() throws RuntimeApiException
    {
        if (isUndefined()) {
            throw new RuntimeException("An undefined timespan cannot be negated.");
        }
        return new FFTimeSpan(-getWholeSeconds(), -getNanoseconds());
    }

    /**
     * Adds the specified time span value.
     * 
     * @param rhs The time span to add.
     * @return The result of the addition.
     * @exception IllegalArgumentException Thrown when rhs is null.
     */
    public FFTimeSpan add(FFTimeSpan rhs) throws RuntimeApiException
    {
        if (rhs == null) {
            throw new IllegalArgumentException("The argument 'rhs' must not be null.");
        }
        LongByReference wholeSeconds = new LongByReference();
        LongByReference nanoseconds = new LongByReference();
        Utilities.checkResult(CInterfaceWrapper.ffAddTimeSpans(_WholeSeconds,
                                                          _Nanoseconds,
                                                          rhs.getWholeSeconds(),
                                                          rhs.getNanoseconds(),
                                                          wholeSeconds,
                                                          nanoseconds));
        return new FFTimeSpan(wholeSeconds.getValue(), nanoseconds.getValue());
    }

    /**
     * Subtracts the specified time span value.
     * 
     * @param rhs The time span to subtract.
     * @return The result of the subtraction.
     * @exception IllegalArgumentException Thrown when rhs is null.
     */
    public FFTimeSpan subtract(FFTimeSpan rhs) throws RuntimeApiException
    {
        if (rhs == null) {
            throw new IllegalArgumentException("The argument 'rhs' must not be null.");
        }
        LongByReference wholeSeconds = new LongByReference();
        LongByReference nanoseconds = new LongByReference();
        Utilities.checkResult(CInterfaceWrapper.ffSubtractTimeSpans(_WholeSeconds,
                                                                _Nanoseconds,
                                                                rhs.getWholeSeconds(),
                                                                rhs.getNanoseconds(),
                                                                wholeSeconds,
                                                                nanoseconds));
        return new FFTimeSpan(wholeSeconds.getValue(), nanoseconds.getValue());
    }

    /**
     * Compares two time span values to check if the given time span value is less-than the specified time span value.
     * 
     * @param rhs The rhs.
     * @return true, if less than rhs, false otherwise.
     * @exception IllegalArgumentException Thrown when rhs is undefined.
     */
    public boolean isLessThan(FFTimeSpan rhs) throws RuntimeApiException
    {
        if (rhs == null) {
            throw new IllegalArgumentException("The argument 'rhs' must not be null.");
        }
        if (this.isUndefined() || rhs.isUndefined()) {
            throw new IllegalArgumentException("Operator not defined for undefined timespans.");
        }
        return compareTo(rhs) < 0;
    }

    /**
     * Compares the given time span value to check if the given time span value is greater-than the specified time span value.
     * 
     * @param rhs The rhs.
     * @return true, if greater than rhs, false otherwise.
     * @exception IllegalArgumentException Thrown when rhs is undefined.
     */
    public boolean isGreaterThan(FFTimeSpan rhs) throws RuntimeApiException
    {
        if (rhs == null) {
            throw new IllegalArgumentException("The argument 'rhs' must not be null.");
        }
        if (this.isUndefined() || rhs.isUndefined()) {
            throw new IllegalArgumentException("Operator not defined for undefined timespans.");
        }
        return compareTo(rhs) > 0;
    }

    /**
     * Compares the given time span value to check if the given time span value is equal to the specified time span value.
     * 
     * @param rhs The rhs.
     * @return true, if equal to rhs, false otherwise.
     */
    public boolean isEqualTo(FFTimeSpan rhs) throws RuntimeApiException
    {
        if (rhs == null) {
            return false;
        }
        return compareTo(rhs) == 0;
    }

    /**
     * Compares the given time span value to check if the given time span value is not equal to the specified time span value.
     * 
     * @param rhs The rhs.
     * @return true, if not equal to rhs, false otherwise.
     */
    public boolean isNotEqualTo(FFTimeSpan rhs) throws RuntimeApiException
    {
        if (rhs == null){
            return true;
        }
        return compareTo(rhs) != 0;
    }

    /**
     * Compares the value to check if the given time span object is equal with this instance.
     * 
     * @param obj The object to compare.
     * @return True if the object is equal, otherwise false.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof FFTimeSpan)) {
            return false;
        }

        FFTimeSpan other = (FFTimeSpan) obj;
        try
        {
            return this.isEqualTo(other);
        }
        catch (RuntimeApiException e)
        {
            throw new RuntimeException(e);
        }
    }


    /**
     * Computes the hash code of the current object.
     * 
     * @return An integral hash code for the current object.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash(_WholeSeconds, _Nanoseconds);
    }

    /**
     * Compares the given time span value to check if the given time span value is less-than or equal to the specified time span value.
     * 
     * @param rhs The rhs.
     * @return true, if less than or equal to rhs, false otherwise.
     * @exception IllegalArgumentException Thrown when rhs is undefined.
     */
    public boolean isLessThanOrEqualTo(FFTimeSpan rhs) throws RuntimeApiException
    {
        if (rhs == null) {
            throw new IllegalArgumentException("The argument 'rhs' must not be null.");
        }
        if (this.isUndefined() || rhs.isUndefined()) {
            throw new IllegalArgumentException("Operator not defined for undefined timespans.");
        }
        return compareTo(rhs) <= 0;
    }

    /**
     * Compares the given time span value to check if the given time span value is greater-than or equal to the specified time span value.
     * 
     * @param rhs The rhs.
     * @return true, if greater than or equal to rhs, false otherwise.
     * @exception IllegalArgumentException Thrown when rhs is undefined.
     */
    public boolean isGreaterThanOrEqualTo(FFTimeSpan rhs) throws RuntimeApiException
    {
        if (rhs == null) {
            throw new IllegalArgumentException("The argument 'rhs' must not be null.");
        }
        if (this.isUndefined() || rhs.isUndefined()) {
            throw new IllegalArgumentException("Operator not defined for undefined timespans.");
        }
        return this.compareTo(rhs) >= 0;
    }

    @Override
    public int compareTo(FFTimeSpan rhs)
    {
        if (rhs == null) {
            throw new IllegalArgumentException("The argument 'rhs' must not be null.");
        }
        IntByReference comparison = new IntByReference();
        try
        {
            Utilities.checkResult(CInterfaceWrapper.ffCompareTimeSpans(_WholeSeconds, _Nanoseconds, rhs.getWholeSeconds(), rhs.getNanoseconds(), comparison));
        }
        catch (RuntimeApiException e)
        {
            throw new RuntimeException(e);
        }
        return comparison.getValue();
    }

    /**
     * Returns the timespan as a floating-point number of seconds.
     */
    public double getValueAsSeconds() throws RuntimeApiException
    {
        DoubleByReference seconds = new DoubleByReference();
        Utilities.checkResult(CInterfaceWrapper.ffGetTimeSpanAsSeconds(_WholeSeconds, _Nanoseconds, seconds));
        return seconds.getValue();
    }

    /**
     * Returns the timespan as a floating-point number of days.
     */
    public double getValueAsDays() throws RuntimeApiException
    {
        DoubleByReference days = new DoubleByReference();
        Utilities.checkResult(CInterfaceWrapper.ffGetTimeSpanAsDays(_WholeSeconds, _Nanoseconds, days));
        return days.getValue();
    }
}
