package com.zenbelia.wordwriter;

/**
 * Fixed table saying which product versions each product version provides.
 */
class ProductRegistry extends AbstractProductChecker
{
    /**
     * Each constant is a product ID and a version, e.g. (10, 1) is product 10, version 1.
     */
    private static ProductVersion product2Version4 = new ProductVersion(2, 4);
    private static ProductVersion product3Version4 = new ProductVersion(3, 4);
    private static ProductVersion product6Version1 = new ProductVersion(6, 1);
    private static ProductVersion product7Version1 = new ProductVersion(7, 1);
    private static ProductVersion product10Version1 = new ProductVersion(10, 1);
    private static ProductVersion product11Version1 = new ProductVersion(11, 1);
    private static ProductVersion product2Version5 = new ProductVersion(2, 5);
    private static ProductVersion product3Version5 = new ProductVersion(3, 5);
    private static ProductVersion product10Version2 = new ProductVersion(10, 2);
    private static ProductVersion product11Version2 = new ProductVersion(11, 2);
    private static ProductVersion product6Version2 = new ProductVersion(6, 2);
    private static ProductVersion product7Version2 = new ProductVersion(7, 2);
    private static ProductVersion product12Version1 = new ProductVersion(12, 1);
    private static ProductVersion product2Version6 = new ProductVersion(2, 6);
    private static ProductVersion product3Version6 = new ProductVersion(3, 6);
    private static ProductVersion product10Version3 = new ProductVersion(10, 3);
    private static ProductVersion product11Version3 = new ProductVersion(11, 3);
    private static ProductVersion product6Version3 = new ProductVersion(6, 3);
    private static ProductVersion product7Version3 = new ProductVersion(7, 3);

    /**
     * Lookup is a linear scan and the first entry whose key matches wins, so each key should
     * appear only once.
     */
    private static ProductMapping[] productMappings = new ProductMapping[]{
        new ProductMapping(product2Version4, new ProductVersion[]{product2Version4}),
        new ProductMapping(product3Version4, new ProductVersion[]{product3Version4}),
        new ProductMapping(product6Version1, new ProductVersion[]{product6Version1}),
        new ProductMapping(product10Version1, new ProductVersion[]{product2Version4, product6Version1}),
        new ProductMapping(product7Version1, new ProductVersion[]{product7Version1}),
        new ProductMapping(product11Version1, new ProductVersion[]{product3Version4, product7Version1}),
        new ProductMapping(product2Version5, new ProductVersion[]{product2Version5}),
        new ProductMapping(product3Version5, new ProductVersion[]{product3Version5}),
        new ProductMapping(product6Version2, new ProductVersion[]{product6Version2}),
        new ProductMapping(product10Version2, new ProductVersion[]{product2Version5, product6Version2}),
        new ProductMapping(product7Version2, new ProductVersion[]{product7Version2}),
        new ProductMapping(product11Version2, new ProductVersion[]{product3Version5, product7Version2, product12Version1}),
        new ProductMapping(product12Version1, new ProductVersion[]{product3Version5, product7Version2}),
        new ProductMapping(product2Version6, new ProductVersion[]{product2Version6}),
        new ProductMapping(product3Version6, new ProductVersion[]{product3Version6}),
        new ProductMapping(product6Version3, new ProductVersion[]{product6Version3}),
        new ProductMapping(product10Version3, new ProductVersion[]{product2Version6, product6Version3}),
        new ProductMapping(product7Version3, new ProductVersion[]{product7Version3}),
        new ProductMapping(product11Version3, new ProductVersion[]{product3Version6, product7Version3})
    };

    /**
     * Returns the stored array itself, not a copy, so callers must not change it; an unknown pair
     * gives an empty array, never null.
     */
    public ProductVersion[] findProducts(int targetProductId, int targetVersion)
    {
        for (int i = 0; i < productMappings.length; i++)
        {
            if (productMappings[i].lhs.getProductID() == targetProductId &&
                productMappings[i].lhs.getVersion() == targetVersion)
            {
                return productMappings[i].rhs;
            }
        }
        return new ProductVersion[0];
    }

    /**
     * Pairs a key product version (lhs) with the product versions it provides (rhs).
     */
    static class ProductMapping
    {
        public ProductMapping(ProductVersion lhs, ProductVersion[] rhs)
        {
            this.lhs = lhs;
            this.rhs = rhs;
        }

        public ProductVersion lhs;
        public ProductVersion[] rhs;
    }
}
