/*
 * Packs the collected BxStructRecord entries, in order, into PapxPage objects. A new page is
 * opened whenever the current one lacks room for the next record.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;

class PapxPlexBuilder extends PlexBuilder {
    FormattedDiskPage[] buildPages( int initFC ) throws WriterException {
        ArrayList pages = new ArrayList();
        int entryCount = this.entries.size();
        PapxPage page = new PapxPage();

        for ( int i = 0 ; i < entryCount ; ++i ) {
            // Do we need a new page?
            BxStructRecord bx = (BxStructRecord) getEntry( i );
            // Before a full page is closed, it receives one extra record holding only the current
            // entry's value; the current entry itself then opens the next page.
            if ( page.getFreeSpace() < bx.getSize() ) {
                page.addEntry( (BxStructRecord) createEntry( getEntry( i ).getValue() ) );
                pages.add( page );
                page = new PapxPage();
            }
            if ( i == 0 ) {
                // The first entry's value is overwritten with initFC before it is placed.
                bx.setValue( initFC );
            }
            page.addEntry( bx );
        }
        // Flush remaining data to FKPs
        if ( page.getCount() > 0 ) {
            pages.add( page );
        }

        // EMPTY_PAGES only fixes the array type; with no entries the result is an empty array.
        return (FormattedDiskPage[]) pages.toArray( EMPTY_PAGES );
    }

    protected OrderedEntry createEntry( int fc ) {
        return new BxStructRecord( null, fc, null );
    }
}
