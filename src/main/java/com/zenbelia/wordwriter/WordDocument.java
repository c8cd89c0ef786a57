package com.zenbelia.wordwriter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

/**
 * This class provides access to .DOC files.
 * With a WordDocument object you can load a template from a file or stream,
 * merge data from external sources and save the result to a new file or
 * stream.
 */
class WordDocument {
  private ChainedStream dataStream;
  public KeyProvider source;
  protected WriteHook binder = null;
  private ChainedStream tableStream;
  private NamedEntry rootEntry = null;
  private ChainedStream wordStream = null;
  private DataBindings recordStore = new DataBindings();

  /**
   * This flag is static, so it is shared by every WordDocument in the JVM. It blocks overlapping
   * merges only for keys that hasContent reports as limited.
   */
  private static volatile boolean busy = false;
  BufferedCopier buffer = new BufferedCopier(4096);
  private TemplateProcessor dataSource;
  private String nameStr = null; // table stream name

  public Record settings = new Record();

  /**
   * Enforces the merge limit of key types 3 and 5: within 24 hours of the
   * tracked start time at most 200 merges are allowed; after that the
   * usage tracker is reset.
   */
  public void checkTrialLimit(KeyInfo ks) throws DocException {
    // 24 * 60 * 60 * 1000 = 86,400,000 ms in one day. All factors are int but the product fits
    // within int.
    long _24hours = 24 * 60 * 60 * 1000,
         twohundred = 200;

    // are we within 24 hours of the start time?
    if (System.currentTimeMillis() - UsageTracker.getStartTime()
                            < _24hours) {
      // The limit applies only to key types 3 and 5. A count above 199 means 200 merges have
      // already been done in the window, so the next one is refused.
      if ((ks.getType() == 3
                          || ks.getType()
                               == 5)
              && UsageTracker.getCount()
                        > twohundred - 1) {
        StringBuffer s =
          new StringBuffer(LicenseCodec.productName(ks));

        s.append(" ");
        s.append(LicenseCodec.typeName(ks.getType()));
        s.append(ErrorMessages.limitReachedPrefix());
        s.append(String.valueOf(twohundred));
        s.append(ErrorMessages.limitReachedSuffix());
        throw(new DocException(s.toString()));
      }
    } else {
      // Once the 24-hour window has passed, the tracker is reset whatever the key type.
      UsageTracker.reset();
    }
  }
  /**
   * Key types 8 and 10 are allowed only when the current call stack contains the reporting
   * engine's package name. All other types pass through this check.
   */
  private void checkSupported(KeyInfo ks)
          throws DocException {
    if (ks.getType()
                    == 8
            || ks.getType() == 10) {
      String callStack = FileUtils.getCallStack();

      // allowed only when called from the reporting engine
      if (callStack
                        .indexOf("Microsoft.ReportingServices.ReportProcessing.")
                        != -1) {
        return;
      }

      // if we got here, the caller is not the reporting engine
      StringBuffer s =
        new StringBuffer(LicenseCodec.productName(ks));

      s.append(" ");
      s.append(LicenseCodec.typeName(ks.getType()));
      s.append(" can only be used with ");
      s.append("Microsoft SQL Server Reporting Services");
      throw(new DocException(s.toString()));
    }
  }

  /**
   * Adds a parameter with its type and data reader
   */
  public void addParameter(String fieldName, int rsType,
                           DataReader data) {
    if (binder == null) {
      binder = new WriteHook();
    }
    binder.add(fieldName, rsType, data);
  }

  /**
   * getNames - get the names of the fields in the loaded template
   * @return stringArray String[] - array of field names
   * @throws Exception
   */
  public String[] getNames() throws Exception {
    // Field queries need load() to have run, because that is what creates dataSource.
    if (dataSource == null) {
      throw(new DocException(ErrorMessages.notLoaded()));
    } else {
      return dataSource.getNames();
    }
  }

  /**
   * getRecordCount - get the merge count kept by the usage tracker.
   * @return int - the count
   */
  public int getRecordCount() {
    return UsageTracker.getCount();
  }

  /**
   * getTypes - get the types of the fields in the loaded template
   * @return typeArray String[] - array of field types
   * @throws Exception
   */
  public String[] getTypes() throws Exception {
    if (dataSource == null) {
      throw(new DocException(ErrorMessages.notLoaded()));
    } else {
      return dataSource.getTypes();
    }
  }

  /**
   * getValues - get the values of the field.
   * @return valueArray String[] - String representation of the field's
   * values.
   * @throws Exception
   */
  public String[] getValues(String fieldName) throws Exception {
    if (dataSource == null) {
      throw(new DocException(ErrorMessages.notLoaded()));
    } else {
      return dataSource.getValues(fieldName);
    }
  }

  // key info, read from the key source on first use
  KeyInfo getCurrentRecord() throws LicenseException, DocException {
    // The decoded key info is cached in settings, so the key is checked only on the first call.
    KeyInfo ks = settings.keyInfo;

    if(ks == null) {
      // no key info yet: check the key and decode it
      openTemplate(source.getKey());
      ks = settings.keyInfo;
    }

    return ks;
  }

  // key string from the key source
  String getDocumentName() throws LicenseException {
    return(source.getKey());
  }

  // return the API SDK version
  public String getVersion() {
    return VersionInfo.getVersion();
  }

  // false for key types 1, 2, 8 and 10
  public boolean isAllowed(KeyInfo keys) {
    // Key types 1, 2, 8 and 10 return false. Every other type returns true.
    int type = keys.getType();

    if (type == 1
        || type == 2
        || type == 8
        || type == 10) {
      return false;
    }
    return true;
  }

  // whether merges under this key must not run at the same time
  public boolean hasContent(KeyInfo keys) {
    // A key with either a concurrency limit or a session limit counts as needing exclusive
    // merging.
    if (keys.hasConcurrencyLimit() || keys.hasSessionLimit()) {
      return true;
    }
    return false;
  }

  public void load(InputStream stream)
    throws IOException, Exception {
    DocumentEntry dEntry = null;
    DocumentEntry wdTemp = null;

    // open the storage and get its root entry
    rootEntry = StgFactory.load(stream).getRootEntry();

    // load the Word Stream
    wdTemp = rootEntry.getEntry("WordDocument");
    // The same input stream goes into both the ChainedStream and the FIB reader, so the FIB is
    // read from the current position of that stream.
    InputStream wordInStream = wdTemp.inputStream;

    wordStream = new ChainedStream(wordInStream);

    FibTable fib = new FibTable();
    fib.readFrom(wordInStream);

    wordStream.attach(0L, fib);
    // The name of the table stream comes from the FIB, so the FIB must be read before the table
    // stream can be looked up.
    nameStr = fib.getTableStreamName();

    // load the Table Stream
    wdTemp = rootEntry.getEntry(nameStr);
    InputStream tableInStream = wdTemp.inputStream;

    tableStream = new ChainedStream(tableInStream);

    // load the data stream, if it exists
    dataStream = null;
    try {
      // The Data stream is optional. When it is absent, the exception is swallowed and dataStream
      // stays null.
      dEntry = rootEntry.getEntry("Data");
    } catch (java.io.FileNotFoundException e) {
      // no data stream
    }
    if (dEntry != null) {
      InputStream dataInStream = dEntry.inputStream;

      dataStream = new ChainedStream(dataInStream);
    }
    dataSource = new DocumentWriter();
    dataSource.load(wordStream, tableStream, dataStream);
  }

  /**
   * loadFile - Load a Word document from a File.
   * @param fileName String - The name of the file to load.
   * @return Nothing
   * @throws FileNotFoundException
   * @throws IOException
   * @throws SecurityException
   * @throws Exception
   */
  public void loadFile(String fileName)
      throws FileNotFoundException, IOException,
                 SecurityException, Exception {
    InputStream inputStream = null;

    try {
      inputStream = new FileInputStream(fileName);
      load(inputStream);
      inputStream.close();
    } finally {
      if (inputStream != null) {
             inputStream.close();
      }
    }
  }

  /**
   * merge - Merge the loaded Word document with the bound data.
   * @return Nothing
   * @throws SecurityException
   * @throws LicenseException
   * @throws Exception
   */
  public void merge()
      throws SecurityException, LicenseException,
                 Exception {
    // load() must have set rootEntry, and at least one field must be bound through bindData or
    // addParameter.
    if(rootEntry == null) {
      throw new Exception(ErrorMessages.notLoaded());
    }

    if (recordStore.isEmpty() && binder == null) {
      throw new Exception(ErrorMessages.noDataBound());
    }

    try {

      // Avoid simultaneous merge()
      KeyInfo ks = getCurrentRecord();

      // The busy flag is checked and then set without a lock, and only for keys limited by
      // hasContent.
      if (hasContent(ks)) {
              if(busy) {
                      throw new DocException(ErrorMessages.mergeInProgress());
                }
              busy = true;
            }

      // validate limits…
      checkTrialLimit(ks);

      // Avoid "can only be used by …"
      checkSupported(ks);

      dataSource.write(wordStream, tableStream, recordStore, settings, binder);
      // The merge count goes up only after a write succeeds.
      UsageTracker.increment();

    // on failure the streams are closed and dropped
    } catch (Exception e) {
      // After a failure the streams are set to null, so save() refuses to run until the template
      // is loaded again.
      if (wordStream != null) {
        wordStream.close();
      }
      wordStream = null;
      if(tableStream != null) {
        tableStream.close();
      }
      tableStream = null;
      throw(e);
    } finally {
      // The busy flag is cleared on every exit path, including the ones that never set it.
      busy = false;
    }
  }

  /**
   * save - Save the Word document to a stream.
   * @param outputStream - The stream to write the document.
   * @return Nothing
   * @throws Exception
   * @throws IOException
   */
  public void save(OutputStream outputStream)
      throws Exception, IOException {
    StorageOutput nDoc = null;
    Archive _root = null;

    try {
      // All three values are checked so that save() can only run after a successful load and
      // merge.
      if ((wordStream == null) || (tableStream == null)
              || (nameStr == null)) {
              throw new DocException(ErrorMessages.notMerged());
      }

      // the source template must still be open
      if (rootEntry == null) {
        throw new DocException(
          "Source WordWriter template is null or closed");
      }

      // open the output storage
      nDoc = StgFactory.create(outputStream);

      _root = nDoc.getRootArchive();

      // Add the streams to the root
      wordStream.beginWrite();
      _root.addStream("WordDocument", wordStream);
      wordStream.endWrite();

      tableStream.beginWrite();
      _root.addStream(nameStr, tableStream);
      tableStream.endWrite();

      // if data stream, then add it
      if(dataStream != null) {
        dataStream.beginWrite();
        _root.addStream("Data", dataStream);
        dataStream.endWrite();
      }

      // copy the template's other entries
      String[] pNames = {
        "Data", "WordDocument", nameStr
      };

      rootEntry.copyEntriesExcept(pNames, _root);
    } finally {
      // The output storage is closed even when writing fails. The caller's stream is not closed
      // here.
      if (nDoc != null) {
         nDoc.close();
      }
    }
  }

  /**
   * saveFile - Save the Word document to a File.
   * @param fileName String - The name of the file to save the document.
   * @return Nothing
   * @throws FileNotFoundException
   * @throws Exception
   * @throws IOException
   */
  public void saveFile(String fileName)
      throws FileNotFoundException, SecurityException,
                 IOException, Exception {
    OutputStream outputStream = new FileOutputStream(fileName);

    save(outputStream);
    outputStream.close();
  }
  
  /**
   * bindData - Bind cursor returning data values for
   *                 use in Word’s merge mechanism.
   * @param fieldName String - The field to bind to the document.
   * @param data DataReader - The cursor returning the field’s values.
   * @return Nothing
   * @throws DocException
   */
  public void bindData(String fieldName, DataReader data)
		  throws DocException { 
	  // Fields bound here go into recordStore. addParameter uses binder instead.
	  recordStore.add(fieldName, data); 
  }

  // checks the license key and stores its decoded key info
  void openTemplate(String args)
			throws DocException,
				LicenseException {
    String actualArgs = null;
    // Only the part before the first space is treated as the key. Any text after it is used as
    // extra tokens.
    int blankIndex = args.indexOf(" ");

    if (blankIndex > 0) {
    actualArgs = args.substring(0,
				blankIndex);
    } else {
    actualArgs = args;
    }

    try {
    // key followed by three more tokens
    if (blankIndex > 0) {
    String sigs = args.substring(blankIndex);
    StringTokenizer st2 =
    new StringTokenizer(sigs);

    // The extended check runs only when exactly three tokens follow the key.
    if (st2.countTokens() == 3) {
    TypeTable validator = new TypeTable();
    LicenseCheck
				         .checkLicenseWithValidatorAndDate(
				     actualArgs,
				     6,
				     Integer
				          .parseInt(
				     "2"),
				     validator,
				     st2.nextToken(),
				     st2.nextToken(),
				     st2.nextToken());
    // decode the key info
    settings.keyInfo = LicenseCodec.decode(actualArgs);
    return;
    }
    }
    } catch (LicenseException le) {
    // LicenseException is passed on as it is. Any other exception from the extended path falls
    // through to the plain check.
    throw le;
    } catch (Exception e) {
    // fall back to the plain check
    }

    // The plain check is used when there is no space, when the token count is not three, or when
    // the extended path throws some other exception.
    TypeTable validator = new TypeTable();
    LicenseCheck.checkLicenseWithValidator(
			   actualArgs,
			   6,
			   Integer.parseInt(
		   "2"),
				validator);

    settings.keyInfo = LicenseCodec.decode(actualArgs);
  }

}
