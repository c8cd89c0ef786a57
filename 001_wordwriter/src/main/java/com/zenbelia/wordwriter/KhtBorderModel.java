package com.zenbelia.wordwriter;

/**
 * A page border of a section (SEP brcTop, brcLeft, brcBottom, brcRight).
 */
class KhtBorderModel extends BorderRecord
{
}
