package com.zenbelia.wordwriter;

/**
 * The MD5 digest of a picture's bytes, used as the 16-byte uid of its blip store entry and as
 * the key that finds a picture already stored.
 */
class DataHash {
    private byte[] data;
    private byte[] hash;

    public DataHash(byte[] data) {
        this.data = data;
    }

    public void calculate() {
        MD5Hasher hasher = new MD5Hasher();
        hasher.update(data, data.length);
        hash = hasher.getMD5Bytes();
    }

    public byte[] getHash() {
        // The digest is worked out on first request and cached. Changes made to the array after
        // that are not reflected.
        if (hash == null) {
            calculate();
        }
        return hash;
    }
}
