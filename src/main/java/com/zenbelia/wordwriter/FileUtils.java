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

class FileUtils
{
    /**
     * The separator is always CRLF, whatever platform this runs on.
     */
    protected static final String lineSeparator = "\r\n";


    public static String appendToFile(String filename, String text)
    {
        String msg = null;
        BufferedWriter out;
        try
        {
            // Opening with true appends to an existing file and creates a missing one.
            out = new BufferedWriter(new FileWriter(filename, true));
            out.write(text, 0, text.length());
            out.newLine();
            out.close();
        }
        catch (IOException e)
        {
            msg = e.toString() + lineSeparator
                  + exceptionStackTrace(e);
        }
        return msg;
    }

    /**
     * Compare the existence of two files
     * @param f1name filename 1
     * @param f2name filename 2
     * @return null if neither file exists, an empty string if both exist,
     * else string w/ explanation
     * @throws Exception if the existence check fails
     */
    public static String compareFileExistence(String f1name, String f2name)
            throws Exception
    {
        String msg;
        boolean f1exists;
        boolean f2exists;

        f1exists = fileExists(f1name);
        f2exists = fileExists(f2name);

        if (f1exists == false && f2exists == false)
        {
            msg = null;
        }
        else if (f1exists == false && f2exists == true)
        {
            // they don't match
            msg = "Files differ: f1 does not exist. f1name: <"
                    + f1name + ">";
        }
        else if (f1exists == true && f2exists == false)
        {
            // they don't match
            msg = "Files differ: f2 does not exist. f2name: <"
                    + f2name + ">";
        }
        else
        {
            // f1exists == true && f2exists == true
            msg = "";
        }
        return msg;

    }

    /**
     * Compare files
     * @param f1name filename 1
     * @param f2name filename 2
     * @return null if files are equal or neither exists, else string w/ explanation
     */
    public static String compareFiles(String f1name, String f2name)
    {
        String msg = "Something did not match";
        try
        {
            msg = compareFileExistence(f1name, f2name);
            if (msg != "")
            {
                return msg;
            }

            char c1;
            char c2;
            int charCounter = 0;

            InputStream f1 = new FileInputStream(f1name);
            InputStream f2 = new FileInputStream(f2name);


            while ( true )
            {
                c1 = (char) f1.read();
                c2 = (char) f2.read();
                if (c1 != c2)
                {
                    // charCounter is the byte offset of the first mismatch. A shorter file
                    // mismatches at its own length.
                    Integer sCharCounter = new Integer(charCounter);
                    msg = "Files differ starting at "
                            + sCharCounter.toString()
                            + lineSeparator
                            + "f1name: <" + f1name + ">" + lineSeparator
                            + "f2name: <" + f2name + ">";
                    f1.close();
                    f2.close();
                    return msg;
                }
                if (c1 == '\uffff') // eof
                {
                    f1.close();
                    f2.close();
                    return null;
                }
                charCounter++;
            }
        }
        catch (Exception e)
        {
            msg = "Exception while comparing files:" + lineSeparator
                  + "f1name: <" + f1name + ">" + lineSeparator
                  + "f2name: <" + f2name + ">" + lineSeparator;
            msg = msg + e.toString() + lineSeparator
                  + exceptionStackTrace(e) + lineSeparator;
        }
        return msg;
    }

    /**
     * Compare two text files. Handle line ends.
     * @param f1name filename 1
     * @param f2name filename 2
     * @return null if files are equal or neither exists, else string w/ explanation
     */
    public static String diffTextFiles(String f1name, String f2name)
    {
        return diffTextFilesWithOptions(f1name, f2name, false);
    }

    /**
     * Compare two text files. Handle line ends and optionally trim lines
     * @param f1name filename 1
     * @param f2name filename 2
     * @param trim if true, lines are trimmed and blank lines skipped
     * @return null if files are equal or neither exists, else string w/ explanation
     */
    public static String diffTextFilesWithOptions(String f1name, String f2name, boolean trim)
    {
        return diffTextFilesIgnoringLines(f1name, f2name, trim, null);
    }

    /**
     * Compare two text files. Handle line ends, trim, and ignore particular lines
     * @param f1name filename 1
     * @param f2name filename 2
     * @param trim if true, lines are trimmed and blank lines skipped
     * @param ignoredSubString lines containing this string are skipped, if not null
     * @return null if files are equal or neither exists, else string w/ explanation
     */
    public static String diffTextFilesIgnoringLines(String f1name, String f2name, boolean trim, String ignoredSubString)
    {
        String msg = "Something did not match";

        try
        {
            msg = compareFileExistence(f1name, f2name);
            if (msg != "")
            {
                return msg;
            }

            FileReader f1 = new FileReader(f1name);
            FileReader f2 = new FileReader(f2name);
            BufferedReader inf1 = new BufferedReader(f1);
            BufferedReader inf2 = new BufferedReader(f2);

            String str1;
            String str2;

            int f1LineNo = 0;
            int f2LineNo = 0;
            while (true)
            {
                // Line numbers also count the lines that were skipped, so they point at the real
                // line in each file.
                str1 = inf1.readLine();
                f1LineNo++;

                if (ignoredSubString != null) {
                    while (str1 != null && str1.indexOf(ignoredSubString) >= 0) {
                        str1 = inf1.readLine();
                        f1LineNo++;
                    }
                }
                // In trim mode, blank lines and lines that are blank after trimming are skipped. A
                // file's trailing blank lines then read as end of file.
                if (trim & str1 != null) {
                    str1 = str1.trim();
                    while (str1 != null && str1.length() == 0) {
                        str1 = inf1.readLine();
                        if (str1 != null) str1 = str1.trim();
                        f1LineNo++;
                    }
                }

                str2 = inf2.readLine();
                f2LineNo++;

                if (ignoredSubString != null) {
                    while (str2 != null && str2.indexOf(ignoredSubString) >= 0) {
                        str2 = inf2.readLine();
                        f2LineNo++;
                    }
                }

                if (trim & str2 != null) {
                    str2 = str2.trim();
                    while (str2 != null && str2.length() == 0) {
                        str2 = inf2.readLine();
                        if (str2 != null) str2 = str2.trim();
                        f2LineNo++;
                    }
                }

                // The files are equal only when both run out on the same pass.
                if (str1 == null && str2 == null)
                {
                    inf1.close();
                    inf2.close();
                    return null;
                }

                if (str1 == null || str2 == null || str1.equals(str2) == false)
                    break;
            }

            // maybe the files were different lengths.
            Integer f1ln = new Integer( f1LineNo);
            Integer f2ln = new Integer( f2LineNo);
            msg = "Files differ:" + lineSeparator
                  + "f1name: <" + f1name + "> line: " + f1ln.toString() + lineSeparator
                  + "f2name: <" + f2name + "> line: " + f2ln.toString() + lineSeparator
                  + "str1: <" + str1 + ">" + lineSeparator
                  + "str2: <" + str2 + ">" + lineSeparator;

            // "diff:  " has the same width as "str1: <", so one space per index puts the bar under
            // the first differing character. An index of -1 adds no spaces.
            String diffIndicator = "diff:  ";
            int diffIndex = firstDifferenceIndex(str1, str2);
            for (; diffIndex > 0; diffIndex--)
            {
                diffIndicator+= " ";
            }
            diffIndicator += "|" + lineSeparator;
            msg = msg + diffIndicator;
            inf1.close();
            inf2.close();
            return msg;
        }
        catch (Exception e)
        {
            msg = "Exception while comparing files:" + lineSeparator
                  + "f1name: <" + f1name + ">" + lineSeparator
                  + "f2name: <" + f2name + ">" + lineSeparator;

            msg = msg + e.toString() + lineSeparator
                  + exceptionStackTrace(e) + lineSeparator;
        }
        return msg;
    }


    /**
     * copyReader
     *
     * Copy all chars from a Reader object
     * to an OutputStreamWriter object.
     *
     * @param in source
     * @param out target
     * @return null if successful else string w/ explanation exception
     */
    public static String copyReader(Reader in, OutputStreamWriter out)
    {
        String msg = null;

        // copyReaderContents closes out. This method then closes in as well. An error on closing
        // in replaces any message from the copy.
        msg = copyReaderContents(in, out);

        try
        {
            in.close();
        }
        catch (IOException e)
        {
            msg = e.toString() + lineSeparator
                  + exceptionStackTrace(e);
        }
        return msg;
    }


    /**
     * copyReaderContents
     *
     * Copy all chars from a Reader object
     * to an OutputStreamWriter object.
     *
     * @param in source
     * @param out target
     * @return null if successful else string w/ explanation exception
     */
    public static String copyReaderContents(Reader in, OutputStreamWriter out)
    {
        String msg = null;

        try
        {
            int c = -1;
            char[] buf= new char[1024];

            while ((c = in.read(buf)) != -1)
                out.write(buf, 0, c);

            // The target is closed here, so a caller cannot write more to it afterwards.
            out.close();
        }
        catch (IOException e)
        {
            msg = e.toString() + lineSeparator
                  + exceptionStackTrace(e);
        }

        return msg;
    }

    
    /**
     * copyStream
     * Copy all bytes from an InputStream object
     * to an OutputStream object.
     * @param in source
     * @param out target
     * @return null if successful else string w/ explanation exception
     */
    public static String copyStream(InputStream in, OutputStream out)
    {
        String msg = null;
        msg = copyStreamContents(in, out);
        try
        {
            in.close();
        }
        catch (IOException e)
        {
            msg = e.toString() + lineSeparator
                  + exceptionStackTrace(e);
        }
        return msg;
    }


    /**
     * copyStreamContents
     * Copy all bytes from an InputStream object
     * to an OutputStream object.
     * @param in source
     * @param out target
     * @return null if successful else string w/ explanation exception
     */
    public static String copyStreamContents(
        InputStream in,
        OutputStream out)
    {
        String msg = null;

        try
        {
            int c = -1;
            int bufsize1 = 256;
            // The buffer size only affects speed. read may return fewer bytes, and only that many
            // are written.
            byte[] buf = new byte[bufsize1];

            while ((c = in.read(buf)) != -1)
                out.write(buf, 0, c);

            out.close();
        }
        catch (Exception e)
        {
            msg = e.toString() + lineSeparator
                  + exceptionStackTrace(e);
        }

        return msg;
    }


    /**
     * Delete a file.
     * Doesn't throw if file does not exist.
     * @param filename name of file to delete
     * @throws Exception if file still exists after deleting
     */
    public static void deleteFile( String filename ) throws Exception
    {
        File f = new File( filename );
        // A missing file is not an error. Only a file that still exists after delete() throws.
        if (f.exists() == false)
            return;
        else
            f.delete();
        if (f.exists() == true)
        {
            throw new Exception (   "Could not delete file: <"
                                    + filename + ">");
        }
        f =  null;
    }


    /**
     * See if a file exists.
     * @param filename the name of the file
     * @return true if the file exists
     * @throws Exception declared for callers
     */
    public static boolean fileExists(String filename) throws Exception
    {
        boolean tf = false;
        File fil = new File(filename);
        if (fil.exists() == true)
        {
            tf = true;
        }
        fil = null;
        return tf;
    }


    /**
     * filterFile
     *
     * Run an input file through a filter and capture
     * the output to an output file.
     *
     * @param infile input file fullname
     * @param outfile output file fullname
     * @param filterCmdLine the name of the executable
     *   (the filter program) and NO OTHER ARGS
     *
     * @return null if successful else string explaining the error
     */
    public static String filterFile(
        String infile,
        String outfile,
        String filterCmdLine)
    {
        String msg = null;

        // For example, "out.txt" gets its error output in "out.txt.tmp.err".
        String errfile = outfile + ".tmp.err";

        try
        {
            String clstr =
                filterCmdLine +
                " <" + infile +
                " >" + outfile +
                " 2>" + errfile  ;

            // rc is -99 if starting or waiting for the process threw.
            int rc;
            ProcessBuilder pb = new ProcessBuilder(filterCmdLine);
            pb.redirectInput(new File(infile));
            pb.redirectOutput(new File(outfile));
            pb.redirectError(new File(errfile));
            try
            {
                rc = pb.start().waitFor();
            }
            catch (Exception exRun)
            {
                rc = -99;
            }

            if (rc != 0)
            {
                msg = "error on runCmdLine <" + clstr + ">" + lineSeparator;

                try
                {
                    // On failure, the error file's text is added to the message. If it cannot be
                    // read, that exception is reported in its place.
                    msg +=  readFileText(errfile);
                }
                catch (Exception exErrfile)
                {
                    msg += "... Could not read errout file: <"
                          + errfile + ">" + lineSeparator;
                    msg += exErrfile.toString() + lineSeparator
                           + exceptionStackTrace(exErrfile) + lineSeparator;
                }
                return msg;

            }
            else
            {
                deleteFile(errfile);
            }
        }
        catch (Exception ex)
        {
            msg = "Exception in filterFile: "
                  + lineSeparator + ex.toString() + lineSeparator;
            ex.printStackTrace();
        }
        return msg;
    }


    /**
     * firstCharNotIn
     *
     * Find the first character in a string that is not in a set of chars
     *
     * @param s string
     * @param chars set of chars
     * @return the index or -1
     */
    public static int firstCharNotIn(String s, String chars)
    {
        if (s == null)
        {
            return -1;
        }
        // A null set counts as not containing the first character, so the result is 0, even for an
        // empty s.
        if (chars == null)
        {
            return 0;
        }
        // Identical strings give -1 at once, because every character is then in the set.
        if (s.equals(chars) == true)
        {
            return -1;
        }
        int slength = s.length();

        for (int i = 0; i < slength; i++)
        {
            int j = chars.indexOf(s.charAt(i));
            if (j == -1)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * firstDifferenceIndex
     * <p>
     * Find the first index where two strings differ
     *
     * @param s1 string #1
     * @param s2 string #2
     * @return the index or -1 for identical strings
     */
    public static int firstDifferenceIndex(String s1, String s2)
    {
        // Exactly one null string gives 0. Two nulls count as identical and give -1.
        if (s1 == null && s2 == null)
        {
            return -1;
        }
        if (s1 == null)
        {
            return 0;
        }
        if (s2 == null)
        {
            return 0;
        }
        if (s1.equals(s2) == true)
        {
            return -1;
        }
        int s1length = s1.length();
        int s2length = s2.length();

        for (int i = 0; i < s1length; i++)
        {
            if (i == s2length) break;

            if (s1.charAt(i) != (s2.charAt(i)))
            {
                return i;
            }
        }
        // If one string is a prefix of the other, its length is the index. For example, "ab" and
        // "abc" give 2, and "abc" and "abd" also give 2.
        if (s1length < s2length)
        {
            return s1length;
        }
        else if (s2length < s1length)
        {
            return s2length;
        }
        return -1;
    }

    /**
     * Generate unique file name from requested file name
     * @param requestedFile file name for which a unique name is needed
     * @param maxNumber max number of distinct names tried
     * @param after2Jan98 if true generate unique name in format NNN<separator><name>,
     * otherwise generate name in format <base name><separator>NNN.<suffix>
     * @param defaultSeparator the character(s) that are used to separate the number from the rest of the file name
     * @return unique file name or null if it could not be generated
     */
    public static File uniqueFileName(File requestedFile, int maxNumber, boolean after2Jan98, String defaultSeparator)
    {
        File uniqueName = requestedFile;
        String standardPrefix =
                new File(requestedFile.getAbsoluteFile().getParent()).getAbsolutePath()
                + System.getProperty("file.separator");
        int number = 0;
        // The requested name is returned unchanged if it does not exist. Otherwise numbers 1 to
        // maxNumber are tried in order.
        while (uniqueName.exists() && number < maxNumber)
        {
            number++;
            if (after2Jan98)
            {
                // For example, with separator "_", try 3 gives "3_report.doc" in the same
                // directory.
                uniqueName = new File(standardPrefix + number + defaultSeparator + requestedFile.getName());
            }
            else
            {
                // For example, "report.doc" with separator "_" becomes "report_1.doc". The number
                // goes before the last dot-separated token, and a name without a dot has no token
                // left for that.
                StringTokenizer st = new StringTokenizer(requestedFile.getName(), ".");
                String name = st.nextToken();
                for (int i = st.countTokens(); i > 1; i--)
                {
                    name += "." + st.nextToken();
                }
                name += defaultSeparator + number + "." + st.nextToken();
                uniqueName = new File(standardPrefix + name);
            }
        }
        // If all maxNumber tries are taken, the result is null.
        if (uniqueName.exists())
            uniqueName = null;
        return uniqueName;
    }

    public static String formatMillis(long milliseconds)
    {
        StringBuffer r = new StringBuffer(24);
        // Hours are not wrapped at 24. For example, 3723004 gives "3723004 [1:02:03.004]".
        long hh = milliseconds / 3600000;
        long mm = (milliseconds % 3600000) / 60000;
        long ss = (milliseconds % 60000) / 1000;
        long sss = (milliseconds % 1000);
        r.append(milliseconds).append(" [");
        r.append(hh).append(":");
        if (mm < 10) r.append("0");
        r.append(mm).append(":");
        if (ss < 10) r.append("0");
        r.append(ss).append(".");
        // The two checks pad milliseconds to three digits, for example 4 becomes "004".
        if (sss < 10) r.append("0");
        if (sss < 100) r.append("0");
        r.append(sss).append("]");
        return r.toString();
    }

    private static String prefixBeforeUnderscore( String nameStr )
    {
        String str = nameStr;
        int uscInd = str.indexOf('_');
        if (uscInd > -1)
        {
            str = nameStr.substring( 0, uscInd );
        }
        return str;
    }


    /**
     * currentMethodName
     *
     * get the name of a method further up the stack, read from a stack trace:
     * the name qualified with its class if shortform is true,
     * only the method name if shortform is false
     *
     * @return String
     */
    public static synchronized String currentMethodName(boolean shortform)
    {
        // The depth counts frames from the top of the trace: currentStackTrace, stackFrameName,
        // this method, then its callers. Adding or removing a wrapper shifts which method is
        // named.
        return stackFrameName(4, shortform);
    }


    public static synchronized String currentNamePrefix()
    {
        String methodNamePlusSuffix = stackFrameName(4, false);
        return prefixBeforeUnderscore( methodNamePlusSuffix );
    }


    public static synchronized String currentNameSuffix()
    {
        String methodNamePlusSuffix = stackFrameName(4, false);
        return suffixAfterUnderscore( methodNamePlusSuffix );
    }


    public static synchronized String currentClassName( boolean shortform )
    {
        // With shortform true, the package-qualified class name is kept. With false, only the
        // simple name is kept.
        String methodNamePlusSuffix = stackFrameName(3, true);

        String className = methodNamePlusSuffix.substring(0,
                methodNamePlusSuffix.lastIndexOf('.'));

        if (!shortform)
            className = className.substring(
                    className.lastIndexOf('.') + 1);

        return className;
    }


    public static synchronized String callerMethodName(boolean fullForm)
    {
        return stackFrameName(3, fullForm);
    }


    public static synchronized String callerNamePrefix()
    {
        // Going through currentMethodName adds one frame, so this names a method one level further
        // up than currentNamePrefix does.
        String methodNamePlusSuffix = currentMethodName(false);
        return prefixBeforeUnderscore( methodNamePlusSuffix );
    }


    public static synchronized String callerNameSuffix()
    {
        String methodNamePlusSuffix = currentMethodName(false);
        return suffixAfterUnderscore( methodNamePlusSuffix );
    }


    /**
     * describeFile
     * <p>
     * get various attributes of a file
     *
     * @param filename path of the file, relative to the working directory
     * @return a description of the file, one attribute per line
     */
    public static String describeFile(String filename)
    {

        StringBuffer sb = new StringBuffer("");

        sb.append("pathName: ").append(filename).append(
                FileUtils.lineSeparator);

        String absName;

        try
        {
            // This one-pass loop exists so that break can skip the remaining attributes when the
            // file does not exist.
            for (int i = 0; i < 1; i++)
            {
                // The name is resolved against ".", so an absolute filename is appended to the
                // working directory rather than used as-is.
                File f = new File(".", filename);

                absName = f.getAbsolutePath();

                sb.append("absName: ").append(absName).append(
                        FileUtils.lineSeparator);

                if (!f.exists())
                {
                    sb.append("Does not exist.").append(
                            FileUtils.lineSeparator);
                    break;
                }

                if (f.isFile()) sb.append("isFile: true.").append(
                            FileUtils.lineSeparator);

                if (f.isDirectory()) sb.append("isDirectory: true.").append(
                            FileUtils.lineSeparator);

                if (f.canRead()) sb.append("canRead: true.").append(
                            FileUtils.lineSeparator);

                if (f.canWrite()) sb.append("canWrite: true.").append(
                            FileUtils.lineSeparator);

                long longVal = f.length();
                Long sLong = new Long(longVal);

                sb.append("length: ").append(sLong.toString()).append(
                        FileUtils.lineSeparator);

                longVal = f.lastModified();
                Date date = new Date(longVal);

                sb.append("lastModified: ").append(date.toString()).append(
                        FileUtils.lineSeparator);

            }
        }
        catch (Exception ex)
        {
            sb.append("EXCEPTION: ").append(ex.getMessage()).append(
                    FileUtils.lineSeparator);
        }
        return sb.toString();
    }


    private static String suffixAfterUnderscore( String nameStr )
    {
        String str = "";
        // With no underscore, the result is empty, not the whole name.
        int uscInd = nameStr.indexOf('_');
        if (uscInd > -1)
        {
            str = nameStr.substring( uscInd + 1 );
        }
        return str;
    }


    /**
     * stackFrameName
     *
     * Get the method name of a frame further up the stack,
     * read from a stack trace.
     *
     * @param lookBehind number of frames to skip above this one
     * @param fullform if false, only the method name is returned
     * @return the method name of that frame
     */
    public static synchronized String stackFrameName(int lookBehind, boolean fullform)
    {
        String st = currentStackTrace();

        // line one is the current method which is not the calling
        // method, so we skip it.
        for (int i = 0; i <= lookBehind; i++)
        {
            // Each pass drops the text up to and including the next "at " marker. After
            // lookBehind+1 passes, st starts with the wanted frame, and its name ends at '('.
            int lineEntryStart = st.indexOf("\tat ");
            if (lineEntryStart == -1)
            {
                lineEntryStart = st.indexOf("   at ");
            }
            st = st.substring(lineEntryStart + 4);
        }
        String methodName = st.substring(0, st.indexOf('('));
        if (!fullform)
            methodName = methodName.substring(
                    methodName.lastIndexOf('.') + 1);
        return methodName;
    }

    public static String randomHexId()
    {
        // A long in hex has at most 16 digits, so every id gets at least 10 leading zeros and is
        // always 26 characters long.
        String newId = Long.toHexString(
                Double.doubleToLongBits(Math.random()));

        while (newId.length() < 26) newId = "0" + newId;
        return newId;
    }

    /**
     * parse name value pairs a query string
     *
     * @param queryString - a string carry name value pairs
     * @return the parse name value pairs
     */
    public static Hashtable parseQueryString(String queryString)
    {
        Hashtable nameValuePairs = new Hashtable();

        StringTokenizer nameValueStringTokens =
                new StringTokenizer(queryString, "&");

        while (nameValueStringTokens.hasMoreTokens())
        {
            String nameValueString =
                    nameValueStringTokens.nextToken();

            // Each pair splits at its first "=". A pair with no "=" makes substring throw. Values
            // are not URL-decoded, and a repeated name keeps its last value.
            String name = nameValueString.substring(0,
                    nameValueString.indexOf("="));

            String value = nameValueString.substring(
                    nameValueString.indexOf("=") + 1);

            nameValuePairs.put(name, value);
        }

        return nameValuePairs;
    }

    /**
     * readFileToString
     *
     * Read the contents of a text file into a String object
     *
     * @param filename name of the file
     * @return the text of the file, or null if it could not be read
     * @throws IOException if closing the file fails
     */
    public static String readFileToString(String filename)
            throws IOException
    {
        StringBuffer strbuf = new StringBuffer(1024);
        BufferedReader reader = null;
        InputStreamReader inread = null;

        try
        {
            inread = new FileReader(filename);
            reader = new BufferedReader(inread);

            int bufSize = 1024;
            char[] buf = new char[bufSize];

            int rl;

            // fill buf to max capacity each time.
            while (-1 != (rl = reader.read(buf, 0, buf.length)))
            {
                strbuf.append(buf, 0, rl);
            }

        }
        catch (IOException e)
        {
            // A read error gives null, not an exception. Only a failure while closing in the
            // finally block throws.
            String emsg = e.toString() + lineSeparator
                          + exceptionStackTrace(e);
            return null;
        }
        finally
        {
            if (reader != null) reader.close();
            if (inread != null) inread.close();
        }

        return strbuf.toString();
    }

    public static int runCommand(String cmdLine)
    {
        int rc = -1;
        try
        {
            Process pr;

            // The output is not read, so it is discarded instead of filling the pipe and blocking.
            pr =  new ProcessBuilder(cmdLine.trim().split("\\s+")).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            rc = pr.waitFor();
            pr = null;

        }
        catch (Exception ex)
        {
            rc = -99;
            String es = ex.toString() + lineSeparator +
                        exceptionStackTrace(ex);
            System.err.println(es);
        }
        return rc;
    }

    /**
     * currentStackTrace
     *
     * produce a stack trace for the current method
     *
     * @return the current stack trace
     */
    public static String currentStackTrace()
    {
        StringWriter sw = null;
        sw = new StringWriter();
        PrintWriter writer = new PrintWriter(sw);
        Date date = null;
        try
        {
            date = new Date();
            // The exception is thrown and caught only so that its trace records the current stack.
            // Its message is the first line of the returned text.
            Exception ex = new Exception("strGetStackTrace(" +
                    date.toString() + ")");
            throw ex;
        }
        catch (Exception ex)
        {
            ex.fillInStackTrace();
            ex.printStackTrace(writer);
        }
        return sw.toString();
    }

    public static synchronized String throwableStackTrace(WriterException dex)
    {
        StringWriter sw = null;
        sw = new StringWriter();
        PrintWriter writer = new PrintWriter(sw);
        dex.printStackTrace(writer);
        return sw.toString();
    }

    public static synchronized String exceptionStackTrace(Exception e)
    {
        StringWriter sw = null;
        sw = new StringWriter();
        PrintWriter writer = new PrintWriter(sw);
        e.printStackTrace(writer);
        return sw.toString();
    }

    /**
     * readFileText
     * <p>
     * read all the text from a file, no questions asked
     *
     * @param fullname - full filename - with path
     * @return all the text from the file
     * @throws Exception if the file cannot be read
     */
    public static String readFileText(String fullname)
            throws Exception
    {
        return readAllText(new FileReader(fullname));
    }


    /**
     * readAllText
     * <p>
     * Just get all the text from an open input stream reader without any
     * questions. Used so any exceptions can be handled by the calling method
     *
     * @param isr the reader to read from; closed afterwards
     * @return a String with all the text
     * @throws Exception if reading fails
     */
    public static String readAllText(InputStreamReader isr)
            throws Exception
    {
        BufferedReader reader = new BufferedReader(isr);
        StringBuffer strbuf = new StringBuffer(1024);
        int bufSize = 1024;
        char[] buf = new char[bufSize];
        int rl;

        while (-1 != (rl = reader.read(buf, 0, buf.length)))
            strbuf.append(buf, 0, rl);

        reader.close();

        return strbuf.toString();
    }


    /**
     * readAllFromReader
     *
     * Read all the text from a reader into a string
     *
     * @param reader the source; closed afterwards
     * @return the text that was read
     * @throws Exception declared for callers
     */
    public static String readAllFromReader(Reader reader)
            throws Exception
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        OutputStreamWriter out = new OutputStreamWriter(baos);
        // The text is re-encoded with the default charset and decoded again with it, so characters
        // that charset cannot hold do not survive.
        copyReader(reader, out);
        return baos.toString();
    }


    //  extract the text from an arbitrary input stream
    public static String readAllFromStream(InputStream istream)
            throws Exception
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bytes are decoded with the platform default charset.
        copyStream(istream, baos);
        return baos.toString();
    }


    /**
     * appendText
     *
     * Append a string to a text file
     * @param filename the file to append to
     * @param text the text to append
     * @return null for success
     */
    public static String appendText(String filename, String text)
    {
        BufferedWriter out;
        try
        {
            // Unlike appendToFile, no line break is added after the text.
            out = new BufferedWriter(new FileWriter(filename, true));
            out.write(text, 0, text.length());
            out.close();
            out = null;
        }
        catch (IOException e)
        {
            return e.toString() + lineSeparator
                   + exceptionStackTrace(e);
        }
        return null;
    }


    /**
     * writeTextFile
     * <p>
     * Write an entire text file at once
     *
     * @param text - the string to write
     * @param filename - the full filename (including the path)
     * @return an error message or NULL if OK
     */
    public static String writeTextFile(String text,
            String filename)
    {
        BufferedWriter out = null;
        String msg = null;
        try
        {
            // Any existing file is overwritten.
            out = new BufferedWriter(new FileWriter(filename));
            out.write(text);
            out.close();
        }
        catch (IOException e)
        {
            msg = e.toString() + lineSeparator
                  + exceptionStackTrace(e);
        }
        return msg;
    }

}
