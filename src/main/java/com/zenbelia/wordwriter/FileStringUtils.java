/*
 * Gathers static helpers for tests and file handling: reading the current or calling method and
 * class name out of a captured stack trace, reading, writing, copying and comparing files and
 * streams, running external programs, and small string and formatting routines. Many I/O helpers
 * report failure by returning error text (exception text plus its printed trace) and return null
 * on success, instead of throwing. The stack-name methods all funnel into getStackMethodName,
 * which counts frames starting at strGetStackTrace, so the depth each caller passes depends on how
 * many helper frames lie between it and the method it wants. compareFiles and compareFilesByLines
 * first call checkFilesBothExist, and filterFile builds on stringFromFile and deleteFile.
 */
package com.zenbelia.wordwriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

class FileStringUtils {
    /**
     * Line break used to join the lines of the messages and reports built here, always CR LF
     * whatever the platform.
     */
    protected static final String NEWLINE = "\r\n";
  /**
   * Captures the current call stack as text by throwing and at once catching an exception whose
   * message carries the current date. The first "at" line of the result is this method itself,
   * which getStackMethodName counts as frame 0.
   */
  public static String strGetStackTrace() {
      String 			tracestr = null;

      StringWriter 	strW = new StringWriter();
      PrintWriter 	prtW = new PrintWriter(strW);
      try {
        Date d = new Date();
        throw new Exception("strGetStackTrace(" + d.toString() + ")");
      }
      catch(Exception e) {
        e.fillInStackTrace();
        e.printStackTrace(prtW);
        tracestr = strW.toString();
      }
      return tracestr;
    }

  /**
   * Renders the full printed trace of e, header line included, into a String; the helpers below
   * append it to the error text they return.
   */
  public synchronized static String strGetStackTrace(Exception e) {
      String 			tracestr = null;
      StringWriter 	strW = new StringWriter();
      PrintWriter 	prtW = new PrintWriter(strW);
      e.printStackTrace(prtW);
      tracestr = strW.toString();
      return tracestr;
    }

  /**
   * Same rendering as the Exception overload, taking a WriterException.
   */
  public synchronized static String strGetStackTrace(WriterException e) {
      String 			tracestr = null;
      StringWriter 	strW = new StringWriter();
      PrintWriter 	prtW = new PrintWriter(strW);
      e.printStackTrace(prtW);
      tracestr = strW.toString();
      return tracestr;
    }

  /**
   * @param methodName baseName_note
   * @return baseName
   */
  private static String beforeUnderscore(
      String methodName) {
      // Everything before the first underscore: testWrite_empty gives testWrite, and a name with
      // no underscore comes back whole.
      String baseName = methodName;
      int		uIndex = methodName.indexOf('_');



      if (-1 < uIndex) {
          baseName = methodName.substring(0, uIndex);
      }
      return baseName;
    }

  /**
   * @param methodName baseName_note
   * @return note
   */
  private static String afterUnderscore(
      String methodName) {
      // Everything after the first underscore: testWrite_empty gives empty, a_b_c gives b_c, and a
      // name with no underscore gives the empty string.
      String afterUndr = "";
      int		uIndex = methodName.indexOf('_');



      if (-1 < uIndex) {
          afterUndr = methodName.substring(uIndex + 1);
      }
      return afterUndr;
    }

  /**
   * Depth 4 counts 0 strGetStackTrace, 1 getStackMethodName, 2 this method, 3 its caller, 4 the
   * method that called the caller.
   */
  public synchronized static String getCallingMethodName(
      boolean short_v_long_form) {
      return getStackMethodName(4, short_v_long_form);
    }

  public synchronized static String getCurrentMethodName(
      boolean short_v_long_form) {
      // Depth 3 is the frame that called this method, so the name returned is that of the method
      // now running.
      return getStackMethodName(3, short_v_long_form);
    }

  public synchronized static String getCurrentTestBaseName() {
      // Goes through getCallingMethodName, whose extra frame makes its depth 4 land on the method
      // that called this one; the part of that name before the underscore is returned.
      return beforeUnderscore(getCallingMethodName(false));
    }

  public synchronized static String getCurrentTestNote() {
      // Same frame as getCurrentTestBaseName, but keeps the part after the first underscore.
      return afterUnderscore(getCallingMethodName(false));
    }

  public synchronized static String getCallingTestBaseName() {
      // Calls getStackMethodName directly, so depth 4 here is one frame further out than in
      // getCurrentTestBaseName: the caller of whoever called this method.
      return beforeUnderscore(getStackMethodName(4, false));
    }

  public synchronized static String getCallingTestNote() {
      // Same frame as getCallingTestBaseName, keeping the part after the first underscore.
      return afterUnderscore(getStackMethodName(4, false));
    }

  public synchronized static String getStackMethodName(
      int    depth,				// depth in stack to look for name
      boolean short_v_long_form) {	// full name includes class
      String method = null;

      String trace = strGetStackTrace();

      // Each pass cuts the trace just past the next "at" marker, so depth + 1 passes leave the
      // text starting at the frame of that depth, counting strGetStackTrace as 0.
      for (int i = 0; i <= depth; i++) {
          int st = trace.indexOf("\tat ");
          if (-1 == st) st = trace.indexOf("   at ");
          trace = trace.substring(st + 4);
        }
      // The name is everything up to the opening parenthesis, such as
      // com.zenbelia.wordwriter.Foo.bar.
      method = trace.substring(0, trace.indexOf('('));

      // The short form keeps only the part after the last dot, bar in the example above; true
      // keeps the class-qualified name.
      if (!short_v_long_form) method = method.substring(method.lastIndexOf('.') + 1);

      return method;
    }

  public synchronized static String getClassName(boolean short_v_long_form) {
      // Depth 3 is the frame that called getClassName; cutting off the method part turns
      // com.zenbelia.wordwriter.Foo.bar into com.zenbelia.wordwriter.Foo, or into Foo in the short
      // form.
      String method = getStackMethodName(3, true);
      String className = method.substring(0, method.lastIndexOf('.'));
      if (!short_v_long_form) className = className.substring(className.lastIndexOf('.') + 1);
      return className;
  }

    /*
      Returns the index of the first character of str that is not contained
      in allowed, or -1 if there is none.
    */
    public static int findFirstNotIn(String str, String allowed)
    {
        // A null str gives -1, a null allowed gives 0 even for an empty str, and equal strings
        // give -1 without scanning. Example: str ab1 with allowed ab gives 2.
        if (null == str) return -1;
        if (null == allowed) return 0;
        if (str.equals(allowed)) return -1;
        int len = str.length();
        for (int i = 0; i < len; i++)
        {
            if (-1 == allowed.indexOf(str.charAt(i)) )
                return i;
        }
        return -1;
    }

    public static int findFirstStringDifference(String str1, String str2)
    {
        // Two nulls count as equal (-1); a single null differs at position 0.
        if (      (null == str1) && (null == str2))       {   return -1; }
        else if (	null == str1) {
            return 0;
        }
        else if (	null == str2) {
            return 0;
        }
        else if (str1.equals(str2)) {
            return -1;
        }
        int len1 = str1.length();
        int len2 = str2.length();
        for (int i = 0; (i < len1) && (i < len2); i++)
        {
            if (str1.charAt(i) != str2.charAt(i) ) {
                return i;
            }
        }
        // With no differing character in the common prefix, one string is a prefix of the other,
        // so the difference lies at the shorter length: ab against abc gives 2, while abc against
        // abd gives 2 from the loop.
        if (len1 < len2)        {   return len1; }
        else if (len2 < len1)   {   return len2; }

        return -1;
    }

    /*
      "Return a unique String."
      Uses Double.doubleToLongBits(Math.random()) to get a unique string.
      Will make sure the length of the string is at least 26,
      in Hex
    */
    public static String getUniqueString()
    {
        int    length = 26;
        // doubleToLongBits yields at most 16 hex digits for any value, so the loop always pads
        // with zeros on the left to exactly 26 characters.
        String temp = Long.toHexString(Double.doubleToLongBits(Math.random()));
        while ( length > temp.length() ) {
            temp = "0" + temp;
        }
        return temp;
    }

    public static void deleteFile(String path) throws Exception
    {
        File f = new File(path);
        // A missing file is a no-op; checking again after delete turns a delete that did not
        // remove the file into an exception.
        if (!f.exists()) {
            return;
        }
        f.delete();
        if (f.exists()) {
            throw new Exception("Could not delete file: <" + path + ">");
        }
        f = null;
    }

    public static boolean fileExists(String path) throws Exception
    {
        boolean f_exists = false;
        File f = new File(path);
        if (f.exists()) {
            f_exists = true;
        }
        f = null;
        return f_exists;
    }

    /*
    Return Info String.
    */
    public static String getFileInfo(String path)
    {
        // Builds a CR LF separated report, one entry per line; only true flags are listed, so a
        // missing isFile, isDirectory, canRead or canWrite line means false.
        String result = "";
        result += "pathName: " + path + NEWLINE;

        try
        {
            // The loop body runs exactly once; a missing file ends the report right after the
            // absName line.
            for (int i_name = 0; i_name < 1; i_name++) {
                // The path is resolved as a child of the working directory ".", so the absolute
                // name contains that directory component.
                File f = new File(".", path);

                String abs_name = f.getAbsolutePath();
                result += "absName: " + abs_name + NEWLINE;
                if (!f.exists()) {
                    result += "Does not exist.";
                    result += NEWLINE;
                    return result;
                }
                if (f.isFile()) {
                    result += "isFile: true.";
                    result += NEWLINE;
                }
                if (f.isDirectory()) {
                    result += "isDirectory: true.";
                    result += NEWLINE;
                }

                if (f.canRead()) {
                    result += "canRead: true.";
                    result += NEWLINE;
                }
                if (f.canWrite()) {
                    result += "canWrite: true.";
                    result += NEWLINE;
                }
                long   len = f.length();
                result += "length: " + new Long(len).toString() + NEWLINE;
                len = f.lastModified();
                Date date = new Date(len);
                result += "lastModified: " + date.toString() + NEWLINE;
                date = null;
            }
        }
        catch(Exception e) {
            // Any exception ends the report with its message instead of propagating.
            result += "EXCEPTION: " + e.getMessage() + NEWLINE;
        }

        return result;
    }


    /*
      Returns a String of All of the data in the stream passed.
    */
    public static String stringFromStream(InputStream fstream)
    throws Exception
    {
        ByteArrayOutputStream outBuf = new ByteArrayOutputStream();
        // copyStream closes both streams; toString then decodes the collected bytes with the
        // platform default charset.
        copyStream(fstream, outBuf);
        return outBuf.toString();
    }

    /*
      Returns a String of All of the data in the stream passed.
    */
    public static String stringFromReader(Reader rdr)
    throws Exception
    {
        ByteArrayOutputStream 	outBuf 	= new ByteArrayOutputStream();
        // Characters are encoded to bytes by the writer's default charset and decoded back by
        // toString. copyReader closes the writer, which flushes its buffered bytes into outBuf
        // before toString reads it.
        OutputStreamWriter 	wrt 	= new OutputStreamWriter(outBuf);
        copyReader(rdr, wrt);
        return outBuf.toString();
    }

    /*
      Returns a String of All of the data in the file named.
    */
    public static String stringFromFile(String file_path)
    throws Exception
    {
        // FileReader is an InputStreamReader, so overload resolution picks the more specific
        // stringFromReader(InputStreamReader) below, not the Reader overload above.
        return stringFromReader(new FileReader(file_path));
    }

    /*
      Returns a String of All of the data in the stream passed.
    */
    public static String stringFromReader(InputStreamReader isr)
    throws Exception
    {
        BufferedReader    br    = new BufferedReader(isr);
        StringBuffer      sBuf  = new StringBuffer(1024);

        char[] cArray = new char[1024];
        int    buflen;
        // Reads in 1024-char chunks until read returns -1; closing br afterwards also closes isr.
        while (-1 != (buflen=br.read(cArray, 0, cArray.length) )) {
            sBuf.append(cArray, 0, buflen);
        }
        br.close();
        return sBuf.toString();
    }

    /*
      Returns null if successful, otherwise error text.
    */
    public static String stringToFile(String toName, String outputData)
    {
        try {
            // The append flag keeps any existing content and adds outputData at the end, creating
            // the file if absent; no line break is added.
            BufferedWriter outputStream = new BufferedWriter(new FileWriter( toName, true ));
                outputStream.write(outputData, 0, outputData.length() );
                outputStream.close();
                        }
        catch (IOException e) {
            return e.toString() + NEWLINE + FileStringUtils.strGetStackTrace(e);
        }
        return null;
    }

    public static String readFile(String fileName)
    throws IOException
    {
        // Returns the whole file as text, or null if opening or reading throws IOException; the
        // finally block closes the readers on both paths.
        StringBuffer sBuf = new StringBuffer(1024);
        BufferedReader inReader = null;

        FileReader fr = null;
        try {
            fr = new FileReader(fileName);
            inReader = new BufferedReader(fr);
            char[] cArray = new char[1024];
            int 	buflen;
            while (-1 != (buflen = inReader.read(cArray, 0, cArray.length) )) {
                sBuf.append(cArray, 0, buflen);
            }
        } catch (IOException e) {
            String errorText = e.toString() + NEWLINE + FileStringUtils.strGetStackTrace(e);
            return null;
        } finally {
            if (null != inReader) {
                inReader.close();
            }
            if (null != fr) {
                fr.close();
            }
        }
        return sBuf.toString();
    }

    /*
      Returns null if successful, otherwise error text.
    */
    public static String writeFile(String writedata, String toName)
    {
        String retval = null;
        BufferedWriter outputStream = null;
        try {
            // Without the append flag FileWriter truncates an existing file, so writedata replaces
            // its contents. The data comes first and the name second, the reverse of stringToFile.
            outputStream = new BufferedWriter(new FileWriter( toName ));
            outputStream.write(writedata);
            outputStream.close();
                    }
        catch (IOException e) {
            retval = e.toString() + NEWLINE + FileStringUtils.strGetStackTrace(e);
        }
        return retval;
    }

    /*
      Appends line to end of file
      Returns null if successful, otherwise error text.
    */
    public static String appendFile(String afname,
    String line)
    {
        String retval = null;

        try {
            BufferedWriter outputStream = new BufferedWriter(new FileWriter( afname, true ));
            outputStream.write(line, 0, line.length() );
            // Unlike stringToFile, a line separator follows each line; newLine writes the platform
            // separator, not NEWLINE.
            outputStream.newLine();
            outputStream.close();
                }
        catch (IOException e) {
            retval = e.toString() + NEWLINE + FileStringUtils.strGetStackTrace(e);
        }
        return retval;
    }

    /*
      Returns the null if successfully, or error message if failed.
    */
    public static String copyStreamLeaveInputOpen(InputStream inp, OutputStream outp)
    {
        String          retval = null;
        try {
            int			ch = -1;
            byte[] buf = new byte[256];
            // Copies in 256-byte chunks until read returns -1, then closes outp but leaves inp
            // open for the caller. Any exception, including one from close, becomes the returned
            // text.
            while ( (ch=inp.read(buf)) != -1) {
                outp.write(buf, 0, ch);
            }
            outp.close();
        }
        catch (Exception e) {
           retval = e.toString() + NEWLINE + FileStringUtils.strGetStackTrace(e);
        }
        return retval;
    }

    /*
      Returns the null if successfully, or error message if failed.
    */
    public static String copyReaderLeaveInputOpen(Reader rdr, OutputStreamWriter outp)
    {
        String retval = null;
        try {
            int	ch = -1;
            char[] buf = new char[1024];
            // Same as copyStreamLeaveInputOpen but for characters, in 1024-char chunks; outp is
            // closed, rdr is not.
            while ( (ch=rdr.read(buf)) != -1) {
                outp.write(buf, 0, ch);
            }
            outp.close();
        }
        catch (IOException e) {
           retval = e.toString() + NEWLINE + FileStringUtils.strGetStackTrace(e);
        }
        return retval;
    }

    /*
      Returns the null if successfully, or error message if failed.
    */
    public static String copyStream(InputStream inp, OutputStream outp)
    {
        String retval = null;
        try {
            // Copy errors come back as text from the inner call; the catch here only sees a
            // failure closing inp, whose text then replaces the inner result.
            retval = copyStreamLeaveInputOpen(inp, outp);
            inp.close();
        }
        catch (IOException e) {
           retval = e.toString() + NEWLINE + FileStringUtils.strGetStackTrace(e);
        }
        inp = null;
        outp = null;
        return retval;
    }


    /*
      Returns the null if successfully, or error message if failed.
    */
    public static String copyReader(Reader rdr, OutputStreamWriter outp)
    {
        String retval = null;
        try {
            // Same structure as copyStream: inner errors come back as text, and a failure closing
            // rdr replaces them.
            retval = copyReaderLeaveInputOpen(rdr, outp);
            rdr.close();
        }
        catch (IOException e) {
           retval = e.toString() + NEWLINE + FileStringUtils.strGetStackTrace(e);
        }
        rdr = null;
        outp = null;
        return retval;
    }

    public static int runCmdLine(String str)
    {
        // Returns the exit code, or -99 when starting or waiting throws, after printing the error
        // to stderr.
        int errlevel = -1;
        try {
            // The trimmed command is split on runs of whitespace into program and arguments and
            // run without a shell, so quotes, pipes and redirect symbols reach the program as
            // plain arguments. Output and stderr are merged and discarded.
            Process p = new ProcessBuilder(str.trim().split("\\s+")).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            errlevel = p.waitFor();
        }
        catch (Exception e) {
           int catastrophicError = -99;
           String err = e.toString() + NEWLINE + FileStringUtils.strGetStackTrace(e);
           System.err.println(err);
           return catastrophicError;
        }
        return errlevel;
    }

    /*
     filterFile returns null if successful,
     or error message if failed.
    */
    public static String filterFile(String infname, String outfname, String filter)
    {
        String retval = null;


        // The error file sits beside the output as outfname.tmp.err and receives the program's
        // stderr.
        String tempFile = outfname + ".tmp.err";
        try {

            // The command line is shown in the error message; the filter runs with its input,
            // output and stderr redirected to the files, and stderr's text becomes the message.
            String runCmd = filter
            + " <" + infname
            + " >" + outfname
            + " 2>" + tempFile;

            int err;
            try {
                // filter is handed to ProcessBuilder as one string, so it must name a single
                // program with no arguments; unlike runCmdLine it is not split.
                err = new ProcessBuilder(filter).redirectInput(new File(infname))
                    .redirectOutput(new File(outfname)).redirectError(new File(tempFile)).start().waitFor();
            }
            catch (Exception e) {
                // A failure to start or wait becomes -99 so it takes the same error path as a
                // nonzero exit code.
                err = -99;
            }

            // On a nonzero exit the error file's text is appended to the message and the file is
            // left in place.
            if (0 != err) {
                retval = "error on runCmdLine <" + runCmd + ">" + NEWLINE;
                try {
                    retval += FileStringUtils.stringFromFile(tempFile);
                }
                catch (Exception e) {
                    retval += "... Could not read errout file: <" + tempFile + ">" + NEWLINE;
                    retval += e.toString() + NEWLINE + FileStringUtils.strGetStackTrace(e) + NEWLINE;
                }
                return retval;
            }
            // On success the error file is deleted; the output file keeps the filter's result.
            FileStringUtils.deleteFile(tempFile);
        }
        catch (Exception e) {
           // Reached when deleteFile cannot remove the error file; the full trace goes to stderr
           // and only the exception text to the caller.
           retval = "Exception in filterFile: " + NEWLINE;
           retval += e.toString() + NEWLINE;
           e.printStackTrace();
        }
        return retval;
    }

    public static String checkFilesBothExist(String f1name,
                                             String f2name)
                                             throws Exception
    {
        // Three outcomes: null when neither file exists, a message naming the missing file when
        // only one exists, and the empty string when both exist.
        String retval = "";
        boolean f1exists = FileStringUtils.fileExists(f1name);
        boolean f2exists = FileStringUtils.fileExists(f2name);

        if ( ! (f1exists || f2exists) ) {
            retval = null;
        } else if (! (f1exists) && (f2exists)) {
            retval = "Files differ: f1 does"
            +" not exist. f1name: <" + f1name + ">";
        } else if ( (f1exists) && ! (f2exists) ) {
            retval = "Files differ: f2 does not exist."
            +" f2name: <" + f2name + ">";
        }
        return retval;
    }


    /*
     compareFiles returns null if successful,
     or a msg with a char index number of mismatch.
    */
    public static String compareFiles(String f1name, String f2name)
    {
        String failMsg = "Something did not match";

        try {
            String exist = checkFilesBothExist(f1name, f2name);
            // Any result from checkFilesBothExist other than its empty-string literal, including
            // null when neither file exists, is returned as is.
            if (exist != "") {
                return exist;
            }

            InputStream file1fs = new FileInputStream(f1name);
            InputStream file2fs = new FileInputStream(f2name);

            char char1;
            char char2;
            int 	char_index = 0;
            while (
                (char1 = (char) file1fs.read())
                ==
                (char2 = (char) file2fs.read())
                ) {
                    if ((char2 == ((char) -1)) ) {
                        file1fs.close();
                        file2fs.close();
                        return null;
                    }
                    // char_index counts matching bytes, so after the loop it is the 0-based offset
                    // of the first difference: abc against abd gives 2, and abc against ab also
                    // gives 2, where the shorter file's end differs from the longer file's byte.
                    char_index++;
            }
            Integer ii = new Integer(char_index);
            failMsg = "Files differ starting at "
            + ii.toString() +
            NEWLINE
            + "f1name: <" + f1name + ">"
            + NEWLINE
            + "f2name: <" + f2name + ">";
            file1fs.close();
            file2fs.close();
            return failMsg;
        }
        catch (Exception e) {
            failMsg = "Exception while comparing files:"
            + NEWLINE
            + "f1name: <" + f1name + ">"
            + NEWLINE
            + "f2name: <" + f2name + ">"
            + NEWLINE
            + e.toString()
            + NEWLINE
            + FileStringUtils.strGetStackTrace(e)
            + NEWLINE
            ;
        }
        return failMsg;
    }


    /*
     compareFilesByLines returns null if successful,
     or a msg with a line number of mismatch.
     See
     public static String compareFilesByLines(String f1name,
     String f2name, boolean ignoreEmptyLines, String ignoreContaining)
    */
    public static String compareFilesByLines(String f1name,
                                             String f2name)
    {
        // Defaults: empty lines are compared like any other, and no line is skipped for its
        // content.
        return compareFilesByLines(f1name, f2name, false);
    }

    public static String compareFilesByLines(String f1name,
                                             String f2name, boolean ignoreEmptyLines)
    {
        return compareFilesByLines(f1name, f2name, ignoreEmptyLines, null);
    }

    /*  Ignores lines containing argument <ignoreContaining> */

    public static String compareFilesByLines(String f1name,
                                             String f2name, boolean ignoreEmptyLines, String ignoreContaining)
    {
        // Reads both files in step, one logical line each per pass, after each side skips lines
        // containing ignoreContaining and, when ignoreEmptyLines is set, blank lines; the first
        // unequal pair or one file ending before the other stops the loop with a report.
        String retval = "Something did not match";

        try {
            String exist = checkFilesBothExist(f1name, f2name);
            if (exist != "") {
                return exist;
            }

            FileReader f1 = new FileReader(f1name);
            FileReader f2 = new FileReader(f2name);

            BufferedReader f1Reader = new BufferedReader(f1);
            BufferedReader f2Reader = new BufferedReader(f2);

            String str1;
            String str2;

            // Kept separately per file because skipping can advance the files by different
            // amounts; each holds the 1-based number of the line last read, skipped lines
            // included.
            int 	linenumber1 = 0;
            int 	linenumber2 = 0;
            int 	linenumber;

            while (1==1) {
                linenumber = -1;
            // get the next line
                str1 = f1Reader.readLine();
                linenumber1++;

                if (ignoreContaining != null && str1 != null) {
                    while ((null != str1)
                    && (str1.indexOf(ignoreContaining) > 0) ) {
                        str1 = f1Reader.readLine();
                        linenumber1++;
                    }
                }
                // check for empty lines
                if ( ignoreEmptyLines & (str1 != null) ) {
                    // With ignoreEmptyLines every compared line is trimmed, so leading and
                    // trailing whitespace differences are ignored as well.
                    str1 = str1.trim();
                    while ( (null != str1) && (str1.length() == 0) ) {
                        str1 = f1Reader.readLine();
                        if (null != str1) {
                            str1 = str1.trim();
                        }
                        linenumber1++;
                    }
                }

                // get the next line
                str2 = f2Reader.readLine();
                linenumber2++;

                if (ignoreContaining != null && str2 != null) {
                    while ((null != str2)
                    && (str2.indexOf(ignoreContaining) > 0) ) {
                        str2 = f2Reader.readLine();
                        linenumber2++;
                    }
                }
                // check for empty lines
                if ( ignoreEmptyLines & (str2 != null) ) {
                    str2 = str2.trim();
                    while ( (null != str2) && (str2.length() == 0) ) {
                        str2 = f2Reader.readLine();
                        if (null != str2) {
                            str2 = str2.trim();
                        }
                        linenumber2++;
                    }
                }


                // Both files ended together, so every pair read matched.
                if ((str1 == null) && (str2 == null)) {
                    retval = null;
                    break;
                }
                // When only one side is null one file has extra lines; that case falls through to
                // the report with the ended side printed as null.
                if ((str1 != null) && (str2 != null)) {
                    if (str1.equals(str2)) {
                        continue;
                    }
                }

                Integer ii1 = new Integer(linenumber1);
                Integer ii2 = new Integer(linenumber2);
                retval = "Files differ:"
                + NEWLINE
                + "f1name: <" + f1name + "> line: " + ii1.toString()
                + NEWLINE
                + "f2name: <" + f2name + "> line: " + ii2.toString()
                + NEWLINE
                + "str1: <" + str1 + ">"
                + NEWLINE
                + "str2: <" + str2 + ">"
                + NEWLINE
                + "diff:  "
                ;
                // The prefixes "diff:  " and "str1: <" are both 7 characters, so diff_position
                // spaces place the bar under the first differing character; a null side gives
                // position 0.
                int diff_position = FileStringUtils.findFirstStringDifference(str1, str2);
                while (diff_position > 0) {
                    retval += " ";
                    diff_position--;
                }
                retval += "|"+NEWLINE;
                break;
            }
            f1Reader.close();
            f2Reader.close();
        }

        catch (Exception e) {
            retval = "Exception while comparing files:"
            + NEWLINE
            + "f1name: <" + f1name + ">"
            + NEWLINE
            + "f2name: <" + f2name + ">"
            + NEWLINE
            + e.toString()
            + NEWLINE
            + FileStringUtils.strGetStackTrace(e)
            + NEWLINE
            ;
        }
        return retval;
    }

/*
 This is a very general collision avoiding tool
for file names.
file.getName() is the base filename
file.getPath() is the base filename including path
if the parent Dir is empty, the parent Dir name is the same, but isn't listed in
the File.Path() method
basisDirName is the path prefix up to the name

examples:
<file.getName()> <file.getPath()>
main.php3        main.php3
main.php3        dir1\\main.php3


*/
    public static File findUnusedFilename(
    File   f_given,
    int    max_attempts,
    boolean number_before_file_name_and_trap_failure,
    String midfix
    ) {
    // Returns f_given itself if it does not exist; otherwise tries up to max_attempts numbered
    // names in the same directory and returns the first unused one, or null if all are taken. A
    // max_attempts of 0 or less tries nothing.
    File f_basis = f_given;

        // Candidates are built from the absolute parent directory plus the separator, so any
        // renamed result is absolute even when f_given was relative.
        String basisDirName = (new File(f_given.getAbsoluteFile().getParent())).getAbsolutePath();

    basisDirName += System.getProperty("file.separator");

    int x = 0;

    while ((f_basis.exists()) && (x < max_attempts)) {
        x++;

        if (number_before_file_name_and_trap_failure) {
            // The attempt number, then midfix, go in front of the name: main.php3 on attempt 2
            // with midfix _ gives 2_main.php3.
            f_basis = new File(basisDirName + x + midfix + f_given.getName());
        } else {
            // else inserts midfix and the attempt number before the file extension,
            // e.g. main.1.php3 for midfix "."

            StringTokenizer st = new StringTokenizer( f_given.getName(), "." );
            String basisFileName = st.nextToken();
            // Rejoins every dot-separated token but the last, then puts midfix and the attempt
            // number before the last: a.b.txt on attempt 2 with midfix - gives a.b-2.txt.
            for (int t = st.countTokens(); t > 1; t--) {
                basisFileName += "." + st.nextToken();
            }
            basisFileName += midfix + x + "." + st.nextToken();

            f_basis = new File (basisDirName + basisFileName);
        }
    }
    // A candidate that still exists after the loop means every attempt was taken.
    if (f_basis.exists()) {
        f_basis = null;
    }
    return f_basis;
    }

   //This method formats msec time interval.
   static public String formatTimeInterval(long msec)
   {
    // Produces the raw count followed by h:mm:ss.mmm in brackets; hours are neither padded nor
    // wrapped at 24. Example: 3723004 gives 1 hour, 2 minutes, 3 seconds and 4 ms, shown as
    // 3723004 [1:02:03.004].
    StringBuffer buff = new StringBuffer(24);
    long hour = msec/3600000;
    long min = (msec % 3600000)/60000;
    long sec = (msec % 60000)/1000;
    long msc = msec % 1000;

    buff.append(msec).append(" [");
    buff.append(hour).append(":");
    if( min < 10 ) buff.append("0");
    buff.append(min).append(":");
    if( sec < 10 ) buff.append("0");
    buff.append(sec).append(".");
    // The two checks pad milliseconds to three digits: 4 gets both zeros, 45 only the second.
    if( msc < 10 ) buff.append("0");
    if( msc<100 ) buff.append("0");
    buff.append(msc).append("]");

    return buff.toString();
   }

  public static Hashtable parseQueryString(String queryString)
  {
    // Splits on & and each pair at its first =, so a=1&b=x=y maps a to 1 and b to x=y. Values are
    // not URL-decoded, a later duplicate key replaces the earlier one, and every pair must contain
    // = or substring throws.
    Hashtable h = new Hashtable();
    StringTokenizer st = new StringTokenizer( queryString, "&" );

    while(st.hasMoreTokens()
    ) {
        String token = st.nextToken();
        h.put( token.substring(0, token.indexOf("=")), token.substring(token.indexOf("=")+1) );
    }
    return h;
  }

}  // class
