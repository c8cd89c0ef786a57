package com.zenbelia.wordwriter;

/**
 * A named setting of an OptionSet, with a description for the user.
 */
class Option
{
    /**
     * Both fields are final, so an option cannot change after construction.
     */
    public final String name;
    public final String description;

    public Option(String name, String description)
    {
        this.name = name;
        this.description = description;
    }
}
