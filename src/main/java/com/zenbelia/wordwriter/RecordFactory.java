/*
 * Builds drawing records from a four-byte header: a little-endian options short followed by a
 * record id short. Container options and ids in the picture range are built directly. Any other id
 * is looked up in a map from id to no-argument constructor, which is built once when the class
 * initializes. Unmapped ids, and constructors that fail, produce an EscherUnknownRecord. Only the
 * header is read here, and the bytes after it are not touched.
 */
package com.zenbelia.wordwriter;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBitmapBlip;
import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherClientDataRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherDgRecord;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherRecordFactory;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.ddf.EscherSplitMenuColorsRecord;
import org.apache.poi.ddf.EscherTextboxRecord;
import org.apache.poi.util.LittleEndian;
import org.apache.poi.util.RecordFormatException;

/**
 * Maps drawing record headers to record objects, falling back to EscherUnknownRecord for ids it does not
 * know.
 */
class RecordFactory implements EscherRecordFactory {
    /**
     * The map is built during static initialization. If buildConstructorMap throws, the
     * RecordFormatException escapes the initializer and the class fails to load with
     * ExceptionInInitializerError.
     */
    private static Map recordConstructors = buildConstructorMap();

    public RecordFactory() {
    }

    public EscherRecord createRecord(byte[] buffer, int offset) {
        // The buffer must hold four bytes starting at offset, or these reads fail.
        short options = LittleEndian.getShort(buffer, offset);
        short recordId = LittleEndian.getShort(buffer, offset + 2);
        EscherRecord record;
        // This is checked before the id, so options with the low four bits all set, such as
        // 0x000F, always give a container whatever the id is.
        if ((options & 0x0f) == 0x0f) {
            record = new EscherContainerRecord();
            record.setRecordId(recordId);
            record.setOptions(options);
            return record;
        }
        // picture (BLIP) record id range
        if (recordId >= -4072 && recordId <= -3817) {
            // The range includes both ends, which covers 256 ids; for example, id -4000 becomes an
            // EscherBitmapBlip.
            record = new EscherBitmapBlip();
            record.setRecordId(recordId);
            record.setOptions(options);
            return record;
        }
        // The boxed Short works as a key because Short.equals compares values, so a fresh instance
        // finds the entry stored for the same id.
        Constructor constructor =
                (Constructor) recordConstructors.get(new Short(recordId));
        // A failed reflective construction falls through to EscherUnknownRecord rather than throwing, so
        // unknown or broken types still parse.
        record = null;
        if (constructor != null) {
            try {
                record = (EscherRecord) constructor.newInstance();
                record.setRecordId(recordId);
                record.setOptions(options);
            } catch (Exception e) {
                record = null;
            }
        }
        // Reached when the id has no map entry or when newInstance threw.
        if (record == null) {
            record = new EscherUnknownRecord();
        }
        return record;
    }

    /**
     * Each type is instantiated once only to obtain its class, and getConstructor() returns its
     * public no-argument constructor. None of the mapped ids lies between -4072 and -3817, so the
     * picture range check never hides them.
     */
    private static Map buildConstructorMap() {
        Map map = new HashMap();
        Constructor constructor = null;
        try {
            constructor = new EscherBSERecord().getClass().getConstructor();
            map.put(new Short((short) -4089), constructor);

            constructor = new EscherOptRecord().getClass().getConstructor();
            map.put(new Short((short) -4085), constructor);

            // Id -4080 maps to EscherUnknownRecord here, so it goes through the map path and gets
            // its id and options set.
            constructor = new EscherUnknownRecord().getClass().getConstructor();
            map.put(new Short((short) -4080), constructor);

            constructor = new EscherDgRecord().getClass().getConstructor();
            map.put(new Short((short) -4088), constructor);

            constructor = new EscherSpgrRecord().getClass().getConstructor();
            map.put(new Short((short) -4087), constructor);

            constructor = new EscherSpRecord().getClass().getConstructor();
            map.put(new Short((short) -4086), constructor);

            constructor = new EscherClientDataRecord().getClass().getConstructor();
            map.put(new Short((short) -4079), constructor);

            constructor = new EscherDggRecord().getClass().getConstructor();
            map.put(new Short((short) -4090), constructor);

            // Id -3810 is above -3817, so it falls outside the picture range and reaches this map
            // entry.
            constructor = new EscherSplitMenuColorsRecord().getClass().getConstructor();
            map.put(new Short((short) -3810), constructor);

            constructor = new EscherChildAnchorRecord().getClass().getConstructor();
            map.put(new Short((short) -4081), constructor);

            constructor = new EscherTextboxRecord().getClass().getConstructor();
            map.put(new Short((short) -4083), constructor);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RecordFormatException(
                    "Unable to determine record types");
        }
        return map;
    }
}
