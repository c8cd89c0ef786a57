package com.zenbelia.wordwriter;

/**
 * A repeat block asked for by name; startCp and endCp stay zero until resolve looks the bookmark
 * up. value is the block's data and kind its row limit (-1 for all rows).
 */
class RunRequest
{
    int startCp;
    int endCp;
    String name;
    DataCursor value = null;
    int kind = -1;
    /**
     * -1 until resolve runs. After that it is the bookmark's position in the TextStream that was
     * searched.
     */
    int index = -1;
    int offset;

    RunRequest(String name, int kind, DataCursor value)
    {
        this.name = name;
        this.kind = kind;
        this.value = value;
    }

    /**
     * The comparison is strict, so of two requests with the same start neither starts after the
     * other.
     */
    boolean startsAfter(RunRequest request)
    {
        return startCp > request.startCp;
    }

    /**
     * A block with equal start and end holds nothing and is dropped by ProgressHandler.
     */
    boolean isEmpty()
    {
        return startCp == endCp;
    }

    void resolve(TextStream bookmarks) throws WriterException
    {
        index = bookmarks.findIndex(name);
        // A name the template does not know is an error rather than an empty block.
        if (index == -1)
            throw new WriterException(WordWriterMessages.getBookmarkDoesntExistException() + name);

        startCp = bookmarks.startOf(index);
        endCp = bookmarks.endOf(index);
        // The working offset starts at the block's start.
        offset = startCp;
    }
}
