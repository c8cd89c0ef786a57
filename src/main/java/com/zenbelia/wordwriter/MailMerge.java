/*
 * Drives a Word mail merge over a compound-file template, in a fixed order of calls: open, then
 * setDataSource or addRepetitionBlock, then process, then save. Opening reads the template's
 * WordDocument, table and optional Data streams into OleStorage objects and hands them to a
 * DocumentWriter, which later rewrites them in place during process. Saving writes those three
 * streams into a new compound file and copies every other template stream across unchanged. A
 * license key is read lazily from the LicenseSource on the first process call and cached in the
 * shared WriterOptions.
 */
package com.zenbelia.wordwriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

class MailMerge
{
    StreamCopier buffer = new StreamCopier(StreamCopier.LARGE);
    private DataSourceRegistry dataSources = new DataSourceRegistry();
    /**
     * Stays null until addRepetitionBlock is first called; process accepts a null here only if at
     * least one data source is registered.
     */
    protected ProgressHandler repetitionBlocks = null;
    protected WriterOptions propertyBag = new WriterOptions();
    private LicenseSource licenseSource;
    /**
     * Static, so the busy flag is shared by every MailMerge in the JVM, not held per instance.
     */
    private static volatile boolean processing = false;
    private DocumentSource templateStorage = null;
    private OleStorage wordDocumentStream = null;
    private OleStorage tableStream = null;
    private OleStorage dataStream = null;
    private String tableStreamName = null; // gets value when opening document
    private DocumentOperations mergeEngine;

    void setLicenseSource(LicenseSource source)
    {
        licenseSource = source;
    }

    public WriterOptions getPropertyBag()
    {
        return propertyBag;
    }

    /**
     * Splits the key at the first space: with "ABC x y z", keyPart is "ABC" and the three owner
     * tokens "x", "y", "z" go to the longer validate overload. With two or four tokens, or no
     * space, validation falls back to keyPart alone. A leading space gives spacePos 0, so the
     * whole string is used as the key.
     */
    void parseLicenseKey(String licenseKey) throws WriterException, LicenseException
    {
        String keyPart;

        int spacePos = licenseKey.indexOf(" ");
        String ownerPart = "";

        keyPart = (spacePos > 0) ? licenseKey.substring(0, spacePos) : licenseKey;

        try
        {
            if (spacePos > 0)
            {
                ownerPart = licenseKey.substring(spacePos);
                StringTokenizer st = new StringTokenizer(ownerPart);

                if (st.countTokens() == 3)
                {
                    LicenseValidator.validate(keyPart,
                                              6,
                                              Integer.parseInt("3"),
                                              new ProductRegistry(),
                                              st.nextToken(), st.nextToken(), st.nextToken());

                    propertyBag.setLicenseKey(AbstractLicenseKey.decode(keyPart));
                    return;
                }
            }
        }
        catch (LicenseException le) {throw le;}
        catch (Exception e) { }

        LicenseValidator.validate(keyPart,
                                  6,
                                  Integer.parseInt("3"),
                                  new ProductRegistry());

        propertyBag.setLicenseKey(AbstractLicenseKey.decode(keyPart));
    }

    /**
     * Needs setLicenseSource to have been called whenever the option bag holds no key yet; once a
     * key is parsed, later calls return the cached value without reading the source again.
     */
    LicenseInfo getLicenseKey() throws LicenseException, WriterException
    {
        LicenseInfo licenseKey = propertyBag.getLicenseKey();

        // If the propertyBag doesn't have a key yet, read it in now.
        if (null == licenseKey)
        {
            parseLicenseKey(licenseSource.getKeyString());
            licenseKey = propertyBag.getLicenseKey();
        }

        return licenseKey;
    }

    String getKeyString() throws LicenseException
    {
        return licenseSource.getKeyString();
    }

    /**
     * Opens a Word input file as a template.
     *
     * This method is the first step of a successful mail merge operation.
     *
     * @param filename  The filename of the template file.
     * @throws FileNotFoundException
     * @throws IOException
     * @throws SecurityException Thrown if adequate security permissions are not present
     * @throws Exception
     */
    public void open(String filename)
            throws FileNotFoundException, IOException, SecurityException, Exception
    {
        InputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(filename);
            open(inputStream);
            inputStream.close();
        }
        finally
        {
            if (inputStream != null)
            {
                inputStream.close();
            }
        }
    }

    /**
     * The stream must hold a compound file with a WordDocument stream and the table stream that
     * its header names. Calling open again replaces the streams and the merge engine, but
     * registered data sources stay.
     */
    public void open(InputStream inputStream) throws IOException, Exception
    {
        templateStorage = StgFactory.getCompoundFile(inputStream).getReadOnlyStorage();

        // WordStream
        InputStream wordInputStream = templateStorage.openStream("WordDocument").getStream();
        // The OleStorage is built on the same input before the header is read, and the header is
        // then attached to it at offset 0.
        wordDocumentStream = new OleStorage(wordInputStream);

        FileInformationBlock fib = new FileInformationBlock();
        fib.readFib(wordInputStream);
        wordDocumentStream.attachFib(0L, fib);

        // TableStream
        tableStreamName = fib.getTableStreamName();
        InputStream tableInputStream = templateStorage.openStream(tableStreamName).getStream();
        tableStream = new OleStorage(tableInputStream);

        // Data Stream
        DocumentStream dataDocumentStream = null;
        try
        {
            dataDocumentStream = templateStorage.openStream("Data");
        }
        catch (FileNotFoundException e)
        {
            // the Data stream is optional
        }

        if (null != dataDocumentStream)
        {
            this.dataStream = new OleStorage(dataDocumentStream.getStream());
        }
        else
        {
            // Create an empty OLEStorage
            this.dataStream = new OleStorage(new ByteArrayInputStream(new byte[0]));
        }

        mergeEngine = new DocumentWriter();
        mergeEngine.open(wordDocumentStream, tableStream, dataStream, propertyBag);
    }

    /**
     * Has the application write the document into memory, then reuses the stream-based open on
     * those bytes, so the merge works on a snapshot taken at this call.
     */
    public void open(WordApplication application, Document document) throws Exception
    {
        ByteArrayOutputStream outputStream = null;
        ByteArrayInputStream inputStream = null;
        try
        {
            outputStream = new ByteArrayOutputStream();
            application.save(document, outputStream);

            outputStream.flush();

            inputStream = new ByteArrayInputStream(outputStream.toByteArray());

            open(inputStream);
        }
        finally
        {
            if (outputStream != null)
            {
                outputStream.close();
            }

            if (inputStream != null)
            {
                inputStream.close();
            }
        }
    }


    /**
     * Sets the data source to be used when performing the mail merge.
     *
     * This method is the second step of a successful mail merge operation.
     *
     * @param dataSourceName  The name of the data source
     * @param dataCursor The data source from which to retrieve the data
     * @throws WriterException
     */
    public void setDataSource(String dataSourceName, DataCursor dataCursor) throws WriterException
    {
        dataSources.addDataSource(dataSourceName, dataCursor);
    }

    /**
     * Fails early if open was never called, or if there is neither a data source nor a repetition
     * block to merge.
     */
    public void process() throws SecurityException, LicenseException, Exception
    {
        if (null == templateStorage)
        {
            throw new Exception(WordWriterMessages.getMustCallOpenFirst());
        }

        if (dataSources.isEmpty() && (this.repetitionBlocks == null))
        {
            throw new Exception(WordWriterMessages.getMustSetDatasourceFirst());
        }

        try
        {
            LicenseInfo licenseKey = getLicenseKey();
            // Only developer and free editions are limited to one merge at a time across all
            // instances.
            if (isEditionSingleThreaded(licenseKey))
            {
                if (processing)
                {
                    throw new WriterException(WordWriterMessages.getMultithreadedUseError());
                }
                processing = true;
            }

            // Do the mail merge
            mergeEngine.save(wordDocumentStream, tableStream, dataSources, propertyBag, repetitionBlocks);
        }
        catch (Exception ex)
        {

            if (wordDocumentStream != null)
            {
                wordDocumentStream.close();
            }
            wordDocumentStream = null;

            if (tableStream != null)
            {
                tableStream.close();
            }
            tableStream = null;

            throw ex;
        }
        finally
        {
            processing = false;
        }
    }

    /**
     * Saves the merged document to a file.
     *
     * @param filename  The filename of the output file.
     * @throws FileNotFoundException
     * @throws IOException
     * @throws SecurityException  Thrown if adequate security permissions are not present
     * @throws Exception
     */
    public void save(String filename) throws FileNotFoundException, SecurityException,
                                             IOException, Exception
    {
        OutputStream outputStream = new FileOutputStream(filename);
        save(outputStream);
        outputStream.close();
    }

    /**
     * Saves the merged document to the output stream.
     *
     * Execution of this method is the final step of a successful mail merge operation.
     * @param outputStream output stream to hold merged document
     * @throws Exception
     * @throws IOException passed through from writing
     */
    public void save(OutputStream outputStream) throws Exception, IOException
    {
        CompoundFile docOutput = null;
        DocumentSink outputSink = null;
        try
        {
            // This check catches both a missing open and a process call that failed and cleared
            // the streams.
            if (null == wordDocumentStream || null == tableStream || null == tableStreamName)
            {
                throw new WriterException(WordWriterMessages.getMustCallProcessFirst());
            }
            if (null == templateStorage)
            {
                throw new WriterException("Source WordWriter template is null or closed");
            }

            docOutput = StgFactory.getCompoundFile(outputStream);
            outputSink = docOutput.getStorage();

            // Each stream is bracketed by beginCopy and endCopy while the sink copies it into the
            // output.
            wordDocumentStream.beginCopy();
            outputSink.createStream("WordDocument", wordDocumentStream);
            wordDocumentStream.endCopy();

            tableStream.beginCopy();
            outputSink.createStream(tableStreamName, tableStream);
            tableStream.endCopy();

            // A Data stream is written only when it holds bytes, so a template opened without one
            // gets none in the output.
            if ((null != dataStream) && !dataStream.isEmpty())
            {
                dataStream.beginCopy();
                outputSink.createStream("Data", dataStream);
                dataStream.endCopy();
            }

            // Copy every other stream of the template unchanged
            String[] arrayIgnore = {"Data", "WordDocument", tableStreamName};
            templateStorage.copyTo(arrayIgnore, outputSink);
        }
        finally
        {
            outputSink = null;
            if (docOutput != null)
            {
                docOutput.close();
            }
            docOutput = null;
        }
    }

    /**
     * The handler is created on first use; every call adds one block with its name, repetition
     * count and cursor.
     */
    public void addRepetitionBlock(final String blockName, int repetitions, DataCursor cursor)
    {
        if (this.repetitionBlocks == null)
        {
            this.repetitionBlocks = new ProgressHandler();
        }

        repetitionBlocks.addBlock(blockName, repetitions, cursor);
    }

    /**
     * True for any edition other than enterprise, standard or developer.
     */
    public boolean isEditionOneRow(LicenseInfo licenseKey)
    {
        return !(licenseKey.isEnterpriseEdition() ||
                 licenseKey.isStandardEdition() ||
                 licenseKey.isDeveloperEdition());
    }

    public boolean isEditionSingleThreaded(LicenseInfo licenseKey)
    {
        return licenseKey.isDeveloperEdition() || licenseKey.isFreeEdition();
    }

    /**
     * Reads the repeat names from the merge engine, which exists only after a successful open.
     */
    public String[] getBookmarks() throws Exception
    {
        if (mergeEngine == null)
        {
            throw new WriterException(WordWriterMessages.getMustCallOpenFirst());
        }
        return mergeEngine.getRepeatFieldNames();
    }

    public String[] getFieldMarkers() throws Exception
    {
        if (mergeEngine == null)
        {
            throw new WriterException(WordWriterMessages.getMustCallOpenFirst());
        }
        return mergeEngine.getFieldNames();
    }

    /**
     * Asks the merge engine only for the field names tied to the given bookmark.
     */
    public String[] getFieldMarkers(String bookmarkName) throws Exception
    {
        if (mergeEngine == null)
        {
            throw new WriterException(WordWriterMessages.getMustCallOpenFirst());
        }
        return mergeEngine.getFieldNamesFor(bookmarkName);
    }

    public char getDataSourceSeparator()
    {
        return propertyBag.getDataSourceSeparator();
    }

    public void setDataSourceSeparator(char separator) throws WriterException
    {
        propertyBag.setDataSourceSeparator(separator);
    }

    public String getVersion()
    {
        return VersionInfo.buildVersionString();
    }
}
