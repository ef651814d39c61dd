package com.dalnetro.freeflyer.runtimeapi;

/** The {@code WindowedOutputMode} provides a list of constants that represent higher level modes of
 * operation that the FreeFlyer C-interface windowed output can operate in. These different modes of operation
 * alter how window output is handled through the C-interface and what output is generated during the course
 * of a simulation.
 */
public enum WindowedOutputMode
{
   /** In this mode, window output will not be generated.
   */
   NoOutputWindowSupport(0),
   /** In this output mode, FreeFlyer will generate window output. In this mode,
    * window output will be generated, but the main output workspace of FreeFlyer will not be hidden,
    *  and messages and readout data will still be sent to the console.
    */
   GenerateOutputWindows(1),
   /** In this mode, window outputs will be generated, and the main output
    * workspace of FreeFlyer will be hidden. Messages and readout data will be redirected
    * away from the console and instead sent to the applicable output window, except
    * for Window 0, which will not display readout data from the FreeFlyer script, but
    * will show general messages. Executive Command inputs will not be processed.
    */
   HideMainOutputWorkspace(2),
   /** In this mode, FreeFlyer image files will be generated instead of Output Windows.
    * In this mode, no Output Window windows are shown either, and the same restriction
    * as {@code HideMainOutputWorkspace} apply.
    */
   GenerateImagesOnly(3);

   private int nativeValue;

   /** Returns the native value of the {@code WindowedOutputMode} instance.
   @return The native value of the enumeration constant.
   */
   public int getNativeValue() {
      return this.nativeValue;
   }

   WindowedOutputMode(int nativeValue) {this.nativeValue = nativeValue;}
}
