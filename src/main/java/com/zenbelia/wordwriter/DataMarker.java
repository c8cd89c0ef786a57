/*
 * Parses the text of one template field into settings that say which data to insert and how to
 * format it. The constructor walks the field's tokens through the StringTokenizer it extends: the
 * first token is consumed without being stored, the next becomes the field name, and later switch
 * tokens set case, roman numeral, text-around, date and number format options. The field name is
 * then split into a parenthesised modifier list and a source reference. The modifier list is
 * parsed keyword by keyword, using the shared cursor m_ModIdx. The source reference names a data
 * source and a column, either by name or by "#n" ordinal. Results are left in public fields for
 * callers to read, and a malformed part raises WriterException.
 */
package com.zenbelia.wordwriter;

import java.util.StringTokenizer;

/**
 * Parses a datamarker field of a Word template, including
 * its modifiers and its data source and column reference.
 */
class DataMarker extends StringTokenizer
{
    public String m_DataSource = null;
    /**
     * Holds the raw field name token at first. Once parseFieldModifiers succeeds, it holds the
     * name with any "(...)" modifier list removed and trimmed.
     */
    public String m_FieldName = null;
    public int m_Position = -1;
    /**
     * Set either by the \* Upper switch or by the uppercase modifier. Only the modifier clears
     * m_LowerCase, so within the list the last of uppercase and lowercase wins.
     */
    public boolean m_UpperCase = false;
    public boolean m_LowerCase = false;
    /**
     * Set by readDateFormat only when one of its checked replacements reports a match and
     * m_UpperCase was not already set at that point.
     */
    public boolean m_DateLowerCase = false;
    public boolean m_FirstCapital = false;
    public boolean m_TitleCase = false;
    public boolean m_RomanLower = false;
    public boolean m_RomanUpper = false;
    public boolean m_Optional = false;
    public boolean m_UseFieldName = false;
    /**
     * Set by the image keyword. The image option and size fields are filled only if the keyword is
     * followed by a non-empty "(option, width, height)" list.
     */
    public boolean m_IsImage = false;
    public String m_TextBefore = null;
    public String m_TextAfter = null;
    /**
     * Holds the converted Java-style pattern; the text as written in the template is kept in
     * m_OriginalDateFormat.
     */
    public String m_DateFormat = null;
    /**
     * Stored exactly as read, the same string as m_OriginalNumberFormat; null if no token follows
     * the \# switch.
     */
    public String m_NumberFormat = null;
    public String m_OriginalDateFormat = null;
    public String m_OriginalNumberFormat = null;
    /**
     * True when the field carries a \* switch, text before or after, or a date format that turns
     * on m_DateLowerCase. Keywords in the modifier list do not set it.
     */
    public boolean m_HasModifiers = false;
    /**
     * Read cursor into the comma-prefixed modifier string. parseFieldModifiers resets it to 0, and
     * each parseModifier call advances it past one keyword and the whitespace after it.
     */
    public int m_ModIdx;

    // DataSourceName
    public boolean mIsOrdinalDSN = true;
    /**
     * Data source name or "#n" ordinal text; empty when the field names only a column.
     */
    public String mDSNFld;
    /**
     * 1-based data source index, set only when the source is given as an ordinal.
     */
    public int mDSNIdx;

    // DataSourceColumn
    public boolean mIsOrdinalFld = false;
    /**
     * Column name, bracket contents without the brackets, or "#n" ordinal text.
     */
    public String mSrcPositionFld;
    /**
     * 1-based column index in the range 1 to 65535, set only for ordinal columns or "$"
     * references.
     */
    public int mSrcPositionIdx;

    // image control
    public int mImgWidth;
    public int mImgHeight;
    public int mImgOption;
    /**
     * Character that splits a source reference into data source and column parts, given by the
     * caller.
     */
    private char separator;

    /**
     * Named values for mImgOption; parseModifier accepts any integer there and does not check it
     * against these.
     */
    public final static int OPTION_NATURAL = 0;
    public final static int OPTION_LOCK = 1;
    public final static int OPTION_ASPECT = 2;
    public final static int OPTION_SMALLER = 3;

    private static final String TEXT_BEFORE_MARK = "";
    private static final String TEXT_AFTER_MARK  = "";
    private static final String EMPTY_MARK_D  = "";
    private static final String EMPTY_MARK_E  = "";

    private static final String UPPERCASE_KEYWORD = "uppercase";
    private static final String LOWERCASE_KEYWORD = "lowercase";
    private static final String FIELDNAME_KEYWORD = "fieldname";
    private static final String OPTIONAL_KEYWORD  = "optional";
    private static final String IMAGE_KEYWORD     = "image";

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final String IDENTIFIER_CHARS = LETTERS + "1234567890_";           // identifiers
    private static final String DOTTED_IDENTIFIER_CHARS = LETTERS + "1234567890_.";   // dotted identifiers
    private static final String SQL_NAME_CHARS = LETTERS + "1234567890_ @$#.";        // SQL identifiers
    /**
     * Exclusive length limit for ordinals and names, so a text of 128 characters or more is
     * rejected.
     */
    private static final int MAX_MARKER_LENGTH = 128;

    DataMarker(String fieldS, char colSeparator) throws WriterException
    {
        // returnDelims is true, so delimiter characters come back as tokens of their own, which
        // readToken relies on to decide what to skip.
        super(fieldS, TEXT_BEFORE_MARK, true);

        // Must be stored before parsing starts, because parseSourceReference, reached from the
        // loop below, reads it.
        separator = colSeparator;

        // State variables
        String token = null;
        boolean firstToken = true;
        // Becomes true at the \* switch; case and roman words are honoured only after it, so a
        // bare "Upper" earlier is ignored.
        boolean tokenEnd = false;

        // start extraction

        while ((token = readToken()) != null && EMPTY_MARK_D.indexOf(token.charAt(0)) == -1)
        {
            // the field name follows the first token
            if (firstToken)
            {
                firstToken = false;
                // Field modifiers are parsed here, before any later switch, so a value set by the
                // uppercase modifier is already in m_UpperCase when readDateFormat checks it.
                m_FieldName = readFieldName();
                parseFieldModifiers(m_FieldName);
            }
            else if (token.equals("\\*"))
            {
                tokenEnd = true;
            }
            else if (tokenEnd && token.equals("Upper"))
            {
                m_UpperCase = true;
            }
            else if (tokenEnd && token.equals("Lower"))
            {
                m_LowerCase = true;
            }
            else if (tokenEnd && token.equals("FirstCap"))
            {
                m_FirstCapital = true;
            }
            else if (tokenEnd && token.equals("Caps"))
            {
                m_TitleCase = true;
            }
            else if (tokenEnd && token.equals("roman"))
            {
                m_RomanLower = true;
            }
            else if (tokenEnd && token.equals("ROMAN"))
            {
                m_RomanUpper = true;
            }
            else if (token.equals(TEXT_BEFORE_MARK))
            {
                // Consumes the next token as the literal text; if none is left, m_TextBefore stays
                // null and does not count as a modifier.
                m_TextBefore = readToken();
            }
            else if (token.equals(TEXT_AFTER_MARK))
            {
                m_TextAfter = readToken();
            }
            else if (token.equals("\\@"))
            {
                // The date format sees only the case flags set so far; see readDateFormat.
                m_DateFormat = readDateFormat();
            }
            else if (token.equals("\\#"))
            {
                m_NumberFormat = readNumberFormat();
            }
        }

        // did we have the start of modifier ?
        m_HasModifiers |= tokenEnd;

        // Text before or after counts as a modifier even without a \* switch.
        m_HasModifiers |= m_TextBefore != null;
        m_HasModifiers |= m_TextAfter != null;
    }
    
    // ========================================================================
    private void parseFieldModifiers(String fieldDesc) throws WriterException
    {
        try
        {
        // find start of Modifier part '(', separate from FieldName part

        String fieldNamePart = null;
        String modPart = null;

        // Only the first '(' splits name from modifiers; e.g. "Name(uppercase, optional)" gives
        // name "Name" and modPart "(uppercase, optional)".
        int separatorIndex = fieldDesc.indexOf("(");
        if (separatorIndex == -1)  // no modifier part ?
        {
            // A bare name gets an empty list so the same parsing path below runs and finds
            // nothing.
            modPart = "()";
            fieldNamePart = fieldDesc;
        }
        else
        {
            modPart = fieldDesc.substring(separatorIndex).trim();
            fieldNamePart = fieldDesc.substring(0, separatorIndex).trim();
        }

        // Parse the modifier list, which must start with
        // '(' and end with ')', and contain only
        // one keyword per comma field.  Thus, the legal format is:
        // "(keyword, keyword, ...) "

        if (modPart.indexOf("(") != 0)
            throw new WriterException("Internal Error: no ) in modifier part of datamarker <" + fieldDesc + ">");

        int endPneths = modPart.lastIndexOf(')');
        // The last ')' must be the final character, so trailing text after the list, as in
        // "Name(optional)x", is rejected.
        if (endPneths != modPart.length() - 1)
            throw new WriterException("Cannot find closing ) in modifier part of datamarker <" + fieldDesc + ">");

        int modElementLen;

        String modOptions = modPart.substring(1, endPneths);

        // Lowercasing makes keywords case-insensitive, and the leading comma lets every element,
        // the first included, be parsed as comma plus keyword.
        String lower = modOptions.toLowerCase();
        modOptions = "," + lower;

        m_ModIdx = 0;
        modElementLen = modOptions.length();
        // For ",uppercase, optional" (length 20), the first call matches uppercase and ends at 10.
        // The second skips the comma and space, matches optional at 12 and ends at 20. The third
        // sees 21 >= 20 and stops.
        while (parseModifier(modOptions, modElementLen)) {}

        // The name is narrowed only after the whole list parses; on any error m_FieldName keeps
        // the raw token.
        m_FieldName = fieldNamePart;
        parseSourceReference(fieldNamePart);

        }
        catch (Exception e)
        {
            // Any exception from the steps above, WriterException included, is rethrown with the
            // whole field text prepended to its message.
            String msg = "Error parsing datamarker <" + fieldDesc + ">:\n";
            msg += e.getMessage();
            throw new WriterException(msg);
        }
    }

    // ========================================================================
    //
    private boolean parseModifier(String modifiers, int modLen) throws WriterException
    {
        // Stops when fewer than two characters remain from the cursor. For "()" the string is ","
        // of length 1, so it stops at once, and a single trailing comma also ends the list without
        // error.
        if (m_ModIdx + 1 >= modLen)
            return false;

        // every element must start with a comma

        char c = modifiers.charAt(m_ModIdx);
        // A character other than ',' here means the previous keyword ran into extra characters;
        // e.g. "uppercasex" matches uppercase by prefix and then fails here on 'x'.
        if (c != ',')
        {
            throw new WriterException("Invalid keyword or other invalid characters encountered at position " +
                (new Integer(m_ModIdx)).toString() + ": <" + modifiers + ">");
        }

        ++m_ModIdx;  // skip the comma

        // skip whitespace between comma and keyword

        while (m_ModIdx < modLen && Character.isWhitespace(modifiers.charAt(m_ModIdx)))
        {
            ++m_ModIdx;
        }

        // each element in the modifier list needs a keyword

        if (m_ModIdx == modLen)
        {
            // Reached when only whitespace follows a comma; e.g. ", " skips the comma and the
            // space, and the cursor lands on 2, equal to the length.
            throw new WriterException("Keyword missing or empty in modifer at position " +
                (new Integer(m_ModIdx)).toString() + ": <" + modifiers + ">");
        }

        // Keywords are matched as prefixes at the cursor; none of the five is a prefix of another,
        // so the order of these tests does not change which one matches.
        if (modifiers.startsWith(UPPERCASE_KEYWORD, m_ModIdx))
        {
            m_UpperCase = true;
            m_LowerCase = false;
            m_ModIdx += UPPERCASE_KEYWORD.length();
        }
        else if (modifiers.startsWith(LOWERCASE_KEYWORD, m_ModIdx))
        {
            m_UpperCase = false;
            m_LowerCase = true;
            m_ModIdx += LOWERCASE_KEYWORD.length();
        }
        else if (modifiers.startsWith(OPTIONAL_KEYWORD, m_ModIdx))
        {
            m_Optional = true;
            m_ModIdx += OPTIONAL_KEYWORD.length();
        }
        else if (modifiers.startsWith(FIELDNAME_KEYWORD, m_ModIdx))
        {
            m_UseFieldName = true;
            m_ModIdx += FIELDNAME_KEYWORD.length();
        }
        else if (modifiers.startsWith(IMAGE_KEYWORD, m_ModIdx))
        {
            m_IsImage = true;
            m_ModIdx += IMAGE_KEYWORD.length();

            // optional arguments: (option, width, height)
            int ps = modifiers.indexOf('(', m_ModIdx);
            if (ps != -1)
            {
                int pe = modifiers.indexOf(')', ps);
                if (pe == -1)
                {
                    throw new WriterException("Unable to find closing parentheses "
                        + "for image modifier: <" + modifiers + ">");
                }
                // An empty "()" skips the arguments and leaves the size and option fields
                // unchanged.
                if (pe - ps > 1)
                {
                    // The leading comma does not change the count, because StringTokenizer skips
                    // delimiters at the start. ",1, 200, 100" gives the tokens "1", " 200" and "
                    // 100", which are trimmed before parsing.
                    String subTok = "," + modifiers.substring(ps +1, pe);
                    StringTokenizer st = new StringTokenizer(subTok, ",");
                    String [] args = new String[st.countTokens()];
                    // Counting before reading means "image(1,2)" or "image(1,2,3,4)" fails with
                    // this message.
                    if (args.length != 3)
                    {
                        throw new WriterException("The image modifier requires three arguments: <"
                            + modifiers + ">");
                    }

                    for (int i = 0; i < args.length; i++)
                    {
                        args[i] = st.nextToken();
                    }

                    try
                    {
                        mImgOption = Integer.parseInt(args[0].trim());
                        mImgWidth = Integer.parseInt(args[1].trim());
                        mImgHeight = Integer.parseInt(args[2].trim());
                    }
                    catch (NumberFormatException nfe)
                    {
                        throw new WriterException("The image modifier arguments contain an invalid number: <"
                            + modifiers + ">");
                    }
                }
                // Moves the cursor past the argument list so the next call sees the comma or the
                // end.
                m_ModIdx = pe + 1;
            }
        }
        else
        {
            throw new WriterException("Unknown or unsupported keyword found in modifer at position "
                + (new Integer(m_ModIdx)).toString() + ": <" + modifiers + ">");
        }

        // skip whitespace between keyword and comma/closing-parens
        while (m_ModIdx < modLen && Character.isWhitespace(modifiers.charAt(m_ModIdx)))
        {
            ++m_ModIdx;
        }
        return true;
    }

    private void parseSourceReference(String fieldName) throws WriterException
    {
        int bktOpenIndx = fieldName.indexOf('[');
        int bktClosIndx = fieldName.indexOf(']');
        // Only the first separator is considered; e.g. with ':' as separator, "orders:#2" goes to
        // parseSourceSpec with index 6.
        int sepIndx = fieldName.indexOf(separator);

        // Only the first '[' and first ']' are checked; a separator between them, as in "[a:b]",
        // sends the whole text to parseSimpleSource as one bracketed column.
        if (bktOpenIndx != -1 && bktClosIndx != -1)
        {
            // looks like we have a name within square brackets
            if ((sepIndx > bktOpenIndx) && (sepIndx < bktClosIndx))
            {
                // a separator between the brackets is part of
                // the column name, not a source separator
                sepIndx = -1;
            }
        }

        if (sepIndx == -1)
        {
            // no separator: a column, an ordinal or a data source alone
            parseSimpleSource(fieldName);
        }
        else
        {
            // data source and column separated by the separator
            parseSourceSpec(fieldName , sepIndx);
        }
    }

    private void parseSimpleSource(String fldName) throws WriterException
    {
        // A lone "#n" is a column ordinal with no data source, and mIsOrdinalDSN keeps its earlier
        // value.
        if (fldName.startsWith("#"))
        {
            mDSNFld = "";
            mIsOrdinalFld = true;
            mSrcPositionFld = fldName;
            mSrcPositionIdx = parseOrdinal(mSrcPositionFld);
        }
        else if (fldName.startsWith("$"))
        {
            // "$#2" selects data source index 2, while "$orders" selects the data source named
            // "orders".
            if (fldName.startsWith("$#"))
            {
                mIsOrdinalDSN = true;
                mDSNFld = fldName.substring(1); // make "#1"
                mDSNIdx = parseOrdinal(mDSNFld);
            }
            else
            {
                mIsOrdinalDSN = false;
                mDSNFld = fldName.substring(1); // make "dataset1"
                validateSourceName(mDSNFld);
            }
            // A "$" reference names only a data source, so its first column is used, as ordinal 1.
            mIsOrdinalFld = true;
            mSrcPositionFld = "#1";    // just use the first column
            mSrcPositionIdx = 1;
        }
        else if (fldName.startsWith("["))
        {
            // bracketed SQL column name
            if (!fldName.endsWith("]"))
            {
                throw new WriterException("Did not find closing ']' character in bracketed column reference of <" + fldName + ">");
            }
            mDSNFld = "";
            mIsOrdinalFld = false;
            // The brackets are stripped, so "[Order Date]" stores "Order Date", which is checked
            // against the looser SQL character set.
            mSrcPositionFld = fldName.substring(1, fldName.length() - 1);
            validateSqlColumnName(mSrcPositionFld);
        }
        else
        {
            mDSNFld = "";
            mIsOrdinalFld = false;
            // A plain name must start with a letter and may contain dots, e.g. "customer.name".
            mSrcPositionFld = fldName;
            validateColumnName(mSrcPositionFld);
        }
    }

    private void parseSourceSpec(String fldName, int sepIndex) throws WriterException
    {
        // Text before the separator is the data source part (fld), and text after it is the column
        // part (ds). Both are trimmed, so "orders : #2" gives "orders" and "#2".
        String fld = fldName.substring(0, sepIndex).trim();
        String ds = fldName.substring(sepIndex + 1).trim();

        // data source part
        if (fld.startsWith("#"))
        {
            // A "#n" data source is kept with its '#', and the "$#n" branch strips the '$' to
            // reach the same "#n" form.
            mIsOrdinalDSN = true;
            mDSNFld = fld;
            mDSNIdx = parseOrdinal(mDSNFld);
        }
        else if (fldName.startsWith("$"))
        {
            if (fldName.startsWith("$#"))
            {
                mIsOrdinalDSN = true;
                mDSNFld = fld.substring(1); // make "#1"
                mDSNIdx = parseOrdinal(mDSNFld);
            }
            else
            {
                mIsOrdinalDSN = false;
                mDSNFld = fld.substring(1); // make "dataset1"
                validateSourceName(mDSNFld);
            }
        }
        else
        {
            // Without a prefix, the data source part must be a plain identifier of letters, digits
            // and underscores, starting with a letter.
            mIsOrdinalDSN = false;
            mDSNFld = fld;
            validateSourceName(mDSNFld);
        }

        // column part
        if (ds.startsWith("#"))
        {
            // The column part follows the same three forms as in parseSimpleSource: "#n" ordinal,
            // bracketed SQL name, or plain dotted name.
            mIsOrdinalFld = true;
            mSrcPositionFld = ds;
            mSrcPositionIdx = parseOrdinal(mSrcPositionFld);
        }
        else if (ds.startsWith("["))
        {
            if (!ds.endsWith("]"))
            {
                throw new WriterException("Did not find closing ']' character in bracketed column reference of <" + ds + ">");
            }
            mIsOrdinalFld = false;
            mSrcPositionFld = ds.substring(1, ds.length() - 1);
            validateSqlColumnName(mSrcPositionFld);
        }
        else
        {
            mIsOrdinalFld = false;
            mSrcPositionFld = ds;
            validateColumnName(mSrcPositionFld);
        }
    }

    // this validates an ordinal string and returns the
    // value
    private static int parseOrdinal(String fld) throws WriterException
    {
        // Requires '#' plus at least one more character and a total length under 128; e.g. "#"
        // alone or "5" fail here.
        boolean ok = (fld != null) &&
            (fld.length() > 1) &&
            (fld.length() < MAX_MARKER_LENGTH) &&
            fld.startsWith("#");

        int pos = -1;
        if (ok)
        {
            try
            {
              // Integer.parseInt accepts a sign, so "#-3" parses and is then rejected by the range
              // check, while "#+3" yields 3.
              pos = Integer.parseInt(fld.substring(1));
            }
            catch (Exception ex)
            {
                throw new WriterException("Datamarker string has an illegal or garbled numeric part: <" + fld + ">");
            }

            // Accepted values are 1 to 65535; "#0" and "#65536" are rejected.
            if (pos <= 0 || pos > 65535)
                throw new WriterException("Numeric part of datamarker string is out of range: <" + fld + ">");
        }

        if (!ok)
            throw new WriterException("Datamarker string has an illegal or garbled numeric format: <" + fld + ">");

        return pos;
    }

    private static void validateSourceName(String src) throws WriterException
    {
        boolean ok =  (src != null) &&
            src.length() > 0 &&
            src.length() < MAX_MARKER_LENGTH &&
            LETTERS.indexOf(src.charAt(0)) != -1;    // starts with a letter

        if (ok)
        {
            // The code takes -1 from findFirstNotIn to mean every character is in
            // IDENTIFIER_CHARS. So a dot, as in "my.ds", is rejected for a data source name,
            // though column names allow it.
            int pos = FileStringUtils.findFirstNotIn(src, IDENTIFIER_CHARS);
            ok = pos == -1; // characters must be first-class identifier chars
        }

        if (!ok)
            throw new WriterException("Datamarker string has an illegal or garbled source name: <" + src + ">");
    }

    private static void validateColumnName(String name) throws WriterException
    {
        boolean ok =  (name != null) &&
            name.length() > 0 &&
            name.length() < MAX_MARKER_LENGTH &&
            LETTERS.indexOf(name.charAt(0)) != -1; // starts with a letter

        if (ok)
        {
            // check dotted, i.e. piece characters
            int pos = FileStringUtils.findFirstNotIn(name, DOTTED_IDENTIFIER_CHARS);
            ok = pos == -1; // characters must be first-class identifier chars or dottedpieces
        }

        if (!ok)
            throw new WriterException("Datamarker string has an illegal or garbled column name: <" + name + ">");
    }

    private static void validateSqlColumnName(String name) throws WriterException
    {
        // Unlike the other checks, a SQL column name need not start with a letter, so "1st Qtr" or
        // "#tmp" pass.
        boolean ok =  (name != null) &&
            name.length() > 0 &&
            name.length() < MAX_MARKER_LENGTH;

        if (ok)
        {
            // check dotted, i.e. piece characters, and other valid SQL identifier chars
            int pos = FileStringUtils.findFirstNotIn(name, SQL_NAME_CHARS);
            ok = pos == -1; // characters must be SQL identifier chars
        }

        if (!ok)
            throw new WriterException("Datamarker string has what appears to be an illegal or garbled SQL column name: <" + name + ">");
    }

    /* ========================================================================
        readToken() reads the next token from the descriptor string and returns it,
        or null when there are no more tokens.
    */
    private String readToken()
    {
        // Each call starts from the opening delimiter set; nextToken(del) makes that set the
        // tokenizer's delimiters for this read and all later ones.
        String del = TEXT_BEFORE_MARK;
        while (hasMoreTokens())
        {
            String aToken = nextToken(del);
            // A token that starts with a character of the closing set switches the delimiters for
            // the rest of this scan.
            if (TEXT_AFTER_MARK.indexOf(aToken.charAt(0)) != -1)
            {
                del = TEXT_AFTER_MARK;
            }

            // A token starting with a character of the current set is a delimiter returned by the
            // tokenizer and is skipped; the first other token is the result.
            if (del.indexOf(aToken.charAt(0)) == -1)
            {
                // skip the token following this one
                if (del == EMPTY_MARK_E && hasMoreTokens())
                {
                    nextToken(del);
                }
                return aToken;
            }
        } // end token scan loop

        // There were no more tokens
        return null;
    }

    // ========================================================================
    private String readNumberFormat()
    {
        // No conversion is applied to number formats, unlike readDateFormat.
        m_OriginalNumberFormat = readToken();
        return m_OriginalNumberFormat;
    }

    private String readFieldName()
    {
        return readToken();
    }

    // ========================================================================

    private String readDateFormat()
    {
        String dateFormat = readToken();

        // Save the original date format.
        m_OriginalDateFormat = dateFormat;

        MutableString mf = new MutableString(dateFormat);

        // Lowercasing runs before the day-of-week replacements, and "dddd" is replaced before
        // "ddd", because the reverse order would turn "dddd" into "EEEd".
        mf.toLowerCase(EMPTY_MARK_E);

        // Replace the 4-char day of week with the Java notation.
        mf.replace("dddd", "EEEE");
        // Replace the 3-char day of week with the Java notation.
        mf.replace("ddd", "EEE");
        mf.replace("", "");
        // replace's boolean result is the condition here. m_UpperCase is read as set so far, so an
        // Upper switch written after \@ does not stop m_DateLowerCase.
        if (mf.replace("", "") && !m_UpperCase)
        {
            // only affect lower case if no uppercase request
            m_DateLowerCase = true;
            m_HasModifiers = true;
        }

        mf.replace("", "");
        if (mf.replace("", "") && !m_UpperCase)
        {
            // only affect lower case if no uppercase request
            m_DateLowerCase = true;
            m_HasModifiers = true;
        }

        return mf.toString();
    }


    // ========================================================================
    public boolean hasModifiers()
    {
        return m_HasModifiers;
    }

    //=========================================================================
    /**
     * String formatter.
     */
    public String toString()
    {
        // Only the data source and field name appear, each only when not null, followed by a blank
        // line; flags and formats are left out.
        StringBuffer sb = new StringBuffer();

        if (m_DataSource != null)
        {
            sb.append("\tDataSource: ").append(m_DataSource).append("\n");
        }
        if (m_FieldName != null)
        {
            sb.append("\tFieldName: ").append(m_FieldName).append("\n");
        }
        sb.append("\n");
        return sb.toString();
    }
}
