package com.zenbelia.wordwriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class PromoDocument extends MergeDocument
{
	private static final byte blankGrpprl[] = new byte[]
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private DataCursor dataSource;

	PromoDocument()
	{
		super(null);
		dataSource = new SingleRowTable(null);
	}

	void build(DocumentTables tables, CpMapper cpMap, ImageStore imageWriter) throws WriterException
	{
		try
		{
			fileTables = tables;

			endOffset = cpMap.cpToFilePos(0);

			WordApplication application = new WordApplication();
			DocumentWrapper wrapper = (DocumentWrapper)application.create();
			DocumentModel doc = (DocumentModel)wrapper.getModel();

			ParagraphFormatProperties format = doc.createParagraphFormatting();
			format.setTextJustification(ParagraphFormatting.Justification.Center);
			FontProperties font = doc.createFont();
			FontProperties hyperlinkFont = doc.createFont();
			font.setFontName("Arial");
			font.setNoProofChecking(true);

			hyperlinkFont.setFontName("Arial");
			hyperlinkFont.setTextColor(Color.blue);
			hyperlinkFont.setUnderline(Font.UnderlineType.Single);
			hyperlinkFont.setUnderlineColor(Color.blue);
			hyperlinkFont.setNoProofChecking(true);

			doc.insertParagraphAfter(null);
			doc.insertParagraphAfter(null);
			doc.insertParagraphAfter(null);
			doc.insertParagraphAfter(null);

			ParagraphElement heading = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format));
			CharacterRunElement headingRun = heading.insertTextAfter("This document was created using", font);
			headingRun.getFont().setBold(true);
			headingRun.getFont().setFontSize(16.0);

			doc.insertParagraphAfter(null);

			heading = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format));
			CharacterRunElement copyrightLogoPicture = heading.insertTextAfter("\u0001", true);

			doc.insertParagraphAfter(null);
			doc.insertParagraphAfter(null);
			CharacterRunElement copyright = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format))
				.insertTextAfter("Bluefield Systems DocuForge delivers business information\n the way you want it \u2013 in Microsoft Word and Excel", font);
			copyright.getFont().setBold(true);

			doc.insertParagraphAfter(null);
			doc.insertParagraphAfter(null);
			doc.insertParagraphAfter(null);

			ParagraphElement middleLogoParaContainer = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format));
			CharacterRunElement middleLogoPicture = middleLogoParaContainer.insertTextAfter("\u0001", true);

			doc.insertParagraphAfter(null);
			doc.insertParagraphAfter(null);
			doc.insertParagraphAfter(null);

			copyright = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format))
				.insertTextAfter("To order or for more information about\nBluefield Systems DocuForge for Word & Excel,\nplease visit us on the Web:", font);
			copyright.getFont().setBold(true);

			ParagraphElement newPara = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format));
			newPara.insertTextAfter("http://docuforge.bluefield.example", hyperlinkFont);
			newPara.getFormatting().setSpaceBefore(120);

			doc.insertParagraphAfter(null);
			copyright = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format))
				.insertTextAfter("Or contact Bluefield Systems:", font);
			copyright.getFont().setBold(true);

			newPara = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format));
			newPara.insertTextAfter("Email: ", font);
			newPara.insertTextAfter("sales@bluefield.example", hyperlinkFont);
			newPara.getFormatting().setSpaceBefore(120);

			newPara = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format));
			newPara.insertTextAfter("Phone  Int\u2019l:  1(555)555-0100, option 1", font);
			newPara.getFormatting().setSpaceBefore(120);
			newPara = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format));
			newPara.insertTextAfter("US:  1(555)555-0199, option 1", font);
			doc.insertParagraphAfter(null);
			doc.insertParagraphAfter(null);
			ParagraphElement para7 = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format));
			CharacterRunElement lineChar = para7.insertTextAfter("\u0001", true);
			doc.insertParagraphAfter(null);
			para7 = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format));
			para7 = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format));
			CharacterRunElement zenbeLiaLogoPicture = para7.insertTextAfter("\u0001", true);
			doc.insertParagraphAfter(null);
			doc.insertParagraphAfter(null);
			ParagraphElement collapsedTextSection = doc.insertParagraphAfter(null, new ParagraphFormattingWrapper(format));
			collapsedTextSection.insertTextAfter("Copyright \u00a9 2005, Bluefield Systems, Inc. All Rights Reserved. Bluefield Systems is a registered trademark of Bluefield Systems, Inc. DocuForge is a trademark of Bluefield Systems, Inc. in the US and other countries.", font)
				.getFont().setFontSize(10.0);
			doc.insertBreakAfter(Element.BreakType.Page);

			java.util.List textRuns = doc.getCharacterTable().getTextRuns();
			java.util.List paragraphs = doc.getParagraphTable().getParagraphs();
			text = doc.text();

			byte[] lineImage, copyrightLogo, zenbeLiaLogo;
			lineImage = readStream(StgFactory.getResourceFromPackage("", "line.jpg"));
			copyrightLogo = readStream(StgFactory.getResourceFromPackage("", "logoSA-OfficeWriter.jpg"));
			zenbeLiaLogo = readStream(StgFactory.getResourceFromPackage("", "logoSA-ZenbeLia.jpg"));


			int r = imageWriter.addImage(lineImage, new PictureData(100, 100));
			int p = imageWriter.addImage(copyrightLogo, new PictureData(100, 100));
			int s = imageWriter.addImage(zenbeLiaLogo, new PictureData(100, 100));
			copyrightLogoPicture.setFcPic(p);
			lineChar.setFcPic(r);
			zenbeLiaLogoPicture.setFcPic(s);
			middleLogoPicture.setFcPic(r);
			ByteArrayEntry saParagraphs[] = new ByteArrayEntry[paragraphs.size()];
			ByteArrayEntry saRuns[] = new ByteArrayEntry[textRuns.size()];
			for (int i = 0; i < saRuns.length; i++)
			{
				CharacterPropertyEntry c = (CharacterPropertyEntry) textRuns.get(i);
				byte grpprl[] = c.getGrpprl();
				byte newGrpprl[] = new byte[grpprl.length + 1];
				System.arraycopy(grpprl, 0, newGrpprl, 1, grpprl.length);
				newGrpprl[0] = (byte) grpprl.length;
				saRuns[i] = new CharacterRun2(newGrpprl, c.getStart());
			}

			for (int i = 0; i < saParagraphs.length; i++)
			{
				Paragraph2 p2 = (Paragraph2) paragraphs.get(i);
				byte grpprl[] = p2.getSuperGrpprl();
				int extra = grpprl.length % 2 > 0 ? 1 : 0;
				byte newGrpprl[] = new byte[grpprl.length + 1 + extra];
				System.arraycopy(grpprl, 0, newGrpprl, 1, grpprl.length);
				newGrpprl[0] = (byte) ((grpprl.length + extra) / 2);
				saParagraphs[i] = new BxStructRecord(newGrpprl, p2.getStart(), blankGrpprl);
			}
			charRuns = saRuns;
			paraRuns = saParagraphs;
		}
		catch (Exception e)
		{
			throw new WriterException(e.getMessage());
		}

	}

	private byte[] readStream(InputStream s) throws IOException
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte buffer[] = new byte[4096];
		int bytesRead = s.read(buffer);
		while (bytesRead != -1)
		{
			outputStream.write(buffer, 0, bytesRead);
			bytesRead = s.read(buffer);
		}
		s.close();
		return outputStream.toByteArray();
	}

	protected void merge(DataCursor dataSource, String connectionString,
						 DataSourceRegistry fields, WriterOptions tables)
		throws Exception
	{
	  super.merge(this.dataSource, "", fields, tables);
	}
}
