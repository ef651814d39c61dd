/*
 * Binds the FreeFlyer runtime API's C functions to static Java methods through JNA direct mapping,
 * so that other classes such as AsyncData can call them with raw Pointers and by-reference
 * holders. initialize must succeed before any native method is called: it picks the library file
 * name by operating system and registers that library for this class. Every native method returns
 * an int result code, which callers such as AsyncData pass to Utilities.checkResult. Outputs come
 * back through holder objects the caller creates, and native handles (engines, async data) are
 * plain Pointers that the caller releases through paired create/destroy or allocate/free calls.
 */
package com.dalnetro.freeflyer.runtimeapi;

import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;

import java.io.File;

/**
 * A JNA wrapper for the C interface. The methods are loosely based on the C
 * interface's function signatures, without further attempts to provide
 * type-safety.
 * 
 * Furthermore, there is a static method initialize(String) that must be invoked
 * upfront before using the rest of the methods.
 * 
 * All operations return a C result code.
 * 
 * For documentation and examples see the FreeFlyer Programming Reference.
 * 
 */
public final class CInterfaceWrapper {
	/**
	 * Initialize the static members for a FreeFlyer install located at the
	 * specified path.
	 * 
	 * @param installPath
	 *            The path to a FreeFlyer install.
	 */
	public static void initialize(String installPath) throws RuntimeApiException {
		
		// The message is built before the try so both catch blocks attach the same text. A null
		// installPath is concatenated as the word null rather than throwing here.
		String potentialErrorMessage = "The specified FreeFlyer install path '" 
			+ installPath + "' does not appear to be valid. Potential reasons include:"
			+ "\nThe path does not exist or does not point to a FreeFlyer installation."
			+ "\nThe referenced FreeFlyer installation does not match the 'bitness' of this host application."
			+ "\nThe referenced FreeFlyer installation is not recent enough."
			+ "\nThe referenced FreeFlyer installation is corrupt.";
		
		File nativeLibraryFile = null;
		// Any failure in this block ends as a RuntimeApiException that keeps the original cause.
		// That covers the os.name lookup, building the path, and loading or registering the
		// library.
		try {
		    // Form file path for native library
			String operatingSystemName = System.getProperty("os.name").toLowerCase();
			// This is a substring test on the lower-cased OS name, so a value such as "windows 10"
			// selects the Windows name. Every other system, including macOS, gets the .so file
			// name.
			if (operatingSystemName.indexOf("win") >= 0) {
	            // With a null installPath, File(null, child) behaves like File(child), so only the
	            // bare library name is handed to JNA to resolve instead of a path inside an
	            // install folder.
	            nativeLibraryFile = new File(installPath, "ffrtapi");
			}
			else {
			    // For example, installPath "/opt/ff" gives "/opt/ff/libffrtapi.so", which
			    // NativeLibrary.getInstance loads and Native.register then binds to every native
			    // method of this class by name.
			    nativeLibraryFile = new File(installPath, "libffrtapi.so");
			}

			// Register native library
            Native.register(CInterfaceWrapper.class, NativeLibrary.getInstance(nativeLibraryFile.getPath()));
		} catch (java.lang.Error err) {
			// Library loading and registration failures such as UnsatisfiedLinkError extend Error,
			// not Exception. This separate catch is needed so those failures are wrapped too
			// instead of escaping unchanged.
			throw new RuntimeApiException(potentialErrorMessage, err);
		} catch (Exception ex) {
			// Remaining failures are wrapped with the same message. One example is a missing
			// os.name property, which makes toLowerCase throw NullPointerException.
			throw new RuntimeApiException(potentialErrorMessage, ex);
		}
	}

	/**
	 * The description comes back as a native Pointer in the holder rather than as a Java String,
	 * so the caller must read the text from native memory itself.
	 */
	public static native int ffGetResultDescription(int resultCode, com.sun.jna.ptr.PointerByReference resultDescription);

	public static native int ffGetRuntimeApiVersion(com.sun.jna.ptr.IntByReference majorVersion, com.sun.jna.ptr.IntByReference minorVersion);

	/**
	 * The four version parts are written into IntByReference holders that the caller allocates
	 * before the call and reads afterwards.
	 */
	public static native int ffGetFreeFlyerVersion(com.sun.jna.ptr.IntByReference majorVersion, com.sun.jna.ptr.IntByReference minorVersion,
			com.sun.jna.ptr.IntByReference buildNumber, com.sun.jna.ptr.IntByReference revision);

	/**
	 * The new engine handle is written into the PointerByReference. consoleOutputProcessingMethod
	 * takes an int such as ConsoleOutputProcessingMethod.getNativeValue(), which is 0, 1 or 2.
	 */
	public static native int ffCreateEngine(int clientVersionMajor, int clientVersionMinor, int consoleOutputProcessingMethod,
			com.sun.jna.ptr.PointerByReference engine);

	public static native int ffCreateEngineWithOutputWindowSupport(int clientVersionMajor, int clientVersionMinor, int consoleOutputProcessingMethod,
			int windowedOutputMode, com.sun.jna.ptr.PointerByReference engine);

	public static native int ffDestroyEngine(com.sun.jna.Pointer engine);

	public static native int ffKillEngine(com.sun.jna.Pointer engine);

	/**
	 * BooleanByReference occupies 4 bytes and reads any nonzero int as true, so the native side
	 * sees an int-sized flag.
	 */
	public static native int ffIsEngineIdle(com.sun.jna.Pointer engine, BooleanByReference isIdle);

	public static native int ffGetConsoleOutput(com.sun.jna.Pointer engine, com.sun.jna.ptr.PointerByReference consoleOutput);

	public static native int ffFreeMemory(com.sun.jna.Pointer memoryHandle);

	/**
	 * Most operations come as a blocking form and an Async form taking the same Java arguments.
	 * Many also have a DynamicAsync form whose payload arguments are native Pointers.
	 */
	public static native int ffLoadMissionPlanFromFile(com.sun.jna.Pointer engine, String filePath);

	public static native int ffLoadMissionPlanFromFileAsync(com.sun.jna.Pointer engine, String filePath);

	/**
	 * Here the file path is a Pointer to native memory rather than a Java String, which JNA would
	 * otherwise convert for the call.
	 */
	public static native int ffLoadMissionPlanFromFileDynamicAsync(com.sun.jna.Pointer engine, com.sun.jna.Pointer filePath);

	public static native int ffLoadMissionPlanFromString(com.sun.jna.Pointer engine, String scriptContents, String initialCurrentDirectory);

	public static native int ffLoadMissionPlanFromStringAsync(com.sun.jna.Pointer engine, String scriptContents, String initialCurrentDirectory);

	public static native int ffLoadMissionPlanFromStringDynamicAsync(com.sun.jna.Pointer engine, com.sun.jna.Pointer scriptContents,
			com.sun.jna.Pointer initialCurrentDirectory);

	public static native int ffLoadFreeFlyerScriptFromFile(com.sun.jna.Pointer engine, String filePath);

	public static native int ffLoadFreeFlyerScriptFromFileAsync(com.sun.jna.Pointer engine, String filePath);

	public static native int ffLoadFreeFlyerScriptFromFileDynamicAsync(com.sun.jna.Pointer engine, com.sun.jna.Pointer filePath);

	/**
	 * The 2 variants add an int flags argument. In the DynamicAsync form the flags also become a
	 * Pointer.
	 */
	public static native int ffLoadFreeFlyerScriptFromFile2(com.sun.jna.Pointer engine, String filePath, int flags);

	public static native int ffLoadFreeFlyerScriptFromFile2Async(com.sun.jna.Pointer engine, String filePath, int flags);

	public static native int ffLoadFreeFlyerScriptFromFile2DynamicAsync(com.sun.jna.Pointer engine, com.sun.jna.Pointer filePath,
			com.sun.jna.Pointer flags);

	public static native int ffLoadFreeFlyerScriptFromString(com.sun.jna.Pointer engine, String scriptContents, String initialCurrentDirectory);

	public static native int ffLoadFreeFlyerScriptFromStringAsync(com.sun.jna.Pointer engine, String scriptContents, String initialCurrentDirectory);

	public static native int ffLoadFreeFlyerScriptFromStringDynamicAsync(com.sun.jna.Pointer engine, com.sun.jna.Pointer scriptContents,
			com.sun.jna.Pointer initialCurrentDirectory);

	public static native int ffLoadFreeFlyerScriptFromString2(com.sun.jna.Pointer engine, String scriptContents, String initialCurrentDirectory, int flags);

	public static native int ffLoadFreeFlyerScriptFromString2Async(com.sun.jna.Pointer engine, String scriptContents, String initialCurrentDirectory,
			int flags);

	public static native int ffLoadFreeFlyerScriptFromString2DynamicAsync(com.sun.jna.Pointer engine, com.sun.jna.Pointer scriptContents,
			com.sun.jna.Pointer initialCurrentDirectory, com.sun.jna.Pointer flags);

	/**
	 * The arguments are passed as a NativeLong count plus a Pointer to the array. The DynamicAsync
	 * form takes only the Pointer, with no count.
	 */
	public static native int ffSetUserInfoArguments(com.sun.jna.Pointer engine, com.sun.jna.NativeLong numArgs, com.sun.jna.Pointer args);

	public static native int ffSetUserInfoArgumentsAsync(com.sun.jna.Pointer engine, com.sun.jna.NativeLong numArgs, com.sun.jna.Pointer args);

	public static native int ffSetUserInfoArgumentsDynamicAsync(com.sun.jna.Pointer engine, com.sun.jna.Pointer args);

	/**
	 * The preparation, cleanup and execution calls take only the engine handle; any result they
	 * have is reported through the return code alone.
	 */
	public static native int ffPrepareMissionPlan(com.sun.jna.Pointer engine);

	public static native int ffPrepareMissionPlanAsync(com.sun.jna.Pointer engine);

	public static native int ffCleanupMissionPlan(com.sun.jna.Pointer engine);

	public static native int ffCleanupMissionPlanAsync(com.sun.jna.Pointer engine);

	public static native int ffExecuteStatement(com.sun.jna.Pointer engine);

	public static native int ffExecuteStatementAsync(com.sun.jna.Pointer engine);

	public static native int ffExecuteRemainingStatements(com.sun.jna.Pointer engine);

	public static native int ffExecuteRemainingStatementsAsync(com.sun.jna.Pointer engine);

	public static native int ffExecuteUntilApiLabel(com.sun.jna.Pointer engine, String label);

	public static native int ffExecuteUntilApiLabelAsync(com.sun.jna.Pointer engine, String label);

	public static native int ffExecuteUntilApiLabelDynamicAsync(com.sun.jna.Pointer engine, com.sun.jna.Pointer label);

	public static native int ffIsMissionPlanComplete(com.sun.jna.Pointer engine, BooleanByReference isComplete);

	public static native int ffGetExecutionNumber(com.sun.jna.Pointer engine, com.sun.jna.ptr.LongByReference executionNumber);

	/**
	 * Three outputs are returned: file name and statement as native Pointers, and the line number
	 * as a NativeLong.
	 */
	public static native int ffGetLocation(com.sun.jna.Pointer engine, com.sun.jna.ptr.PointerByReference fileName,
			com.sun.jna.ptr.NativeLongByReference lineNumber, com.sun.jna.ptr.PointerByReference statement);

	/**
	 * diagnosticLevel takes an int such as DiagnosticLevel.getNativeValue(), which is 0 or 1.
	 * Errors and warnings each come back as a NativeLong count paired with a Pointer.
	 */
	public static native int ffGetMissionPlanDiagnostics(com.sun.jna.Pointer engine, int diagnosticLevel,
			com.sun.jna.ptr.NativeLongByReference numErrors, com.sun.jna.ptr.PointerByReference errors,
			com.sun.jna.ptr.NativeLongByReference numWarnings, com.sun.jna.ptr.PointerByReference warnings);

	public static native int ffEvaluateExpression(com.sun.jna.Pointer engine, String expression);

	public static native int ffEvaluateExpressionAsync(com.sun.jna.Pointer engine, String expression);

	public static native int ffAssignExpression(com.sun.jna.Pointer engine, String variableName, String expression);

	public static native int ffAssignExpressionAsync(com.sun.jna.Pointer engine, String variableName, String expression);

	public static native int ffAssignExpressionReference(com.sun.jna.Pointer engine, String variableName, String expression);

	public static native int ffAssignExpressionReferenceAsync(com.sun.jna.Pointer engine, String variableName, String expression);

	public static native int ffGetExpressionVariable(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.ptr.DoubleByReference variableValue);

	/**
	 * The Async getters take a single postEvaluationAsync Pointer in place of the output holders
	 * that the blocking getters use.
	 */
	public static native int ffGetExpressionVariableAsync(com.sun.jna.Pointer engine, String expression, com.sun.jna.Pointer postEvaluationAsync);

	/**
	 * An array comes back as a size and a Pointer to doubles. AsyncData turns the same pair from
	 * ffGetAsyncDataArray into a Java array with Utilities.nativeToJVMArray.
	 */
	public static native int ffGetExpressionArray(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.ptr.NativeLongByReference arraySize, com.sun.jna.ptr.PointerByReference arrayValue);

	public static native int ffGetExpressionArrayAsync(com.sun.jna.Pointer engine, String variableReference, com.sun.jna.Pointer postEvaluationAsync);

	/**
	 * A matrix comes back as a row count, a column count and one Pointer, so the caller rebuilds
	 * the two-dimensional shape from those counts.
	 */
	public static native int ffGetExpressionMatrix(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.ptr.NativeLongByReference numRows, com.sun.jna.ptr.NativeLongByReference numColumns,
			com.sun.jna.ptr.PointerByReference matrixValue);

	public static native int ffGetExpressionMatrixAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.Pointer postEvaluationAsync);

	/**
	 * A time span is a pair of longs: whole seconds and nanoseconds. This pair is what FFTimeSpan
	 * is built from.
	 */
	public static native int ffGetExpressionTimeSpan(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.ptr.LongByReference timeSpanSeconds, com.sun.jna.ptr.LongByReference timeSpanNanoseconds);

	public static native int ffGetExpressionTimeSpanAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.Pointer postEvaluationAsync);

	/**
	 * Time span arrays use two parallel Pointers, one for seconds and one for nanoseconds, sharing
	 * a single arraySize.
	 */
	public static native int ffGetExpressionTimeSpanArray(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.ptr.NativeLongByReference arraySize, com.sun.jna.ptr.PointerByReference timeSpanSecondsArray,
			com.sun.jna.ptr.PointerByReference timeSpanNanosecondsArray);

	public static native int ffGetExpressionTimeSpanArrayAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.Pointer postEvaluationAsync);

	public static native int ffGetExpressionString(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.ptr.PointerByReference stringValue);

	public static native int ffGetExpressionStringAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.Pointer postEvaluationAsync);

	public static native int ffGetExpressionStringArray(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.ptr.NativeLongByReference arraySize, com.sun.jna.ptr.PointerByReference stringArray);

	public static native int ffGetExpressionStringArrayAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.Pointer postEvaluationAsync);

	public static native int ffSetExpressionVariable(com.sun.jna.Pointer engine, String variableReference, double variableValue);

	public static native int ffSetExpressionVariableAsync(com.sun.jna.Pointer engine, String variableReference, double variableValue);

	public static native int ffSetExpressionVariableDynamicAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.Pointer variableValue);

	public static native int ffSetExpressionArray(com.sun.jna.Pointer engine, String variableReference, com.sun.jna.NativeLong arraySize,
			double[] arrayValue);

	public static native int ffSetExpressionArrayAsync(com.sun.jna.Pointer engine, String variableReference, com.sun.jna.NativeLong arraySize,
			double[] arrayValue);

	public static native int ffSetExpressionArrayDynamicAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.Pointer arrayValue);

	/**
	 * The matrix is sent as one flat double[] with NativeLong row and column counts.
	 * AsyncData.setValue(double[][]) produces exactly this layout through Utilities.unwrap2dArray.
	 */
	public static native int ffSetExpressionMatrix(com.sun.jna.Pointer engine, String variableReference, com.sun.jna.NativeLong numRows,
			com.sun.jna.NativeLong numColumns, double[] matrixValue);

	public static native int ffSetExpressionMatrixAsync(com.sun.jna.Pointer engine, String variableReference, com.sun.jna.NativeLong numRows,
			com.sun.jna.NativeLong numColumns, double[] matrixValue);

	public static native int ffSetExpressionMatrixDynamicAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.Pointer matrixValue);

	public static native int ffSetExpressionTimeSpan(com.sun.jna.Pointer engine, String variableReference, long timeSpanSeconds,
			long timeSpanNanoseconds);

	public static native int ffSetExpressionTimeSpanAsync(com.sun.jna.Pointer engine, String variableReference, long timeSpanSeconds,
			long timeSpanNanoseconds);

	public static native int ffSetExpressionTimeSpanDynamicAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.Pointer timeSpanValue);

	/**
	 * The seconds and nanoseconds arrays are passed separately with one shared size. AsyncData
	 * fills them with Utilities.extractWholeSecondsArray and extractNanosecondsArray from the same
	 * FFTimeSpan[].
	 */
	public static native int ffSetExpressionTimeSpanArray(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.NativeLong arraySize, long[] timeSpanSecondsArray, long[] timeSpanNanosecondsArray);

	public static native int ffSetExpressionTimeSpanArrayAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.NativeLong arraySize, long[] timeSpanSecondsArray, long[] timeSpanNanosecondsArray);

	public static native int ffSetExpressionTimeSpanArrayDynamicAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.Pointer timeSpanArray);

	public static native int ffSetExpressionString(com.sun.jna.Pointer engine, String variableReference, String stringValue);

	public static native int ffSetExpressionStringAsync(com.sun.jna.Pointer engine, String variableReference, String stringValue);

	public static native int ffSetExpressionStringDynamicAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.Pointer stringValue);

	/**
	 * The string array arrives as a Pointer. AsyncData passes a JNA StringArray, which holds
	 * native copies of the strings, together with value.length as the count.
	 */
	public static native int ffSetExpressionStringArray(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.NativeLong arraySize, com.sun.jna.Pointer stringArray);

	public static native int ffSetExpressionStringArrayAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.NativeLong arraySize, com.sun.jna.Pointer stringArray);

	public static native int ffSetExpressionStringArrayDynamicAsync(com.sun.jna.Pointer engine, String variableReference,
			com.sun.jna.Pointer stringArray);

	/**
	 * AsyncData's constructor reads the new handle from this PointerByReference. Its close method
	 * later passes that handle to ffFreeAsyncData once, guarded by its closed flag.
	 */
	public static native int ffAllocateAsyncData(com.sun.jna.ptr.PointerByReference asyncData);

	public static native int ffFreeAsyncData(com.sun.jna.Pointer asyncData);

	/**
	 * The AsyncData setters and getters mirror the expression ones but act on an async data handle
	 * instead of a variable reference.
	 */
	public static native int ffSetAsyncDataVariable(com.sun.jna.Pointer asyncData, double variableValue);

	public static native int ffSetAsyncDataArray(com.sun.jna.Pointer asyncData, com.sun.jna.NativeLong arraySize, double[] arrayValue);

	public static native int ffSetAsyncDataMatrix(com.sun.jna.Pointer asyncData, com.sun.jna.NativeLong numRows, com.sun.jna.NativeLong numColumns,
			double[] matrixValue);

	public static native int ffSetAsyncDataTimeSpan(com.sun.jna.Pointer asyncData, long timeSpanSeconds, long timeSpanNanoseconds);

	public static native int ffSetAsyncDataTimeSpanArray(com.sun.jna.Pointer asyncData, com.sun.jna.NativeLong arraySize, long[] timeSpanSecondsArray,
			long[] timeSpanNanosecondsArray);

	public static native int ffSetAsyncDataString(com.sun.jna.Pointer asyncData, String stringValue);

	public static native int ffSetAsyncDataStringArray(com.sun.jna.Pointer asyncData, com.sun.jna.NativeLong arraySize, com.sun.jna.Pointer stringArray);

	/**
	 * AsyncData's getters create fresh holders for every call and read them only after checkResult
	 * has accepted the result code.
	 */
	public static native int ffGetAsyncDataVariable(com.sun.jna.Pointer asyncData, com.sun.jna.ptr.DoubleByReference variableValue);

	public static native int ffGetAsyncDataArray(com.sun.jna.Pointer asyncData, com.sun.jna.ptr.NativeLongByReference arraySize,
			com.sun.jna.ptr.PointerByReference arrayValue);

	public static native int ffGetAsyncDataMatrix(com.sun.jna.Pointer asyncData, com.sun.jna.ptr.NativeLongByReference numRows,
			com.sun.jna.ptr.NativeLongByReference numColumns, com.sun.jna.ptr.PointerByReference matrixValue);

	public static native int ffGetAsyncDataTimeSpan(com.sun.jna.Pointer asyncData, com.sun.jna.ptr.LongByReference timeSpanSeconds,
			com.sun.jna.ptr.LongByReference timeSpanNanoseconds);

	public static native int ffGetAsyncDataTimeSpanArray(com.sun.jna.Pointer asyncData, com.sun.jna.ptr.NativeLongByReference arraySize,
			com.sun.jna.ptr.PointerByReference timeSpanSecondsArray, com.sun.jna.ptr.PointerByReference timeSpanNanosecondsArray);

	public static native int ffGetAsyncDataString(com.sun.jna.Pointer asyncData, com.sun.jna.ptr.PointerByReference stringValue);

	public static native int ffGetAsyncDataStringArray(com.sun.jna.Pointer asyncData, com.sun.jna.ptr.NativeLongByReference arraySize, com.sun.jna.ptr.PointerByReference stringArray);

	/**
	 * Validity and undefined checks take the seconds and nanoseconds pair by value and report the
	 * answer through a BooleanByReference.
	 */
	public static native int ffIsValidTimeSpan(long timeSpanSeconds, long timeSpanNanoseconds, BooleanByReference isValid);

	public static native int ffIsUndefinedTimeSpan(long timeSpanSeconds, long timeSpanNanoseconds, BooleanByReference isUndefined);

	/**
	 * Time span comparison and arithmetic run in native code. The comparison result comes back in
	 * an IntByReference, and sums, differences and scaled products come back as a pair of
	 * LongByReference outputs.
	 */
	public static native int ffCompareTimeSpans(long thisTimeSpanSeconds, long thisTimeSpanNanoseconds, long otherTimeSpanSeconds,
			long otherTimeSpanNanoseconds, com.sun.jna.ptr.IntByReference comparisonResult);

	public static native int ffAddTimeSpans(long thisTimeSpanSeconds, long thisTimeSpanNanoseconds, long otherTimeSpanSeconds,
			long otherTimeSpanNanoseconds, com.sun.jna.ptr.LongByReference sumSeconds, com.sun.jna.ptr.LongByReference sumNanoseconds);

	public static native int ffSubtractTimeSpans(long thisTimeSpanSeconds, long thisTimeSpanNanoseconds, long otherTimeSpanSeconds,
			long otherTimeSpanNanoseconds, com.sun.jna.ptr.LongByReference differenceSeconds, com.sun.jna.ptr.LongByReference differenceNanoseconds);

	public static native int ffScaleTimeSpan(long timeSpanSeconds, long timeSpanNanoseconds, double scaleFactor,
			com.sun.jna.ptr.LongByReference productSeconds, com.sun.jna.ptr.LongByReference productNanoseconds);

	public static native int ffGetUndefinedTimeSpan(com.sun.jna.ptr.LongByReference timeSpanSeconds,
			com.sun.jna.ptr.LongByReference timeSpanNanoseconds);

	/**
	 * Conversion to seconds or days returns a double through a DoubleByReference.
	 */
	public static native int ffGetTimeSpanAsSeconds(long timeSpanSeconds, long timeSpanNanoseconds, com.sun.jna.ptr.DoubleByReference seconds);

	public static native int ffGetTimeSpanAsDays(long timeSpanSeconds, long timeSpanNanoseconds, com.sun.jna.ptr.DoubleByReference days);

	/**
	 * Takes an int timeout and reports its outcome in an IntByReference, separately from the
	 * returned result code.
	 */
	public static native int ffSynchronize(com.sun.jna.Pointer engine, int timeout, com.sun.jna.ptr.IntByReference synchronizeResult);

	/**
	 * The sync point identifier is written into a LongByReference, and ffWaitForSyncPointAsync
	 * later takes that identifier as a plain long.
	 */
	public static native int ffSetSyncPointAsync(com.sun.jna.Pointer engine, com.sun.jna.ptr.LongByReference asyncSyncPoint);

	public static native int ffWaitForSyncPointAsync(com.sun.jna.Pointer engine, long currentSyncPoint);

	/**
	 * The count is passed separately from the long array, so it must not exceed the array's
	 * length. Elsewhere in this package, AsyncData derives such counts from the Java array length.
	 */
	public static native int ffWaitForAnySyncPointAsync(com.sun.jna.Pointer engine, com.sun.jna.NativeLong numSyncPoints,
			long[] currentSyncPoints);

	public static native int ffWaitForAllSyncPointsAsync(com.sun.jna.Pointer engine, com.sun.jna.NativeLong numSyncPoints,
			long[] currentSyncPoints);
}
