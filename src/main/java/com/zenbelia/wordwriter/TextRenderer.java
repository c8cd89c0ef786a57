package com.zenbelia.wordwriter;

import java.util.ArrayList;

/**
 * The Renderer handles text pieces that have actions on them.
 */

class TextRenderer extends TextRun
{
	String []            segments; //the string pieces in between the sections
	PartTable            context;
	PropertyEntry        []primaryMarkers=NoMarkers.EMPTY;   //the final primary markers that affect this run
	PropertyEntry        []secondaryMarkers=NoMarkers.EMPTY;   //the final secondary markers that affect this run
	ArrayList            resultMarkers; // the REAL markers [PropertyEntry]
	ArrayList            resultSecondaryMarkers; // the REAL markers [PropertyEntry]
	PieceTable           sections=new PieceTable(); //the data sections of this piece
	private Patch        [][]fieldPatches=new Patch[0x22][];  //intra-piece patches for the field table
	private Patch        []patches; //intra-piece patches for the doc strings
	int                  maxPasses=-1;
	private int          mode=0;
	DataReader writer=null;


	/** 
	 * Builds a renderer that reads from the given reader
	 * instead of the one passed to apply, when it is set.
	 */
	TextRenderer(int cp,int length,String text,int maxPasses,DataReader writer)
	{
		// The flag is false, so bind reads markers, mode and patches for this run; the reader is
		// only swapped in apply.
		this(cp,length,text,maxPasses,false);
		this.writer=writer;
	}
	private TextRenderer(int cp,int length,String text,int maxPasses,boolean special)
	{
		super(cp,length,text,special);
		this.maxPasses=maxPasses;
	}

	/** This creates a mini-renderer that has no data. */
	TextRenderer(String text)
	{
		// Length -1 and the special flag mark a run with no data, and one pass means apply copies
		// the text once.
		this(0,-1,text,1,true);
	}

	/** Adds a marker shifted by the offset.  A previous marker that sits
	 * at the shifted position is dropped first, and the marker is skipped
	 * if its bytes equal those of the marker before it.
	 */
	private void addMarker(ArrayList markers,PropertyEntry marker,int offset) throws DocException
	{
		// Only the last entry is checked, so the rule assumes markers arrive in ascending position
		// order.
		int pos=markers.size()-1;
		PropertyEntry lastmarker=pos>=0?(PropertyEntry)markers.get(pos):null;
		// A marker landing where the previous one starts replaces it, so the later marker wins at
		// a shared position.
		if (lastmarker!=null && lastmarker.cp==marker.cp+offset)
		{
			markers.remove(pos);
			pos=pos-1;
			lastmarker=pos>=0?(PropertyEntry)markers.get(pos):null;
		}
		// Equal bytes with the entry before make the new marker redundant, so the list keeps one
		// entry per change of properties.
		if (lastmarker!=null && bytesEqual(lastmarker.bytes,marker.bytes))
			return;
		markers.add(marker.withOffset(offset));
	}

	/** Returns true if two arrays of bytes are the same.
	 */
	private boolean bytesEqual(byte []latest,byte []older)
	{
		// One reference, including both null, counts as equal; a single null does not.
		if (latest==older) return (true);
		if (latest==null || older==null) return (false);
		if (latest.length!=older.length) return (false);
		for (int i=0;i<latest.length;i++)
			if (latest[i]!=older[i]) return (false);
		return (true);
	}

	/** Since we don't emit parts, we have none to report, internally. */
	public ArrayList getParts() 
	{
		return null;
	}

	/** Finishes the run(initial bind) by
	 * getting FLD/MAC stuff ready plus
	 * the markers (sections are already parsed)
	 */
	void bind(PartTable context,PieceCache cache) throws DocException
	{
		this.context=context;
		// A special run carries no markers or patches, so bind only records the context.
		if (isSpecial) return;  //this guy needs no help.
		// cpLimit is inclusive: cp 10 with length 5 asks for markers over 10..14, while the patch
		// read below uses the exclusive end 15.
		int cpLimit=cp+textLength-1;
		primaryMarkers=context.markerTables[0].markers(cp,cpLimit,cache);
		SecondaryMarkerTable scd=(SecondaryMarkerTable)context.markerTables[1];
		secondaryMarkers=scd.getMarkers(cp,cpLimit,cache);
		mode=scd.getMode(cp,cpLimit,cache);

		int cpEnd=cp+textLength;
		//read in the table and parse the patches
		FieldPart  fp=context.fieldParts[0];
		// There are 0x22 field tables; only stream tables get patches, and other slots stay null
		// and are skipped in apply.
		for (int i=0;i<0x22;i++)
		{
			RecordTableBase tbl=fp.tables[i];
			if (tbl!=null && tbl instanceof StreamRecordTable)
				fieldPatches[i]=((StreamRecordTable)tbl).readPatches(cp,cpEnd); 
		}
		FieldPart  mac=context.fieldParts[1];
		// With no second field part the patch list is empty, not null, so apply finds nothing to
		// replay.
		if (mac!=null)
			patches=mac.table.readPatches(cp,cpEnd); 
		else
			patches=new Patch[0];
	}

	/** splits the piece into segments (from the text) */
	private void splitSegments()
	{
		int count=sections.size();
		// n sections give n+1 segments: the text before each section plus the tail after the last.
		segments=new String[count+1];
		int position=0;
		for (int i=0;i<count;i++)
		{
			TextRun r=sections.getPiece(i);
			// Section cps are read as positions within this run's text and must be ascending and
			// non-overlapping, or substring throws.
			segments[i]=text.substring(position,r.cp);
			position=r.cp+r.textLength;
		}
		segments[count]=text.substring(position);
	}

	/** Stream data from the target and assemble the actions and text */
	protected void apply(DataReader target,DataSource source,Record dest) throws Exception
	{
		// A reader given at construction replaces the target for every pass.
		DataReader actualReader=writer==null?target:writer;

		splitSegments();
		int length=0;                                     //the running CP since this iteration
		ArrayList markers=new ArrayList();    //the markers in use this iteration
		ArrayList scdMarkers=new ArrayList();    //the markers in use this iteration
		StreamRecordTable []tables=new StreamRecordTable[0x22];
		for (int i=0;i<0x22;i++)
		{
			RecordTableBase tbl=((FieldPart)context.fieldParts[0]).tables[i];
			if (tbl instanceof StreamRecordTable)
				tables[i]=(StreamRecordTable)tbl;
		}
		StringBuffer modData= new StringBuffer();

		// Each pass takes one data row until the reader runs out; maxPasses -1 means no pass
		// limit.
		for (int x=0;!actualReader.isAfterLast() && (x<maxPasses || maxPasses==-1);x++)
		{
			// Positions within this pass are rebased on the text already written by earlier
			// passes.
			int iterationLength=length;           //length within the original text
			int shift=0;                          //char shift within the used text
			int primaryMarkerIndex=0;
			int secondaryMarkerIndex=0;
			PropertyEntry marker=null;
			if (primaryMarkers.length>0) marker=primaryMarkers[primaryMarkerIndex];
			PropertyEntry secondaryMarker=null;
			if (secondaryMarkers.length>0) secondaryMarker=secondaryMarkers[secondaryMarkerIndex];
			// Patch cursors restart at zero each pass, so every patch is replayed once per row at
			// the new base.
			int []fieldPatchIndex=new int[0x22];
			Patch []fPatches=new Patch[0x22];
			for (int i=0;i<0x22;i++)
				if (fieldPatches[i]!=null && fieldPatches[i].length!=0)
					fPatches[i]=fieldPatches[i][fieldPatchIndex[i]];

			int patchIndex=0;
			Patch patch=null;
			if (patches==null)
				patch=null;
			else if (patches.length!=0)
				patch=patches[patchIndex]; 
			else
				patch=null;

			//Read in the values, marking some of the areas.
			for (int ts=0;ts<segments.length-1;ts++)  //throttle segments
			{
				String seg=segments[ts];
				modData.append(seg);
				length+=segments[ts].length();
				TextRun s=sections.getPiece(ts);
				s.apply(actualReader,source,dest);
				// NOW LOOK FOR MARKERS THAT HIT THIS SECTION
				int shiftStart=iterationLength+shift;

				//------------------------------
				//collect the markers that affect the section (in "markders")
				if (marker!=null) 
				{
					//get it down to the first marker that affects the current run.

					while (marker.cp<s.cp+s.textLength && primaryMarkerIndex<primaryMarkers.length)
					{
						if (marker.cp<s.cp)
						{
							addMarker(markers,marker,shiftStart);
							primaryMarkerIndex++;
							if (primaryMarkerIndex<primaryMarkers.length)
								marker=primaryMarkers[primaryMarkerIndex];
						} else { //marker.cp>=s.cp
							ArrayList parts=s.getParts();
							// getParts may return null, as in this class, which would fail here if
							// such a run is used as a section.
							for (int i=0;i<parts.size();i++)
							{ //handle the actual parts
								PropertyEntry pe=(PropertyEntry)parts.get(i);
								addMarker(markers,pe,s.cp+shiftStart);
							}//for
							break;
						}
					}// special emitted markers.
					// Markers inside the section are dropped, except one followed by a marker past
					// the section end or by no marker, which is moved to the section's new end.
					while (marker.cp<s.cp+s.textLength && primaryMarkerIndex<primaryMarkers.length)
					{
						int position=marker.cp;
						if (primaryMarkerIndex==primaryMarkers.length-1 || primaryMarkers[primaryMarkerIndex+1].cp>s.cp+s.textLength)
						{
							addMarker(markers,marker,shiftStart+(s.offset2-s.textLength+1));
						}
						primaryMarkerIndex++;
						if (primaryMarkerIndex<primaryMarkers.length)
							marker=primaryMarkers[primaryMarkerIndex];
					}
				}
				//Secondary markers
				if (secondaryMarker!=null && mode!=1)
				{

					while (secondaryMarker.cp<s.cp+s.textLength && secondaryMarkerIndex<secondaryMarkers.length)
					{
						scdMarkers.add(secondaryMarker.withOffset(shiftStart));
						secondaryMarkerIndex++;
						if (secondaryMarkerIndex<secondaryMarkers.length)
							secondaryMarker=secondaryMarkers[secondaryMarkerIndex];
					}
				}
				for (int i=0;i<0x22;i++)
					if (fPatches[i]!=null)
					{
						// Patches with offsets before this section end are applied now, before
						// shift grows, so they land at the pre-growth position.
						while (fPatches[i].offset<s.cp+s.textLength && fieldPatchIndex[i]<fieldPatches[i].length)
						{
							int newExtra=0;
							if (tables[i] instanceof ShiftedRecordTable) newExtra+=((ShiftedRecordTable)tables[i]).shift;
							// ShiftedRecordTable adds its own shift on top of the run cp and
							// output position.
							PatchRecord record=new PatchRecord(cp+shiftStart+fPatches[i].offset+newExtra,fPatches[i].data,cp);
							tables[i].apply(record);
							fieldPatchIndex[i]++;
							if (fieldPatchIndex[i]<fieldPatches[i].length)
								fPatches[i]=fieldPatches[i][fieldPatchIndex[i]];
						}
					}

				if (patch!=null)
				{
					while (patch.offset<s.cp+s.textLength && patchIndex<patches.length)
					{
						ShiftedRecordTable tbl=((FieldPart)context.fieldParts[1]).table;
						int newExtra=tbl.shift;
						tbl.apply(new PatchRecord(cp+shiftStart+patch.offset+newExtra,patch.data,cp));
						patchIndex++;
						if (patchIndex<patches.length)
							patch=patches[patchIndex];
					}
				}
				// A section whose output length offset2 exceeds its original length moves all
				// later positions; e.g. 3 chars replaced by 10 adds 7.
				shift+=s.offset2-s.textLength;

				//now for NEW TEXT if it is available.
				if (((BufferNode)s).data!=null)
				{
					String text2= new String(((BufferNode)s).data,StgFactory.getCharset());
					modData.append(text2);
					length+=text2.length();
				}
			}//Throttle
			//----------------------------------------------------------------
			while (primaryMarkerIndex<primaryMarkers.length)
				addMarker(markers,primaryMarkers[primaryMarkerIndex++],iterationLength+shift);
			if (mode!=1)
				while (secondaryMarkerIndex<secondaryMarkers.length)
					scdMarkers.add(secondaryMarkers[secondaryMarkerIndex++].withOffset(iterationLength+shift));

			for (int i=0;i<0x22;i++)
				if (fPatches[i]!=null)
				{
					while (fieldPatchIndex[i]<fieldPatches[i].length)
					{
						fPatches[i]=fieldPatches[i][fieldPatchIndex[i]];
						int shift2=iterationLength+shift;
						int newExtra=0;
						if (tables[i] instanceof ShiftedRecordTable) newExtra+=((ShiftedRecordTable)tables[i]).shift;
						PatchRecord record=new PatchRecord(cp+shift2+fPatches[i].offset+newExtra,fPatches[i].data,cp);
						tables[i].apply(record);
						fieldPatchIndex[i]++;
					}
				}

			if (patches!=null )
			{
				while (patchIndex<patches.length)
				{
					Patch remainingPatch=patches[patchIndex];
					int shift2=iterationLength+shift;
					ShiftedRecordTable tbl=((FieldPart)context.fieldParts[1]).table;
					int newExtra=tbl.shift;
					tbl.apply(new PatchRecord(cp+shift2+remainingPatch.offset+newExtra,remainingPatch.data,cp));
					patchIndex++;
				}
			}

			//Reverse: get the final section dealt with (the one after the last marker/location)
			String finalSegment=segments[segments.length-1];
			modData.append(finalSegment);
			length+=finalSegment.length();
			// Mode 3 ends every pass with a carriage return, which counts toward positions of the
			// next pass.
			if (mode==3)
			{
				modData.append("\r");
				length++;
			}

			//NEXT ITERATION
			actualReader.next();
		} //LOOP THROUGH EACH DATA PIECE
		// offset2 counts characters while length counts encoded bytes; the two differ for
		// multibyte charsets.
		String realText= modData.toString();
		data=realText.getBytes(StgFactory.getCharset());
		offset2=realText.length();
		this.length=data.length;
		resultMarkers=markers;
		resultSecondaryMarkers=scdMarkers;
	}// apply method
}//Renderer
