/*
 * Plain holder for one letter entry with its name, tag, counts and character.
 */
package com.jalrator.mega;

public class MegaLetter {
    private static final boolean DEBUG = false;
    public String name;
    public int idTag;
    public int count;
    public int number;
    public char c;
    public void dump()
    {
    }
}
