/*
 * Base for compound-document entries that keeps the raw entry and its StorageContainer parent,
 * answers name and parent queries, and passes delete and rename to that parent. A null parent
 * marks the root, which is never deleted or renamed. Subclasses say whether they may be deleted.
 */
package com.zenbelia.wordwriter;

abstract class AbstractFileEntry implements Entry
{
    private RawEntry        entry;
    private StorageContainer parent;

    protected AbstractFileEntry(final RawEntry entry, final StorageContainer parent)
    {
        this.entry  = entry;
        this.parent = parent;
    }

    protected RawEntry getEntry()
    {
        return this.entry;
    }

    protected boolean isRoot()
    {
        return (this.parent == null);
    }

    protected abstract boolean isDeletable();

    public String getName()
    {
        return this.entry.getName();
    }

    public boolean isDirectoryEntry()
    {
        return false;
    }

    public boolean isDocumentEntry()
    {
        return false;
    }

    public DirectoryEntry getParent()
    {
        return this.parent;
    }

    public boolean delete()
    {
        boolean deleted = false;
        if (!isRoot() && isDeletable())
        {
            deleted = this.parent.deleteEntry(this);
        }

        return deleted;
    }

    public boolean renameTo(final String toName)
    {
        boolean renamed = false;

        if (!isRoot())
        {
            // The parent receives the current name rather than this object, and its result is
            // returned as is.
            renamed = this.parent.renameEntry(getName(), toName);
        }

        return renamed;
    }

}
