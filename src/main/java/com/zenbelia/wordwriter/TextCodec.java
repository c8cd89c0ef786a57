package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;

/**
 * Methods to perform various encoding / decoding and string utility tasks.
 **/
class TextCodec
{
    /**
     * Decodes the specified Excel external link string into
     * something more meaningful, using the platform's file
     * separator.
     **/
    public static String decodeExcelPath(String excelExternalLink)
    {
        // A null or empty link yields null, never an empty string, so callers must handle null for
        // both cases.
        if (excelExternalLink == null) return null;
        if (excelExternalLink.length() == 0) return null;
        char[] data = excelExternalLink.toCharArray();
        
        // The first character selects the link form: 0x00 and 0x02 mark a plain string, 0x01 marks
        // an encoded path, and anything else is treated as a URL-style link.
        switch(data[0])
        {
            case 0x00:
            case 0x02:
            {
                // Only the leading marker character is dropped; the rest is returned unchanged.
                return excelExternalLink.substring(1);
            }
            case 0x01:
            {
                // The separator is read at run time, so the same link decodes differently on
                // different platforms.
                String fileSep = System.getProperties().
                    getProperty("file.separator");
                
                StringBuffer sb = new StringBuffer();
                // Scanning starts at 1 because data[0] is the 0x01 marker already consumed by the
                // outer switch.
                for (int i=1;i< data.length;i++)
                {
                    switch(data[i])
                    {
                        case 0x02:
                        {
                            sb.append(fileSep);
                            break;
                        }
                        case 0x03:
                        {
                            // Root directory
                            sb.append(fileSep);
                            break;
                        }
                        case 0x04:
                        {
                            // Parent directory
                            sb.append("..").append(fileSep);
                            break;
                        }
                        // These codes produce no output; the characters around them are joined
                        // directly.
                        case 0x06:
                        case 0x07:
                        case 0x08:
                        {
                            // Ignored
                            break;
                        }
                        // The character after 0x05 is consumed without being copied.
                        case 0x05:
                        {
                            // Skip the next character
                            i++;
                            break;
                        }
                        // The drive code reads one character ahead; a 0x01 as the last character
                        // makes data[i] run past the array.
                        case 0x01:
                        {
                            // Next is a drive letter...
                            i++;
                            // An '@' after the drive code produces two separators in place of a
                            // drive letter, e.g. "\\" on a backslash platform.
                            if (data[i] == '@')
                            {
                                sb.append(fileSep).append(fileSep);
                            }
                            else
                            {
                                // A drive letter 'C' becomes "C:" plus the separator, e.g. "C:\".
                                sb.append(data[i]).append(':');
                                sb.append(fileSep);
                            }
                            break;
                        }
                        default:
                        {
                            sb.append(data[i]);
                        }
                    }
                }
                
                StringBuffer osSpecific = new StringBuffer();
                String source = sb.toString();
                
                // The final path segment is wrapped in brackets, e.g. "dir/book.xls" becomes
                // "dir/[book.xls]".
                if (source.indexOf(fileSep) == -1)
                {
                    // Does not contain the platform's separator; fall back to '/'
                    
                    if (source.indexOf('/') != -1)
                    {
                        int fileSepPos = source.lastIndexOf("/");
                        osSpecific.append(source.substring(0,fileSepPos+1));
                        osSpecific.append('[');
                        osSpecific.append(source.substring(fileSepPos +1));
                        osSpecific.append(']');
                    }
                    else
                    {
                        // With no separator of either kind, the whole result is bracketed, e.g.
                        // "book.xls" becomes "[book.xls]".
                        osSpecific.append('[');
                        osSpecific.append(source);
                        osSpecific.append(']');
                    }
                }
                else
                {
                    // lastIndexOf makes only the segment after the final separator bracketed; a
                    // multi-character separator would be split by the +1.
                    int fileSepPos = source.lastIndexOf(fileSep);
                    osSpecific.append(source.substring(0,fileSepPos +1));
                    osSpecific.append('[');
                    osSpecific.append(source.substring(fileSepPos +1));
                    osSpecific.append(']');
                }
                return osSpecific.toString();
            }
            default:
            {
                // Character code 3 divides the link from its anchor; only the first occurrence is
                // used.
                int anchorDelim = excelExternalLink.indexOf(3);
                if (anchorDelim != -1)
                {
                    StringBuffer sb = new StringBuffer();
                    // "file.xls" + 0x03 + "Sheet1" becomes "file.xls|'Sheet1'".
                    sb.append(excelExternalLink.substring(0,anchorDelim));
                    sb.append("|\'");
                    sb.append(excelExternalLink.substring(anchorDelim+1));
                    sb.append("\'");
                    return sb.toString();
                }
                // With no anchor code the link is returned as is.
                return excelExternalLink;
            }
        }
    }


    /**
     * Decodes the specified Excel external link string into
     * something more meaningful, using the platform's file
     * separator.
     **/
    public static String encodeExcelPath(String excelExternalLink)
    {
        // The body is the same as decodeExcelPath line for line, so both produce identical output
        // for any input; a change to one must be copied to the other.
        if (excelExternalLink == null) return null;
        if (excelExternalLink.length() == 0) return null;
        char[] data = excelExternalLink.toCharArray();
        
        switch(data[0])
        {
            case 0x00:
            case 0x02:
            {
                return excelExternalLink.substring(1);
            }
            case 0x01:
            {
                String fileSep = System.getProperties().
                    getProperty("file.separator");
                
                StringBuffer sb = new StringBuffer();
                for (int i=1;i< data.length;i++)
                {
                    switch(data[i])
                    {
                        case 0x02:
                        {
                            sb.append(fileSep);
                            break;
                        }
                        case 0x03:
                        {
                            // Root directory
                            sb.append(fileSep);
                            break;
                        }
                        case 0x04:
                        {
                            // Parent directory
                            sb.append("..").append(fileSep);
                            break;
                        }
                        case 0x06:
                        case 0x07:
                        case 0x08:
                        {
                            // Ignored
                            break;
                        }
                        case 0x05:
                        {
                            // Skip the next character
                            i++;
                            break;
                        }
                        case 0x01:
                        {
                            // Next is a drive letter...
                            i++;
                            if (data[i] == '@')
                            {
                                sb.append(fileSep).append(fileSep);
                            }
                            else
                            {
                                sb.append(data[i]).append(':');
                                sb.append(fileSep);
                            }
                            break;
                        }
                        default:
                        {
                            sb.append(data[i]);
                        }
                    }
                }
                
                StringBuffer osSpecific = new StringBuffer();
                String source = sb.toString();
                
                if (source.indexOf(fileSep) == -1)
                {
                    // Does not contain the platform's separator; fall back to '/'
                    
                    if (source.indexOf('/') != -1)
                    {
                        int fileSepPos = source.lastIndexOf("/");
                        osSpecific.append(source.substring(0,fileSepPos+1));
                        osSpecific.append('[');
                        osSpecific.append(source.substring(fileSepPos +1));
                        osSpecific.append(']');
                    }
                    else
                    {
                        osSpecific.append('[');
                        osSpecific.append(source);
                        osSpecific.append(']');
                    }
                }
                else
                {
                    int fileSepPos = source.lastIndexOf(fileSep);
                    osSpecific.append(source.substring(0,fileSepPos +1));
                    osSpecific.append('[');
                    osSpecific.append(source.substring(fileSepPos +1));
                    osSpecific.append(']');
                }
                return osSpecific.toString();
            }
            default:
            {
                int anchorDelim = excelExternalLink.indexOf(3);
                if (anchorDelim != -1)
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append(excelExternalLink.substring(0,anchorDelim));
                    sb.append("|\'");
                    sb.append(excelExternalLink.substring(anchorDelim+1));
                    sb.append("\'");
                    return sb.toString();
                }
                return excelExternalLink;
            }
        }
    }
    
    
    /**
     * Replaces all occurences of the specified substring
     * with a new substring.
     **/
    public static String replaceAllOccurencesInString(
        final String data,
        final String requiresEscaping,
        final String escapeSequence)
    {
        StringBuffer sb = null;
        // An empty search string makes indexOf match at prevPos forever without advancing, so the
        // loop never ends; callers must pass a non-empty value.
        int escapeLength = requiresEscaping.length();
        
        int prevPos = 0;
        int pos = 0;
        while((pos = data.indexOf(requiresEscaping,prevPos))
            != -1)
        {
            // The buffer is created only on the first match, so a string with no matches is
            // returned as the same instance.
            if (sb == null) sb = new StringBuffer();
            sb.append(data.substring(prevPos,pos));
            sb.append(escapeSequence);
            // Matching resumes after the replaced text, so matches never overlap, e.g. replacing
            // "aa" in "aaa" gives one replacement.
            prevPos = pos + escapeLength;
        }
        if (sb == null) return data;
        sb.append(data.substring(prevPos));
        return sb.toString();
    }

     /**
     * Replaces first occurence of the specified substring
     * with a new substring
     **/
     public static String replaceFirstOccurenceInString(final String data,
                                              final String toReplace,
                                              final String replacement)
     {
        // Same structure as replaceAllOccurencesInString but with a single indexOf, so only the
        // first match is changed; with no match the input instance is returned.
        StringBuffer sb = null;
        final int toReplaceLength = toReplace.length();

        int prevPos = 0;
        final int pos = data.indexOf(toReplace, prevPos);
        if (pos != -1)
        {
            if (sb == null) sb = new StringBuffer();
            sb.append(data.substring(prevPos,pos));
            sb.append(replacement);
            prevPos = pos + toReplaceLength;
        }
        if (sb == null) return data;
        sb.append(data.substring(prevPos));
        return sb.toString();
     }

    
    /**
     * Converts the first character of a string to
     * upper case
     **/
    public static String toFirstCap(String words)
    {
        // An empty string is returned unchanged; a null string throws.
        if (words.length() > 0)
        {
            return new StringBuffer()
                .append(words.substring(0,1).toUpperCase())
                .append(words.substring(1,words.length())).toString();
        }
        return words;
    }
    
    /**
     * Converts a string to Title Case i.e.
     * All words in lower case except for first lettter which is uppercase.
     * Individual words within the string are also capitalized
     */
    public static String toTitleCase(final String words)
    {
        // Returning the delimiters as tokens keeps the spaces and apostrophes in the output, so
        // "O'BRIEN SMITH" becomes "O'Brien Smith".
        StringTokenizer tokens = new StringTokenizer( words, " \'", true );
        StringBuffer sb = new StringBuffer();
        while (tokens.hasMoreTokens())
        {
            String nextToken = tokens.nextToken();
            if (!nextToken.equals(" ") 
                && !nextToken.equals("'"))
            {
                
                nextToken = toFirstCap( nextToken.toLowerCase());
            }
            sb.append(nextToken);
        }
        return sb.toString();
    }
    
    /**
     * Splits the string at any of the delimiter characters,
     * dropping empty tokens.
     **/
    public static String [] split(String string, String delimiter )
    {
        StringTokenizer stok = new StringTokenizer(string, delimiter );
        // countTokens sizes the array exactly, since StringTokenizer never yields empty tokens
        // between adjacent delimiters.
        String [] strings = new String[stok.countTokens()];
        int offset = 0;
        while (stok.hasMoreTokens())
        {
            strings[offset] = stok.nextToken();
            offset++;
        }
        return strings;
    }
    
    /**
     * Decode an entire string to a byte [], converting each character to
     * 1 byte.  Assumes the high byte of the character is 0.
     **/
    public static byte[] decodeTo1Byte(String data)
    {
        byte[] value = new byte[data.length()];
        for (int i=0;i< value.length;i++)
        {
            value[i] = (byte)(data.charAt(i) & 0xFF);
        }
        return value;
    } 
    
    
    /**
     * Writes a range of the string to the stream, converting each
     * character to 1 byte.  Assumes the high byte of the character is 0.
     **/
    public static void decodeTo1Byte(OutputStream out, String data, int offset,
        int length)
        throws IOException
    {
        // offset and length index into data; the stream receives exactly length bytes.
        for (int i = 0;i < length;i++)
        {
            out.write((byte)(data.charAt(i + offset) & 0xFF));
        }
    } 
    
    
    /**
     * Writes a range of the char array to the stream, converting each
     * character to 1 byte.  Assumes the high byte of the character is 0.
     **/
    public static void decodeTo1Byte(OutputStream out, char [] data, int offset,
        int length)
        throws IOException
    {
        for (int i = 0;i < length;i++)
        {
            out.write((byte)(data[i + offset] & 0xFF));
        }
    } 
    
    /**
     * Decode an entire string to a byte [], converting each character to
     * 1 byte.  Throws a PropertySetException if the character does not
     * fit into a byte and checkValidity is true
     **/
    public static byte[] decodeTo1Byte(String data, boolean checkValidity)
    {
        byte[] value = new byte[data.length()];
        for (int i=0;i< value.length;i++)
        {
            char ch = data.charAt(i);
            if (checkValidity == true)
            {
                // Only this overload rejects characters that lose bits; with checkValidity false
                // it truncates like the others.
                if ((ch & 0xFF00) > 0)
                {
                    throw new PropertySetException("High byte non-zero");
                }
            }
            value[i] = (byte)(ch & 0xFF);
        }
        return value;
    } 
    
    /**
     * Decode an entire string to a byte [], converting each character to
     * 2 bytes in Little Endian form.
     **/
    public static byte[] decodeTo2ByteLE(String data)
    {
        // Output is always twice the character count, e.g. "AB" gives 41 00 42 00.
        byte[] value = new byte[data.length()*2];
        char [] chars = data.toCharArray();
        for (int i=0;i< chars.length;i++)
        {
            value[i*2] = (byte)(chars[i] & 0xFF);
            // The high byte follows the low byte, giving little-endian order.
            value[i*2+1] = (byte)((chars[i] >> 8) & 0xFF);
        }
        return value;
    }
    
    /**
     * Writes a range of the string to the stream, converting each
     * character to 2 bytes in Little Endian form.
     **/
    public static void decodeTo2ByteLE(OutputStream out, String data,
        int offset, int length)
        throws IOException
    {
        for (int i = 0;i < length;i++)
        {
            char ch = data.charAt(i + offset);
            // Each character is written as two single-byte writes, low byte first.
            out.write((byte)(ch & 0xFF));
            out.write((byte)((ch >> 8) & 0xFF));
        }
    }
    
    /**
     * Writes a range of the char array to the stream, converting each
     * character to 2 bytes in Little Endian form.
     **/
    public static void decodeTo2ByteLE(OutputStream out, char[] data,
        int offset, int length)
        throws IOException
    {
        for (int i = 0;i < length;i++)
        {
            char ch = data[i + offset];
            out.write((byte)(ch & 0xFF));
            out.write((byte)((ch >> 8) & 0xFF));
        }
    }
    
    /**
     * Builds a string with one character per byte, the high byte
     * of each character being zero.
     **/
    public static String encodeFrom1Byte(byte[] buf)
    {
        return encodeFrom1Byte(buf, 0, buf.length);
    }
    
    /**
     * Builds a string with one character per byte, the high byte
     * of each character being zero.
     **/
    public static String encodeFrom1Byte(byte[] buf, int offset, int length)
    {
        StringBuffer sb = new StringBuffer(length);
        for (int i = 0; i < length; i++)
        {
            sb.append((char)(buf[i + offset] & 0xFF));
        }
        return sb.toString();
    }
    
    /**
     * Builds a char array with one character per byte, the high byte
     * of each character being zero.
     **/
    public static char[] encodeFrom1ByteToCharArray(byte[] buf, int offset,
        int length)
    {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++)
        {
            chars[i] = (char)(buf[i + offset] & 0xFF);
        }
        return chars;
    }
    
    /**
     * Convert a byte [] where 2 bytes in Little Endian form
     * contains values that should be appended to a StringBuffer.
     **/
    public static String encodeFrom2ByteLE(byte[] buf)
    {
        return encodeFrom2ByteLE(buf, 0, buf.length);
    }
    
    /**
     * Convert a byte [] where 2 bytes in Little Endian form
     * contains values that should be appended to a StringBuffer.
     **/
    public static String encodeFrom2ByteLE(byte[] buf, int offset, int length)
    {
        // Bytes are paired from offset; an odd length reads one byte past the range at
        // buf[offset+length].
        StringBuffer sb = new StringBuffer(length/2);
        for (int i = 0;i < length;i+=2)
        {
            // Little Endian: low byte first
            sb.append((char)
                (
                    (buf[i + offset] & 0xFF) |
                    ((buf[i+1 + offset] & 0xFF) << 8)
                 )
            );
        }
        return sb.toString();
    }
    
    /**
     * Convert a byte [] where 2 bytes in Little Endian form
     * contains values that should be appended to a char array.
     **/
    public static char [] encodeFrom2ByteLEToCharArray(byte[] buf, int offset,
        int length)
    {
        // With an odd length, length/2 drops the last byte yet the loop still writes
        // chars[length/2], which overflows the array.
        char [] chars = new char[length/2];
        for (int i = 0;i < length;i+=2)
        {
            // Little Endian: low byte first
            chars[i / 2] = (char)((buf[i + offset] & 0xFF) |
               ((buf[i+1 + offset] & 0xFF) << 8));
        }
        return chars;
    }
    
    /**
     * A simple check to see if the string can be compressed into
     * a single byte.
     **/
    public static boolean canCompress(String value)
    {
        for (int i=0;i< value.length();i++)
        {
            char ch = value.charAt(i);
            // True means every character fits in one byte, so decodeTo1Byte can store it without
            // loss; an empty string returns true.
            if ((ch & 0xFF00) > 0)
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Range form of canCompress; an empty range returns true.
     */
    public static boolean canCompress(char[] value, int offset, int length)
    {
        for (int i = 0;i < length;i++)
        {
            char ch = value[i + offset];
            if ((ch & 0xFF00) > 0)
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Range form of canCompress for strings; offset plus length must stay within the string.
     */
    public static boolean canCompress(String value, int offset, int length)
    {
        for (int i = 0;i < length;i++)
        {
            char ch = value.charAt(i + offset);
            if ((ch & 0xFF00) > 0)
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Encodes a string for inclusion in html output.
     * The characters ", &, < and > become named entities; any
     * non-ASCII or control character is encoded as decimal &#nnn;.
     * @param string The string to encode.
     * @return The HTML-encoded string.
     */
    public static String htmlEncode(final String string)
    {
        int strLength = string.length();
        StringBuffer out = new StringBuffer(strLength);
        for (int i = 0;i < strLength;i++)
        {
            char ch = string.charAt(i);
            // The apostrophe is not in this list and is passed through unchanged.
            if (ch == '"')
            {
                out.append("&quot;");
            } 
            else if (ch == '&')
            {
                // Each special character is replaced with its own entity, so existing entities in
                // the input are escaped again, e.g. "&lt;" becomes "&amp;lt;".
                out.append("&amp;");
            } 
            else if (ch == '<')
            {
                out.append("&lt;");
            } 
            else if (ch == '>')
            {
                out.append("&gt;");
            } 
            else if (ch > '\u007F' || Character.isISOControl(ch))
            {
                out.append(new StringBuffer().append("&#").
                    append((int) ch).append(';').toString());
            }
            else
            {
                // normal ASCII char
                out.append(ch);
            }
        }
        return out.toString();
    }
    
    
}
