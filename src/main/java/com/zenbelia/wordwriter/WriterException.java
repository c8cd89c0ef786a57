/*
 * Checked exception for library errors; the constructors that take a cause build the message from
 * an optional prefix and that cause.
 */
package com.zenbelia.wordwriter;

class WriterException extends Exception {

  /**
   * Creates an exception without a message.
   */
  public WriterException() {
    super();
  }
  
  /**
   * Creates an exception with the given message.
   * @param message The exception message.
   */
  public WriterException(String message) {
    super(message);
  }

  public WriterException(String message, Throwable e) { super(buildMessage(message, e)); }

  public WriterException(Throwable e) { super(buildMessage(null, e)); }
  
  private static String buildMessage(String message, Throwable e) {
      String beginning = (message != null) ? message : "";
      String exceptionMessage = e.getMessage();

      // A cause message that is null or shorter than 5 characters is replaced by the cause's
      // simple class name. That name is joined with " -- " only when a prefix exists: prefix "Open
      // failed" and an EOFException without a message give "Open failed -- EOFException".
      if (null == exceptionMessage || exceptionMessage.length() < 5) {
          exceptionMessage = null;
          String fullExceptionName = e.getClass().getName();
          // Without a package, lastIndexOf gives -1 and the whole name is kept.
          String exceptionName = fullExceptionName.substring(fullExceptionName.lastIndexOf('.') + 1);
          if (exceptionName != null && exceptionName.length() > 2) {
              String connectorString = (beginning.length() > 0) ? " -- " : "";
              exceptionMessage = new StringBuffer().append(connectorString).append(exceptionName).toString();
          }
      }
      return new StringBuffer().append(beginning).append(exceptionMessage).toString();
  }
}
