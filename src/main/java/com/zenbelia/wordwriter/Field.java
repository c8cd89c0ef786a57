/*
 * Interface for a field element that adds the element holding its result, its code and its kind to
 * what Element offers. FieldType is an EnumeratedValue enumeration whose values are the field type
 * numbers that a field begin character records. Its findByValue maps such a number back to its
 * constant and throws a RuntimeException for a number that has none.
 */
package com.zenbelia.wordwriter;

/**
 * A field: its code and its result.
 */
public interface Field extends Element
{
    /**
     * The field's result.
     */
    Element getContents();
    String getCode();
    /**
     * Returns one of the constants below. All of their values are at most 95, so the byte cast
     * that FieldTable.insertField applies to a field type keeps them intact.
     */
    FieldType getType();

    /**
     * Kind of a field (field begin character's flt).
     */
    public static class FieldType extends EnumeratedValue
    {
        /**
         * Numbering starts at 3: no constant has 0, 1 or 2, so findByValue on those throws.
         */
        public static final FieldType Ref = new FieldType("Ref", 3);
        public static final FieldType IndexEntry = new FieldType("IndexEntry", 4);
        public static final FieldType FootnoteRef = new FieldType("FootnoteRef", 5);
        public static final FieldType Set = new FieldType("Set", 6);
        public static final FieldType If = new FieldType("If", 7);
        public static final FieldType Index = new FieldType("Index", 8);
        public static final FieldType TocEntry = new FieldType("TocEntry", 9);
        public static final FieldType StyleRef = new FieldType("StyleRef", 10);
        public static final FieldType RefDoc = new FieldType("RefDoc", 11);
        public static final FieldType Seq = new FieldType("Seq", 12);
        public static final FieldType Toc = new FieldType("Toc", 13);
        public static final FieldType Info = new FieldType("Info", 14);
        public static final FieldType Title = new FieldType("Title", 15);
        public static final FieldType Subject = new FieldType("Subject", 16);
        public static final FieldType Author = new FieldType("Author", 17);
        public static final FieldType Keywords = new FieldType("Keywords", 18);
        public static final FieldType Comments = new FieldType("Comments", 19);
        public static final FieldType LastSavedBy = new FieldType("LastSavedBy", 20);
        public static final FieldType CreateDate = new FieldType("CreateDate", 21);
        public static final FieldType SaveDate = new FieldType("SaveDate", 22);
        public static final FieldType PrintDate = new FieldType("PrintDate", 23);
        public static final FieldType RevNum = new FieldType("RevNum", 24);
        public static final FieldType EditTime = new FieldType("EditTime", 25);
        public static final FieldType NumPages = new FieldType("NumPages", 26);
        public static final FieldType NumWords = new FieldType("NumWords", 27);
        public static final FieldType NumChars = new FieldType("NumChars", 28);
        public static final FieldType FileName = new FieldType("FileName", 29);
        public static final FieldType Template = new FieldType("Template", 30);
        public static final FieldType Date = new FieldType("Date", 31);
        public static final FieldType Time = new FieldType("Time", 32);
        /**
         * Page here is 33 and is a different object from Element.BreakType.Page, which is 12; each
         * constant is found only through its own class's findByValue.
         */
        public static final FieldType Page = new FieldType("Page", 33);
        public static final FieldType Expression = new FieldType("Expression", 34);
        public static final FieldType Quote = new FieldType("Quote", 35);
        public static final FieldType Include = new FieldType("Include", 36);
        public static final FieldType PageRef = new FieldType("PageRef", 37);
        public static final FieldType Ask = new FieldType("Ask", 38);
        public static final FieldType FillIn = new FieldType("FillIn", 39);
        public static final FieldType Data = new FieldType("Data", 40);
        public static final FieldType Next = new FieldType("Next", 41);
        public static final FieldType NextIf = new FieldType("NextIf", 42);
        public static final FieldType SkipIf = new FieldType("SkipIf", 43);
        public static final FieldType MergeRec = new FieldType("MergeRec", 44);
        public static final FieldType Dde = new FieldType("Dde", 45);
        public static final FieldType DdeAuto = new FieldType("DdeAuto", 46);
        public static final FieldType Glossary = new FieldType("Glossary", 47);
        public static final FieldType Print = new FieldType("Print", 48);
        public static final FieldType Eq = new FieldType("Eq", 49);
        public static final FieldType GotoButton = new FieldType("GotoButton", 50);
        public static final FieldType MacroButton = new FieldType("MacroButton", 51);
        public static final FieldType AutoNumOut = new FieldType("AutoNumOut", 52);
        public static final FieldType AutoNumLgl = new FieldType("AutoNumLgl", 53);
        public static final FieldType AutoNum = new FieldType("AutoNum", 54);
        public static final FieldType Import = new FieldType("Import", 55);
        public static final FieldType Link = new FieldType("Link", 56);
        public static final FieldType Symbol = new FieldType("Symbol", 57);
        public static final FieldType Embed = new FieldType("Embed", 58);
        /**
         * Shares its name with Element.Type.MergeField, which is 7, but the registry keeps them
         * apart because each key starts with the class name, so FieldType 59 and Type 7 never
         * collide.
         */
        public static final FieldType MergeField = new FieldType("MergeField", 59);
        public static final FieldType UserName = new FieldType("UserName", 60);
        public static final FieldType UserInitials = new FieldType("UserInitials", 61);
        public static final FieldType UserAddress = new FieldType("UserAddress", 62);
        public static final FieldType Barcode = new FieldType("Barcode", 63);
        public static final FieldType DocVariable = new FieldType("DocVariable", 64);
        public static final FieldType Section = new FieldType("Section", 65);
        public static final FieldType SectionPages = new FieldType("SectionPages", 66);
        public static final FieldType IncludePicture = new FieldType("IncludePicture", 67);
        public static final FieldType IncludeText = new FieldType("IncludeText", 68);
        public static final FieldType FileSize = new FieldType("FileSize", 69);
        public static final FieldType FormText = new FieldType("FormText", 70);
        public static final FieldType FormCheckBox = new FieldType("FormCheckBox", 71);
        public static final FieldType NoteRef = new FieldType("NoteRef", 72);
        public static final FieldType Toa = new FieldType("Toa", 73);
        public static final FieldType TocAuthorityEntry = new FieldType("TocAuthorityEntry", 74);
        /**
         * Value 76 is skipped after MergeSeq, so findByValue(76) throws.
         */
        public static final FieldType MergeSeq = new FieldType("MergeSeq", 75);
        public static final FieldType Private = new FieldType("Private", 77);
        /**
         * Value 78 is skipped, so findByValue(78) throws.
         */
        public static final FieldType AutoText = new FieldType("AutoText", 79);
        public static final FieldType Compare = new FieldType("Compare", 80);
        public static final FieldType AddIn = new FieldType("AddIn", 81);
        /**
         * Value 82 is skipped, so findByValue(82) throws.
         */
        public static final FieldType FormDropDown = new FieldType("FormDropDown", 83);
        public static final FieldType Advance = new FieldType("Advance", 84);
        public static final FieldType DocProperty = new FieldType("DocProperty", 85);
        /**
         * Value 86 is skipped, so findByValue(86) throws.
         */
        public static final FieldType Control = new FieldType("Control", 87);
        /**
         * Like MergeField, it shares a name with an Element.Type constant, whose value is 4; the
         * class part of the registry key keeps the two apart.
         */
        public static final FieldType Hyperlink = new FieldType("Hyperlink", 88);
        public static final FieldType AutoTextList = new FieldType("AutoTextList", 89);
        public static final FieldType ListNum = new FieldType("ListNum", 90);
        public static final FieldType HtmlControl = new FieldType("HtmlControl", 91);
        public static final FieldType BidiOutline = new FieldType("BidiOutline", 92);
        public static final FieldType AddressBlock = new FieldType("AddressBlock", 93);
        public static final FieldType GreetingLine = new FieldType("GreetingLine", 94);
        /**
         * Shape, at 95, has the highest value; any larger number passed to findByValue throws.
         */
        public static final FieldType Shape = new FieldType("Shape", 95);

        /**
         * Private, so the constants above are the only instances. Each one registers itself while
         * FieldType initialises, and that happens before findByValue runs, because calling a
         * static method of the class initialises it.
         */
        private FieldType(String name, int value)
        {
            super(name, value);
        }

        /**
         * For example, findByValue(33) gives Page and findByValue(59) gives MergeField. A value
         * such as 76 throws a RuntimeException naming the class and the number, so callers never
         * get null back.
         */
        public static FieldType findByValue(int value)
        {
            return (FieldType) lookup(FieldType.class, value);
        }
    }
}
