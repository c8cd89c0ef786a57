/*
 * Holds editable text as a char array plus a used length, with spare capacity so appends and
 * replacements can often work in place. Case changes, search and replace act directly on the
 * array. Every length change goes through replace(int, int, String), which reallocates when
 * needed, and toString copies out only the used part.
 */
package com.zenbelia.wordwriter;

    class MutableString
    {
        /**
         * Stays null when built from a null String; length is then 0 and toString returns null.
         */
        private char[] chars = null;
        private int    length = 0;

        public MutableString(String s)
        {
            if(s != null)
            {
                length = s.length();
                // Capacity starts at twice the text length, at least 16: abc gets 16 slots.
                int size = Math.max(length << 1, 16);
                chars = new char[size];
                s.getChars(0, s.length(), chars, 0);
            }
        }

        public void toLowerCase()
        {
            for(int i = 0; i < length; i++)
                chars[i] = Character.toLowerCase(chars[i]);
        }

        public boolean toLowerCase(String letters)
        {
            if ( (null != letters) && (0 != letters.length()) )
            {
                boolean modified = false;
                for(int i = 0; i < length; i++)
                {
                    // Only characters listed in letters, matched case-sensitively, are changed,
                    // and any listed character counts as a modification even if already lowercase:
                    // ABC with AB becomes abC and returns true.
                    if(-1 == letters.indexOf(chars[i]) ) continue;
                    chars[i] = Character.toLowerCase(chars[i]);
                    modified = true;
                }
                return modified;
            }
            return false;
        }

        public void toUpperCase()
        {
            for(int i = 0; i < length; i++)
                chars[i] = Character.toUpperCase(chars[i]);
        }

        public boolean toUpperCase(String letters)
        {
            if ( (null != letters) && (0 != letters.length()) )
            {
                boolean modified = false;
                for(int i = 0; i < length; i++)
                {
                    if(-1 == letters.indexOf(chars[i]) ) continue;
                    chars[i] = Character.toUpperCase(chars[i]);
                    modified = true;
                }
                return modified;
            }
            return false;
        }

        public void toFirstCap()
        {
            chars[0] = Character.toUpperCase(chars[0]);
        }

        public int getLength()
        {
            return length;
        }

        public void toTitleCase()
        {
            boolean first = true;
            for(int i = 0; i < length; i++)
            {
                // A space or apostrophe starts a new word whose first other character is
                // title-cased: o'neil smith becomes O'Neil Smith; all other characters are left as
                // they are.
                if( '\'' == chars[i] || ' ' == chars[i])
                {
                    first = true;
                }
                else
                {
                    if(first)
                    {
                        first = false;
                        chars[i] = Character.toTitleCase(chars[i]);
                    }
                }
            }
        }

        public int indexOf(String s)
        {
            return indexOf(s, 0);
        }

        public int indexOf(String s, int offset)
        {
            if (s == null || s.length() < 1 || length < 1 || offset >= length) return -1;

            // Finds the first character from i onward, then compares the rest; max keeps every
            // candidate fully inside the used length, and a mismatch resumes the scan at i + 1. In
            // hello, ll is found at 2.
            char ch = s.charAt(0);
            search:
            for(int i = offset, j, k, n, max = length - s.length(); ; i++)
            {
                while(i <= max && chars[i] != ch) i++;
                if(i > max)
                {
                    return -1;
                }

                j = i + 1;
                k = j + s.length() - 1;
                n = 1;
                while(j < k)
                {
                    if(chars[j++] != s.charAt(n++))
                    {
                        continue search;
                    }
                }
                return i;
            }
        }

        public boolean replace(String oldVal, String newVal)
        {
            boolean modified = false;
            int index = 0;

            if ( (null != oldVal) && (0 != oldVal.length()) )
            {
                while(index < length &&
                      (index = indexOf(oldVal, index)) != -1)
                {
                    // Searching resumes after the inserted text, so it is never rescanned: aaa
                    // with a replaced by ba becomes bababa.
                    modified |= replace(index, oldVal.length(), newVal);
                    if (null != newVal) {
                        index += newVal.length();
                    }
                }
            }

            return modified;
        }

        public boolean replace(int offset, int oldLen, String newVal)
        {
            if (offset < 0 || oldLen < 0 || (offset + oldLen) > length)
                return false;

            int newLen = (null == newVal) ? 0 : newVal.length();
            // diff is the new length; if it exceeds capacity the array is reallocated at twice
            // that size. The tail is shifted to its new place before newVal is written: hello with
            // replace(1, 3, EY) moves o to index 3 and gives hEYo.
            int diff = length + newLen - oldLen;
            if(diff > chars.length)
            {
                char temp[] = chars;
                chars = new char[diff << 1];
                System.arraycopy(temp, 0, chars, 0, length);
            }
            int diffIndex = offset + oldLen;
            int diffLen = length - diffIndex;
            System.arraycopy(chars, diffIndex, chars, offset + newLen, diffLen);

            if(newLen > 0) newVal.getChars(0, newLen, chars, offset);

            length = diff;
            return true;
        }

        public boolean append(String s)
        {
            return replace(length, 0, s);
        }

        public boolean prepend(String s)
        {
            return replace(0, 0, s);
        }

        public String toString()
        {
            if(chars == null) return null;
            else return new String(chars, 0, length);
        }
    };
