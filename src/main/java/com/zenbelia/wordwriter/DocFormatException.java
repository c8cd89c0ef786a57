package com.zenbelia.wordwriter;

/**
 * Internal format error that carries a numeric error code.
 */
class DocFormatException extends DocException {
    /**
     * With no code given, errorCode keeps -1.
     */
    public DocFormatException() {
        super();
    }

    //------------------------------------------------------------------------------

    // init errorCode with -1 ('error code is not obtained')

    public int errorCode = -1;

    //------------------------------------------------------------------------------

    public DocFormatException( String incomeMessage ) {
        // The message must start with four digits, or parseInt throws.
        super( incomeMessage );
        // obtain 4-digits errorCode
        errorCode = DocErrorCodes.parseCode( incomeMessage );
    }

    //------------------------------------------------------------------------------

    public DocFormatException( String incomeMessage, Throwable incomeCause ) {
        // The code is taken from the first four characters of the message.
        super( incomeMessage, incomeCause );
        // obtain 4-digits errorCode
        errorCode = DocErrorCodes.parseCode( incomeMessage );
    }

    //------------------------------------------------------------------------------

    public DocFormatException( String incomeMessage, String[] incomeParameters ) {
        // get error message by parameterized code
        super( DocErrorCodes.format( incomeMessage, incomeParameters ) );
        // obtain 4-digits errorCode
        errorCode = DocErrorCodes.parseCode( incomeMessage );
    }

    //------------------------------------------------------------------------------

    public DocFormatException( String incomeMessage, String[] incomeParameters, Throwable incomeCause ) {
        // get error message by parameterised code
        super( DocErrorCodes.format( incomeMessage, incomeParameters ), incomeCause );
        // obtain 4-digits errorCode
        errorCode = DocErrorCodes.parseCode( incomeMessage );
    }

    //------------------------------------------------------------------------------

    // override method, use errorCode

    public String getLocalizedMessage() {
        // Only the numeric code is shown; the formatted text stays in the superclass.
        return "Internal Error " + String.valueOf( errorCode );
    }

    //------------------------------------------------------------------------------

    // override method, use errorCode

    public String getMessage() {
        // Same text as getLocalizedMessage, so callers see the code and never the parameters.
        return "Internal Error " + String.valueOf( errorCode );
    }
}
