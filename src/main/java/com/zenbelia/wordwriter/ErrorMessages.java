package com.zenbelia.wordwriter;

/**
 * A class that maintains the error messages for the docwriter project. Each
 * message starts with a four digit number code.
 *
 */
class ErrorMessages
{

    public static final String aFC_out_of_BinTable_bounds = "0100: aFC out of BinTable bounds";
    public static final String setOffsetForPLex_not_fully_implemented = "0101: setOffsetForPLex not fully implemented";
    public static final String setSizeForPLex_not_fully_implemented = "0102: setSizeForPLex not fully implemented";
    public static final String CP_Ixdex_Invalid_or_Record_Corrupted = "0103: %1: %0 CP index is invalid, or %0 is corrupted";
    public static final String Character_FKP_Offset_Out_Of_Range = "0104: CHPX SPRM Index is out of FKP range!";
    public static final String FKP_Not_Initialized = "0105: Error adding a format entry to PAPX: FKP not initialized";
    public static final String BX_STRUCT_SIZE_INVALID = "0106: BX struct size should be 12!";

    /**
     * Method getErrorCodeFromMessage.
     *
     * @param message The message from which we will extract our ID.
     * @return int
     */
    public static int getErrorCodeFromMessage(String message)
    {
        // Every message starts with four digits and a colon, so "0103: ..." gives 103.
        String code = message.substring(0, 4);
        return Integer.parseInt(code);
    }

    /**
     * Takes the msg with place holders and the arguments and constructs the
     * appropriate message. parameter msg message with %1 placeholder. parameter
     * args list of substitutions for %x.
     */
    public static String FormatMessage(String msg, String[] args)
    {
        try
        {
            StringBuffer m_MessageBuffer = new StringBuffer();
            int i = 0;
            int j = 0;
            // While there are '%' signs left in the remaining string
            while (i != -1 && i < msg.length())
            {
                // Get the first instance of '%'
                i = msg.indexOf("%", j);
                if (i == -1 || i >= msg.length())
                    break; // bail out
                // Append everything to the left upto '%'
                m_MessageBuffer.append(msg.substring(j, i));

                // Get the number after '%'
                int substitution = Integer.parseInt(msg.substring(i + 1, i + 2));

                // Save our offset
                j = i + 2;
                // if we have a valid substitution number
                if (substitution >= 0 && substitution < args.length)
                    m_MessageBuffer.append(args[substitution]);
            }
            // Now we have either run out of '%'s, or, we need to append
            // everything to the end.
            if (j < msg.length())
            {
                m_MessageBuffer.append(msg.substring(j));
            }
            return m_MessageBuffer.toString();
        } catch (Exception e)
        {
            // Any error while formatting, such as a '%' with no digit after it, yields an empty
            // string.
            return "";

        }

    }

}
