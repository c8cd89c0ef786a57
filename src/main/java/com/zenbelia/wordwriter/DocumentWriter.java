package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * This class is used to write a 'Word Document' with its fields merged.
 */
class DocumentWriter extends DocumentOperations {

  private DocumentTables tables;
  private TextStream mainText;
  private FieldList mergeFields;
  private InputStream templateStream;
  private FileInformationBlock fileInformation;
  private BuildableClx clxStream;
  private CpMapper recordStream;
  private MergeEngine mergeEngine;
  private ImageStore auxStore;

  /**
   * getFieldNames method
   * @return the name of the fields
   */
  String[] getFieldNames() {
    return this.mergeEngine.getFieldNames();
  }

  /**
   * getRepeatFieldNames method
   * @return the name property of the Repeat Block in the template
   */
  String[] getRepeatFieldNames() {
    return this.mergeEngine.getRepeatBlockNames();
  }

  /**
   * getFieldNamesFor method
   * @param repeatBlockName name of the Repeat Block (bookmark)
   * @return the list of field names which belong to the Repeat Block
   */
  String[] getFieldNamesFor(String repeatBlockName) {
    return this.mergeEngine.getFieldNamesFor(repeatBlockName);
  }

  /**
   * open method
   * @param wordDocStorage Word Document storage
   * @param tablesStorage  Tables storage
   * @param dataStorage data storage
   * @param options list of options used
   * @throws IOException when there is an IO error
   * @throws WriterException when there is a problem with WordWriter
   */
  void open(
      OleStorage wordDocStorage, 
      OleStorage tablesStorage, 
      OleStorage dataStorage,
      WriterOptions options
      ) throws IOException, WriterException {

    // Get input streams and ole stream reader for each ole storage
    InputStream doc = tablesStorage.getInputStream();
    templateStream = wordDocStorage.getInputStream();
    InputStream data = null;
    if (null != dataStorage) {
      data = dataStorage.getInputStream();
      auxStore = new ImageStore(dataStorage.available());
      dataStorage.readInto(auxStore);
    }
    fileInformation  = (FileInformationBlock)wordDocStorage.getRecord(0L);
    long fcClx = fileInformation.getFcClx();
    long lcbClx = fileInformation.getLcbClx();
    long tablesLength = tablesStorage.available();
    // Checks that the piece table range fits inside the table stream before it is cast to int and
    // read; the last check is written as a subtraction to avoid overflow.
    if (fcClx < 0 || lcbClx < 0 || fcClx > tablesLength || lcbClx > tablesLength - fcClx) {
      throw new WriterException("Invalid piece table location in the template");
    }

    clxStream = new BuildableClx((int)lcbClx, doc, fcClx);
    recordStream = new CpMapper(clxStream, templateStream);
    tables = new DocumentTables(wordDocStorage, tablesStorage, fileInformation);
    tables.load();
    mergeFields = new FieldList(auxStore, data, (CharFormatTable) tables.fieldPlcs[0], recordStream,options.getDataSourceSeparator());
    // Merge fields from each subdocument are moved into the main field list and removed from the
    // subdocument, so each field is merged only once.
    for (int i=0; i<tables.subdocuments.length; i++) {
      if (tables.subdocuments[i]!=null) {
        mergeFields.addFields(tables.subdocuments[i].getFileOffsets());
        tables.subdocuments[i].getFileOffsets().removeAllMergeFields();
      }
    }

    mainText  = new TextStream(fileInformation, doc);

    mergeEngine = new MergeEngine(mainText, mergeFields);
  }

  /**
   * save method
   * @param wordDocStorage Word Document storage
   * @param tablesStorage  Tables storage
   * @param dataSources data sources object
   * @param options list of options used
   * @param progressObserver progress observer
   * @throws WriterException when there is a problem with WordWriter
   * @throws IOException when there is an IO error
   * @throws Exception when another error occurs
   */
  void save(
      OleStorage wordDocStorage, 
      OleStorage tablesStorage, 
      DataSourceRegistry dataSources,
      WriterOptions options, 
      ProgressHandler progressObserver
      ) throws WriterException, IOException, Exception {
    if (progressObserver!=null) {
      progressObserver.setTextStream(mainText);
      mergeFields.mergeFrom(mergeEngine, progressObserver, tables);
    }

    // The template stream is reset so available() measures it from its start.
    templateStream.reset();
    int docSize = templateStream.available();
    // Round up to an even size
    int roundedDocSize = ((docSize+2-1)/2)*2;

    LicenseInfo licenseInfo = options.getLicenseKey();
    if (null == licenseInfo) {
      throw new WriterException("Can not retrieve WordWriter key");
    }

    // Make sure that we have an appropriate license for image insertion
    if (mergeFields.containsImageFields()) {
      // Editions 1 and 2 are the only ones allowed to merge templates that contain image fields.
      switch (licenseInfo.getProductEdition()) {
        case 1:
        case 2:
          break;
        default:
          throw new WriterException("This template contains image fields. WordWriter Enterprise Edition is required for image insertion.");
      }
    }

    boolean evaluation = (licenseInfo.getProductEdition() == 5);

    // Edition 5 is treated as evaluation; there a promo document is built and its marker inserted
    // before the merge.
    if (evaluation) {
      PromoDocument pd = new PromoDocument();
      pd.build(tables, recordStream, auxStore);
      mergeFields.insertMarker(pd);
    }

    RecordBuffer wordDoc = new RecordBuffer(roundedDocSize, true);
    wordDoc.add(clxStream);
    wordDoc.add(tables);

    Iterator i = mergeFields.markerIterator();
    DataCursor dataCursor = dataSources.getByIndex(1);
    while (i.hasNext()) {
      AbstractMarker field = (AbstractMarker) i.next();
      // Every marker merges against data source 1 with an empty prefix, in iterator order, and is
      // then added to the output buffer.
      field.merge(dataCursor,"",dataSources,options);
      wordDoc.addMarker(field, recordStream);
    }

    // Set after all markers are added, so the length includes the merged content.
    fileInformation.setDocumentLength(wordDoc.getLength());

    // Padding is appended before the document so it starts on an even boundary.
    int leftoverBytes = roundedDocSize - docSize;
    if (leftoverBytes != 0) {
      PaddingRecord padding  = new PaddingRecord(leftoverBytes);
      wordDocStorage.append(padding);
    }

    wordDocStorage.append(wordDoc);

    // The tables are rebuilt against a fresh mapper on the same clx and template stream before the
    // clx record is written.
    this.tables.rebuild(new CpMapper(clxStream, templateStream));

    long fcClx = tablesStorage.append(clxStream.buildWordRecordCLX());
    // The clx is written last, and the header gets its new table-stream offset and length.
    fileInformation.setFcClx(fcClx);
    fileInformation.setLcbClx(clxStream.getSize());
  }

  void stampHeader(OleStorage wordDocStorage, FileInformationBlock fib) throws WriterException, IOException {
    // Loads the FIB bytes from the document stream so single fields can be patched before the FIB
    // is written back in place.
    ChainedBuffer buf = new ChainedBuffer((int)fib.getLength(), wordDocStorage.getInputStream(), fib.getOffset());
    buf.putInt32(78, Math.round(Math.random()*0x7FFFFFFF));

    // Turn on bit 16 of the flags at offset 6 if it is not set yet
    FlagField flags = new FlagField(buf.getByte(6));
    // Adds 16 only when that flag is clear, so the addition cannot carry into other bits.
    if (!flags.getBoolean(16)) {
      buf.putByte(6, flags.getValue() + 16);
    }
    wordDocStorage.overwrite(fib.getOffset(), buf);
  }
}
