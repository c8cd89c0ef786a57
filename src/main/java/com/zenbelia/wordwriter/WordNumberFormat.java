/*
 * Type-safe set of list numbering schemes. Each public constant pairs a display name with a fixed
 * integer code and, during class initialization, registers itself in a shared map keyed by class
 * name plus code. findByValue turns an integer code back into its constant through that map, and
 * lookup throws a RuntimeException for a code with no constant. Codes are not contiguous: 8 and 9
 * are skipped, so looking them up fails. toString gives the display name, and getValue and
 * getOrdinal both give the code.
 */
package com.zenbelia.wordwriter;

import java.util.Hashtable;

/** 
 *  List numbering schemes.
 */
public class WordNumberFormat implements TypesafeEnum{
   /**
    * The display name returned by toString; it is protected, so subclasses can read it.
    */
   protected String  name; 
   /**
    * The integer code, which also forms the second half of the registry key.
    */
   private   int     value;
   private   int     nextValue = 0;
   /**
    * Constants are built by the static initializers below in textual order, so this map must be
    * declared first; moved after them, the constructors would put into a null map. Key is class
    * name plus value, e.g. "com.zenbelia.wordwriter.WordNumberFormat5" for Ordinal.
    */
   private   static Hashtable registry = new Hashtable();

   /** Arabic list numbering, that is, 1, 2, 3... */
   public static final WordNumberFormat Arabic               = new WordNumberFormat("Arabic"        ,  0);
   
   /** Upper case Roman List Numbering. */
   public static final WordNumberFormat RomanUpper           = new WordNumberFormat("RomanUpper"    ,  1);
   
   /** Lower case Roman List Numbering. */
   public static final WordNumberFormat RomanLower           = new WordNumberFormat("RomanLower"    ,  2);
   
   /** Uppercase List Numbering. */
   public static final WordNumberFormat Uppercase            = new WordNumberFormat("Uppercase"     ,  3);
   
   /** Lower case List Numbering. */
   public static final WordNumberFormat Lowercase            = new WordNumberFormat("Lowercase"     ,  4);
   
   /** Arabic List Numbering with ordinal (1st, 2nd, 3rd) formatting. */
   public static final WordNumberFormat Ordinal              = new WordNumberFormat("Ordinal"       ,  5);
   
   /** Cardinal text List Numbering in English (That is, 'One, Two, Three'). */
   public static final WordNumberFormat CardinalText         = new WordNumberFormat("CardinalText"  ,  6);
   
   /** Ordinal numbers in English (that is, 'First','Second', etc.). */
   public static final WordNumberFormat OrdinalText          = new WordNumberFormat("OrdinalText"   ,  7);
   
   /** Japanese KanjiNoDigit List Numbering. */
   public static final WordNumberFormat KanjiNoDigit         = new WordNumberFormat("KanjiNoDigit"  , 10);
   
   /** Japanese KanjiDigit List Numbering.*/
   public static final WordNumberFormat KanjiDigit           = new WordNumberFormat("KanjiDigit"    , 11);

   /** Japanese/Korean KatakanaAiueo List Numbering.*/
   public static final WordNumberFormat KatakanaAiueo        = new WordNumberFormat("KatakanaAiueo"    , 12);
   
   /** Japanese/Korean KatakanaIroha List Numbering.*/
   public static final WordNumberFormat KatakanaIroha        = new WordNumberFormat("KatakanaIroha"    , 13);
   
   /** Double Byte Char List Numbering.*/
   public static final WordNumberFormat DoubleByteChar       = new WordNumberFormat("DoubleByteChar"    , 14);
   
   /** Single Byte Char List Numbering.*/
   public static final WordNumberFormat SingleByteChar       = new WordNumberFormat("SingleByteChar"    , 15);
   
   /** Chinese(3) List Numbering.*/
   public static final WordNumberFormat Kanji3               = new WordNumberFormat("Kanji3"    , 16);
   
   /** Chinese(4) List Numbering.*/
   public static final WordNumberFormat Kanji4               = new WordNumberFormat("Kanji4"    , 17);
   
   /** Circle List Numbering.*/
   public static final WordNumberFormat Circle               = new WordNumberFormat("Circle"    , 18);
   
   /** Double Byte Arabic List Numbering.*/
   public static final WordNumberFormat DoubleByteArabic     = new WordNumberFormat("DoubleByteArabic"    , 19);
   
   /** Japanese Double Byte List Numbering.*/
   public static final WordNumberFormat DoubleByteKatakanaAiueo     = new WordNumberFormat("DoubleByteKatakanaAiueo"    , 20);
   
   /** Japanese Double Byte List Numbering.*/
   public static final WordNumberFormat DoubleByteKatakanaIroha     = new WordNumberFormat("DoubleByteKatakanaIroha"    , 21);
   
   /** Arabic List Numbering, with leading zeros.*/
   public static final WordNumberFormat ArabicLeadingZero    = new WordNumberFormat("ArabicLeadingZero"    , 22);
   
   /** Bulleted List Numbering. */
   public static final WordNumberFormat Bullet               = new WordNumberFormat("Bullet"    , 23);

   /** Korean list numbering. */
   public static final WordNumberFormat Korean2            = new WordNumberFormat("Korean2"    , 24);
   
   /** Korean list numbering. */
   public static final WordNumberFormat Korean1            = new WordNumberFormat("Korean1"    , 25);
   
   /** Chinese list numbering. */
   public static final WordNumberFormat Chinese1           = new WordNumberFormat("Chinese1"    , 26);

   /** Chinese list numbering. */
   public static final WordNumberFormat Chinese2            = new WordNumberFormat("Chinese2"    , 27);
   
   /** Chinese list numbering. */
   public static final WordNumberFormat Chinese3            = new WordNumberFormat("Chinese3"    , 28);
   
   /** Chinese list numbering. */
   public static final WordNumberFormat Chinese4            = new WordNumberFormat("Chinese4"    , 29);
   
   /**
    * Codes 30 through 59 follow one pattern: each name string matches its field name, and each
    * code is one more than the last.
    */
   public static final WordNumberFormat ChineseZodiac1      = new WordNumberFormat("ChineseZodiac1"    , 30);
   
   public static final WordNumberFormat ChineseZodiac2      = new WordNumberFormat("ChineseZodiac2"    , 31);
   
   public static final WordNumberFormat ChineseZodiac3      = new WordNumberFormat("ChineseZodiac3"    , 32);
   
   public static final WordNumberFormat TaiwanDoubleByte1   = new WordNumberFormat("TaiwanDoubleByte1"    , 33);
   
   public static final WordNumberFormat TaiwanDoubleByte2   = new WordNumberFormat("TaiwanDoubleByte2"    , 34);
   
   public static final WordNumberFormat TaiwanDoubleByte3   = new WordNumberFormat("TaiwanDoubleByte3"    , 35);
   
   public static final WordNumberFormat TaiwanDoubleByte4   = new WordNumberFormat("TaiwanDoubleByte4"    , 36);
   
   public static final WordNumberFormat ChineseDoubleByte1  = new WordNumberFormat("ChineseDoubleByte1"    , 37);
   
   public static final WordNumberFormat ChineseDoubleByte2  = new WordNumberFormat("ChineseDoubleByte2"    , 38);
   
   public static final WordNumberFormat ChineseDoubleByte3  = new WordNumberFormat("ChineseDoubleByte3"    , 39);
   
   public static final WordNumberFormat ChineseDoubleByte4  = new WordNumberFormat("ChineseDoubleByte4"    , 40);
   
   public static final WordNumberFormat KoreanDoubleByte1   = new WordNumberFormat("KoreanDoubleByte1"    , 41);
   
   public static final WordNumberFormat KoreanDoubleByte2   = new WordNumberFormat("KoreanDoubleByte2"    , 42);
   
   public static final WordNumberFormat KoreanDoubleByte3   = new WordNumberFormat("KoreanDoubleByte3"    , 43);
   
   public static final WordNumberFormat KoreanDoubleByte4   = new WordNumberFormat("KoreanDoubleByte4"    , 44);
   
   public static final WordNumberFormat HebrewNonStandard   = new WordNumberFormat("HebrewNonStandard"    , 45);
   
   public static final WordNumberFormat ArabicAlifBaTah     = new WordNumberFormat("ArabicAlifBaTah"    , 46);
   
   public static final WordNumberFormat HewbrewBiblical     = new WordNumberFormat("HewbrewBiblical"    , 47);
   
   public static final WordNumberFormat ArabicAbjad         = new WordNumberFormat("ArabicAbjad"    , 48);
   
   public static final WordNumberFormat HindiVowels         = new WordNumberFormat("HindiVowels"    , 49);
   
   public static final WordNumberFormat HindiConsonants     = new WordNumberFormat("HindiConsonants"    , 50);
   
   public static final WordNumberFormat HindiNumbers        = new WordNumberFormat("HindiNumbers"    , 51);
   
   public static final WordNumberFormat HindiCardinals      = new WordNumberFormat("HindiCardinals"    , 52);
   
   public static final WordNumberFormat ThaiLetters         = new WordNumberFormat("ThaiLetters"    , 53);
   
   public static final WordNumberFormat ThaiNumbers         = new WordNumberFormat("ThaiNumbers"    , 54);
   
   public static final WordNumberFormat ThaiCardinals       = new WordNumberFormat("ThaiCardinals"    , 55);
   
   public static final WordNumberFormat VietnameseCardianls = new WordNumberFormat("VietnameseCardianls"    , 56);
   
   public static final WordNumberFormat PageNumFormat       = new WordNumberFormat("PageNumFormat"    , 57);
   
   public static final WordNumberFormat RussianLower        = new WordNumberFormat("RussianLower"    , 58);
   
   /**
    * This is the highest code defined; any code above 59 has no constant, and findByValue throws
    * for it.
    */
   public static final WordNumberFormat RussianUpper        = new WordNumberFormat("RussianUpper"    , 59);

          
   protected WordNumberFormat(String name) {
      this.name = name;
      value = nextValue++;
      registry.put(getClass().getName() + value, this);
   } 
   
   /**
    * Every constant is built here. It stores the name and code, then registers itself under the
    * runtime class name plus the code; for example, Circle with 18 goes under
    * "com.zenbelia.wordwriter.WordNumberFormat18". The key uses the code, not the name, so a later
    * object with the same class and code replaces the earlier one in the map. Because getClass()
    * is used, a subclass instance registers under its own class name and is found only by passing
    * that class to findByValue.
    */
   protected WordNumberFormat(String name, int value) {
     this.name = name;
     this.value = value;
     this.nextValue = value;
     registry.put(getClass().getName() + this.value, this);
   }   
         
   /**
    * Returns the display name, e.g. "Ordinal" for code 5.
    */
   public String toString() {
      return this.name;
   }


   /**
    * Package-private accessor for the code, e.g. 23 for Bullet.
    */
   int getValue() {
      return this.value;
   }


   /**
    * Returns the same code as getValue.
    */
   int getOrdinal() {
     return this.value;
   }


   /**
    * Builds the key by the same plain concatenation the constructors use, so the class name of
    * this type with 23 finds Bullet. A miss, such as code 8, throws instead of returning null.
    */
   protected static WordNumberFormat lookup(String name, int value) {
      WordNumberFormat WordNumberFormat = (WordNumberFormat) registry.get(name+value);
      if (WordNumberFormat != null)
        return WordNumberFormat;
      else {
          throw new RuntimeException("Unknown enumerated value: " + name + value) ;
      }
   }


  /**
   * Looks up by the given class's name, so only constants registered under that class are found.
   * Passing WordNumberFormat.class behaves like the one-argument form.
   */
  public static WordNumberFormat findByValue(final Class cls, final int value) {
      return lookup(cls.getName(), value);
   }
  
   /**
    * Cached Class object for this type, filled on first use by findByValue(int).
    */
   static Class wordNumberFormatClass;

  /**
   * Resolves this class by name once, then looks up the code. findByValue(18) returns Circle, and
   * findByValue(8) throws a RuntimeException.
   */
  public static WordNumberFormat findByValue(final int value) {
     return lookup(((wordNumberFormatClass == null)
       ? (wordNumberFormatClass = class$("com.zenbelia.wordwriter.WordNumberFormat")) : wordNumberFormatClass).getName() ,value);
  }
  
  /**
   * Loads a class by name and turns the checked ClassNotFoundException into an unchecked
   * NoClassDefFoundError with the same message, so callers need not declare it.
   */
  static Class class$(String className)
  {  try{  return Class.forName(className);  }
    catch (ClassNotFoundException e)
    {  throw new NoClassDefFoundError(e.getMessage());  }
  }
}// WordNumberFormat
