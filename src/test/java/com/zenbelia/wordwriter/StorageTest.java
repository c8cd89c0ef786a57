package com.zenbelia.wordwriter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.Test;

/**
 * The compound-file layer: StgFactory, the storage adapters over POI, copyTo, and the summary
 * property streams. Test files were made once with LibreOffice (doc:MS Word 97).
 */
class StorageTest {

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StorageTest.class.getResourceAsStream("/storage/" + name)) {
            return in.readAllBytes();
        }
    }

    private static byte[] readAll(DocumentStream stream) throws IOException {
        return stream.getStream().readAllBytes();
    }

    /** Every stream of a compound file by path, read with POI directly. */
    private static Map<String, byte[]> streams(byte[] file) throws IOException {
        Map<String, byte[]> result = new TreeMap<>();
        try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(file))) {
            collect(fs.getRoot(), "", result);
        }
        return result;
    }

    private static void collect(DirectoryEntry dir, String path, Map<String, byte[]> result) throws IOException {
        for (Entry entry : dir) {
            if (entry.isDirectoryEntry()) {
                collect((DirectoryEntry) entry, path + entry.getName() + "/", result);
            } else {
                try (DocumentInputStream in = new DocumentInputStream((DocumentEntry) entry)) {
                    result.put(path + entry.getName(), in.readAllBytes());
                }
            }
        }
    }

    /** The save job: the three Word streams written anew, every other entry copied with the skip list. */
    @Test
    void saveRoundTripKeepsEveryStreamByteForByte() throws IOException {
        byte[] original = resource("picture.doc");
        DocumentSource template = StgFactory.getCompoundFile(new ByteArrayInputStream(original)).getReadOnlyStorage();

        byte[] word = readAll(template.openStream("WordDocument"));
        // fWhichTblStm, bit 9 of the FIB flags at offset 10, names the table stream
        String tableStreamName = (word[11] & 0x02) != 0 ? "1Table" : "0Table";
        DocumentStream data = template.openStream("Data");

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        CompoundFile docOutput = StgFactory.getCompoundFile(output);
        DocumentSink sink = docOutput.getStorage();
        sink.createStream("WordDocument", new ByteArrayInputStream(word));
        sink.createStream(tableStreamName, template.openStream(tableStreamName).getStream());
        sink.createStream("Data", data.getStream());
        template.copyTo(new String[] {"Data", "WordDocument", tableStreamName}, sink);
        docOutput.close();

        Map<String, byte[]> before = streams(original);
        Map<String, byte[]> after = streams(output.toByteArray());
        assertTrue(before.containsKey("Data") && before.containsKey("\u0005SummaryInformation"), before.keySet().toString());
        assertEquals(before.keySet(), after.keySet());
        for (String name : before.keySet()) {
            assertArrayEquals(before.get(name), after.get(name), name);
        }
    }

    /** The merge save path: records laid over a stream replace its bytes and extend it when it is copied out. */
    @Test
    void overlayRecordsReplaceAndExtendTheStreamWhenCopied() throws Exception {
        DocumentSource template = StgFactory.getCompoundFile(new ByteArrayInputStream(resource("simple.doc"))).getReadOnlyStorage();
        byte[] word = readAll(template.openStream("WordDocument"));
        OleStorage storage = new OleStorage(template.openStream("WordDocument").getStream());

        ChainedBuffer patch = new ChainedBuffer(4, storage.getInputStream(), 100);
        patch.putInt32(0, 0x11223344);
        storage.overwrite(100, patch);
        assertEquals(word.length, storage.append(new PaddingRecord(6)));

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        CompoundFile file = StgFactory.getCompoundFile(output);
        storage.beginCopy();
        file.getStorage().createStream("WordDocument", storage);
        storage.endCopy();
        file.close();

        byte[] expected = java.util.Arrays.copyOf(word, word.length + 6);
        expected[100] = 0x44;
        expected[101] = 0x33;
        expected[102] = 0x22;
        expected[103] = 0x11;
        assertArrayEquals(expected, streams(output.toByteArray()).get("WordDocument"));
    }

    @Test
    void missingDataStreamIsReportedAsFileNotFound() throws IOException {
        DocumentSource template = StgFactory.getCompoundFile(new ByteArrayInputStream(resource("simple.doc"))).getReadOnlyStorage();
        assertThrows(FileNotFoundException.class, () -> template.openStream("Data"));
    }

    @Test
    void inputThatIsNotACompoundFileIsRefused() {
        byte[] text = "{\\rtf1 this is not a compound file}".repeat(40).getBytes();
        assertThrows(IOException.class, () -> StgFactory.getCompoundFile(new ByteArrayInputStream(text)));
    }

    /** copyTo recurses into storages, keeps their class id, and skips listed names at every depth. */
    @Test
    void copyToCopiesNestedStoragesAndSkipsListedNamesAtEveryDepth() throws IOException {
        ClassID clsid = new ClassID("{00020906-0000-0000-C000-000000000046}");
        ByteArrayOutputStream source = new ByteArrayOutputStream();
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            DirectoryEntry objectPool = fs.getRoot().createDirectory("ObjectPool");
            objectPool.setStorageClsid(clsid);
            objectPool.createDocument("Contents", new ByteArrayInputStream(new byte[] {1, 2, 3}));
            objectPool.createDocument("Data", new ByteArrayInputStream(new byte[] {9}));
            fs.getRoot().createDocument("Data", new ByteArrayInputStream(new byte[] {8}));
            fs.writeFilesystem(source);
        }

        DocumentSource template = StgFactory.getCompoundFile(new ByteArrayInputStream(source.toByteArray())).getReadOnlyStorage();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        CompoundFile copy = StgFactory.getCompoundFile(output);
        template.copyTo(new String[] {"Data"}, copy.getStorage());
        copy.close();

        Map<String, byte[]> after = streams(output.toByteArray());
        assertEquals(java.util.Set.of("ObjectPool/Contents"), after.keySet());
        assertArrayEquals(new byte[] {1, 2, 3}, after.get("ObjectPool/Contents"));
        DocumentSource copied = StgFactory.getCompoundFile(new ByteArrayInputStream(output.toByteArray()))
                .getReadOnlyStorage().openStorage("ObjectPool");
        assertEquals(clsid, copied.getStorageClsid());
    }

    /** Summary properties read back from a .doc, changed, and written into a new file. */
    @Test
    void summaryPropertiesReadAndWrittenIntoNewFile() throws Exception {
        DocumentSource template = StgFactory.getCompoundFile(new ByteArrayInputStream(resource("simple.doc"))).getReadOnlyStorage();
        PropertySetContainer properties = new PropertySetContainer(template);
        PropertySetStream2 summary = properties.getSummaryInformationSection();
        assertEquals("Storage Test Title", summary.getProperty(PropertySetContainer.TITLE).getValue());
        assertEquals("Storage Author", summary.getProperty(PropertySetContainer.AUTHOR).getValue());

        summary.getProperty(PropertySetContainer.TITLE).setValue("New Title");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        CompoundFile file = StgFactory.getCompoundFile(output);
        properties.write(file.getStorage());
        file.close();

        DocumentSource written = StgFactory.getCompoundFile(new ByteArrayInputStream(output.toByteArray())).getReadOnlyStorage();
        PropertySetStream2 reread = new PropertySetContainer(written).getSummaryInformationSection();
        assertEquals("New Title", reread.getProperty(PropertySetContainer.TITLE).getValue());
        assertEquals("Storage Author", reread.getProperty(PropertySetContainer.AUTHOR).getValue());

        // POI's own reader agrees with what was written
        try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(output.toByteArray()))) {
            SummaryInformation si = (SummaryInformation) PropertySetFactory.create(fs.getRoot(), SummaryInformation.DEFAULT_STREAM_NAME);
            assertEquals("New Title", si.getTitle());
            assertEquals("Storage Author", si.getAuthor());
        }
    }
}
