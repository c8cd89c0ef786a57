package com.zenbelia.wordwriter;

/**
* This small package private utility interface defines a mechanism for getting
* details about error occurances in license processing components.
*/
interface ErrorReporter
{
    /**
    * Called when an error has occured. The given message
    * string is intended to be displayed to an end user.
    */
    public void reportError(String message);

    /**
    * Called when a non-fatal error has occured. The given message
    * string is intended to be displayed to an end user.
    */
    public void reportNonFatalError(String message);
}
