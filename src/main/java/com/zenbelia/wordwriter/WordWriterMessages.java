/*
 * Keeps the library's fixed English message texts and returns each through a static getter. Many
 * are fragments rather than whole sentences: they open or close a quote, end in a colon, or start
 * with a space. A name, value or count must be placed between or after them to make a message.
 */
package com.zenbelia.wordwriter;

class WordWriterMessages {

  /**
   * Ends with an opening double quote, and s2 begins with the closing one, so the merge field's
   * name goes between them.
   */
  private static final String s1  = "This merge field is used in the source template, but it doesn't exist in the data source: \"";
  private static final String s2  = "\" \nYou can remove the merge field, or you can replace it with a valid merge field from the data source";
  /**
   * s3 and s4 end in a colon and space for the rejected text; s5 starts with a space, so it
   * follows that text and comes before the field name.
   */
  private static final String s3  = "Invalid number format: ";
  private static final String s4  = "Invalid date format: ";
  private static final String s5  = " in the merge field: ";
  private static final String s6  = "WordWriter Error: ";
  /**
   * s11 opens a quote that s12 or s13 closes, with the file name between them.
   */
  private static final String s11 = "File \"";
  private static final String s12 = "\" not found";
  private static final String s13 = "\" can not be created";
  private static final String s15 = "Security Manager: access denied";
  private static final String s18 = "Invalid argument";
  /**
   * s23 and s24 likewise wrap a culture name in quotes.
   */
  private static final String s23 = "Culture \"";
  private static final String s24 = "\" is a neutral culture. It can not be used in formatting and parsing";
  private static final String s25 = "Invalid arguments: the length of the data array must be the same as the length of the array of names";
  private static final String s54 = "The document must be processed before it can be saved, use process method";
  private static final String s55 = "Source template must be open before call to process, use open method";
  private static final String s56 = "A data source or at least one Repeat Block must be set before call to process";
  private static final String s64 = "This evaluation version of WordWriter has expired. Please contact Example Corp";
  private static final String s65 = "WordWriter does not support Word Templates created in Word 6 or earlier.";
  private static final String s66 = "This version of WordWriter does not support Word Templates created in Word 2003 or later.";
  private static final String s70 = "Invalid WordWriter license: ";
  private static final String s71 = "Error retrieving product key: ";
  /**
   * Ends in a colon and space, so the bookmark name follows it.
   */
  private static final String s72 = "The following bookmark can't be found in the template: ";
  /**
   * s73 and s75 end in a colon, with the two range names after them, separated by s77.
   */
  private static final String s73 = "WordWriter currently doesn't support nested ranges. The two following ranges are nested: ";
  private static final String s75 = "The two following ranges are overlapping: ";
  private static final String s77 = ", ";
  /**
   * Ends with an opening single quote ahead of the field name.
   */
  private static final String s78 = "No corresponding data source found for merge field: '";
  private static final String s79 = "WordWriter can not use a 3-dimensional array for a data source";
  private static final String s80 = "Unknown IDataReader: WordWriter currently supports only SqlDataReader or OleDbDataReader";
  private static final String s81 = "This edition of WordWriter cannot be used in a multithreaded server environment.\n Another thread is currently using WordWriter";
  /**
   * Both ends of s82 are spaces: text comes before it and a count after it, and s83 then continues
   * the sentence.
   */
  private static final String s82 = " can only generate up to ";
  private static final String s83 = " documents per 24 hours. You've just exceeded this limit. ";

  public static final String getMergeFiledDoesntExistMessage() {
    return s1;
  }

  public static final String getMergeFiledDoesntExistInstructions() {
    return s2;
  }

  public static final String getIOExceptionFile() {
    return s11;
  }

  public static final String getIOExceptionNotFound() {
    return s12;
  }

  public static final String getIOExceptionCantCreate() {
    return s13;
  }

  public static final String getSecurityManagerAccessDenied() {
    return s15;
  }

  /**
   * Prefix ending in a colon and space, with the error description appended after it.
   */
  public static final String getWordWriterErrorWithDescription() {
    return s6;
  }

  public static final String getInvalidArgumentException() {
    return s18;
  }

  public static final String getCultureExceptionCulture() {
    return s23;
  }

  public static final String getCultureExceptionIsNeutral() {
    return s24;
  }

  public static final String getDataLengthDoesntMatchNamesLength() {
    return s25;
  }

  public static final String getMergeFieldNumberFormatMessage() {
    return WordWriterMessages.s3;
  }

  static public String getMergeFieldDateFormatMessage()       {
    return WordWriterMessages.s4;
  }

  public static final String getMergeFieldInTheMergefield() {
    return s5;
  }

  static public String getMustCallProcessFirst() {
    return s54;
  }

  static public String getMustCallOpenFirst() {
    return s55;
  }

  static public String getMustSetDatasourceFirst() {
    return s56;
  }

  static public String getThisEvalHasExpired() {
    return s64;
  }

  static public String getTemplateFileFormatTooOldException() {
    return s65;
  }

  static public String getTemplateFileFormat2003Exception() {
    return s66;
  }

  static public String getLicenseException() {
    return s70;
  }

  static public String getLicenseRetrieveError() {
    return s71;
  }

  static public String getBookmarkDoesntExistException() {
    return s72;
  }

  static public String getNestedRangesException() {
    return s73;
  }

  static public String getOverlappingRangesException() {
    return s75;
  }

  /**
   * Separator placed between the two range names of the nested and overlapping range messages.
   */
  static public String getNamesCommaSeparator() {
    return s77;
  }

  static public String getNoDatasourceForFieldException() {
    return s78;
  }

  static public String getCanNotUse3D_DatasourceException() {
    return s79;
  }

  static public String getUnknownDataReader_Exception() {
    return s80;
  }

  static public String getMultithreadedUseError() {
    return s81;
  }

  static public String getMaxNumberDocsPerday() {
    return s82;
  }

  static public String getMaxNumberDocsPerday1() {
    return s83;
  }

}
