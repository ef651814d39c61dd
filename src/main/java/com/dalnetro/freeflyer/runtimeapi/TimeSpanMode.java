package com.dalnetro.freeflyer.runtimeapi;

/** The {@code TimeSpanMode} provides a list of constants that represent higher level modes of
 * operation that the FreeFlyer C-interface can operate in. The higher level modes of operation
 * are a group of FreeFlyer C-interface API calls and flags that can be set and enable time
 * handling in the FreeFlyer C-interface with different degrees of precision.
 */
public enum TimeSpanMode
{
   /** In this mode, time is treated as integral counts of milliseconds.
    */
   Millisecond(0),
   /** In this mode, time is treated at integral counts of nanoseconds.
    */
   Nanosecond(1);

   private int nativeValue;

   /** Returns the native value of the {@code TimeSpanMode} instance.
    @return The native value of the enumeration constant.
    */
   public int getNativeValue() {
      return this.nativeValue;
   }

   TimeSpanMode(int nativeValue) {this.nativeValue = nativeValue;}
}
