/*
 * Checks FFTimeSpan as a value: the pairs it accepts, arithmetic that carries nanoseconds across
 * seconds, ordering and equality, and an undefined value with rules of its own. One engine is
 * opened and closed first so the native library folder is named before any span is built.
 */
package com.dalnetro.freeflyer.runtimeapi;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FFTimeSpanTest
{
    static final String LIBRARY = System.getProperty("ffrtapi.dir");

    @BeforeAll
    static void registerLibrary() throws Exception
    {
        new RuntimeApiEngine(LIBRARY).close();
    }

    static FFTimeSpan span(long wholeSeconds, long nanoseconds) throws RuntimeApiException
    {
        return FFTimeSpan.fromWholeSecondsAndNanoseconds(wholeSeconds, nanoseconds);
    }

    static void assertSpan(long wholeSeconds, long nanoseconds, FFTimeSpan actual)
    {
        // Both parts go into one string so a failure shows seconds and nanoseconds together.
        assertEquals(wholeSeconds + "s " + nanoseconds + "ns", actual.getWholeSeconds() + "s " + actual.getNanoseconds() + "ns");
    }

    @Test
    void anInvalidPairIsRefused()
    {
        // Refused: parts of opposite signs, and nanoseconds of a full second or more.
        assertThrows(IllegalArgumentException.class, () -> span(1, -5));
        assertThrows(IllegalArgumentException.class, () -> span(0, 1_000_000_000));
    }

    @Test
    void arithmeticCarriesAcrossSeconds() throws Exception
    {
        FFTimeSpan a = span(1, 600_000_000);
        FFTimeSpan b = span(2, 700_000_000);
        // 1.6 + 2.7 = 4.3 s; 1.6 - 2.7 = -1.1 s with both parts negative; 1.6 - 0.7 = 0.9 s; 1.6 ×
        // 1.5 = 2.4 s; 3 ns × 0.4 = 1.2 ns comes back as 1 ns.
        assertSpan(4, 300_000_000, a.add(b));
        assertSpan(-1, -100_000_000, a.subtract(b));
        assertSpan(0, 900_000_000, a.add(span(0, -700_000_000)));
        assertSpan(2, 400_000_000, a.scale(1.5));
        assertSpan(0, 1, span(0, 3).scale(0.4));
        assertSpan(-1, -600_000_000, a.negate());
        assertEquals(86400.5, span(86400, 500_000_000).getValueAsSeconds(), 1e-9);
        // 129600 s divided by 86400 s per day is 1.5 days.
        assertEquals(1.5, span(129600, 0).getValueAsDays(), 1e-12);
    }

    @Test
    void comparisonsOrderTimeSpans() throws Exception
    {
        FFTimeSpan small = span(-1, -1);
        FFTimeSpan large = span(0, 1);
        assertTrue(small.isLessThan(large));
        assertFalse(large.isLessThan(small));
        assertTrue(large.isGreaterThan(small));
        assertTrue(small.isLessThanOrEqualTo(span(-1, -1)));
        assertTrue(large.isGreaterThanOrEqualTo(large));
        // (0, 1) is one nanosecond, below (1, 0), one second.
        assertFalse(large.isGreaterThanOrEqualTo(span(1, 0)));
        assertTrue(small.isEqualTo(span(-1, -1)));
        assertTrue(small.isNotEqualTo(large));
        // Comparing with null gives "not equal" instead of throwing.
        assertTrue(small.isNotEqualTo(null));
        assertFalse(small.isEqualTo(null));
        assertEquals(span(5, 5), span(5, 5));
        assertNotEquals(span(5, 5), span(5, 6));
    }

    @Test
    void undefinedFollowsItsOwnRules() throws Exception
    {
        // Undefined differs from a default-built zero span and equals every other undefined value.
        FFTimeSpan undefined = FFTimeSpan.undefined();
        FFTimeSpan zero = new FFTimeSpan();
        assertTrue(undefined.isUndefined());
        assertFalse(zero.isUndefined());
        assertEquals(undefined, FFTimeSpan.undefined());
        // compareTo orders undefined below even the most negative defined span, while the
        // comparison methods throw for it instead.
        assertTrue(undefined.compareTo(span(Long.MIN_VALUE + 1, 0)) < 0);
        assertThrows(IllegalArgumentException.class, () -> undefined.isLessThan(zero));
        assertThrows(IllegalArgumentException.class, () -> zero.isGreaterThanOrEqualTo(undefined));
        assertThrows(RuntimeException.class, undefined::negate);
        // Adding or scaling carries undefined through; negating throws, and days come out as NaN.
        assertTrue(zero.add(undefined).isUndefined());
        assertTrue(undefined.scale(2).isUndefined());
        assertTrue(Double.isNaN(undefined.getValueAsDays()));
    }
}
