package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The LittleEndianUtil class manages reading and writing of the primative types
 * int in little endian form.  This include methods for reading and writing
 * signed and unsigned types from byte arrays and to streams.
 */
class LittleEndianUtil {

     /**
      * This constant represents the size of a byte in byte size which is 1.
      */
     static final int BYTE_SIZE = 1;

     /**
      * This constant represents the size of a short in byte size which is 2.
      */
     static final int SHORT_SIZE = 2;

     /**
      * This constant represents the size of a char in byte size which is 2.
      */
     static final int CHAR_SIZE = SHORT_SIZE;

     /**
      * This constant represents the size of an int in byte size which is 4.
      */
     static final int INT_SIZE = 4;

     /**
      * This constant represents the size of a long in byte size which is 8;
      */
     static final int LONG_SIZE = INT_SIZE * 2;

     /**
      * This constant represents the size of a float in byte size which is 4.
      */
     static final int FLOAT_SIZE = INT_SIZE;

     /**
      * This constant represents the size of a double in byte size which is 8.
      */
     static final int DOUBLE_SIZE = FLOAT_SIZE * 2;

     /**
      * This constant represents the maximum value of an <code>ubyte</code>.
      */
     public static final short UBYTE_MAX = 255;

     /**
      * This constant represents the maximum size of a <code>ushort</code>.
      */
     public static final int USHORT_MAX = 65535;

     /**
      * This constant represents the maximum size of a <code>uint</code>.
      */
     public static final long UINT_MAX = 4294967295L;

     /**
      * Parses little endian little endian short from a portion
      * of a byte[].  It is not necessary that the length
      * is provided since it is assumed that the length
      * of the data type is known.
      * @param data The <code>byte[]</code> from which to extract the short.
      * @param bytePosition The position in <code>data</code>
      *                     from which to extract the short.
      * @return the <code>little endian</code> short represented within
      *         the specified <code>byte[]</code>.
      * @throws ArrayIndexOutOfBoundsException When the requested size
      *         to read exceeds the bound of <code>data</code>.
      */
     public static short readShort(byte[] data, int bytePosition)
     throws ArrayIndexOutOfBoundsException {
          // Little-endian: the byte at the next position is the high byte, and the byte at the
          // given position is the low byte.
          bytePosition = bytePosition + 1;

          return (short)(
                     // take the second byte and shift it over in
                     // preparation from putting it into the
                     // lower byte of the short.
                     ((data[bytePosition] & 0xFF) << 8)
                     |
                     // take the first byte, by & 0xFF
                     // I make sure that it is not sing extended
                     // into int ( 1 byte --> 4 byte int )
                     data[bytePosition - 1] & 0xFF);
     }

     /**
      * Parses a little endian char from a portion of a byte[].
      * @see #readShort(byte[], int pos)
      */
     public static char readChar(byte[] data, int bytePosition)
     throws ArrayIndexOutOfBoundsException {
          return (char)readShort(data, bytePosition);
     }

     /**
      * Parses a little endian int from a portion of a byte[].
      * @see #readShort(byte[], int bytePosition).
      */
     public static int readInt(byte[] data, int bytePosition)
     throws ArrayIndexOutOfBoundsException {
          // shift the byte by i * 8 because as I take bytes
          // further from the front of the bytes, they become more
          // signifigant in the resulting number.
          int result=0;

          for ( int i=0; i < ( INT_SIZE * 8 ); i+=8 ) {
               // Each byte is masked with 0xFF before shifting, so sign extension cannot set the
               // higher bits. The long result is then narrowed back into the int.
               result |=  ((long)(data[bytePosition+(i/8)]&0xFF))<<i;
          }

          return result;
     }

     /**
      * Parses a little endian long from a portion of a byte[].
      * @see #readShort(byte[], int pos)
      */
     public static long readLong(byte[] data, int bytePosition)
     throws ArrayIndexOutOfBoundsException {
          long result = 0;
          //shift the byte by i * 8 because as I take bytes
          //further from the front of the bytes, they become more
          //signifigant in the resulting number.
          for (int i=0; i<(LONG_SIZE * 8); i+=8) {
               result |= ((long)(data[bytePosition+(i/8)]&0xFF))<<i;
          }

          return result;
     }

     /**
      * Parses a little endian float from a portion of a byte[].
      * @see #readShort
      */
     public static float readFloat(byte[] data, int bytePosition)
     throws ArrayIndexOutOfBoundsException {
          return Float.intBitsToFloat(readInt(data, bytePosition));
     }

     /**
      * Parses a little endian double from a portion of a byte[].
      * @see #readShort
      */
     public static double readDouble(byte[] data, int bytePosition)
     throws ArrayIndexOutOfBoundsException {
          return Double.longBitsToDouble(readLong(data, bytePosition));
     }

     /**
      * Parses a little endian unsigned byte from a portion of a byte[].
      * @throws ArrayIndexOutOfBoundsException If <code>bytePosition + length >
      *         data.length</code>
      * @see #readShort
      */
     public static short readByteU(byte[] data, int bytePosition)
     throws ArrayIndexOutOfBoundsException {
          return (short)(data[bytePosition]&0xFF);
     }

     /**
      * Parses a little endian unsigned short from a portion of a byte[].
      * @see #readShort
      */
     public static int readShortU(byte[] data, int bytePosition)
     throws ArrayIndexOutOfBoundsException {
          // The mask keeps the 16 bits with no sign. For example, bytes FF FF give 65535, not -1.
          return (readShort(data, bytePosition) & USHORT_MAX);
     }

     /**
      * Parses a little endian unsigned integer from a portion of a byte[].
      * @see #readShort
      */
     public static long readIntU(byte[] data, int bytePosition)
     throws ArrayIndexOutOfBoundsException {
          // Java doesn't have unsigned int so I have to use a long
          return (readInt(data, bytePosition) & UINT_MAX);
     }

     /**
      * Parses a little endian float32 from a portion of a byte[].
      * @see #readShort
      */
     public static double readFixed32(byte[] data, int bytePosition)
     throws ArrayIndexOutOfBoundsException {
          int intBits = readInt(data, bytePosition);
          boolean isNegative = false;
          double result;

          if (intBits < 0) {
               // Integer.MIN_VALUE stays negative when negated, and then yields a negative
               // magnitude.
               intBits = intBits * -1;
               isNegative = true;
          }

          // The value is 16.16 fixed point. For example, 0x00018000 is 1 + 32768/65536 = 1.5.
          result = (intBits >>> 16) + ((double)(intBits & 0xFFFF))/(1<<16);

          if (isNegative) {
               result = result * -1;
          }

          return result;
     }

     /**
      * Parses a little endian unsigned float32 from a portion of a byte[].
      * @see #readShort
      */
     public static double readFixed32U(byte[] data, int bytePosition)
     throws ArrayIndexOutOfBoundsException {
          long intBits = readIntU(data, bytePosition);

          // Here the value is read as unsigned, so the top bit adds to the whole part instead of
          // marking the sign.
          return (intBits >>> 16) + ((double)(intBits & 0x0000FFFF))/(0x00001<<16);
     }

     /**
      * Write  short to the bytes[] data starting at byte position
      * offset. Function assumes the byte array is large enough to fit
      * the value within it.
      *
      * @param d the short that should be written into the array.
      * @param b the array in which we are writing d.
      * @param offset the position in the array where we should start writing.
      *
      * @throws ArrayIndexOutOfBoundsException when we run out of room to write.
      */
     public static void writeShort(short d, byte[] b, int offset)
     throws ArrayIndexOutOfBoundsException {
          // The high byte goes to offset + 1 and the low byte to offset, which is little-endian
          // order.
          b[offset+1] = (byte)(d >> 8); // shift over to drop lower byte.

          b[offset] = (byte)(d & 0xFF); // / mask out upper byte bits.
     }

     /**
      * Write int to the bytes[] data starting at byte position
      * offset. Function assumes the byte array is large enough to fit
      * the value within it.
      *
      * @param d the int that should be written into the array (for more info
      * see writeShort's doc).
      * @param b the array in which we are writing d.
      * @param offset the position in the array where we should start
      * writing.
      *
      * @throws ArrayIndexOutOfBoundsException when we run out of room to write.
      */
     public static void writeInt(int d, byte[] b, int offset)
     throws ArrayIndexOutOfBoundsException {
          long mask = 0xFF; // get a 1 byte mask

          // shift the byte by i * 8 because as I write bytes
          // closer to the end of the byte array, they become more
          // significant in the resulting bytes cemented in the output
          // array.
          for (int i=0; i<(INT_SIZE * 8); i+=8) b[offset+(i/8)] =
                (byte)((d >> i) & mask);
     }

     /**
      * Write long to the bytes[] data starting at byte position
      * offset. Function assumes the byte array is large enough to fit
      * the value within it.
      *
      * @param d the long that should be written into the array (for more info
      * see writeShort's doc).
      * @param b the array in which we are writing d.
      * @param offset the position in the array where we should start
      * writing.
      *
      * @throws ArrayIndexOutOfBoundsException when we run out of room to write.
      */
     public static void writeLong(long d, byte[] b, int offset)
     throws ArrayIndexOutOfBoundsException {
          long mask = 0xFF; // get a 1 byte mask

          // shift the byte by i * 8 because as I take bytes
          // further from the front of the bytes, they become more
          // significant in the resulting number.
          for (int i=0; i<(LONG_SIZE * 8); i+=8) b[offset+(i/8)]
                = (byte)((d >> i) & mask);
     }

     /**
      * Write float to the bytes[] data starting at byte position
      * offset. Function assumes the byte array is large enough to fit
      * the value within it.
      *
      * @param d the float that should be written into the array (for more info
      * see writeShort's doc).
      * @param b the array in which we are writing d.
      * @param offset the position in the array where we should start
      * writing.
      *
      * @throws ArrayIndexOutOfBoundsException when we run out of room to write.
      */
     public static void writeFloat(float d, byte[] b, int offset)
     throws ArrayIndexOutOfBoundsException {
          int intval = Float.floatToIntBits(d);
          writeInt(intval, b, offset);
     }

     /**
      * Write double to the bytes[] data starting at byte position
      * offset. Function assumes the byte array is large enough to fit
      * the value within it.
      *
      * @param d the double that should be written into the array (for more info
      * see writeShort's doc).
      * @param b the array in which we are writing d.
      * @param offset the position in the array where we should start
      * writing.
      *
      * @throws ArrayIndexOutOfBoundsException when we run out of room to write.
      */
     public static void writeDouble(double d, byte[] b, int offset)
     throws ArrayIndexOutOfBoundsException {
          long longval = Double.doubleToLongBits(d);
          writeLong(longval, b, offset);
     }

     /**
      * Write unsigned byte to the bytes[] data starting at byte position
      * offset. Function assumes the byte array is large enough to fit
      * the value within it.
      *
      * @param d the unsigned byte that should be written into the array.
      * @param b the array in which we are writing d.
      * @param offset the position in the array where we should start writing.
      *
      * @throws ArrayIndexOutOfBoundsException when we run out of room to write.
      * @throws IOException when d exceed UBYTE_MAX.
      */
     public static void writeByteU(short d, byte[] b, int offset)
     throws ArrayIndexOutOfBoundsException, IOException {
          // Only the upper bound is checked. A negative short passes the check and is written as
          // its low 8 bits.
          if (d >  UBYTE_MAX) {
               throw new IOException("Max value of unsigned byte is "
                                     + UBYTE_MAX);
          } else {
               b[offset] = (byte)(d & 0xFF);
          }
     }

     /**
      * Write unsigned short to the bytes[] data starting at byte position
      * offset. Function assumes the byte array is large enough to fit
      * the value within it.
      *
      * @param d the unsigned short that should be written into the array.
      * @param b the array in which we are writing d.
      * @param offset the position in the array where we should start writing.
      *
      * @throws ArrayIndexOutOfBoundsException when we run out of room to write.
      * @throws IOException when d exceed USHORT_MAX.
      */
     public static void writeShortU(int d, byte[] b, int offset)
     throws ArrayIndexOutOfBoundsException, IOException {
          // Negative values pass this check and are truncated to their low 16 bits.
          if (d > USHORT_MAX) {
               throw new IOException("Max value of unsigned short is "
                                     + USHORT_MAX);
          } else {
               short mask = (short)0xFFFF;
               int bitsToCut = (INT_SIZE - SHORT_SIZE) * 8;

               // Shifting up by 16 bits and back down keeps only the low 16 bits. writeShort
               // truncates to those bits anyway.
               d = (mask & (d << bitsToCut)) >> bitsToCut;

               writeShort((short)d, b, offset);
          }
     }

     /**
      * Write unsigned int to the bytes[] data starting at byte position
      * offset. Function assumes the byte array is large enough to fit
      * the value within it.
      *
      * @param d the unsigned int that should be written into the array.
      * @param b the array in which we are writing d.
      * @param offset the position in the array where we should start writing.
      *
      * @throws ArrayIndexOutOfBoundsException when we run out of room to write.
      * @throws IOException when d exceed UINT_MAX.
      */
     public static void writeIntU(long d, byte[] b, int offset)
     throws ArrayIndexOutOfBoundsException, IOException {
          // Negative values are not rejected; the mask writes their low 32 bits.
          if (d > UINT_MAX) {
               throw new IOException("Max value of unsigned integer is "
                                     + UINT_MAX);
          } else {
               long mask = 0xFFFFFFFFl;

               d = mask & d;

               writeInt((int)d, b, offset);
          }
     }

     /**
      * Write float32 to the bytes[] data starting at byte position
      * offset. Function assumes the byte array is large enough to fit
      * the value within it.
      *
      * @param d the float32 that should be written into the array.
      * @param b the array in which we are writing d.
      * @param offset the position in the array where we should start writing.
      *
      * @throws ArrayIndexOutOfBoundsException when we run out of room to write.
      */
     public static void writeFixed32(double d, byte[] b, int offset)
     throws ArrayIndexOutOfBoundsException, IOException {
          int wholePart;
          int fractionPart;
          int result;
          boolean isNegative = false;

          if (d < 0) {
               d = d * -1;
               isNegative = true;
          }

          wholePart = (int)Math.floor(d);
          // The fraction is truncated, not rounded, to units of 1/65536. For example, 1.5 gives
          // 32768.
          fractionPart = (int)((d - Math.floor(d)) * 65536);
          // A whole part above 32767 overflows the signed 16.16 range and wraps.
          result = (wholePart << 16) + fractionPart;

          if (isNegative) {
               result = result * -1;
          }

          writeInt(result, b, offset);
     }

     /**
      * Write unsigned float32 to the bytes[] data starting at byte position
      * offset. Function assumes the byte array is large enough to fit
      * the value within it.
      *
      * @param d the unsigned float32 that should be written into the array.
      * @param b the array in which we are writing d.
      * @param offset the position in the array where we should start writing.
      *
      * @throws ArrayIndexOutOfBoundsException when we run out of room to write.
      */
     public static void writeFixed32U(double d, byte[] b, int offset)
     throws ArrayIndexOutOfBoundsException, IOException {
          long wholePart = (long)Math.floor(d);
          long fractionPart = (long)((d - Math.floor(d)) * 65536);
          // A whole part above 65535 makes the result exceed UINT_MAX, and writeIntU then throws.
          long result = (wholePart << 16) + fractionPart;

          writeIntU(result, b, offset);
     }

     // the following functions are for use
     // with untethered streams ...
     // useful for when you just need to write to a stream.

     /**
      * Write unsigned short to the stream <code>b</code>.
      *
      * @param b stream to write <code>d</code> to.
      * @param d value to write to <code>b</code>.
      *
      * @throws IOException on error writing to <code>b</code>.
      */
     public static void writeShortU(OutputStream b, int d)
     throws IOException {
          int bytesAlreadyWritten = 0;

          while (bytesAlreadyWritten < SHORT_SIZE) {
               // The bytes are emitted low first, one write per byte, so the stream receives
               // little-endian order.
               b.write((d >> (8 * bytesAlreadyWritten)) & 0xFF);

               bytesAlreadyWritten +=1;
          }
     }

     /**
      * Write unsigned int to the stream <code>b</code>.
      *
      * @param d value to write to <code>b</code>.
      * @param b stream to write <code>d</code> to.
      *
      * @throws IOException on error writing to <code>b</code>.
      */
     public static void writeIntU(OutputStream b, long d)
     throws IOException {
          int bytesAlreadyWritten = 0;

          while (bytesAlreadyWritten < INT_SIZE) {
               b.write((int)((d >> (8 * bytesAlreadyWritten)) & 0xFFl));

               bytesAlreadyWritten +=1;
          }
     }

}
