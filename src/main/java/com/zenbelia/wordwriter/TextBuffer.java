/*
 * Keeps editable text in a char array larger than the text, with the public length marking how
 * many leading chars are live. Every insertion, deletion and substitution, including append,
 * prepend and replaceAll, goes through replaceRange, which grows the array and shifts the tail,
 * while searching and case changes work in place on the first length chars.
 */
package com.zenbelia.wordwriter;

class TextBuffer
{
    /**
     * Stays null until a constructor gets non-null text or replaceRange first allocates it, and
     * while null, toString returns null.
     */
    private char[] buffer = null;
    public int length = 0;

    public TextBuffer(String text)
    {
        if (text != null)
        {
            length = text.length();
            // Capacity is twice the length and at least 16, so small appends need no new array;
            // for example 3 chars get 16 slots and 20 chars get 40.
            buffer = new char[Math.max(length << 1, 16)];
            text.getChars(0, text.length(), buffer, 0);
        }
    }

    public boolean append(String text)
    {
        return replaceRange(length, 0, text);
    }

    public int indexOf(String text)
    {
        return indexOf(text, 0);
    }

    public int indexOf(String text, int begin)
    {
        if (text == null || text.length() < 1
                || length < 1 || begin >= length)
        {
            return -1;
        }
        char c = text.charAt(0);

        // len is the last start index at which text still fits, and after a failed match the
        // loop's i++ moves on to the next candidate.
        for (int i = begin, len = length - text.length(); i <= len; i++)
        {
            for (; i <= len; i++)
            {
                if (buffer[i] == c)
                {
                    break;
                }
            }
            if (i > len)
            {
                break;
            }
            int pos = i + 1;
            int end = pos + text.length() - 1;
            int keyPos = 1;
            // Compares the remaining chars; for example, buffer "hello" and text "lo" give len 3,
            // a first-char hit at 3 and one compare of 'o', after which pos reaches end and 3 is
            // returned.
            while (true)
            {
                if (pos >= end)
                {
                    return i;
                }
                if (buffer[pos++] != text.charAt(keyPos++))
                {
                    break;
                }
            }
        }
        return -1;
    }

    public boolean prepend(String text)
    {
        return replaceRange(0, 0, text);
    }

    public boolean replaceRange(int index, int len, String repl)
    {
        if (index < 0 || len < 0 || index + len > length)
        {
            return false;
        }
        int replLen = repl == null ? 0 : repl.length();
        int newLength = length + replLen - len;
        if (buffer == null || newLength > buffer.length)
        {
            // Grows to twice the new length, copying only the live chars.
            char[] newBuff = new char[newLength << 1];
            if (buffer != null)
            {
                System.arraycopy(buffer, 0, newBuff, 0, length);
            }
            buffer = newBuff;
        }
        int start = index + len;

        // The tail after the replaced span moves first so the new text cannot overwrite it; for
        // example, "abcdef" with replaceRange(1, 2, "XYZ") moves "def" to index 4, writes XYZ at 1
        // and gives "aXYZdef". A null repl just deletes the span.
        System.arraycopy(buffer, start, buffer, index + replLen,
                length - start);
        if (replLen > 0)
        {
            repl.getChars(0, replLen, buffer, index);
        }
        length = newLength;

        return true;
    }

    public boolean replaceAll(String key, String replacement)
    {
        boolean changed = false;

        if (key == null)
        {
            return false;
        }
        int keyLength = key.length();
        if (keyLength == 0)
        {
            return false;
        }
        int i = 0;
        while (i < length && (i = indexOf(key, i)) != -1)
        {
            changed |= replaceRange(i, keyLength, replacement);
            // Skipping past the inserted text keeps a replacement that contains key from being
            // matched again; with a null replacement i stays put, since the key's chars are gone.
            if (replacement != null)
            {
                i += replacement.length();
            }
        }
        return changed;
    }

    public void capitalizeFirst()
    {
        // Needs the buffer to exist, and it touches index 0 whatever the length.
        buffer[0] = Character.toUpperCase(buffer[0]);
    }

    public void toLowerCase()
    {
        for (int i = 0; i < length; i++)
        {
            buffer[i] = Character.toLowerCase(buffer[i]);
        }
    }

    public boolean lowerCaseChars(String chars)
    {
        if (chars == null || chars.length() == 0)
        {
            return false;
        }
        boolean changed = false;

        // changed becomes true for any char found in chars, even one that is already lower case.
        for (int i = 0; i < length; i++)
        {
            if (chars.indexOf(buffer[i]) != -1)
            {
                buffer[i] = Character.toLowerCase(buffer[i]);
                changed = true;
            }
        }
        return changed;
    }

    public String toString()
    {
        if (buffer == null)
        {
            return null;
        }
        return new String(buffer, 0, length);
    }

    public void toTitleCase()
    {
        boolean startOfWord = true;

        // Only a space or an apostrophe starts a new word, so "o'neil x" becomes "O'Neil X".
        for (int i = 0; i < length; i++)
        {
            if (buffer[i] == ' ' || buffer[i] == '\'')
            {
                startOfWord = true;
            }
            else if (startOfWord)
            {
                startOfWord = false;
                buffer[i] = Character.toTitleCase(buffer[i]);
            }
        }
    }

    public void toUpperCase()
    {
        for (int i = 0; i < length; i++)
        {
            buffer[i] = Character.toUpperCase(buffer[i]);
        }
    }

    public boolean upperCaseChars(String chars)
    {
        if (chars == null || chars.length() == 0)
        {
            return false;
        }
        boolean changed = false;

        // As in lowerCaseChars, a char already upper case still counts as changed.
        for (int i = 0; i < length; i++)
        {
            if (chars.indexOf(buffer[i]) != -1)
            {
                buffer[i] = Character.toUpperCase(buffer[i]);
                changed = true;
            }
        }
        return changed;
    }
}
