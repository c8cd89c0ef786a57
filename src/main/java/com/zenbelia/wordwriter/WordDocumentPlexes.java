/*
 * Declares which main-document tables the FIB points to, and how each is read and later rewritten
 * through PlexBuilderBase.applyTo. parseTables fills a 34-slot array with the record size each
 * table uses. Slot 4 holds a DataPlexEntry, slots 12, 17 and 27 hold buildable entries that
 * applyTo writes out again and moves, and the other filled slots hold fixed plexes written back in
 * place. No overall plex size is kept for this group: getPlexSize reports 0 and setPlexSize
 * ignores its argument. The two switch methods must cover every slot whose new offset and size
 * applyTo reports, since unlisted slots throw.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;

class WordDocumentPlexes extends PlexBuilderBase
{
   // --------------------------------------------------------------------
   static final int SLOT_1 = 1;
   static final int SLOT_2 = 2;
   static final int SLOT_3 = 3;
   static final int SLOT_4 = 4;
   static final int SLOT_5 = 5;
   static final int SLOT_6 = 6;
   static final int SLOT_7 = 7;
   static final int SLOT_8 = 8;
   static final int SLOT_10 = 10;
   static final int SLOT_11 = 11;
   static final int SLOT_12 = 12;
   static final int SLOT_14 = 14;
   static final int SLOT_15 = 15;
   static final int SLOT_17 = 17;
   static final int SLOT_18 = 18;
   static final int SLOT_19 = 19;
   static final int SLOT_20 = 20;
   static final int SLOT_21 = 21;
   static final int SLOT_22 = 22;
   static final int SLOT_23 = 23;
   static final int SLOT_24 = 24;
   static final int SLOT_26 = 26;
   static final int SLOT_27 = 27;
   static final int SLOT_28 = 28;
   static final int SLOT_29 = 29;
   static final int SLOT_31 = 31;
   static final int SLOT_32 = 32;
   static final int SLOT_33 = 33;
   static final int SLOT_34 = 34;

   // --------------------------------------------------------------------
   WordDocumentPlexes(OleStorage mainDocSource, OleStorage tableSource, FileInformationBlock fib)
   {
      super(mainDocSource, tableSource, fib);
   } // WordDocumentPlexes()

   // --------------------------------------------------------------------
   void parseTables() throws WriterException, IOException
   {
      // Slots 0, 9, 13, 16, 25 and 30 are never filled here and stay null, so applyTo skips them.
      super.plexEntries = new FixablePlexOfCPs[34];
      super.fileOffsets = new BuildableFieldPlex(0, 0);

      // Keeps the slot 4 length, so the test and the constructor share a single FIB read.
      long size = 0;

      // Each entry: slot, plex length, record size, plex offset.
      setOffsetEntry(SLOT_1, super.fib.getPlex1Length(), 0, super.fib.getPlex1Offset());
      setOffsetEntry(SLOT_2, super.fib.getPlex2Length(), 30, super.fib.getPlex2Offset());

      // Slot 4 is built as a DataPlexEntry rather than through setOffsetEntry, and only when its
      // length is positive.
      if ((size = super.fib.getPlex4Length()) > 0)
      {
         DataPlexEntry entry = new DataPlexEntry(size, super.stream, super.fib.getPlex4Offset());
         super.plexEntries[SLOT_4] = entry;
      }

      setOffsetEntry(SLOT_5, super.fib.getPlex5Length(), 12, super.fib.getPlex5Offset());
      setOffsetEntry(SLOT_6, super.fib.getPlex6Length(), 0, super.fib.getPlex6Offset());
      setOffsetEntry(SLOT_7, super.fib.getPlex7Length(), 4, super.fib.getPlex7Offset());
      setOffsetEntry(SLOT_8, super.fib.getPlex8Length(), 0, super.fib.getPlex8Offset());

      setOffsetEntry(SLOT_10, super.fib.getPlex10Length(), 4, super.fib.getPlex10Offset());
      setOffsetEntry(SLOT_11, super.fib.getPlex11Length(), 0, super.fib.getPlex11Offset());
      // The order of these calls does not matter, since each one fills only its own index.
      setOffsetEntry(SLOT_3,  super.fib.getPlex3Length(), 0, super.fib.getPlex3Offset());

      // This is the only buildable entry told that it carries grpprls.
      setComplexEntry(SLOT_12, super.fib.getPlex12Length(), 4, super.fib.getPlex12Offset(), true);

      setOffsetEntry(SLOT_14, super.fib.getPlex14Length(), 2, super.fib.getPlex14Offset());
      setOffsetEntry(SLOT_15, super.fib.getPlex15Length(), 2, super.fib.getPlex15Offset());

      setComplexEntry(SLOT_17, super.fib.getPlex17Length(), 2, super.fib.getPlex17Offset(), false);

      setOffsetEntry(SLOT_18, super.fib.getPlex18Length(), 6, super.fib.getPlex18Offset());
      setOffsetEntry(SLOT_19, super.fib.getPlex19Length(), 18, super.fib.getPlex19Offset());
      setOffsetEntry(SLOT_20, super.fib.getPlex20Length(), 2, super.fib.getPlex20Offset());
      setOffsetEntry(SLOT_21, super.fib.getPlex21Length(), 12, super.fib.getPlex21Offset());
      setOffsetEntry(SLOT_22, super.fib.getPlex22Length(), 6, super.fib.getPlex22Offset());
      setOffsetEntry(SLOT_23, super.fib.getPlex23Length(), 6, super.fib.getPlex23Offset());
      setOffsetEntry(SLOT_24, super.fib.getPlex24Length(), 4, super.fib.getPlex24Offset());
      // Slot 26 takes its length and offset from get_lcbPlcflad and get_fcPlcflad rather than the
      // numbered accessors.
      setOffsetEntry(SLOT_26, super.fib.get_lcbPlcflad(), 2, super.fib.get_fcPlcflad());

      setComplexEntry(SLOT_27, super.fib.getPlex27Length(), 26, super.fib.getPlex27Offset(), false);

      setOffsetEntry(SLOT_28, super.fib.getPlex28Length(), 6, super.fib.getPlex28Offset());
      setOffsetEntry(SLOT_29, super.fib.getPlex29Length(), 0, super.fib.getPlex29Offset());
      setOffsetEntry(SLOT_31, super.fib.getPlex31Length(), 28, super.fib.getPlex31Offset());
      setOffsetEntry(SLOT_32, super.fib.getPlex32Length(), 4, super.fib.getPlex32Offset());
      setOffsetEntry(SLOT_33, super.fib.getPlex33Length(), 0, super.fib.getPlex33Offset());
   } // parseTables()

   // --------------------------------------------------------------------
   protected long getPlexSize() throws WriterException
   {
      // With 0 here, applyTo computes its size update over an empty range, and setPlexSize then
      // discards the result.
      return 0;   // This field is not relevant for this object.
   } // getPlexSize()

   // --------------------------------------------------------------------
   protected void setPlexSize(long size) throws WriterException
   {
      ;  // This field is not relevant for this object.
   } // setPlexSize()

   // --------------------------------------------------------------------
   void setOffsetForPlex( int plex, long offset) throws WriterException
   {
      // Stores the new offset in the FIB for slots 17, 27 and 12, which parseTables fills with
      // buildable entries, and for 18, 4, 23 and 24. Any other slot reaching this switch throws
      // from the base class.
      switch(plex)
      {
         case SLOT_17: super.fib.setPlex17Offset(offset); break;
         case SLOT_27: super.fib.setPlex27Offset(offset); break;
         case SLOT_12: super.fib.setPlex12Offset(offset); break;
         case SLOT_18: super.fib.setPlex18Offset(offset); break;
         case SLOT_4: super.fib.setPlex4Offset(offset); break;
         case SLOT_23: super.fib.setPlex23Offset(offset); break;
         case SLOT_24: super.fib.setPlex24Offset(offset); break;

         default: super.setOffsetForPlex(plex, offset); break;
      }
   } // setOffsetForPlex()

   // --------------------------------------------------------------------
   void setSizeForPlex( int plex, long size) throws WriterException
   {
      // Mirrors setOffsetForPlex for record sizes. applyTo calls both switches for the same slot,
      // so they must list the same slots.
      switch(plex)
      {
         case SLOT_17: super.fib.setPlex17Length(size); break;
         case SLOT_27: super.fib.setPlex27Length(size); break;
         case SLOT_12: super.fib.setPlex12Length(size); break;
         case SLOT_18: super.fib.setPlex18Length(size); break;
         case SLOT_4: super.fib.setPlex4Length(size); break;
         case SLOT_23: super.fib.setPlex23Length(size); break;
         case SLOT_24: super.fib.setPlex24Length(size); break;

         default: super.setSizeForPlex(plex, size); break;
      }
   } // setSizeForPlex()
   
} // class WordDocumentPlexes
// ========================================================================
