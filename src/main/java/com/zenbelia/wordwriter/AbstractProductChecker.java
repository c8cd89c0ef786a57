/*
 * Decides whether one product and version provides another by getting the source's list from the
 * subclass's findProducts and scanning it for an entry that matches both the product ID and the
 * version.
 */
package com.zenbelia.wordwriter;

abstract class AbstractProductChecker implements ProductChecker
{
  public abstract KeyField[] findProducts(int targetProductId, int targetVersion);
  /** Whether the source product provides the given product. */
  public boolean providesOneProduct(int sourceProductId, int sourceVersion, int lhsProductId, int lhsVersion)
  {
    KeyField[] providedProducts = findProducts(sourceProductId, sourceVersion);
    for (int i = 0; i < providedProducts.length; i++)
    {
      if (providedProducts[i].getProductID() == lhsProductId &&
          providedProducts[i].getVersion() == lhsVersion)
      {
        return true;
      }
    }
    return false;
  }
}
