/*
 * Plain holder for one grouping entry with its name, tag, count and number; dump prints every
 * field except number, and only when both debug flags are set.
 */
package com.jalrator.mega;

public class MegaSingerWord {
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_SINGER_WORD = false;
    public String name;
    public int idTag;
    public int count;
    public int number;
    public MegaSingerWord() {
        // Explicit Default Constructor
    }

    public void dump() {
        if (DEBUG && DEBUG_SINGER_WORD) {
            System.out.println("\tword num:" + name + ",id=" + idTag
                    + ", count=" + count);
        }
    }
}
