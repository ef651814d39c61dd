package com.dalnetro.freeflyer.runtimeapi;

import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.StringArray;
import com.sun.jna.ptr.DoubleByReference;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.LongByReference;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;

/** 
 * The RuntimeApiEngine is the primary means of interacting with the FreeFlyer applications (including FreeFlyer Studio, FreeFlyer Commander, and FreeFlyer Console).
 * Each RuntimeApiEngine instance represents an independent instance of a FreeFlyer application with its own state.  That is, multiple RuntimeApiEngine 
 * instances can be used to communicate with separate instances of FreeFlyer.  When the RuntimeApiEngine is no longer needed, the close
 * method must be called to terminate the attached FreeFlyer instance and release the RuntimeApiEngine's underlying resources.
 * */
public final class RuntimeApiEngine implements java.lang.AutoCloseable
{
    // Static Fields
    private static Object _Lock = new Object();
    /**
     * The flag is shared by every engine in the class, so the native library is loaded once no
     * matter how many engines are built. It turns true only after initialize returns. If the first
     * load throws, it stays false and the next constructor tries again with its own path.
     */
    private static boolean _Initialized = false;

    // Private Fields
    private boolean _IsClosed = false;
    /**
     * This starts as NULL and is replaced only when a constructor's native create call succeeds.
     * It is never reset after close. _IsClosed, not this field, decides whether the handle may
     * still be used.
     */
    private Pointer _EngineHandle = Pointer.NULL;

    // RuntimeApi Client Version numbers.  
    // These values can be compared to the values returned by the getRuntimeApiVersion function to ensure 
    // that the FreeFlyer executable supports the specific API client version.
    public static final int FREEFLYER_RUNTIME_API_CLIENT_VERSION_MAJOR = 3;
    public static final int FREEFLYER_RUNTIME_API_CLIENT_VERSION_MINOR = 0;


    /**
     * Creates a RuntimeApiEngine instance.
     * By default, the created FreeFlyer instance will be headless with console output redirected into internal storage that can be queried via other RuntimeApiEngine functions.
     * @param libraryPath [Required] The path to the FreeFlyer RuntimeAPI library
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public RuntimeApiEngine(String libraryPath) throws RuntimeApiException
    {
        PointerByReference engineHandle = new PointerByReference();

        synchronized(_Lock)
        {
            // Once the library is loaded, the libraryPath given to any later constructor is
            // ignored, even if it names a different file. All engines then use the library from
            // the first successful load.
            if (!_Initialized)
            {
                // This call sits inside the lock so two threads building their first engines
                // cannot both load the library. It comes before the flag is set so a failed load
                // is not recorded as done.
                CInterfaceWrapper.initialize(libraryPath);
                _Initialized = true;
            }
        }

        // Engine creation runs outside the lock. Only the library load is serialized, and several
        // threads may create engines at the same time. The two client version constants tell the
        // native side which API version this wrapper speaks. This overload always asks for console
        // output to be redirected into the engine, which is what getConsoleOutput reads.
        Utilities.checkResult(CInterfaceWrapper.ffCreateEngine(FREEFLYER_RUNTIME_API_CLIENT_VERSION_MAJOR, 
                                                               FREEFLYER_RUNTIME_API_CLIENT_VERSION_MINOR, 
                                                               ConsoleOutputProcessingMethod.RedirectToRuntimeApi.getNativeValue(),
                                                               engineHandle));
        // The handle is read only after checkResult returns. If creation fails, the exception
        // leaves the constructor, no object exists, and no handle is ever stored or destroyed.
        _EngineHandle = engineHandle.getValue();
    }

    /**
     * Creates a RuntimeApiEngine instance.
     * By default, the created FreeFlyer instance will be headless with console output redirected into internal storage that can be queried via other RuntimeApiEngine functions.
     * @param libraryPath [Required] The path to the FreeFlyer RuntimeAPI library
     * @param consoleOutputMethod [Required] The console output processing method to use
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public RuntimeApiEngine(String libraryPath, ConsoleOutputProcessingMethod consoleOutputMethod) throws RuntimeApiException
    {
        PointerByReference engineHandle = new PointerByReference();

        synchronized(_Lock)
        {
            if (!_Initialized)
            {
                CInterfaceWrapper.initialize(libraryPath);
                _Initialized = true;
            }
        }

        Utilities.checkResult(CInterfaceWrapper.ffCreateEngine(FREEFLYER_RUNTIME_API_CLIENT_VERSION_MAJOR, 
                                                               FREEFLYER_RUNTIME_API_CLIENT_VERSION_MINOR, 
                                                               consoleOutputMethod.getNativeValue(),
                                                               engineHandle));
        _EngineHandle = engineHandle.getValue();
    }

    /**
     * Creates a RuntimeApiEngine instance for Windows users.
     * By default, the created FreeFlyer instance will be headless with console output redirected into internal storage that can be queried via other RuntimeApiEngine functions.
     * @param libraryPath [Required] The path to the FreeFlyer RuntimeAPI library
     * @param windowedOutputMode [Required] The window mode
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public RuntimeApiEngine(String libraryPath, WindowedOutputMode windowedOutputMode) throws RuntimeApiException
    {
        PointerByReference engineHandle = new PointerByReference();

        synchronized(_Lock)
        {
            if (!_Initialized)
            {
                CInterfaceWrapper.initialize(libraryPath);
                _Initialized = true;
            }
        }

        Utilities.checkResult(CInterfaceWrapper.ffCreateEngineWithOutputWindowSupport(FREEFLYER_RUNTIME_API_CLIENT_VERSION_MAJOR, 
                                                               FREEFLYER_RUNTIME_API_CLIENT_VERSION_MINOR, 
                                                               ConsoleOutputProcessingMethod.RedirectToRuntimeApi.getNativeValue(),
                                                               windowedOutputMode.getNativeValue(),
                                                               engineHandle));
        _EngineHandle = engineHandle.getValue();
    }

    /**
     * Creates a RuntimeApiEngine instance for Windows users.
     * By default, the created FreeFlyer instance will be headless with console output redirected into internal storage that can be queried via other RuntimeApiEngine functions.
     * @param libraryPath [Required] The path to the FreeFlyer RuntimeAPI library
     * @param consoleOutputMethod [Required] The console output processing method to use
     * @param windowedOutputMode [Required] The window mode
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public RuntimeApiEngine(String libraryPath, ConsoleOutputProcessingMethod consoleOutputMethod, WindowedOutputMode windowedOutputMode) throws RuntimeApiException
    {
        PointerByReference engineHandle = new PointerByReference();

        synchronized(_Lock)
        {
            if (!_Initialized)
            {
                CInterfaceWrapper.initialize(libraryPath);
                _Initialized = true;
            }
        }

        Utilities.checkResult(CInterfaceWrapper.ffCreateEngineWithOutputWindowSupport(FREEFLYER_RUNTIME_API_CLIENT_VERSION_MAJOR, 
                                                               FREEFLYER_RUNTIME_API_CLIENT_VERSION_MINOR, 
                                                               consoleOutputMethod.getNativeValue(),
                                                               windowedOutputMode.getNativeValue(),
                                                               engineHandle));
        _EngineHandle = engineHandle.getValue();
    }  

    /**
     * Dispose method that shuts down the FreeFlyer instance associated with this engine and cleans up associated resources.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI.
     */
    @Override
    public void close() throws RuntimeApiException
    {
        // After a successful close, a second call does nothing. This matters because
        // try-with-resources may call close after the code has already called it.
        if (!_IsClosed)
        {
            // If the native destroy fails, the exception is thrown before _IsClosed is set. The
            // engine then still counts as open, and a later close sends the same handle to
            // ffDestroyEngine again.
            Utilities.checkResult(CInterfaceWrapper.ffDestroyEngine(_EngineHandle));
            // From here on, every other method throws IllegalStateException before it touches the
            // native side, because the destroyed handle is still held in _EngineHandle.
            _IsClosed = true;
        }
    }

    /**
     * Waits for the engine to finish its current work.
     * @param timeout
     * The maximum number of seconds to wait; if negative, a timeout should not occur.
     * @return true\n
     * - The engine finished all current work. \n
     * - Safe to access/modify any engine state
     * 
     * false\n - The engine may still be working. It is not safe to access/modify engine state.
     */
    public boolean synchronize(int timeout) throws RuntimeApiException
    {
        // Every public method starts with this check. Use after close is a caller error, reported
        // as IllegalStateException rather than RuntimeApiException, and the stale handle never
        // reaches native code.
        if (_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        IntByReference syncResult = new IntByReference();
        // A negative timeout means no timeout, as the method comment says. The call gives back two
        // results: a status for the call itself, and the outcome of the wait in syncResult.
        int status = CInterfaceWrapper.ffSynchronize(_EngineHandle, timeout, syncResult);
        Utilities.checkResult(status);
        // The wait outcome also goes through checkResult, so any code that checkResult rejects
        // becomes a RuntimeApiException instead of a false return.
        Utilities.checkResult(syncResult.getValue());

        // Only codes that checkResult lets through get this far. Of those, Success gives true and
        // any other gives false, which means engine state may still be changing.
        return Utilities.getResult(syncResult.getValue()) == Result.Success;
    }

    /**
     * This function returns the version of the API that is supported by the FreeFlyer executable in the form of
     * Major, Minor.  (Major, Minor) = (1, 24) corresponds to version 1.24.  The (Major, Minor) pair returned by this
     * function can be compared to the (Major, Minor) RUNTIME_API_CLIENT_VERSION pair to ensure that the executable 
     * supports that version.  If the returned Major does not equal the RUNTIME_API_CLIENT_VERSION_MAJOR, compilation
     * errors should occur on the implementing side.
     * @return The major and minor version numbers of the FreeFlyer.RuntimeAPI binary.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public GetRuntimeApiVersionResult getRuntimeApiVersion() throws RuntimeApiException
    {
        if (_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        IntByReference majorVersion = new IntByReference();
        IntByReference minorVersion = new IntByReference();
        // No engine handle is passed, so this reports the version of the loaded library. Every
        // engine gets the same answer. It still refuses to run on a closed engine because the
        // check above comes first.
        Utilities.checkResult(CInterfaceWrapper.ffGetRuntimeApiVersion(majorVersion, minorVersion));
        // The pair is meant to be compared with FREEFLYER_RUNTIME_API_CLIENT_VERSION_MAJOR and
        // MINOR. For example, a returned (3, 0) matches the constants declared on this class.
        return new GetRuntimeApiVersionResult(majorVersion.getValue(), minorVersion.getValue());
    }

    /**
     * This function returns the FreeFlyer version for this engine instance in the form of Major, Minor, Build, and
     * Patch numbers
     * @return The major, minor, build, and patch versions of the FreeFlyer executable.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public GetFreeFlyerVersionResult getFreeFlyerVersion() throws RuntimeApiException
    {
        if (_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        IntByReference major = new IntByReference();
        IntByReference minor = new IntByReference();
        IntByReference build = new IntByReference();
        IntByReference revision = new IntByReference();
        // As with the API version, no engine handle is passed. The fourth output is named revision
        // here and is passed to GetFreeFlyerVersionResult as its fourth value.
        Utilities.checkResult(CInterfaceWrapper.ffGetFreeFlyerVersion(major, minor, build, revision));
        // The order of the four values must match GetFreeFlyerVersionResult's constructor, because
        // all four are plain ints and a swap would compile without error.
        return new GetFreeFlyerVersionResult(major.getValue(), minor.getValue(), build.getValue(), revision.getValue());
    }

    /**
     * Terminates execution for the FreeFlyer engine.
     * Due to the synchronous nature of RuntimeApi calls, this function can only be used for terminating calls to FreeFlyerScript comands like propagateUntil.
     * To terminate an API-activated engine that contains a quit statement, this call must be preceded by a call to executeUntilApiLabel with "ReadCommandForAPI|FormatAPIStartupCommands".
     */
    public void killEngine() throws RuntimeApiException
    {
        if (_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        // This only sets the native call going; the method comment limits it to long script
        // commands. Its status goes through checkResult like any other call.
        Utilities.checkResult(CInterfaceWrapper.ffKillEngine(_EngineHandle));
    }

    /**
     * Indicates if the engine is in the "idle" state.  To be in the "idle" state means you could call another synchronous 
     * engine function without having it block (e.g., requesting engine status while the engine is idle would not block).
     * @return true indicates the engine is currently "idle".
     */
    public boolean isEngineIdle() throws RuntimeApiException
    {
        if (_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        // The flag is filled in by the native call. Nothing here waits, so the answer can be stale
        // by the time the caller acts on it.
        BooleanByReference isIdle = new BooleanByReference();
        Utilities.checkResult(CInterfaceWrapper.ffIsEngineIdle(_EngineHandle, isIdle));
        return isIdle.getValue();
    }

    /**
     * Gets captured output for the console as a string with LF line separators. This function only works if console output redirection to the RuntimeApi was specified in the RuntimeApiEngine construction.
     * @return The captured output of the console as a string with LF line separators.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public String getConsoleOutput() throws RuntimeApiException
    {
        if (_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        PointerByReference output = new PointerByReference();
        // The native side hands back a pointer to the captured text, and nativeToJVMString copies
        // it into a Java String. This only has content when the engine was built with console
        // output redirected to the RuntimeApi, which the one-argument and window-mode-only
        // constructors always do.
        Utilities.checkResult(CInterfaceWrapper.ffGetConsoleOutput(_EngineHandle, output));
        return Utilities.nativeToJVMString(output.getValue());
    }

    /**
     * Loads the specified mission plan file.
     * Has no effect if there is a mission plan currently loaded.
     * @param missionPlanPath The mission plan file.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadMissionPlanFromFile(String missionPlanPath) throws RuntimeApiException
    {
        if (_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        
        // Null is rejected here so the native call never gets a NULL path. The caller gets an
        // IllegalArgumentException that names the argument instead of a RuntimeApiException from
        // native code.
        if(missionPlanPath == null)
        {
            throw new IllegalArgumentException("The argument 'missionPlanPath' must not be null.");
        }

        // Loading while a mission plan is already loaded has no effect, per the method comment.
        // The native status is still checked, so a bad path or parse failure surfaces as
        // RuntimeApiException.
        Utilities.checkResult(CInterfaceWrapper.ffLoadMissionPlanFromFile(_EngineHandle, missionPlanPath));    
    }    

    /**
     * Loads the specified mission plan file.
     * Has no effect if there is a mission plan currently loaded.
     * @param missionPlanPath The mission plan file.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadMissionPlanFromFileAsync(String missionPlanPath) throws RuntimeApiException
    {
        if (_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        
        if(missionPlanPath == null)
        {
            throw new IllegalArgumentException("The argument 'missionPlanPath' must not be null.");
        }

        // Only the status of queuing the work is checked here. Whether the load itself worked is
        // seen later, after waiting on a sync point or calling synchronize.
        Utilities.checkResult(CInterfaceWrapper.ffLoadMissionPlanFromFileAsync(_EngineHandle, missionPlanPath));    
    }    
    
    /**
     * Loads the specified mission plan file using dynamic marshalling of the mission plan path.
     * Has no effect if there is a mission plan currently loaded.
     * @param missionPlanPath The mission plan file encoded as an AsyncData object.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadMissionPlanFromFileDynamicAsync(AsyncData missionPlanPath) throws RuntimeApiException
    {
        if (_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        
        if(missionPlanPath == null)
        {
            throw new IllegalArgumentException("The argument 'missionPlanPath' must not be null.");
        }

        // Dynamic variants pass the AsyncData's native buffer rather than a Java string. The path
        // is read from that buffer on the native side, so the AsyncData must hold the value the
        // caller intends when this is called.
        Utilities.checkResult(CInterfaceWrapper.ffLoadMissionPlanFromFileDynamicAsync(_EngineHandle, missionPlanPath.getNativeData()));    
    }    
    
    /**
     * Loads the specified mission plan from a string.
     * Has no effect if there is a mission plan currently loaded.
     * @param missionPlanContents The mission plan contents to load as a string.
     * @param initialCurrentDirectory The absolute directory path to set the engine's current directory to and to use 
     *                                  when resolving relative paths.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadMissionPlanFromString(String missionPlanContents,
                                          String initialCurrentDirectory) throws RuntimeApiException
    {
        if (_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        
        if(missionPlanContents == null)
        {
            throw new IllegalArgumentException("The argument 'missionPlanContents' must not be null.");
        }

        if(initialCurrentDirectory == null)
        {
            throw new IllegalArgumentException("The argument 'initialCurrentDirectory' must not be null.");
        }

        // Both strings are required. initialCurrentDirectory becomes the engine's current
        // directory and the base for any relative paths inside the contents.
        Utilities.checkResult(CInterfaceWrapper.ffLoadMissionPlanFromString(_EngineHandle, missionPlanContents, initialCurrentDirectory));    
    }    
    
    /**
     * Loads the specified mission plan from a string.
     * Has no effect if there is a mission plan currently loaded.
     * @param missionPlanContents The mission plan contents to load as a string.
     * @param initialCurrentDirectory The absolute directory path to set the engine's current directory to and to use 
     *                                  when resolving relative paths.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadMissionPlanFromStringAsync(String missionPlanContents,
                                          String initialCurrentDirectory) throws RuntimeApiException
    {
        if (_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        
        if(missionPlanContents == null)
        {
            throw new IllegalArgumentException("The argument 'missionPlanContents' must not be null.");
        }

        if(initialCurrentDirectory == null)
        {
            throw new IllegalArgumentException("The argument 'initialCurrentDirectory' must not be null.");
        }

        // This checks only whether the request was accepted. Parse errors in the contents show up
        // later, for example through getMissionPlanDiagnostics after a sync point.
        Utilities.checkResult(CInterfaceWrapper.ffLoadMissionPlanFromStringAsync(_EngineHandle, missionPlanContents, initialCurrentDirectory));    
    }    
    
    /**
     * Loads the mission plan contents using dynamic marshalling of the mission plan contents and initial current directory strings.
     * Has no effect if there is a mission plan currently loaded.
     * @param missionPlanContents The mission plan contents encoded as an AsyncData object.
     * @param initialCurrentDirectory The absolute directory path encoded as an AsyncData object.
     *                                  to set the engine's current directory to and to use when
     *                                  resolving relative paths.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadMissionPlanFromStringDynamicAsync(AsyncData missionPlanContents, AsyncData initialCurrentDirectory) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        
        if(missionPlanContents == null)
        {
            throw new IllegalArgumentException("The argument 'missionPlanContents' must not be null.");
        }

        if(initialCurrentDirectory == null)
        {
            throw new IllegalArgumentException("The argument 'initialCurrentDirectory' must not be null.");
        }

        // Both AsyncData objects are passed by their native buffers, and either one being null is
        // rejected above.
        Utilities.checkResult(CInterfaceWrapper.ffLoadMissionPlanFromStringDynamicAsync(_EngineHandle, missionPlanContents.getNativeData(), initialCurrentDirectory.getNativeData()));    
    }    
          
    /**
     * Load the specified FreeFlyer script file
     * @param freeflyerScriptPath The FreeFlyer script file
     * @remarks 
     *  Use this function to load FreeFlyer script files.  
     *  This function is only for the core FreeFlyer FreeFlyerScript language, it is not for mission plans.
     * @note 
     *  Only one script may be loaded at a time
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadFreeFlyerScriptFromFile(String freeflyerScriptPath) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        
        if(freeflyerScriptPath == null)
        {
            throw new IllegalArgumentException("The argument 'freeFlyerScriptPath' must not be null.");
        }

        // Only one script can be loaded at a time, per the method comment. That rule is enforced
        // by the native side, and any breach comes back through checkResult.
        Utilities.checkResult(CInterfaceWrapper.ffLoadFreeFlyerScriptFromFile(_EngineHandle, freeflyerScriptPath));    
    }    
    
    /**
     * Load the specified FreeFlyer script file
     * @param freeflyerScriptPath The FreeFlyer script file
     * @remarks 
     *  Use this function to load FreeFlyer script files.  
     *  This function is only for the core FreeFlyer FreeFlyerScript language, it is not for mission plans.
     * @note 
     *  Only one script may be loaded at a time
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadFreeFlyerScriptFromFileAsync(String freeflyerScriptPath) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        
        if(freeflyerScriptPath == null)
        {
            throw new IllegalArgumentException("The argument 'freeFlyerScriptPath' must not be null.");
        }

        // This checks only whether the load was queued. Script errors appear once the queued work
        // runs.
        Utilities.checkResult(CInterfaceWrapper.ffLoadFreeFlyerScriptFromFileAsync(_EngineHandle, freeflyerScriptPath));    
    }    
    
    /**
     * Load the specified FreeFlyer script file using dynamic marshalling of the FreeFlyer script path.
     * @param freeflyerScriptPath The FreeFlyer script path encoded as an AsyncData object.
     * @remarks 
     *  Use this function to load FreeFlyer script files.  
     *  This function is only for the core FreeFlyer FreeFlyerScript language, it is not for mission plans.
     * @note 
     *  Only one script may be loaded at a time
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadFreeFlyerScriptFromFileDynamicAsync(AsyncData freeflyerScriptPath) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        
        if(freeflyerScriptPath == null)
        {
            throw new IllegalArgumentException("The argument 'freeFlyerScriptPath' must not be null.");
        }

        // The script path is passed through the AsyncData's native buffer, the same way as the
        // other dynamic variants.
        Utilities.checkResult(CInterfaceWrapper.ffLoadFreeFlyerScriptFromFileDynamicAsync(_EngineHandle, freeflyerScriptPath.getNativeData()));    
    }    
    
    /**
     * Load the specified FreeFlyer script file
     * @param freeFlyerScriptPath The FreeFlyer script file
     * @param timeSpanMode The time span mode to parse times from the FreeFlyer script
     * @remarks 
     *  Use this function to load FreeFlyer script files.  
     *  This function is only for the core FreeFlyer FreeFlyerScript language, it is not for mission plans.
     * @note 
     *  Only one script may be loaded at a time
     *  Calendar parsing is incompatible with asynchronous mode.  A run-time error will occur if asynchronous mode is active.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadFreeFlyerScriptFromFile(String freeFlyerScriptPath, TimeSpanMode timeSpanMode) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(freeFlyerScriptPath == null)
        {
            throw new IllegalArgumentException("The argument 'freeFlyerScriptPath' must not be null.");
        }

        // timeSpanMode is converted to its native integer value here. The method comment notes
        // that calendar parsing fails at run time if asynchronous mode is active.
        Utilities.checkResult(CInterfaceWrapper.ffLoadFreeFlyerScriptFromFile2(_EngineHandle, freeFlyerScriptPath, timeSpanMode.getNativeValue()));    
    }    
    
    /**
     * Load the specified FreeFlyer script file
     * @param freeFlyerScriptPath The FreeFlyer script file
     * @param timeSpanMode The time span mode to parse times from the FreeFlyer script
     * @remarks 
     *  Use this function to load FreeFlyer script files.  
     *  This function is only for the core FreeFlyer FreeFlyerScript language, it is not for mission plans.
     * @note 
     *  Only one script may be loaded at a time
     *  Calendar parsing is incompatible with asynchronous mode.  A run-time error will occur if asynchronous mode is active.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadFreeFlyerScriptFromFileAsync(String freeFlyerScriptPath, TimeSpanMode timeSpanMode) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(freeFlyerScriptPath == null)
        {
            throw new IllegalArgumentException("The argument 'freeFlyerScriptPath' must not be null.");
        }

        // This sends the same native time span mode value as the blocking overload, so the
        // calendar-parsing limit in the method comment applies to this queued form as well.
        Utilities.checkResult(CInterfaceWrapper.ffLoadFreeFlyerScriptFromFile2Async(_EngineHandle, freeFlyerScriptPath, timeSpanMode.getNativeValue()));    
    }    
    
    /**
     * Load the specified FreeFlyer script file using dynamic marshalling of the FreeFlyer script file and time span mode
     * @param freeFlyerScriptPath The FreeFlyer script path encoded as an AsyncData object
     * @param timeSpanMode The time span mode to parse times from the FreeFlyer script encoded as an AsyncData object
     * @remarks 
     *  Use this function to load FreeFlyer script files.  
     *  This function is only for the core FreeFlyer FreeFlyerScript language, it is not for mission plans.
     * @note 
     *  Only one script may be loaded at a time
     *  Calendar parsing is incompatible with asynchronous mode.  A run-time error will occur if asynchronous mode is active.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadFreeFlyerScriptFromFileDynamicAsync(AsyncData freeFlyerScriptPath, AsyncData timeSpanMode) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(freeFlyerScriptPath == null)
        {
            throw new IllegalArgumentException("The argument 'freeFlyerScriptPath' must not be null.");
        }
        if(timeSpanMode == null)
        {
            throw new IllegalArgumentException("The argument 'timeSpanMode' must not be null.");
        }

        // Here the time span mode also comes through an AsyncData buffer instead of an enum. Both
        // buffers are null-checked before use.
        Utilities.checkResult(CInterfaceWrapper.ffLoadFreeFlyerScriptFromFile2DynamicAsync(_EngineHandle, freeFlyerScriptPath.getNativeData(), timeSpanMode.getNativeData()));    
    }    
    
    /**
     * Load a FreeFlyer script from a string
     * @param freeFlyerScript The FreeFlyer scriptas a string
     * @param initialCurrentDirectory The absolute directory path to set the engine's current directory to 
     *                                  and to use when resolving relative paths
     * @remarks 
     *  Use this function to load FreeFlyer scripts from strings.  
     *  This function is only for the core FreeFlyer FreeFlyerScript language, it is not for mission plans.
     * @note 
     *  Only one script may be loaded at a time
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadFreeFlyerScriptFromString(String freeFlyerScript, String initialCurrentDirectory) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(freeFlyerScript == null)
        {
            throw new IllegalArgumentException("The argument 'freeFlyerScript' must not be null.");
        }
        if(initialCurrentDirectory == null)
        {
            throw new IllegalArgumentException("The argument 'initialCurrentDirectory' must not be null.");
        }

        // The directory must be absolute, per the method comment, because relative paths in the
        // script are resolved against it.
        Utilities.checkResult(CInterfaceWrapper.ffLoadFreeFlyerScriptFromString(_EngineHandle, freeFlyerScript, initialCurrentDirectory));    
    }    
    
    /**
     * Load a FreeFlyer script from a string
     * @param freeFlyerScript The FreeFlyer scriptas a string
     * @param initialCurrentDirectory The absolute directory path to set the engine's current directory to 
     *                                  and to use when resolving relative paths
     * @remarks 
     *  Use this function to load FreeFlyer scripts from strings.  
     *  This function is only for the core FreeFlyer FreeFlyerScript language, it is not for mission plans.
     * @note 
     *  Only one script may be loaded at a time
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadFreeFlyerScriptFromStringAsync(String freeFlyerScript, String initialCurrentDirectory) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(freeFlyerScript == null)
        {
            throw new IllegalArgumentException("The argument 'freeFlyerScript' must not be null.");
        }
        if(initialCurrentDirectory == null)
        {
            throw new IllegalArgumentException("The argument 'initialCurrentDirectory' must not be null.");
        }

        // This checks only the queuing status. Completion has to be observed through a sync point
        // or synchronize.
        Utilities.checkResult(CInterfaceWrapper.ffLoadFreeFlyerScriptFromStringAsync(_EngineHandle, freeFlyerScript, initialCurrentDirectory));    
    }    
    
    /**
     * Load a FreeFlyer script from a string using dynamic marshalling of the FreeFlyer script and current directory strings.
     * @param freeFlyerScript The FreeFlyer script encoded as an AsyncData object.
     * @param initialCurrentDirectory The initial directory encoded as an AsyncData object.
     * @remarks 
     *  Use this function to load FreeFlyer scripts from strings.  
     *  This function is only for the core FreeFlyer FreeFlyerScript language, it is not for mission plans.
     * @note 
     *  Only one script may be loaded at a time
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadFreeFlyerScriptFromStringDynamicAsync(AsyncData freeFlyerScript, AsyncData initialCurrentDirectory) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(freeFlyerScript == null)
        {
            throw new IllegalArgumentException("The argument 'freeFlyerScript' must not be null.");
        }
        if(initialCurrentDirectory == null)
        {
            throw new IllegalArgumentException("The argument 'initialCurrentDirectory' must not be null.");
        }

        // Both values travel as native AsyncData buffers. Null for either is rejected above.
        Utilities.checkResult(CInterfaceWrapper.ffLoadFreeFlyerScriptFromStringDynamicAsync(_EngineHandle, freeFlyerScript.getNativeData(), initialCurrentDirectory.getNativeData()));    
    }    
    
    /**
     * Load a FreeFlyer script from a string
     * @param freeFlyerScript The FreeFlyer script as a string
     * @param initialCurrentDirectory The absolute directory path to set the engine's current directory to 
     *                                  and to use when resolving relative paths
     * @param timeSpanMode The time span mode to parse times from the FreeFlyer script
     * @remarks 
     *  Use this function to load FreeFlyer script files.  
     *  This function is only for the core FreeFlyer FreeFlyerScript language, it is not for mission plans.
     * @note 
     *  Only one script may be loaded at a time
     *  Calendar parsing is incompatible with asynchronous mode.  A run-time error will occur if asynchronous mode is active.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadFreeFlyerScriptFromString(String freeFlyerScript, String initialCurrentDirectory, TimeSpanMode timeSpanMode) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(freeFlyerScript == null)
        {
            throw new IllegalArgumentException("The argument 'freeFlyerScript' must not be null.");
        }
        if(initialCurrentDirectory == null)
        {
            throw new IllegalArgumentException("The argument 'initialCurrentDirectory' must not be null.");
        }

        // This is the same as the two-argument form, plus the native time span mode value.
        Utilities.checkResult(CInterfaceWrapper.ffLoadFreeFlyerScriptFromString2(_EngineHandle, freeFlyerScript, initialCurrentDirectory, timeSpanMode.getNativeValue()));    
    }    
    
    /**
     * Load a FreeFlyer script from a string
     * @param freeFlyerScript The FreeFlyer script as a string
     * @param initialCurrentDirectory The absolute directory path to set the engine's current directory to 
     *                                  and to use when resolving relative paths
     * @param timeSpanMode The time span mode to parse times from the FreeFlyer script
     * @remarks 
     *  Use this function to load FreeFlyer script files.  
     *  This function is only for the core FreeFlyer FreeFlyerScript language, it is not for mission plans.
     * @note 
     *  Only one script may be loaded at a time
     *  Calendar parsing is incompatible with asynchronous mode.  A run-time error will occur if asynchronous mode is active.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadFreeFlyerScriptFromStringAsync(String freeFlyerScript, String initialCurrentDirectory, TimeSpanMode timeSpanMode) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(freeFlyerScript == null)
        {
            throw new IllegalArgumentException("The argument 'freeFlyerScript' must not be null.");
        }
        if(initialCurrentDirectory == null)
        {
            throw new IllegalArgumentException("The argument 'initialCurrentDirectory' must not be null.");
        }

        // The calendar-parsing limit in the method comment applies to this queued form.
        Utilities.checkResult(CInterfaceWrapper.ffLoadFreeFlyerScriptFromString2Async(_EngineHandle, freeFlyerScript, initialCurrentDirectory, timeSpanMode.getNativeValue()));    
    }    
    
    /**
     * Load a FreeFlyer script from a string using dynamic marshalling of the FreeFlyer script, current directory, and time span mode strings.
     * @param freeFlyerScript The FreeFlyer script encoded as an AsyncData object
     * @param initialCurrentDirectory The initial directory encoded as an AsyncData object
     * @param timeSpanMode The time span mode to parse times from the FreeFlyer script encoded as an AsyncData object
     * @remarks 
     *  Use this function to load FreeFlyer scripts from strings.  
     *  This function is only for the core FreeFlyer FreeFlyerScript language, it is not for mission plans.
     * @note 
     *  Only one script may be loaded at a time
     *  Calendar parsing is incompatible with asynchronous mode.  A run-time error will occur if asynchronous mode is active.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void loadFreeFlyerScriptFromStringDynamicAsync(AsyncData freeFlyerScript, AsyncData initialCurrentDirectory, AsyncData timeSpanMode) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(freeFlyerScript == null)
        {
            throw new IllegalArgumentException("The argument 'freeFlyerScript' must not be null.");
        }
        if(initialCurrentDirectory == null)
        {
            throw new IllegalArgumentException("The argument 'initialCurrentDirectory' must not be null.");
        }
        if(timeSpanMode == null)
        {
            throw new IllegalArgumentException("The argument 'timeSpanMode' must not be null.");
        }

        // All three values come from AsyncData buffers, and each is null-checked above.
        Utilities.checkResult(CInterfaceWrapper.ffLoadFreeFlyerScriptFromString2DynamicAsync(_EngineHandle, freeFlyerScript.getNativeData(), initialCurrentDirectory.getNativeData(), timeSpanMode.getNativeData()));    
    }    

    /**
     * Sets the array of user-defined arguments that can be accessed via the built-in UserInfoArguments expression variable in mission plan formulas.
     * @param userInfoArguments The array of user-defined arguments.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setUserInfoArguments(String[] userInfoArguments) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(userInfoArguments == null)
        {
            throw new IllegalArgumentException("The argument 'userInfoArguments' must not be null.");
        }

        // The count is sent as a NativeLong because the native side takes a C long, whose width
        // differs between platforms. StringArray builds the native array of C strings from the
        // Java array. An empty array sends a count of 0.
        Utilities.checkResult(CInterfaceWrapper.ffSetUserInfoArguments(_EngineHandle, new NativeLong(userInfoArguments.length), new StringArray(userInfoArguments)));    
    }    

    /**
     * Sets the array of user-defined arguments that can be accessed via the built-in UserInfoArguments expression variable in mission plan formulas.
     * @param userInfoArguments The array of user-defined arguments.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setUserInfoArgumentsAsync(String[] userInfoArguments) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(userInfoArguments == null)
        {
            throw new IllegalArgumentException("The argument 'userInfoArguments' must not be null.");
        }

        // The count and the native string array are built the same way as in the blocking version.
        Utilities.checkResult(CInterfaceWrapper.ffSetUserInfoArgumentsAsync(_EngineHandle, new NativeLong(userInfoArguments.length), new StringArray(userInfoArguments)));    
    }    

    /**
     * Sets the array of user-defined arguments that can be accessed via the built-in UserInfoArguments expression variable in mission plan formulas.
     * @param userInfoArguments The array of user-defined arguments encoded as an AsyncData object.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setUserInfoArgumentsDynamicAsync(AsyncData userInfoArguments) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(userInfoArguments == null)
        {
            throw new IllegalArgumentException("The argument 'userInfoArguments' must not be null.");
        }

        // All arguments come from the one AsyncData buffer, so no separate count is sent.
        Utilities.checkResult(CInterfaceWrapper.ffSetUserInfoArgumentsDynamicAsync(_EngineHandle, userInfoArguments.getNativeData()));    
    }    

    
    /**
     * Prepares the loaded mission plan for statement-by-statement execution.
     * Has no effect if there is no mission plan currently loaded.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void prepareMissionPlan() throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        // Has no effect without a loaded mission plan, per the method comment. A failure of the
        // native call still raises RuntimeApiException.
        Utilities.checkResult(CInterfaceWrapper.ffPrepareMissionPlan(_EngineHandle));    
    }

    
    /**
     * Prepares the loaded mission plan for statement-by-statement execution.
     * Has no effect if there is no mission plan currently loaded.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void prepareMissionPlanAsync() throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        // This only queues the preparation. Statement execution queued after it on the same engine
        // depends on it being done first.
        Utilities.checkResult(CInterfaceWrapper.ffPrepareMissionPlanAsync(_EngineHandle));    
    }

    
    /**
     * Cleans up after the mission plan execution.
     * Has no effect if there is no mission plan currently loaded.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void cleanupMissionPlan() throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        // The native status is checked, so a failed cleanup is not silent.
        Utilities.checkResult(CInterfaceWrapper.ffCleanupMissionPlan(_EngineHandle));    
    }
    
    /**
     * Cleans up after the mission plan execution.
     * Has no effect if there is no mission plan currently loaded.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void cleanupMissionPlanAsync() throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        Utilities.checkResult(CInterfaceWrapper.ffCleanupMissionPlanAsync(_EngineHandle));    
    }
    
    /**
     * Instructs FreeFlyer to execute a single statement from the loaded mission plan.
     * Has no effect if there is no mission plan currently loaded.
     * The mission plan file may need to be prepared via a call to prepareMissionPlan before this function call works.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void executeStatement() throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        // Each call runs one statement. Pair it with isMissionPlanComplete to know when to stop
        // calling.
        Utilities.checkResult(CInterfaceWrapper.ffExecuteStatement(_EngineHandle));    
    }
    
    /**
     * Instructs FreeFlyer to execute a single statement from the loaded mission plan.
     * Has no effect if there is no mission plan currently loaded.
     * The mission plan file may need to be prepared via a call to prepareMissionPlan before this function call works.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void executeStatementAsync() throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        Utilities.checkResult(CInterfaceWrapper.ffExecuteStatementAsync(_EngineHandle));    
    }
    
    /**
     * Instructs FreeFlyer to execute remaining statements from the loaded mission plan.
     * Has no effect if there is no mission plan currently loaded.
     * The mission plan file may need to be prepared via a call to prepareMissionPlan before this function call works.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void executeRemainingStatements() throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        // This runs until the end of the plan, or until killEngine stops a long-running command.
        Utilities.checkResult(CInterfaceWrapper.ffExecuteRemainingStatements(_EngineHandle));    
    }
    
    /**
     * Instructs FreeFlyer to execute remaining statements from the loaded mission plan.
     * Has no effect if there is no mission plan currently loaded.
     * The mission plan file may need to be prepared via a call to prepareMissionPlan before this function call works.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void executeRemainingStatementsAsync() throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        Utilities.checkResult(CInterfaceWrapper.ffExecuteRemainingStatementsAsync(_EngineHandle));    
    }
    
    /**
     * Instructs FreeFlyer to execute statements from the loaded mission plan until it encounters an INSERT API LABEL statement that contains the specified label.
     * Has no effect if there is no mission plan currently loaded.
     * The mission plan file may need to be prepared via a call to prepareMissionPlan before this function call works.
     * @param labelRegEx The regular expression used to find API labels via a Regex::Search operation.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void executeUntilApiLabel(String labelRegEx) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(labelRegEx == null)
        {
            throw new IllegalArgumentException("The argument 'labelRegularExpression' must not be null.");
        }

        // The label is sent as a regular expression and matched by search, not by whole-string
        // equality. For example, "Step" matches any label that contains it.
        Utilities.checkResult(CInterfaceWrapper.ffExecuteUntilApiLabel(_EngineHandle, labelRegEx));    
    }
    
    /**
     * Instructs FreeFlyer to execute statements from the loaded mission plan until it encounters an INSERT API LABEL statement that contains the specified label.
     * Has no effect if there is no mission plan currently loaded.
     * The mission plan file may need to be prepared via a call to prepareMissionPlan before this function call works.
     * @param labelRegEx The regular expression used to find API labels via a Regex::Search operation.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void executeUntilApiLabelAsync(String labelRegEx) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(labelRegEx == null)
        {
            throw new IllegalArgumentException("The argument 'labelRegularExpression' must not be null.");
        }

        // The label pattern is passed exactly as it is given. Nothing in this wrapper escapes or
        // checks it.
        Utilities.checkResult(CInterfaceWrapper.ffExecuteUntilApiLabelAsync(_EngineHandle, labelRegEx));    
    }
    
    /**
     * Instructs FreeFlyer to execute statements from the loaded mission plan until it encounters an INSERT API LABEL statement that contains the specified label.
     * Has no effect if there is no mission plan currently loaded.
     * The mission plan file may need to be prepared via a call to prepareMissionPlan before this function call works.
     * @param labelRegEx The regular expression encoded as an AsyncData object used to find API labels via a Regex::Search operation.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void executeUntilApiLabelDynamicAsync(AsyncData labelRegEx) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(labelRegEx == null)
        {
            throw new IllegalArgumentException("The argument 'labelRegularExpression' must not be null.");
        }

        // The pattern is read from the AsyncData's native buffer.
        Utilities.checkResult(CInterfaceWrapper.ffExecuteUntilApiLabelDynamicAsync(_EngineHandle, labelRegEx.getNativeData()));    
    }
    
    /**
     * Indicates whether the end of the loaded mission plan has been reached.  
     * Only valid in statement-by-statement mode.
     * @return True if the end of the mission plan has been reached.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public boolean isMissionPlanComplete() throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        BooleanByReference isComplete = new BooleanByReference();
        Utilities.checkResult(CInterfaceWrapper.ffIsMissionPlanComplete(_EngineHandle, isComplete));    
        // This only holds meaning in statement-by-statement mode, per the method comment.
        return isComplete.getValue();
    }
    
    /**
     * Returns the current execution number. The initial execution number is 0.  
     * Every operation that changes the engine state results in a new execution number.  
     * This operation is either synchronous or asynchronous.  Operations can be selected by the state-setting function call.  
     * Once an opertion is selected, an appropriate sync point should be waited for before calling this function to ensure that
     * the engine state has been modified and a new execution number has been assigned to the engine.  
     * The ffSynchronize function forces an update of the execution number by waiting for all execution.  
     * Statement execution will only change the execution number name if new statements with side effects on the engine
     * are executed.  
     * Statement execution will not change the execution number if no new statements are executed or if only statements 
     * without side-effects are executed (i. e. mathematical or logical expressions).
     * @return The current execution number.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public long getExecutionNumber() throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        // The execution number is 64-bit and starts at 0. It changes only when statements with
        // side effects run, so equal numbers mean no state change in between.
        LongByReference executionNumber = new LongByReference();
        Utilities.checkResult(CInterfaceWrapper.ffGetExecutionNumber(_EngineHandle, executionNumber));    
        return executionNumber.getValue();
    }
    
    /**
     * Retrieves the location (i.e. file, line number, and statement) of the last statement that was processed by the engine.
     * @return The location where FreeFlyer last executed, including the file, line number and statement text.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public GetLocationResult getLocation() throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        
        // The file path and statement text come back as native string pointers and the line number
        // as a NativeLong. All three are converted before the result object is built.
        PointerByReference filePath = new PointerByReference();
        NativeLongByReference lineNumber = new NativeLongByReference();
        PointerByReference statementText = new PointerByReference();
        Utilities.checkResult(CInterfaceWrapper.ffGetLocation(_EngineHandle, filePath, lineNumber, statementText));
        return new GetLocationResult(Utilities.nativeToJVMString(filePath.getValue()), 
                                     lineNumber.getValue(), 
                                     Utilities.nativeToJVMString(statementText.getValue()));
    }

    /**
     * Gets the diagnostics from the last mission plan loading operation based on the specified minimum DiagnosticLevel.
     * @param minimumDiagnosticLevel The minimum DiagnosticLevel.  Anything diagnostic with a DiagnosticLevel less than this value will be excluded from the resulting diagnostic list.
     * @return Returns the requested diagnostics messages.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public GetMissionPlanDiagnosticsResult getMissionPlanDiagnostics(DiagnosticLevel minimumDiagnosticLevel) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        // The errors and the warnings each arrive as a count plus one native string. The level
        // sent is a lower bound: diagnostics below it are left out.
        NativeLongByReference errorsCount = new NativeLongByReference();
        PointerByReference errors = new PointerByReference();
        NativeLongByReference warningsCount = new NativeLongByReference();
        PointerByReference warnings = new PointerByReference();
        
        Utilities.checkResult(CInterfaceWrapper.ffGetMissionPlanDiagnostics(_EngineHandle, 
                                                                            minimumDiagnosticLevel.getNativeValue(), 
                                                                            errorsCount,
                                                                            errors,
                                                                            warningsCount,
                                                                            warnings));

        // The order of the four values must match GetMissionPlanDiagnosticsResult's constructor:
        // error count, error text, warning count, warning text.
        return new GetMissionPlanDiagnosticsResult(errorsCount.getValue(),
                                                   Utilities.nativeToJVMString(errors.getValue()),
                                                   warningsCount.getValue(),
                                                   Utilities.nativeToJVMString(warnings.getValue()));        
    }

    /**
     * Evaluates an expression in the FreeFlyer mission plan environment for purposes of querying or modifying some state.
     * @param expression The expression to evaluate (e.g., "SC.Radius")
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void evaluateExpression(String expression) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }

        // Nothing is returned. Any value produced by the expression is discarded, so use the
        // getExpression methods to read results.
        Utilities.checkResult(CInterfaceWrapper.ffEvaluateExpression(_EngineHandle, expression));
    }    
    
    /**
     * Evaluates an expression in the FreeFlyer mission plan environment for purposes of querying or modifying some state.
     * @param expression The expression to evaluate (e.g., "SC.Radius")
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void evaluateExpressionAsync(String expression) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }

        // This checks only the queuing status. Evaluation errors appear once the queue reaches it.
        Utilities.checkResult(CInterfaceWrapper.ffEvaluateExpressionAsync(_EngineHandle, expression));
    }    
    
    /**
     * Assigns an expression that is resolved in the FreeFlyer mission plan environment to another resolved expression
     * expression.
     * Raises an error if the lhsExpression cannot be assigned a value (e.g., Result[3]).
     * @param lhsExpression The left-hand side expression (e.g., "R1").
     * @param rhsExpression The right-hand side expression (e.g., "5.0").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void assignExpression(String lhsExpression, String rhsExpression) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(lhsExpression == null)
        {
            throw new IllegalArgumentException("The argument 'lhsExpression' must not be null.");
        }
        if(rhsExpression == null)
        {
            throw new IllegalArgumentException("The argument 'rhsExpression' must not be null.");
        }

        // The right-hand side is resolved and its value assigned to the left. A left side that
        // cannot be assigned, such as Result[3], fails in the native call.
        Utilities.checkResult(CInterfaceWrapper.ffAssignExpression(_EngineHandle, lhsExpression, rhsExpression));
    }    
    
    /**
     * Assigns an expression that is resolved in the FreeFlyer mission plan environment to another resolved expression
     * expression.
     * Raises an error if the lhsExpression cannot be assigned a value (e.g., Result[3]).
     * @param lhsExpression The left-hand side expression (e.g., "R1").
     * @param rhsExpression The right-hand side expression (e.g., "5.0").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void assignExpressionAsync(String lhsExpression, String rhsExpression) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(lhsExpression == null)
        {
            throw new IllegalArgumentException("The argument 'lhsExpression' must not be null.");
        }
        if(rhsExpression == null)
        {
            throw new IllegalArgumentException("The argument 'rhsExpression' must not be null.");
        }

        // The same assignment rules as assignExpression apply once the queued work runs.
        Utilities.checkResult(CInterfaceWrapper.ffAssignExpressionAsync(_EngineHandle, lhsExpression, rhsExpression));
    }    
    
    /**
     * Assigns an expression reference that is resolved in the FreeFlyer mission plan environment to another 
     * expression expression.
     * Raises an error if the lhsExpression cannot be assigned a value (e.g., Result[3]).
     * @param lhsExpression The left-hand side expression (e.g., "R1").
     * @param rhsExpression The right-hand side expression (e.g., "5.0").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void assignExpressionReference(String lhsExpression, String rhsExpression) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(lhsExpression == null)
        {
            throw new IllegalArgumentException("The argument 'lhsExpression' must not be null.");
        }
        if(rhsExpression == null)
        {
            throw new IllegalArgumentException("The argument 'rhsExpression' must not be null.");
        }

        // Unlike assignExpression, this assigns a reference to the right-hand side's object rather
        // than a copy of its value.
        Utilities.checkResult(CInterfaceWrapper.ffAssignExpressionReference(_EngineHandle, lhsExpression, rhsExpression));
    }    
    
    /**
     * Assigns an expression reference that is resolved in the FreeFlyer mission plan environment to another 
     * expression expression.
     * Raises an error if the lhsExpression cannot be assigned a value (e.g., Result[3]).
     * @param lhsExpression The left-hand side expression (e.g., "R1").
     * @param rhsExpression The right-hand side expression (e.g., "5.0").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void assignExpressionReferenceAsync(String lhsExpression, String rhsExpression) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(lhsExpression == null)
        {
            throw new IllegalArgumentException("The argument 'lhsExpression' must not be null.");
        }
        if(rhsExpression == null)
        {
            throw new IllegalArgumentException("The argument 'rhsExpression' must not be null.");
        }

        // This queues the same reference assignment as assignExpressionReference.
        Utilities.checkResult(CInterfaceWrapper.ffAssignExpressionReferenceAsync(_EngineHandle, lhsExpression, rhsExpression));
    }    
    
    /**
     * Retrieves the value of an expressionVariable that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "This is my string").
     * @param expression The expression from which the value is to be retrieved (e.g., "R1")
     * @return The value of the specified expression
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public double getExpressionVariable(String expression) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }

        // The value is read as one 64-bit double. An expression that does not resolve to a number
        // fails in the native call, not here.
        DoubleByReference value = new DoubleByReference();
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionVariable(_EngineHandle, expression, value));
        return value.getValue();
    }    
    
    /**
     * Retrieves the value of an expressionVariable that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "This is my string").
     * @param expression The expression from which the value is to be retrieved (e.g., "R1").
     * @param value A marshaller object used to retrieve the value of the specified expression.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void getExpressionVariableAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The result is delivered through value's native buffer, not as a return value, so read it
        // only after the engine has finished this request.
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionVariableAsync(_EngineHandle, expression, value.getNativeData()));
    }    
    
    /**
     * Retrieves the value of an expression array that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "This is my string").
     * @param expression The expression from which the value is to be retrieved (e.g., "Result").
     * @return The values of the specified expression.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public double[] getExpressionArray(String expression) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }

        // The native side reports the length and a pointer separately. A length of 0 describes an
        // empty array.
        NativeLongByReference length = new NativeLongByReference();
        PointerByReference values = new PointerByReference();
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionArray(_EngineHandle, expression, length, values));
        return Utilities.nativeToJVMArray(length.getValue(), values.getValue());
    }    
    
    /**
     * Retrieves the value of an expression array that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "This is my string").
     * @param expression The expression from which the value is to be retrieved (e.g., "Result").
     * @param value A marshaller object used to retrieve the values of the specified expression.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void getExpressionArrayAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // As with the other async getters, the values arrive in the AsyncData only once the
        // request has run.
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionArrayAsync(_EngineHandle, expression, value.getNativeData()));
    }    
    
    /**
     * Retrieves the value of an expression matrix that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "This is my string").
     * @param expression The expression from which the value is to be retrieved (e.g., "ResultMx").
     * @return The values of the specified expression.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public double[][] getExpressionMatrix(String expression) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }

        NativeLongByReference rows = new NativeLongByReference();
        NativeLongByReference columns = new NativeLongByReference();
        PointerByReference values = new PointerByReference();
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionMatrix(_EngineHandle, expression, rows, columns, values));
        // The native side reports the shape separately from one flat values pointer. For example,
        // a 2 by 3 matrix arrives as rows 2, columns 3 and one pointer, and Utilities rebuilds the
        // nested Java array from those three values.
        return Utilities.nativeToJVMMatrix(rows.getValue(), columns.getValue(), values.getValue());
    }    
    
    /**
     * Retrieves the value of an expression matrix that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "This is my string").
     * @param expression The expression from which the value is to be retrieved (e.g., "ResultMx").
     * @param value A marshaller object used to retrieve the values of the specified expression.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void getExpressionMatrixAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The matrix arrives in the AsyncData buffer, so no shape is returned here.
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionMatrixAsync(_EngineHandle, expression, value.getNativeData()));
    }    
    
    /**
     * Retrieves the value of an expressionTime variable that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "This is my string").
     * @param expression The expression from which the value is to be retrieved (e.g., EpochTime).
     * @return The value of the specified expression.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public FFTimeSpan getExpressionTimeSpan(String expression) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }

        LongByReference wholeSeconds = new LongByReference();
        LongByReference nanoseconds = new LongByReference();
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionTimeSpan(_EngineHandle, expression, wholeSeconds, nanoseconds));
        
        // The value stays as two 64-bit integers, whole seconds and nanoseconds, all the way into
        // FFTimeSpan. No conversion to a double takes place here, so no precision is lost on this
        // path.
        return new FFTimeSpan(wholeSeconds.getValue(), nanoseconds.getValue());
    }    
    
    /**
     * Retrieves the value of an expressionTime variable that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "This is my string").
     * @param expression The expression from which the value is to be retrieved (e.g., EpochTime).
     * @param value A marshaller object used to retrieve the value of the specified expression.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void getExpressionTimeSpanAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The time span is written into the AsyncData rather than returned.
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionTimeSpanAsync(_EngineHandle, expression, value.getNativeData()));
    }    
    
    /**
     * Retrieves the value of an expressionTimeArray that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "This is my string").
     * @param expression The expression from which the value is to be retrieved (e.g., Foo).
     * @return The value of the specified expression.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public FFTimeSpan[] getExpressionTimeSpanArray(String expression) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }

        NativeLongByReference length = new NativeLongByReference();
        PointerByReference wholeSeconds = new PointerByReference();
        PointerByReference nanoseconds = new PointerByReference();
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionTimeSpanArray(_EngineHandle, expression, length, wholeSeconds, nanoseconds));
        // The native side returns one count and two parallel pointers, one for whole seconds and
        // one for nanoseconds. Element i of the result is rebuilt from entry i of each.
        return Utilities.nativeToJVMTimeSpanArray(length.getValue(), wholeSeconds.getValue(), nanoseconds.getValue());
    }    
    
    /**
     * Retrieves the value of an expressionTimeArray that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "This is my string").
     * @param expression The expression from which the value is to be retrieved (e.g., Foo).
     * @param value A marshaller object used to retrieve the value of the specified expression.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void getExpressionTimeSpanArrayAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The array of time spans is written into the AsyncData rather than returned.
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionTimeSpanArrayAsync(_EngineHandle, expression, value.getNativeData()));
    }    
    
    /**
     * Retrieves the value of an StringExpression that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "DependentSC").
     * @param expression The expression from which the value is to be retrieved (e.g., "\"Dependent Satellite 1\"").
     * @return The value of the specified expression.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public String getExpressionString(String expression) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }

        // The string comes back as a native pointer and is copied into a Java String. For example,
        // the expression "\"Dependent Satellite 1\"" resolves to the text Dependent Satellite 1.
        PointerByReference value = new PointerByReference();
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionString(_EngineHandle, expression, value));
        return Utilities.nativeToJVMString(value.getValue());
    }    
    
    /**
     * Retrieves the value of an stringExpression that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "DependentSC").
     * @param expression The expression from which the value is to be retrieved (e.g., "\"Dependent Satellite 1\"").
     * @param value A marshaller object to be used to retrieve the value of the specified expression.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void getExpressionStringAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The string is written into the AsyncData rather than returned.
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionStringAsync(_EngineHandle, expression, value.getNativeData()));
    }    
    
    /**
     * Retrieves the value of an expressionStringArray that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression from which the value is to be retrieved (e.g., Foo).
     * @return The value of the specified expression.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public String[] getExpressionStringArray(String expression) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }

        // The count and a pointer to the native strings are converted together. A count of 0 gives
        // an empty Java array.
        NativeLongByReference length = new NativeLongByReference();
        PointerByReference values = new PointerByReference();
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionStringArray(_EngineHandle, expression, length, values));
        return Utilities.nativeToJVMStringArray(length.getValue(), values.getValue());
    }    
    
    /**
     * Retrieves the value of an expressionStringArray that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression from which the value is to be retrieved (e.g., Foo).
     * @param value A marshaller object used to retrieve the value of the specified expression.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void getExpressionStringArrayAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The string array is written into the AsyncData rather than returned.
        Utilities.checkResult(CInterfaceWrapper.ffGetExpressionStringArrayAsync(_EngineHandle, expression, value.getNativeData()));
    }    
    
    /**
     * Sets the value of an expressionVariable that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "This is my string").
     * @param expression The expression of which the value is to be set (e.g., "R1").
     * @param value The value (e.g., "5.0").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionVariable(String expression, double value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }

        // A primitive double is passed, so no null check is needed for value.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionVariable(_EngineHandle, expression, value));
    }    
    
    /**
     * Sets the value of an expressionVariable that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "This is my string").
     * @param expression The expression of which the value is to be set (e.g., "R1").
     * @param value The value (e.g., "5.0").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionVariableAsync(String expression, double value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }

        // The double is passed directly. The assignment happens once the queued request runs.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionVariableAsync(_EngineHandle, expression, value));
    }    
    
    /**
     * Sets the value of an expressionVariable that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "This is my string").
     * @param expression The expression of which the value is to be set (e.g., "R1").
     * @param value The value (e.g., "5.0").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionVariableDynamicAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // Only the value comes from AsyncData. The expression is still a plain Java string.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionVariableDynamicAsync(_EngineHandle, expression, value.getNativeData()));
    }    
    
    /**
     * Sets the value of an expressionArray that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Result").
     * @param value The value (e.g., "{1, 2, 3}").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionArray(String expression, double[] value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The count comes from value.length, so it always matches the array passed with it. An
        // empty array sends a count of 0.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionArray(_EngineHandle, expression, new NativeLong(value.length), value));
    }    
    
    /**
     * Sets the value of an expressionArray that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Result").
     * @param value The value (e.g., "{1, 2, 3}").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionArrayAsync(String expression, double[] value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The count and array are built the same way as in setExpressionArray.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionArrayAsync(_EngineHandle, expression, new NativeLong(value.length), value));
    }    
    
    /**
     * Sets the value of an expressionArray that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Result").
     * @param value The value (e.g., "{1, 2, 3}").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionArrayDynamicAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The values and their count both come from the AsyncData buffer.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionArrayDynamicAsync(_EngineHandle, expression, value.getNativeData()));
    }    
    
    /**
     * Sets the value of an expressionMatrix that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Result").
     * @param value The value (e.g, "{ {10, 2}, {30, 4} }").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionMatrix(String expression, double[][] value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The row count is the outer length. The column count is taken from row 0 alone, so every
        // row is expected to match row 0's length. For {{10, 2}, {30, 4}} this sends rows 2 and
        // columns 2 with the four values flattened by unwrap2dArray. For an empty outer array the
        // ternary sends 0 and 0 and never indexes value[0].
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionMatrix(_EngineHandle, 
                                                                      expression, 
                                                                      new NativeLong(value.length), 
                                                                      new NativeLong(value.length == 0 ? 0 : value[0].length), 
                                                                      Utilities.unwrap2dArray(value)));
    }    
    
    /**
     * Sets the value of an expressionMatrix that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Result").
     * @param value The value (e.g, "{ {10, 2}, {30, 4} }").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionMatrixAsync(String expression, double[][] value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // This uses the same shape rule as the blocking version: rows from the outer length,
        // columns from row 0, and 0 by 0 for an empty outer array without touching value[0].
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionMatrixAsync(_EngineHandle, 
                                                                      expression, 
                                                                      new NativeLong(value.length), 
                                                                      new NativeLong(value.length == 0 ? 0 : value[0].length), 
                                                                      Utilities.unwrap2dArray(value)));
    }    
    
    /**
     * Sets the value of an expressionMatrix that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Result").
     * @param value The value (e.g, "{ {10, 2}, {30, 4} }").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionMatrixDynamicAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The shape and values both come from the AsyncData buffer, so the row 0 column rule of
        // setExpressionMatrix does not apply here.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionMatrixDynamicAsync(_EngineHandle, expression, value.getNativeData()));
    }    
    
    /**
     * Sets the value of an expressionTimeSpan that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "EpochTime").
     * @param value The value (e.g., '30-JUL-2005 15:00:00.000 UTC').
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionTimeSpan(String expression, FFTimeSpan value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // This sends the FFTimeSpan as its two integer parts instead of one floating value,
        // matching how getExpressionTimeSpan reads it back.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionTimeSpan(_EngineHandle, 
                                                                      expression, 
                                                                      value.getWholeSeconds(),
                                                                      value.getNanoseconds()));
    }    
    
    /**
     * Sets the value of an expressionTimeSpan that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "EpochTime").
     * @param value The value (e.g., '30-JUL-2005 15:00:00.000 UTC').
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionTimeSpanAsync(String expression, FFTimeSpan value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // This sends the same two integer parts as setExpressionTimeSpan. Only the native call
        // that queues the work differs.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionTimeSpanAsync(_EngineHandle, 
                                                                      expression, 
                                                                      value.getWholeSeconds(),
                                                                      value.getNanoseconds()));
    }    
    
    /**
     * Sets the value of an expressionTimeSpan that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "EpochTime").
     * @param value The value (e.g., '30-JUL-2005 15:00:00.000 UTC').
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionTimeSpanDynamicAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The time span is read from the AsyncData buffer rather than from an FFTimeSpan.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionTimeSpanDynamicAsync(_EngineHandle, expression, value.getNativeData()));
    }    
    
    /**
     * Sets the value of an expressionTimeSpanArray that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Result").
     * @param value The value (e.g., {'30-JUL-2005 15:00:00.000 UTC', '30-JUL-2005 15:00:00.000 UTC'}).
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionTimeSpanArray(String expression, FFTimeSpan[] value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // Time spans travel as two parallel arrays, whole seconds and nanoseconds, both indexed
        // like value, with a single count of value.length. For two spans the count is 2 and each
        // array holds two entries. An empty array sends a count of 0.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionTimeSpanArray(_EngineHandle, 
                                                                      expression, 
                                                                      new NativeLong(value.length),
                                                                      Utilities.extractWholeSecondsArray(value),
                                                                      Utilities.extractNanosecondsArray(value)));
    }    
    
    /**
     * Sets the value of an expressionTimeSpanArray that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Result").
     * @param value The value (e.g., {'30-JUL-2005 15:00:00.000 UTC', '30-JUL-2005 15:00:00.000 UTC'}).
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionTimeSpanArrayAsync(String expression, FFTimeSpan[] value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // This is split into parallel whole-second and nanosecond arrays exactly as in the
        // blocking version, and the count again comes from value.length.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionTimeSpanArrayAsync(_EngineHandle, 
                                                                      expression, 
                                                                      new NativeLong(value.length),
                                                                      Utilities.extractWholeSecondsArray(value),
                                                                      Utilities.extractNanosecondsArray(value)));
    }    
    
    /**
     * Sets the value of an expressionTimeSpanArray that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Result").
     * @param value The value (e.g., {'30-JUL-2005 15:00:00.000 UTC', '30-JUL-2005 15:00:00.000 UTC'}).
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionTimeSpanArrayDynamicAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The count and both time parts come from the AsyncData buffer.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionTimeSpanArrayDynamicAsync(_EngineHandle, expression, value.getNativeData()));
    }    
    
    /**
     * Sets the value of an expressionString that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Foo").
     * @param value The value (e.g., "DependentSC").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionString(String expression, String value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // Both strings are required. An empty string is still passed on as a value.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionString(_EngineHandle, 
                             expression,                                                              
                             value));
    }    
    
    /**
     * Sets the value of an expressionString that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Foo").
     * @param value The value (e.g., "DependentSC").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionStringAsync(String expression, String value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // This queues the same assignment as setExpressionString.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionStringAsync(_EngineHandle, 
                             expression,                                                              
                             value));
    }    
    
    /**
     * Sets the value of an expressionString that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Foo").
     * @param value The value (e.g., "DependentSC").
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionStringDynamicAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // Only the value comes from AsyncData. The expression stays a Java string.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionStringDynamicAsync(_EngineHandle, 
                             expression,                                                              
                             value.getNativeData()));
    }    
    
    /**
     * Sets the value of an expressionStringArray that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Foo").
     * @param value The value (e.g., {"DependentSC", "Satellite1"}).
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionStringArray(String expression, String[] value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The count matches value.length, and StringArray builds the native C string array from
        // the Java strings.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionStringArray(_EngineHandle, 
                                                                      expression, 
                                                                      new NativeLong(value.length),
                                                                      new StringArray(value)));
    }    
    
    /**
     * Sets the value of an expressionStringArray that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Foo").
     * @param value The value (e.g., {"DependentSC", "Satellite1"}).
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionStringArrayAsync(String expression, String[] value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The count and native string array are built the same way as in the blocking version.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionStringArrayAsync(_EngineHandle, 
                                                                      expression, 
                                                                      new NativeLong(value.length),
                                                                      new StringArray(value)));
    }    
    
    /**
     * Sets the value of an expressionStringArray that is resolved in the FreeFlyer mission plan environment.
     * Raises an error if the expression does not resolve to a value (e.g., "My Variable String").
     * @param expression The expression of which the value is to be set (e.g., "Foo").
     * @param value The value (e.g., {"DependentSC", "Satellite1"}).
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void setExpressionStringArrayDynamicAsync(String expression, AsyncData value) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(expression == null)
        {
            throw new IllegalArgumentException("The argument 'expression' must not be null.");
        }
        if(value == null)
        {
            throw new IllegalArgumentException("The argument 'value' must not be null.");
        }

        // The strings and their count come from the AsyncData buffer.
        Utilities.checkResult(CInterfaceWrapper.ffSetExpressionStringArrayDynamicAsync(_EngineHandle, 
                             expression,                                                              
                             value.getNativeData()));
    }    

    /**
     * Establishes a sync point representing the current state of the engine.  This function does not 
     * wait for operations to be carried out and can be used to establish a sync point before 
     * executing one or more commands.  In general this function should not be used without waiting for another sync point 
     * later in the asynchronous sequence.  
     * To establish a sync point after existing execution, (1) add a sync point and (2) wait for that sync point.
     * @return The sync point representing the engine state after all existing requests have been processed.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public long setSyncPointAsync() throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        // This returns at once with a token for the current end of the queue. On its own it waits
        // for nothing. Pass the token to waitForSyncPointAsync, or include it in the arrays passed
        // to the wait-any and wait-all methods.
        LongByReference syncPoint = new LongByReference();
        Utilities.checkResult(CInterfaceWrapper.ffSetSyncPointAsync(_EngineHandle, syncPoint));
        return syncPoint.getValue();
    }    
    
    /**
     * Used to wait for an asynchronous sync point to complete.
     * @param syncPoint The sync point to complete.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void waitForSyncPointAsync(long syncPoint) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }

        // This blocks until every request queued before syncPoint was made has run.
        Utilities.checkResult(CInterfaceWrapper.ffWaitForSyncPointAsync(_EngineHandle, syncPoint));
    }    
    
    /**
     * Used to wait for an asynchronous sync point to complete.
     * @param syncPoints The sync points to complete.
     * @throws RuntimeApiException If an error occurs in the FreeFlyer RuntimeAPI
     */
    public void waitForAnySyncPointAsync(long[] syncPoints) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(syncPoints == null)
        {
            throw new IllegalArgumentException("The argument 'syncPoints' must not be null.");
        }

        // The count is taken from syncPoints.length, so the array and count cannot disagree. This
        // returns once any one of the listed points is reached.
        Utilities.checkResult(CInterfaceWrapper.ffWaitForAnySyncPointAsync(_EngineHandle, new NativeLong(syncPoints.length), syncPoints));
    }    
    
    /**
     * Waits for all sync points to complete.
     * @param syncPoints
     * The sync points to wait for.
     * 
     * @remarks
     * All previous operations that established the input sync points must be completed for this function to return.
     */
    public void waitForAllSyncPointsAsync(long[] syncPoints) throws RuntimeApiException
    {
        if(_IsClosed)
        {
            throw new IllegalStateException("A closed engine cannot be used.");
        }
        if(syncPoints == null)
        {
            throw new IllegalArgumentException("The argument 'syncPoints' must not be null.");
        }

        // This returns only once every listed sync point has been reached. The count comes from
        // syncPoints.length.
        Utilities.checkResult(CInterfaceWrapper.ffWaitForAllSyncPointsAsync(_EngineHandle, new NativeLong(syncPoints.length), syncPoints));
    }    
}
