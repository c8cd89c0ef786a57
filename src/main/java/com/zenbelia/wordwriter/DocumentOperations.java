/*
 * Abstract steps of a template merge, as DocumentWriter implements them. open reads the document,
 * table and optional data storages, the name getters report fields found in the template, and save
 * writes the merged result.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;

abstract class DocumentOperations {

  abstract void save(
      OleStorage wordDocStorage, 
      OleStorage tablesStorage, 
      DataSourceRegistry dataSources,
      WriterOptions options, 
      ProgressHandler progressObserver
      ) throws Exception;

  abstract String[] getFieldNames();

  abstract String[] getRepeatFieldNames();

  abstract String[] getFieldNamesFor(String repeatBlockName);

  abstract void open(
      OleStorage wordDocStorage, 
      OleStorage tablesStorage, 
      OleStorage dataStorage,
      WriterOptions options
      ) throws IOException, WriterException;
  
}
