/*
 * Checks mail merge through WordTemplate against blocks.doc, whose bookmark Items covers the two
 * rows that get repeated. Each test builds a template and puts a licence into its private engine's
 * property bag by reflection. It then opens the template, attaches repeat-block data from an H2
 * table or from arrays, processes, saves, and compares the saved paragraphs as read back by POI.
 * The calls must come in that order: open before process, and process before save (see
 * mistakesGetTheEnginesOwnErrors). Each test gets a newly created table from openDatabase, and
 * closeDatabase drops it.
 */
package com.zenbelia.wordwriter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Mail merge through WordTemplate, on what runs while DataMarker's field-code strings stay blank as
 * in the first commit. The template merge/blocks.doc (made with LibreOffice from blocks.rtf) holds
 * no merge field: "Top." / bookmark Items over "Row one." "Row two." / "End.". A template with
 * MERGEFIELDs (merge/merge.doc) cannot be opened: see mergeFieldTemplatesDoNotOpen.
 * The merge runs behind the licence check: each test hands the template's engine a licence object
 * built from the project's key class.
 */
class MergeTemplateTest
{
    /**
     * Column names for the array data; each record must give exactly this many values.
     */
    private static final String[] ITEMS = { "Product", "Qty" };

    private Connection db;

    @BeforeEach
    void openDatabase() throws Exception
    {
        // An H2 in-memory database lasts only while a connection is open, so closing it in
        // closeDatabase drops the table and the next test's CREATE TABLE does not collide.
        db = DriverManager.getConnection("jdbc:h2:mem:merge");
        try (Statement st = db.createStatement())
        {
            st.execute("CREATE TABLE items (product VARCHAR(20), qty INT)");
        }
        try (PreparedStatement ins = db.prepareStatement("INSERT INTO items VALUES (?, ?)"))
        {
            String[] products = { "Apple", "Pear", "Plum" };
            // Apple, Pear and Plum get qty 1, 2 and 3.
            for (int i = 0; i < products.length; i++)
            {
                ins.setString(1, products[i]);
                ins.setInt(2, i + 1);
                ins.executeUpdate();
            }
        }
    }

    @AfterEach
    void closeDatabase() throws Exception
    {
        db.close();
    }

    private ResultSet items(int minQty) throws Exception
    {
        // items(1) gives all three rows, while items(2) gives Pear and Plum, in qty order. The
        // statement is not closed here, but closing the connection closes it.
        PreparedStatement st = db.prepareStatement("SELECT product, qty FROM items WHERE qty >= ? ORDER BY qty");
        st.setInt(1, minQty);
        return st.executeQuery();
    }

    /**
     * A key of the project's plain format names no edition, so the test's key reports one.
     */
    private static LicenseInfo licence(int edition) throws Exception
    {
        // All six fields start at zero; only the product id is set, and getProductEdition is
        // overridden to return the edition asked for.
        PlainLicenseKey key = new PlainLicenseKey(new short[6])
        {
            public int getProductEdition()
            {
                return edition;
            }
        };
        key.setProductId(LicenseInfo.PRODUCT_WORDWRITER_JAVA);
        return key;
    }

    static WordTemplate template(int edition) throws Exception
    {
        WordTemplate t = new WordTemplate();
        // engine is private, so reflection reaches the MailMerge and gives it the licence before
        // open and process run.
        java.lang.reflect.Field engine = WordTemplate.class.getDeclaredField("engine");
        engine.setAccessible(true);
        ((MailMerge) engine.get(t)).getPropertyBag().setLicenseKey(licence(edition));
        return t;
    }

    private static InputStream resource(String name)
    {
        return MergeTemplateTest.class.getResourceAsStream("/merge/" + name);
    }

    private static WordTemplate opened(int edition) throws Exception
    {
        WordTemplate t = template(edition);
        t.open(resource("blocks.doc"));
        return t;
    }

    /** The saved document's paragraphs, each ended by '|'. */
    private static String text(byte[] doc) throws Exception
    {
        try (HWPFDocument d = new HWPFDocument(new ByteArrayInputStream(doc)))
        {
            // Each run of CR/LF becomes a single '|', so "Top.\r" reads as "Top.|".
            return new WordExtractor(d).getTextFromPieces().replaceAll("[\\r\\n]+", "|");
        }
    }

    private static String merge(WordTemplate t) throws Exception
    {
        t.process();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        t.save(out);
        return text(out.toByteArray());
    }

    /** The template's text with the block repeated the given number of times. */
    private static String blocks(int times)
    {
        // For example, blocks(2) gives "Top.|Row one.|Row two.|Row one.|Row two.|End.|".
        return "Top.|" + "Row one.|Row two.|".repeat(times) + "End.|";
    }

    @Test
    void openListsBookmarksAndNoFields() throws Exception
    {
        WordTemplate t = template(LicenseInfo.EDITION_EE);
        t.open(new File(MergeTemplateTest.class.getResource("/merge/blocks.doc").toURI()).getPath());
        assertArrayEquals(new String[] { "Items" }, t.getBookmarks());
        assertEquals(0, t.getFieldMarkers().length);
        assertEquals(0, t.getFieldMarkers("Items").length);
    }

    @Test
    void mergeFieldTemplatesDoNotOpen() throws Exception
    {
        // DataMarker's field-code strings are blank in the first commit, so no MERGEFIELD parses.
        WordTemplate t = template(LicenseInfo.EDITION_EE);
        Exception e = assertThrows(WriterException.class, () -> t.open(resource("merge.doc")));
        assertTrue(e.getMessage().contains("Error parsing datamarker"), e.getMessage());
    }

    @Test
    void repeatBlockRepeatsPerRowUpToMaxRows() throws Exception
    {
        WordTemplate t = opened(LicenseInfo.EDITION_EE);
        // A limit of 2 cuts the three rows of items(1) down to two blocks.
        t.setRepeatBlock(items(1), "Items", 2);
        assertEquals(blocks(2), merge(t));

        t = opened(LicenseInfo.EDITION_EE);
        t.setRepeatBlock(items(1), "Items");
        assertEquals(blocks(3), merge(t));
    }

    @Test
    void oneRowEditionsCapTheBlock() throws Exception
    {
        WordTemplate t = opened(LicenseInfo.EDITION_LE);
        // Even with ALL_ROWS, an LE edition gets only one block from three rows.
        t.setRepeatBlock(items(1), "Items", WordTemplate.ALL_ROWS);
        assertEquals(blocks(1), merge(t));
    }

    @Test
    void arraysAreReadByRowOrByColumn() throws Exception
    {
        Object[][] rows = { { "Apple", 1 }, { "Pear", 2 } };
        WordTemplate t = opened(LicenseInfo.EDITION_EE);
        // The trailing true reads each inner array as one record, so two records give two blocks.
        // Without it, each inner array is a column, and three values per column give three blocks.
        // A flat array is a single record.
        t.setRepeatBlock(rows, ITEMS, "Items", WordTemplate.ALL_ROWS, true);
        assertEquals(blocks(2), merge(t));

        Object[][] columns = { { "Apple", "Pear", "Plum" }, { 1, 2, 3 } };
        t = opened(LicenseInfo.EDITION_EE);
        t.setRepeatBlock(columns, ITEMS, "Items");
        assertEquals(blocks(3), merge(t));

        t = opened(LicenseInfo.EDITION_EE);
        t.setRepeatBlock(new Object[] { "Fig", 7 }, ITEMS, "Items");
        assertEquals(blocks(1), merge(t));
    }

    @Test
    void saveToResponseSetsHeadersAndWritesTheDocument() throws Exception
    {
        WordTemplate t = opened(LicenseInfo.EDITION_EE);
        t.setRepeatBlock(items(2), "Items");
        t.process();

        Map<String, Object> seen = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ServletOutputStream out = new ServletOutputStream()
        {
            public void write(int b) { body.write(b); }
            public boolean isReady() { return true; }
            public void setWriteListener(WriteListener l) { }
        };
        // The proxy returns the capture stream for getOutputStream. Any other call with arguments
        // is recorded under its method name, plus ":" and the first argument when there are two or
        // more, with the last argument as the value. So setHeader("Content-Disposition", v) is
        // stored under "setHeader:Content-Disposition".
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] { HttpServletResponse.class },
            (proxy, method, args) -> {
                if (method.getName().equals("getOutputStream"))
                    return out;
                if (args != null && args.length > 0)
                    seen.put(method.getName() + (args.length > 1 ? ":" + args[0] : ""), args[args.length - 1]);
                return null;
            });

        t.save(response, "report.doc", false);
        assertEquals("application/vnd.ms-word", seen.get("setContentType"));
        assertEquals("attachment;fileName=\"report.doc\"", seen.get("setHeader:Content-Disposition"));
        assertEquals(blocks(2), text(body.toByteArray()));
    }

    @Test
    void mistakesGetTheEnginesOwnErrors(@TempDir Path dir) throws Exception
    {
        WordTemplate t = template(LicenseInfo.EDITION_EE);
        // Only the message's ending is checked; it comes from WordWriterMessages.
        Exception e = assertThrows(WriterException.class, t::process);
        assertTrue(e.getMessage().endsWith(WordWriterMessages.getMustCallOpenFirst()), e.getMessage());
        e = assertThrows(WriterException.class, () -> t.save(new ByteArrayOutputStream()));
        assertTrue(e.getMessage().endsWith(WordWriterMessages.getMustCallProcessFirst()), e.getMessage());
        e = assertThrows(WriterException.class, () -> t.save(dir.resolve("merged.doc").toString()));
        assertTrue(e.getMessage().endsWith(WordWriterMessages.getMustCallProcessFirst()), e.getMessage());
        // The length mismatch (one value for two names) is caught by setRepeatBlock itself, before
        // open or process.
        e = assertThrows(WriterException.class, () -> t.setRepeatBlock(new Object[] { "a" }, ITEMS, "Items"));
        assertEquals(WordWriterMessages.getDataLengthDoesntMatchNamesLength(), e.getMessage());

        WordTemplate u = opened(LicenseInfo.EDITION_EE);
        // An unknown bookmark is accepted here and reported only by process, with the bookmark's
        // name appended to the message.
        u.setRepeatBlock(new Object[] { "x", "y" }, ITEMS, "Missing");
        e = assertThrows(WriterException.class, u::process);
        assertTrue(e.getMessage().endsWith(WordWriterMessages.getBookmarkDoesntExistException() + "Missing"), e.getMessage());
    }

    @Test
    void blocksOnTheSameBookmarkAreRefusedAsNested() throws Exception
    {
        WordTemplate t = opened(LicenseInfo.EDITION_EE);
        t.setRepeatBlock(new Object[] { "x", "y" }, ITEMS, "Items");
        // Two blocks on the same bookmark are reported as nested ranges, with both names joined by
        // the names separator.
        t.setRepeatBlock(items(1), "Items");
        Exception e = assertThrows(WriterException.class, t::process);
        assertTrue(e.getMessage().endsWith(WordWriterMessages.getNestedRangesException() + "Items"
                   + WordWriterMessages.getNamesCommaSeparator() + "Items"), e.getMessage());
    }

    @Test
    void processRefusesWithoutALicence() throws Exception
    {
        // No licence is put into this engine, so process refuses.
        WordTemplate t = new WordTemplate();
        t.open(resource("blocks.doc"));
        t.setRepeatBlock(new Object[] { "Fig", 7 }, ITEMS, "Items");
        Exception e = assertThrows(WriterException.class, t::process);
        assertTrue(e.getMessage().toLowerCase().contains("license"), e.getMessage());
    }
}
