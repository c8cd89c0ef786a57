package com.zenbelia.wordwriter;

import java.util.ArrayList;

/**
 * Packs character property entries into ChpxPage disk pages.
 */
class ChpxPlexBuilder extends PlexBuilder {

    FormattedDiskPage[] buildPages( int initFC ) throws DocException {
        ArrayList pages = new ArrayList();
        int entryCount = this.entries.size();
        ChpxPage page = new ChpxPage();

        for ( int i = 0 ; i < entryCount ; ++i ) {
            // Do we need a new page?
            SprmProperty dp = (SprmProperty) getEntry( i );
            // When the entry does not fit, the page is closed with an end marker at this entry's
            // fc, and the entry goes on a new page.
            if ( page.getFreeSpace() <= dp.getSize() ) {
                page.addEntry( (SprmProperty) createEntry( ((StructEntry) getEntry( i )).fc ) );
                pages.add( page );
                page = new ChpxPage();
            }
            // The first entry is moved to initFC so the new pages continue straight after the
            // existing ones.
            if ( i == 0 ) {
                ((StructEntry) dp).fc = initFC;
            }
            page.addEntry( dp );

        }
        // Flush remaining data to FKPs
        if ( page.getCount() > 0 ) {
            pages.add( page );
        }

        return (FormattedDiskPage[]) pages.toArray( EMPTY_PAGES );
    }

    /**
     * End markers carry no property data, only a position.
     */
    protected StructEntry createEntry( int fc ) {
        return (StructEntry) new SprmProperty( null, fc );
    }
}
