/*
 * Loads a song and singer catalogue from a binary index, keeps it in memory for searching, and
 * copies single media payloads out of larger container files. LoadIndex or LoadDataByArray gets
 * the bytes and strips an encryption header through CryptoData when DataCheck recognises one.
 * doParse then rebuilds every list from a ByteStream, decodes names by language, assigns song
 * codes, sorts, and builds the singer tag map. Search methods share two result lists,
 * arrSearchList and arrSearchSinger: each search clears one, fills it and returns the count, and
 * the getSearch getters read it. A load must come before any search, and a parsed object can be
 * stored with saveData and restored with loadData.
 */
package com.jalrator.mega;

import android.content.Context;
import android.util.Log;

import com.jalrator.codes.PingyinSet;
import com.jalrator.codes.TranslateSet;
import com.jalrator.codes.VietnamCode;
import com.jalrator.data.BitOp;
import com.jalrator.data.ByteStream;
import com.jalrator.data.CryptoData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class MegaData extends MegaBase implements Serializable {
    private static final String TAG = "MegaData";
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_IDX = false;
    private static final boolean DEBUG_SEARCH = false;
    private static final boolean DEBUG_MORE = false;
    /**
     * Java serialization compares this value with the one stored in a saved stream; on a mismatch
     * readObject throws InvalidClassException, which loadData catches as an IOException and
     * answers with null.
     */
    private static final long serialVersionUID = 18680399436L;
    /**
     * Charset name passed to TranslateSet for song-word, singer-word and singer-type names, and
     * for singers that no song references; language and style names use GBK instead.
     */
    private final String m_convertCharset = "VNI-WIN";
    private final ArrayList<MegaSingerType> arrSingerType = new ArrayList<>();
    private final ArrayList<MegaSingerWord> arrSingerWord = new ArrayList<>();
    /**
     * Singer records in file order while parsing, then sorted by MegaSinger.SortMegaSinger, so
     * once doParse has finished a list position is not the singer's idTag.
     */
    private final ArrayList<MegaSinger> arrSingerName = new ArrayList<>();
    /**
     * Every parsed song, sorted by MegaSong.SortMegaSong at the end of doParse; getSongName and
     * the 1-based index of LoadMidiFile count positions in this sorted order.
     */
    public ArrayList<MegaSong> arrSongName = new ArrayList<>();
    private final ArrayList<MegaWord> arrSongWord = new ArrayList<>();
    private final ArrayList<MegaLetter> arrSongChar = new ArrayList<>();
    public ArrayList<MegaLanguage> arrSongLanguage = new ArrayList<>();
    public ArrayList<MegaStyle> arrSongStyle = new ArrayList<>();
    /**
     * Shared result buffer for every song search; each search clears it first, so a new search
     * replaces the previous results, including those left by getRemixSOngCount.
     */
    public ArrayList<MegaSong> arrSearchList = new ArrayList<>();
    /**
     * Shared result buffer for the singer searches, cleared at the start of each one.
     */
    public ArrayList<MegaSinger> arrSearchSinger = new ArrayList<>();
    /**
     * Checksum and length are taken from the ByteStream after any decryption, so they describe the
     * decoded index bytes rather than the file as stored.
     */
    private int m_Checksum = 0;
    private int m_FileSize = 0;
    /**
     * Maps a singer's idTag to its position in the sorted arrSingerName; rebuilt by
     * FastFindSingerInit and read by FastFindSingerByTag.
     */
    private final ArrayList<Integer> arraySingerID = new ArrayList<>();

    /**
     * Returns null when the path is missing or is not a regular file, and also when readObject
     * throws ClassNotFoundException or IOException. The streams are then closed in reverse order
     * of opening, each close guarded on its own so one failure does not skip the other.
     */
    public static MegaData loadData(String path) {
        File f = new File(path);
        if(f.exists() == false) return null;
        if(f.isFile() == false) return null;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ObjectInputStream ois = null;
        try {
            // Overriding resolveClass makes every class named in the stream pass isPermittedClass
            // before it is loaded; a refused name throws InvalidClassException, an IOException, so
            // readObject fails and the method returns null.
            ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isPermittedClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "class not permitted");
                    }
                    return super.resolveClass(desc);
                }
            };
        } catch (IOException e) {
            e.printStackTrace();
        }
        MegaData ret = null;
        if(ois != null) {
            try {
                ret = (MegaData) ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(ois != null) {
            try {
                ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Accepts a class name only if it is in the fixed list below. Array names are unwrapped first:
     * leading '[' characters are counted, a one-letter element such as "[I" is a primitive array
     * and is accepted, and an element in "L...;" form is reduced to its class name; any other
     * element form is refused. Example: "[[Ljava.lang.String;" gives dims 2, elem
     * "Ljava.lang.String;" and name "java.lang.String", which is accepted.
     */
    private static boolean isPermittedClass(String name) {
        int dims = 0;
        while (dims < name.length() && name.charAt(dims) == '[') dims++;
        if (dims > 0) {
            String elem = name.substring(dims);
            if (elem.length() == 1) return true;
            if (elem.startsWith("L") && elem.endsWith(";")) {
                name = elem.substring(1, elem.length() - 1);
            } else {
                return false;
            }
        }
        // Any class under the com.jalrator package tree passes, as do ArrayList, String, Number,
        // the boxed primitives and Enum; every other name, including other collection classes, is
        // refused.
        return name.startsWith("com.jalrator.")
                || name.equals("java.util.ArrayList")
                || name.equals("java.lang.String")
                || name.equals("java.lang.Number")
                || name.equals("java.lang.Integer")
                || name.equals("java.lang.Long")
                || name.equals("java.lang.Short")
                || name.equals("java.lang.Byte")
                || name.equals("java.lang.Boolean")
                || name.equals("java.lang.Character")
                || name.equals("java.lang.Float")
                || name.equals("java.lang.Double")
                || name.equals("java.lang.Enum");
    }

    /**
     * Only overwrites an existing regular file: a missing path prints "file does not exist" and a
     * directory prints "directory already exists", and both return false without writing. Stream
     * errors are not caught here and propagate as IOException.
     */
    public static boolean saveData(String path, MegaData data) throws IOException {

        File f = new File(path);
        if (f.exists() == false) {
            System.out.print("文件不存在！");
            return false;
        }
        if (f.isFile() == false) {
            System.out.print("目录已经存在！");
            return false;
        }

        // FileOutputStream truncates the existing file before writeObject writes the whole object
        // graph, search result lists included.
        FileOutputStream fos = new FileOutputStream(path);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(data);

        oos.close();
        fos.close();
        return true;
    }

    // 释放资源
    public synchronized void release(){
        // Empties the catalogue and both result lists and zeroes size and checksum; it is
        // synchronized on this instance, which the other methods here are not.
        arrSingerType.clear();
        arrSingerWord.clear();
        arrSingerName.clear();
        arrSongName.clear();
        arrSongWord.clear();
        arrSongLanguage.clear();
        arrSongStyle.clear();

        arrSearchList.clear();
        arrSearchSinger.clear();

        m_FileSize = 0;
        m_Checksum = 0;
    }

    /**
     * A null or empty mask matches every source; otherwise both strings are upper-cased and the
     * mask may occur anywhere in the source. Example: src "My Love" with mask "love" becomes "MY
     * LOVE" containing "LOVE", so the result is true.
     */
    private static boolean doMaskCheck(String src, String mask) {
        if(mask == null) return true;
        if(mask.length() == 0) return true;
        src = src.toUpperCase();
        return src.contains(mask.toUpperCase());
    }
    /**
     * Matches a keyword against one song and its singer, mixing prefix and substring tests. The
     * two names are upper-cased here but the keyword is not, so callers upper-case it first, as
     * doSearchMoreByFirst does. The code, the song's first-letter and short forms and the singer's
     * first-letter form need a prefix match, while song and singer names need only contain the
     * keyword. Example: code "573" with keyword "57" matches on the code prefix.
     */
    private static boolean doFirstAndIncludeCheck(String musicID,
                                                  String songNameString, String songFirstName, String songShortName,
                                                  String singerName, String singerFirstName, String singerShortName, String firstLetter) {

        songNameString = songNameString.toUpperCase();
        singerName = singerName.toUpperCase();

        if(firstLetter == null) return true;
        if(firstLetter.length() == 0) return true;
        // 歌号前缀
        if(musicID.startsWith(firstLetter)) {
            return true;
        }
        // 歌曲首字母前缀
        if(songFirstName.startsWith(firstLetter)) {
            return true;
        }
        // 歌曲拼音前缀
        if(songShortName.startsWith(firstLetter)) {
            return true;
        }
        // 歌曲名称包含
        if(songNameString.contains(firstLetter) == true) {
            return true;
        }
        // 歌手名称包含
        if(singerName.contains(firstLetter) == true) {
            return true;
        }

        // 歌手首字母前缀
        return singerFirstName.startsWith(firstLetter);
    }
    /**
     * Prefix-only counterpart of doFirstAndIncludeCheck: a field, names included, must start with
     * the keyword, and the first field that does returns true; null first-letter and short-name
     * fields are passed over. Example: name "MY SONG" with keyword "SONG" fails here but passes
     * doFirstAndIncludeCheck, which accepts a substring of the name.
     */
    public static boolean doFirstNoIncludeCheck(String musicID,
                                                String songNameString, String songFirstName, String songShortName,
                                                String singerName, String singerFirstName, String singerShortName, String firstLetter) {

        songNameString = songNameString.toUpperCase();
        singerName = singerName.toUpperCase();

        if(firstLetter == null) return true;
        if(firstLetter.length() == 0) return true;

        // 歌号前缀包含
        if(musicID.startsWith(firstLetter)) {
            return true;
        }
        // 歌曲名称前缀包含
        if(songNameString.startsWith(firstLetter) == true) {
            return true;
        }
        // 歌曲首字母前缀包含
        if(songFirstName != null) {
            if(songFirstName.startsWith(firstLetter) == true) return true;
        }

        // 歌曲拼音前缀包含
        if(songShortName != null) {
            if(songShortName.startsWith(firstLetter) == true) return true;
        }

        // 歌手名称前缀包含
        if(singerName != null ) {
            if(singerName.startsWith(firstLetter) == true) return true;
        }
        // 歌手首字母前缀包含
        if(singerFirstName != null) {
            if(singerFirstName.startsWith(firstLetter) == true) return true;
        }
        // 歌手拼音前缀包含
        if(singerShortName != null ){
            return singerShortName.startsWith(firstLetter) == true;
        }
        return false;
    }

    // 根据单一条件查找歌曲，key为查找类型，value为条件值
    // 用法：doSearchSong(“歌曲编号”，”573”);//查找歌曲编号为573的所有歌曲，有可能会查找到多首重复编号歌曲
    // 用法：doSearchSong(“已点歌曲”，”null”);//查找已点好的所有歌曲
    // 用法：doSearchSong(“喜爱歌曲”，”null”);//查找收藏的所有歌曲
    // 用法：doSearchSong(“全部歌曲”，”null”);//查找所有歌曲
    public int doSearchSong(String key, String value){
        if(key == null) return -1;
        if(value == null) return -1;

        java.util.ArrayList<MegaSong> arr = this.arrSearchList;
        arr.clear();
        int i;
        if(key.compareToIgnoreCase("歌曲编号") == 0) {
            int val = Integer.parseInt(value);

            for(i = 0; i < arrSongName.size(); i++) {
                if(arrSongName.get(i).code == val) {
                    arr.add(this.arrSongName.get(i));
                }
            }
        } else if(key.compareToIgnoreCase("歌手名称") == 0) {
            // The singer name is matched ignoring case, and only the first matching singer's idTag
            // is used. If none matches, idx stays -1; doParse masks every idSinger to twelve bits,
            // so no song is added.
            int idx = -1;
            for(i = 0; i < arrSingerName.size();i++) {
                if(this.arrSingerName.get(i).name.equalsIgnoreCase(value)) {
                    idx = this.arrSingerName.get(i).idTag;
                    break;
                }
            }
            for(i = 0; i < this.arrSongName.size(); i++) {
                if(this.arrSongName.get(i).idSinger == idx ) {
                    arr.add(this.arrSongName.get(i));
                }
            }
        } else if(key.compareToIgnoreCase("歌曲字母") == 0) {

            // Compares the song's idNumber, the same field the "歌曲字数=" key tests, with the parsed
            // value.
            int idx = Integer.parseInt(value);
            for(i = 0; i < arrSongName.size(); i++) {
                if(this.arrSongName.get(i).idNumber == idx ) {
                    arr.add(this.arrSongName.get(i));
                }
            }
        } else if(key.compareToIgnoreCase("歌曲字数") == 0) {
            // The value must equal a song-word name exactly, with case; that entry's number then
            // selects songs by idNumber, and an unknown name leaves idx at -1 and the list empty.
            int idx = -1;
            for(i = 0; i < arrSongWord.size(); i++) {
                if(this.arrSongWord.get(i).name.compareTo(value) == 0) {
                    idx = this.arrSongWord.get(i).number;
                    break;
                }
            }
            for(i = 0; i < this.arrSongName.size(); i++) {
                if(this.arrSongName.get(i).idNumber == idx ) {
                    arr.add(this.arrSongName.get(i));
                }
            }
        } else if(key.compareToIgnoreCase("歌曲字数=") == 0) {
            int idx = Integer.parseInt(value);

            for(i = 0; i < arrSongName.size(); i++) {
                if(this.arrSongName.get(i).idNumber == idx ) {
                    arr.add(this.arrSongName.get(i));
                }
            }
        } else if(key.compareToIgnoreCase("歌曲语言") == 0){
            // The language is found by exact name to get its idTag; languages are never sorted, so
            // that tag is also the list position, and songs are then selected by idLanguage.
            int idx = -1;
            for(i = 0; i < arrSongLanguage.size(); i++) {
                if(this.arrSongLanguage.get(i).name.compareTo(value) == 0) {
                    idx = this.arrSongLanguage.get(i).idTag;
                    break;
                }
            }
            for(i = 0; i < this.arrSongName.size(); i++) {
                if(this.arrSongName.get(i).idLanguage == idx ) {
                    arr.add(this.arrSongName.get(i));
                }
            }
        } else if(key.compareToIgnoreCase("歌曲类别") == 0) {
            // Styles are matched by name but selected through the style's code byte, not its
            // idTag, because each song's idStyle is compared with code.
            int idx = -1;
            for(i = 0; i < arrSongStyle.size(); i++) {
                if(this.arrSongStyle.get(i).name.compareTo(value) == 0) {
                    idx = this.arrSongStyle.get(i).code;
                    break;
                }
            }
            for(i = 0; i < this.arrSongName.size(); i++) {
                if(this.arrSongName.get(i).idStyle == idx ) {
                    arr.add(this.arrSongName.get(i));
                }
            }
        }
        // 已点好的歌曲
        else if(key.compareToIgnoreCase("已点歌曲") == 0) {
            // This key, the favourites key and the all-songs key ignore value, so any non-null
            // string such as "null" works.
            for(i = 0; i < arrSongName.size(); i++) {
                if(this.arrSongName.get(i).selected == true ) {
                    arr.add(this.arrSongName.get(i));
                }
            }
        } else if(key.compareToIgnoreCase("喜爱歌曲") == 0) {
            for(i = 0; i < arrSongName.size(); i++) {
                if(this.arrSongName.get(i).favorite == true ) {
                    arr.add(this.arrSongName.get(i));
                }
            }
        } else if(key.compareToIgnoreCase("全部歌曲") == 0) {
            arr.addAll(arrSongName);
        }
        return arr.size();
    }

    /**
     * Same keys and lookups as doSearchSong, with each candidate also required to pass doMaskCheck
     * on its song name; a null or empty mask gives doSearchSong's results except for the
     * singer-name key.
     */
    public int doSearchSongMask(String key, String value, String mask) {
        if(key == null) return -1;
        if(value == null) return -1;

        java.util.ArrayList<MegaSong> arr = arrSearchList;
        arr.clear();
        int i;
        if(key.compareToIgnoreCase("歌曲编号") == 0) {
            int val = Integer.parseInt(value);

            for(i = 0; i < arrSongName.size(); i++) {
                if(arrSongName.get(i).code == val) {
                    if(doMaskCheck(arrSongName.get(i).name, mask) == true) {
                        arr.add(this.arrSongName.get(i));
                    }
                }
            }
        } else if(key.compareToIgnoreCase("歌手名称") == 0) {
            int idx = -1;
            for(i = 0; i < arrSingerName.size();i++) {
                // Unlike doSearchSong, the singer name here must match with exact case.
                if(this.arrSingerName.get(i).name.compareTo(value) == 0 ) {
                    idx = this.arrSingerName.get(i).idTag;
                    break;
                }
            }
            for(i = 0; i < this.arrSongName.size(); i++) {
                if(this.arrSongName.get(i).idSinger == idx ) {
                    if(doMaskCheck(arrSongName.get(i).name, mask) == true) {
                        arr.add(this.arrSongName.get(i));
                    }
                }
            }
        } else if(key.compareToIgnoreCase("歌曲字母") == 0) {

            int idx = Integer.parseInt(value);
            for(i = 0; i < arrSongName.size(); i++) {
                if(this.arrSongName.get(i).idNumber == idx ) {
                    if(doMaskCheck(arrSongName.get(i).name, mask) == true) {
                        arr.add(this.arrSongName.get(i));
                    }
                }
            }
        } else if(key.compareToIgnoreCase("歌曲字数") == 0) {
            int idx = -1;
            for(i = 0; i < arrSongWord.size(); i++) {
                if(this.arrSongWord.get(i).name.compareTo(value) == 0) {
                    idx = this.arrSongWord.get(i).number;
                    break;
                }
            }
            for(i = 0; i < this.arrSongName.size(); i++) {
                if(this.arrSongName.get(i).idNumber == idx ) {
                    if(doMaskCheck(arrSongName.get(i).name, mask) == true) {
                        arr.add(this.arrSongName.get(i));
                    }
                }
            }
        }
        else if(key.compareToIgnoreCase("歌曲语言") == 0){
            int idx = -1;
            for(i = 0; i < arrSongLanguage.size(); i++) {
                if(this.arrSongLanguage.get(i).name.compareTo(value) == 0) {
                    idx = this.arrSongLanguage.get(i).idTag;
                    break;
                }
            }
            for(i = 0; i < this.arrSongName.size(); i++) {
                if(this.arrSongName.get(i).idLanguage == idx ) {
                    if(doMaskCheck(arrSongName.get(i).name, mask) == true) {
                        arr.add(this.arrSongName.get(i));
                    }
                }
            }
        } else if(key.compareToIgnoreCase("歌曲类别") == 0) {
            int idx = -1;
            for(i = 0; i < arrSongStyle.size(); i++) {
                if(this.arrSongStyle.get(i).name.compareTo(value) == 0) {
                    idx = this.arrSongStyle.get(i).code;
                    break;
                }
            }
            for(i = 0; i < this.arrSongName.size(); i++) {
                if(this.arrSongName.get(i).idStyle == idx ) {
                    if(doMaskCheck(arrSongName.get(i).name, mask) == true) {
                        arr.add(this.arrSongName.get(i));
                    }
                }
            }
        }
        // 已点好的歌曲
        else if(key.compareToIgnoreCase("已点歌曲") == 0) {
            for(i = 0; i < arrSongName.size(); i++) {
                if(this.arrSongName.get(i).selected == true ) {
                    if(doMaskCheck(arrSongName.get(i).name, mask) == true) {
                        arr.add(this.arrSongName.get(i));
                    }
                }
            }
        } else if(key.compareToIgnoreCase("喜爱歌曲") == 0) {
            for(i = 0; i < arrSongName.size(); i++) {
                if(this.arrSongName.get(i).favorite == true ) {
                    if(doMaskCheck(arrSongName.get(i).name, mask) == true) {
                        arr.add(this.arrSongName.get(i));
                    }
                }
            }
        } else if(key.compareToIgnoreCase("全部歌曲") == 0) {
            for(i = 0; i < arrSongName.size(); i++) {
                if(doMaskCheck(arrSongName.get(i).name, mask) == true) {
                    arr.add(this.arrSongName.get(i));
                }
            }
        }
        return arr.size();
    }

    // 模拟真机的查找，区分查找条件，只返回符合条件的歌曲数量
    public int doSearchOnlyCount(int id_language, int id_style, int id_singer, int id_number, int mtv, int key_type,
                                 String lib_index, String keyword) {
        // Counts songs that pass every filter, without touching arrSearchList. A zero numeric
        // argument disables its filter. Language, style and singer arguments are one above the
        // stored index, so id_language 1 selects idLanguage 0, while id_number is compared as
        // given and mtv against the song type. lib_index, unless null, empty or "0", must prefix
        // the upper-cased first letters of the song name, and is not itself upper-cased. The
        // keyword test depends on key_type, and any key_type other than 1 or 2 ignores the
        // keyword.
        int ret = 0;
        for(int i = 0; i < this.arrSongName.size();i++) {
            MegaSong mid = this.arrSongName.get(i);
            if(id_language != 0 && mid.idLanguage != id_language-1) continue;
            if(id_style != 0 && mid.idStyle != id_style-1) continue;
            if(id_number != 0 && mid.idNumber != id_number) continue;
            if(id_singer != 0 && mid.idSinger != id_singer-1) continue;
            if(mtv != 0 && mid.type != mtv) continue;
            if(lib_index != null && lib_index.isEmpty() == false && lib_index.equalsIgnoreCase("0") == false) {
                String pinyin = PingyinSet.getFirstLetter(mid.name);
                pinyin = pinyin.toUpperCase();
                if(pinyin.startsWith(lib_index) == false) continue;
            }

            if(keyword != null && keyword.isEmpty() == false) {
                // 歌名、歌手：
                if(key_type == 1) {
                    // key_type 1 joins song name, decimal code and singer name before the
                    // substring test; example: "Abc", 573 and "Xy" give "Abc573Xy", which keyword
                    // "c57" matches after both are upper-cased.
                    MegaSinger singer = this.FastFindSingerByTag(mid.idSinger);
                    String srcName = mid.name + mid.code + singer.name;
                    if(doMaskCheck(srcName, keyword) == false) continue;
                }
                // 拼音模式：
                else if (key_type == 2) {
                    // key_type 2 tests the keyword against the singer name's first letters,
                    // falling back to the full name when PingyinSet returns null.
                    MegaSinger singer = this.FastFindSingerByTag(mid.idSinger);
                    String srcName = PingyinSet.getFirstLetter(singer.name);
                    if(srcName == null) srcName = singer.name;
                    if(doMaskCheck(srcName, keyword) == false) continue;
                }
            }
            ret++;
        }
        return ret;
    }
    // 根据歌曲信息按歌号查找歌曲，适用于多条件过滤排序
    private int doSearchMoreById(int id_language, int id_style, int id_singer, int id_number, int mtv, int key_type,
                                 String lib_index, String keyword) {
        // Same filters as doSearchOnlyCount, but matching songs are collected into arrSearchList
        // in sorted song order and their count is returned.
        arrSearchList.clear();

        for(int i = 0; i < arrSongName.size();i++) {
            MegaSong mid = this.arrSongName.get(i);
            if(id_language != 0 && mid.idLanguage != id_language-1) continue;
            if(id_style != 0 && mid.idStyle != id_style-1) continue;
            if(id_number != 0 && mid.idNumber != id_number) continue;
            if(id_singer != 0 && mid.idSinger != id_singer-1) continue;
            if(mtv != 0 && mid.type != mtv) continue;
            if(lib_index != null && lib_index.isEmpty() == false && lib_index.equalsIgnoreCase("0") == false) {
                String pinyin = PingyinSet.getFirstLetter(mid.name);
                pinyin = pinyin.toUpperCase();
                if(pinyin.startsWith(lib_index) == false) continue;
            }

            if(keyword != null && keyword.isEmpty() == false) {
                // 歌名、歌手：
                if(key_type == 1) {
                    MegaSinger singer = this.FastFindSingerByTag(mid.idSinger);
                    String srcName = mid.name + mid.code + singer.name;
                    if(doMaskCheck(srcName, keyword) == false) continue;
                }
                // 拼音模式：
                else if (key_type == 2) {
                    MegaSinger singer = this.FastFindSingerByTag(mid.idSinger);
                    String srcName = PingyinSet.getFirstLetter(singer.name);
                    if(srcName == null) srcName = singer.name;
                    if(doMaskCheck(srcName, keyword) == false) continue;
                }
            }
            arrSearchList.add(mid);
        }
        return arrSearchList.size();
    }

    public int doSearchMoreByFirst(int id_language, int id_style, int id_singer, int id_number, int mtv, int key_type,
                                   String lib_index, String tmp_keyword) {
        // The keyword is upper-cased once here because doFirstAndIncludeCheck compares it as given
        // against upper-cased names; a null keyword stays null and turns the keyword test off.
        String keyword = tmp_keyword == null ? null : tmp_keyword.toUpperCase();
        arrSearchList.clear();
        for(int i = 0; i < arrSongName.size();i++) {
            MegaSong mid = this.arrSongName.get(i);
            if(id_language != 0 && mid.idLanguage != id_language-1) continue;
            if(id_style != 0 && mid.idStyle != id_style-1) continue;
            if(id_number != 0 && mid.idNumber != id_number) continue;
            if(id_singer != 0 && mid.idSinger != id_singer-1) continue;
            if(mtv != 0 && mid.type != mtv) continue;
            if(lib_index != null && lib_index.isEmpty() == false && lib_index.equalsIgnoreCase("0") == false) {
                String pinyin = PingyinSet.getFirstLetter(mid.name);
                pinyin = pinyin.toUpperCase();
                if(pinyin.startsWith(lib_index) == false) continue;
            }

            if(keyword != null && keyword.isEmpty() == false) {
                // 歌名、歌手：
                if(key_type == 1) {
                    // For key_type 1 the song code becomes its decimal string so it can take a
                    // prefix match; the other filters behave as in doSearchOnlyCount.
                    MegaSinger singer = this.FastFindSingerByTag(mid.idSinger);
                    // 歌号和拼音从前面匹配，歌名和歌手名包含即可
                    if(doFirstAndIncludeCheck( ""+mid.code, mid.name, mid.firstName, mid.shortName,
                            singer.name, singer.firstName, singer.shortName, keyword) == false) continue;

                }
                // 拼音模式：
                else if (key_type == 2) {
                    MegaSinger singer = this.FastFindSingerByTag(mid.idSinger);
                    String srcName = PingyinSet.getFirstLetter(singer.name);
                    if(srcName == null) srcName = singer.name;
                    if(doMaskCheck(srcName, keyword) == false) continue;
                }
            }
            arrSearchList.add(mid);
        }
        return arrSearchList.size();
    }

    /**
     * Same as doSearchMoreByFirst except that key_type 1 uses doFirstNoIncludeCheck, so song and
     * singer names must also start with the keyword.
     */
    public int doSearchMoreByNoInclude(int id_language, int id_style, int id_singer, int id_number, int mtv, int key_type,
                                 String lib_index, String tmp_keyword) {
        String keyword = tmp_keyword == null ? null : tmp_keyword.toUpperCase();
        arrSearchList.clear();
        for(int i = 0; i < arrSongName.size();i++) {
            MegaSong mid = this.arrSongName.get(i);
            if(id_language != 0 && mid.idLanguage != id_language-1) continue;
            if(id_style != 0 && mid.idStyle != id_style-1) continue;
            if(id_number != 0 && mid.idNumber != id_number) continue;
            if(id_singer != 0 && mid.idSinger != id_singer-1) continue;
            if(mtv != 0 && mid.type != mtv) continue;
            if(lib_index != null && lib_index.isEmpty() == false && lib_index.equalsIgnoreCase("0") == false) {
                String pinyin = PingyinSet.getFirstLetter(mid.name);
                pinyin = pinyin.toUpperCase();
                if(pinyin.startsWith(lib_index) == false) continue;
            }
            if(keyword != null && keyword.isEmpty() == false) {
                // 歌名、歌手：
                if(key_type == 1) {
                    MegaSinger singer = this.FastFindSingerByTag(mid.idSinger);
                    // 所有条件都从前面匹配
                    if(doFirstNoIncludeCheck( ""+mid.code, mid.name, mid.firstName, mid.shortName,
                            singer.name, singer.firstName, singer.shortName, keyword) == false) continue;

                }
                // 拼音模式：
                else if (key_type == 2) {
                    MegaSinger singer = this.FastFindSingerByTag(mid.idSinger);
                    String srcName = PingyinSet.getFirstLetter(singer.name);
                    if(srcName == null) srcName = singer.name;
                    if(doMaskCheck(srcName, keyword) == false) continue;
                }
            }
            arrSearchList.add(mid);
        }
        return arrSearchList.size();
    }
    /// 根据歌曲信息直接查找歌曲，适用于多条件过滤
    private int doSearchMore(String language, String style, String singer,
                             String lib_index, int id_number, int mtv, int key_type,
                             String keyword) {
        // Filters by name text instead of numeric ids: each non-empty language, singer or style
        // argument must occur, ignoring case, in the name of the song's language, singer or style,
        // and a song whose record cannot be found is dropped. key_type has its own meaning here: 0
        // tries the song name's first letters and then the singer's, 1 only the song's, 2 only the
        // singer's, each falling back to the full name when PingyinSet returns null.
        arrSearchList.clear();
        for(int i = 0; i < arrSongName.size();i++) {
            MegaSong mid = this.arrSongName.get(i);
            if(language != null && language.isEmpty() == false) {
                MegaLanguage lng = this.findLanguage(mid.idLanguage);
                if(lng == null) continue;
                if(doMaskCheck(lng.name, language) == false) continue;
            }
            if(singer != null && singer.isEmpty() == false) {
                MegaSinger sing = this.FastFindSingerByTag(mid.idSinger);
                if(sing == null) continue;
                if(doMaskCheck(sing.name, singer) == false) continue;
            }
            if(style != null && style.isEmpty() == false) {
                MegaStyle sty = this.findStyle(mid.idStyle);
                if(sty == null) continue;
                if(doMaskCheck(sty.name, style) == false) continue;
            }
            if(lib_index != null && lib_index.isEmpty() == false && lib_index.equalsIgnoreCase("0") == false) {
                String pinyin = PingyinSet.getFirstLetter(mid.name);
                pinyin = pinyin.toUpperCase();
                if(pinyin.startsWith(lib_index) == false) continue;
            }
            if(id_number != 0 && mid.idNumber != id_number) continue;
            if(mtv != 0 && mid.type != mtv) continue;
            if(keyword != null && keyword.isEmpty() == false) {
                // 歌名、歌手：
                if(key_type == 0) {
                    // 歌名不匹配时再匹配歌手
                    String name = PingyinSet.getFirstLetter(mid.name);
                    if(name == null) name = mid.name;
                    // A song is kept when either its own name or its singer's passes, so the
                    // singer lookup only runs after the song name has failed.
                    if(doMaskCheck(name, keyword) == false) {
                        MegaSinger sing = this.FastFindSingerByTag(mid.idSinger);
                        if(sing == null) continue;
                        name = PingyinSet.getFirstLetter(sing.name);
                        if(name == null) name = sing.name;
                        if(doMaskCheck(name, keyword) == false) {
                            continue;
                        }
                    }
                }
                // 歌名模式：
                else if (key_type == 1) {
                    String name = PingyinSet.getFirstLetter(mid.name);
                    if(name == null) name = mid.name;
                    if(doMaskCheck(name, keyword) == false) continue;
                }
                // 拼音模式：
                else if (key_type == 2) {
                    MegaSinger sing = this.FastFindSingerByTag(mid.idSinger);
                    if(sing == null) continue;
                    String name = PingyinSet.getFirstLetter(sing.name);
                    if(name == null) name = sing.name;
                    if(doMaskCheck(name, keyword) == false) continue;
                }
            }
            arrSearchList.add(mid);
        }
        return arrSearchList.size();
    }
    //  根据歌手信息直接查找歌手，适用于一级关键词查找歌手信息
    //  用法：
    //  doSearchSinger(“歌手字数”，”6”);//查找所有6个汉字的歌手
    //  doSearchSinger(“全部歌手”，”null”);//查找所有歌手
    public int doSearchSinger(String key, String value) {
        // Returns -1 when key or value is null, otherwise the number of singers placed in
        // arrSearchSinger; an unknown key returns 0.
        if(key == null) return -1;
        if(value == null) return -1;

        java.util.ArrayList<MegaSinger> arr = arrSearchSinger;
        arr.clear();
        int i;
        if(key.compareToIgnoreCase("歌手名称") == 0) {
            for(i = 0; i < arrSingerName.size(); i++) {
                // Exact, case-sensitive comparison; every singer with that name is added, not only
                // the first.
                if(this.arrSingerName.get(i).name.compareTo(value) == 0) {
                    arr.add(this.arrSingerName.get(i));
                }
            }
        }

        // 根据歌手类别找所有歌手
        else if(key.compareToIgnoreCase("歌手类别") == 0) {
            // The singer type is found by name ignoring case, and its list position is compared
            // with each singer's style byte; singer types are never sorted, so that position is
            // also the type's idTag. With no match idx stays -1.
            int idx = -1;
            for(i = 0; i < arrSingerType.size();i++) {
                if(this.arrSingerType.get(i).name.equalsIgnoreCase(value) == true) {
                    idx = i;
                    break;
                }
            }
            for(i = 0; i < this.arrSingerName.size(); i++) {
                if(this.arrSingerName.get(i).style == idx ) {
                    arr.add(this.arrSingerName.get(i));
                }
            }
        }
        // 歌手字数
        else if(key.compareToIgnoreCase("歌手字数") == 0) {
            // number holds the top four bits of the 16-bit field read for each singer in doParse;
            // a non-numeric value throws NumberFormatException after the list has been cleared.
            int val = Integer.parseInt(value);
            for(i = 0; i < this.arrSingerName.size(); i++) {
                if(this.arrSingerName.get(i).number == val) {
                    arr.add(this.arrSingerName.get(i));
                }
            }
        } else if(key.compareToIgnoreCase("全部歌手") == 0) {
            for(i = 0; i < arrSingerName.size(); i++) {
                arr.add(this.arrSingerName.get(i));
            }
        }

        return arr.size();
    }

    /**
     * Same keys as doSearchSinger, with each candidate also required to contain mask in its name,
     * ignoring case.
     */
    public int doSearchSingerMask(String key, String value, String mask) {
        if(key == null) return -1;
        if(value == null) return -1;

        java.util.ArrayList<MegaSinger> arr = this.arrSearchSinger;
        arr.clear();
        int i;
        if(key.compareToIgnoreCase("歌手名称") == 0) {
            for(i = 0; i < arrSingerName.size(); i++) {
                if(this.arrSingerName.get(i).name.compareTo(value) == 0) {
                    if(doMaskCheck(this.arrSingerName.get(i).name, mask) == true) {
                        arr.add(this.arrSingerName.get(i));
                    }
                }
            }
        }

        // 根据歌手类别找所有歌手
        else if(key.compareToIgnoreCase("歌手类别") == 0) {
            int idx = -1;
            for(i = 0; i < this.arrSingerType.size();i++) {
                if(this.arrSingerType.get(i).name.equalsIgnoreCase(value) == true) {
                    idx = i;
                    break;
                }
            }
            for(i = 0; i < this.arrSingerName.size(); i++) {
                if(this.arrSingerName.get(i).style == idx ) {
                    if(doMaskCheck(this.arrSingerName.get(i).name, mask) == true) {
                        arr.add(this.arrSingerName.get(i));
                    }
                }
            }
        }
        // 歌手字数
        else if(key.compareToIgnoreCase("歌手字数") == 0) {
            int val = Integer.parseInt(value);
            for(i = 0; i < this.arrSingerName.size(); i++) {
                if(this.arrSingerName.get(i).number == val) {
                    if(doMaskCheck(this.arrSingerName.get(i).name, mask) == true) {
                        arr.add(this.arrSingerName.get(i));
                    }
                }
            }
        } else if(key.compareToIgnoreCase("全部歌手") == 0) {
            for(i = 0; i < arrSingerName.size(); i++) {
                if(doMaskCheck(this.arrSingerName.get(i).name, mask) == true) {
                    arr.add(this.arrSingerName.get(i));
                }
            }
        }

        return arr.size();
    }

    //Data文件大小
    public int getFileSize() {return m_FileSize;}
    //Data数据校验 32位
    public int getChecksum() {return m_Checksum;}

    // 加载索引文件
    public int LoadIndex(String fileName){
        // Returns 1 after a parse, -2 when the file does not exist, and -1 when creating
        // directories throws or the file cannot be read. When the path is not an existing file its
        // parent directories are created first; a path without a parent gives a null
        // getParentFile, and the resulting exception also ends in -1.
        ByteStream bs = new ByteStream();
        File device = new File(fileName);
        // 创建目录
        try {
            if(device.isFile() == false) {
                if(device.getParentFile().mkdirs() == true) {
                    System.err.print("make dir success!");
                }
            }
        } catch (Exception e) {
            return -1;
        }
        // 文件不存在
        if(device.exists() == false) {
            return -2;
        }

        byte[] buffer;
        int readLen;
        // 加载索引文件，从文件索引开始
        try {
            FileInputStream fileReader = new FileInputStream(device);
            // The buffer is sized by available() and filled by a single read; readLen is what that
            // read returned.
            int ind_length = fileReader.available();
            buffer = new byte[ind_length];
            readLen = fileReader.read(buffer);

            fileReader.close();
        } catch(Exception e) {
            System.err.printf("找不到文件:%s\n", fileName);
            return -1;
        }
        int datalen;
        CryptoData cry = new CryptoData();

        // 前2048字节为加密区
        if(buffer.length > CryptoData.HEAD_SIZE) {
            datalen = buffer.length - CryptoData.HEAD_SIZE;
            byte[] dest = new byte[datalen];
            // Input longer than the header is decrypted only when DataCheck recognises the header;
            // resAll writes the payload without the header into dest, so the stream holds length
            // minus HEAD_SIZE bytes. Otherwise the raw bytes, header region included, are parsed.
            if(cry.DataCheck(buffer) == true) {
                cry.resAll(dest, buffer);
                bs.setData(dest, datalen);
            } else {
                bs.setData(buffer, readLen);
            }
        } else {
            bs.setData(buffer, readLen);
        }

        // Taken after decryption, so checksum and size cover the decoded bytes; doParse then
        // replaces every list.
        this.m_Checksum = bs.getChecksum32Bit();
        this.m_FileSize = bs.getLen();

        doParse(bs);

        return 1;
    }

    // 加载索引数据
    public int LoadDataByArray(byte[] buffer){
        // Same decoding as LoadIndex for bytes already in memory; a null buffer throws, and any
        // call that returns gives 1.
        ByteStream bs = new ByteStream();
        int datalen;
        CryptoData cry = new CryptoData();

        if(buffer.length > CryptoData.HEAD_SIZE) {
            datalen = buffer.length - CryptoData.HEAD_SIZE;
            byte[] dest = new byte[datalen];
            if(cry.DataCheck(buffer) == true) {
                cry.resAll(dest, buffer);
                bs.setData(dest, datalen);
            } else {
                bs.setData(buffer, buffer.length);
            }
        } else {
            bs.setData(buffer, buffer.length);
        }

        this.m_Checksum = bs.getChecksum32Bit();
        this.m_FileSize = bs.getLen();

        doParse(bs);

        return 1;
    }

    // 加载索引文件
    public int LoadIndex(Context context, int res_name){
        // Reads a raw Android resource, returning -1 if opening or reading fails; otherwise it
        // decodes and parses like the file version and returns 1.
        ByteStream bs = new ByteStream();

        byte[] buffer;
        // 加载索引文件，从文件索引开始
        try {
            InputStream in_s = context.getResources().openRawResource(res_name);
            int ind_length = in_s.available();
            buffer = new byte[ind_length];
            in_s.read(buffer);
            in_s.close();
        } catch (Exception e) {
            return -1;
        }

        int datalen;
        CryptoData cry = new CryptoData();

        if(buffer.length > CryptoData.HEAD_SIZE) {
            datalen = buffer.length - CryptoData.HEAD_SIZE;
            byte[] dest = new byte[datalen];
            if(cry.DataCheck(buffer) == true) {
                cry.resAll(dest, buffer);
                bs.setData(dest, datalen);
            } else {
                bs.setData(buffer, buffer.length);
            }
        } else {
            bs.setData(buffer, buffer.length);
        }

        this.m_Checksum = bs.getChecksum32Bit();
        this.m_FileSize = bs.getLen();

        doParse(bs);

        return 1;
    }

    /**
     * Rebuilds every list from a decoded index stream. The stream holds a fixed header, then runs
     * of tagged records in a fixed order: song words, singer words, singer types, languages,
     * styles, singers, songs and song codes. Each run is read while its next byte equals that
     * run's item id, so an absent run is passed over, and every loop also stops at end of stream.
     * Song codes are applied by file position before the lists are sorted.
     */
    private void doParse(ByteStream bs) {
        // The header fills this table: seven little-endian 32-bit offsets, six 16-bit counts and
        // flags, four more offsets and ASCII_MAX 16-bit entries. Of these only pSongWord, used for
        // the seek below, and SongNum, which sizes the code buffer and bounds the code loop, steer
        // the parse.
        MidiIndexTab tab = new MidiIndexTab();

        // Called once per parse, before any name bytes are converted.
        VietnamCode.fastFoundInit();

        // 清除缓冲区
        this.arrSingerType.clear();
        this.arrSingerWord.clear();
        this.arrSingerName.clear();

        this.arrSongName.clear();
        this.arrSongWord.clear();
        this.arrSongChar.clear();

        this.arrSongLanguage.clear();
        this.arrSongStyle.clear();

        // 1.加载索引部分
        tab.pSingerType = bs.readLeUint32();					// 歌手分类索引位置
        tab.pLanguageType = bs.readLeUint32();					// 语言分类索引位置
        tab.pSongType = bs.readLeUint32();						// 歌曲分类索引位置
        tab.pSingerCode = bs.readLeUint32();					// 歌手编号索引位置
        tab.pSongInfo = bs.readLeUint32();						// 歌曲信息索引位置

        tab.pSongWord = bs.readLeUint32();						// 歌曲字数索引位置
        tab.pSingerWord = bs.readLeUint32();						// 歌手字数索引位置
        // SongNum is narrowed to short, so the header count must stay below 32768; a larger value
        // turns negative and the allocation of buffer_code fails.
        tab.SingerNum = (short)bs.readLeUint16();					// 歌手总数
        tab.SongNum = (short)bs.readLeUint16();					// 歌曲总数

        tab.SongWordNum = (short)bs.readLeUint16();				// 歌曲字数数量
        tab.SingerWordNum = (short)bs.readLeUint16();			// 歌手字数数量
        tab.SongNameNumFlag = (short)bs.readLeUint16();			// 歌曲编号标志
        tab.SingerNameNumFlag = (short)bs.readLeUint16();		// 歌手编号标志
        tab.pSingerPos = bs.readLeUint32();						// 歌手索引位置
        tab.pSongPos = bs.readLeUint32();						// 歌曲索引位置
        tab.pNumIndexPos = bs.readLeUint32();					// 编号索引位置
        tab.pIndexStart = bs.readLeUint32();

        for(int i = 0; i < ASCII_MAX ; i++){
            tab.pAscii[i] = (short)bs.readLeUint16();
        }
        // 后面全部加载
        // 加载歌曲字数索引
        bs.seekTo(tab.pSongWord);

        // 歌曲库首字母索引
        while (true) {
            // After the seek to pSongWord, getByte(0) checks the id byte and the first readLeUint8
            // consumes it. A song-word record is id, length, number, character and a 16-bit count,
            // then length minus 6 name bytes; example: length 10 leaves 4 name bytes.
            if(bs.getByte(0) != ITEM_ID_SONGWORD) break;
            MegaWord swd = new MegaWord();
            bs.readLeUint8();
            // The length is cast to byte, so a value above 127 becomes negative and the name array
            // allocation fails; records in each section read this way must stay within 127 bytes.
            int ll = (byte)bs.readLeUint8();
            swd.number = bs.readLeUint8();
            swd.c = (char)bs.readLeUint8();
            swd.count = bs.readLeUint16();
            byte[] tmp = new byte[ll-6];
            bs.readArray(tmp, ll - 6);
            swd.name = TranslateSet.getConvertBytes(tmp, m_convertCharset);
            // idTag is the record's position in file order, fixed before the lists are sorted, so
            // tags run 0 to n-1 in file order.
            swd.idTag = this.arrSongWord.size();
            arrSongWord.add(swd);

            if(bs.isOver() == true) break;
        }
        // The header's count is replaced by the number of records actually read.
        tab.SongWordNum = (short)arrSongWord.size();

        // 歌手首字母索引
        while(true) {
            if(bs.getByte(0) != ITEM_ID_SINGERWORD) break;
            MegaSingerWord swd = new MegaSingerWord();

            // Singer-word layout: id, length, 16-bit count, 16-bit number, then length minus 6
            // name bytes.
            bs.readLeUint8();
            int ll = (byte)bs.readLeUint8();
            swd.count = bs.readLeUint16();
            swd.number = bs.readLeUint16();

            byte[] tmp = new byte[ll - 6];
            bs.readArray(tmp, ll - 6);
            swd.name = TranslateSet.getConvertBytes(tmp, this.m_convertCharset);
            swd.idTag = this.arrSingerWord.size();
            arrSingerWord.add(swd);
            if(bs.isOver() == true) break;
        }
        tab.SingerWordNum = (short)arrSingerWord.size();

        // 记录索引起始位置
        tab.pIndexStart = bs.getPos();

        // One slot per header song count; the song-code run fills it in order, so the stream must
        // not hold more code records than SongNum.
        int buffer_code[] = new int[tab.SongNum];

        // 歌手类别
        while(true) {
            if(bs.getByte(0) != ITEM_ID_SINGERTYPE) break;

            MegaSingerType swt = new MegaSingerType();
            // Singer-type layout: id, length, 16-bit count, then length minus 4 name bytes in
            // m_convertCharset.
            bs.readLeUint8();
            int bin_len = (byte)bs.readLeUint8();
            swt.count = bs.readLeUint16();

            byte[] tmp = new byte[bin_len-4];
            bs.readArray(tmp, tmp.length);

            swt.name = TranslateSet.getConvertBytes(tmp, m_convertCharset);
            swt.idTag = this.arrSingerType.size();
            arrSingerType.add(swt);

            if(bs.isOver() == true) break;
        }

        // 歌曲语言分类
        while(true) {
            // Only this run masks the peeked byte to 0..255 before comparing, and language names
            // are decoded as GBK rather than with m_convertCharset.
            if((bs.getByte(0)&0xFF) != ITEM_ID_SONGLANG) break;

            MegaLanguage st = new MegaLanguage();

            bs.readLeUint8();
            int len = (byte)bs.readLeUint8();
            st.count = (short)bs.readLeUint16();

            byte[] buffer = new byte[len-4];
            bs.readArray(buffer, buffer.length);

            st.name = TranslateSet.getConvertBytes(buffer, "GBK");
            st.idTag = arrSongLanguage.size();
            arrSongLanguage.add(st);

            if(bs.isOver() == true) break;
        }

        // 歌曲类别分类
        while(true) {
            if(bs.getByte(0) != ITEM_ID_SONGTYPE) break;

            MegaStyle st = new MegaStyle();
            bs.readLeUint8();
            int len = (byte)bs.readLeUint8();
            // The style layout adds a code byte after the length, hence length minus 5 name bytes;
            // this code, not idTag, is what doSearchSong compares with a song's idStyle.
            st.code = bs.readLeUint8() & 0xFF;
            st.count = bs.readLeUint16() & 0xFFFF;

            byte[] buffer = new byte[len-5];
            bs.readArray(buffer, buffer.length);

            st.name = TranslateSet.getConvertBytes(buffer, "GBK");
            st.idTag = arrSongStyle.size();
            arrSongStyle.add(st);

            if(bs.isOver() == true) break;
        }

        // 歌手名称，名称在加载歌曲时按语言转换
        while(true) {
            if(bs.getByte(0) != ITEM_ID_SINGERNAME) break;

            MegaSinger ss = new MegaSinger();
            bs.readLeUint8();
            int bin_len = (byte)bs.readLeUint8();
            ss.count = bs.readLeUint16();
            // The 16-bit field packs two values: its top four bits become number and its low
            // twelve bits count. Example: 0x3005 gives number 3 and count 5.
            ss.number = ss.count >> 12;
            ss.count = ss.count & 0xFFF;
            ss.style = bs.readLeUint8();

            // The name bytes are kept undecoded in data and name stays null, because the charset
            // depends on the language of the first song that references the singer.
            ss.data = new byte[bin_len-5];
            bs.readArray(ss.data, ss.data.length);
            ss.name = null;

            ss.idTag = this.arrSingerName.size();
            arrSingerName.add(ss);
            if(bs.isOver() == true) break;
        }

        System.out.print(">>>加载歌曲!...");
        while(true) {
            int slen;
            int ch = bs.getByte(0);
            if(ch != ITEM_ID_SONGNAME) break;
            // Song layout: id, length, style, a language byte whose bit 7 marks MP3 and whose low
            // seven bits are the language index, a 16-bit singer field, 16-bit midiSize and 32-bit
            // midiPos, six more bytes for MP3, then the name. Example: language byte 0x83 gives
            // type MP3 and idLanguage 3.
            bs.readLeUint8();

            MegaSong smi = new MegaSong();

            slen = (byte)bs.readLeUint8();
            smi.idStyle = bs.readLeUint8();
            smi.idLanguage = bs.readLeUint8();
            if((smi.idLanguage & 0x80) == 0x80) {
                smi.type = MegaGlobal.TYPE_MP3;
            } else {
                smi.type = MegaGlobal.TYPE_MID;
            }
            smi.idLanguage = smi.idLanguage & 0x7F;
            smi.idSinger = bs.readLeUint16();
            // Same split as for singers: singer field 0x2105 gives idNumber 2 and idSinger 0x105,
            // that is 261, so idSinger always lies between 0 and 4095.
            smi.idNumber = (smi.idSinger & 0xF000)>>12;
            smi.idSinger = smi.idSinger & 0xFFF;

            smi.midiSize = bs.readLeUint16();
            smi.midiPos = bs.readLeUint32();

            // Reserved midiSize values override the type taken from bit 7, even for an MP3-flagged
            // song: 0xFFFF and 0x8511 mean MTV, 0xFFFE LRC and 0xFFFD CDG.
            if((smi.midiSize&0xFFFF) == 0xFFFF) {
                smi.type = MegaGlobal.TYPE_MTV;
            } else if((smi.midiSize&0xFFFF) == 0x8511) {

                smi.type = MegaGlobal.TYPE_MTV;
            } else if((smi.midiSize&0xFFFF) == 0xFFFE) {
                smi.type = MegaGlobal.TYPE_LRC;
            } else if((smi.midiSize&0xFFFF) == 0xFFFD) {
                smi.type = MegaGlobal.TYPE_CDG;
            }

            // 如果是MTV则需要偏移
            if(smi.type == MegaGlobal.TYPE_MTV) {
                // For MTV, LRC and CDG the 32-bit position field is kept as mtvNumber. The 12
                // subtracted from slen are the fixed bytes read so far: id, length, style,
                // language, two singer, two size and four position; MP3 records read six more,
                // hence 18. Example: slen 30 leaves 18 name bytes, or 12 for MP3.
                smi.mtvNumber = smi.midiPos;
                slen -= 12;
            } else if(smi.type == MegaGlobal.TYPE_LRC) {
                smi.mtvNumber = smi.midiPos;
                slen -= 12;
            } else if(smi.type == MegaGlobal.TYPE_CDG) {
                smi.mtvNumber = smi.midiPos;
                slen -= 12;
            } else if(smi.type == MegaGlobal.TYPE_MP3) {
                smi.mp3Pos = bs.readLeUint32();
                // The top byte of the MP3 position is the package index and the low 24 bits the
                // offset; example: 0x02001000 gives package 2 and offset 0x1000.
                smi.mp3Pakage = smi.mp3Pos>>24;
                smi.mp3Pos = smi.mp3Pos&0xFFFFFF;
                smi.mp3Size = bs.readLeUint16();
                slen -= 18;
            } else {
                slen -= 12;
            }

            byte[] buffer = new byte[slen];
            // The name bytes are converted using the name of the language at position idLanguage,
            // so the language run must hold more entries than the largest language index any song
            // uses.
            bs.readArray(buffer, buffer.length);

            // 根据语种代号加载不同
            MegaSong song = TranslateSet.ConvertSongByLanguage(smi, buffer, this.arrSongLanguage.get(smi.idLanguage).name);

            // 解析歌曲名称中以@分隔的附加参数
            if(song.name.contains("@") == true) {
                // Text after each '@' holds tagged extras, and substring(4) drops the three-letter
                // tag plus one separator character. Example: "Hello@key=5@sex=M" gives name
                // "Hello", mKey "5" and mSex "M"; other tags are ignored.
                String[] itms = song.name.split("@");
                if(itms.length > 1) {
                    song.name = itms[0];
                    for(int a = 1; a < itms.length; a++) {
                        String name = itms[a];
                        if(name.startsWith("key")) {
                            song.mKey = name.substring(4);
                        } else if(name.startsWith("sex")) {
                            song.mSex = name.substring(4);
                        } else if(name.startsWith("cod")) {
                            song.mCode = name.substring(4);
                        }
                    }
                }
            }

            // getSinger takes a list position; the singer list is still in file order here, so
            // position equals idTag and this resolves the singer by tag. An idSinger beyond the
            // list gives null and no singer is decoded.
            MegaSinger ss = this.getSinger(song.idSinger);

            // 第一次加时加载歌手的拼音
            if(ss != null) {
                // Decoded only on first reference, so the first song's language decides the
                // singer's name, first-letter and short forms; clearing data marks the singer as
                // done.
                if(ss.name == null ) {
                    ss.name = TranslateSet.ConvertByLanguage(ss.data, this.arrSongLanguage.get(song.idLanguage).name);
                    ss.firstName = TranslateSet.ConvertFirtLetterByLanguage(ss.data, this.arrSongLanguage.get(song.idLanguage).name);
                    ss.shortName = TranslateSet.ConvertShortLetterByLanguage(ss.data, this.arrSongLanguage.get(song.idLanguage).name);
                    ss.data = null;
                }
            }

            // Position in file order, taken before sorting like every other idTag.
            song.idTag = this.arrSongName.size();

            // 根据位置高位标记还原加密的位置和大小
            int flag32 = song.midiPos&0xFFF00000;
            // When the top twelve bits of midiPos equal one of three markers and the top four bits
            // of midiSize are all set, position and size, plus the MP3 fields for MP3 songs, are
            // restored by XOR with constants fixed for that marker. Any other combination leaves
            // the values as read.
            if(flag32 == 0xFFA00000) {
                flag32 = (int)song.midiSize&0xF000;
                if(flag32 == 0xF000) {
                    song.midiPos 	^= (int)0xFFA07AA5;
                    song.midiSize 	^= 0xFCA5;
                    if(song.type == MegaGlobal.TYPE_MP3) {
                        song.mp3Pos ^= (int)0x00000000;
                        song.mp3Size	^= (int)0x0000;
                    }
                }
            }
            else if(flag32 == 0xFAF00000) {
                flag32 = ((int)song.midiSize)&0xF000;
                if(flag32 == 0xF000) {
                    song.midiPos ^= (int)0xFAF07CB5;
                    song.midiSize 	^= (int)0xF5CB;
                    if(song.type == MegaGlobal.TYPE_MP3) {
                        song.mp3Pos ^= (int)0x00FA7435;
                        song.mp3Size ^= (int)0xF50B;
                    }
                }
            }
            else if(flag32 == 0xFA000000) {
                flag32 = ((int)song.midiSize)&0xF000;
                if(flag32 == 0xF000) {
                    song.midiPos ^= (int)0xFA0F9103;
                    song.midiSize 	^= (int)0xF301;
                    if(song.type == MegaGlobal.TYPE_MP3) {
                        song.mp3Pos ^= (int)0x00F99021;
                        song.mp3Size ^= (int)0xF905;
                    }
                }
            }

            this.arrSongName.add(song);

            if(bs.isOver() == true) break;
        }
        System.out.println("歌曲数量="+arrSongName.size());
        System.out.printf(">>非歌号类型[%d]:%02x,%02x,%02x,%02x\n", bs.getPos(),bs.getByte(0),bs.getByte(1),bs.getByte(2),bs.getByte(3));
        int new_i = 0;
        while(true) {
            // Song codes are 32-bit little-endian words whose first byte, the low byte, is the
            // item id.
            int ch = bs.getByte(0);
            if(ch != ITEM_ID_SONGCODE) break;

            buffer_code[new_i++] = bs.readLeUint32();
            if(bs.isOver() == true) break;
        }

        // Codes are paired with songs by file order, so this must run before the songs are sorted;
        // the loop stops at whichever of SongNum and the song count is smaller.
        for(int i = 0; i < tab.SongNum; i++) {
            if(i >= tab.SongNum) break;
            if(i >= this.arrSongName.size()) break;

            MegaSong song = this.arrSongName.get(i);
            int numberCode = buffer_code[i];

            // The low id byte is dropped: byte 1 moves to bits 16-23 and bytes 2-3 become the low
            // sixteen bits. Example: 0x12345678 gives 0x560000 | 0x1234, that is 0x561234.
            song.code = (numberCode<<8&0xFF0000) | (numberCode>>16&0x00FFFF);
        }

        // 未被歌曲引用的歌手按默认编码转换名称
        for(MegaSinger singer : this.arrSingerName){
            // Singers that no song referenced still hold raw bytes and are decoded with
            // m_convertCharset.
            if(singer.data != null) {
                singer.name = TranslateSet.getConvertBytes(singer.data, m_convertCharset);
                singer.data = null;
            }
        }

        // 歌手排序
        java.util.Collections.sort(arrSingerName, new MegaSinger.SortMegaSinger());

        // 歌曲排序
        java.util.Collections.sort(arrSongName, new MegaSong.SortMegaSong());

        // 歌曲字数排序
        java.util.Collections.sort(arrSongWord, new MegaWord.SortMegaWord());

        // 类别列表排序
        java.util.Collections.sort(arrSongStyle, new MegaStyle.SortMegaStyle());

        // After the sorts above, list positions of singers, songs, song words and styles no longer
        // equal their idTag, so the tag map must be rebuilt here, after sorting, for
        // FastFindSingerByTag and the searches that call it.
        FastFindSingerInit();
    }

    // 加载歌曲MIDI文件
    // code：歌曲编号
    // index:从1开始的索引号
    // fnMegaMovie:媒体文件的位置
    // fnMidiIndex:存放MIDI的位置
    public int LoadMidiFile(int code, int index, String fnMegaMovie, Context context, int res_name, String fnMidiIndex){
        // Returns 0 when both code and index are 0, the song is not found or its size is 0, -1
        // when any step throws, and 1 otherwise, including when no output is written. A positive
        // code selects the first song with that code; otherwise index is 1-based into the sorted
        // song list.
        long pos = 0;
        long size = 0;
        BitOp bo = new BitOp();
        CryptoData cry = new CryptoData();

        if(index == 0 && code == 0) {		// 如果歌曲编号和歌曲索引都不存在，返回
            return 0;
        }

        // 查找是否存在歌曲编号
        if(code > 0) {
            for(int i = 0; i < this.arrSongName.size(); i++) {
                MegaSong ms = this.arrSongName.get(i);
                if(ms.code == code) {
                    pos = ms.midiPos;
                    size = ms.midiSize;
                    break;
                }
            }
        } else {
            if(index <= 0 || index > this.arrSongName.size()) return 0;
            MegaSong ms = this.arrSongName.get(index-1);
            pos = ms.midiPos;
            size = ms.midiSize;
        }

        // 没找到
        if(size == 0) return 0;

        // 小于1024时以2048字节块为单位
        if((size < 1024)) {
            // Sizes below 1024 count 2048-byte blocks and scale the position too; example: pos 10
            // and size 3 become byte offset 20480 and length 6144.
            size *= 2048;
            pos *= 2048;
        }

        try {
            InputStream is;
            // A non-null fnMegaMovie is opened from the file system; otherwise the raw resource
            // res_name is read.
            if(fnMegaMovie != null)
                is = new FileInputStream(fnMegaMovie);
            else
                is = context.getResources().openRawResource(res_name);
            is.available();
            int len = (int) size;
            byte[] packed = new byte[len];
            byte[] midi   = new byte[len];
            byte[] head = new byte[CryptoData.HEAD_SIZE];
            byte[] uncompress = new byte[MegaGlobal.D_OUTPUT_BUFFER_SIZE];

            // The header is read first so CryptoData can be initialised from it and checked.
            is.read(head);

            // 初始化解密
            cry.init(head);
            // 检查当前是否存在加密头
            if(cry.DataCheck(head) == true) {
                // With an encryption header the offset counts from the end of the header, so
                // skipping pos lands past it.
                is.skip(pos);
            } else {
                // 未加密时加密头已被读出，少跳2048字节
                is.skip(pos-CryptoData.HEAD_SIZE);
            }
            is.read(packed);

            // Decryption writes into a separate array, which then replaces packed for
            // decompression.
            if(cry.DataCheck(head) == true) {
                cry.resBlock(midi, packed, len);
                packed = midi;
            }
            is.close();
            // gunzip writes into a buffer of MegaGlobal.D_OUTPUT_BUFFER_SIZE bytes; the file is
            // written only when the result is positive and strictly smaller than that buffer, so
            // output that exactly fills it is not saved.
            int decompressed = bo.gunzip(packed, uncompress, uncompress.length);

            if(decompressed > 0 &&
                    decompressed < uncompress.length) {
                FileOutputStream os = new FileOutputStream(fnMidiIndex);

                os.write(uncompress, 0, decompressed);
                os.close();
            }
            is.close();
        }
        catch(Exception e) {
            return -1;
        }

        return 1;
    }

    /**
     * Gunzips a whole app-private file, or the raw resource when media_file is null, into the
     * app-private file midi_file, with no CryptoData step. Errors and empty input return silently,
     * empty input after a message on standard error. Mode 0 in openFileOutput is
     * Context.MODE_PRIVATE, which replaces an existing file.
     */
    public static void LoadMidiFileByPath(Context context, int res_name, String media_file, String midi_file){
        byte[] buffer = new byte[MegaGlobal.D_OUTPUT_BUFFER_SIZE];
        BitOp bo = new BitOp();
        InputStream is = null;
        FileOutputStream os = null;

        try {
            if(media_file != null)
                is = context.openFileInput(media_file);
            else
                is = context.getResources().openRawResource(res_name);
            int length = is.available();
            if(length < 1) {
                System.err.printf("ERROR : length:%d < 1\n", length);
                return;
            }
            byte[] cache = new byte[length ];
            is.read(cache);
            is.close();

            int decompressed = bo.gunzip(cache, buffer, buffer.length);

            if(decompressed > 0 &&
                    decompressed < buffer.length) {
                os = context.openFileOutput(midi_file, 0);
                os.write(buffer, 0, decompressed);
                os.close();
            }
            is.close();
        }
        catch(Exception e) {
            return ;
        }
    }

    // 加载MP3文件
    public int LoadMp3File(int package_index,int pos, int size, Context context, int fnC1, String MP3File){
        // Copies a raw byte range from a container opened by the relative name MEGVOL, or MEGVOL
        // followed by package_index when positive, into MP3File with no decryption or
        // decompression. Sizes below 10240 count 2048-byte blocks; example: pos 5 and size 100
        // give offset 10240 and length 204800. Returns -1 when any step throws and 1 otherwise.
        long offset = pos;
        long length = size;
        String mp3_name = "";
        if(package_index > 0) {
            mp3_name += String.format(Locale.ENGLISH, "MEGVOL%d", package_index);
        } else {
            mp3_name += "MEGVOL";
        }
        // 小于10K时以2048字节块为单位
        if(length < 10*1024) {
            offset *= 2048;
            length *= 2048;
        }
        FileInputStream  is;
        FileOutputStream os;
        try {
            is = new FileInputStream(mp3_name);
            is.available();
            byte[] buffer = new byte[(int) length];
            is.skip(offset);
            is.read(buffer);
            is.close();

            os = new FileOutputStream(MP3File);
            os.write(buffer, 0, buffer.length);
            os.close();

            is.close();
        }
        catch(Exception e) {
            return -1;
        }

        return 1;
    }

    /**************************************************************************************
     * 歌曲名称操作 MegaSong
     **************************************************************************************/
    // 简单获得歌曲名称
    public MegaSong getSongName(int idx) {
        // idx is a position in the sorted list, not a song's idTag.
        if(idx >= 0 && idx < this.arrSongName.size()) {
            return arrSongName.get(idx);
        }
        return null;
    }

    // 获得歌曲数量
    public int getSongNameCount() {
        return this.arrSongName.size();
    }

    public void doSearchSongClear() {
        this.arrSearchList.clear();
    }

    public MegaSong getSearchSong(int idx){
        // Reads the results of the last song search; an index outside 0 to count-1 gives null.
        if(idx >= 0 && idx < this.arrSearchList.size()) {
            return this.arrSearchList.get(idx);
        }
        return null;
    }
    public int getSearchSongCount(){
        return this.arrSearchList.size();
    }

    /**************************************************************************************
     * 类型操作 MegaSingerType
     **************************************************************************************/
    /// 按列表位置获取歌手类别
    public MegaSingerType getSingerType(int idx) {
        if(idx >= 0 && idx < this.arrSingerType.size()) {
            return this.arrSingerType.get(idx);
        }
        return null;
    }

    /// 按标签查找歌手类别
    public MegaSingerType findSingerType(int tag) {
        // Linear search by idTag; singer types are never sorted, so tag equals position and any
        // tag in range gives the same entry as getSingerType.
        if(tag < 0 || tag >= this.arrSingerType.size()) return null;

        for(int i = 0; i < this.arrSingerType.size();i++) {
            if(this.arrSingerType.get(i).idTag == tag) {
                return this.arrSingerType.get(i);
            }
        }
        return null;
    }

    // 获得歌手类别数量
    public int getSingerTypeCount() {
        return this.arrSingerType.size();
    }

    /**************************************************************************************
     * 歌手字数和首字母 MegaSingerWord
     **************************************************************************************/

    /// 按列表位置获取歌手字数
    public MegaSingerWord getSingerWord(int idx) {
        if(idx >= 0 && idx < this.arrSingerWord.size()) {
            return this.arrSingerWord.get(idx);
        }
        return null;
    }

    /// 按标签查找歌手字数
    public MegaSingerWord findSingerWord(int tag) {
        // Same as findSingerType for singer words, which are not sorted either.
        if(tag < 0 || tag >= this.arrSingerWord.size()) return null;

        for(int i = 0; i < this.arrSingerWord.size();i++) {
            if(this.arrSingerWord.get(i).idTag == tag) {
                return this.arrSingerWord.get(i);
            }
        }
        return null;
    }
    // 获得歌手字数数量
    public int getSingerWordCount() {
        return this.arrSingerWord.size();
    }


    /**************************************************************************************
     * 歌手名称 MegaSinger
     **************************************************************************************/
    // 建立歌手标签到列表位置的映射
    private void FastFindSingerInit() {
        // Fills one -1 slot per singer, then writes each singer's position at index idTag.
        // Example: if sorting moved the singer with idTag 7 to position 2, slot 7 holds 2. doParse
        // numbers tags 0 to n-1, so after parsing each slot is overwritten.
        this.arraySingerID.clear();

        // 先全部清空
        for(int i = 0; i < this.arrSingerName.size(); i++) {
            this.arraySingerID.add(-1);
        }

        for(int i = 0; i < arrSingerName.size(); i++) {
            MegaSinger mg = this.arrSingerName.get(i);
            if(mg == null) {
                continue;
            }
            this.arraySingerID.set(mg.idTag, i);
        }
    }
    /**
     * Constant-time lookup through arraySingerID; a tag outside the map is logged and gives null.
     */
    public MegaSinger FastFindSingerByTag(int tag) {
        if(tag < 0 || tag >= this.arraySingerID.size() ) {
            Log.e(TAG, "tag overflow!"+tag);
            return null;
        }

        int idx = this.arraySingerID.get(tag);
        return this.arrSingerName.get(idx);
    }
    /// 按列表位置获取歌手
    public MegaSinger getSinger(int idx) {
        // idx is a position in the sorted list, unlike findSinger, which takes an idTag.
        if(idx >= this.arrSingerName.size()) {
            return null;
        }
        return this.arrSingerName.get(idx);
    }
    /// 按标签查找歌手
    public MegaSinger findSinger(int tag) {
        // Linear counterpart of FastFindSingerByTag without the map; a tag outside 0 to size-1
        // gives null at once.
        if(this.arrSingerName == null) return null;
        if(this.arrSingerName.size() == 0) return null;
        if(tag < 0 || tag >= this.arrSingerName.size()) return null;
        for(int i = 0; i < this.arrSingerName.size();i++) {
            MegaSinger sg = this.arrSingerName.get(i);
            if(sg == null) continue;
            if(sg.idTag == tag) {
                return this.arrSingerName.get(i);
            }
        }
        return null;
    }

    // 获得歌手数量
    public int getSingerCount() {
        return this.arrSingerName.size();
    }

    public void doSearchSingerClear() {
        this.arrSearchSinger.clear();
    }

    public MegaSinger getSearchSinger(int idx){
        // Reads the results of the last singer search.
        if(idx >= this.arrSearchSinger.size()) {
            return null;
        }
        return this.arrSearchSinger.get(idx);
    }

    // 获得查找的歌手数量
    public int getSearchSingerCount(){
        return this.arrSearchSinger.size();
    }

    /**************************************************************************************
     * 歌曲字数 MegaWord
     **************************************************************************************/
    /// 按列表位置获取歌曲字数
    public MegaWord getSongWord(int idx) {
        if(idx >= 0 && idx < this.arrSongWord.size()) {
            return this.arrSongWord.get(idx);
        }
        return null;
    }

    /// 按标签查找歌曲字数
    public MegaWord findSongWord(int tag) {
        // Song words are sorted in doParse, so a tag no longer equals a position and this scan is
        // needed.
        if(tag < 0 || tag >= this.arrSongWord.size()) return null;

        for(int i = 0; i < this.arrSongWord.size();i++) {
            if(this.arrSongWord.get(i).idTag == tag) {
                return this.arrSongWord.get(i);
            }
        }
        return null;
    }

    // 获得歌曲字数数量
    public int getSongWordCount() {
        return this.arrSongWord.size();
    }

    /**************************************************************************************
     * 歌曲字母 MegaLetter
     **************************************************************************************/
    /// 按列表位置获取歌曲字母
    public MegaLetter getLetter(int idx) {
        if(idx >= 0 && idx < this.arrSongChar.size()) {
            return this.arrSongChar.get(idx);
        }
        return null;
    }


    /// 按标签查找歌曲字母
    public MegaLetter findLetter(int tag) {
        // The loop does not stop at a match, so with duplicate tags the last one found is
        // returned.
        MegaLetter ret = null;
        if(tag < 0 || tag >= this.arrSongChar.size()) return ret;

        for(int i = 0; i < this.arrSongChar.size();i++) {
            if(this.arrSongChar.get(i).idTag == tag) {
                ret = this.arrSongChar.get(i);
            }
        }
        return ret;
    }

    // 获得歌曲字母数量
    public int getLetterCount() {
        return this.arrSongChar.size();
    }


    /**************************************************************************************
     * 歌曲语言 MegaLanguage
     **************************************************************************************/
    /// 按列表位置获取歌曲语言
    public MegaLanguage getLanguage(int idx) {
        if(idx >= 0 && idx < this.arrSongLanguage.size()) {
            return this.arrSongLanguage.get(idx);
        }
        return null;
    }

    /// 按标签查找歌曲语言
    private MegaLanguage findLanguage(int tag) {
        // Languages are never sorted, so any tag in range gives the same entry as getLanguage.
        MegaLanguage ret = null;
        if(tag < 0 || tag >= this.arrSongLanguage.size()) return ret;

        for(int i = 0; i < this.arrSongLanguage.size();i++) {
            if(this.arrSongLanguage.get(i).idTag == tag) {
                return this.arrSongLanguage.get(i);
            }
        }
        return null;
    }
    // 获得混音歌曲数量
    public int getRemixSOngCount() {
        // Runs doSearchMoreById with key_type 1, counting songs whose name, code and singer name
        // together contain "(REMIX)" in any case; afterwards arrSearchList holds exactly those
        // songs.
        return doSearchMoreById(0, 0, 0, 0, 0, 1, null, "(REMIX)");
    }

    // 获得点歌语言数量
    public int getLanguageCount() {
        return this.arrSongLanguage.size();
    }


    /**************************************************************************************
     * 歌曲类别 MegaStyle
     **************************************************************************************/
    /// 按列表位置获取歌曲类别
    public MegaStyle getStyle(int idx) {
        if(idx >= 0 && idx < this.arrSongStyle.size()) {
            return this.arrSongStyle.get(idx);
        }
        return null;
    }

    /// 按标签查找歌曲类别
    private MegaStyle findStyle(int tag) {
        // Styles are sorted by SortMegaStyle in doParse, so lookup by tag needs this scan; a tag
        // outside 0 to size-1 gives null.
        MegaStyle ret = null;
        if(tag < 0 || tag >= this.arrSongStyle.size()) return ret;

        for(int i = 0; i < this.arrSongStyle.size();i++) {
            if(this.arrSongStyle.get(i).idTag == tag) {
                return this.arrSongStyle.get(i);
            }
        }
        return ret;
    }

    // 获得歌曲类别数量
    public int getStyleCount() {
        return this.arrSongStyle.size();
    }

    // 按歌号查找歌曲
    public MegaSong findSongByCode(int code) {
        // Code 0 counts as no code and gives null; otherwise the first match in sorted order is
        // returned, even when several songs share the code.
        if(code == 0) {
            return null;
        }

        for(int i = 0 ; i < this.arrSongName.size(); i++) {
            if(this.arrSongName.get(i).code == code) {
                return this.arrSongName.get(i);
            }
        }
        return null;
    }


    /**
     * Header values read at the start of doParse, held only for the length of that call.
     */
    private static class MidiIndexTab {
        int pSingerType;					// 歌手分类索引位置
        int pLanguageType;					// 语言分类索引位置
        int pSongType;					// 歌曲分类索引位置
        int pSingerCode;					// 歌手编号索引位置
        int pSongInfo;					// 歌曲信息索引位置

        int pSongWord;						// 歌曲字数索引位置
        int pSingerWord;					// 歌手字数索引位置

        short SingerNum;					// 歌手总数
        short SongNum;					// 歌曲总数

        short SongWordNum;					// 歌曲字数数量
        short SingerWordNum;				// 歌手字数数量
        short SongNameNumFlag;				// 歌曲编号标志
        short SingerNameNumFlag;			// 歌手编号标志
        int pSingerPos;					// 歌手索引位置
        int pSongPos;						// 歌曲索引位置
        int pNumIndexPos;					// 编号索引位置
        int pIndexStart;					// 索引起始位置
        short[] pAscii = new short[ASCII_MAX];	// 首字母索引
    }

    private void dump_search() {
    }

    // 调试函数
    public void dump() {

    }

    public static void main(String[] agrs) {

    }

}
