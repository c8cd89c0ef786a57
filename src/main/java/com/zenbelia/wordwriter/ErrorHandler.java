package com.zenbelia.wordwriter;

/**
 * Interface for reporting errors from user actions to a front-end, such as a GUI.
 */
interface ErrorHandler
{
    /**
     * Called when there is a fatal error that is unrecoverable.
     */
    void fatal(String message);

    /**
     * Called when there is a non-fatal error that can be recovered from.
     */
    void error(String message);
}
