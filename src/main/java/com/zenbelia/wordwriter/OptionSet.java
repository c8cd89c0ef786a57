package com.zenbelia.wordwriter;

/**
 * A group of options, set by the subclass that owns them.
 */
class OptionSet
{
    /**
     * Starts empty, so code reading options before setOptions sees zero entries.
     */
    protected Option[] options = new Option[0];

    protected void setOptions(Option[] options)
    {
        this.options = options;
    }
}
