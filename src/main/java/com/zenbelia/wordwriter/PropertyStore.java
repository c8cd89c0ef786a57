package com.zenbelia.wordwriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * PropertyStore is used to keep a list of properties in memory. The properties can be
 * loaded from and saved to a file of NAME=VALUE lines.
 */
class PropertyStore {

    /**
     * Keys are property names; values are usually strings but can be any object, and saveFile
     * writes them with toString.
     */
    private HashMap properties = new HashMap();

    /*
     * A single class-wide generation number, incremented by incrementGeneration and
     * reset to zero by reset.
     */
    private volatile static int generation = 0;

    /**
     * The time of the last reset, or of class initialization if there was none.
     */
    private volatile static long startTime = System.currentTimeMillis();

    /**
     * Clear all the properties
     */
    public void clear() {
        properties.clear();
    }

    /**
     * Get the time stamp of the last reset.
     * @return The start time
     */
    public static long getStartTime() {
        return startTime;
    }

    /**
     * Get the current generation number.
     */
    public static int getGeneration() {
        return generation;
    }

    /**
     * Get the property with the specified name
     *
     * @param name the name of the property
     * @return the value of the specified property. Normally a string.
     */
    public Object getProperty(String name) {
        return properties.get(name);
    }

    /**
     * Get the count of the Properties
     *
     * @return the number of properties
     */
    public int size() {
        return properties.size();
    }

    /**
     * This increments the generation.
     */
    public static void incrementGeneration() {
        // A read followed by a write, so concurrent increments can be lost.
        generation++;
    }
    
    /**
     * Determines whether the given property has been set.
     * @param s the name of the property
     * @return true if the property is set
     */
    public boolean containsProperty(String s) {
        return properties.containsKey(s);
    }

    /**
     * Load a config file. The config file should have the format PROPERTYNAME=PROPERTYVALUE,
     * one property per line. The name is everything before the first equals sign and the
     * value everything after it. Nothing happens if the file doesn't exist.
     *
     * @param configFileName the name of the config file
     * @throws IOException if the config file cannot be loaded
     */
    public void loadFile(String configFileName) throws IOException {
        // A null name is a no-op, just like a file that does not exist.
        if (configFileName == null)
        	return;
        FileReader fr = null;
        BufferedReader reader = null;
        String line = null;
        try {
            File f = new File(configFileName);
            if (f.exists()) {
                fr = new FileReader(f);
                reader = new BufferedReader(fr);
                while ((line = reader.readLine()) != null) {
                    // Only the first equals sign splits the line. For example, "a=b=c" gives name
                    // "a" and value "b=c".
                    int equals = line.indexOf('=');
                    // ignore the line if there is no equals sign or there are no characters
                    // before the equals sign
                    if (equals < 1) {
                        continue;
                    }
                    // A later line with the same name replaces the earlier value.
                    setProperty(line.substring(0, equals), line.substring(equals + 1));
                }
            }
        } finally {
            line = null;
            /* close both of them */
            if (reader != null) {
                reader.close();
            }
            reader = null;
            if (fr != null) {
                fr.close();
            }
            fr = null;
        }
    }
    
    /**
     * Resets the generation to zero and the start time to the current time.
     */
    public static void reset() {
        // Both fields are volatile, but another thread can still see the new generation alongside
        // the old start time.
        generation = 0;
        startTime = System.currentTimeMillis();
    }

    /**
     * Saves the properties to the file specified by fileName.
     * Does not merge properties.
     *
     * @param fileName the name of the file to write to
     * @throws IOException if the file cannot be written
     */
    public void saveFile(String fileName) throws IOException {
        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        try {
            // The file is truncated and rewritten from the map; entries are written in HashMap
            // order, which is not fixed.
            Set set = properties.entrySet();
            fileWriter = new FileWriter(fileName, false);
            writer = new BufferedWriter(fileWriter);
            Map.Entry entry;
            String name, value;
            for(Iterator iter = set.iterator(); iter.hasNext(); ) {
                entry = (Map.Entry) iter.next();
                name = entry.getKey().toString();
                // A null value throws here, after earlier lines have already been written.
                value = entry.getValue().toString();
                writer.write(name);
                writer.write('=');
                writer.write(value);
                // always use Windows line breaks
                writer.write("\r\n");
            }
        } finally {
            // Closing the writer flushes the buffered output into the file.
            if (writer != null) {
                writer.close();
            }
            writer = null;
            if (fileWriter != null) {
                fileWriter.close();
            }
            fileWriter = null;
        }
    }

    /**
     * Sets the specified property to the specified value
     *
     * @param name the name of the property
     * @param value the value of the property
     * @return the old value of the property, or null if there was no previous value
     */
    public Object setProperty(String name, Object value) {
        // Replaces any existing value; a null value is stored as well.
        return properties.put(name, value);
    }
}
