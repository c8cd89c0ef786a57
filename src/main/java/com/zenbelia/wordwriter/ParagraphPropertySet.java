package com.zenbelia.wordwriter;

/**
 * The paragraph properties a new paragraph of a list starts with: the defaults of SafeProperties.
 */
class ParagraphPropertySet extends SafeProperties
{
}
