/*
 * Describes one song language by name, tag and count, and can turn known language names into
 * localized labels and sort languages by name.
 */
package com.jalrator.mega;

import android.content.Context;

import com.jalrator.karaoke.R;

import java.util.Comparator;

public class MegaLanguage {
    private static final boolean DEBUG = false;
    public String name;
    public int idTag;
    public int count;

    public MegaLanguage() {
        // Explicit Default Constructor
    }

    /**
     * Pairs a language name with the string resource that holds its translated label.
     */
    public static class TranceTable {
     String text;
     int rid;
     public TranceTable(String text, int rid) {
      this.text = text;
      this.rid = rid;
     }
    }

    /**
     * Only these three names are translated, and matching ignores case.
     */
    private static final TranceTable[] arrayConvert = {
     new TranceTable("CHINESE", R.string.language_chinese),
     new TranceTable("ENGLISH", R.string.language_english),
     new TranceTable("VIETNAM", R.string.language_vietnam),
    };

    /**
     * Returns the localized label for the first table entry whose text equals name, ignoring case,
     * or name itself when none matches; name must not be null.
     */
    public String getTypeName(Context ctx) {
     for (int i=0;i<arrayConvert.length;i++) {
      if (name.equalsIgnoreCase(arrayConvert[i].text)) {
          return ctx.getString(arrayConvert[i].rid);
      }
     }
     return name;
    }

    public void dump() {
    }

    /**
     * Orders languages alphabetically by name, ignoring case. Both arguments must be MegaLanguage
     * objects, or the cast throws ClassCastException.
     */
    static public class SortMegaLanguage implements Comparator<Object> {
        public int compare(Object left, Object right) {
            MegaLanguage language1 = (MegaLanguage) left;
            MegaLanguage language2 = (MegaLanguage) right;
            return language1.name.compareToIgnoreCase(language2.name); // String-compareTo
        }
    }
}
