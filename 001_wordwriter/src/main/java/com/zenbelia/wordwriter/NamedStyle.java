package com.zenbelia.wordwriter;

/**
 * A style of the document's style sheet.
 */
public interface NamedStyle
{
    String getName();
    BuiltIn getBuiltInStyleName();
    ParagraphFormatting getParagraphFormatting();
    Font getFont();
    TableFormatting getTableFormatting();
    Type getStyleType();

    /**
     * Built-in style identifiers (STD sti).
     */
    public static class BuiltIn extends EnumeratedValue
    {
        public static final BuiltIn Normal = new BuiltIn("Normal", 0);
        public static final BuiltIn Heading1 = new BuiltIn("Heading1", 1);
        public static final BuiltIn Heading2 = new BuiltIn("Heading2", 2);
        public static final BuiltIn Heading3 = new BuiltIn("Heading3", 3);
        public static final BuiltIn Heading4 = new BuiltIn("Heading4", 4);
        public static final BuiltIn Heading5 = new BuiltIn("Heading5", 5);
        public static final BuiltIn Heading6 = new BuiltIn("Heading6", 6);
        public static final BuiltIn Heading7 = new BuiltIn("Heading7", 7);
        public static final BuiltIn Heading8 = new BuiltIn("Heading8", 8);
        public static final BuiltIn Heading9 = new BuiltIn("Heading9", 9);
        public static final BuiltIn Index1 = new BuiltIn("Index1", 10);
        public static final BuiltIn Index2 = new BuiltIn("Index2", 11);
        public static final BuiltIn Index3 = new BuiltIn("Index3", 12);
        public static final BuiltIn Index4 = new BuiltIn("Index4", 13);
        public static final BuiltIn Index5 = new BuiltIn("Index5", 14);
        public static final BuiltIn Index6 = new BuiltIn("Index6", 15);
        public static final BuiltIn Index7 = new BuiltIn("Index7", 16);
        public static final BuiltIn Index8 = new BuiltIn("Index8", 17);
        public static final BuiltIn Index9 = new BuiltIn("Index9", 18);
        public static final BuiltIn TOC1 = new BuiltIn("TOC1", 19);
        public static final BuiltIn TOC2 = new BuiltIn("TOC2", 20);
        public static final BuiltIn TOC3 = new BuiltIn("TOC3", 21);
        public static final BuiltIn TOC4 = new BuiltIn("TOC4", 22);
        public static final BuiltIn TOC5 = new BuiltIn("TOC5", 23);
        public static final BuiltIn TOC6 = new BuiltIn("TOC6", 24);
        public static final BuiltIn TOC7 = new BuiltIn("TOC7", 25);
        public static final BuiltIn TOC8 = new BuiltIn("TOC8", 26);
        public static final BuiltIn TOC9 = new BuiltIn("TOC9", 27);
        public static final BuiltIn NormalIndent = new BuiltIn("NormalIndent", 28);
        public static final BuiltIn FootnoteText = new BuiltIn("FootnoteText", 29);
        public static final BuiltIn CommentText = new BuiltIn("CommentText", 30);
        public static final BuiltIn Header = new BuiltIn("Header", 31);
        public static final BuiltIn Footer = new BuiltIn("Footer", 32);
        public static final BuiltIn IndexHeading = new BuiltIn("IndexHeading", 33);
        public static final BuiltIn Caption = new BuiltIn("Caption", 34);
        public static final BuiltIn TableOfFigures = new BuiltIn("TableOfFigures", 35);
        public static final BuiltIn EnvelopeAddress = new BuiltIn("EnvelopeAddress", 36);
        public static final BuiltIn EnvelopeReturn = new BuiltIn("EnvelopeReturn", 37);
        public static final BuiltIn FootnoteReference = new BuiltIn("FootnoteReference", 38);
        public static final BuiltIn CommentReference = new BuiltIn("CommentReference", 39);
        public static final BuiltIn LineNumber = new BuiltIn("LineNumber", 40);
        public static final BuiltIn PageNumber = new BuiltIn("PageNumber", 41);
        public static final BuiltIn EndnoteReference = new BuiltIn("EndnoteReference", 42);
        public static final BuiltIn EndnoteText = new BuiltIn("EndnoteText", 43);
        public static final BuiltIn TableOfAuthorities = new BuiltIn("TableOfAuthorities", 44);
        public static final BuiltIn MacroText = new BuiltIn("MacroText", 45);
        public static final BuiltIn TOAHeading = new BuiltIn("TOAHeading", 46);
        public static final BuiltIn List = new BuiltIn("List", 47);
        public static final BuiltIn ListBullet = new BuiltIn("ListBullet", 48);
        public static final BuiltIn ListNumber = new BuiltIn("ListNumber", 49);
        public static final BuiltIn List2 = new BuiltIn("List2", 50);
        public static final BuiltIn List3 = new BuiltIn("List3", 51);
        public static final BuiltIn List4 = new BuiltIn("List4", 52);
        public static final BuiltIn List5 = new BuiltIn("List5", 53);
        public static final BuiltIn ListBullet2 = new BuiltIn("ListBullet2", 54);
        public static final BuiltIn ListBullet3 = new BuiltIn("ListBullet3", 55);
        public static final BuiltIn ListBullet4 = new BuiltIn("ListBullet4", 56);
        public static final BuiltIn ListBullet5 = new BuiltIn("ListBullet5", 57);
        public static final BuiltIn ListNumber2 = new BuiltIn("ListNumber2", 58);
        public static final BuiltIn ListNumber3 = new BuiltIn("ListNumber3", 59);
        public static final BuiltIn ListNumber4 = new BuiltIn("ListNumber4", 60);
        public static final BuiltIn ListNumber5 = new BuiltIn("ListNumber5", 61);
        public static final BuiltIn Title = new BuiltIn("Title", 62);
        public static final BuiltIn Closing = new BuiltIn("Closing", 63);
        public static final BuiltIn Signature = new BuiltIn("Signature", 64);
        public static final BuiltIn DefaultParagraphFont = new BuiltIn("DefaultParagraphFont", 65);
        public static final BuiltIn BodyText = new BuiltIn("BodyText", 66);
        public static final BuiltIn BodyTextIndent = new BuiltIn("BodyTextIndent", 67);
        public static final BuiltIn ListContinue = new BuiltIn("ListContinue", 68);
        public static final BuiltIn ListContinue2 = new BuiltIn("ListContinue2", 69);
        public static final BuiltIn ListContinue3 = new BuiltIn("ListContinue3", 70);
        public static final BuiltIn ListContinue4 = new BuiltIn("ListContinue4", 71);
        public static final BuiltIn ListContinue5 = new BuiltIn("ListContinue5", 72);
        public static final BuiltIn MessageHeader = new BuiltIn("MessageHeader", 73);
        public static final BuiltIn Subtitle = new BuiltIn("Subtitle", 74);
        public static final BuiltIn Salutation = new BuiltIn("Salutation", 75);
        public static final BuiltIn Date = new BuiltIn("Date", 76);
        public static final BuiltIn BodyTextFirstIndent = new BuiltIn("BodyTextFirstIndent", 77);
        public static final BuiltIn BodyTextFirstIndent2 = new BuiltIn("BodyTextFirstIndent2", 78);
        public static final BuiltIn NoteHeading = new BuiltIn("NoteHeading", 79);
        public static final BuiltIn BodyText2 = new BuiltIn("BodyText2", 80);
        public static final BuiltIn BodyText3 = new BuiltIn("BodyText3", 81);
        public static final BuiltIn BodyTextIndent2 = new BuiltIn("BodyTextIndent2", 82);
        public static final BuiltIn BodyTextIndent3 = new BuiltIn("BodyTextIndent3", 83);
        public static final BuiltIn BlockText = new BuiltIn("BlockText", 84);
        public static final BuiltIn Hyperlink = new BuiltIn("Hyperlink", 85);
        public static final BuiltIn FollowedHyperlink = new BuiltIn("FollowedHyperlink", 86);
        public static final BuiltIn Strong = new BuiltIn("Strong", 87);
        public static final BuiltIn Emphasis = new BuiltIn("Emphasis", 88);
        public static final BuiltIn DocumentMap = new BuiltIn("DocumentMap", 89);
        public static final BuiltIn PlainText = new BuiltIn("PlainText", 90);
        /** A style the user defined. */
        public static final BuiltIn User = new BuiltIn("User", 4094);
        public static final BuiltIn Nil = new BuiltIn("Nil", 4095);

        private BuiltIn(String name, int value)
        {
            super(name, value);
        }

        public static BuiltIn findByValue(int value)
        {
            return (BuiltIn) lookup(BuiltIn.class, value);
        }
    }

    /**
     * Kind of a style (STD sgc).
     */
    public static class Type extends EnumeratedValue
    {
        public static final Type Paragraph = new Type("Paragraph", 1);
        public static final Type Character = new Type("Character", 2);
        public static final Type Table = new Type("Table", 3);
        public static final Type List = new Type("List", 4);

        private Type(String name, int value)
        {
            super(name, value);
        }

        public static Type findByValue(int value)
        {
            return (Type) lookup(Type.class, value);
        }
    }
}
