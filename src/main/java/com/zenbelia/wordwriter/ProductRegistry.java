/*
 * Holds a fixed table that maps each product ID and version to the products and versions it
 * covers, and answers findProducts from it by exact match. The inherited providesOneProduct looks
 * up the source's list and searches it for the target. validatePackage does the reverse: it looks
 * up the target's list and searches it for the key's product.
 */
package com.zenbelia.wordwriter;

class ProductRegistry extends AbstractProductChecker
{
    /**
     * Shared instances let one KeyField appear in several mapping lists.
     */
    private static KeyField product2Version4 = new KeyField(2, 4);
    private static KeyField product3Version4 = new KeyField(3, 4);
    private static KeyField product6Version1 = new KeyField(6, 1);
    private static KeyField product7Version1 = new KeyField(7, 1);
    private static KeyField product10Version1 = new KeyField(10, 1);
    private static KeyField product11Version1 = new KeyField(11, 1);
    private static KeyField product2Version5 = new KeyField(2, 5);
    private static KeyField product3Version5 = new KeyField(3, 5);
    private static KeyField product10Version2 = new KeyField(10, 2);
    private static KeyField product11Version2 = new KeyField(11, 2);
    private static KeyField product6Version2 = new KeyField(6, 2);
    private static KeyField product7Version2 = new KeyField(7, 2);
    private static KeyField product12Version1 = new KeyField(12, 1);
    private static KeyField product2Version6 = new KeyField(2, 6);
    private static KeyField product3Version6 = new KeyField(3, 6);
    private static KeyField product10Version3 = new KeyField(10, 3);
    private static KeyField product11Version3 = new KeyField(11, 3);
    private static KeyField product6Version3 = new KeyField(6, 3);
    private static KeyField product7Version3 = new KeyField(7, 3);

    /**
     * Most entries list only themselves, while combined entries list their parts. So through
     * providesOneProduct, a source of 10 version 1 provides 2 version 4 and 6 version 1, but not
     * 10 version 1, which its own list omits. Lists are followed one level only: 11 version 2
     * provides 12 version 1 and, because it lists it directly, 3 version 5, never by going through
     * the entry for 12.
     */
    private static ProductMapping[] productMappings = new ProductMapping[]{
        new ProductMapping(product2Version4, new KeyField[]{product2Version4}),
        new ProductMapping(product3Version4, new KeyField[]{product3Version4}),
        new ProductMapping(product6Version1, new KeyField[]{product6Version1}),
        new ProductMapping(product10Version1, new KeyField[]{product2Version4, product6Version1}),
        new ProductMapping(product7Version1, new KeyField[]{product7Version1}),
        new ProductMapping(product11Version1, new KeyField[]{product3Version4, product7Version1}),
        new ProductMapping(product2Version5, new KeyField[]{product2Version5}),
        new ProductMapping(product3Version5, new KeyField[]{product3Version5}),
        new ProductMapping(product6Version2, new KeyField[]{product6Version2}),
        new ProductMapping(product10Version2, new KeyField[]{product2Version5, product6Version2}),
        new ProductMapping(product7Version2, new KeyField[]{product7Version2}),
        new ProductMapping(product11Version2, new KeyField[]{product3Version5, product7Version2, product12Version1}),
        new ProductMapping(product12Version1, new KeyField[]{product3Version5, product7Version2}),
        new ProductMapping(product2Version6, new KeyField[]{product2Version6}),
        new ProductMapping(product3Version6, new KeyField[]{product3Version6}),
        new ProductMapping(product6Version3, new KeyField[]{product6Version3}),
        new ProductMapping(product10Version3, new KeyField[]{product2Version6, product6Version3}),
        new ProductMapping(product7Version3, new KeyField[]{product7Version3}),
        new ProductMapping(product11Version3, new KeyField[]{product3Version6, product7Version3})
    };

    public KeyField[] findProducts(int targetProductId, int targetVersion)
    {
        // Linear scan: the first entry whose lhs matches both the ID and the version wins.
        for (int i = 0; i < productMappings.length; i++)
        {
            if (productMappings[i].lhs.getProductID() == targetProductId &&
                productMappings[i].lhs.getVersion() == targetVersion)
            {
                // Returns the table's own array, so a caller that writes into it changes later
                // lookups.
                return productMappings[i].rhs;
            }
        }
        // An unknown product gives an empty array rather than null, so callers' loops simply find
        // nothing.
        return new KeyField[0];
    }

    static class ProductMapping
    {
        public ProductMapping(KeyField lhs, KeyField[] rhs)
        {
            this.lhs = lhs;
            this.rhs = rhs;
        }

        public KeyField lhs;
        public KeyField[] rhs;
    }
}
