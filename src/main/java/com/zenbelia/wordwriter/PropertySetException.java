package com.zenbelia.wordwriter;

import java.io.PrintStream;

/**
 * The PropertySetException class is the to catch and deal with all exceptions
 * dealing with the property set streams.
 */
class PropertySetException extends RuntimeException {

     /**
      * Constructs a new PropertySetException with not detail
      * message.
      */
     public PropertySetException() { }

     /**
      * Constructs a new PropertySetException with the specified
      * detailed message.
      *
      * @param s The message.
      */
     public PropertySetException(String s) {
          super(s);
     }

     /**
      * Constructs a new PropertySetException with a specified
      * detailed message and a root cause exception.
      *
      * @param s The message.
      * @param t The root cause of the exception.
      */
     public PropertySetException(String s, Throwable t) {
          // The cause's message is folded into this exception's message, because the cause is kept
          // in a field of its own and not passed to the superclass.
          super(s + "; " + t.getMessage());
          cause = t;
     }

     /**
      * Construct a new PropertySetException with a specified
      * root cause exception.
      *
      * @param t The root cause of the exception.
      */
     public PropertySetException(Throwable t) {
          super(t.getMessage());

          cause = t;
     }

     /**
      * Prints the root cause's stack trace, or this exception's
      * own if there is no root cause.
      *
      * @param s A PrintStream.
      */
     public void printStackTrace(PrintStream s) {
          // The lock on the stream keeps the trace from interleaving with other output printed
          // while holding the same lock.
          synchronized (s) {
               if (cause != null) {
                    // When a cause exists, only the cause's trace is printed and this exception's
                    // own frames are omitted.
                    cause.printStackTrace(s);
               } else {
                    super.printStackTrace(s);
               }
          }
     }

     Throwable cause = null;
}
