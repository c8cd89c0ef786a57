/*
 * Splits the collected CharacterRun2 entries, in order, across ChpxFormattedDiskPage pages. A new
 * page is opened whenever the current page's free space is not larger than the next entry's size.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;

/**
 * Packs character property entries into ChpxFormattedDiskPage disk pages.
 */
class CharFormatCollector extends PlexBuilder {

    FormattedDiskPage[] buildPages( int initFC ) throws WriterException {
        ArrayList pages = new ArrayList();
        int entryCount = this.entries.size();
        ChpxFormattedDiskPage page = new ChpxFormattedDiskPage();

        for ( int i = 0 ; i < entryCount ; ++i ) {
            // Do we need a new page?
            CharacterRun2 dp = (CharacterRun2) getEntry( i );
            // Before a full page is stored, it gets a closing entry that carries entry i's value,
            // so the page ends where the next page's first entry starts.
            if ( page.getFreeSpace() <= dp.getSize() ) {
                page.addEntry( (CharacterRun2) createEntry( getEntry( i ).getValue() ) );
                pages.add( page );
                page = new ChpxFormattedDiskPage();
            }
            // Only the first entry's value is overwritten, and it is set to initFC.
            if ( i == 0 ) {
                dp.setValue( initFC );
            }
            page.addEntry( dp );

        }
        // Flush remaining data to FKPs
        if ( page.getCount() > 0 ) {
            // A last page with no entries is never added, so an empty entry list yields no pages.
            pages.add( page );
        }

        return (FormattedDiskPage[]) pages.toArray( EMPTY_PAGES );
    }

    protected OrderedEntry createEntry( int fc ) {
        return new CharacterRun2( null, fc );
    }
}
