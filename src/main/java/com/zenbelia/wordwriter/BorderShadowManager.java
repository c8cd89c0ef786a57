package com.zenbelia.wordwriter;

/**
 * Word draws one shadow for the four page borders of a section, so a shadow set on one side is
 * set on all four.
 */
class BorderShadowManager implements ShadowManager
{
    private BorderModel[] borders;

    public BorderShadowManager(BorderModel top, BorderModel left, BorderModel bottom, BorderModel right)
    {
        borders = new BorderModel[] { top, left, bottom, right };
    }

    public void setShadow(boolean shadow)
    {
        for (int i = 0; i < borders.length; i++)
        {
            // Every side gets the same value; a null side throws NullPointerException after the
            // earlier sides have changed.
            borders[i].setHasShadowInternal(shadow);
        }
    }
}
