package com.dalnetro.freeflyer.runtimeapi;

/**
 * Wrapper for an asynchronous data structure. For more information, refer to the FreeFlyer
 * Programming Reference.
 */
public class AsyncData implements AutoCloseable {

	/**
	 * Native AsyncData data
	 */
	private com.sun.jna.Pointer _AsyncData;

	/**
	 * Indicates whether or not this instance has been closed (and hence, cannot
	 * be further used)
	 */
	private boolean _IsClosed = false;

	/**
	 * Creates a new AsyncData instance
	 * 
	 * @throws RuntimeApiException
	 *             on error
	 */
	public AsyncData() throws RuntimeApiException {
		com.sun.jna.ptr.PointerByReference nativeOutputParameter = new com.sun.jna.ptr.PointerByReference();
		int nativeResultCode = CInterfaceWrapper.ffAllocateAsyncData(nativeOutputParameter);
		Utilities.checkResult(nativeResultCode);
		// Reached only after the result check passes. If the check throws, the constructor fails
		// and no instance exists that would need closing.
		_AsyncData = nativeOutputParameter.getValue();
	}

	/**
	 * Closes this instance
	 * 
	 * @throws RuntimeApiException
	 *             on error
	 */
	@Override
	public void close() throws RuntimeApiException {
		if (!_IsClosed) {
			// The flag is set before the native free, so a repeated close does nothing and the
			// handle is never passed to ffFreeAsyncData twice, even when the first free's result
			// code fails the check.
			_IsClosed = true;
			int nativeResultCode = CInterfaceWrapper.ffFreeAsyncData(_AsyncData);
			Utilities.checkResult(nativeResultCode);
		}
	}

	/**
	 * Retrieves the internal native object
	 * 
	 * @return the internal native object
	 */
	com.sun.jna.Pointer getNativeData() {
		// Unlike the public accessors, this does no closed check. After close it still returns the
		// handle that was given to ffFreeAsyncData, so callers must use it only while the instance
		// is open.
		return _AsyncData;
	}

	/**
	 * Sets a floating point value. See the FreeFlyer Programming Reference for detailed
	 * descriptions of how to use this API.
	 * 
	 * @param value
	 *            the new value.
	 * @throws RuntimeApiException
	 *             on error
	 */
	public void setValue(double value) throws RuntimeApiException {

		// Every accessor checks the closed flag first. A closed instance therefore gets an
		// IllegalStateException before any argument check, and its freed handle never reaches
		// native code from here.
		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		int nativeResultCode = CInterfaceWrapper.ffSetAsyncDataVariable(_AsyncData, value);
		Utilities.checkResult(nativeResultCode);
	}

	/**
	 * Sets a 1-D floating point array of values. See the FreeFlyer Programming Reference for
	 * detailed descriptions of how to use this API.
	 * 
	 * @param value
	 *            the new value
	 * @throws RuntimeApiException
	 *             on error
	 */
	public void setValue(double[] value) throws RuntimeApiException {

		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		// Null is rejected before the native call. An empty array is allowed and sends a size of
		// 0.
		if (value == null) {
			throw new IllegalArgumentException("The argument 'value' must not be null.");
		}

		// Invoke
		com.sun.jna.NativeLong arraySize = new com.sun.jna.NativeLong(value.length);
		int nativeResultCode = CInterfaceWrapper.ffSetAsyncDataArray(_AsyncData, arraySize, value);
		Utilities.checkResult(nativeResultCode);
	}

	/**
	 * Sets a 2-D floating point matrix of values. See the FreeFlyer Programming Reference for
	 * detailed descriptions of how to use this API.
	 * 
	 * @param value
	 *            the new value
	 * @throws RuntimeApiException
	 *             on error
	 */
	public void setValue(double[][] value) throws RuntimeApiException {

		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		if (value == null) {
			throw new IllegalArgumentException("The argument 'value' must not be null.");
		}

		// Transform to native array
		com.sun.jna.ptr.IntByReference nativeNumberOfRows = new com.sun.jna.ptr.IntByReference();
		com.sun.jna.ptr.IntByReference nativeNumberOfColumns = new com.sun.jna.ptr.IntByReference();
		// unwrap2dArray returns the values as one flat array and fills in the row and column
		// counts. A 2 by 3 matrix thus travels as one array with counts 2 and 3.
		double[] nativeMatrix = Utilities.unwrap2dArray(value, nativeNumberOfRows, nativeNumberOfColumns);

		// Invoke
		com.sun.jna.NativeLong numRows = new com.sun.jna.NativeLong(nativeNumberOfRows.getValue());
		com.sun.jna.NativeLong numColumns = new com.sun.jna.NativeLong(nativeNumberOfColumns.getValue());
		int nativeResultCode = CInterfaceWrapper.ffSetAsyncDataMatrix(_AsyncData, numRows, numColumns, nativeMatrix);
		Utilities.checkResult(nativeResultCode);
	}

	/**
	 * Sets a time span value. Note that the time span is defined by integral
	 * seconds and sub-seconds (which is defined in nanoseconds, but not
	 * accessible beyond 9 digits, i.e. beyond nanoseconds). The total time span
	 * in seconds is given by "wholeSeconds + 1e-9 * nanoseconds". See the
	 * FreeFlyer Programming Reference for detailed descriptions of how to use
	 * this API.
	 * 
	 * @param timeSpan
	 *            the new time span
	 * @throws RuntimeApiException
	 *             on error
	 */
	public void setValue(FFTimeSpan timeSpan) throws RuntimeApiException {

		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		// Null is rejected here. Otherwise the span is sent as two longs, whole seconds and
		// nanoseconds, so 90.5 s goes as 90 and 500000000.
		if (timeSpan == null) {
			throw new IllegalArgumentException("The argument 'value' must not be null.");
		}

		// Invoke
		int nativeResultCode = CInterfaceWrapper.ffSetAsyncDataTimeSpan(_AsyncData, timeSpan.getWholeSeconds(), timeSpan.getNanoseconds());
		Utilities.checkResult(nativeResultCode);
	}

	/**
	 * Sets a 1-D time span array of values. Note that each time span is defined
	 * by integral seconds and sub-seconds (which is defined in nanoseconds, but
	 * not accessible beyond 9 digits, i.e. beyond nanoseconds). The total time
	 * span in seconds is given by "wholeSeconds + 1e-9 * nanoseconds". See the
	 * FreeFlyer Programming Reference for detailed descriptions of how to use
	 * this API.
	 * 
	 * @param value
	 *            the new time span array
	 * @throws RuntimeApiException
	 *             on error
	 */
	public void setValue(FFTimeSpan[] value) throws RuntimeApiException {

		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		if (value == null) {
			throw new IllegalArgumentException("The argument 'value' must not be null.");
		}

		// Invoke
		com.sun.jna.NativeLong arraySize = new com.sun.jna.NativeLong(value.length);
		// The spans are split into two parallel long arrays, seconds and nanoseconds. Each is as
		// long as value, whose length is the count sent as arraySize.
		int nativeResultCode = CInterfaceWrapper.ffSetAsyncDataTimeSpanArray(_AsyncData, arraySize, Utilities.extractWholeSecondsArray(value),
				Utilities.extractNanosecondsArray(value));
		Utilities.checkResult(nativeResultCode);
	}

	/**
	 * Sets a string value. See the FreeFlyer Programming Reference for detailed
	 * descriptions of how to use this API.
	 * 
	 * @param value
	 *            the new value
	 * @throws RuntimeApiException
	 *             on error
	 */
	public void setValue(String value) throws RuntimeApiException {

		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		if (value == null) {
			throw new IllegalArgumentException("The argument 'value' must not be null.");
		}

		// Invoke
		int nativeResultCode = CInterfaceWrapper.ffSetAsyncDataString(_AsyncData, value);
		Utilities.checkResult(nativeResultCode);
	}

	/**
	 * Sets a 1-D string array of values. See the FreeFlyer Programming Reference for
	 * detailed descriptions of how to use this API.
	 * 
	 * @param value
	 *            the new value
	 * @throws RuntimeApiException
	 *             on error
	 */
	public void setValue(String[] value) throws RuntimeApiException {

		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		if (value == null) {
			throw new IllegalArgumentException("The argument 'value' must not be null.");
		}

		// Invoke
		com.sun.jna.NativeLong arraySize = new com.sun.jna.NativeLong(value.length);
		// JNA's StringArray presents the strings as a native array of C string pointers. The
		// element count is passed separately as arraySize.
		int nativeResultCode = CInterfaceWrapper.ffSetAsyncDataStringArray(_AsyncData, arraySize, new com.sun.jna.StringArray(value));
		Utilities.checkResult(nativeResultCode);
	}

	/**
	 * Gets the current floating point value. See the FreeFlyer Programming
	 * Reference for detailed descriptions of how to use this API.
	 * 
	 * @return a floating point value
	 * @throws RuntimeApiException
	 *             on error
	 */
	public double getDoubleValue() throws RuntimeApiException {

		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		// Invoke
		com.sun.jna.ptr.DoubleByReference nativeOutputParameter = new com.sun.jna.ptr.DoubleByReference();
		// The native call writes into the by-reference holder, which is read only after the result
		// code passes the check.
		int nativeResultCode = CInterfaceWrapper.ffGetAsyncDataVariable(_AsyncData, nativeOutputParameter);
		Utilities.checkResult(nativeResultCode);

		// Return value
		return nativeOutputParameter.getValue();
	}

	/**
	 * Gets the 1-D current floating point array of values. See the FreeFlyer
	 * Programming Reference for detailed descriptions of how to use this API.
	 * 
	 * @return a floating point 1-D array of values
	 * @throws RuntimeApiException
	 *             on error
	 */
	public double[] getDoubleArrayValue() throws RuntimeApiException {

		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		// Invoke
		com.sun.jna.ptr.NativeLongByReference arraySize = new com.sun.jna.ptr.NativeLongByReference();
		com.sun.jna.ptr.PointerByReference arrayValue = new com.sun.jna.ptr.PointerByReference();
		// The native side returns a count and a pointer to the values, and Utilities turns the
		// pair into a Java array.
		int nativeResultCode = CInterfaceWrapper.ffGetAsyncDataArray(_AsyncData, arraySize, arrayValue);
		Utilities.checkResult(nativeResultCode);

		// Transform to JVM array
		return Utilities.nativeToJVMArray(arraySize.getValue(), arrayValue.getValue());
	}

	/**
	 * Gets the 2-D current floating point matrix of values. See the FreeFlyer
	 * Programming Reference for detailed descriptions of how to use this API.
	 * 
	 * @return a floating point matrix of values
	 * @throws RuntimeApiException
	 *             on error
	 */
	public double[][] getDoubleMatrixValue() throws RuntimeApiException {

		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		// Invoke
		com.sun.jna.ptr.NativeLongByReference numRows = new com.sun.jna.ptr.NativeLongByReference();
		com.sun.jna.ptr.NativeLongByReference numColumns = new com.sun.jna.ptr.NativeLongByReference();
		com.sun.jna.ptr.PointerByReference matrixValue = new com.sun.jna.ptr.PointerByReference();
		// Rows, columns and a pointer to the values come back as out parameters and are rebuilt
		// into a Java matrix below.
		int nativeResultCode = CInterfaceWrapper.ffGetAsyncDataMatrix(_AsyncData, numRows, numColumns,
				matrixValue);
		Utilities.checkResult(nativeResultCode);

		// Transform to JVM matrix
		return Utilities.nativeToJVMMatrix(numRows.getValue(), numColumns.getValue(),
				matrixValue.getValue());
	}

	/**
	 * Gets the current time span value. See the FreeFlyer Programming Reference
	 * for detailed descriptions of how to use this API.
	 * 
	 * @return a time span instance
	 * @throws RuntimeApiException
	 *             on error
	 */
	public FFTimeSpan getTimeSpanValue() throws RuntimeApiException {

		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		// Invoke
		com.sun.jna.ptr.LongByReference timeSpanSeconds = new com.sun.jna.ptr.LongByReference();
		com.sun.jna.ptr.LongByReference timeSpanNanoseconds = new com.sun.jna.ptr.LongByReference();
		// Seconds and nanoseconds come back separately and are recombined into one FFTimeSpan. For
		// example, 12 and 250000000 mean 12.25 s.
		int nativeResultCode = CInterfaceWrapper.ffGetAsyncDataTimeSpan(_AsyncData, timeSpanSeconds, timeSpanNanoseconds);
		Utilities.checkResult(nativeResultCode);

		// Transform to JVM instance
		return new FFTimeSpan(timeSpanSeconds.getValue(), timeSpanNanoseconds.getValue());
	}

	/**
	 * Gets the 1-D current time span array values. See the FreeFlyer Programming
	 * Reference for detailed descriptions of how to use this API.
	 * 
	 * @return a 1-D array of time span instances
	 * @throws RuntimeApiException
	 *             on error
	 */
	public FFTimeSpan[] getTimeSpanArrayValue() throws RuntimeApiException {

		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		// Invoke
		com.sun.jna.ptr.NativeLongByReference arraySize = new com.sun.jna.ptr.NativeLongByReference();
		com.sun.jna.ptr.PointerByReference timeSpanSecondsArray = new com.sun.jna.ptr.PointerByReference();
		com.sun.jna.ptr.PointerByReference timeSpanNanosecondsArray = new com.sun.jna.ptr.PointerByReference();
		// The two native arrays, seconds and nanoseconds, share the single count in arraySize.
		int nativeResultCode = CInterfaceWrapper.ffGetAsyncDataTimeSpanArray(_AsyncData, arraySize, timeSpanSecondsArray,
				timeSpanNanosecondsArray);
		Utilities.checkResult(nativeResultCode);

		// Transform to JVM array
		return Utilities.nativeToJVMTimeSpanArray(arraySize.getValue(), timeSpanSecondsArray.getValue(),
				timeSpanNanosecondsArray.getValue());
	}

	/**
	 * Gets the current string value. See the FreeFlyer Programming Reference for
	 * detailed descriptions of how to use this API.
	 * 
	 * @return a string value
	 * @throws RuntimeApiException
	 *             on error
	 */
	public String getStringValue() throws RuntimeApiException {

		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		// Invoke
		com.sun.jna.ptr.PointerByReference nativeOutputParameter = new com.sun.jna.ptr.PointerByReference();
		int nativeResultCode = CInterfaceWrapper.ffGetAsyncDataString(_AsyncData, nativeOutputParameter);
		Utilities.checkResult(nativeResultCode);

		// Transform to JVM string
		return Utilities.nativeToJVMString(nativeOutputParameter.getValue());
	}

	/**
	 * Gets the 1-D current string array value. See the FreeFlyer Programming
	 * Reference for detailed descriptions of how to use this API.
	 * 
	 * @return a 1-D string array
	 * @throws RuntimeApiException
	 *             on error
	 */
	@Deprecated
	public String[] getStringArray() throws RuntimeApiException {
		// Delegates, so the closed check and the result are exactly those of getStringArrayValue.
		return getStringArrayValue();
	}

	/**
	 * Gets the 1-D current string array value. See the FreeFlyer Programming
	 * Reference for detailed descriptions of how to use this API.
	 * 
	 * @return a 1-D string array
	 * @throws RuntimeApiException
	 *             on error
	 */
	public String[] getStringArrayValue() throws RuntimeApiException {

		if (_IsClosed) {
			throw new IllegalStateException("A closed AsyncData instance cannot be used.");
		}

		// Invoke
		com.sun.jna.ptr.NativeLongByReference arraySize = new com.sun.jna.ptr.NativeLongByReference();
		com.sun.jna.ptr.PointerByReference stringArray = new com.sun.jna.ptr.PointerByReference();
		int nativeResultCode = CInterfaceWrapper.ffGetAsyncDataStringArray(_AsyncData, arraySize, stringArray);
		Utilities.checkResult(nativeResultCode);

		// Transform to JVM array
		return Utilities.nativeToJVMStringArray(arraySize.getValue(), stringArray.getValue());
	}

}
