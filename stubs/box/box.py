#!/usr/bin/env python3
"""Stand-in for the karaoke player box (the device the remote app controls over UDP).

Plain and small: it binds UDP 0.0.0.0:8001, keeps its own state (queue, dials, current
song, playback state, front panel) and answers the app the way the app's code reads it:
text lines ending in "\\n", binary packets as "#@:" + "%02x" count + "," + hex.
Every reply goes to the sender's address at port 8001.

Songs: make_index.py beside it turns songs.tsv into the song list file;
lyrics/<code>.txt hold the lyric lines (lyrics/default.txt for songs without a file).
Standard library only.
"""

import os
import socket
import struct
import sys
import time
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = 8001
SONGS_TSV = os.path.join(HERE, "songs.tsv")
LYRICS_DIR = os.path.join(HERE, "lyrics")

# packet types (flag byte)
ACK, SETUP, LIST, EVENT, FILE, GROUP, LYRIC = 0x80, 1, 2, 3, 4, 5, 6

# Event keys as they travel on the wire (the app sends its key + 1)
K_PAUSE, K_PLAY, K_NEXT, K_REPLAY = 22, 23, 26, 33
K_DANCE, K_VOCAL_ON, K_VOCAL_OFF, K_SCORE, K_VOCAL, K_SEX = 55, 59, 60, 86, 117, 118

FILE_BLOCK = 512        # song list file: bytes per File block
LYRIC_BLOCK = 128       # lyric file: bytes per Lyric block
KEEPALIVE_S = 4.0       # the app drops the link after ~7 s of silence
MAX_QUEUE = 200         # List count/total are single bytes

INTRO_MS, LINE_GAP_MS, OUTRO_MS = 3000, 800, 2000
SCORE_MS = 4000         # the score stays on screen this long before the next song
FIRST_GROUP_MS = 1500   # the app builds its lyric slots only once its clock is past 1000 ms


def log(*a):
    print("box:", *a, flush=True)


# ---------------------------------------------------------------- checksums

def xor16(data):
    """XOR of little-endian 16-bit words; an odd last byte counts alone (DVDBase)."""
    s = 0
    n = len(data)
    for i in range(0, n - 1, 2):
        s ^= data[i] | (data[i + 1] << 8)
    if n & 1:
        s ^= data[-1]
    return s


def sum32(data):
    """32-bit XOR of little-endian 4-byte words, a short tail counting alone: ByteStream.
    getChecksum32Bit (MegaData.getChecksum: the song list) and DVDMakeLyric.makeCheckSum."""
    s = 0
    for i in range(0, len(data), 4):
        s ^= int.from_bytes(data[i:i + 4], "little")
    return s


def vlq(n):
    """Big-endian 7-bit groups, high bit = more follows (DVDBase.varToByte, MIDI)."""
    out = [n & 0x7F]
    n >>= 7
    while n:
        out.append(0x80 | (n & 0x7F))
        n >>= 7
    return bytes(reversed(out))


# ---------------------------------------------------------------- packets

def packet_line(flag, pid, body):
    head = struct.pack("<BH4sHH", flag, pid & 0xFFFF, b"\0\0\0\0", len(body), xor16(body))
    raw = head + body
    return "#@:%02x,%s\n" % (len(raw), raw.hex())


def parse_packet(line):
    """'#@:..,hex' -> (flag, id, body) or None when it fails the app's own checks."""
    s = line[3:]
    if "," in s:
        s = s[s.rindex(",") + 1:]
    s = s.strip()
    try:
        raw = bytes.fromhex(s[: len(s) // 2 * 2])
    except ValueError:
        return None
    if len(raw) < 11:
        return None
    flag, pid, _ip, blen, bsum = struct.unpack("<BH4sHH", raw[:11])
    body = raw[11:11 + blen]
    if blen < 1 or blen >= 0x8000 or xor16(body) != bsum:
        return None
    return flag, pid, raw[11:]


def enc_text(text):
    """Group text: lang 0 reads GBK, lang 1 the platform charset (UTF-8 on Android)."""
    try:
        return 0, text.encode("gbk")
    except UnicodeEncodeError:
        return 1, text.encode("utf-8")


# ---------------------------------------------------------------- songs and lyrics

def load_songs():
    """code -> (title, singer) from songs.tsv through make_index.load_table; {} if absent."""
    try:
        sys.path.insert(0, HERE)
        import make_index
        rows = make_index.load_table(SONGS_TSV)
    except Exception as e:          # not there yet, or no songs.tsv
        log("no song table:", e)
        return {}
    songs = {}
    for r in rows:
        try:
            songs[int(r["code"])] = (r.get("title", ""), r.get("singer", ""))
        except (KeyError, ValueError):
            pass
    return songs


def build_song_list():
    """The song list file: make_index(load_table(songs.tsv)) over all rows."""
    sys.path.insert(0, HERE)
    import make_index
    return bytes(make_index.make_index(make_index.load_table(SONGS_TSV)))


def clean_word(w):
    # '@x' and '#' are markers in the app's lyric parsing, '/' a separator: keep them out
    return w.lstrip("@#/").rstrip("/")


def split_words(line):
    """A lyric line -> (words, separator): words split on spaces, or one per character for
    lines without spaces (e.g. Chinese), which then get no separator."""
    if " " in line.strip():
        words, sep = line.split(), " "
    else:
        words, sep = [c for c in line if not c.isspace()], ""
    return [w for w in (clean_word(x) for x in words) if w], sep


def load_lyric(code):
    for name in ("%d.txt" % code, "default.txt"):
        path = os.path.join(LYRICS_DIR, name)
        if os.path.exists(path):
            with open(path, encoding="utf-8") as f:
                lines = [split_words(x) for x in f.read().splitlines() if not x.startswith("#")]
            lines = [x for x in lines if x[0]]
            if lines:
                return lines
    return [(["la", "la", "la"], " ")]


def time_lyric(lines):
    """Words -> rows of (start_ms, dur_ms, text); a row's Group data stays under 256 bytes."""
    rows, t = [], INTRO_MS
    for words, sep in lines:
        row, size = [], 0
        for i, w in enumerate(words):
            text = w if i == len(words) - 1 else w + sep
            n = min(100, len(text.encode("utf-8"))) + 8     # item bytes, at most
            if row and size + n > 255:
                rows.append(row)
                row, size = [], 0
            dur = max(300, min(900, 250 + 60 * len(w)))
            row.append((t, dur, text))
            size += n
            t += dur
        rows.append(row)
        t += LINE_GAP_MS
    return rows, t - LINE_GAP_MS + OUTRO_MS


def make_midi(title, rows):
    """Format 0 SMF, division 500 at tempo 500000 -> 1 tick = 1 ms. One FF 05 lyric per word,
    the last word of a row ends in '\\r'; a channel-0 note spans each word. Text in GBK,
    the charset MidiFile reads lyrics with."""
    trk = bytearray()
    last = [0]

    def ev(t, data):
        trk.extend(vlq(t - last[0]) + data)
        last[0] = t

    name = title.encode("gbk", "replace")[:120]
    ev(0, b"\xff\x51\x03\x07\xa1\x20")
    ev(0, b"\xff\x03" + vlq(len(name)) + name)
    for row in rows:
        for i, (start, dur, text) in enumerate(row):
            if i == len(row) - 1:
                text = text.rstrip() + "\r"
            b = text.encode("gbk", "replace")
            ev(start, b"\xff\x05" + vlq(len(b)) + b)
            ev(start, b"\x90\x3c\x64")
            ev(start + dur, b"\x90\x3c\x00")
    ev(last[0], b"\xff\x2f\x00")
    return (b"MThd" + struct.pack(">IHHH", 6, 0, 1, 500)
            + b"MTrk" + struct.pack(">I", len(trk)) + bytes(trk))


def deflate_fixed(data):
    """Raw deflate with fixed Huffman codes only: all BitOp.gunzip can read (no header)."""
    c = zlib.compressobj(9, zlib.DEFLATED, -15, 9, zlib.Z_FIXED)
    out = c.compress(data) + c.flush()
    if (out[0] >> 1) & 3 != 1:
        log("warning: deflate did not start with a fixed-Huffman block")
    return out


def blocks(data, size):
    return [(p, data[p:p + size]) for p in range(0, len(data), size)] or [(0, b"")]


# ---------------------------------------------------------------- the box

class Box:
    def __init__(self, sock):
        self.sock = sock
        self.peer = None
        self.pid = 0
        self.last_sent = 0.0
        # dials
        self.volume, self.key, self.melody, self.tempo = 12, 1, 3, 0
        # playback: the first songs of its table are queued, and the head plays once the app calls
        self.queue = list(load_songs())[:3]
        self.current = 0
        self.state = 0                   # 0 none, 1 play, 2 pause
        self.screen, self.dance, self.score, self.vocal, self.sex = 1, 1, 1, 0, 1
        self.song = None                 # timeline of the current song
        # song list transfer
        self.listfile = None
        self.pending = []
        self.sends_left = 0
        # front panel
        self.ir_count, self.digits = 0, ""

    # -- sending
    def send(self, text):
        if self.peer is None:
            return
        self.sock.sendto(text.encode("utf-8"), (self.peer, PORT))
        self.last_sent = time.monotonic()

    def send_packet(self, flag, body, pid=None):
        if pid is None:
            self.pid = (self.pid + 1) & 0xFFFF
            pid = self.pid
        self.send(packet_line(flag, pid, body))

    def send_setup(self):
        body = struct.pack("<BBBBBBBBBBHHII", self.volume & 0xFF, (self.key + 8) & 0xFF,
                           self.melody & 0xFF, self.tempo & 0xFF, 0, 0, 0, 0, 0, 0,
                           0, len(self.queue), self.current, 0)
        self.send_packet(SETUP, body)

    def send_list(self):
        n = len(self.queue)
        codes = b"".join(struct.pack("<I", c & 0xFFFFFF)[:3] for c in self.queue)
        self.send_packet(LIST, bytes([0, n, 0, n]) + codes)

    def send_event(self, key=0):
        self.send_packet(EVENT, bytes([self.screen, self.dance, self.score, self.vocal,
                                       self.sex, self.state, key & 0xFF]))

    def send_group(self, state, data, lang=0, time_ms=0, display=0, index=0, row=0):
        total = self.song["items"] if self.song else 0
        body = struct.pack("<BBIHIHHHBB", state, lang, time_ms * 90, total, display,
                           index, 0, row, 0, len(data)) + data
        self.send_packet(GROUP, body)

    # -- playback
    def pos_ms(self):
        s = self.song
        if not s:
            return 0
        if self.state == 1:
            return int((time.monotonic() - s["t0"]) * 1000)
        return s["paused_at"]

    def start_song(self, code):
        title, singer = load_songs().get(code, ("Song %d" % code, "Unknown"))
        rows, end_ms = time_lyric(load_lyric(code))
        midi = make_midi(title, rows)
        gz = deflate_fixed(midi)
        self.current, self.state = code, 1
        self.song = {"code": code, "title": title, "singer": singer, "rows": rows,
                     "end": end_ms, "items": sum(len(r) for r in rows), "t0": time.monotonic(),
                     "paused_at": 0, "next_row": 0, "gz": gz, "gz_sum": sum32(gz),
                     "lyr": blocks(gz, LYRIC_BLOCK), "lyr_i": 0, "lyr_at": 0.0,
                     "pauses": 0, "replays": 0, "scored": False}
        log("playing %d %s / %s: %d rows, %d ms, lyric file %d bytes (midi %d)"
            % (code, title, singer, len(rows), end_ms, len(gz), len(midi)))
        self.send_setup()
        self.send_event()
        self.send_title()

    def send_title(self):
        s = self.song
        text = "%s/%s@%d" % (s["title"].lstrip("@#") or "?", s["singer"] or "?", s["code"])
        lang, data = enc_text(text)
        self.send_group(1, data[:255], lang, self.pos_ms())

    def stop_song(self):
        self.song, self.current, self.state = None, 0, 0
        self.send_setup()
        self.send_event()

    def next_song(self):
        if self.queue:
            code = self.queue.pop(0)
            self.send_list()
            self.start_song(code)
        else:
            self.stop_song()

    def tick(self):
        now = time.monotonic()
        s = self.song
        if s and self.state == 1:
            pos = self.pos_ms()
            rows = s["rows"]
            # a row goes out when the row before it starts (so the app can show the next row)
            while s["next_row"] < len(rows):
                r = s["next_row"]
                due = max(FIRST_GROUP_MS, rows[r - 1][0][0] if r else 0)
                if pos < due:
                    break
                self.send_line(r)
                s["next_row"] += 1
            # lyric file blocks, repeated as the clock sync (time field in ms)
            if now >= s["lyr_at"]:
                self.send_lyric_block()
                first_round = s["lyr_i"] < len(s["lyr"])
                s["lyr_at"] = now + (0.25 if first_round else 0.5)
            if pos >= s["end"] and not s["scored"]:
                self.end_song()
            if pos >= s["end"] + SCORE_MS:
                self.next_song()
        if self.pending:
            self.send_file_blocks(2)
        if self.peer and now - self.last_sent >= KEEPALIVE_S:
            self.send_event()

    def send_line(self, r):
        s = self.song
        row = s["rows"][r]
        base = row[0][0]
        index = sum(len(x) for x in s["rows"][:r])
        lang = enc_text("".join(text for _s, _d, text in row))[0]
        data = b""
        for start, dur, text in row:
            b = text.encode("utf-8" if lang else "gbk")
            head = vlq((start - base) * 90) + vlq(dur * 90)
            data += bytes([1 + len(head) + len(b[:100])]) + head + b[:100]
        self.send_group(3, data, lang, self.pos_ms(), base * 90, index, r)

    def send_lyric_block(self):
        s = self.song
        pos, data = s["lyr"][s["lyr_i"] % len(s["lyr"])]
        s["lyr_i"] += 1
        size = len(s["lyr"][0][1])          # one constant block size (the first block's)
        body = struct.pack("<IIIIIH", self.pos_ms(), len(s["gz"]), s["gz_sum"], pos,
                           size if len(data) == size else len(data), xor16(data)) + data
        self.send_packet(LYRIC, body)

    def end_song(self):
        s = self.song
        score = max(40, 100 - 7 * s["pauses"] - 11 * s["replays"])
        log("song %d ended, score %d" % (s["code"], score))
        if self.score == 1:
            self.send_group(4, bytes([score]), 0, self.pos_ms(), 0, 0, 0)
        s["scored"] = True

    # -- song list file
    def start_file(self):
        if self.pending:
            return                              # already sending
        try:
            self.listfile = build_song_list()
        except Exception as e:
            log("cannot make the song list:", e)
            return
        n = (len(self.listfile) + FILE_BLOCK - 1) // FILE_BLOCK
        self.pending = list(range(n))
        self.sends_left = 20 * n                # bounded: stop after 20 rounds without "done"
        self.file_sum = sum32(self.listfile)
        log("song list: %d bytes, %d blocks, sum %08x" % (len(self.listfile), n, self.file_sum))

    def send_file_blocks(self, count):
        for _ in range(count):
            if not self.pending:
                return
            self.sends_left -= 1
            if self.sends_left < 0:
                log("song list: no done from the app, giving up")
                self.pending = []
                return
            b = self.pending.pop(0)
            self.pending.append(b)              # keep cycling until the app says done
            data = self.listfile[b * FILE_BLOCK:(b + 1) * FILE_BLOCK]
            body = struct.pack("<IIIIH", len(self.listfile), self.file_sum, b * FILE_BLOCK,
                               len(data), xor16(data)) + data
            self.send_packet(FILE, body)

    def on_file(self, body):
        if len(body) < 18:
            return
        size, fsum, fpos, bsize, _bsum = struct.unpack("<IIIIH", body[:18])
        data = body[18:]
        if size == 0 and bsize == 0:
            log("file mode", fpos)
            if fpos == 1:
                self.start_file()
            elif fpos == 2:
                if self.pending:
                    log("song list: done")
                self.pending = []
        elif size == 1 and bsize == 2 and self.pending:
            # missing-block bitmap: 32 bytes, blocks from fpos*8 on, bit set = received
            first = fpos * 8
            have = {first + i * 8 + j for i, byte in enumerate(data[:32])
                    for j in range(8) if byte >> j & 1}
            self.pending = [b for b in self.pending if b not in have]
            log("song list: bitmap from block %d, %d still to send" % (first, len(self.pending)))

    # -- what the app sends
    def on_datagram(self, data, addr):
        first, self.peer = self.peer is None, addr[0]
        if first:
            self.next_song()
        for line in data.decode("utf-8", "replace").split("\n"):
            line = line.strip("\r\n\0 ")
            if line:
                self.on_line(line)

    def on_line(self, line):
        if line.startswith("#@:"):
            self.send("#OK\n")
            p = parse_packet(line)
            if p is None:
                log("bad packet:", line[:60])
                return
            flag, pid, body = p
            if flag == SETUP and len(body) >= 4:
                self.volume = min(15, max(0, body[0]))
                self.key = min(6, max(-6, struct.unpack("b", bytes([(body[1] - 8) & 0xFF]))[0]))
                self.melody = min(3, max(0, body[2]))
                self.tempo = min(3, max(-3, struct.unpack("b", body[3:4])[0]))
                log("setup: volume %d key %d melody %d tempo %d"
                    % (self.volume, self.key, self.melody, self.tempo))
                self.send_setup()
            elif flag == LIST and len(body) >= 12 and body[0] == 0xFF:
                cmd, row, code = struct.unpack("<HhI", body[4:12])
                self.on_list_command(cmd, row, code)
            elif flag == EVENT and len(body) >= 7:
                self.send_packet(ACK, struct.pack("<II", 0, 0), pid)   # Ack carries the Event's id
                self.on_key(body[6])
            elif flag == FILE:
                self.on_file(body)
            elif flag == ACK:
                log("ack", pid)
            elif flag == GROUP:
                log("group row mask", body[20:20 + body[19]].hex())
            else:
                log("packet type %d ignored" % flag)
        elif line.startswith("#wa:mode=?"):
            self.send_setup()
        elif line.startswith("#R:"):
            self.send("#OK\n")
            self.on_ir(line[3:])
        elif line.startswith("#K:"):
            self.send("#OK\n")
            log("panel key", line[3:])
        elif line.startswith("#S:"):
            self.send("#OK\n")
            ssid, _, pwd = line[3:].partition("|")
            log("wifi ssid %r password %r" % (ssid, pwd))
        else:
            log("ignored:", line[:60])

    def on_list_command(self, cmd, row, code):
        q = self.queue
        if 0 <= row < len(q) and q[row] != code and code in q:
            row = q.index(code)                 # the app's row is stale: follow the code
        if cmd == 1 and len(q) < MAX_QUEUE:
            q.append(code)
        elif cmd == 2:
            if code in q:
                q.remove(code)
            q.insert(0, code)
            del q[MAX_QUEUE:]
        elif cmd == 5 and 0 < row < len(q):
            q[row - 1], q[row] = q[row], q[row - 1]
        elif cmd == 6 and 0 <= row < len(q) - 1:
            q[row + 1], q[row] = q[row], q[row + 1]
        elif cmd == 7 and 0 <= row < len(q):
            del q[row]
        log("list command %d row %d code %d -> queue %s" % (cmd, row, code, q))
        self.send_list()

    def on_key(self, key):
        log("event key", key)
        s = self.song
        if key == K_NEXT:
            return self.next_song()             # sends Setup, List, Event and the title
        if key == K_REPLAY and s:
            s["replays"] += 1
            s["t0"], s["paused_at"], s["next_row"], s["lyr_i"] = time.monotonic(), 0, 0, 0
            self.state = 1
            self.send_title()
        elif key in (K_PAUSE, K_PLAY):
            if self.state == 1 and key == K_PAUSE:
                s["paused_at"], self.state = self.pos_ms(), 2
                s["pauses"] += 1
            elif self.state == 2:
                s["t0"], self.state = time.monotonic() - s["paused_at"] / 1000.0, 1
            elif self.state == 0 and self.queue:
                return self.next_song()
        elif key == K_VOCAL:
            self.vocal = (self.vocal + 1) % 3
        elif key == K_VOCAL_ON:
            self.vocal = 0
        elif key == K_VOCAL_OFF:
            self.vocal = 1
        elif key == K_SEX:
            self.sex = self.sex % 3 + 1
        elif key == K_DANCE:
            self.dance = self.dance % 3 + 1
        elif key == K_SCORE:
            self.score = 2 if self.score == 1 else 1
        self.send_event(key)

    def on_ir(self, text):
        try:
            code = int(text.strip()[:8], 16)
        except ValueError:
            return log("bad IR code", text)
        self.ir_count += 1
        if code <= 9:
            self.digits = (self.digits + str(code))[-5:]
        log("IR code %08x" % code)
        led = bytearray(48)
        led[0] = (1 | (self.state == 1) << 1 | (self.state == 2) << 2
                  | (self.vocal == 0) << 3 | (self.score == 1) << 4)
        led[1:5] = struct.pack("<I", code)
        led[5] = self.ir_count & 0xFF
        for i, d in enumerate(self.digits):
            led[6 + i] = int(d) + 1
        word = ("STOP", "PLAY", "PAUSE")[self.state]
        row0 = ("%-5s %05d" % (word, self.current)).ljust(16)[:16]
        row1 = ("NO." + self.digits).ljust(8) + "%08x" % code
        # one datagram: the app splits it into lines without their "\n"
        self.send("#U:%s\n#L0:%s\n#L1:%s\n" % (led.hex(), row0, row1))


def main():
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.bind(("0.0.0.0", PORT))
    sock.settimeout(0.05)
    log("listening on 0.0.0.0:%d" % PORT)
    box = Box(sock)
    try:
        while True:
            try:
                data, addr = sock.recvfrom(65536)
                box.on_datagram(data, addr)
            except socket.timeout:
                pass
            box.tick()
    except KeyboardInterrupt:
        pass
    finally:
        sock.close()


if __name__ == "__main__":
    main()
