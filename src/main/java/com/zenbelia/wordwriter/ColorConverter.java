package com.zenbelia.wordwriter;

import java.awt.Color;

/**
 * Converts between java.awt.Color and Word's two color forms: the 24-bit COLORREF (0x00BBGGRR,
 * with 0xFF000000 for "auto") and the Word 97 palette index ico (0 for "auto", 1..16 the
 * colors of the table below). "Auto" is a null Color.
 */
class ColorConverter
{
    /** The automatic color as a COLORREF. */
    static final int AUTO_ICO24 = 0xFF000000;

    /** Word 97 palette; index 0 is auto. */
    private static final Color[] ICO_COLORS = {
        null,
        new Color(0, 0, 0), new Color(0, 0, 255), new Color(0, 255, 255), new Color(0, 255, 0),
        new Color(255, 0, 255), new Color(255, 0, 0), new Color(255, 255, 0), new Color(255, 255, 255),
        new Color(0, 0, 128), new Color(0, 128, 128), new Color(0, 128, 0), new Color(128, 0, 128),
        new Color(128, 0, 0), new Color(128, 128, 0), new Color(128, 128, 128), new Color(192, 192, 192)
    };

    private ColorConverter()
    {
    }

    /**
     * The color of a COLORREF; null for auto (any value with the high byte set).
     */
    static Color getColor(int ico24)
    {
        // Any set bit in the high byte counts as auto, not only 0xFF000000 itself.
        if ((ico24 & 0xFF000000) != 0)
        {
            return null;
        }
        // Red sits in the low byte. For example, 0x00FF8000 gives red 0, green 128 and blue 255.
        return new Color(ico24 & 0xFF, (ico24 >> 8) & 0xFF, (ico24 >> 16) & 0xFF);
    }

    /**
     * The COLORREF of a color; auto for null.
     */
    static int getIco24(Color color)
    {
        if (color == null)
        {
            return AUTO_ICO24;
        }
        // Alpha is dropped, so a translucent color and its opaque form give the same COLORREF.
        return color.getRed() | (color.getGreen() << 8) | (color.getBlue() << 16);
    }

    /**
     * The color of a Word 97 palette index; null for auto or an index outside the palette.
     */
    static Color get97Color(int ico)
    {
        // Only the low byte counts, so -1 reads as 255 and falls outside the palette.
        ico &= 0xFF;
        return ico < ICO_COLORS.length ? ICO_COLORS[ico] : null;
    }

    /**
     * The palette index nearest to a color; 0 (auto) for null.
     */
    static int getIco97(Color color)
    {
        if (color == null)
        {
            return 0;
        }
        // The search starts at 1, so a real color never maps to auto, and a tie keeps the lower
        // index. For example, (0,0,100) is 10000 from black but 784 from navy, so the result is 9.
        int best = 1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 1; i < ICO_COLORS.length; i++)
        {
            int dr = color.getRed() - ICO_COLORS[i].getRed();
            int dg = color.getGreen() - ICO_COLORS[i].getGreen();
            int db = color.getBlue() - ICO_COLORS[i].getBlue();
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance)
            {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }
}
