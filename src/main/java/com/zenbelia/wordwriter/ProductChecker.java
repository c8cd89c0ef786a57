package com.zenbelia.wordwriter;

/**
 * Maps a product version to the product versions it covers.
 */
interface ProductChecker
{
  /**
   * Returns the product versions the given one provides, which may be empty.
   */
  KeyField[] findProducts(int targetProductId, int targetVersion);
  /** Whether the source product provides the given product. */
  boolean providesOneProduct(int sourceProductId, int sourceVersion, int lhsProductId, int lhsVersion);
}
