/*
 * Registers DataReader sources both in insertion order and by binding name, using a list for
 * 1-based lookup and a map for name lookup. addSource updates both collections together, so a
 * position and a name always reach the same reader.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * The individual method semantics are not thread-safe when changes are made.
 */
class DataSource {

    private ArrayList sources = null;
    private HashMap byName = null;

    public DataSource() {
        sources = new ArrayList();
        byName = new HashMap();
    }

    /**
     * Only the first source may use the empty name, which is how FieldMarker.resolveSource finds a
     * nameless source. A repeated name is rejected before either collection changes.
     */
    public void addSource(String name, DataReader ds)
            throws DocException {
        if (name.equals("") && (sources.size() != 0)) {
            throw new DocException("Only the first datasource is allowed"
                    + " to be 'nameless': there are already other"
                    + " datasources set.  You should either make this"
                    + " datasource be the first set, or you should provide"
                    + " a unique name for this datasource.");
        }
        if (byName.containsKey(name)) {
            String x = "All datasource binding names must be unique. The name '"
                    + name + "' is already in use for a data source.";
            throw new DocException(x);
        }
        sources.add(ds);
        byName.put(name, ds);
    }

    /**
     * Shifts to the list's 0-based position, so 1 returns the first source; a number past the end
     * yields null.
     */
    public DataReader getSource(int index) { // index will start at 1
        if (index - 1 >= sources.size() || index < 0) {
            return null;
        } else {
            return (DataReader) sources.get(index - 1);
        }
    }

    public DataReader getSource(String name) {
        return (DataReader) byName.get(name);
    }

    public boolean isEmpty() {
        return (sources.isEmpty());
    }

}
