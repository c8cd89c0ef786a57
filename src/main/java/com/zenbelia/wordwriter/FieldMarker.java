package com.zenbelia.wordwriter;

import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

class FieldMarker
        extends
        AbstractMarker {
    protected DataMarker formatOptions = null;
    protected ArrayList formatting = new ArrayList();

    FieldMarker(ByteArrayEntry[] formatting, int startOffset, int endOffset, String text, char cMarker)
            throws WriterException {
        super(startOffset, endOffset, text, false);
        int contentEnd = getContentEnd();

        int i = 0;
        if (formatting != null) {
            // Skip the formatting entries that lie before the field content
            for (; i < formatting.length && formatting[i].getValue() < contentEnd; ++i) {
                ;
            }

            if (i != formatting.length) {
                OrderedEntry pOrderedEntry = formatting[i];
                pOrderedEntry.setValue( 0 );
                this.formatting.add(pOrderedEntry);
            }
        }

        formatOptions = new DataMarker(text, cMarker);
    }

    FieldMarker(ByteArrayEntry a_ListMapFormatting, int startOffset, int endOffset, String text, char cMarker)
            throws WriterException {
        super(startOffset, endOffset, text, false);
        formatting.add(a_ListMapFormatting);
        formatOptions = new DataMarker(text, cMarker);
    }

    private int getContentEnd() {
        return text.indexOf(20) + 1;
    }

    private int getContentStart() {
        return text.lastIndexOf(21);
    }

    public ArrayList getFormatting() {
        return formatting;
    }

    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("FieldMarker: \n");
        ret.append("\tCP position of the marker: ");
        ret.append(Formatter.intToHex(startOffset, 8) + "\n");
        ret.append("\tRelative byte offset off of the beginning of the StringMap record: ");
        ret.append(Formatter.intToHex(start, 8) + "\n");
        ret.append("\tOriginal Size: ");
        ret.append(Formatter.intToHex(filled, 8));
        ret.append("\n");
        ret.append("\tLength in characters: ");
        ret.append(Formatter.intToHex(length, 8) + "\n");
        ret.append(formatOptions.toString());
        ret.append("\tPopulated size: ");
        ret.append(Formatter.intToHex(size, 8) + "\n");
        ret.append("\tNew length in characters: ");
        ret.append(Formatter.intToHex(populatedSize, 8));
        ret.append("\n");
        return ret.toString();
    }

    protected String getFieldName() {
        return formatOptions.m_FieldName;
    }

    private String getOriginalDateFormat()
            throws WriterException {
        return formatOptions.m_OriginalDateFormat;
    }

    private String getOriginalNumberFormat()
            throws WriterException {
        return formatOptions.m_OriginalNumberFormat;
    }

    protected void clearContent() {
        data = null;
        populatedSize = 0;
        size = 0;
    }

    private void formatDouble(double dblValue, WriterOptions wExtendedOptions)
            throws WriterException, UnsupportedEncodingException {
        String format = formatOptions.m_NumberFormat;
        String strVal = null;

        try {
            strVal = NumberFormatter.formatDouble(dblValue, format, wExtendedOptions);
        } catch (Exception e) {
            throw new WriterException(WordWriterMessages.getMergeFieldNumberFormatMessage()
                    + getOriginalNumberFormat() + WordWriterMessages.getMergeFieldInTheMergefield()
                    + getFieldName(), e);
        }

        setText(strVal);
    }

    private void formatLong(long lValue, WriterOptions wExtendedOptions)
            throws WriterException, UnsupportedEncodingException {
        String format = formatOptions.m_NumberFormat;
        String strVal = null;

        try {
            strVal = NumberFormatter.formatLong(lValue, format, wExtendedOptions);
        } catch (Exception e) {
            throw new WriterException(WordWriterMessages.getMergeFieldNumberFormatMessage()
                    + getOriginalNumberFormat() + WordWriterMessages.getMergeFieldInTheMergefield()
                    + getFieldName(), e);
        }

        setText(strVal);
    }

    private void formatDate(Date pDate, WriterOptions wExtendedOptions)
            throws WriterException, UnsupportedEncodingException {
        if (formatOptions.m_DateLowerCase) {
            formatOptions.m_LowerCase = true;
        }

        String sDateFormat = formatOptions.m_DateFormat;
        if (null == sDateFormat)// no date format given
        {
            sDateFormat = "yyyy-MM-dd HH:mm:ss";//set default
        }

        String strVal = null;

        try {
            Locale locale = wExtendedOptions.getLocale();
            if (null == locale) {
                throw new WriterException("Locale is not set");
            }

            SimpleDateFormat simpleDate = new SimpleDateFormat(sDateFormat, locale);
            strVal = simpleDate.format(pDate);
        } catch (Exception e) {
            throw new WriterException(WordWriterMessages.getMergeFieldDateFormatMessage()
                    + getOriginalDateFormat() + WordWriterMessages.getMergeFieldInTheMergefield()
                    + getFieldName(), e);
        }

        setText(strVal);
    }

    protected void setText(String pstr)
            throws UnsupportedEncodingException {
        if (pstr == null) {
            clearContent();
            return;
        }

        int nLfIndex = pstr.indexOf('\n');
        int nCrIndex = pstr.indexOf('\r');

        String str = pstr;

        if ((nLfIndex != -1) || (nCrIndex != -1) || formatOptions.hasModifiers()) {
            MutableString newStr = new MutableString(pstr);

            if ((nLfIndex != -1) || (nCrIndex != -1)) {
                // line breaks become vertical tabs
                newStr.replace("\r\n", "\u000b");
                newStr.replace("\n\r", "\u000b");
                newStr.replace("\n", "\u000b");
                newStr.replace("\r", "\u000b");
            }

            if (formatOptions.hasModifiers()) {
                if (null != formatOptions.m_TextBefore) {
                    newStr.prepend(formatOptions.m_TextBefore);
                }

                if (null != formatOptions.m_TextAfter) {
                    newStr.append(formatOptions.m_TextAfter);
                }

                if (formatOptions.m_UpperCase) {
                    newStr.toUpperCase();
                } else if (formatOptions.m_LowerCase) {
                    newStr.toLowerCase();
                } else if (formatOptions.m_FirstCapital) {
                    newStr.toFirstCap();
                } else if (formatOptions.m_TitleCase) {
                    newStr.toTitleCase();
                }
            }

            str = newStr.toString();
        }

        if (str.length() > 0)
        {
            data = str.getBytes(StgFactory.getUnicodeEncodingString());
            populatedSize = str.length();
            size = data.length;
        } else {
            clearContent();
        }
    }

    String getText() {
        return text;
    }

    protected void merge(DataCursor pDataCursor, String sSelect, DataSourceRegistry wtDMap, WriterOptions wExtendedOptions)
            throws Exception {
        if (fake) {
            throw new WriterException("A FieldMarker instance shouldn't be a 'fake' marker!");
        }

        String sMergeFieldName = getFieldName();

        DataCursor pRs = selectResultSet(pDataCursor, sSelect, wtDMap);
        if (null == pRs) {
            if (this.formatOptions.m_Optional) {
                clearContent();
                return;
            }

            throw new WriterException(WordWriterMessages.getNoDatasourceForFieldException()
                    + sMergeFieldName + "'");
        }

        if (pRs.isAfterLast()) {
            clearContent();
            return;
        }

        int nColumnIndex = getColumnIndex(pRs);
        if (nColumnIndex == -1) {
            if (this.formatOptions.m_Optional) {
                clearContent();
                return;
            } else {
                StringBuffer sb = new StringBuffer(WordWriterMessages.getMergeFiledDoesntExistMessage());
                sb.append(sMergeFieldName);
                sb.append(WordWriterMessages.getMergeFiledDoesntExistInstructions());
                throw new WriterException(sb.toString());
            }
        }

        switch (pRs.getColumnType(nColumnIndex)) {
            default:
            case java.sql.Types.VARCHAR:

            case java.sql.Types.CHAR:
                String s = pRs.getString(nColumnIndex);
                if (!pRs.wasNull()) {
                    setText(s);
                } else {
                    clearContent();
                }

                break;

            case java.sql.Types.NULL:
                clearContent();

                break;

            case java.sql.Types.BIGINT:

                long lValue = pRs.getLong(nColumnIndex);
                if (!pRs.wasNull()) {
                    formatLong(lValue, wExtendedOptions);
                } else {
                    clearContent();
                }

                break;

            case java.sql.Types.TINYINT:

            case java.sql.Types.SMALLINT:

            case java.sql.Types.INTEGER: // java.sql.Types.INT:

                int nValue = pRs.getInt(nColumnIndex);
                if (!pRs.wasNull()) {
                    formatLong(nValue, wExtendedOptions);
                } else {
                    clearContent();
                }

                break;

            case java.sql.Types.FLOAT:

            case java.sql.Types.REAL:

                double nFloatValue = pRs.getDouble(nColumnIndex);
                if (!pRs.wasNull()) {
                    formatDouble(nFloatValue, wExtendedOptions);
                } else {
                    clearContent();
                }

                break;

            case java.sql.Types.DOUBLE:

            case java.sql.Types.NUMERIC:

            case java.sql.Types.DECIMAL:
                double dblValue = pRs.getDouble(nColumnIndex);
                if (!pRs.wasNull()) {
                    formatDouble(dblValue, wExtendedOptions);
                } else {
                    clearContent();
                }

                break;

            case java.sql.Types.BIT:

                boolean bValue = pRs.getBoolean(nColumnIndex);
                if (!pRs.wasNull()) {
                    String sVal = bValue ? "True" : "False";
                    setText(sVal);
                } else {
                    clearContent();
                }

                break;

            case java.sql.Types.DATE:

            case java.sql.Types.TIMESTAMP:

            case -100:

                java.sql.Date oDateValue = pRs.getDate(nColumnIndex);
                if (!pRs.wasNull()) {
                    formatDate(oDateValue, wExtendedOptions);
                } else {
                    clearContent();
                }

                break;

            case java.sql.Types.CLOB:

                Reader oReader = pRs.getCharacterStream(nColumnIndex);
                if (!pRs.wasNull() && (oReader != null)) {
                    StringBuffer sbVal = new StringBuffer();

                    char[] chBuffer = new char[256];

                    int nReadLen = -1;
                    while ((nReadLen = oReader.read(chBuffer)) != -1) {
                        sbVal.append(chBuffer, 0, nReadLen);
                    }

                    oReader.close();

                    setText(sbVal.toString());
                } else {
                    clearContent();
                }

                break;
        }
    }

    protected DataCursor selectResultSet(DataCursor wResultSetOfDetailTable, String sSelect, DataSourceRegistry wtDSMap) {
        // If no data source is given for the field, or it is the selected one, use the current result set

        if (formatOptions.mDSNFld.equals("") || formatOptions.mDSNFld.equals(sSelect)) {
            if (wResultSetOfDetailTable != null) {
                return wResultSetOfDetailTable;
            }

            // None given, fall back to the first data source
            return wtDSMap.getByIndex(1);
        }

        DataCursor pRs;
        if (formatOptions.mIsOrdinalDSN) {
            pRs = wtDSMap.getByIndex(formatOptions.mDSNIdx);
        } else {
            pRs = wtDSMap.getByName(formatOptions.mDSNFld);
        }

        return pRs;
    }

    protected int getColumnIndex(DataCursor pRs)
            throws Exception {
        if (formatOptions.mIsOrdinalFld) {
            return (formatOptions.mSrcPositionIdx <= pRs.getColumnCount()) ? formatOptions.mSrcPositionIdx - 1 : -1;
        }

        return pRs.getColumnPosition(formatOptions.mSrcPositionFld);
    }
}
