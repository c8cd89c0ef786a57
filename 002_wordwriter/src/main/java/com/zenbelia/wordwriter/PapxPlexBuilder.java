package com.zenbelia.wordwriter;

import java.util.ArrayList;

/**
 * Packs paragraph property entries into PapxPage disk pages.
 */
class PapxPlexBuilder extends PlexBuilder {
    FormattedDiskPage[] buildPages( int initFC ) throws DocException {
        ArrayList pages = new ArrayList();
        int entryCount = this.entries.size();
        PapxPage page = new PapxPage();

        for ( int i = 0 ; i < entryCount ; ++i ) {
            // Do we need a new page?
            BxPapxEntry bx = (BxPapxEntry) getEntry( i );
            // Here an entry that exactly fills the free space stays on the page, while the
            // character builder starts a new page in that case.
            if ( page.getFreeSpace() < bx.getSize() ) {
                page.addEntry( (BxPapxEntry) createEntry( ((StructEntry) getEntry( i )).fc ) );
                pages.add( page );
                page = new PapxPage();
            }
            // The first entry is moved to initFC so the pages follow on from the existing ones.
            if ( i == 0 ) {
                ((StructEntry) bx).fc = initFC;
            }
            page.addEntry( bx );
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
        return (StructEntry) new BxPapxEntry( null, fc, null );
    }
}
