/*
 * Front end for filling a Word template through one MailMerge engine, which the constructor
 * creates and gives a license source. Callers open a template from a file name, a stream, or an
 * application and document pair; they bind data with setDataSource and setRepeatBlock, call
 * process, and then save to a stream, a file or an HTTP response. Each call forwards to the
 * engine, and most calls wrap engine failures in a WriterException with a generic message. Locale
 * and content type live in the engine's property bag, and process fills in the default locale when
 * none was set.
 */
package com.zenbelia.wordwriter;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import javax.servlet.http.HttpServletResponse;

public class WordTemplate
{
   /**
    * Sentinel maxRows for the overloads that take no limit; the one-row edition check may still
    * replace it with 1.
    */
   public static final int ALL_ROWS = -1;

   /**
    * One engine serves for the life of this object, and every open, data binding, process and save
    * call acts on it.
    */
   private final MailMerge engine = new MailMerge();

   public WordTemplate()
   {
       engine.setLicenseSource(new LicenseLoader("WordWriter", Integer.parseInt("3")));
   }

   public void open(final String templateFileName)
      throws FileNotFoundException, NullPointerException, SecurityException, Exception 
   {
      // Null and empty names both throw NullParameterException before the engine is touched.
      if ((templateFileName == null) || (templateFileName.length() == 0)) {
         throw new NullParameterException("templateFileName");
      }

      try
      {
         engine.open(templateFileName);
      }
      catch (FileNotFoundException e)
      {
         // A missing file is rethrown as a new FileNotFoundException whose message names the file;
         // the original exception is not attached as a cause.
         throw new FileNotFoundException(WordWriterMessages.getIOExceptionFile() + templateFileName + WordWriterMessages.getIOExceptionNotFound());
      }
      catch (Exception e)
      {
         // Wrap other exceptions into ours. 
             throw new WriterException(WordWriterMessages.getWordWriterErrorWithDescription(), e);
      }
   }

   public void open(final InputStream templateStream)
      throws NullPointerException, Exception
   {
      if (templateStream == null)
         throw new NullParameterException("templateStream");
      try
      {
         engine.open(templateStream);
      }
      catch (Exception e)
      {
         // Wrap other exceptions into ours. 
             throw new WriterException(WordWriterMessages.getWordWriterErrorWithDescription(), e);
      }
   }

   public void open(final WordApplication w, final Document d)
      throws Exception 
   {
      try
      {
         engine.open(w, d);
      }
      catch (Exception e)
      {
         // Engine exceptions pass through unchanged here, unlike in the other open overloads,
         // which wrap them.
         throw e;
      }
   }

   public void setLocale(final Locale locale) 
   {
      Locale utilLocale = locale;
      
      // A null locale falls back to the JVM default, or to Locale.US if reading the default
      // throws; a non-null locale is stored as given.
      if (null == locale)
      {
         try
         {
            utilLocale = Locale.getDefault();
         } 
         catch (Exception exc)
         {
            utilLocale = Locale.US;
         }
      }
      engine.getPropertyBag().setLocale(utilLocale);
   }

   public void setDataSource(final ResultSet rs, final String setName)
       throws SQLException, Exception 
   {
      if (null == rs)
         throw new NullParameterException("rs");

      // The ResultSet is wrapped in a ResultSetCursor and registered under setName; the
      // one-argument form uses the empty name.
      engine.setDataSource(setName, new ResultSetCursor(rs));
   }

   public void setDataSource(final ResultSet rs) 
      throws SQLException, Exception
   {
      setDataSource(rs, "");
   }

   public void setDataSource(final Object[] dataRow, final String[] fieldNames, final String setName)
      throws NullPointerException, Exception 
   {
      // Both arrays must be non-empty and of equal length. A length mismatch throws a
      // WriterException rather than a NullParameterException.
      if ((dataRow == null) || (0 == dataRow.length))
         throw new NullParameterException("dataRow");
      if ((fieldNames == null) || (fieldNames.length == 0))
         throw new NullParameterException("fieldNames");

      if (dataRow.length != fieldNames.length)
      {
         throw new WriterException(WordWriterMessages.getDataLengthDoesntMatchNamesLength());
      }

      ArrayDataTable table = new ArrayDataTable(dataRow, fieldNames);
      engine.setDataSource(setName, table);
   }


   public void setDataSource(final Object[] dataRow, final String[] fieldNames)
      throws NullPointerException, Exception 
   {
      setDataSource(dataRow, fieldNames, "");
   }


   public void process()
      throws Exception
   {
      try
      {
            // setLocale(null) runs only when no locale was set, so the engine has a locale before
            // processing.
            if (null == engine.getPropertyBag().getLocale())
            {
               setLocale((Locale)null);
            }

            engine.process();
      }
      catch (LicenseException e)
      {
            // License failures are wrapped directly, without the generic description that other
            // failures get.
            throw new WriterException(e);  
      }
      catch (Exception e)
      {
         // Wrap other exceptions into ours. 
             throw new WriterException(WordWriterMessages.getWordWriterErrorWithDescription(), e);
      }
   }

   public void save(final OutputStream outputStream)
      throws NullPointerException, Exception 
   {
      if (outputStream == null)
         throw new NullParameterException("outputStream");
      try
      {
         engine.save(outputStream);
      }
      catch (Exception e)
      {
         // Wrap other exceptions into ours. 
             throw new WriterException(WordWriterMessages.getWordWriterErrorWithDescription(), e);
      }
   }

    public void save(final String outputFileName)
       throws NullPointerException, FileNotFoundException, SecurityException, Exception 
    {
      if ((outputFileName == null) || (outputFileName.length() == 0)) {
          throw new NullParameterException("outputFileName");
      }
      try
      {
         // A FileNotFoundException from the engine is rethrown with a message naming the file, a
         // SecurityException passes through unwrapped, and anything else is wrapped.
         engine.save(outputFileName);
      }
      catch (FileNotFoundException e)
      {
         throw new FileNotFoundException(WordWriterMessages.getIOExceptionFile() + outputFileName + WordWriterMessages.getIOExceptionCantCreate());
      }
      catch (SecurityException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         // Wrap other exceptions into ours. 
             throw new WriterException(WordWriterMessages.getWordWriterErrorWithDescription(), e);
      }

   }

   public void save(final HttpServletResponse response)
       throws NullPointerException, Exception 
   {
      if (response == null)
         throw new NullParameterException("response");
      
      // Delegates to the three-argument form with the name "temp.doc" and inline display.
      try
      {
         //Use the base generic save method
         save(response, "temp.doc", true);
      }
      catch (Exception e)
      {
         // Wrap other exceptions into ours. 
             throw new WriterException(WordWriterMessages.getWordWriterErrorWithDescription(), e);
      }
   }

   public void save(final HttpServletResponse response, String filename, boolean inline)
      throws NullPointerException, Exception 
   {
      if (response == null)
         throw new NullParameterException("response");

  

      try
      {
         // The content type comes from the property bag and is set before any body is written.
         response.setContentType(engine.getPropertyBag().getContentType());

         // A null filename falls back to "temp.doc". The name is quoted unchanged, so "report.doc"
         // with inline false gives attachment;fileName="report.doc".
         if (filename == null)
         {
            filename = "temp.doc";
         }

         StringBuffer contentDisposition;

			if (inline)
			{
				contentDisposition = new StringBuffer("inline;fileName=\"");
			} 
			else
			{
				contentDisposition = new StringBuffer("attachment;fileName=\"");
			}

			contentDisposition.append(filename);
			contentDisposition.append("\"");

         response.setHeader("Content-Disposition", contentDisposition.toString());
         
         try
         {
             // resetBuffer is found by reflection, and any failure there, including its absence,
             // is ignored. The document is then written without clearing output buffered earlier.
             Method resetBuffer = response.getClass().getMethod("resetBuffer");
             if (resetBuffer != null)
                 resetBuffer.invoke(response, null);
         }
         catch (Exception e)
         {  // continue without resetting the buffer
         }

         OutputStream output = response.getOutputStream();
         engine.save(output);

         // The buffer is flushed after the engine writes, so the document is sent before the
         // method returns.
         response.flushBuffer();
      }
      catch (Exception e)
      {
         // Wrap other exceptions into ours. 
             throw new WriterException(WordWriterMessages.getWordWriterErrorWithDescription(), e);
      }
   }

   public void setRepeatBlock(final ResultSet rs, final String repBlockName)
      throws NullPointerException, Exception 
   {
      setRepeatBlock(rs, repBlockName, ALL_ROWS);
   }

   public void setRepeatBlock(final ResultSet rs, final String repBlockName, int maxRows)
       throws SQLException, NullPointerException, Exception 
   {
      if (rs == null)
         throw new NullParameterException("rs");
      if (repBlockName == null)
         throw new NullParameterException("bookmark");

      LicenseInfo licenseInfo = engine.getLicenseKey();
      // A license of the one-row edition caps maxRows at 1, whatever the caller passed.
      if (engine.isEditionOneRow(licenseInfo))
      {
         maxRows = 1;
      }

      engine.addRepetitionBlock(repBlockName, maxRows, new ResultSetCursor(rs));
   }

   public void setRepeatBlock(final Object[] dataRow, final String[] fieldNames, final String repBlockName)
   throws NullPointerException, Exception 
   {
      if ((dataRow == null) || (0 == dataRow.length))
         throw new NullParameterException("dataRow");
      DataCursor cursor;

      // A DataCursor in the first slot is used directly; fieldNames are then not checked, and the
      // rest of dataRow is ignored.
      if (dataRow[0] instanceof DataCursor)
      {
         cursor = (DataCursor)dataRow[0];
      }
      else
      {
         if ((fieldNames == null) || (fieldNames.length == 0))
            throw new NullParameterException("fieldNames");

         if (dataRow.length != fieldNames.length)
         {
            throw new WriterException(WordWriterMessages.getDataLengthDoesntMatchNamesLength());
         }

         cursor = new ArrayDataTable(dataRow, fieldNames);
      }

      // The block is registered with a row limit of 1.
      engine.addRepetitionBlock(repBlockName, 1, cursor);
   }


   public void setRepeatBlock(final Object[][] jaggedArray, final String[] columnNames, final String repBlockName)
      throws NullPointerException, Exception 
   {
      setRepeatBlock(jaggedArray, columnNames, repBlockName, ALL_ROWS, false);
   }


   public void setRepeatBlock(final Object[][] jaggedArray, final String[] columnNames, final String repBlockName, int maxRows, final boolean rowBased)
      throws NullPointerException, Exception
   {
      // The license check runs before the arguments are validated, so a one-row edition forces
      // maxRows to 1 first.
      LicenseInfo licenseInfo = engine.getLicenseKey();
      if (this.engine.isEditionOneRow(licenseInfo))
      {
         maxRows = 1;
      }

      if ((jaggedArray == null) || (0 == jaggedArray.length))
         throw new NullParameterException("jaggedArray");

      DataCursor cursor;

      // A DataCursor at [0][0] is used as is, and columnNames is skipped. Otherwise the array,
      // with rowBased passed through, becomes an ArrayDataSource wrapped in an ObjectArrayTable
      // with the column names.
      if ((jaggedArray[0] != null) && (jaggedArray[0].length > 0) &&
          (jaggedArray[0][0] != null) && 
          (jaggedArray[0][0] instanceof DataCursor))
      {
         cursor = (DataCursor)jaggedArray[0][0];
      }
      else
      {
         if ((columnNames == null) || (columnNames.length == 0))
            throw new NullParameterException("columnNames");

         ArrayDataSource source = new ArrayDataSource(jaggedArray, rowBased);
         cursor = new ObjectArrayTable(source, columnNames);
      }
      engine.addRepetitionBlock(repBlockName, maxRows, cursor);
   }

   public String getVersion()
   {
      return engine.getVersion();
   }

   public String getLicenseKey()
      throws LicenseException
   {
      return engine.getKeyString();
   }

   public void setLicenseKey(final String key) 
      throws Exception
   {
      engine.parseLicenseKey(key);
   }


   public String getContentType()
   {
      return engine.getPropertyBag().getContentType();
   }

   public void setContentType(final String value)
   {
      engine.getPropertyBag().setContentType(value);
   }

   public String[] getBookmarks() 
      throws Exception
   {
      return engine.getBookmarks();
   }

   public String[] getFieldMarkers()
      throws Exception
   {
      return engine.getFieldMarkers();
   }

   public String[] getFieldMarkers(final String name)
      throws Exception
   {
      return engine.getFieldMarkers(name);
   }

   public char getDataSourceSeparator()
   {
      return this.engine.getDataSourceSeparator();
   }

   public void setDataSourceSeparator(final char value)
         throws Exception
   {      
      this.engine.setDataSourceSeparator(value);
   }

}
