package com.zenbelia.wordwriter;

/**
 * A border code (BRC) as a section starts with: no line, no color. SIZE, inherited from
 * BorderRecord, is the 8 bytes of its stored form.
 */
class BorderCode extends KhtBorderModel
{
}
