/*
 * Receives a file in blocks into a buffer with one fill flag per block, with mState moving from
 * IDLE to FILL in initFile and to DONE once every block is present. Every packet also sets the
 * lyric time on FullScreenActivity.dvdLyricPlay. On completion the bytes are saved as ok.gz,
 * MegaData loads ok.mid from it, and a new static MidiFile built from ok.mid feeds its lyrics and
 * title to the player. After that, packets only refill the player's lyrics when it holds none.
 */
package com.jalrator.dvd;

import android.os.Environment;
import android.util.Log;

import com.jalrator.activity.FullScreenActivity;
import com.jalrator.data.ByteStream;
import com.jalrator.karaoke.App;
import com.jalrator.mega.MegaData;
import com.jalrator.midi.MidiFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 接收歌词
 */
public class DVDMakeLyric {
	
	private static final boolean DEBUG                  = true;
	private static final String TAG                     = "DVDMakeFile";
	public static final int STATE_IDLE                  = 0;			            //空闲
	public static final int STATE_FILL                  = 1;			            //填充中
	public static final int STATE_DONE                  = 2;			            //完成写入
	public static final int DATA_BLOCK_SIZE             = 128;                      //块大小
	public static final int BLOCK_PER_MAX               = 1000;                     //最大数量
	public int				mFileChecksum               = 0;                        //歌曲的效验码
	public int			    mFileSize                   = 0;                        //文件大小
	public byte[]		    mFileData                   = null;                     //缓冲区
	public int              mBlockSize                  = 0;                        //每次更新的大小
	public boolean[]	    mBlockFlags                 = null;                     //文件填充位置
	public int              mState                      = STATE_IDLE;               //当前状态
	/**
	 * Shared by all instances; released and replaced on each completed transfer, and read by
	 * addData afterwards to refill the player.
	 */
	public static MidiFile mMidiFile;

    /**
     * 初始化文件
     * @param len           目标大小
     * @param maxPakSize    最大包大小
     */
    public void initFile(int len, int maxPakSize, int checkSum) {
        // On invalid arguments the state drops to IDLE with null buffers; blocks round up as (len
        // + maxPakSize - 1) / maxPakSize.
        Log.e(TAG, "initLyricFile()");
        if (mFileData != null) {
            mFileData = null;
        }
        if (mBlockFlags != null) {
            mBlockFlags = null;
        }
        if (len < 0 || maxPakSize <= 0) {
            Log.e(TAG, "initLyricFile() 参数无效");
            mState = STATE_IDLE;
            return;
        }
        mFileSize = len;    //文件大小
		mFileChecksum = checkSum;
        mFileData = new byte[mFileSize];
        mBlockSize = maxPakSize;
        int cnt = (len + mBlockSize - 1) / mBlockSize;
        mBlockFlags = new boolean[cnt];
        //设置文件数据填充状态
        mState = STATE_FILL;
    }

    /**
     * 加入一个数据包
     * @param fp
     */
    public synchronized void addData(DVDPakLyric fp) {
		// Runs before any state or validity check, so every packet, even a rejected one, updates
		// the lyric time.
		if (FullScreenActivity.dvdLyricPlay != null) {
			FullScreenActivity.dvdLyricPlay.setLyricTime(fp.time);
		} else {
			Log.e(TAG, "FullScreenActivity.dvdLyricPlay is (null)");
		}
		if (mState != STATE_FILL) {
			//填充完毕了
			if (FullScreenActivity.dvdLyricPlay != null) {
				// Outside FILL, lyrics are pushed only when the player holds none and the last
				// MidiFile has some, which also covers a player that did not exist at completion.
				if (FullScreenActivity.dvdLyricPlay.getLyricCount() == 0) {
					if (mMidiFile != null && mMidiFile.lyric.getLyricCount() > 0) {
						mMidiFile.lyric.toLyricPlay(FullScreenActivity.dvdLyricPlay);
					}
				}
			}
			return;
		}
        if (mBlockSize == 0) {
            mBlockSize = DATA_BLOCK_SIZE;
        }
        if (mBlockFlags == null || mFileData == null || fp.data == null
                || fp.filePos < 0 || fp.blockSize < 0
                || fp.filePos / mBlockSize >= mBlockFlags.length
                || fp.blockSize > fp.data.length
                || fp.blockSize > mFileData.length - fp.filePos) {
            Log.e(TAG, "数据包无效");
            return;
        }
        // A block already filled is skipped with no reply.
        if (!mBlockFlags[fp.filePos / mBlockSize]) {        //如果填充标志没有更新
            System.arraycopy(fp.data, 0, mFileData, fp.filePos, fp.blockSize);
            mBlockFlags[fp.filePos / mBlockSize] = true;
        }
        //加载完毕了
        if (getPercent() == BLOCK_PER_MAX) {
			int checksum = makeCheckSum();
			// A mismatch is only logged; loading continues.
			if (checksum != mFileChecksum) {
				Log.e(TAG, String.format("效验码-错误!(%x,%x)", checksum, mFileChecksum));
			} else {
				Log.e(TAG, String.format("效验码-正确!(%x)", checksum));
			}
            String file_name = "ok.gz";
            boolean isok = MegaData.writeFile(file_name, mFileData, App.mThis);
			//写入失败时保存到外部存储
			if (!isok) {
				SaveToFile(getWorkPath(file_name));
			}
			// MegaData is asked to load ok.gz into ok.mid, which the new MidiFile then opens by
			// that name.
			MegaData.LoadMidiFileByPath(App.mThis, 0, "ok.gz", "ok.mid");
			// The previous MidiFile is released before the static field is replaced.
			if (mMidiFile != null) {
				mMidiFile.release();
			}
			mMidiFile = new MidiFile("ok.mid", App.mThis);
			if (FullScreenActivity.dvdLyricPlay != null) {
				if (FullScreenActivity.getInstance() != null) {
					// Old lyrics are cleared before the new ones are pushed, if the activity
					// instance exists.
					FullScreenActivity.getInstance().clearLyric();
				}
				mMidiFile.lyric.toLyricPlay(FullScreenActivity.dvdLyricPlay);
				FullScreenActivity.musicTitle = mMidiFile.lyric.songTitle;
			} else {
				Log.e(TAG, "LyricPlay is (null)");
			}
			// Set even when no player exists; a later packet then fills the player through the
			// not-filling branch above.
			mState = STATE_DONE;        //保存完成
        }
    }

	/**
	 * 路径得到
	 * @return 路径字符串
	 */
	public static String getWorkPath(String FName) {
		File card_dir = Environment.getExternalStorageDirectory();
		return card_dir.getAbsolutePath() + File.separator + "ikaraoke" + File.separator + FName;
	}

	/**
	 * 测试保存文件
	 */
	public String doTestSave() {
		// Saves the received buffer under the name ok.mid on external storage and returns the
		// path.
		String path = getWorkPath("ok.mid");
		SaveToFile(path);
		return path;
	}

	/**
	 * 发送一个只带状态的包
	 *
	 * @param mode 状态
	 */
	public void sendSetMode(int mode) {
		// State-only packet: sizes and sum zero, mode in filePos, text-encoded with
		// DVDPakFile.bytesToText.
		DVDPakLyric fp = new DVDPakLyric();
		Log.e(TAG, "sendSetMode(" + mode + ")");
		fp.fileSize = 0;
		fp.fileSum = 0;
		fp.blockSize = 0;
		fp.filePos = mode;      //状态放在位置字段中
		fp.updateSendId();

		String data = DVDPakFile.bytesToText(fp.toBytes());
		App.sendString(data);
	}


	public int makeCheckSum() {
		ByteStream bs = new ByteStream();
		bs.setData(mFileData, mFileData.length);
		int sum = bs.getChecksum32Bit();
		Log.e(TAG, String.format(">>CheckSum:%08x\n", sum));
		return sum;
	}


	/**
	 * 保存到文件
	 * @param strFilePath
	 * @return
	 */
	public boolean SaveToFile(String strFilePath) {
		// Deletes any existing file, makes parent directories, creates the file and writes the
		// whole buffer; false on a null path, a failed create or an IOException.
		if (strFilePath == null) {
			System.err.printf("路径无效");
			return false;
		}
		// 打开文件
		File file = new File(strFilePath);
		if (file.exists()) {
			if (file.delete()) {
				Log.e(TAG, "文件删除成功!");
			} else {
				Log.e(TAG, "文件删除失败!");
			}
		} else {
			Log.d(TAG, "文件不存在!");
		}
		Log.e(TAG, "文件保存路径:" + file);
		try {
			// 创建文件路径
			if (file.getParentFile() != null) {
				if (file.getParentFile().mkdirs()) {
					Log.d(TAG, "路径创建成功!");
				} else {
					Log.e(TAG, "路径创建失败!");
				}
			} else {
				Log.d(TAG, "父级目录已经存在!");
			}
			// 创建文件
			if (!file.createNewFile()) {
				Log.e(TAG, "文件创建失败!");
				return false;
			}
			FileOutputStream out = new FileOutputStream(file); // 文件输出流用于将数据写入文件
			out.write(mFileData, 0, mFileData.length);
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "文件创建失败!");
			e.printStackTrace();
			return false;
		}
		Log.d(TAG, "文件创建成功!");
		return true;
	}


	/**
	 * 得到下载的完成度
	 * @return
	 */
    public int getPercent() {
        // Per-mille rounded down, 1000 only when every block is filled; needs a non-null,
        // non-empty flag array.
        int cur = 0;
        for (int i = 0; i < mBlockFlags.length; i ++) {
            if (mBlockFlags[i]) cur ++;
        }
        return (cur * BLOCK_PER_MAX / mBlockFlags.length);
    }

    /**
     * 得到总的块
     * @return
     */
    public int getTotalCount() {
        return mBlockFlags.length;
    }

    /**
     * 得到当前已经有的块
     * @return
     */
    public int getFillCount() {
        int cur = 0;
        for (int i = 0; i < mBlockFlags.length; i ++) {
            if (mBlockFlags[i]) cur ++;
        }
        return cur;
    }


}
