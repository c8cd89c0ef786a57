package com.zenbelia.wordwriter;

/**
 * Associates a portion of the character text stream (first to last character position)
 * with the grppl storing the font properties for that portion of the stream.
 */
class CharacterPropertyEntry extends PropertyNode
{

    /**
     * Creates a new instance of CharPropertyEntry
     */
    public CharacterPropertyEntry(int startChar, int endChar, byte[] sprmBuf)
    {
        // The raw grpprl bytes are wrapped in a new SprmBuffer.
        super(startChar, endChar, new SprmBuffer(sprmBuf));
    }

    /**
     * Creates a new instance of CharPropertyEntry
     */
    public CharacterPropertyEntry(int startChar, int endChar, SprmBuffer sprmBuf)
    {
        super(startChar, endChar, sprmBuf);
    }

    public byte[] getGrpprl()
    {
        return ((SprmBuffer)buffer).toByteArray();
    }

    public SprmBuffer getSprmBuf()
    {
        return (SprmBuffer)buffer;
    }

    /**
     * @param styleIndex value of the StyleSheet2 entry
     * @return The character properties associated with the PropertyNode.
     */
    public CharacterProperties getCharacterProperties(StyleSheet2 styleSheet, short styleIndex)
    {
        // The return value is discarded; only the uncompressCHP result below is returned.
        styleSheet.getCharacterStyle(styleIndex);
        return ChpxDecoder.uncompressCHP(styleSheet, styleIndex, getGrpprl(), 0);
    }

    public Object clone() throws CloneNotSupportedException
    {
        CharacterPropertyEntry clone = (CharacterPropertyEntry)super.clone();
        // The buffer is cloned so the copy doesn't share its sprms with this entry.
        clone.buffer = ((SprmBuffer)buffer).clone();
        return clone;
    }
}
