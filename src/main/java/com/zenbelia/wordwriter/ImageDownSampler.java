package com.zenbelia.wordwriter;

class ImageDownSampler
{
	/**
	 * nBak and mBak are the output width and height. The ratio is the maximum sampling factor over
	 * the component's own. Only 1x1, 2x2, and 2 across by 1 down are handled; any other ratio
	 * fails encoding.
	 */
	public static void downsampleComponent(JpegEncoderState jpegEncoderState, int i, int nBak, int mBak, short[][] cBak, short[][] cDSamp)
	{
		int verticalRatio = jpegEncoderState.maxVerticalSampling / jpegEncoderState.components[i].verticalSampling;
		int horizontalRatio = jpegEncoderState.maxHorizontalSampling / jpegEncoderState.components[i].horizontalSampling;
		if (verticalRatio == 1 &&  horizontalRatio == 1)
		{
			// want to keep the same as the input data, just copy
			copyBlock(nBak, mBak, cBak, cDSamp);
		}
		else if (horizontalRatio == 2 &&  verticalRatio == 2)
		{
			// want to have half width and half height
			downsample2x2(nBak, mBak, cBak, cDSamp);

		}
		else if (horizontalRatio == 2 &&  verticalRatio == 1)
		{
			// want to have half width and full height
			downsampleHorizontal2x(nBak, mBak, cBak, cDSamp);

		}
		else
		{
			EncodingUtil.failEncoding("Down sample ratio not supported.");
		}
	}
	/* Pads every component from the original width and height out to the
	 * new width and height by repeating the last column and the last row.
	 */
	public static void padBlockEdges(JpegEncoderState jpegEncoderState, int nOrig, int mOrig, int nNew, int mNew, short[][][] cBlock)
	{
		// Columns are padded first, over the original rows only. The row pass then copies whole
		// rows of width nNew, so the new corner takes the last original pixel.
		if (nOrig < nNew)
		{
			int nDiff = nNew - nOrig;
			// loop through all components
			for (short iComp = 0; iComp < jpegEncoderState.componentCount; iComp++)
				// loop through all row
				for (int j = 0; j < mOrig; j++)
				{
					// for each row, pad the values from end of row to new end
					short cLast = cBlock[iComp][j][nOrig - 1];
					for (int jpad = nDiff; jpad > 0; --jpad)
						cBlock[iComp][j][nNew - jpad] = cLast;
				}
		}
		if (mOrig < mNew)
		{
			// loop through all components
			for (short iComp = 0; iComp < jpegEncoderState.componentCount; iComp++)
				// loop through all new rows created
				for (int j = mOrig; j < mNew; j++)
				{
					// for each column in row, copy the last original row
					for (int jpad = 0; jpad < nNew; jpad++)
						cBlock[iComp][j][jpad] = cBlock[iComp][mOrig - 1][jpad];
				}
		}
	}

	public static void copyBlock(int nBak, int mBak, short[][] cBak, short[][] cRet)
	{
		// loop through all rows and write all columns in row
		for (int j = 0; j < mBak; j++)
		{
			for (int i = 0; i < nBak; i++)
			{
				cRet[j][i] = cBak[j][i]; 
			}
		}
	}
	/* Given back up image, downsample by 2 horizontally and copy to cRet;
	 * nBak is the width of the downsampled rows
	 */
	public static void downsampleHorizontal2x(int nBak, int mBak, short[][] cBak, short[][] cRet)
	{
		// loop through all rows and downsample columns by 2 
		for (int j = 0; j < mBak; j++)
		{
			for (int iPix = 0,iNew = 0; iNew < nBak; iPix += 2,iNew++)
			{
				// The +1 rounds halves up, so 3 and 4 average to 4. Each cBak row needs at least
				// 2*nBak columns.
				cRet[j][iNew] = (short)((cBak[j][iPix] + cBak[j][iPix + 1] + 1)/2); 
			}
		}
	}
	/* Given back up image, downsample by 2 horizontally and 2 vertically and copy to cRet
	 * Each 2x2 pixel is sampled and averaged
	 */
	public static void downsample2x2(int nBak, int mBak, short[][] cBak, short[][] cRet)
	{
		for (int jOld = 0,jNew = 0; jNew < mBak; jOld += 2,jNew++)
		{
			for (int iOld = 0,iNew = 0; iNew < nBak; iOld += 2,iNew++)
			{
				// The +2 rounds the average of four: 1+2+2+2 = 7 gives (7+2)/4 = 2. cBak needs
				// 2*mBak rows of 2*nBak columns.
				cRet[jNew][iNew] = (short)
						(
								(
										cBak[jOld][iOld] + cBak[jOld][iOld + 1] + 
										cBak[jOld + 1][iOld] + cBak[jOld + 1][iOld + 1] + 2 
										) / 4
						); 
			}
		}
	}
}
