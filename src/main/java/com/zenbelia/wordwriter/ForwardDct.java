/*
 * Computes an in-place 8x8 forward discrete cosine transform on 64 ints in row-major order, using
 * integer arithmetic only. forwardDct first transforms every row, keeping PASS1_BITS extra bits of
 * precision. It then transforms every column of that result, removing those bits and dividing by
 * 8. Both passes use the same butterfly, and every rounding shift goes through descale.
 */
package com.zenbelia.wordwriter;

class ForwardDct
{
	static final int BLOCK_SIZE = 8;
	static final int CONST_BITS = 13;
	static final short PASS1_BITS = 2;
	static final int ONE	  = (1 << CONST_BITS);
	/**
	 * Each FIX_ value is the decimal in its name times ONE (8192), rounded to nearest, so it has
	 * CONST_BITS fraction bits: 0.541196100 * 8192 is about 4433.48, giving 4433.
	 */
	static final int FIX_0_298631336  = (2446); 
	static final int FIX_0_390180644 = (3196); 
	static final int FIX_0_541196100 = (4433); 
	static final int FIX_0_765366865 = (6270); 
	static final int FIX_0_899976223 = (7373); 
	static final int FIX_1_175875602 = (9633); 
	static final int FIX_1_501321110 = (12299); 
	static final int FIX_1_847759065 = (15137); 
	static final int FIX_1_961570560 = (16069); 
	static final int FIX_2_053119869 = (16819); 
	static final int FIX_2_562915447 = (20995);  
	static final int FIX_3_072711026 = (25172); 

	// right shift by n with rounding
	public static int descale(int x,int n)
	{
		// Adding half of 2^n before the arithmetic shift rounds to nearest, with halves going up:
		// descale(13, 2) = 15 >> 2 = 3, descale(14, 2) = 16 >> 2 = 4, and descale(-6, 2) = -4 >> 2
		// = -1.
		return (x + (1 << (n-1))) >> n;
	}
	/**
	 * blockData needs at least 64 values. The coefficients overwrite the samples in the same
	 * layout, so index row*8+col holds vertical frequency row and horizontal frequency col.
	 */
	public static void forwardDct(int[] blockData)
	{
		int dataOff = 0;

		// Pass 1: process rows.
		// The results are scaled up by 2**PASS1_BITS.

		for (int ctr = BLOCK_SIZE - 1; ctr >= 0; ctr--) 
		{
			// Sums of mirrored samples (0/7, 1/6, 2/5, 3/4) feed only the even outputs, and their
			// differences feed only the odd outputs.
			int tmp0 = blockData[0 + dataOff] + blockData[7 + dataOff];
			int tmp7 = blockData[0 + dataOff] - blockData[7 + dataOff];
			int tmp1 = blockData[1 + dataOff] + blockData[6 + dataOff];
			int tmp6 = blockData[1 + dataOff] - blockData[6 + dataOff];
			int tmp2 = blockData[2 + dataOff] + blockData[5 + dataOff];
			int tmp5 = blockData[2 + dataOff] - blockData[5 + dataOff];
			int tmp3 = blockData[3 + dataOff] + blockData[4 + dataOff];
			int tmp4 = blockData[3 + dataOff] - blockData[4 + dataOff];

			/* Even part */

			int tmp10 = tmp0 + tmp3;
			int tmp13 = tmp0 - tmp3;
			int tmp11 = tmp1 + tmp2;
			int tmp12 = tmp1 - tmp2;

			// Outputs 0 and 4 need no cosine multiply, so a left shift by PASS1_BITS gives them
			// the same scale as the other outputs, which are descaled by only 11 of their 13
			// fraction bits.
			blockData[0 + dataOff] = (tmp10 + tmp11) << PASS1_BITS;
			blockData[4 + dataOff] = (tmp10 - tmp11) << PASS1_BITS;

			int z1 = (tmp12 + tmp13) * FIX_0_541196100;
			blockData[2 + dataOff] = descale(z1 + tmp13 * FIX_0_765366865, CONST_BITS-PASS1_BITS);
			blockData[6 + dataOff] = descale(z1 + tmp12 * (-FIX_1_847759065), CONST_BITS-PASS1_BITS);

			/* Odd part */
			int z5;
			int z3;
			int z4;
			int z2;
			z1 = tmp4 + tmp7;
			z2 = tmp5 + tmp6;
			z3 = tmp4 + tmp6;
			z4 = tmp5 + tmp7;
			z5 = (z3 + z4) * FIX_1_175875602; /* sqrt(2) * c3 */

			tmp4 *= FIX_0_298631336; /* sqrt(2) * (-c1+c3+c5-c7) */
			tmp5 *= FIX_2_053119869; /* sqrt(2) * ( c1+c3-c5+c7) */
			tmp6 *= FIX_3_072711026; /* sqrt(2) * ( c1+c3+c5-c7) */
			tmp7 *= FIX_1_501321110; /* sqrt(2) * ( c1+c3-c5-c7) */
			z1 *= -FIX_0_899976223; /* sqrt(2) * (c7-c3) */
			z2 *= -FIX_2_562915447; /* sqrt(2) * (-c1-c3) */
			z3 *= -FIX_1_961570560; /* sqrt(2) * (-c3-c5) */
			z4 *= -FIX_0_390180644; /* sqrt(2) * (c5-c3) */

			z3 += z5;
			z4 += z5;

			blockData[7 + dataOff] = descale(tmp4 + z1 + z3, CONST_BITS-PASS1_BITS);
			blockData[5 + dataOff] = descale(tmp5 + z2 + z4, CONST_BITS-PASS1_BITS);
			blockData[3 + dataOff] = descale(tmp6 + z2 + z3, CONST_BITS-PASS1_BITS);
			blockData[1 + dataOff] = descale(tmp7 + z1 + z4, CONST_BITS-PASS1_BITS);

			dataOff += 8; /* advance pointer to next row */
		}

		// Pass 2: process columns.
		// We remove the PASS1_BITS scaling and also divide by 8.

		dataOff = 0; 
		// A column's samples sit 8 apart, at dataOff, dataOff+8, ..., dataOff+56.
		for (int ctr = BLOCK_SIZE - 1; ctr >= 0; ctr--) 
		{
			int tmp0 = blockData[dataOff + 0] + blockData[dataOff + 56];
			int tmp7 = blockData[dataOff + 0] - blockData[dataOff + 56];
			int tmp1 = blockData[dataOff + 8] + blockData[dataOff + 48];
			int tmp6 = blockData[dataOff + 8] - blockData[dataOff + 48];
			int tmp2 = blockData[dataOff + 16] + blockData[dataOff + 40];
			int tmp5 = blockData[dataOff + 16] - blockData[dataOff + 40];
			int tmp3 = blockData[dataOff + 24] + blockData[dataOff + 32];
			int tmp4 = blockData[dataOff + 24] - blockData[dataOff + 32];

			/* Even part */

			int tmp10 = tmp0 + tmp3;
			int tmp13 = tmp0 - tmp3;
			int tmp11 = tmp1 + tmp2;
			int tmp12 = tmp1 - tmp2;

			// The shift of 5 removes pass 1's factor of 4 and divides by 8. For a block of all 1s,
			// pass 1 leaves 32 at each row's index 0, so here tmp10 = tmp11 = 128 and blockData[0]
			// = descale(256, 5) = 8, with every other coefficient 0.
			blockData[dataOff + 0] = descale(tmp10 + tmp11, PASS1_BITS+3);
			blockData[dataOff + 32] = descale(tmp10 - tmp11, PASS1_BITS+3);

			int z1 = (tmp12 + tmp13) * FIX_0_541196100;
			blockData[dataOff + 16] = descale(z1 + tmp13 * FIX_0_765366865, CONST_BITS+PASS1_BITS+3);
			blockData[dataOff + 48] = descale(z1 + tmp12 * (-FIX_1_847759065), CONST_BITS+PASS1_BITS+3);

			/* Odd part */
			int z5;
			int z3;
			int z4;
			int z2;
			z1 = tmp4 + tmp7;
			z2 = tmp5 + tmp6;
			z3 = tmp4 + tmp6;
			z4 = tmp5 + tmp7;
			z5 = (z3 + z4) * FIX_1_175875602; /* sqrt(2) * c3 */

			tmp4 *= FIX_0_298631336; /* sqrt(2) * (-c1+c3+c5-c7) */
			tmp5 *= FIX_2_053119869; /* sqrt(2) * ( c1+c3-c5+c7) */
			tmp6 *= FIX_3_072711026; /* sqrt(2) * ( c1+c3+c5-c7) */
			tmp7 *= FIX_1_501321110; /* sqrt(2) * ( c1+c3-c5-c7) */
			z1 *= -FIX_0_899976223; /* sqrt(2) * (c7-c3) */
			z2 *= -FIX_2_562915447; /* sqrt(2) * (-c1-c3) */
			z3 *= -FIX_1_961570560; /* sqrt(2) * (-c3-c5) */
			z4 *= -FIX_0_390180644; /* sqrt(2) * (c5-c3) */

			z3 += z5;
			z4 += z5;

			blockData[dataOff + 56] = descale(tmp4 + z1 + z3, CONST_BITS+PASS1_BITS+3);
			blockData[dataOff + 40] = descale(tmp5 + z2 + z4, CONST_BITS+PASS1_BITS+3);
			blockData[dataOff + 24] = descale(tmp6 + z2 + z3, CONST_BITS+PASS1_BITS+3);
			blockData[dataOff + 8] = descale(tmp7 + z1 + z4, CONST_BITS+PASS1_BITS+3);

			dataOff++; /* advance pointer to next column */
		}
	}
	/* Converts from floating point to fixed point with CONST_BITS fraction bits
	 */
	public static int toFixedPoint(float value)
	{
   	 // Adding 0.5 and then truncating rounds positive values to nearest: 0.541196100f becomes
   	 // about 4433.98 before the cast, then 4433.
   	 return (int)(value * ONE + 0.5);
   }
	
}
