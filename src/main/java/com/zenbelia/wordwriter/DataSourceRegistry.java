/*
 * Keeps datasource cursors both in the order they were added and by binding name, so callers can
 * fetch one by a 1-based position or by name. Adding a source checks the name rules first and then
 * stores the cursor in both collections, which keeps the list and the map in step.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A registry of datasource objects, held both in order of addition
 * and by name.
 */
class DataSourceRegistry
{
    public DataSourceRegistry()
    {
        dataSources = new ArrayList();
        dataSourcesByName = new HashMap();
    }

    /**
     * Only the first source may use the empty name, and no name may repeat; adding "" after a
     * source named "orders" fails at the first check, and a second "orders" fails at the second.
     */
    public void addDataSource(String id, DataCursor ds) throws WriterException
    {
        // Allow 'magic' empty string
        if (id.equals("") && dataSources.size() != 0)
        {
            throw new WriterException("Only the first datasource is allowed to be 'nameless': there are already other " + "datasources set.  You should either make this datasource be the first set, or you should provide a unique "
                                      + "name for this datasource.");
        }

        // Otherwise, the name must be unique
        if (dataSourcesByName.containsKey(id))
        {
            throw new WriterException("All datasource binding names must be unique. The name '" + id + "' is already in use for a data source.");
        }

        dataSources.add(ds);
        dataSourcesByName.put(id, ds);
    }

    public DataCursor getByName(String name)
    {
        return (DataCursor)dataSourcesByName.get(name);
    }

    /**
     * Any index outside 1..size gives null; with two sources, 1 and 2 map to list slots 0 and 1,
     * while 0 or 3 return null.
     */
    public DataCursor getByIndex(int id)
    {
    	// Recall indexes are 1-based.
        return id - 1 < dataSources.size() && id >= 1?
        	       (DataCursor)dataSources.get(id - 1) : null;
    }

    public boolean isEmpty()
    {
        return dataSources.isEmpty();
    }

    private ArrayList dataSources;
    private HashMap dataSourcesByName;
}
