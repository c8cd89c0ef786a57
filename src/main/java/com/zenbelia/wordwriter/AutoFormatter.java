package com.zenbelia.wordwriter;

/**
 * A caller's formatting of the cells that importData fills.
 */
public interface AutoFormatter
{
    /**
     * Called for each cell of imported data.
     *
     * @param cell the cell
     * @param row  its row, from 0
     * @param rows the number of rows
     * @param edge the edge of the table the cell lies on
     */
    void formatCell(TableCell cell, int row, int rows, Edge edge);

    /**
     * Where a cell lies in the table: inside, on a side or in a corner.
     */
    public static class Edge extends EnumeratedValue
    {
        /**
         * The numbers 0 to 8 are what findByValue matches against, so changing one changes which
         * Edge a stored number maps to.
         */
        public static final Edge None = new Edge("None", 0);
        public static final Edge Top = new Edge("Top", 1);
        public static final Edge Bottom = new Edge("Bottom", 2);
        public static final Edge Left = new Edge("Left", 3);
        public static final Edge Right = new Edge("Right", 4);
        public static final Edge TopLeft = new Edge("TopLeft", 5);
        public static final Edge TopRight = new Edge("TopRight", 6);
        public static final Edge BottomLeft = new Edge("BottomLeft", 7);
        public static final Edge BottomRight = new Edge("BottomRight", 8);

        /**
         * Private, so these nine constants are the only Edge instances.
         */
        private Edge(String name, int value)
        {
            super(name, value);
        }

        public static Edge findByValue(int value)
        {
            return (Edge) lookup(Edge.class, value);
        }
    }
}
