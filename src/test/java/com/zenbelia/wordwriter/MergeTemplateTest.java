package com.zenbelia.wordwriter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Mail merge through WordTemplate. The template merge/merge.doc (made with LibreOffice from
 * merge.rtf) reads: "Dear «Name», you owe «Total \# 0.00» since «Due \@ dd.MM.yyyy»." /
 * "City: «Customer.City»" / "Items: " + bookmark Items "[«Items.Product» x «Items.Qty»]" + " end.".
 * The merge runs behind the licence check: each test hands the template's engine a licence object
 * built from the project's key class.
 */
class MergeTemplateTest
{
    private static final String[] MAIN = { "Name", "Total", "Due" };
    private static final Object[] ROW = { "Ann", Double.valueOf(12.5), java.sql.Date.valueOf("2024-03-05") };
    private static final String[] ITEMS = { "Product", "Qty" };

    private Connection db;

    @BeforeEach
    void openDatabase() throws Exception
    {
        db = DriverManager.getConnection("jdbc:h2:mem:merge");
        try (Statement st = db.createStatement())
        {
            st.execute("CREATE TABLE items (product VARCHAR(20), qty INT)");
            st.execute("CREATE TABLE customer (city VARCHAR(20))");
        }
        try (PreparedStatement ins = db.prepareStatement("INSERT INTO items VALUES (?, ?)"))
        {
            String[] products = { "Apple", "Pear", "Plum" };
            for (int i = 0; i < products.length; i++)
            {
                ins.setString(1, products[i]);
                ins.setInt(2, i + 1);
                ins.executeUpdate();
            }
        }
        try (PreparedStatement ins = db.prepareStatement("INSERT INTO customer VALUES (?)"))
        {
            ins.setString(1, "Oslo");
            ins.executeUpdate();
        }
    }

    @AfterEach
    void closeDatabase() throws Exception
    {
        db.close();
    }

    private ResultSet query(String sql) throws Exception
    {
        return db.prepareStatement(sql).executeQuery();
    }

    /**
     * A key of the project's plain format names no edition, so the test's key reports one.
     */
    private static LicenseInfo licence(int edition) throws Exception
    {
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

    private static WordTemplate template(int edition) throws Exception
    {
        WordTemplate t = new WordTemplate();
        java.lang.reflect.Field engine = WordTemplate.class.getDeclaredField("engine");
        engine.setAccessible(true);
        ((MailMerge) engine.get(t)).getPropertyBag().setLicenseKey(licence(edition));
        return t;
    }

    private static InputStream templateStream()
    {
        return MergeTemplateTest.class.getResourceAsStream("/merge/merge.doc");
    }

    private static String text(byte[] doc) throws Exception
    {
        try (HWPFDocument d = new HWPFDocument(new ByteArrayInputStream(doc)))
        {
            return new WordExtractor(d).getTextFromPieces();
        }
    }

    private static String merge(WordTemplate t) throws Exception
    {
        t.process();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        t.save(out);
        return text(out.toByteArray());
    }

    private WordTemplate opened(int edition) throws Exception
    {
        WordTemplate t = template(edition);
        t.setLocale(Locale.US);
        t.open(templateStream());
        t.setDataSource(ROW, MAIN);
        t.setDataSource(query("SELECT city FROM customer"), "Customer");
        return t;
    }

    @Test
    void openListsBookmarksAndFields() throws Exception
    {
        WordTemplate t = template(LicenseInfo.EDITION_EE);
        t.open(templateStream());
        assertArrayEquals(new String[] { "Items" }, t.getBookmarks());
        assertEquals(Arrays.asList("Name", "Total", "Due", "Customer.City", "Items.Product", "Items.Qty"),
                     Arrays.asList(t.getFieldMarkers()));
        assertArrayEquals(new String[] { "Items.Product", "Items.Qty" }, t.getFieldMarkers("Items"));
    }

    @Test
    void mergeFillsFieldsFromArrayAndNamedResultSet() throws Exception
    {
        WordTemplate t = opened(LicenseInfo.EDITION_EE);
        t.setRepeatBlock(new Object[] { "Fig", Integer.valueOf(7) }, ITEMS, "Items");
        String text = merge(t);
        assertTrue(text.startsWith("Dear Ann, you owe 12.50 since 05.03.2024."), text);
        assertTrue(text.contains("City: Oslo"), text);
        assertTrue(text.contains("Items: [Fig x 7] end."), text);
        assertFalse(text.contains("MERGEFIELD"), text);
    }

    @Test
    void repeatBlockRepeatsPerRowUpToMaxRows() throws Exception
    {
        WordTemplate t = opened(LicenseInfo.EDITION_EE);
        t.setRepeatBlock(query("SELECT product, qty FROM items ORDER BY qty"), "Items", 2);
        assertTrue(merge(t).contains("Items: [Apple x 1][Pear x 2] end."));
    }

    @Test
    void switchesFormatNumbersAndDatesInTheLocale() throws Exception
    {
        WordTemplate t = opened(LicenseInfo.EDITION_EE);
        t.setLocale(Locale.GERMANY);
        t.setRepeatBlock(query("SELECT product, qty FROM items"), "Items");
        assertTrue(merge(t).startsWith("Dear Ann, you owe 12,50 since 05.03.2024."));
    }

    @Test
    void saveToResponseSetsHeadersAndWritesTheDocument() throws Exception
    {
        WordTemplate t = opened(LicenseInfo.EDITION_EE);
        t.setRepeatBlock(query("SELECT product, qty FROM items"), "Items");
        t.process();

        Map<String, Object> seen = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ServletOutputStream out = new ServletOutputStream()
        {
            public void write(int b) { body.write(b); }
            public boolean isReady() { return true; }
            public void setWriteListener(WriteListener l) { }
        };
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
        assertTrue(text(body.toByteArray()).contains("City: Oslo"));
    }

    @Test
    void mistakesGetTheEnginesOwnErrors() throws Exception
    {
        WordTemplate t = template(LicenseInfo.EDITION_EE);
        Exception e = assertThrows(WriterException.class, t::process);
        assertTrue(e.getMessage().endsWith(WordWriterMessages.getMustCallOpenFirst()), e.getMessage());
        e = assertThrows(WriterException.class, () -> t.save(new ByteArrayOutputStream()));
        assertTrue(e.getMessage().endsWith(WordWriterMessages.getMustCallProcessFirst()), e.getMessage());
        e = assertThrows(WriterException.class, () -> t.setDataSource(new Object[] { "a", "b" }, new String[] { "Name" }));
        assertEquals(WordWriterMessages.getDataLengthDoesntMatchNamesLength(), e.getMessage());

        WordTemplate u = opened(LicenseInfo.EDITION_EE);
        u.setRepeatBlock(new Object[] { "x", "y" }, ITEMS, "Missing");
        e = assertThrows(WriterException.class, u::process);
        assertTrue(e.getMessage().endsWith(WordWriterMessages.getBookmarkDoesntExistException() + "Missing"), e.getMessage());
    }

    @Test
    void processRefusesWithoutALicence() throws Exception
    {
        WordTemplate t = new WordTemplate();
        t.open(templateStream());
        t.setDataSource(ROW, MAIN);
        Exception e = assertThrows(WriterException.class, t::process);
        assertTrue(e.getMessage().toLowerCase().contains("license"), e.getMessage());
    }

    @Test
    void separatorNamesTheSourceOfAField() throws Exception
    {
        // With ':' as separator "Customer.City" is a column of the nameless source.
        WordTemplate t = template(LicenseInfo.EDITION_EE);
        t.setDataSourceSeparator(':');
        t.open(templateStream());
        t.setDataSource(new Object[] { "Bo", 1, java.sql.Date.valueOf("2024-01-02"), "Rome" },
                        new String[] { "Name", "Total", "Due", "Customer.City" });
        t.setRepeatBlock(new Object[] { "Fig", 7 }, new String[] { "Items.Product", "Items.Qty" }, "Items");
        String text = merge(t);
        assertTrue(text.contains("City: Rome"), text);
        assertTrue(text.contains("[Fig x 7]"), text);
    }

    @Test
    void oneRowEditionsCapTheBlock() throws Exception
    {
        WordTemplate t = opened(LicenseInfo.EDITION_LE);
        t.setRepeatBlock(query("SELECT product, qty FROM items ORDER BY qty"), "Items", WordTemplate.ALL_ROWS);
        assertTrue(merge(t).contains("Items: [Apple x 1] end."));
    }

    @Test
    void arraysAreReadByRowOrByColumn() throws Exception
    {
        Object[][] rows = { { "Apple", 1 }, { "Pear", 2 } };
        WordTemplate t = opened(LicenseInfo.EDITION_EE);
        t.setRepeatBlock(rows, ITEMS, "Items", WordTemplate.ALL_ROWS, true);
        assertTrue(merge(t).contains("Items: [Apple x 1][Pear x 2] end."));

        Object[][] columns = { { "Apple", "Pear" }, { 1, 2 } };
        t = opened(LicenseInfo.EDITION_EE);
        t.setRepeatBlock(columns, ITEMS, "Items");
        assertTrue(merge(t).contains("Items: [Apple x 1][Pear x 2] end."));
    }
}
