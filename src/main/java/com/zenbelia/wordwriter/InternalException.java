package com.zenbelia.wordwriter;

/**
 * a subclass of WriterException with case id numbers and formatted messages.
 *
 */
class InternalException extends WriterException
{

    /**
     * Stays -1 for the no-argument constructor; every other constructor parses it from the
     * message's leading code.
     */
    public int m_CauseID = -1;

    /**
     * Constructor.
     */
    public InternalException()
    {
        super();
    }

    /**
     * Constructor. parameter msg The exception message.
     */
    public InternalException(String msg)
    {
        super(msg);
        // The message must begin with a four-digit code; otherwise substring or parseInt throws
        // from this constructor.
        m_CauseID = ErrorMessages.getErrorCodeFromMessage(msg);
    }

    /**
     * Constructor. parameter msg The exception message. parameter throwable The
     * cause of the exception.
     */
    public InternalException(String msg, Throwable throwable)
    {
        super(msg, throwable);
        m_CauseID = ErrorMessages.getErrorCodeFromMessage(msg);
    }

    /**
     * Takes the msg with place holders and the arguments and constructs the
     * Exception with those messages. parameter msg message with %1 placeholder.
     * parameter args list of substitutions for %x. parameter throwable The
     * cause of the exception.
     */
    public InternalException(String msg, String[] args, Throwable throwable)
    {
        super(ErrorMessages.FormatMessage(msg, args), throwable);
        m_CauseID = ErrorMessages.getErrorCodeFromMessage(msg);
    }

    /**
     * Takes the msg with place holders and the arguments and constructs the
     * Exception with those messages. parameter msg message with %x placeholder.
     * parameter args list of substitutions for %x.
     */
    public InternalException(String msg, String[] args)
    {
        super(ErrorMessages.FormatMessage(msg, args));
        m_CauseID = ErrorMessages.getErrorCodeFromMessage(msg);
    }

    /**
     * @return The exception message.
     */
    public String getMessage()
    {
        // The prefix is added on every call; the stored message does not hold it.
        return "Internal Error " + super.getMessage();
    }

    /**
     * @return The description of the error.
     */
    public String getLocalizedMessage()
    {
        return "Internal Error " + super.getLocalizedMessage();
    }

}
