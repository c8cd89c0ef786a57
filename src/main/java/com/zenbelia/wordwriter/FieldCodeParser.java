/*
 * Parses a field code into the public fields that FieldMarker reads. The constructor walks the
 * code's words: on the first pass the word just read is set aside and the following word is taken
 * as the datamarker. Later words act as switches, where "\*" enables the case and roman keywords
 * and "\@" and "\#" take the next word as a date or number format. parseModifiers splits the
 * datamarker into a parenthesised modifier list, walked keyword by keyword by parseModifier
 * through the shared cursor, and a source/column part handed to parseSource. Malformed datamarkers
 * end in a DocException.
 */
package com.zenbelia.wordwriter;

import java.util.StringTokenizer;

class FieldCodeParser extends StringTokenizer {

    public String dataSourceName = null;
    public String fieldName = null;
    public int index = -1;

    // modifiers (in some sort of expected lexical order)
    public boolean upperCase = false;
    public boolean lowerCase = false;
    public boolean dateCase = false;
    public boolean firstCap = false;
    public boolean allCaps = false;
    public boolean lowerRoman = false;
    public boolean upperRoman = false;
    /**
     * Set by the optional modifier; FieldMarker then clears the run instead of failing when the
     * source or column cannot be found.
     */
    public boolean optional = false;
    public boolean fieldNameKeyword = false;
    public boolean image = false;

    public String prefix = null;
    public String suffix = null;
    public String dateFormat = null;
    public String numberFormat = null;

    /**
     * The date and number format words exactly as written, kept for error messages; dateFormat
     * holds the converted pattern instead.
     */
    public String rawDateFormat = null;
    public String rawNumberFormat = null;

    /**
     * Can be set early by parseDateFormat, and is or-ed at the end of the constructor with the
     * "\*" and prefix/suffix results.
     */
    public boolean hasTransform = false;

    // Variables needed by helper functions
    public int cursor;

    // If false, then sourceName holds the name of the source, and sourceIndex
    // is undefined.  If true, then sourceIndex holds the 1-based ordinal of
    // the data source.
    public boolean sourceByIndex = true;
    /**
     * Set on every successful parse path, and empty when the field names no source, as with "#2"
     * or "[Order Date]".
     */
    public String sourceName;
    public int sourceIndex;

    // If false, then columnName holds the name of the column and columnIndex
    // is undefined.  If true, then columnIndex holds the 1-based ordinal of
    // the column.
    public boolean columnByIndex = false;
    public String columnName;
    public int columnIndex;

    // Image modifier parms
    public int imageArg1;
    public int imageArg2;
    public int imageArg3;

    // Constants
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    private static final String PLACEHOLDER_1 = "";
    private static final String PLACEHOLDER_2 = "";
    private static final String PLACEHOLDER_3 = "";
    private static final String PLACEHOLDER_4 = "";
    private static final String KEYWORD_UPPERCASE = "uppercase";
    private static final String KEYWORD_LOWERCASE = "lowercase";
    private static final String KEYWORD_FIELDNAME = "fieldname";
    private static final String KEYWORD_OPTIONAL = "optional";
    private static final String KEYWORD_IMAGE = "image";
    // character sets used for validating names
    private static final String LETTERS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final String IDENT_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" +
                    "1234567890_";
    private static final String NAME_CHARS = IDENT_CHARS;
    private static final String SQL_NAME_CHARS = IDENT_CHARS + " @$#";
    // lengths
    private static final int MAX_LENGTH = 128;

    /**
     * Once "\*" is seen the flag stays on for the rest of the code, so a case keyword is honoured
     * anywhere after it, even after a "\@" format. Without an earlier "\*", words such as Upper
     * and Lower are ignored.
     */
    FieldCodeParser(String fieldDefs) throws DocException {
        super(fieldDefs, "", true);
        boolean firstTime = true;
        boolean prevBackslash = false;
        String next = null;
        while (((next = nextWord()) != null)
                && ("".indexOf(next.charAt(0)) == -1)) {
            if (firstTime) {
                firstTime = false;
                // fieldName is provisional here; parseModifiers replaces it with the datamarker
                // minus its modifier list.
                fieldName = nextRaw();
                parseModifiers(fieldName);
                continue;
            }
            if (next.equals("\\*")) { //$NON-NLS-1$
                // only take upper, lower, first cap, all caps after this bit
                prevBackslash = true;
                continue;
            }
            if (prevBackslash && next.equals("Upper")) { // $NON-NLS-1$
                upperCase = true;
                continue;
            }
            if (prevBackslash && next.equals("Lower")) { //$NON-NLS-1$
                lowerCase = true;
                continue;
            }
            if (prevBackslash && next.equals("FirstCap")) { //$NON-NLS-1$
                firstCap = true;
                continue;
            }
            if (prevBackslash && next.equals("Caps")) { //$NON-NLS-1$
                allCaps = true;
                continue;
            }
            if (prevBackslash && next.equals("roman")) { //$NON-NLS-1$
                lowerRoman = true;
                continue;
            }
            if (prevBackslash && next.equals("ROMAN")) { //$NON-NLS-1$
                upperRoman = true;
                continue;
            }
            if (next.equals("")) {
                prefix = nextWord();
                continue;
            }
            if (next.equals("")) {
                suffix = nextWord();
                continue;
            }
            if (next.equals("\\@")) { // date format //$NON-NLS-1$
                dateFormat = parseDateFormat();
                continue;
            }
            if (next.equals("\\#")) { // number format //$NON-NLS-1$
                numberFormat = parseNumberFormat();
                continue;
            }
        }
        // A "\*" alone is enough to mark a transform, even if no keyword followed it.
        hasTransform |= prevBackslash;
        hasTransform |= (prefix != null);
        hasTransform |= (suffix != null);
    }

    /**
     * Accepts "#" followed by an integer from 1 to 65535, total length under 128. "#3" gives 3,
     * "#0" and "#70000" are out of range, and "#" or "#x" are garbled.
     */
    private static int parseNumericId(String instr)
            throws DocException {
        if (instr == null || instr.length() <= 1 ||
                instr.length() >= MAX_LENGTH ||
                instr.startsWith("#") == false) {
            throw new DocException("Datamarker string has an " +
                    "illegal or garbled numeric format: <" +
                    instr + ">");
        }
        int rval = -1;
        try {
            rval = Integer.parseInt(instr.substring(1));
        } catch (Exception e) {
            throw new DocException("Datamarker string has an " +
                    "illegal or garbled numeric part: <" +
                    instr + ">");
        }
        if (rval <= 0 || rval > 65535) {
            throw new DocException("Numeric part of datamarker string is out " +
                    "of range: <" + instr + ">");
        }
        return (rval);
    }

    /**
     * A column name must start with an ASCII letter, continue with letters, digits or underscores,
     * and be 1 to 127 characters long; source names follow the same rule.
     */
    private static void validateColumnName(String instr)
            throws DocException {
        if (instr == null || instr.length() <= 0 ||
                instr.length() >= MAX_LENGTH ||
                (LETTERS.indexOf(instr.charAt(0)) == -1) ||
                FileUtils.indexOfCharNotIn(instr, NAME_CHARS) != -1) {
            throw new DocException("Datamarker string has an " +
                    "illegal or garbled column name: <" +
                    instr + ">");
        }
    }

    /**
     * Bracketed names may also contain spaces, @, $ and #, and may start with any allowed
     * character. So "Order Date" passes while "Order-Date" fails.
     */
    private static void validateSqlColumnName(String instr)
            throws DocException {
        if (instr == null || instr.length() <= 0 ||
                instr.length() >= MAX_LENGTH ||
                FileUtils.indexOfCharNotIn(instr, SQL_NAME_CHARS) != -1) {
            throw new DocException("Datamarker string has what " +
                    "appears to be an illegal or garbled SQL column name: <" +
                    instr + ">");
        }
    }

    private static void validateSourceName(String instr)
            throws DocException {
        if (instr == null || instr.length() <= 0 ||
                instr.length() >= MAX_LENGTH ||
                (LETTERS.indexOf(instr.charAt(0)) == -1) ||
                FileUtils.indexOfCharNotIn(instr, NAME_CHARS) != -1) {
            throw new DocException("Datamarker string has an " +
                    "illegal or garbled source name: <" +
                    instr + ">");
        }
    }

    /**
     * Converts the Word-style pattern for SimpleDateFormat. "dddd" must be replaced before "ddd";
     * in the other order "dddd" would turn into "EEEd".
     */
    private String parseDateFormat() {
        String dateFmt = nextWord();
        rawDateFormat = dateFmt;
        DataNormalizer dn = new DataNormalizer(dateFmt);
        dn.removeAll("");
        dn.replace("dddd", "EEEE");
        dn.replace("ddd", "EEE");
        dn.replace("", "");
        // A guarded replacement may report a change while upper case has not been requested
        // earlier in the code. Then dateCase and hasTransform are set, so FieldMarker lowercases
        // the formatted date.
        if (dn.replace("", "")) {
            if (upperCase == false) {
                dateCase = true;
                hasTransform = true;
            }
        }
        dn.replace("", "");
        if (dn.replace("", "")) {
            if (upperCase == false) {
                dateCase = true;
                hasTransform = true;
            }
        }
        return dn.toString();
    }

    private String nextRaw() {
        return nextWord();
    }

    // switches the delimiter set depending on the first character of a token
    private String nextWord() {
        // Returns null once no tokens remain, which ends the constructor's loop.
        String token, delim = "";
        do {
            if (!hasMoreTokens()) {
                return null;
            }
            token = nextToken(delim);
            if ("".indexOf(token.charAt(0)) != -1) {
                delim = "";
            }
        } while (delim.indexOf(token.charAt(0)) != -1);
        if ((delim == "") && hasMoreTokens()) {
            nextToken(delim);
        }
        return token;
    }

    /**
     * The number format is passed on unchanged; FieldMarker hands it to ValueFormatter.
     */
    private String parseNumberFormat() {
        rawNumberFormat = nextWord();
        return rawNumberFormat;
    }

    /**
     * Splits a datamarker into its source/field part and its modifier part,
     * then parses both. The modifier part is surrounded by parentheses, may
     * be an empty pair or missing, and holds comma-separated keywords:
     * <ul>
     *   <li>uppercase</li>
     *   <li>lowercase</li>
     *   <li>optional</li>
     *   <li>fieldname</li>
     *   <li>image, optionally followed by three numeric arguments</li>
     * </ul>
     * References to nameless sources may omit the leading '$', as in
     * #1.fieldname or #1.[My Fieldname].
     */
    private void parseModifiers(String instr) throws DocException {
        // For "$cust.name(UpperCase, optional)", the parts are "$cust.name" and ",uppercase,
        // optional": the parentheses are stripped, the text lowercased and a comma prepended.
        // Keywords are therefore case-insensitive, and every keyword, the first included, follows
        // a comma. Without "(", the empty list "()" is used.
        try {
            String sourceDotField = null;
            String modifierPart = null;
            int lparenIndex = -1;
            lparenIndex = instr.indexOf("("); //$NON-NLS-1$
            if (lparenIndex == -1) {
                modifierPart = "()";
                sourceDotField = instr;
            } else {
                modifierPart = instr.substring(lparenIndex).trim();
                sourceDotField = instr.substring(0, lparenIndex).trim();
            }
            if (modifierPart.indexOf("(") != 0) { //$NON-NLS-1$
                throw new DocException("Internal Error: no ) in " +
                        "modifier part of datamarker <" +
                        instr + ">");
            }
            int rparenIndex = modifierPart.lastIndexOf(')');
            // The last ')' must be the final character, so "name(optional)x" is rejected.
            if (rparenIndex != (modifierPart.length() - 1)) {
                throw new DocException("Cannot find closing ) " +
                        "in modifier part of datamarker <" +
                        instr + ">");
            }
            modifierPart = modifierPart.substring(1, rparenIndex);
            modifierPart = (new StringBuffer(","))
                    .append(modifierPart.toLowerCase()).toString();
            this.cursor = 0;
            int len = modifierPart.length();
            // Each call consumes one keyword and leaves cursor on the next comma or at the end;
            // the loop stops when parseModifier reports the end.
            while (parseModifier(modifierPart, len)) {
            }
            this.fieldName = sourceDotField;
            // Now we've got the source and the field name. Next step: parse those.
            parseSource(sourceDotField);
        } catch (Exception e) {
            // Any internal exception is turned into a DocException here.
            StringBuffer sb = new StringBuffer("Error parsing datamarker <");
            sb.append(instr).append(">:\n");
            sb.append(e.getMessage());
            // Every failure, including DocExceptions from the name checks, is rewrapped with the
            // whole datamarker prepended to its message.
            throw new DocException(sb.toString());
        }
    }

    /**
     * Returns false when at most one character remains, so an empty list "," and a single trailing
     * comma both end parsing quietly. Keywords are matched as prefixes: "uppercasex" matches
     * uppercase, then fails on the 'x' in the next call.
     */
    private boolean parseModifier(String modifierPart, int len)
            throws DocException {
        // Are we at the end?
        if ((cursor + 1) >= len) {
            return (false);
        }
        // We are not at the end: we had better have found a comma.
        if (modifierPart.charAt(cursor) != ',') {
            throw new DocException("Invalid keyword or other " +
                    "invalid characters encountered at position " +
                    new Integer(cursor).toString() +
                    ": <" + modifierPart + '>');
        }
        // Bump past the comma.
        cursor++;
        // Skip whitespace if any.
        while ((cursor < len) && Character.isWhitespace(modifierPart.charAt(cursor))) {
            ++cursor;
        }
        if (cursor == len) {
            // Hit the end of the string without finding anything.
            throw new DocException("Keyword missing or empty " +
                    "in modifer at position " +
                    new Integer(cursor).toString() + ": <" + modifierPart + '>');
        }
        // We seem to have a keyword of some sort.
        if (modifierPart.startsWith(KEYWORD_UPPERCASE, cursor)) {
            // uppercase and lowercase cancel each other, so the later one wins:
            // "(uppercase,lowercase)" leaves lowercase.
            upperCase = true;
            lowerCase = false;
            cursor += KEYWORD_UPPERCASE.length();
        } else if (modifierPart.startsWith(KEYWORD_LOWERCASE, cursor)) {
            upperCase = false;
            lowerCase = true;
            cursor += KEYWORD_LOWERCASE.length();
        } else if (modifierPart.startsWith(KEYWORD_OPTIONAL, cursor)) {
            optional = true;
            cursor += KEYWORD_OPTIONAL.length();
        } else if (modifierPart.startsWith(KEYWORD_FIELDNAME, cursor)) {
            fieldNameKeyword = true;
            cursor += KEYWORD_FIELDNAME.length();
        } else if (modifierPart.startsWith(KEYWORD_IMAGE, cursor)) {
            image = true;
            cursor += KEYWORD_IMAGE.length();
            // One thing remains: we will need to handle parameters
            int rparen = -1;
            // For "image(10,20,30)", the text between the parentheses becomes ",10,20,30", which
            // tokenizes to exactly three numbers. Spaces are not trimmed, so "image(10, 20, 30)"
            // fails in parseInt. An empty "image()" skips the arguments, leaving them 0, but still
            // moves cursor past ")".
            int lparen = modifierPart.indexOf('(', cursor);
            if (lparen != -1) {
                rparen = modifierPart.indexOf(')', lparen);
                if (rparen == -1) {
                    throw new DocException("Unable to find closing parentheses for image modifier: <" + modifierPart + ">");
                } else if ((rparen - lparen) > 1) {
                    String args = new StringBuffer(",").append(modifierPart.substring(lparen + 1, rparen)).toString();
                    StringTokenizer comma = new StringTokenizer(args, ",");
                    String[] cargs = new String[comma.countTokens()];
                    if (cargs.length != 3) {
                        throw new DocException("The image modifier requires three arguments: <" + modifierPart + ">");
                    }
                    for (int i = 0; i < cargs.length; i++) {
                        cargs[i] = comma.nextToken();
                    }
                    try {
                        imageArg1 = Integer.parseInt(cargs[0]);
                        imageArg2 = Integer.parseInt(cargs[1]);
                        imageArg3 = Integer.parseInt(cargs[2]);
                    } catch (NumberFormatException ex) {
                        throw new DocException("The image modifier arguments contain an invalid number: <" + modifierPart + ">");
                    }

                }
                cursor = rparen + 1;
            }

        } else {
            throw new DocException("Unknown or unsupported " +
                    "keyword found in modifer at position " +
                    new Integer(cursor).toString() +
                    ": <" + modifierPart + '>');
        }
        // Skip trailing whitespace; a comma is left for the next
        // parseModifier invocation.
        while ((cursor < len) && Character.isWhitespace(modifierPart.charAt(cursor))) {
            ++cursor;
        }
        return (true);
    }

    private void parseSource(String instr)
            throws DocException {
        // A dot separates source and column only when it comes before any '['. So "[a.b]" is a
        // bracketed column, while "src.[a.b]" splits at its first dot.
        int lbracket = instr.indexOf("[");
        int midDot = instr.indexOf(".");
        if (lbracket != -1 && midDot > lbracket) {
            midDot = -1;
        }
        if (midDot == -1) {
            parseColumnOnly(instr);
        } else {
            parseSplit(instr, midDot);
        }
    }

    private void parseSplit(String instr, int midDot)
            throws DocException {
        // Source forms: "#2" and "$#2" select the second source by position, while "$cust" and
        // "cust" select by name. Column forms: "#3" is the third column, "[Order Date]" a
        // bracketed SQL name, anything else a plain name.
        String lhs = instr.substring(0, midDot).trim();
        String rhs = instr.substring(midDot + 1).trim();
        if (lhs.startsWith("#")) {
            sourceByIndex = true;
            sourceName = lhs;
            sourceIndex = parseNumericId(sourceName);
        } else if (instr.startsWith("$")) {
            if (instr.startsWith("$#")) {
                // Everything is offset by one: source names are not
                // allowed to start with a numeric.
                sourceByIndex = true;
                sourceName = lhs.substring(1);
                sourceIndex = parseNumericId(sourceName);
            } else {
                sourceByIndex = false;
                sourceName = lhs.substring(1);
                validateSourceName(sourceName);
            }
        } else { // Named source.
            sourceByIndex = false;
            sourceName = lhs;
            validateSourceName(sourceName);
        }
        if (rhs.startsWith("#")) {
            columnByIndex = true;
            columnName = rhs;
            columnIndex = parseNumericId(columnName);
        } else if (rhs.startsWith("[")) {
            if (rhs.endsWith("]") == false) {
                throw new DocException("Did not find closing ']' character in " +
                        "bracketed column reference of <" + rhs + ">");
            }
            // Strip off the outer square brackets for further processing.
            columnByIndex = false;
            columnName = rhs.substring(1, rhs.length() - 1);
            validateSqlColumnName(columnName);
        } else {
            columnByIndex = false;
            columnName = rhs;
            validateColumnName(columnName);
        }
    }

    /**
     * With no source part, "#2", "[x y]" and plain names address a column of the unnamed source,
     * whose sourceName is empty. "$cust" or "$#2" name a source instead and take its first column.
     */
    private void parseColumnOnly(String instr)
            throws DocException {
        if (instr.startsWith("#")) {
            sourceName = "";
            columnByIndex = true;
            columnName = instr;
            columnIndex = parseNumericId(columnName);
        } else if (instr.startsWith("$")) {
            if (instr.startsWith("$#")) {
                // Everything is offset by one: source names are not
                // allowed to start with a numeric.
                sourceByIndex = true;
                sourceName = instr.substring(1);
                sourceIndex = parseNumericId(sourceName);
            } else {
                sourceByIndex = false;
                sourceName = instr.substring(1);
                validateSourceName(sourceName);
            }
            columnByIndex = true;
            columnName = "#1";
            columnIndex = 1;
        } else if (instr.startsWith("[")) {
            if (instr.endsWith("]") == false) {
                throw new DocException("Did not find closing ']' character in " +
                        "bracketed column reference of <" + instr + ">");
            }
            // Strip off the outer square brackets for further processing.
            sourceName = "";
            columnByIndex = false;
            columnName = instr.substring(1, instr.length() - 1);
            validateSqlColumnName(columnName);
        } else {
            sourceName = "";
            columnByIndex = false;
            columnName = instr;
            validateColumnName(columnName);
        }
    }

    /**
     * Prints the non-null names, each on a tab-indented line, then a blank line;
     * FieldMarker.toString embeds this output.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (this.dataSourceName != null) {
            buffer.append("\tDataSource: ");
            buffer.append(this.dataSourceName);
            buffer.append("\n");
        }
        if (this.fieldName != null) {
            buffer.append("\tFieldName: ");
            buffer.append(this.fieldName);
            buffer.append("\n");
        }
        buffer.append("\n");
        return buffer.toString();
    }

}
