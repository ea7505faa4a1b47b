/*
 * Plain holder for one singer category with its name, tag and count; dump prints these only when
 * both debug flags are true.
 */
package com.jalrator.mega;

public class MegaSingerType {
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_SINGER_TYPE = false;
    public String name;
    public int idTag;
    public int count;

    public MegaSingerType()
    {
    }
    public void dump()
    {
        if (DEBUG&&DEBUG_SINGER_TYPE)
        {
            System.out.println("\tsinger type:" + name+",id=" + idTag+", count="+count);
        }
    }
}
