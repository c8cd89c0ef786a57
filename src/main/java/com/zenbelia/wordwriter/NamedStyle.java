/*
 * Describes a style of a document's style sheet through six accessors and gives the numbers those
 * accessors use as constants. BuiltIn names each built-in style identifier, and Type names the
 * four style kinds. Both nested classes extend EnumeratedValue: each constant passes a name and a
 * number to its constructor, and findByValue turns a stored number back into a constant through
 * EnumeratedValue.lookup, keyed by the nested class itself. Their constructors are private, so the
 * constants declared in them are the only instances the shown code creates.
 */
package com.zenbelia.wordwriter;

/**
 * A style of the document's style sheet.
 */
public interface NamedStyle
{
    /**
     * The style's name, separate from the built-in identifier that getBuiltInStyleName gives.
     */
    String getName();
    /**
     * The style's identifier as a BuiltIn constant; a stored number such as 2 corresponds to
     * Heading2.
     */
    BuiltIn getBuiltInStyleName();
    /**
     * Paragraph, character and table properties each come from their own accessor, so a caller
     * reads the ones that fit the style's Type.
     */
    ParagraphFormatting getParagraphFormatting();
    Font getFont();
    TableFormatting getTableFormatting();
    /**
     * The style's kind as one of the four Type constants at the end of this interface.
     */
    Type getStyleType();

    /**
     * Built-in style identifiers (STD sti): the index of the built-in styles that [MS-DOC] takes
     * from ECMA-376 (Word 97 to 90, Word 2003 to 155, Word 2007 to 266).
     */
    public static class BuiltIn extends EnumeratedValue
    {
        /**
         * The values run from 0 to 266 with no gap and no repeat, so 267 constants cover that
         * range; User and Nil at the end stand apart from it.
         */
        public static final BuiltIn Normal = new BuiltIn("Normal", 0);
        /**
         * A heading's value equals its level, so Heading n is n for n from 1 to 9: Heading4 is 4.
         */
        public static final BuiltIn Heading1 = new BuiltIn("Heading1", 1);
        public static final BuiltIn Heading2 = new BuiltIn("Heading2", 2);
        public static final BuiltIn Heading3 = new BuiltIn("Heading3", 3);
        public static final BuiltIn Heading4 = new BuiltIn("Heading4", 4);
        public static final BuiltIn Heading5 = new BuiltIn("Heading5", 5);
        public static final BuiltIn Heading6 = new BuiltIn("Heading6", 6);
        public static final BuiltIn Heading7 = new BuiltIn("Heading7", 7);
        public static final BuiltIn Heading8 = new BuiltIn("Heading8", 8);
        public static final BuiltIn Heading9 = new BuiltIn("Heading9", 9);
        /**
         * Index n is 9 + n for n from 1 to 9: Index5 is 9 + 5 = 14.
         */
        public static final BuiltIn Index1 = new BuiltIn("Index1", 10);
        public static final BuiltIn Index2 = new BuiltIn("Index2", 11);
        public static final BuiltIn Index3 = new BuiltIn("Index3", 12);
        public static final BuiltIn Index4 = new BuiltIn("Index4", 13);
        public static final BuiltIn Index5 = new BuiltIn("Index5", 14);
        public static final BuiltIn Index6 = new BuiltIn("Index6", 15);
        public static final BuiltIn Index7 = new BuiltIn("Index7", 16);
        public static final BuiltIn Index8 = new BuiltIn("Index8", 17);
        public static final BuiltIn Index9 = new BuiltIn("Index9", 18);
        /**
         * TOC n is 18 + n for n from 1 to 9: TOC3 is 18 + 3 = 21.
         */
        public static final BuiltIn TOC1 = new BuiltIn("TOC1", 19);
        public static final BuiltIn TOC2 = new BuiltIn("TOC2", 20);
        public static final BuiltIn TOC3 = new BuiltIn("TOC3", 21);
        public static final BuiltIn TOC4 = new BuiltIn("TOC4", 22);
        public static final BuiltIn TOC5 = new BuiltIn("TOC5", 23);
        public static final BuiltIn TOC6 = new BuiltIn("TOC6", 24);
        public static final BuiltIn TOC7 = new BuiltIn("TOC7", 25);
        public static final BuiltIn TOC8 = new BuiltIn("TOC8", 26);
        public static final BuiltIn TOC9 = new BuiltIn("TOC9", 27);
        /**
         * From NormalIndent at 28 to TOAHeading at 46, each name takes the next number.
         */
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
        /**
         * List, ListBullet and ListNumber take 47 to 49, before their numbered forms, so List n (n
         * from 2 to 5) is 48 + n, ListBullet n is 52 + n and ListNumber n is 56 + n: ListBullet3
         * is 52 + 3 = 55.
         */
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
        /**
         * ListContinue takes 68, and ListContinue n for n from 2 to 5 is 67 + n: ListContinue4 is
         * 71.
         */
        public static final BuiltIn ListContinue = new BuiltIn("ListContinue", 68);
        public static final BuiltIn ListContinue2 = new BuiltIn("ListContinue2", 69);
        public static final BuiltIn ListContinue3 = new BuiltIn("ListContinue3", 70);
        public static final BuiltIn ListContinue4 = new BuiltIn("ListContinue4", 71);
        public static final BuiltIn ListContinue5 = new BuiltIn("ListContinue5", 72);
        public static final BuiltIn MessageHeader = new BuiltIn("MessageHeader", 73);
        public static final BuiltIn Subtitle = new BuiltIn("Subtitle", 74);
        public static final BuiltIn Salutation = new BuiltIn("Salutation", 75);
        public static final BuiltIn Date = new BuiltIn("Date", 76);
        /**
         * BodyTextFirstIndent and BodyTextFirstIndent2 are 77 and 78, while BodyText2, BodyText3,
         * BodyTextIndent2 and BodyTextIndent3 come after NoteHeading at 80 to 83, away from
         * BodyText at 66 and BodyTextIndent at 67.
         */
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
        public static final BuiltIn EmailSignature = new BuiltIn("EmailSignature", 91);
        /**
         * The Html names take 92, 93 and 95 to 104; NormalWeb at 94 sits between them.
         */
        public static final BuiltIn HtmlTopOfForm = new BuiltIn("HtmlTopOfForm", 92);
        public static final BuiltIn HtmlBottomOfForm = new BuiltIn("HtmlBottomOfForm", 93);
        public static final BuiltIn NormalWeb = new BuiltIn("NormalWeb", 94);
        public static final BuiltIn HtmlAcronym = new BuiltIn("HtmlAcronym", 95);
        public static final BuiltIn HtmlAddress = new BuiltIn("HtmlAddress", 96);
        public static final BuiltIn HtmlCite = new BuiltIn("HtmlCite", 97);
        public static final BuiltIn HtmlCode = new BuiltIn("HtmlCode", 98);
        public static final BuiltIn HtmlDefinition = new BuiltIn("HtmlDefinition", 99);
        public static final BuiltIn HtmlKeyboard = new BuiltIn("HtmlKeyboard", 100);
        public static final BuiltIn HtmlPreformatted = new BuiltIn("HtmlPreformatted", 101);
        public static final BuiltIn HtmlSample = new BuiltIn("HtmlSample", 102);
        public static final BuiltIn HtmlTypewriter = new BuiltIn("HtmlTypewriter", 103);
        public static final BuiltIn HtmlVariable = new BuiltIn("HtmlVariable", 104);
        /**
         * TableNormal at 105 is a separate constant from TableGrid at 154 and from the numbered
         * table names that start at 111.
         */
        public static final BuiltIn TableNormal = new BuiltIn("TableNormal", 105);
        public static final BuiltIn CommentSubject = new BuiltIn("CommentSubject", 106);
        /**
         * NoList takes 107, and OutlineList n for n from 1 to 3 is 107 + n: OutlineList2 is 109.
         */
        public static final BuiltIn NoList = new BuiltIn("NoList", 107);
        public static final BuiltIn OutlineList1 = new BuiltIn("OutlineList1", 108);
        public static final BuiltIn OutlineList2 = new BuiltIn("OutlineList2", 109);
        public static final BuiltIn OutlineList3 = new BuiltIn("OutlineList3", 110);
        /**
         * The numbered table names keep their own offsets: TableSimple n is 110 + n, TableClassic
         * n is 113 + n, TableColorful n is 117 + n, TableColumns n is 120 + n, TableGrid n is 125
         * + n, TableList n is 133 + n and Table3DEffects n is 141 + n. For example, TableGrid8 is
         * 125 + 8 = 133.
         */
        public static final BuiltIn TableSimple1 = new BuiltIn("TableSimple1", 111);
        public static final BuiltIn TableSimple2 = new BuiltIn("TableSimple2", 112);
        public static final BuiltIn TableSimple3 = new BuiltIn("TableSimple3", 113);
        public static final BuiltIn TableClassic1 = new BuiltIn("TableClassic1", 114);
        public static final BuiltIn TableClassic2 = new BuiltIn("TableClassic2", 115);
        public static final BuiltIn TableClassic3 = new BuiltIn("TableClassic3", 116);
        public static final BuiltIn TableClassic4 = new BuiltIn("TableClassic4", 117);
        public static final BuiltIn TableColorful1 = new BuiltIn("TableColorful1", 118);
        public static final BuiltIn TableColorful2 = new BuiltIn("TableColorful2", 119);
        public static final BuiltIn TableColorful3 = new BuiltIn("TableColorful3", 120);
        public static final BuiltIn TableColumns1 = new BuiltIn("TableColumns1", 121);
        public static final BuiltIn TableColumns2 = new BuiltIn("TableColumns2", 122);
        public static final BuiltIn TableColumns3 = new BuiltIn("TableColumns3", 123);
        public static final BuiltIn TableColumns4 = new BuiltIn("TableColumns4", 124);
        public static final BuiltIn TableColumns5 = new BuiltIn("TableColumns5", 125);
        /**
         * TableGrid1 to TableGrid8 are distinct constants from TableGrid without a number, which
         * is 154.
         */
        public static final BuiltIn TableGrid1 = new BuiltIn("TableGrid1", 126);
        public static final BuiltIn TableGrid2 = new BuiltIn("TableGrid2", 127);
        public static final BuiltIn TableGrid3 = new BuiltIn("TableGrid3", 128);
        public static final BuiltIn TableGrid4 = new BuiltIn("TableGrid4", 129);
        public static final BuiltIn TableGrid5 = new BuiltIn("TableGrid5", 130);
        public static final BuiltIn TableGrid6 = new BuiltIn("TableGrid6", 131);
        public static final BuiltIn TableGrid7 = new BuiltIn("TableGrid7", 132);
        public static final BuiltIn TableGrid8 = new BuiltIn("TableGrid8", 133);
        public static final BuiltIn TableList1 = new BuiltIn("TableList1", 134);
        public static final BuiltIn TableList2 = new BuiltIn("TableList2", 135);
        public static final BuiltIn TableList3 = new BuiltIn("TableList3", 136);
        public static final BuiltIn TableList4 = new BuiltIn("TableList4", 137);
        public static final BuiltIn TableList5 = new BuiltIn("TableList5", 138);
        public static final BuiltIn TableList6 = new BuiltIn("TableList6", 139);
        public static final BuiltIn TableList7 = new BuiltIn("TableList7", 140);
        public static final BuiltIn TableList8 = new BuiltIn("TableList8", 141);
        public static final BuiltIn Table3DEffects1 = new BuiltIn("Table3DEffects1", 142);
        public static final BuiltIn Table3DEffects2 = new BuiltIn("Table3DEffects2", 143);
        public static final BuiltIn Table3DEffects3 = new BuiltIn("Table3DEffects3", 144);
        /**
         * TableContemporary, TableElegant, TableProfessional, TableSubtle1, TableSubtle2 and
         * TableWeb1 to TableWeb3 take 145 to 152 in that order.
         */
        public static final BuiltIn TableContemporary = new BuiltIn("TableContemporary", 145);
        public static final BuiltIn TableElegant = new BuiltIn("TableElegant", 146);
        public static final BuiltIn TableProfessional = new BuiltIn("TableProfessional", 147);
        public static final BuiltIn TableSubtle1 = new BuiltIn("TableSubtle1", 148);
        public static final BuiltIn TableSubtle2 = new BuiltIn("TableSubtle2", 149);
        public static final BuiltIn TableWeb1 = new BuiltIn("TableWeb1", 150);
        public static final BuiltIn TableWeb2 = new BuiltIn("TableWeb2", 151);
        public static final BuiltIn TableWeb3 = new BuiltIn("TableWeb3", 152);
        /**
         * BalloonText, TableGrid and TableTheme take 153 to 155.
         */
        public static final BuiltIn BalloonText = new BuiltIn("BalloonText", 153);
        public static final BuiltIn TableGrid = new BuiltIn("TableGrid", 154);
        public static final BuiltIn TableTheme = new BuiltIn("TableTheme", 155);
        /**
         * PlaceholderText and NoSpacing take 156 and 157, just before the first set of colour
         * table names.
         */
        public static final BuiltIn PlaceholderText = new BuiltIn("PlaceholderText", 156);
        public static final BuiltIn NoSpacing = new BuiltIn("NoSpacing", 157);
        /**
         * The fourteen names from LightShading at 158 to ColorfulGrid at 171 fix an order that
         * each accent set below repeats: position 0 is LightShading and position 13 is
         * ColorfulGrid.
         */
        public static final BuiltIn LightShading = new BuiltIn("LightShading", 158);
        public static final BuiltIn LightList = new BuiltIn("LightList", 159);
        public static final BuiltIn LightGrid = new BuiltIn("LightGrid", 160);
        public static final BuiltIn MediumShading1 = new BuiltIn("MediumShading1", 161);
        public static final BuiltIn MediumShading2 = new BuiltIn("MediumShading2", 162);
        public static final BuiltIn MediumList1 = new BuiltIn("MediumList1", 163);
        public static final BuiltIn MediumList2 = new BuiltIn("MediumList2", 164);
        public static final BuiltIn MediumGrid1 = new BuiltIn("MediumGrid1", 165);
        public static final BuiltIn MediumGrid2 = new BuiltIn("MediumGrid2", 166);
        public static final BuiltIn MediumGrid3 = new BuiltIn("MediumGrid3", 167);
        public static final BuiltIn DarkList = new BuiltIn("DarkList", 168);
        public static final BuiltIn ColorfulShading = new BuiltIn("ColorfulShading", 169);
        public static final BuiltIn ColorfulList = new BuiltIn("ColorfulList", 170);
        public static final BuiltIn ColorfulGrid = new BuiltIn("ColorfulGrid", 171);
        /**
         * The Accent1 set is split: positions 0 to 5 take 172 to 177, and positions 6 to 13 take
         * 182 to 189, so position p is 172 + p below 6 and 176 + p from 6 on. MediumGrid1Accent1
         * at position 7 is 176 + 7 = 183.
         */
        public static final BuiltIn LightShadingAccent1 = new BuiltIn("LightShadingAccent1", 172);
        public static final BuiltIn LightListAccent1 = new BuiltIn("LightListAccent1", 173);
        public static final BuiltIn LightGridAccent1 = new BuiltIn("LightGridAccent1", 174);
        public static final BuiltIn MediumShading1Accent1 = new BuiltIn("MediumShading1Accent1", 175);
        public static final BuiltIn MediumShading2Accent1 = new BuiltIn("MediumShading2Accent1", 176);
        public static final BuiltIn MediumList1Accent1 = new BuiltIn("MediumList1Accent1", 177);
        /**
         * Revision, ListParagraph, Quote and IntenseQuote take 178 to 181, inside the Accent1 set.
         */
        public static final BuiltIn Revision = new BuiltIn("Revision", 178);
        public static final BuiltIn ListParagraph = new BuiltIn("ListParagraph", 179);
        public static final BuiltIn Quote = new BuiltIn("Quote", 180);
        public static final BuiltIn IntenseQuote = new BuiltIn("IntenseQuote", 181);
        public static final BuiltIn MediumList2Accent1 = new BuiltIn("MediumList2Accent1", 182);
        public static final BuiltIn MediumGrid1Accent1 = new BuiltIn("MediumGrid1Accent1", 183);
        public static final BuiltIn MediumGrid2Accent1 = new BuiltIn("MediumGrid2Accent1", 184);
        public static final BuiltIn MediumGrid3Accent1 = new BuiltIn("MediumGrid3Accent1", 185);
        public static final BuiltIn DarkListAccent1 = new BuiltIn("DarkListAccent1", 186);
        public static final BuiltIn ColorfulShadingAccent1 = new BuiltIn("ColorfulShadingAccent1", 187);
        public static final BuiltIn ColorfulListAccent1 = new BuiltIn("ColorfulListAccent1", 188);
        public static final BuiltIn ColorfulGridAccent1 = new BuiltIn("ColorfulGridAccent1", 189);
        /**
         * From Accent2 on, each set takes fourteen numbers in a row with no interruption, so
         * accent k (2 to 6) at position p is 162 + 14k + p. LightListAccent4 is 162 + 56 + 1 =
         * 219, and ColorfulGridAccent6 is 162 + 84 + 13 = 259.
         */
        public static final BuiltIn LightShadingAccent2 = new BuiltIn("LightShadingAccent2", 190);
        public static final BuiltIn LightListAccent2 = new BuiltIn("LightListAccent2", 191);
        public static final BuiltIn LightGridAccent2 = new BuiltIn("LightGridAccent2", 192);
        public static final BuiltIn MediumShading1Accent2 = new BuiltIn("MediumShading1Accent2", 193);
        public static final BuiltIn MediumShading2Accent2 = new BuiltIn("MediumShading2Accent2", 194);
        public static final BuiltIn MediumList1Accent2 = new BuiltIn("MediumList1Accent2", 195);
        public static final BuiltIn MediumList2Accent2 = new BuiltIn("MediumList2Accent2", 196);
        public static final BuiltIn MediumGrid1Accent2 = new BuiltIn("MediumGrid1Accent2", 197);
        public static final BuiltIn MediumGrid2Accent2 = new BuiltIn("MediumGrid2Accent2", 198);
        public static final BuiltIn MediumGrid3Accent2 = new BuiltIn("MediumGrid3Accent2", 199);
        public static final BuiltIn DarkListAccent2 = new BuiltIn("DarkListAccent2", 200);
        public static final BuiltIn ColorfulShadingAccent2 = new BuiltIn("ColorfulShadingAccent2", 201);
        public static final BuiltIn ColorfulListAccent2 = new BuiltIn("ColorfulListAccent2", 202);
        public static final BuiltIn ColorfulGridAccent2 = new BuiltIn("ColorfulGridAccent2", 203);
        /**
         * The Accent3 set starts at 162 + 42 = 204 and ends at 217.
         */
        public static final BuiltIn LightShadingAccent3 = new BuiltIn("LightShadingAccent3", 204);
        public static final BuiltIn LightListAccent3 = new BuiltIn("LightListAccent3", 205);
        public static final BuiltIn LightGridAccent3 = new BuiltIn("LightGridAccent3", 206);
        public static final BuiltIn MediumShading1Accent3 = new BuiltIn("MediumShading1Accent3", 207);
        public static final BuiltIn MediumShading2Accent3 = new BuiltIn("MediumShading2Accent3", 208);
        public static final BuiltIn MediumList1Accent3 = new BuiltIn("MediumList1Accent3", 209);
        public static final BuiltIn MediumList2Accent3 = new BuiltIn("MediumList2Accent3", 210);
        public static final BuiltIn MediumGrid1Accent3 = new BuiltIn("MediumGrid1Accent3", 211);
        public static final BuiltIn MediumGrid2Accent3 = new BuiltIn("MediumGrid2Accent3", 212);
        public static final BuiltIn MediumGrid3Accent3 = new BuiltIn("MediumGrid3Accent3", 213);
        public static final BuiltIn DarkListAccent3 = new BuiltIn("DarkListAccent3", 214);
        public static final BuiltIn ColorfulShadingAccent3 = new BuiltIn("ColorfulShadingAccent3", 215);
        public static final BuiltIn ColorfulListAccent3 = new BuiltIn("ColorfulListAccent3", 216);
        public static final BuiltIn ColorfulGridAccent3 = new BuiltIn("ColorfulGridAccent3", 217);
        /**
         * The Accent4 set starts at 162 + 56 = 218 and ends at 231.
         */
        public static final BuiltIn LightShadingAccent4 = new BuiltIn("LightShadingAccent4", 218);
        public static final BuiltIn LightListAccent4 = new BuiltIn("LightListAccent4", 219);
        public static final BuiltIn LightGridAccent4 = new BuiltIn("LightGridAccent4", 220);
        public static final BuiltIn MediumShading1Accent4 = new BuiltIn("MediumShading1Accent4", 221);
        public static final BuiltIn MediumShading2Accent4 = new BuiltIn("MediumShading2Accent4", 222);
        public static final BuiltIn MediumList1Accent4 = new BuiltIn("MediumList1Accent4", 223);
        public static final BuiltIn MediumList2Accent4 = new BuiltIn("MediumList2Accent4", 224);
        public static final BuiltIn MediumGrid1Accent4 = new BuiltIn("MediumGrid1Accent4", 225);
        public static final BuiltIn MediumGrid2Accent4 = new BuiltIn("MediumGrid2Accent4", 226);
        public static final BuiltIn MediumGrid3Accent4 = new BuiltIn("MediumGrid3Accent4", 227);
        public static final BuiltIn DarkListAccent4 = new BuiltIn("DarkListAccent4", 228);
        public static final BuiltIn ColorfulShadingAccent4 = new BuiltIn("ColorfulShadingAccent4", 229);
        public static final BuiltIn ColorfulListAccent4 = new BuiltIn("ColorfulListAccent4", 230);
        public static final BuiltIn ColorfulGridAccent4 = new BuiltIn("ColorfulGridAccent4", 231);
        /**
         * The Accent5 set starts at 162 + 70 = 232 and ends at 245.
         */
        public static final BuiltIn LightShadingAccent5 = new BuiltIn("LightShadingAccent5", 232);
        public static final BuiltIn LightListAccent5 = new BuiltIn("LightListAccent5", 233);
        public static final BuiltIn LightGridAccent5 = new BuiltIn("LightGridAccent5", 234);
        public static final BuiltIn MediumShading1Accent5 = new BuiltIn("MediumShading1Accent5", 235);
        public static final BuiltIn MediumShading2Accent5 = new BuiltIn("MediumShading2Accent5", 236);
        public static final BuiltIn MediumList1Accent5 = new BuiltIn("MediumList1Accent5", 237);
        public static final BuiltIn MediumList2Accent5 = new BuiltIn("MediumList2Accent5", 238);
        public static final BuiltIn MediumGrid1Accent5 = new BuiltIn("MediumGrid1Accent5", 239);
        public static final BuiltIn MediumGrid2Accent5 = new BuiltIn("MediumGrid2Accent5", 240);
        public static final BuiltIn MediumGrid3Accent5 = new BuiltIn("MediumGrid3Accent5", 241);
        public static final BuiltIn DarkListAccent5 = new BuiltIn("DarkListAccent5", 242);
        public static final BuiltIn ColorfulShadingAccent5 = new BuiltIn("ColorfulShadingAccent5", 243);
        public static final BuiltIn ColorfulListAccent5 = new BuiltIn("ColorfulListAccent5", 244);
        public static final BuiltIn ColorfulGridAccent5 = new BuiltIn("ColorfulGridAccent5", 245);
        /**
         * The Accent6 set starts at 162 + 84 = 246 and ends at 259.
         */
        public static final BuiltIn LightShadingAccent6 = new BuiltIn("LightShadingAccent6", 246);
        public static final BuiltIn LightListAccent6 = new BuiltIn("LightListAccent6", 247);
        public static final BuiltIn LightGridAccent6 = new BuiltIn("LightGridAccent6", 248);
        public static final BuiltIn MediumShading1Accent6 = new BuiltIn("MediumShading1Accent6", 249);
        public static final BuiltIn MediumShading2Accent6 = new BuiltIn("MediumShading2Accent6", 250);
        public static final BuiltIn MediumList1Accent6 = new BuiltIn("MediumList1Accent6", 251);
        public static final BuiltIn MediumList2Accent6 = new BuiltIn("MediumList2Accent6", 252);
        public static final BuiltIn MediumGrid1Accent6 = new BuiltIn("MediumGrid1Accent6", 253);
        public static final BuiltIn MediumGrid2Accent6 = new BuiltIn("MediumGrid2Accent6", 254);
        /**
         * 255 is the largest value an unsigned byte holds; DarkListAccent6 and every later
         * constant need more than 8 bits.
         */
        public static final BuiltIn MediumGrid3Accent6 = new BuiltIn("MediumGrid3Accent6", 255);
        public static final BuiltIn DarkListAccent6 = new BuiltIn("DarkListAccent6", 256);
        public static final BuiltIn ColorfulShadingAccent6 = new BuiltIn("ColorfulShadingAccent6", 257);
        public static final BuiltIn ColorfulListAccent6 = new BuiltIn("ColorfulListAccent6", 258);
        public static final BuiltIn ColorfulGridAccent6 = new BuiltIn("ColorfulGridAccent6", 259);
        /**
         * SubtleEmphasis to TOCHeading take 260 to 266, right after the last accent set.
         */
        public static final BuiltIn SubtleEmphasis = new BuiltIn("SubtleEmphasis", 260);
        public static final BuiltIn IntenseEmphasis = new BuiltIn("IntenseEmphasis", 261);
        public static final BuiltIn SubtleReference = new BuiltIn("SubtleReference", 262);
        public static final BuiltIn IntenseReference = new BuiltIn("IntenseReference", 263);
        public static final BuiltIn BookTitle = new BuiltIn("BookTitle", 264);
        public static final BuiltIn Bibliography = new BuiltIn("Bibliography", 265);
        public static final BuiltIn TOCHeading = new BuiltIn("TOCHeading", 266);
        /** A style the user defined. */
        public static final BuiltIn User = new BuiltIn("User", 4094);
        /**
         * 4095 is the largest value 12 bits hold, and User is one below it, so every identifier
         * here fits in 12 bits.
         */
        public static final BuiltIn Nil = new BuiltIn("Nil", 4095);

        /**
         * The name and number go to EnumeratedValue; because the constructor is private, no code
         * outside BuiltIn can make another BuiltIn.
         */
        private BuiltIn(String name, int value)
        {
            super(name, value);
        }

        /**
         * Asks EnumeratedValue.lookup for the BuiltIn with this number, so a stored 49 is expected
         * to come back as ListNumber. Calling this static method initializes BuiltIn first, so all
         * the constants above have been constructed before lookup runs.
         */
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
        /**
         * The kinds take 1 to 4; no Type constant has the value 0.
         */
        public static final Type Paragraph = new Type("Paragraph", 1);
        public static final Type Character = new Type("Character", 2);
        /**
         * Type.List is a different constant from BuiltIn.List, which has the value 47, so the two
         * must be qualified by their class when both are in use.
         */
        public static final Type Table = new Type("Table", 3);
        public static final Type List = new Type("List", 4);

        /**
         * Private like BuiltIn's constructor, so these four constants are the only instances of
         * Type.
         */
        private Type(String name, int value)
        {
            super(name, value);
        }

        /**
         * Asks EnumeratedValue.lookup for the Type with this number, so a stored 3 is expected to
         * give Table; as with BuiltIn, the call initializes Type before lookup runs.
         */
        public static Type findByValue(int value)
        {
            return (Type) lookup(Type.class, value);
        }
    }
}
