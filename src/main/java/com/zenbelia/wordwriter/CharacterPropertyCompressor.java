/*
 * Turns the difference between two CharacterProperties into a packed list of character formatting
 * instructions. compressCharacterProperty checks the fields one by one in a fixed order. For each
 * field that differs, it calls SprmBuilder.addSprm with a numeric code and the value taken from
 * oldProperties, appending to a shared list and adding the call's return value to a running total.
 * The list and the total then go to SprmBuilder.getGrpprl, which builds the returned bytes. The
 * order of the checks therefore sets the order of the instructions in the output.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;
import java.util.Arrays;

class CharacterPropertyCompressor
{

    /**
     * Holds no state; all the work is in the static method.
     */
    public CharacterPropertyCompressor()
    {
    }

    /**
     * Builds the character sprm list for every property of oldProperties that
     * differs from newProperties, using the values of oldProperties.
     */
    public static byte[] compressCharacterProperty(CharacterProperties oldProperties, CharacterProperties
            newProperties)
    {
        // Every addSprm call below appends its instruction to this list.
        ArrayList instructions = new ArrayList();
        // Null is passed as the byte operand whenever the value fits in the int argument. Only the
        // symbol, border and shading instructions pass bytes, and they set the int to 0.
        byte[] noOperand = null;
        // Running total of what addSprm returns; it is passed to getGrpprl together with the list.
        int i = 0;
        if (oldProperties.isFRMarkDel() != newProperties.isFRMarkDel())
        {
            // Each flag becomes 1 or 0 from the old object's setting; the same pattern repeats for
            // every boolean below.
            int val = 0;
            if (oldProperties.isFRMarkDel())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2048, val, noOperand, instructions);
        }
        if (oldProperties.isFRMark() != newProperties.isFRMark())
        {
            int val = 0;
            if (oldProperties.isFRMark())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2049, val, noOperand, instructions);
        }
        if (oldProperties.isFFldVanish() != newProperties.isFFldVanish())
        {
            int val = 0;
            if (oldProperties.isFFldVanish())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2050, val, noOperand, instructions);
        }
        // Numeric fields pass the old value unchanged as the int operand.
        if (oldProperties.getFcPic() != newProperties.getFcPic())
        {
            i += SprmBuilder.addSprm((short) 27139, oldProperties.getFcPic(), noOperand, instructions);
        }
        if (oldProperties.getIbstRMark() != newProperties.getIbstRMark())
        {
            i += SprmBuilder.addSprm((short) 18436, oldProperties.getIbstRMark(), noOperand, instructions);
        }
        if (!oldProperties.getDttmRMark().equals(newProperties.getDttmRMark()))
        {

            // The date record is compared with equals, then serialized into four bytes and read
            // back as an int so it can travel as a plain int operand.
            byte[] dttmBytes = new byte[4];
            oldProperties.getDttmRMark().serialize(dttmBytes, 0);
            i += SprmBuilder.addSprm((short) 26629, ByteReader.getInt(dttmBytes), noOperand, instructions);
        }
        if (oldProperties.isFData() != newProperties.isFData())
        {
            int val = 0;
            if (oldProperties.isFData())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2054, val, noOperand, instructions);
        }
        // Unlike the other checks, this one does not compare against newProperties: it fires
        // whenever the old run is marked special and has a nonzero symbol font.
        if (oldProperties.isFSpec() && oldProperties.getFtcSym() != 0)
        {

            // Packs the symbol font at offset 0 and the symbol character at offset 2 as two shorts
            // in a four-byte operand.
            byte[] symbolBytes = new byte[4];
            ByteReader.putShort(symbolBytes, 0, (short) oldProperties.getFtcSym());
            ByteReader.putShort(symbolBytes, 2, (short) oldProperties.getXchSym());
            i += SprmBuilder.addSprm((short) 27145, 0, symbolBytes, instructions);
        }
        if (oldProperties.isFOle2() != newProperties.isFOle2())
        {
            int val = 0;
            if (oldProperties.isFOle2())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2058, val, noOperand, instructions);
        }
        if (oldProperties.getIcoHighlight() != newProperties.getIcoHighlight())
        {
            i += SprmBuilder.addSprm((short) 10764, oldProperties.getIcoHighlight(), noOperand, instructions);
        }
        if (oldProperties.getFcObj() != newProperties.getFcObj())
        {
            i += SprmBuilder.addSprm((short) 26638, oldProperties.getFcObj(), noOperand, instructions);
        }
        if (oldProperties.getIstd() != newProperties.getIstd())
        {
            i += SprmBuilder.addSprm((short) 18992, oldProperties.getIstd(), noOperand, instructions);
        }
        if (oldProperties.isFBold() != newProperties.isFBold())
        {
            int val = 0;
            if (oldProperties.isFBold())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2101, val, noOperand, instructions);
        }
        if (oldProperties.isFItalic() != newProperties.isFItalic())
        {
            int val = 0;
            if (oldProperties.isFItalic())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2102, val, noOperand, instructions);
        }
        if (oldProperties.isFStrike() != newProperties.isFStrike())
        {
            int val = 0;
            if (oldProperties.isFStrike())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2103, val, noOperand, instructions);
        }
        if (oldProperties.isFOutline() != newProperties.isFOutline())
        {
            int val = 0;
            if (oldProperties.isFOutline())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2104, val, noOperand, instructions);
        }
        if (oldProperties.isFShadow() != newProperties.isFShadow())
        {
            int val = 0;
            if (oldProperties.isFShadow())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2105, val, noOperand, instructions);
        }
        if (oldProperties.isFSmallCaps() != newProperties.isFSmallCaps())
        {
            int val = 0;
            if (oldProperties.isFSmallCaps())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2106, val, noOperand, instructions);
        }
        if (oldProperties.isFCaps() != newProperties.isFCaps())
        {
            int val = 0;
            if (oldProperties.isFCaps())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2107, val, noOperand, instructions);
        }
        if (oldProperties.isFVanish() != newProperties.isFVanish())
        {
            int val = 0;
            if (oldProperties.isFVanish())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2108, val, noOperand, instructions);
        }
        if (oldProperties.getKul() != newProperties.getKul())
        {
            i += SprmBuilder.addSprm((short) 10814, oldProperties.getKul(), noOperand, instructions);
        }
        if (oldProperties.getDxaSpace() != newProperties.getDxaSpace())
        {
            i += SprmBuilder.addSprm((short) -30656, oldProperties.getDxaSpace(), noOperand, instructions);
        }
        // The legacy ico index here and the 24-bit color further down can both be emitted for one
        // run, each when its own value differs.
        if (oldProperties.getIco() != newProperties.getIco())
        {
            i += SprmBuilder.addSprm((short) 10818, oldProperties.getIco(), noOperand, instructions);
        }
        if (oldProperties.getHps() != newProperties.getHps())
        {
            i += SprmBuilder.addSprm((short) 19011, oldProperties.getHps(), noOperand, instructions);
        }
        if (oldProperties.getHpsPos() != newProperties.getHpsPos())
        {
            i += SprmBuilder.addSprm((short) 18501, oldProperties.getHpsPos(), noOperand, instructions);
        }
        if (oldProperties.getHpsKern() != newProperties.getHpsKern())
        {
            i += SprmBuilder.addSprm((short) 18507, oldProperties.getHpsKern(), noOperand, instructions);
        }
        if (oldProperties.getYsr() != newProperties.getYsr())
        {
            i += SprmBuilder.addSprm((short) 18510, oldProperties.getYsr(), noOperand, instructions);
        }
        // The three font slots are compared and emitted separately, so changing only the ASCII
        // font yields a single instruction.
        if (oldProperties.getFtcAscii() != newProperties.getFtcAscii())
        {
            i += SprmBuilder.addSprm((short) 19023, oldProperties.getFtcAscii(), noOperand, instructions);
        }
        if (oldProperties.getFtcFE() != newProperties.getFtcFE())
        {
            i += SprmBuilder.addSprm((short) 19024, oldProperties.getFtcFE(), noOperand, instructions);
        }
        if (oldProperties.getFtcOther() != newProperties.getFtcOther())
        {
            i += SprmBuilder.addSprm((short) 19025, oldProperties.getFtcOther(), noOperand, instructions);
        }
        if (oldProperties.getCvUl() != newProperties.getCvUl())
        {
            i += SprmBuilder.addSprm((short) 26743, oldProperties.getCvUl(), noOperand, instructions);
        }
        if (oldProperties.isFNoProof() != newProperties.isFNoProof())
        {
            i += SprmBuilder.addSprm((short) 2165, (oldProperties.isFNoProof() ? 1 : 0), noOperand, instructions);
        }
        if (oldProperties.isFDStrike() != newProperties.isFDStrike())
        {
            int val = 0;
            if (oldProperties.isFDStrike())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 10835, val, noOperand, instructions);
        }
        if (oldProperties.isFImprint() != newProperties.isFImprint())
        {
            int val = 0;
            if (oldProperties.isFImprint())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2132, val, noOperand, instructions);
        }
        if (oldProperties.isFSpec() != newProperties.isFSpec())
        {
            int val = 0;
            if (oldProperties.isFSpec())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2133, val, noOperand, instructions);
        }
        if (oldProperties.isFObj() != newProperties.isFObj())
        {
            int val = 0;
            if (oldProperties.isFObj())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2134, val, noOperand, instructions);
        }
        if (oldProperties.isFEmboss() != newProperties.isFEmboss())
        {
            int val = 0;
            if (oldProperties.isFEmboss())
            {
                val = 1;
            }
            i += SprmBuilder.addSprm((short) 2136, val, noOperand, instructions);
        }
        if (oldProperties.getSfxtText() != newProperties.getSfxtText())
        {
            i += SprmBuilder.addSprm((short) 10329, oldProperties.getSfxtText(), noOperand, instructions);
        }
        if (oldProperties.getIss() != newProperties.getIss())
        {
            i += SprmBuilder.addSprm((short) 10824, oldProperties.getIss(), noOperand, instructions);
        }
        // This calls the getIco24 override in CharacterProperties, so an unset 24-bit color is
        // compared by the RGB of its ico index. Nothing is emitted when the old color reads as -1.
        if (oldProperties.getIco24() != newProperties.getIco24() && oldProperties.getIco24() != -1)
        {
            i += SprmBuilder.addSprm((short) 26736, oldProperties.getIco24(), noOperand, instructions);
        }
        if (oldProperties.getPctCharWidth() != newProperties.getPctCharWidth())
        {
            i += SprmBuilder.addSprm((short) 18514, oldProperties.getPctCharWidth(), noOperand, instructions);
        }
        // Borders are compared by their 2K3 byte form. A difference emits two instructions, both
        // from the old border: one with the 97 form read as an int, and one carrying the 2K3
        // bytes.
        BorderModel brc1 = oldProperties.getBrc();
        BorderModel brc2 = newProperties.getBrc();
        byte[] brcBytes = brc1.toByteArray2K3();
        byte[] newBrcBytes = brc2.toByteArray2K3();
        if (!Arrays.equals(brcBytes, newBrcBytes))
        {
            byte[] brc97Bytes = brc1.toByteArray97();
            i += SprmBuilder.addSprm((short) 26725, ByteReader.getInt(brc97Bytes), noOperand, instructions);
            i += SprmBuilder.addSprm((short) -13710, 0, brcBytes, instructions);
        }
        // Shading follows the border pattern, except that its 97 form travels as a short.
        ShadingModel shd1 = oldProperties.getShd();
        ShadingModel shd2 = newProperties.getShd();
        byte[] shdByteArray1 = shd1.toByteArray2K3();
        byte[] shdByteArray2 = shd2.toByteArray2K3();
        if (!Arrays.equals(shdByteArray1, shdByteArray2))
        {
            byte[] shdByteArray3 = shd1.toByteArray97();
            i += SprmBuilder.addSprm((short) 18534, ByteReader.getShort(shdByteArray3), noOperand, instructions);
            i += SprmBuilder.addSprm((short) -13711, 0, shdByteArray1, instructions);
        }
        // With no differing fields and no special-symbol match, the list is empty and the total is
        // 0 when getGrpprl runs.
        return SprmBuilder.getGrpprl(instructions, i);
    }
}
