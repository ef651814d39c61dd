/*
 * Copies data that the native interface returns through JNA pointers into Java arrays, strings,
 * matrices and FFTimeSpan arrays, and frees each native buffer with ffFreeMemory once copied. It
 * also flattens Java 2D arrays into row-major form for passing out. It also splits and builds the
 * int composed results, where checkResult throws a RuntimeApiException for any negative value.
 * Each nativeToJVM method takes ownership of the pointer it is given, so that pointer must not be
 * used again after the call.
 */
package com.dalnetro.freeflyer.runtimeapi;

import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

final class Utilities
{
   public static double[] nativeToJVMArray(
      NativeLong numberOfValues,
      Pointer nativeArrayPointer)
   {
      // The copy is taken before ffFreeMemory runs, because the buffer is released right after and
      // must not be read later.
      double[] javaArray = nativeArrayPointer.getDoubleArray(0, numberOfValues.intValue());
      CInterfaceWrapper.ffFreeMemory(nativeArrayPointer);
      return javaArray;
   }

   public static long[] nativeToJVMLongArray(
      NativeLong numberOfValues,
      Pointer nativeArrayPointer)
   {
      long[] javaArray = nativeArrayPointer.getLongArray(0, numberOfValues.intValue());
      CInterfaceWrapper.ffFreeMemory(nativeArrayPointer);
      return javaArray;
   }

   public static double[][] nativeToJVMMatrix(
      NativeLong rows,
      NativeLong columns,
      Pointer nativeArrayPointer)
   {
      // The native matrix arrives flat and row-major, so for a 2x3 matrix element [1][2] is read
      // from index 1*3+2 = 5.
      double[] flatMatrix =
         nativeArrayPointer.getDoubleArray(
            0, rows.intValue() * columns.intValue());
      CInterfaceWrapper.ffFreeMemory(nativeArrayPointer);

      double[][] matrix = new double[rows.intValue()][columns.intValue()];
      for (int r = 0; r < rows.intValue(); ++r)
         for(int c = 0; c < columns.intValue(); ++c)
            matrix[r][c] = flatMatrix[r * columns.intValue() + c];

      return matrix;
   }

   public static String nativeToJVMString(
      Pointer nativeStringPointer)
   {
      // getString(0) reads up to the terminating zero byte into a Java String before the native
      // buffer is freed.
      String result = nativeStringPointer.getString(0);
      CInterfaceWrapper.ffFreeMemory(
         nativeStringPointer);
      return result;
   }

   public static String[] nativeToJVMStringArray(
         NativeLong numberOfValues,
         Pointer nativeArrayPointer)
   {
      String[] javaArray = nativeArrayPointer.getStringArray(0, numberOfValues.intValue());
      CInterfaceWrapper.ffFreeMemory(nativeArrayPointer);
      return javaArray;
   }

   public static long[] extractWholeSecondsArray(
      FFTimeSpan[] ffTimeSpans)
   {
      long[] wholeSeconds = new long[ffTimeSpans.length];
      for(int i = 0; i < ffTimeSpans.length; ++i)
      {
         wholeSeconds[i] = ffTimeSpans[i].getWholeSeconds();
      }
      return wholeSeconds;
   }

   public static long[] extractNanosecondsArray(
         FFTimeSpan[] ffTimeSpans)
   {
      long[] nanoseconds = new long[ffTimeSpans.length];
      for(int i = 0; i < ffTimeSpans.length; ++i)
      {
         nanoseconds[i] = ffTimeSpans[i].getNanoseconds();
      }
      return nanoseconds;
   }

   public static FFTimeSpan[] nativeToJVMTimeSpanArray(
      NativeLong numberOfValues,
      Pointer wholeSecondPointer,
      Pointer nanosecondPointer)
   {
      // Each call frees its own pointer, and both native buffers must hold numberOfValues entries,
      // which are paired index by index.
      long[] wholeSeconds = nativeToJVMLongArray(numberOfValues, wholeSecondPointer);
      long[] nanoseconds = nativeToJVMLongArray(numberOfValues, nanosecondPointer);
      FFTimeSpan[] ffTimeSpans = new FFTimeSpan[numberOfValues.intValue()];
      for(int i = 0; i < numberOfValues.intValue(); ++i)
         ffTimeSpans[i] = new FFTimeSpan(wholeSeconds[i], nanoseconds[i]);

      return ffTimeSpans;
   }

   public static double[] unwrap2dArray(
      double[][] _2dArray)
   {
      return Utilities.unwrap2dArray(_2dArray, null, null);
   }

   public static double[] unwrap2dArray(
      double[][] _2dArray,
	   IntByReference rows,
	   IntByReference columns)
   {
      double[] unwrappedArray = null;
      // Only the first row is checked, and the rows and columns outputs are taken from the outer
      // length and the first row's length.
      if(_2dArray.length == 0 || _2dArray[0].length == 0)
      {
         unwrappedArray = new double[0];
         if (rows != null) rows.setValue(0);
         if (columns != null) columns.setValue(0);
      }
      else
      {
         unwrappedArray = new double[_2dArray.length * _2dArray[0].length];
         if(rows != null) rows.setValue(_2dArray.length);
         if(columns != null) columns.setValue(_2dArray[0].length);
         for(int r = 0; r < _2dArray.length; ++r)
            for(int c = 0; c < _2dArray[r].length; ++c)
               unwrappedArray[r * _2dArray[r].length + c] = _2dArray[r][c];
      }
      return unwrappedArray;
   }

   public static boolean isComposedResultAnError(
      int composedResult)
   {
      // Zero and positive composed results count as success, and only negative values are errors.
      return composedResult < 0;
   }

   public static void checkResult(
         int composedResult) throws RuntimeApiException
   {
      // Callers pass the raw int from a C-interface call here so that any failure becomes an
      // exception carrying its description.
      if(isComposedResultAnError(composedResult))
         RuntimeApiException.ThrowRuntimeApiException(composedResult);
   }

   // A composed result keeps the function id in its lower 16 bits and the result above them.
   public static FunctionId getFunctionId(
         int composedResult)
   {
      // For composed 0x00030005 the mask keeps 5 as the function id value.
      return FunctionId.parse(((1 << 16) - 1) & composedResult);
   }

   public static Result getResult(
         int composedResult)
   {
      // The low bits are cleared first, and then the arithmetic shift keeps the sign, so a
      // negative composed value yields a negative result code.
      return Result.parse((composedResult & ~((1 << 16) - 1)) >> 16);
   }

   public static int createComposedResult(
      FunctionId functionId,
      Result result)
   {
      // With result native value -1 and ordinal 4 this gives 0xFFFF0004, which is negative and so
      // reads back as an error.
      return result.getNativeValue() << 16 | functionId.ordinal();
   }
}
