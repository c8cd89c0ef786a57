/*
 * Loads a template's part table, piece table and property data from chained streams, then writes a
 * filled-in document and its rebuilt table to output streams. load must run before write, because
 * write reads the template stream, piece table, part table, header and table buffer that load
 * sets. writeHeader patches a copy of a FIB region and stores it back on its own.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Holds the models for a template's structure (PartTable) and content (PieceTable),
 * and manages the loading and saving of these objects to and from a chained file stream.
 */
class DocumentWriter extends TemplateProcessor
{
  private PartTable structure;
  private PropertyReader reader;
  private PieceTable writer;
  private InputStream templateStream;
  
  private FibTable header;
  private BuildableRecordClx fileBuffer;
  /**
   * Reads pieces through fileBuffer and the template stream; built in load and handed to the piece
   * table, the renderer and each run's builder step.
   */
  private PieceCache outputBuffer;
  
  
  private WriteContext context;
  
  
  String[] getFieldNames() 
  {
    return context.fieldNames;
  }

  String[] getNamedRanges() 
  {
    return context.getNamedRanges();
  }

  String[] getRangeNames(String rangeName) 
  {
    return context.getRangeNames(rangeName);
  }

  void writeHeader(ChainedStream header, FibTable fib) throws DocException, IOException
  {
    // Copies fib.getLength() bytes, starting at fib.getOffset() in the header stream, into one
    // buffer node, so the edits below change a copy until replace stores it.
    BufferChain fibBuffer = new BufferChain((int)fib.getLength(), header.input, fib.getOffset() );
    fibBuffer.writeUInt64(78, Math.round((Math.random() * Integer.MAX_VALUE) ));

    Flags flags = new Flags(fibBuffer.readUInt8(6));

    // Set flag 16 in the byte at offset 6 when it is not set yet.
    if (!flags.hasFlag(16) )
      fibBuffer.writeUInt8(6, flags.value + 16);
    
    header.replace(fib.getOffset(), fibBuffer);
  }
  
  
  void load(ChainedStream template, ChainedStream wordDoc, ChainedStream data) throws IOException, DocException
  {
    
    InputStream wordDocIn = wordDoc.input;
    templateStream = template.input;
    
    // Both stay null when no data stream is passed, and PieceTable then receives the nulls.
    InputStream plcfShadowStream = null;
    PieceReader reader = null;
    
    if( data != null )
    {
      plcfShadowStream = data.input;
      reader = new PieceReader( data.available() );
      data.readInto(reader);
    }
    
    // The table region's offset and length are read from the template's record at position 0, and
    // the cast requires that record to be a FibTable.
    header = (FibTable)template.getRecord(0L);
    long offset = header.getTableOffset33();
    long length = header.getTableLength33();
    
    fileBuffer = new BuildableRecordClx((int)length, wordDocIn, offset);
    outputBuffer = new PieceCache(fileBuffer, templateStream);
    
    structure = new PartTable(template, wordDoc, header);
    structure.read();

    writer = new PieceTable(reader, plcfShadowStream, (Part)structure.parts[0], outputBuffer);

    
    // Add all the field ranges to the piece table and then reset them.
    for(int i=0; i < structure.fieldParts.length; i++)
    {
      if(structure.fieldParts[i] == null)
        continue;
      
      writer.addPiece(((FieldPart)structure.fieldParts[i]).range);
      ((FieldPart)structure.fieldParts[i]).range.reset();
    }
    
    this.reader = new PropertyReader(header, wordDocIn);

    context = new WriteContext(this.reader, writer);
  }
  
  
  void write(ChainedStream to, ChainedStream drain, DataSource data, Record source, WriteHook hook)
      throws DocException, IOException, Exception
  {
    // The hook gets the PropertyReader field; the local reader declared further down is a separate
    // DataReader.
    if(hook != null)
    {
      hook.attach(reader);
      writer.applyRevisions(context, hook, structure);
    }
    
    // Rewinds before available() so the length counts from the reset point, not from where earlier
    // reads stopped.
    templateStream.reset();
    
    int length = templateStream.available();
    
    // Align to an even number of bytes.
    int alignedLength = (length+2-1)/2 * 2;
    
    KeyInfo key = source.key;
    if( key == null )
      throw new DocException("Can not retrieve WordWriter key");
    
    // With fields present, only edition 1 or 2 passes; any other edition throws before anything is
    // written.
    if( writer.hasFields )
    {
      int edition = key.getEdition();
      switch( edition )
      {
        case 1:
        case 2:
          {
            // These editions allow image fields.
          }
          break;
          
        default:
          {
            throw new DocException("This template contains image fields. " +
            "WordWriter Enterprise Edition is required for image insertion.");
          }
      }
    }
    
    boolean liteEdition = key.getEdition() == 5;
    if(liteEdition)
    {
      FreeEditionRenderer free = new FreeEditionRenderer();
      free.bind(structure, outputBuffer);
      writer.addRenderer(free);
    }
    
    // Now write all the content 
    DocumentBuilder builder = new DocumentBuilder(alignedLength, true);
    
    builder.addRecords(fileBuffer);
    builder.addStructure(structure);

    // Each run is applied to the data before the builder takes it, so the builder copies the
    // filled values.
    Iterator iter = writer.iterator();
    DataReader reader = data.getReader("");
    
    // Apply all the text runs to the data reader.
    while(iter.hasNext())
    {
      TextRun run = (TextRun)iter.next();
      run.apply(reader, data, source);
      
      builder.addRun(run, outputBuffer);
    }
    
    //  Update the content header flags.
    header.setFixed28(builder.length);

    // Example: a 7-byte template gives alignedLength 8 and one padding byte; an 8-byte template
    // needs none.
    int alignPadding = alignedLength-length;
    if( alignPadding != 0 )
    {
      Padding padding = new Padding(alignPadding);
      to.append(padding);
    }
    
    to.append(builder);
    
    structure.update(new PieceCache(fileBuffer, templateStream));
    
    // The header's table offset and length can only be set after this append, because the location
    // is known only once the drain returns it.
    long loc = drain.append(fileBuffer.toFieldRecord());   
    header.setTableOffset33(loc); 
    header.setTableLength33(fileBuffer.getSize());
  }
  
}
