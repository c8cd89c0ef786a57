package com.zenbelia.wordwriter;

/**
 * Common supertype of the option bags handed through a merge; WriterOptions is the one in use.
 */
abstract class WriterOptionsBase
{
}
