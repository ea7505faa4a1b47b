/*
 * Reassembles a file that arrives as packets into one in-memory buffer, keeping one fill flag per
 * fixed-size block. initFile must run first to size the buffer and the flag array. addData then
 * copies each packet into its block once, and on repeated duplicates replies with a bitmap of the
 * filled blocks in that packet's 256-block area. When every flag is set, the buffer is
 * checksummed, a done-state packet is sent, the bytes are written as songlist.idx through MegaData
 * (or to external storage if that fails) and the app reloads its list. The reply helpers clone a
 * received packet, rewrite its fields and pass its text form to App.sendString.
 */
package com.jalrator.dvd;

import android.os.Environment;
import android.util.Log;

import com.jalrator.data.ByteStream;
import com.jalrator.karaoke.App;
import com.jalrator.mega.MegaData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 写一个文件
 */
public class DVDMakeFile {

    private static final boolean DEBUG = true;
    private static final String TAG = "DVDMakeFile";
    /**
     * Mode values travel in the filePos field of the state-only packet built by sendSetMode.
     */
    public static final int D_SEND_MODE_NODATA	= 0;			//当前数据无效
    public static final int D_SEND_MODE_SEND	= 1;			//正在写文件
    public static final int D_SEND_MODE_DONE	= 2;			//完成写入
    public static final int DATA_BLOCK_SIZE     = 128;          //块大小
    /**
     * Scale of getPercent: 1000 means every block is filled.
     */
    public static final int BLOCK_PER_MAX       = 1000;         //最大数量


    /**
     * Counts duplicate packets since the last sub-matrix reply; addData resets it on every fourth
     * duplicate.
     */
    private int			    failed_count    = 0;            //重复数据包计数
    /**
     * Blocks per sub-area, and also the number of units in a snapshot: 256 bits packed into 32
     * bytes.
     */
    private final int       SUB_ARAEA_LEN   = 256;
    public boolean          mIsUpdateDone   = false;        //更新结束
    public boolean          mIsUpdating     = false;        //是否正在更新
    public int              mFileChecksum   = 0;            //校验和
    public int			    mFileSize       = 0;            //文件大小
    public byte[]		    mFileData       = null;         //缓冲区
    public int              mBlockSize      = 0;            //每次更新的大小
    /**
     * One flag per block; a block index is a byte position divided by mBlockSize.
     */
    public boolean[]	    mBlockFlags     = null;         //文件填充位置


    /**
     * 初始化文件
     * @param len           目标大小
     * @param maxPakSize    最大包大小
     */
    public void initFile(int len, int maxPakSize, int checksum) {
        // Previous buffers are dropped first, so after invalid arguments both are null and addData
        // rejects every packet. The block count rounds up: len 1000 with maxPakSize 128 gives
        // (1000 + 127) / 128 = 8 blocks, the last one holding 104 bytes.
        Log.e(TAG, "initFile()");
        if (mFileData != null) {
            mFileData = null;
        }
        if (mBlockFlags != null) {
            mBlockFlags = null;
        }
        if (len < 0 || maxPakSize <= 0) {
            Log.e(TAG, "initFile() 参数无效");
            return;
        }
        // Cleared so a new transfer is accepted after a completed one; mIsUpdating is not set
        // here.
        mIsUpdateDone = false;  //更新结束
        mFileSize = len;        //文件大小
        mFileChecksum = checksum;
        mFileData = new byte[mFileSize];
        mBlockSize = maxPakSize;
        int cnt = (len + mBlockSize - 1) / mBlockSize;
        mBlockFlags = new boolean[cnt];
    }

    /**
     * 加入一个数据包
     * @param fp
     */
    public synchronized void addData(DVDPakFile fp) {
        // After completion every packet is ignored until initFile clears the done flag.
        if (mIsUpdateDone) return;
        // mBlockSize is zero only before a valid initFile or after release, when mBlockFlags is
        // also null.
        if (mBlockSize == 0) {
            mBlockSize = DATA_BLOCK_SIZE;
        }
        // Rejects packets whose block index is outside the flag array or whose bytes would overrun
        // the packet data or the buffer; the last test subtracts so filePos + blockSize cannot
        // overflow.
        if (mBlockFlags == null || mFileData == null || fp.data == null
                || fp.filePos < 0 || fp.blockSize < 0
                || fp.filePos / mBlockSize >= mBlockFlags.length
                || fp.blockSize > fp.data.length
                || fp.blockSize > mFileData.length - fp.filePos) {
            Log.e(TAG, "数据包无效");
            return;
        }
        // Only the first packet for a block is copied; later ones for the same block count as
        // duplicates.
        if (!mBlockFlags[fp.filePos / mBlockSize]) {        //如果填充标志没有更新
            System.arraycopy(fp.data, 0, mFileData, fp.filePos, fp.blockSize);
            mBlockFlags[fp.filePos / mBlockSize] = true;
        } else {                    //如果填充标志已经更新过来了
            // Post-increment compares the old count, so the reply goes out on the fourth duplicate
            // (3 > 2) and counting restarts at 0.
            if (failed_count++ > 2) {
                failed_count = 0;
                sendToSubMatrix(fp);
            }
        }
        //加载完毕了
        if (getPercent() == BLOCK_PER_MAX) {
            int checksum = makeCheckSum();
            // A mismatch is only logged; the data is still announced done and saved.
            if (checksum != mFileChecksum) {
                Log.e(TAG, String.format("效验码错误!(%x,%x)", checksum, mFileChecksum));
            } else {
                Log.e(TAG, String.format("效验码正确!(%x)", checksum));
            }
            //所有的数据已经填充完毕

            //设置成完成状态
            sendSetMode(D_SEND_MODE_DONE);
            // MegaData is tried first; the external-storage copy is written only when that write
            // reports failure.
            String file_name = "songlist.idx";
            boolean isok = MegaData.writeFile(file_name, mFileData, App.mThis);
            if (!isok) {
                SaveToFile(getWorkPath());
            }
            App.reloadListFile();
            mIsUpdateDone = true;       //完成标志
            mIsUpdating = false;        //正在更新
        }
    }

    /**
     * 路径得到
     * @return 路径字符串
     */
    public static String getWorkPath() {
        // Fallback location: songlist.idx in the ikaraoke folder of external storage.
        File card_dir = Environment.getExternalStorageDirectory();
        return card_dir.getAbsolutePath() + File.separator + "ikaraoke" + File.separator + "songlist.idx";
    }

    /**
     * 测试保存文件
     */
    public String doTestSave() {
        // Writes the current buffer, complete or not, to the fallback path and returns that path.
        String path = getWorkPath();
        SaveToFile(path);
        return path;
    }

    /**
     * 回复一个数据在头
     * @param fp
     */
    private void sendToCurrBlock(DVDPakFile fp) {
        // Replies with a clone stripped of its data: fileSize 1, blockSize 0, the same filePos and
        // a new send id. Nothing is sent if cloning fails.
        DVDPakFile pFile;
        try {
            pFile = fp.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        if (pFile != null) {
            pFile.data = null;
            pFile.fileSize = 1;
            pFile.blockSize = 0;
            pFile.updateSendId();
            String data = DVDPakFile.bytesToText(pFile.toBytes());
            App.sendString(data);
        } else {
            Log.e(TAG, "fp is null");
        }
    }

    /**
     * 回复一个当前空的块
     */
    private void sendToNextBlock(DVDPakFile cfp) {
        // Replies with a clone carrying no data, fileSize 1, blockSize 1, and in filePos the index
        // returned by getNextBlock.
        DVDPakFile fp;
        try {
            fp = cfp.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        if (fp != null) {
            fp.fileSize = 1;
            fp.blockSize = 1;
            fp.data = null;
            int old = fp.filePos / mBlockSize;
            fp.filePos = getNextBlock(fp.filePos);
            Log.d(TAG, "Block(Now:" + old + ",Next:" + fp.filePos + ")");
            fp.updateSendId();
            Log.e(TAG, "fp:" + fp);
            String data = DVDPakFile.bytesToText(fp.toBytes());
            App.sendString(data);
        }
    }

    /**
     * 发送一个当前状态的快照矩阵
     */
    private void sendToSnapshot(DVDPakFile cfp) {
        DVDPakFile fp;
        try {
            fp = cfp.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        /*保存矩阵关系
        * 32个字节共256位,每位表示一个矩阵单元
        * 每个单元包含 (块数 + 255) / 256 个数据块
        * */
        if (fp != null) {
            fp.fileSize = 1;
            fp.blockSize = 32;
            fp.data = new byte[fp.blockSize];
            // Blocks per unit, rounded up: 1000 blocks gives (1000 + 255) / 256 = 4, so bit 0 of
            // byte 1 (unit 8) covers blocks 32 to 35.
            int unit = (mBlockFlags.length + (SUB_ARAEA_LEN - 1)) / SUB_ARAEA_LEN;
            for (int k = 0; k < fp.data.length; k ++) {
                fp.data[k] = 0;
                for (int j = 0; j < 8; j ++) {                  //每次检查
                    int block_no = (k * 8) + j;
                    // Bit j of byte k stands for unit k * 8 + j; units starting at or past the
                    // last block have no flags to count and stay clear.
                    if (checkUnit(block_no * unit, unit)) {
                        fp.data[k] = (byte)(fp.data[k] | (1 << j));
                    }
                }
            }
            fp.updateSendId();
            Log.e(TAG, "fp:" + fp);
            String data = DVDPakFile.bytesToText(fp.toBytes());
            App.sendString(data);
        }
     }

    /**
     * Replies with the fill flags of the 256-block area holding the packet's block; the packet is
     * cloned so the received one is left unchanged.
     */
    private void sendToSubMatrix(DVDPakFile cfp) {
        DVDPakFile fp;
        try {
            fp = cfp.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        /*保存子矩阵关系
         * 32个字节共256位,每位表示当前子区域中一个数据块的填充标志
         * */
        if (fp != null) {
            fp.fileSize = 1;
            fp.blockSize = 2;
            // With 128-byte blocks, filePos 40960 is block 320, area 1, first block 256, so
            // filePos becomes 32, the byte offset of that area in a bitmap of all flags.
            int block_no = fp.filePos / mBlockSize;
            int sub_area_no = block_no / SUB_ARAEA_LEN;
            int sub_addr = sub_area_no * SUB_ARAEA_LEN;
            fp.filePos = sub_addr / 8;
            fp.data = new byte[32];
            for (int k = 0; k < fp.data.length; k ++) {
                fp.data[k] = 0;
                for (int j = 0; j < 8; j ++) {                  //每次检查
                    int idx = (k * 8) + j + sub_addr;
                    // Indices past the last block leave their bits clear.
                    if (idx < mBlockFlags.length) {
                        if (mBlockFlags[idx]) {
                            fp.data[k] = (byte)(fp.data[k] | (1 << j));
                        }
                    }
                }
            }
            fp.updateSendId();
            Log.e(TAG, "fp:" + fp);
            String data = DVDPakFile.bytesToText(fp.toBytes());
            App.sendString(data);
        }
    }

    /**
     * 判断一个矩阵单元是否已经更新完毕
     * @param startPos  开始地址
     * @param unit      矩阵大小
     * @return
     */
    private boolean checkUnit(int startPos, int unit) {
        // Counts filled flags from startPos for unit entries, stopping at the array end, so true
        // needs unit flags that all exist and are set.
        int sum = 0;
        for (int k = startPos; k < startPos + unit; k ++) {
            if (k >= mBlockFlags.length) break;
            if (mBlockFlags[k]) {
                sum ++;
            }
        }
        return (sum >= unit);
    }

    /**
     * 发送一个只带状态的包
     *
     * @param mode 状态
     */
    public void sendSetMode(int mode) {
        // Builds a fresh packet with sizes and sum zero and the mode in filePos; D_SEND_MODE_DONE
        // sends filePos 2.
        DVDPakFile fp = new DVDPakFile();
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
        // ByteStream's 32-bit checksum over the whole buffer, unfilled blocks included; mFileData
        // must not be null.
        ByteStream bs = new ByteStream();
        bs.setData(mFileData, mFileData.length);
        int sum = bs.getChecksum32Bit();
        Log.e(TAG, String.format(">>CheckSum:%08x\n", sum));
        return sum;
    }

    /**
     * 得到下一个未加载的数据
     * @param pos
     * @return
     */
    private synchronized int getNextBlock(int pos) {
        // Scans from the block holding pos, wrapping through the flag array, for the first
        // unfilled block, and returns the start index plus the count of filled blocks skipped:
        // with 8 blocks, pos in block 2, block 2 filled and block 3 empty, it returns 3.
        int i = 0;
        int last = pos / mBlockSize;
        int max = mBlockFlags.length;
        for (i = 0; i < max; i ++) {
            if (!mBlockFlags[(i + last) % max]) {
                break;
            }
        }
        return (i + last);
    }

    /**
     * 保存到文件
     * @param strFilePath
     * @return
     */
    public boolean SaveToFile(String strFilePath) {
        // Replaces any existing file: deletes it, makes parent directories, creates the file and
        // writes the whole buffer. Returns false for a null path, when createNewFile finds the
        // file still present, or on an IOException.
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
                // mkdirs also returns false when the directories already exist, so this log alone
                // does not decide the outcome; createNewFile does.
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
            out.write(mFileData);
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
        // Per-mille rounded down, 0 to 1000: 3 of 8 blocks gives 3000 / 8 = 375. Needs a non-null,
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

    public void release() {
        // Drops both buffers and resets sizes; mIsUpdating and failed_count keep their values, and
        // addData rejects packets until initFile runs again.
        mIsUpdateDone   = false;
        mFileChecksum   = 0;
        mFileSize		= 0;
        mBlockFlags		= null;
        mBlockSize		= 0;
        mFileData		= null;     //缓冲区
    }
}
