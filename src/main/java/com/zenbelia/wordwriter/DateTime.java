package com.zenbelia.wordwriter;

import java.util.Calendar;
import java.util.Date;

/**
 * Internal Class.
 * <p/>
 * Represents an instant in time. The datetime is stored with a precision of one
 * minute.
 */
class DateTime implements Cloneable
{
    /**
     * When padding is being done, this is the size of this datatype
     */
    public final static int SIZE = 4;
    private short timeWord;


    /**
     * The time word packs minutes in bits 0 to 5, hours in 6 to 10 and day of month in 11 to 15.
     */
    private static final BitField2 minutesMask = new BitField2(0x003F);
    private static final BitField2 hoursMask = new BitField2(0x07C0);
    private static final BitField2 dayOfMonthMask = new BitField2(0xF800);
    private short dateWord;
    /**
     * The date word packs month in bits 0 to 3, year offset from 1900 in 4 to 12 and weekday in 13
     * to 15.
     */
    private static final BitField2 monthMask = new BitField2(0x000F);
    private static final BitField2 yearMask = new BitField2(0x1FF0);
    private static final BitField2 weekdayMask = new BitField2(0xE000);

    /**
     * Creates a new instance of DateTime
     */
    public DateTime()
    {
    }

    /**
     * Creates a new instance of DateTime
     */
    public DateTime(byte[] array, int offset)
    {
        timeWord = ByteReader.getShort(array, offset);
        offset += 2;
        dateWord = ByteReader.getShort(array, offset);
    }

    public int getMinutes()
    {
        return minutesMask.getValue(timeWord);
    }

    public int getHours()
    {
        return hoursMask.getValue(timeWord);
    }

    public int getDayOfMonth()
    {
        return dayOfMonthMask.getValue(timeWord);
    }

    public int getMonth()
    {
        return monthMask.getValue(dateWord);
    }

    public int getYear()
    {
        return 1900 + yearMask.getValue(dateWord);
    }

    public int getWeekday()
    {
        return weekdayMask.getValue(dateWord);
    }

    /**
     * Serializes the record
     */
    public void serialize(byte[] b, int offset)
    {
        ByteReader.putShort(b, offset, timeWord);
        offset += 2;
        ByteReader.putShort(b, offset, dateWord);
    }

    public boolean equals(Object obj)
    {
        // Any object that isn't a DateTime throws ClassCastException, and null throws
        // NullPointerException, instead of returning false.
        DateTime other = (DateTime)obj;
        return (timeWord == other.timeWord) && (dateWord == other.dateWord);
    }

    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public Date toDate()
    {
        // Seconds and milliseconds are set to 0, so two calls give equal Dates.
        Calendar cal = Calendar.getInstance();
        // Subtract one from the month, because Calendar counts months from 0.
        cal.set(getYear(), getMonth() - 1, getDayOfMonth(), getHours(), getMinutes(), 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
