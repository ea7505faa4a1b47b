/*
 * Holds one singer's details and the raw bytes of their song data, with a debug dump and a
 * comparator that sorts singers by name while ignoring case.
 */
package com.jalrator.mega;

import java.util.Comparator;

public class MegaSinger {
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_SINGERNAME = false;
    private static final boolean DEBUG_SINGERS = false;
    public int idTag; // 歌手id,索引的标签
    public int count; // 这个歌手有多少首歌
    public int number; // 所有歌手的编号
    public int sex;
    public int style; // 歌手类型
    public String name; // 歌手名称
    public String shortName; // 歌手名称简拼
    public String firstName; // 歌手名称拼音
    public byte[] data; // 这个歌手所以歌曲id的文件数据

    public MegaSinger()
    {
    }

    /**
     * Prints only when both debug flags are true, and the length shown is count*2, for example 10
     * for a count of 5.
     */
    public void dump()
    {
        if (DEBUG && DEBUG_SINGERS)
        {
            System.out.println("singer info:id=" + idTag +
                    ",name=" + name+",sex="+sex + ",style=" + style
                    + ",first=" +firstName + ",short="+ shortName
                    + ",length=" +count*2);
        }
    }
    /**
     * Compares names with compareToIgnoreCase, so both names must be non-null; the debug printf
     * runs only when both flags are set.
     */
    static public class SortMegaSinger implements Comparator<Object> {
        public int compare(Object left, Object right) {
            MegaSinger singer1 = (MegaSinger) left;
            MegaSinger singer2 = (MegaSinger) right;
            if(DEBUG&&DEBUG_SINGERNAME)System.out.printf("compare(%s,%s)=%d\n", singer1.name,singer2.name,singer1.name.compareToIgnoreCase(singer2.name)); 
            return singer1.name.compareToIgnoreCase(singer2.name); // String-compareTo
        }
    }
}
