/*
 * Holds a path of entry names as an array of strings, copied on construction so that later changes
 * to the caller's array do not show through. A path is built from an array, from a parent plus
 * extra names, or as the empty root, and getParent drops the last name. Equality compares names in
 * order, while hashCode sums the name hashes and caches the sum. toString renders the names with
 * the platform file separator.
 */
package com.zenbelia.wordwriter;

import java.io.File;

class EntryPath
{
    /**
     * Never null, and every element is a non-empty string; the array-taking constructors check
     * this and getParent only copies existing names.
     */
    private String[] components;
    /**
     * Zero means not yet computed. A path whose sum is zero is recomputed on every call, which
     * gives the same value.
     */
    private int      cachedHash = 0;

    public EntryPath(final String[] components) throws IllegalArgumentException
    {
        if (components == null)
        {
            // A null array gives the root path with no names.
            this.components = new String[0];
        }
        else
        {
            this.components = new String[components.length];
            for (int i = 0; i < components.length; i++)
            {
                if (components[i] == null || components[i].length() == 0)
                    throw new IllegalArgumentException("components cannot contain null or empty strings");
                this.components[i] = components[i];
            }
        }
    }

    public EntryPath()
    {
        this.components = new String[0];
    }

    public EntryPath(final EntryPath parentPath, final String[] extraComponents) throws IllegalArgumentException
    {
        if (extraComponents == null)
        {
            // parentPath must not be null. With null extras, the result is a copy of the parent.
            this.components = new String[parentPath.components.length];
        }
        else
        {
            this.components = new String[parentPath.components.length + extraComponents.length];
        }
        
        for (int i = 0; i < parentPath.components.length; i++)
            this.components[i] = parentPath.components[i];

        if (extraComponents != null)
        {
            for (int i = 0; i < extraComponents.length; i++)
            {
                if (extraComponents[i] == null || extraComponents[i].length() == 0)
                    throw new IllegalArgumentException("components cannot contain null or empty strings");
                this.components[parentPath.components.length + i] = extraComponents[i];
            }
        }
    }

    public boolean equals(final Object o)
    {
        if (o == null || (o.getClass() != this.getClass()))
        {
            return false;
        }
        else if (this == o)
        {
            return true;
        }
        else
        {
            EntryPath test = (EntryPath)o;
            if (test.components.length != this.components.length)
            {
                return false;
            }
            else
            {
                for (int i = 0; i < this.components.length; i++)
                {
                    if (!test.components[i].equals(this.components[i]))
                        return false;
                }
                return true;
            }
        }
    }

    public int hashCode()
    {
        if (cachedHash == 0)
        {
            for (int i = 0; i < components.length; i++)
                cachedHash = cachedHash + components[i].hashCode();
        }

        return cachedHash;
    }

    public int length()
    {
        return components.length;
    }

    public String getComponent(final int componentIndex) throws ArrayIndexOutOfBoundsException
    {
        return this.components[componentIndex];
    }

    public EntryPath getParent()
    {
        int parentLength = this.components.length - 1;
        // The root has no parent, so null is returned for it.
        if (parentLength < 0)
            return null;
        // The null-array constructor yields an empty array, which the trimmed copy replaces at
        // once.
        EntryPath parent = new EntryPath(null);
        parent.components = new String[parentLength];
        System.arraycopy(this.components, 0, parent.components, 0, parentLength);
        return parent;
    }

    public String toString()
    {
        StringBuffer sb  = new StringBuffer();
        int          len = length();

        // The result always starts with a separator: {"a","b"} gives "/a/b" where the separator is
        // '/', and the root gives "/".
        sb.append(File.separatorChar);

        for (int i = 0; i < len; i++)
        {
            String component = getComponent(i);
            sb.append(component);

            if (i < len - 1)
                sb.append(File.separatorChar);
        }
        
        return sb.toString();
    }

}
