package com.zenbelia.wordwriter;

import java.util.List;

import org.apache.poi.hwpf.sprm.SprmUtils;

/**
 * Builds grpprls: each add call appends one sprm (opcode and operand, sized by the opcode's spra)
 * to a list and returns its length; getGrpprl joins them. POI's SprmUtils does the work.
 */
@SuppressWarnings("unchecked")
class SprmBuilder
{
    /**
     * Only static methods; no instances.
     */
    private SprmBuilder()
    {
    }

    /**
     * A variable-size sprm (spra 6) gets varParam after a count byte; any other sprm given
     * varParam takes those bytes as its operand (sprmCSymbol), else param.
     */
    static int addSprm(short opcode, int param, byte[] varParam, List list)
    {
        // The spra is the top three bits of the opcode, and 6 marks a variable-size sprm, which
        // SprmUtils writes with its count byte.
        if (varParam != null && ((opcode & 0xE000) >> 13) != 6)
        {
            byte[] sprm = new byte[2 + varParam.length];
            ByteReader.putShort(sprm, 0, opcode);
            System.arraycopy(varParam, 0, sprm, 2, varParam.length);
            list.add(sprm);
            return sprm.length;
        }
        // Every other case, including spra 6 with varParam, is built by SprmUtils.
        return SprmUtils.addSprm(opcode, param, varParam, list);
    }

    /**
     * For sprms whose operand length is a two-byte count (sprmTDefTable).
     */
    static int addSpecialSprm(short opcode, byte[] varParam, List list)
    {
        return SprmUtils.addSpecialSprm(opcode, varParam, list);
    }

    static byte[] getGrpprl(List list, int size)
    {
        return SprmUtils.getGrpprl(list, size);
    }
}
