package com.zenbelia.wordwriter;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps drawing record headers to record objects, falling back to DefaultRecord for ids it does not
 * know.
 */
class RecordFactory implements RecordSource {
    private static Map recordConstructors = buildConstructorMap();

    public RecordFactory() {
    }

    public DrawingRecord createRecord(byte[] buffer, int offset) {
        DrawingRecord.RecordHeader header =
                DrawingRecord.RecordHeader.readHeader(buffer, offset);
        DrawingRecord record;
        // Low nibble 0x0f in the options marks a container record, which is checked before any id
        // lookup.
        if ((header.getOptions() & 0x0f) == 0x0f) {
            record = new ContainerRecord();
            record.setRecordId(header.getRecordId());
            record.setOptions(header.getOptions());
            return record;
        }
        // picture (BLIP) record id range
        if (header.getRecordId() >= -4072 && header.getRecordId() <= -3817) {
            record = new BlipRecord();
            record.setRecordId(header.getRecordId());
            record.setOptions(header.getOptions());
            return record;
        }
        Constructor constructor =
                (Constructor) recordConstructors.get(new Short(header.getRecordId()));
        // A failed reflective construction falls through to DefaultRecord rather than throwing, so
        // unknown or broken types still parse.
        record = null;
        if (constructor != null) {
            try {
                record = (DrawingRecord) constructor.newInstance();
                record.setRecordId(header.getRecordId());
                record.setOptions(header.getOptions());
            } catch (Exception e) {
                record = null;
            }
        }
        if (record == null) {
            record = new DefaultRecord();
        }
        return record;
    }

    /**
     * Built once in the static initializer; a failure here throws during class initialization, so
     * the class cannot be loaded.
     */
    private static Map buildConstructorMap() {
        Map map = new HashMap();
        Constructor constructor = null;
        try {
            // Each class needs a public no-argument constructor, since createRecord calls
            // newInstance with no arguments.
            constructor = new BlipStoreEntryRecord().getClass().getConstructor();
            map.put(new Short((short) -4089), constructor);

            constructor = new OptRecord().getClass().getConstructor();
            map.put(new Short((short) -4085), constructor);

            constructor = new ClientAnchorRecord().getClass().getConstructor();
            map.put(new Short((short) -4080), constructor);

            constructor = new DgRecord().getClass().getConstructor();
            map.put(new Short((short) -4088), constructor);

            constructor = new SpgrRecord().getClass().getConstructor();
            map.put(new Short((short) -4087), constructor);

            constructor = new SpRecord().getClass().getConstructor();
            map.put(new Short((short) -4086), constructor);

            constructor = new ClientDataRecord().getClass().getConstructor();
            map.put(new Short((short) -4079), constructor);

            constructor = new DggRecord().getClass().getConstructor();
            map.put(new Short((short) -4090), constructor);

            constructor = new SplitMenuColorsRecord().getClass().getConstructor();
            map.put(new Short((short) -3810), constructor);

            constructor = new ChildAnchorRecord().getClass().getConstructor();
            map.put(new Short((short) -4081), constructor);

            constructor = new ClientTextboxRecord().getClass().getConstructor();
            map.put(new Short((short) -4083), constructor);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RecordTypeException(
                    "Unable to determine record types");
        }
        return map;
    }
}
