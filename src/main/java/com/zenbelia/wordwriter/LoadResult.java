package com.zenbelia.wordwriter;

/**
 * The result an image source reports for a load (LoadState.result); a LoadState only asks whether
 * one has been reported.
 */
class LoadResult
{
}
