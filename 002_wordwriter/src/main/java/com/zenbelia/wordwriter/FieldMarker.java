/*
 * Turns one merge field in the document text into the value of a data column. The field code is
 * parsed once into a FieldCodeParser at construction. apply then resolves the DataReader and
 * column from it, reads the current value according to its JDBC type, formats numbers and dates,
 * and hands the string to setText. setText strips line breaks, applies prefix, suffix and case
 * switches, and stores the encoded bytes in the inherited run fields. clear empties the run when
 * the value is SQL NULL, or when the source or column is missing and the field is marked optional.
 */
package com.zenbelia.wordwriter;

import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

class FieldMarker extends TextRun {

    /**
     * Shared by every apply call; formatDate may switch on its lowerCase flag, and that change
     * stays for later calls.
     */
    protected FieldCodeParser parser = null;
    protected ArrayList parts = new ArrayList();

    FieldMarker(PropertyEntry aPart, int aCp, int aSize, String defs)
            throws DocException {
        super(aCp, aSize, defs, false);
        parts.add(aPart);
        parser = new FieldCodeParser(defs);
    }

    /**
     * Keeps at most one entry, the first at or after the start of the field result, and rebases it
     * to position 0 so it is measured from the result. If partsIn is null or every entry lies
     * earlier, parts stays empty.
     */
    FieldMarker(PropertyEntry[] partsIn, int aCp, int aSize, String defs)
            throws DocException {
        super(aCp, aSize, defs, false);
        int start = this.getStartIndex();
        int index = 0;
        if (partsIn != null) {
            // skip the entries that lie before the field result
            while ((index < partsIn.length)
                    && (((StructEntry) partsIn[index]).position < start)) {
                index++;
            }
            if (index != partsIn.length) {
                ((StructEntry) partsIn[index]).position = 0;
                parts.add(partsIn[index]);
            }
        }
        parser = new FieldCodeParser(defs);
    }

    private int getEndIndex() {
        return super.text.lastIndexOf('\u0015');
    }

    private int getStartIndex() {
        return super.text.indexOf('\u0014') + 1;
    }

    protected String getFieldName() {
        return parser.fieldName;
    }

    public ArrayList getParts() {
        return parts;
    }

    private String getRawDateFormat() throws DocException {
        return parser.rawDateFormat;
    }

    private String getRawNumberFormat() throws DocException {
        return parser.rawNumberFormat;
    }

    String getText() {
        return super.text;
    }

    /**
     * An empty source name means the field names no source. In that case the caller's default
     * source wins; otherwise the lookup by the empty name finds the nameless first source in
     * DataSource, or null. The empty-name test comes before sourceByIndex because the parser
     * leaves that flag true for column-only forms.
     */
    protected DataReader resolveSource(DataReader defaultSource,
            DataSource ds) {
        if (parser.sourceName.equals("")) {
            // ambiguous source reference?  interpret depending on context.
            if (defaultSource != null) {
                return defaultSource;
            }
            return ds.getSource(parser.sourceName);
        } else if (parser.sourceByIndex) {
            return ds.getSource(parser.sourceIndex);
        } else {
            return ds.getSource(parser.sourceName);
        }
    }

    /**
     * Field-code column numbers are 1-based and the reader is addressed 0-based. So "#3" on a
     * five-column reader gives 2, while "#6" gives -1, which apply treats as a missing column.
     */
    protected int resolveIndex(DataReader dr) throws Exception {
        if (parser.columnByIndex) {
            if (parser.columnIndex <= dr.getColumnCount()) {
                return (parser.columnIndex - 1);
            }
            return -1;
        }
        return dr.findColumn(parser.columnName);
    }

    /**
     * Any ValueFormatter failure becomes a DocException naming the raw format text and the field,
     * so the message shows the format as written in the document.
     */
    private void formatDouble(double db, Record record) throws DocException,
            UnsupportedEncodingException {
        String text = null;
        String nf = parser.numberFormat;
        try {
            text = ValueFormatter.format(db, nf, record);
        } catch (Exception e) {
            throw new DocException(Messages.numberFormatError()
                    + getRawNumberFormat() + Messages.forField()
                    + getFieldName());
        }
        setText(text);
    }

    private void formatLong(long lg, Record record) throws DocException,
            UnsupportedEncodingException {
        String text = null;
        String nf = parser.numberFormat;
        try {
            text = ValueFormatter.format(lg, nf, record);
        } catch (Exception e) {
            throw new DocException(Messages.numberFormatError()
                    + getRawNumberFormat() + Messages.forField()
                    + getFieldName());
        }
        setText(text);
    }

    /**
     * A missing source or column is an error unless the field carries the optional modifier; in
     * that case the run is emptied and processing continues.
     */
    protected void apply(DataReader defaultSource, DataSource ds, Record record)
            throws Exception {
        String fieldName = getFieldName();
        DataReader dr = resolveSource(defaultSource, ds);
        if (dr == null) {
            if (parser.optional) {
                clear();
                return;
            }
            throw new DocException(Messages.sourceNotFound()
                    + fieldName + "'");
        }
        int index = resolveIndex(dr);
        if (index == -1) {
            if (parser.optional) {
                clear();
                return;
            }
            StringBuffer msg = new StringBuffer(Messages.columnNotFound());
            msg.append(fieldName);
            msg.append(Messages.columnNotFoundEnd());
            throw new DocException(msg.toString());
        }
        String text = null;

        // Each branch reads with the getter for its type and only then calls wasNull, which
        // reports on the most recent read, so the check must follow the getter. A NULL value
        // clears the run rather than printing a default.
        switch (dr.getColumnType(index)) {
        // The code -100 is handled exactly like DATE and TIMESTAMP.
        case -100:
        case Types.DATE:
        case Types.TIMESTAMP:
            Date date = dr.getDate(index);
            if (dr.wasNull()) {
                clear();
            } else {
                formatDate(date, record);
            }
            break;
        case Types.BIT:
            boolean b = dr.getBoolean(index);
            if (dr.wasNull() == false) {
                setText((b) ? "True" : "False");
            } else {
                clear();
            }
            break;
        case Types.TINYINT:
        case Types.INTEGER:
        case Types.SMALLINT:
            int intValue = dr.getInt(index);
            if (dr.wasNull()) {
                clear();
            } else {
                formatLong(intValue, record);
            }
            break;
        case Types.BIGINT:
            long lg = dr.getLong(index);
            if (dr.wasNull()) {
                clear();
            } else {
                formatLong(lg, record);
            }
            break;
        case Types.NULL:
            clear();
            break;
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.FLOAT:
        case Types.DOUBLE:
        case Types.REAL:
            double db = dr.getDouble(index);
            if (dr.wasNull()) {
                clear();
            } else {
                formatDouble(db, record);
            }
            break;
        // Reads the stream in 256-character chunks until read returns -1, then closes it. A null
        // reader is treated like a NULL value.
        case Types.CLOB:
            Reader r = dr.getCharacterStream(index);
            if (dr.wasNull() || r == null) {
                clear();
                return;
            }
            StringBuffer sb = new StringBuffer();
            char[] cb = new char[256];
            int i = -1;
            while ((i = r.read(cb)) != -1) {
                sb.append(cb, 0, i);
            }
            r.close();
            setText(sb.toString());
            break;
        default:
            text = dr.getString(index);
            if (dr.wasNull() == false) {
                setText(text);
            } else {
                clear();
            }
            break;
        }
    }

    /**
     * Receives every value apply produces; null, or a string that ends up empty, clears the run.
     */
    protected void setText(String text) throws UnsupportedEncodingException {
        if (text == null) {
            clear();
            return;
        }
        // Get rid of invalid characters in field values.
        int i = text.indexOf("\n"); // $NON-NLS-1$
        int j = text.indexOf("\r"); // $NON-NLS-1$
        if ((i != -1) || (j != -1) || parser.hasTransform) {
            boolean changed = false;
            DataNormalizer dn = new DataNormalizer(text);
            if ((i != -1) || (j != -1)) {
                dn.replace("\r\n", ""); //$NON-NLS-1$
                dn.replace("\n\r", ""); //$NON-NLS-1$
                dn.replace("\n", ""); //$NON-NLS-1$
                dn.replace("\r", ""); //$NON-NLS-1$
                changed = true;
            }
            // Prefix and suffix are added before the case switch runs. Only one case switch
            // applies, checked in the order upper, lower, first capital, capitalize words.
            if (parser.hasTransform) {
                if (parser.prefix != null) {
                    dn.prepend(parser.prefix);
                }
                if (parser.suffix != null) {
                    dn.append(parser.suffix);
                }
                if (parser.upperCase) {
                    dn.toUpperCase();
                } else if (parser.lowerCase) {
                    dn.toLowerCase();
                } else if (parser.firstCap) {
                    dn.capitalizeFirst();
                } else if (parser.allCaps) {
                    dn.capitalizeWords();
                }
                changed = true;
            }
            if (changed) {
                text = dn.toString();
            }
        }
        // offset2 holds the new length in characters and length the length in bytes under
        // StgFactory's encoding. The two differ when the encoding uses more than one byte per
        // character, e.g. 4 characters taking 8 bytes at two bytes each.
        if (text.length() > 0) {
            super.data = text.getBytes(StgFactory.getEncoding());
            super.offset2 = text.length();
            super.length = super.data.length;
        } else {
            clear();
        }
    }

    /**
     * When dateCase is set, the parser's lowerCase flag is switched on before setText runs, so the
     * date is lowercased unless an upper-case switch was set. The record's locale controls month
     * and day names.
     */
    private void formatDate(java.util.Date date, Record record)
            throws DocException, UnsupportedEncodingException {
        if (parser.dateCase) {
            parser.lowerCase = true;
        }
        String fmt = parser.dateFormat;
        if (fmt == null) {
            fmt = "yyyy-MM-dd HH:mm:ss";
        }
        String rval = null;
        try {
            Locale locale = record.locale;
            rval = new SimpleDateFormat(fmt, locale).format(date);
        } catch (Exception e) {
            throw new DocException(Messages.dateFormatError()
                    + getRawDateFormat() + Messages.forField()
                    + getFieldName());
        }
        setText(rval);
    }

    /**
     * An empty field value is represented by null data with both lengths at zero.
     */
    protected void clear() {
        super.data = null;
        offset2 = 0;
        super.length = 0;
    }

    /**
     * Debug dump of the run's positions and sizes before and after population, with the parser's
     * own dump in between.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("FieldMarker: \n");
        sb.append("\tCP position of the marker: ");
        sb.append(Formatter.pad(cp, 8) + "\n");
        sb.append("\tRelative byte offset off of the beginning of the "
                + "StringMap record: ");
        sb.append(Formatter.pad(offset, 8) + "\n");
        sb.append("\tOriginal Size: ");
        sb.append(Formatter.pad(filled, 8));
        sb.append("\n");
        sb.append("\tLength in characters: ");
        sb.append(Formatter.pad(super.textLength, 8) + "\n");
        sb.append(parser.toString());
        sb.append("\tPopulated size: ");
        sb.append(Formatter.pad(length, 8) + "\n");
        sb.append("\tNew length in characters: ");
        sb.append(Formatter.pad(offset2, 8));
        sb.append("\n");
        return sb.toString();
    }

}
