package com.dalnetro.freeflyer.runtimeapi;

import com.sun.jna.ptr.PointerByReference;

/** The {@code RuntimeApiException} is the main exception type used with the Java bindings for the FreeFlyer C-Interface.
 * It is thrown in exactly the same situations where the FreeFlyer C-Interface will return a {@link Result} value other
 * than {@code Success}. It may also be thrown if some other error occurs during the execution of a FreeFlyer C-Interface
 * API call.
 */
public class RuntimeApiException extends Exception
{
   /** Given a composed result, this function will throw a {@link RuntimeApiException}.
    * @param composedResult The composed result to extract details from.
    */
   static void ThrowRuntimeApiException(
      int composedResult) throws RuntimeApiException
   {
      PointerByReference ref = new PointerByReference();
      String description = "";
      int getDescriptionResult = CInterfaceWrapper.ffGetResultDescription(
         composedResult,
         ref);
      if (!Utilities.isComposedResultAnError(getDescriptionResult))
         description = Utilities.nativeToJVMString(ref.getValue());
      throw new RuntimeApiException(
         composedResult,
         Utilities.getFunctionId(composedResult),
         Utilities.getResult(composedResult),
         description);
   }

   private RuntimeApiException(
      int composedResult,
      FunctionId functionId,
      Result result,
      String description)
   {
      super(description);
      this.composedResult = composedResult;
      this.functionId = functionId;
      this.result = result;
   }

   RuntimeApiException(
      String description)
   {
      super(description);
      this.composedResult = 0;
      this.functionId = FunctionId.Undefined;
      this.result = Result.Undefined;
   }

   RuntimeApiException(
      String description,
   	Throwable cause)
   {
      super(description, cause);
      this.composedResult = 0;
      this.functionId = FunctionId.Undefined;
      this.result = Result.Undefined;
   }

   /** A composed result for the exception. It represents both the
    * {@link FunctionId} of the function that caused the
    * exception, as well as the {@link Result} of the executed function.
    * @return The composed result.
    */
   public int getComposedResult()
   {
      return composedResult;
   }

   /** Returns the {@link FunctionId} of the failed function call for
    *  the {@code RuntimeApiException}.
    * @return The {@link FunctionId} of the function call which
    * generated the {@code RuntimeApiException} instance.
    */
   public FunctionId getFunctionId()
   {
      return functionId;
   }

   /** Returns the {@code Result} that was returned from the failed function call for
    *  the {@code RuntimeApiException}.
    * @return The {@code Result} that is reflected by the
    * {@code RuntimeApiException}.
    */
   public Result getResult()
   {
      return result;
   }

   private int composedResult;
   private FunctionId functionId;
   private Result result;
}
