package com.zenbelia.wordwriter;

/**
 * Common interface for the file entries in a compound document.
 */
interface Entry
{
    /**
     * Retrieves the name of this entry.
     */
    public String getName();

    /**
     * Returns <c>true</c> if this entry is a directory entry.
     */
    public boolean isDirectoryEntry();

    /**
     * Returns <c>true</c> if this entry is a document entry.
     */
    public boolean isDocumentEntry();

    /**
     * Returns the parent of this entry.
     */
    public DirectoryEntry getParent();

    /**
     * Deletes this entry.
     * @return true if this entry is deleted.
     */
    public boolean delete();

    /**
     * Renames this entry to toName; returns true only if the rename took place.
     */
    public boolean renameTo(String toName);
}
