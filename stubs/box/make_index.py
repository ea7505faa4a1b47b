# Song list of the stand-in for the karaoke player box (stubs/box): builds the song index that the
# app parses (MegaData.doParse) from songs.tsv. The app bundles the index of the bundled rows as
# src/main/res/raw/megidx; the box stand-in imports this module to serve the index of all rows.
"""Make the karaoke song index (the app's megidx / songlist.idx) from a song table.

Interface:
  load_table(path) -> list of dicts, one per row, keyed by the header's column names
      (code, title, singer, language, style, type, bundled), values the row's text stripped of
      spaces. Lines starting with # and blank lines are skipped; the first other line is the
      header.
  make_index(rows) -> bytes: the index of the given rows, in their order (bundled is ignored).
      code may be an int or digits, 1..16777215 and unique; type MIDI, MP3 or MTV; language one
      of LANGUAGES; an empty singer puts the song under the placeholder singer (index 0).
  python3 make_index.py OUT [--all] [--table PATH]: writes the index of the rows with bundled=yes
      (of all rows with --all) of PATH (default: songs.tsv beside this file) to OUT.

The index is plain (no encryption header), little-endian: a 108-byte header (u32 at 0x14 the
offset of the records, u16 at 0x1E the song count, the other offsets and counts filled in for
reference), then runs of records [tag][whole length <= 127][fields][name]: 0x02 title word
counts, 0x03 singer word counts, 0x06 singer types, 0x07 languages, 0x04 styles, 0x05 singers
(the placeholder first), 0x01 songs, 0x09 codes (one per song, same order).
"""
import argparse
import os
import struct
import sys
import unicodedata

COLUMNS = ["code", "title", "singer", "language", "style", "type", "bundled"]
PLACEHOLDER_SINGER = "Various"
TYPES = ("MIDI", "MP3", "MTV")

# Language names as TranslateSet matches them (in any letter case) -> Python codec of the
# charset the app decodes their titles and singers with. "vni" is VNI-WIN, taken as ASCII only.
LANGUAGES = {}
for _names, _codec in (
        (("CHINESE", "中国", "中文", "汉语", "华语", "国语", "普通话", "OTHER", "其他", "DISCO"), "gbk"),
        (("ENGLISH", "ENGLAND", "UK", "英国", "英语", "英文"), "latin-1"),
        (("VIETNAM", "REMIX", "越南", "越南语", "越南文"), "vni")):
    for _name in _names:
        LANGUAGES[_name] = _codec

HEADER_SIZE = 108
MTV_SIZE = 0xFFFF
RESERVED_SIZES = (0xFFFF, 0x8511, 0xFFFE, 0xFFFD)


def load_table(path):
    """Read the song table: a list of dicts keyed by the header's column names."""
    rows, header = [], None
    with open(path, encoding="utf-8-sig") as f:
        for lineno, line in enumerate(f, 1):
            line = line.rstrip("\r\n")
            if not line.strip() or line.startswith("#"):
                continue
            fields = [x.strip() for x in line.split("\t")]
            if header is None:
                missing = [c for c in COLUMNS if c not in fields]
                if missing:
                    raise ValueError("%s:%d: header lacks %s" % (path, lineno, ", ".join(missing)))
                header = fields
                continue
            if len(fields) != len(header):
                raise ValueError("%s:%d: %d fields, header has %d" % (path, lineno, len(fields), len(header)))
            rows.append(dict(zip(header, fields)))
    return rows


def _encode(text, codec, what):
    if codec == "vni":
        codec = "ascii"
    try:
        data = text.encode(codec)
    except UnicodeEncodeError:
        raise ValueError("%s %r cannot be written as %s" % (what, text, codec))
    if not data:
        raise ValueError("%s is empty" % what)
    return data


def _word_count(text):
    """Han characters count one each, other runs of letters or digits one per run (at most 15)."""
    n, in_word = 0, False
    for ch in text:
        if unicodedata.name(ch, "").startswith("CJK UNIFIED IDEOGRAPH"):
            n, in_word = n + 1, False
        elif ch.isalnum() or (in_word and ch in "'\u2019"):
            if not in_word:
                n += 1
            in_word = True
        else:
            in_word = False
    return min(n, 15)


def _record(tag, fields, name):
    length = 2 + len(fields) + len(name)
    if length > 127:
        raise ValueError("record too long (%d bytes > 127) for name %r" % (length, name))
    return bytes([tag, length]) + fields + name


def _words_name(n):
    return ("%d WORD" % n if n == 1 else "%d WORDS" % n).encode("ascii")


def make_index(rows):
    """The index of rows (dicts as load_table gives), songs in the rows' order."""
    songs, codes = [], set()
    for i, row in enumerate(rows):
        where = "row %d (code %s)" % (i + 1, row.get("code"))
        code = int(row["code"])
        if not 0 < code <= 0xFFFFFF or code in codes:
            raise ValueError("%s: code out of range or repeated" % where)
        codes.add(code)
        kind = str(row["type"]).strip().upper()
        if kind not in TYPES:
            raise ValueError("%s: type must be one of %s" % (where, "/".join(TYPES)))
        lang = str(row["language"]).strip()
        if lang not in LANGUAGES:
            raise ValueError("%s: unknown language %r (known: %s)" % (where, lang, ", ".join(sorted(LANGUAGES))))
        title = str(row["title"]).strip()
        if "@" in title:
            raise ValueError("%s: '@' in a title starts the app's extra fields" % where)
        style = str(row["style"]).strip()
        if not style:
            raise ValueError("%s: empty style" % where)
        songs.append(dict(code=code, title=title, singer=str(row.get("singer") or "").strip(),
                          language=lang, style=style, type=kind))
    if len(songs) > 0x7FFF:
        raise ValueError("too many songs")

    def index_of(seq, key):
        if key not in seq:
            seq.append(key)
        return seq.index(key)

    languages, styles, singers = [], [], [PLACEHOLDER_SINGER]
    for s in songs:
        s["lang_idx"] = index_of(languages, s["language"])
        s["style_idx"] = index_of(styles, s["style"])
        s["singer_idx"] = index_of(singers, s["singer"]) if s["singer"] else 0
        if s["singer_idx"] > 0xFFF or s["style_idx"] > 0xFF or s["lang_idx"] > 0x7F:
            raise ValueError("too many singers, styles or languages")

    def songs_where(key, value):
        return [s for s in songs if s[key] == value]

    # A singer's name is decoded with the charset of the language of its first song.
    singer_recs, singer_types = [], []
    for idx, name in enumerate(singers):
        own = songs_where("singer_idx", idx)
        lang = own[0]["language"] if own else None
        type_name = lang if lang and lang.isascii() and idx else "OTHER"
        singer_recs.append(dict(name=_encode(name, LANGUAGES[lang] if lang else "ascii", "singer"),
                                count=len(own), words=_word_count(name),
                                type_idx=index_of(singer_types, type_name)))
        if len(own) > 0xFFF:
            raise ValueError("singer %r has too many songs" % name)

    title_words = sorted({_word_count(s["title"]) for s in songs})
    singer_words = sorted({r["words"] for r in singer_recs})

    runs = {}
    runs[0x02] = b"".join(_record(0x02, struct.pack("<BBH", n, (0x30 + n) if n < 10 else (0x37 + n),
                                                    sum(1 for s in songs if _word_count(s["title"]) == n)),
                                  _words_name(n)) for n in title_words)
    runs[0x03] = b"".join(_record(0x03, struct.pack("<HH", sum(1 for r in singer_recs if r["words"] == n), n),
                                  _words_name(n)) for n in singer_words)
    runs[0x06] = b"".join(_record(0x06, struct.pack("<H", sum(1 for r in singer_recs if r["type_idx"] == i)),
                                  t.encode("ascii")) for i, t in enumerate(singer_types))
    runs[0x07] = b"".join(_record(0x07, struct.pack("<H", len(songs_where("lang_idx", i))),
                                  _encode(l, "gbk", "language")) for i, l in enumerate(languages))
    runs[0x04] = b"".join(_record(0x04, struct.pack("<BH", i, len(songs_where("style_idx", i))),
                                  _encode(st, "gbk", "style")) for i, st in enumerate(styles))
    runs[0x05] = b"".join(_record(0x05, struct.pack("<HB", r["words"] << 12 | r["count"], r["type_idx"]), r["name"])
                          for r in singer_recs)

    # Media places are made up but consistent: MIDI (and an MP3 song's lyric MIDI) in 2048-byte
    # blocks of the media file, MP3 in blocks of MEGVOL, MTV by its number (the song's code).
    song_recs, midi_block, mp3_block = [], 1, 0
    for s in songs:
        lang_byte = s["lang_idx"] | (0x80 if s["type"] == "MP3" else 0)
        fields = struct.pack("<BBH", s["style_idx"], lang_byte, _word_count(s["title"]) << 12 | s["singer_idx"])
        if s["type"] == "MTV":
            fields += struct.pack("<HI", MTV_SIZE, s["code"])
        else:
            midi_size = 4 + s["code"] % 12
            fields += struct.pack("<HI", midi_size, midi_block)
            midi_block += midi_size
            if s["type"] == "MP3":
                mp3_size = 1500 + s["code"] % 1000
                fields += struct.pack("<IH", mp3_block, mp3_size)
                mp3_block += mp3_size
        title = _encode(s["title"], LANGUAGES[s["language"]], "title")
        song_recs.append(_record(0x01, fields, title))
    runs[0x01] = b"".join(song_recs)
    runs[0x09] = b"".join(bytes([0x09, s["code"] >> 16 & 0xFF]) + struct.pack("<H", s["code"] & 0xFFFF)
                          for s in songs)

    offsets, body, pos = {}, b"", HEADER_SIZE
    for tag in (0x02, 0x03, 0x06, 0x07, 0x04, 0x05, 0x01, 0x09):
        offsets[tag] = pos + len(body)
        body += runs[tag]

    header = struct.pack("<7I6H4I", offsets[0x06], offsets[0x07], offsets[0x04], offsets[0x05],
                         offsets[0x01], offsets[0x02], offsets[0x03],
                         len(singer_recs), len(songs), len(title_words), len(singer_words), 0, 0,
                         offsets[0x05], offsets[0x01], offsets[0x09], offsets[0x06])
    header += bytes(HEADER_SIZE - len(header))
    return header + body


def main(argv=None):
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description="Write the karaoke song index of songs.tsv.")
    ap.add_argument("out", metavar="OUT")
    ap.add_argument("--all", action="store_true", help="all rows, not only bundled=yes")
    ap.add_argument("--table", default=os.path.join(here, "songs.tsv"))
    args = ap.parse_args(argv)
    rows = load_table(args.table)
    if not args.all:
        rows = [r for r in rows if r["bundled"].lower() == "yes"]
    data = make_index(rows)
    with open(args.out, "wb") as f:
        f.write(data)
    print("%s: %d songs, %d bytes" % (args.out, len(rows), len(data)), file=sys.stderr)


if __name__ == "__main__":
    main()
