/*
 * Builds the binary watch-face package sent to the device: rasterized glyph fonts for up to 11
 * text slots, run-length-compressed RGB565 background images, and a trailing MD5. init copies
 * layout, colour and font settings from a DiyFaceData. getDiyFaceByteArray then groups slots that
 * share font name, size and weight into one font, renders each needed character through
 * showFontUnicode into 4-bit bitmaps, loads each image through getFont or getBitmapData,
 * compresses it, and lays every section into mainPageBuf. Much state is shared through fields
 * (fontCount, fontID, isChecked and the scratch arrays), so the rendering and loading helpers
 * depend on values that getDiyFaceByteArray sets first.
 */
package com.dormevo.smartVital_firmware.diyWatchFace;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.branoza.bluetoothplugin.data.ResolveData;
import com.dormevo.smartVital_firmware.diyWatchFace.devices.DiyWatchFaceImpl;
import com.galridex.constants.CommonMethods;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;

import org.apache.commons.codec.digest.DigestUtils;

public class DiyFaceUtils {
    /**
     * Used for loading font assets and for looking up the connected device's watch-face settings.
     */
    public Context context;

    /**
     * Index of the background image being loaded; getBitmapData and getFont write into fontAll and
     * fontAllU16 at this index rather than at their own fontID parameter.
     */
    public int fontID;

    /**
     * Written to header bytes 6–9 as 16-bit low-byte-first values; init does not set them, so they
     * are 0 unless a caller assigns them.
     */
    public int tmpBoxX, tmpBoxY;

    //bleAddr
    public int textBleX;
    public int textBleY;

    /**
     * Power text box position and size, stored at header bytes 10–17 as X, Y, W, H, each low byte
     * first.
     */
    public int textPowerX;
    public int textPowerY;
    public int textPowerH;
    public int textPowerW;

    // 共用的字库
    public String timeBuf = "0123456789";
    public String timeBufBz = ":";
    public String amPmBuf = "AMP";
    /**
     * dateBuf is the widest set; getFontType maps slot indexes to these strings, and checkBuf
     * merges them when slots share a font.
     */
    public String dateBuf = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public String weekBuf = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public String dataBuf = "0123456789._";


    // 每屏幕最多有X种字，需要根据字列表生成每种字的乱码
    public int fontBufID = 0;
    /**
     * Registered fonts: index k in these parallel arrays is one distinct (name, size, weight)
     * combination, fontBufID counts them, and fontBufText[k] holds the sorted union of characters
     * needed by every slot that uses it.
     */
    public String fontBufName[] = new String[11];// 字库名称
    public String fontBufText[] = new String[11];// 每种字对应的内容
    public String fontBufType[] = new String[11];// 字形
    /**
     * Replaced by init; "" or "left" gives alignment byte 0, and any other value, null included,
     * gives 1.
     */
    public String fontModeBox[] = new String[11];//对齐方式
    public int fontBufSize[] = new int[11];// 字号




    // 每种字库在总表中占8个字节：0:addr 4:length

    // 单种字的实际使用内容，格式是：2个字节的数量fontCount，fontCount*10字节的索引，以及后面的点阵数据
    public byte[][] fontIDData = (byte[][]) Array.newInstance(byte.class, 100, 16);
    /**
     * Per-glyph scratch for one font at a time: row k of fontIDData holds glyph k's 10-byte index
     * record, row k here its packed 4-bit pixels, and fontGLen[k] that data's length in bytes,
     * ceil(w*h/2) for a w×h box.
     */
    public byte[][] fontData = (byte[][]) Array.newInstance(byte.class, 100, 4096);
    /**
     * Scratch for one font's complete block (count, index, pixels) before it is copied into
     * mainPageBuf.
     */
    public byte[] fontTotalData = new byte[1048576];
    // 每种字使用的数量,可根据实际情况，调整数量
    public int[] fontGLen = new int[1000];// 每种字的像素个数


    /**
     * Reallocated at 1 MiB on each getDiyFaceByteArray call, so unwritten bytes are zero; the
     * returned package is a trimmed copy.
     */
    public byte[] mainPageBuf;


    /**
     * Per-slot settings for the 11 text slots; init replaces these arrays with the ones held by
     * DiyFaceData, so slot i means the same thing in both.
     */
    public String[] fontNameBox = new String[11];
    public int[] fontSizeBox = new int[11];
    public String[] fontBoldBox = new String[11];
    public int[] fontColorRBox = new int[11];
    public int[] fontColorGBox = new int[11];
    public int[] fontColorBBox = new int[11];
    public int[] fontPointXBox = new int[11];
    public int[] fontPointYBox = new int[11];
    public int[] fontPoint2XBox = new int[11];
    public int[] fontPoint2YBox = new int[11];


    /**
     * Running offset into mainPageBuf: first the start of the font address table, at the end the
     * total package length.
     */
    public int useAddrLen = 0;
    /**
     * Number of glyphs with lit pixels rendered so far for the current font; showFontUnicode
     * writes into row fontCount, and only the caller advances it.
     */
    public int fontCount = 0;


    /**
     * Compressed length per image, set only when the row-indexed format is built.
     */
    public int fontAllZipSize[] = new int[1000];
    /**
     * Per-image compressed output, one 420000-byte row per image.
     */
    public byte[][] fontAllZip = new byte[20][420000];
    /**
     * Per-image raw data: a 6-byte header (id, width, height, each low byte first), then RGB565
     * pixels high byte first.
     */
    public byte[][] fontAll;
    /**
     * Assembly area for the image section: a 10-byte directory entry per image, then each image's
     * data, each start aligned to 4 bytes.
     */
    public byte fontNow[] = new byte[10*1024*1024];
    public int fontLen = 0;
    /**
     * Background image file paths from DiyFaceData; each entry is decoded and becomes one image in
     * the package.
     */
    public String[] fileList = new String[6];

    /**
     * Keeps the context for asset access and device lookup, then loads all settings through init.
     */
    public DiyFaceUtils(Context context, DiyFaceData diyData) {
        this.context = context;
        this.init(diyData);
    }

    /**
     * Must run before getDiyFaceByteArray: it sets the screen size that sizes fontAll and the
     * raw-versus-compressed threshold, and it replaces every per-slot array and position field
     * with the values from diyData.
     */
    public void init(DiyFaceData diyData) {
        LCD_WIDTH = diyData.getDeviceWidth();
        LCD_HIGHT = diyData.getDeviceHeight();
        // Three bytes per screen pixel leaves room for the 6-byte header plus two bytes per pixel
        // of a screen-sized image; at 320×360 each row is 345600 bytes.
        fontAll = (byte[][]) Array.newInstance(byte.class, 20, LCD_WIDTH * LCD_HIGHT * 3);
        fontNameBox = diyData.getFontNameBox();
        fontSizeBox = diyData.getFontSizeBox();
        fontModeBox = diyData.getFontModeBox();
        fontBoldBox = diyData.getFontBoldBox();
        fontColorRBox = diyData.getFontColorRBox();
        fontColorGBox = diyData.getFontColorGBox();
        fontColorBBox = diyData.getFontColorBBox();
        fontPointXBox = diyData.getFontPointXBox();
        fontPointYBox = diyData.getFontPointYBox();
        fontPoint2XBox = diyData.getFontPoint2XBox();
        fontPoint2YBox = diyData.getFontPoint2YBox();

        textBleX = diyData.getTextBleX();
        textBleY = diyData.getTextBleY();
        textPowerX = diyData.getTextPowerX();
        textPowerY = diyData.getTextPowerY();
        textPowerH = diyData.getTextPowerH();
        textPowerW = diyData.getTextPowerW();
        fileList = diyData.getMainBgPath();

    }

    /**
     * Returns the package: a 32-byte header, 16 bytes per used text slot, an 8-byte entry per
     * font, the font blocks, the image section, then a 16-byte MD5 of everything before it.
     * Calling it again rebuilds from the current fields, since fontBufID and the output buffer are
     * reset here.
     */
    public byte[] getDiyFaceByteArray() {
        mainPageBuf = new byte[1048576];
        // 从这里开始生成具体的乱码文件。
        fontBufID = 0;
        // 每屏幕，每个字号的字生成到fontBufText[] 的乱码
        int i;
        // First pass: slots sharing name, size and weight share one font, so each distinct
        // combination is registered once and its character set grows with every slot that uses it.
        // Example: slot 0 (digits) and slot 3 ("AMP") with the same font and size give one font
        // with text "0123456789AMP".
        for (i = 0; i < 11; i++) {
            // Slots without a font name are unused and are skipped here and in every later pass,
            // so used slots are packed without gaps.
            if (TextUtils.isEmpty(fontNameBox[i])) {
                continue;
            }

            int j = checkNewFont(fontNameBox[i], fontSizeBox[i], fontBoldBox[i]);
            if (j == -1) {// 生成新的字
                fontBufName[fontBufID] = fontNameBox[i];
                fontBufText[fontBufID] = getFontType(i);
                fontBufSize[fontBufID] = fontSizeBox[i];
                fontBufType[fontBufID] = fontBoldBox[i];
                fontBufID++;
            } else {// 原有的字库里添加
                fontBufText[j] = checkBuf(fontBufText[j], getFontType(i));
            }
        }

        // 字列表生成完毕
/*
第一组：文件头，长度
32个字节，描述符0，长度
 */
        mainPageBuf[0] = 33;// 类型
        mainPageBuf[1] = 2;


        // Header positions are 16-bit values stored low byte first; textBleX = 300 gives bytes 44
        // and 1.
        mainPageBuf[2] = (byte) (textBleX % 256);
        mainPageBuf[3] = (byte) (textBleX / 256);
        mainPageBuf[4] = (byte) (textBleY % 256);
        mainPageBuf[5] = (byte) (textBleY / 256);

        mainPageBuf[6] = (byte) (tmpBoxX % 256);
        mainPageBuf[7] = (byte) (tmpBoxX / 256);
        mainPageBuf[8] = (byte) (tmpBoxY % 256);
        mainPageBuf[9] = (byte) (tmpBoxY / 256);

        mainPageBuf[10] = (byte) (textPowerX % 256);
        mainPageBuf[11] = (byte) (textPowerX / 256);
        mainPageBuf[12] = (byte) (textPowerY % 256);
        mainPageBuf[13] = (byte) (textPowerY / 256);
        mainPageBuf[14] = (byte) (textPowerW % 256);
        mainPageBuf[15] = (byte) (textPowerW / 256);
        mainPageBuf[16] = (byte) (textPowerH % 256);
        mainPageBuf[17] = (byte) (textPowerH / 256);
        mainPageBuf[18] = 0;// 功能保留

        // Bytes 25–29 are placeholders here; they are overwritten at the end with the image
        // section's offset and the image count.
        mainPageBuf[25] = 0;
        mainPageBuf[26] = 0;
        mainPageBuf[27] = 0;
        mainPageBuf[28] = 0;
        mainPageBuf[29] = (byte) 5;
        int j = 0;
        // Second pass: one 16-byte record per used slot from offset 32, with j counting used slots
        // only: slot id (index + 1), font index, alignment, R, G, B, then X, Y, X2 and Y2 as
        // 16-bit low-byte-first values; bytes 14 and 15 stay zero.
        for (i = 0; i < 11; i++) {
            if (TextUtils.isEmpty(fontNameBox[i]))
                continue;
            // Every used slot was registered in the first pass, so this lookup matches on the same
            // name, weight and size.
            int fontID = findFontID(fontNameBox[i], fontBoldBox[i], fontSizeBox[i]);

            // On failure the whole unfinished 1 MiB buffer is returned, with no checksum.
            if (fontID == -1) {
                Log.i("DiyFaceUtils", "getDiyFaceByteArray: Font program error, the corresponding font cannot be found 003");
                return mainPageBuf;
            }

            mainPageBuf[32 + j * 16 + 0] = (byte) (i + 1);// +1=id
            mainPageBuf[32 + j * 16 + 1] = (byte) fontID;// 0=font
            if ("".equals(fontModeBox[i]) || "left".equals(fontModeBox[i])) {//对齐方式
                mainPageBuf[32 + j * 16 + 2] = 0;
            } else {
                mainPageBuf[32 + j * 16 + 2] = 1;
            }
            mainPageBuf[32 + j * 16 + 3] = (byte) fontColorRBox[i];
            mainPageBuf[32 + j * 16 + 4] = (byte) fontColorGBox[i];
            mainPageBuf[32 + j * 16 + 5] = (byte) fontColorBBox[i];
            int tmp;
            tmp = fontPointXBox[i];
            mainPageBuf[32 + j * 16 + 6] = (byte) (tmp % 256);
            mainPageBuf[32 + j * 16 + 7] = (byte) (tmp / 256);
            tmp = fontPointYBox[i];
            mainPageBuf[32 + j * 16 + 8] = (byte) (tmp % 256);
            mainPageBuf[32 + j * 16 + 9] = (byte) (tmp / 256);
            tmp = fontPoint2XBox[i];
            mainPageBuf[32 + j * 16 + 10] = (byte) (tmp % 256);
            mainPageBuf[32 + j * 16 + 11] = (byte) (tmp / 256);
            tmp = fontPoint2YBox[i];
            mainPageBuf[32 + j * 16 + 12] = (byte) (tmp % 256);
            mainPageBuf[32 + j * 16 + 13] = (byte) (tmp / 256);
            j++;
        }
        mainPageBuf[30] = (byte) j;// 字数
        mainPageBuf[31] = (byte) fontBufID;// 字库数


        // 字库地址表紧跟在字信息之后，字库数据紧跟在地址表之后
        useAddrLen = 32 + j * 16;
        // Fonts follow the slot records: with 3 used slots and 2 fonts, the address table starts
        // at 32 + 3*16 = 80 and the first font block at 80 + 2*8 = 96.
        int addr = useAddrLen + fontBufID * 8;





        // Device settings decide two things: needTextRotate sets isChecked, which makes
        // showFontUnicode and getBitmapData emit pixels in reverse order (a 180° rotation), and
        // needConvterBitmap later picks both the image loader and the compressed format.
        DiyWatchFaceData diyWatchFaceData = ((DiyWatchFaceImpl) WallpaperUtils.getJstyleDevice(CommonMethods.updateDeviceNameText(context, null))).getDiyWatchFaceData();
        isChecked = diyWatchFaceData.needTextRotate();


        // Each font block is built in fontTotalData: a 2-byte big-endian glyph count, a 10-byte
        // index record per glyph, then the glyphs' packed pixels.
        for (i = 0; i < fontBufID; i++) {// 每种字库
            fontCount = 0;
            char[] b = fontBufText[i].toCharArray();
            // Characters that render with no lit pixels are dropped: showFontUnicode returns
            // false, fontCount is not advanced, and the next character reuses that row.
            for (j = 0; j < b.length; j++) {
                if (showFontUnicode((int) b[j], fontBufName[i], fontBufSize[i], fontBufType[i])) {
                    fontCount++;
                }
            }


            // fontX tracks the minimum of byte 4 (top row) and fontY that of byte 5 (left column)
            // across all glyphs; subtracting them makes offsets relative to the font's common
            // top-left, so tops 3 and 5 become 0 and 2.
            int fontX = fontIDData[0][4];
            int fontY = fontIDData[0][5];
            // 移动到x,y都是正的
            int k;
            for (k = 0; k < fontCount; k++) {
                if (fontX > fontIDData[k][4]) {
                    fontX = fontIDData[k][4];
                }
                if (fontY > fontIDData[k][5]) {
                    fontY = fontIDData[k][5];
                }
            }

            for (k = 0; k < fontCount; k++) {
                fontIDData[k][4] -= fontX;
                fontIDData[k][5] -= fontY;
            }

            // 生成每种字的乱码
            int addrcount = fontCount * 10 + 2;
            // Glyph data starts right after the index; with 12 glyphs the first glyph's pixels sit
            // at offset 12*10 + 2 = 122.
            fontTotalData[0] = (byte) (fontCount / 256);
            fontTotalData[1] = (byte) (fontCount % 256);


            for (j = 0; j < fontCount; j++) {
                int data_addr = addrcount;

                // Bytes 6–9 of each record hold the offset of the glyph's pixels inside this font
                // block, big-endian; the record is copied only after this, so the copy includes
                // it.
                fontIDData[j][6] = (byte) ((data_addr / 16777216) % 256);
                fontIDData[j][7] = (byte) ((data_addr / 65536) % 256);
                fontIDData[j][8] = (byte) ((data_addr / 256) % 256);
                fontIDData[j][9] = (byte) (data_addr % 256);


                for (k = 0; k < 10; k++) {
                    fontTotalData[j * 10 + 2 + k] = fontIDData[j][k];
                }
                for (k = 0; k < fontGLen[j]; k++) {
                    fontTotalData[addrcount + k] = fontData[j][k];
                }
                // After the loop addrcount is the whole block size.
                addrcount += fontGLen[j];
            }
            // 总表中每个字体表的地址
            mainPageBuf[useAddrLen + i * 8 + 0] = (byte) (addr % 256);
            // Address table entry: the block's absolute offset in mainPageBuf, then its length,
            // each 4 bytes low byte first, unlike the big-endian fields inside the block.
            mainPageBuf[useAddrLen + i * 8 + 1] = (byte) ((addr / 256) % 256);
            mainPageBuf[useAddrLen + i * 8 + 2] = (byte) ((addr / 65536) % 256);
            mainPageBuf[useAddrLen + i * 8 + 3] = (byte) (addr / 16777216);
            mainPageBuf[useAddrLen + i * 8 + 4] = (byte) (addrcount % 256);
            mainPageBuf[useAddrLen + i * 8 + 5] = (byte) ((addrcount / 256) % 256);
            mainPageBuf[useAddrLen + i * 8 + 6] = (byte) ((addrcount / 65536) % 256);
            mainPageBuf[useAddrLen + i * 8 + 7] = (byte) (addrcount / 16777216);
            for (j = 0; j < addrcount; j++) {
                mainPageBuf[addr + j] = fontTotalData[j];
            }
            addr += addrcount;
        }




        // 背景图片：转成RGB565后做行程压缩
        fontAllU16 = (int[][]) Array.newInstance(int.class, 10, 320 * 360 * 2);
        // fontAllU16 holds each image's RGB565 values as ints for run detection, while fontAll
        // keeps the header plus bytes. The field fontID is both the loop counter and the row the
        // loaders write to.
        fontID = 0;
        // Each path in fileList is loaded; needConvterBitmap picks getFont (alpha darkened in, no
        // rotation) over getBitmapData (rotated when isChecked is set).
        for( String path : fileList){
            if(diyWatchFaceData.needConvterBitmap()){
                getFont(path, fontID, 0);
            }else {
                getBitmapData(path, fontID, 0);
            }

            fontID++;
        }
        fontLen = fontID * 10;
        // Scratch for one image at a time: sData1 holds run lengths, sData0 each run's colour as
        // two bytes high first, and sData2 the control bytes.
        byte[] sData0 = new byte[10 * 1024 * 1024];
        byte[] sData1 = new byte[240480];
        byte[] sData2 = new byte[240480];
        for (i = 0; i < fontID; i++) {
            // Width and height are read back from header bytes 2–5 written by the loader.
            int iw = ResolveData.getValue(fontAll[i][2], 0) + ResolveData.getValue(fontAll[i][3], 1);
            int ih = ResolveData.getValue(fontAll[i][4], 0) + ResolveData.getValue(fontAll[i][5], 1);
            int idt = iw * ih;

            Log.i("DiyFaceUtils", "getDiyFaceByteArray: " + iw + " " + ih);

            int idsCount = 0;
            int idsMax = 1;
            int idColor16 = fontAllU16[i][0];// 第一个颜色
            // Run pass: consecutive equal colours form a run of at most 126 pixels, and a longer
            // stretch is split, so 300 equal pixels give runs of 126, 126 and 48. The last open
            // run is stored after the loop.
            for (j = 1; j < idt; j++) {
                int color16 = fontAllU16[i][j];
                if (color16 == idColor16) {
                    idsMax++;
                    if (idsMax > 126) {
                        idsMax--;
                        sData1[idsCount] = (byte) idsMax;
                        sData0[idsCount * 2] = (byte) (idColor16 / 256);
                        sData0[idsCount * 2 + 1] = (byte) (idColor16 % 256);
                        idColor16 = color16;
                        idsCount++;
                        idsMax = 1;
                    }

                } else {
                    sData1[idsCount] = (byte) idsMax;
                    sData0[idsCount * 2] = (byte) (idColor16 / 256);
                    sData0[idsCount * 2 + 1] = (byte) (idColor16 % 256);
                    idColor16 = color16;
                    idsCount++;
                    idsMax = 1;
                }
            }
            sData1[idsCount] = (byte) idsMax;
            sData0[idsCount * 2] = (byte) (idColor16 / 256);
            sData0[idsCount * 2 + 1] = (byte) (idColor16 % 256);
            idsCount++;
            // 统计完毕，开始转数据
            for (j = 0; j < idsCount; j++) {
                sData2[j] = 0;
            }
            int idsStep = 0;
            // Control pass: a run longer than 1 becomes one byte holding its length (2–126).
            // Consecutive single-pixel runs merge into one byte of 128 plus their count, and a new
            // byte starts once that exceeds 250. Example: runs 1, 1, 1, 5 give bytes 131 and 5,
            // with four colours in sData0.
            for (j = 0; j < idsCount; j++) {
                if (sData1[j] == 1) {
                    sData2[idsStep] = (byte) ((ResolveData.getValue(sData2[idsStep], 0) & 0x7F) + 1 + 128);

                    if (ResolveData.getValue(sData2[idsStep], 0) > 250) {
                        idsStep++;
                    }
                    continue;
                }

                // A byte above 128 is an open single-pixel group, so this run goes into the next
                // byte.
                if (ResolveData.getValue(sData2[idsStep], 0) > 128) {// 空间不足，下一个
                    idsStep++;
                }

                sData2[idsStep] = sData1[j];
                idsStep++;
            }
            // If the last run was a single pixel, its group byte is still open, so idsStep is
            // advanced to count it.
            if (sData1[idsCount - 1] == 1) {
                idsStep++;// 后面空一个
            }

            // Flat format: a 4-byte big-endian control-byte count, a 4-byte big-endian colour
            // count, all control bytes, then all colours; its length is 8 + idsStep + 2*idsCount.
            if (diyWatchFaceData.needConvterBitmap()) {
                fontAllZip[i][0] = (byte) (idsStep / 16777216);
                fontAllZip[i][1] = (byte) (idsStep / 65536);
                fontAllZip[i][2] = (byte) (idsStep / 256);
                fontAllZip[i][3] = (byte) (idsStep % 256);

                fontAllZip[i][4] = (byte) (idsCount / 16777216);
                fontAllZip[i][5] = (byte) (idsCount / 65536);
                fontAllZip[i][6] = (byte) (idsCount / 256);
                fontAllZip[i][7] = (byte) (idsCount % 256);
                for (j = 0; j < idsStep; j++) {
                    fontAllZip[i][8 + j] = sData2[j];
                }
                for (j = 0; j < idsCount * 2; j++) {
                    fontAllZip[i][8 + idsStep + j] = sData0[j];
                }
            } else {
                // 前ih*4个字节是每行的起始信息
                int stepLen;
                // After the row table comes the stream: each control byte followed by its colours,
                // one colour for a run or count colours for a group. Row 0's entry holds the first
                // control byte and the stream start ih*4 as a 24-bit low-byte-first value.
                idt = ih * 4;
                fontAllZip[i][0] = sData2[0];
                fontAllZip[i][1] = (byte) (idt % 256);
                fontAllZip[i][2] = (byte) ((idt / 256) % 256);
                fontAllZip[i][3] = (byte) ((idt / 65536) % 256);
                int colorDot = 0;
                int colorNum = 0;
                int bitLineY = 0;
                int ntot = idt;
                for (j = 0; j < idsStep; j++) {
                    stepLen = ResolveData.getValue(sData2[j], 0);
                    fontAllZip[i][ntot] = sData2[j];
                    ntot++;
                    // For a run, colorNum counts pixels placed in the current row. Each time it
                    // reaches iw a row ends, and that row's entry records how many pixels of this
                    // run spill into it and where to resume: the colour bytes (ntot - 2) if some
                    // spill, or the next control byte if none. Example: iw 4, colorNum 0 and a run
                    // of 6 leave colorNum 2, so row 1 starts with 2 pixels of this colour.
                    if (stepLen < 128) {
                        fontAllZip[i][ntot] = sData0[colorDot];
                        ntot++;
                        fontAllZip[i][ntot] = sData0[colorDot + 1];
                        ntot++;
                        colorDot += 2;
                        colorNum += stepLen;
                        while (colorNum >= iw) {// 一直到下一屏
                            colorNum -= iw;
                            bitLineY++;
                            // Entries past the last row are not written, so the table never runs
                            // into the stream.
                            if (bitLineY >= ih) {
                                continue;
                            }
                            fontAllZip[i][bitLineY * 4 + 0] = (byte) colorNum;
                            if (colorNum > 0) {
                                fontAllZip[i][bitLineY * 4 + 1] = (byte) ((ntot - 2) % 256);
                                fontAllZip[i][bitLineY * 4 + 2] = (byte) (((ntot - 2) / 256) % 256);
                                fontAllZip[i][bitLineY * 4 + 3] = (byte) (((ntot - 2) / 65536) % 256);
                            } else {
                                fontAllZip[i][bitLineY * 4 + 1] = (byte) (ntot % 256);
                                fontAllZip[i][bitLineY * 4 + 2] = (byte) ((ntot / 256) % 256);
                                fontAllZip[i][bitLineY * 4 + 3] = (byte) ((ntot / 65536) % 256);
                            }
                        }
                    } else {
                        // For a group, a row ending mid-group records 128 plus the colours still
                        // left in the group and the position of the next colour byte; with none
                        // left the value is 128 and the position is the next control byte.
                        for (int k = 0; k < stepLen - 128; k++) {
                            fontAllZip[i][ntot] = sData0[colorDot];
                            ntot++;
                            fontAllZip[i][ntot] = sData0[colorDot + 1];
                            ntot++;
                            colorDot += 2;
                            colorNum++;
                            if (colorNum >= iw) {// 一直到下一屏
                                colorNum = 0;
                                bitLineY++;
                                if (bitLineY >= ih) {
                                    continue;
                                }

                                fontAllZip[i][bitLineY * 4 + 0] = (byte) (stepLen - k - 1);
                                fontAllZip[i][bitLineY * 4 + 1] = (byte) (ntot % 256);
                                fontAllZip[i][bitLineY * 4 + 2] = (byte) ((ntot / 256) % 256);
                                fontAllZip[i][bitLineY * 4 + 3] = (byte) ((ntot / 65536) % 256);
                            }
                        }
                    }
                }
                // Total bytes of this image's row-indexed data, used when the image section is
                // assembled.
                fontAllZipSize[i] = ntot;
            }
        }

        // Image section: a 10-byte directory entry per image (the 6 header bytes, then the data
        // offset within the section), with data starting right after the directory.
        fontLen = fontID * 10;
        // Flat format: the offset is big-endian, the data length is recomputed from the 8-byte
        // header, four 0xFF bytes follow the data, and the next offset is rounded up to a multiple
        // of 4. Example: section offset 20 plus 1003 data bytes gives 1023, so the next image
        // starts at 1024.
        if(diyWatchFaceData.needConvterBitmap()){
            for (int r = 0; r < fontID; r++) {
                fontNow[r * 10] = fontAll[r][0];
                fontNow[r * 10 + 1] = fontAll[r][1];
                fontNow[r * 10 + 2] = fontAll[r][2];
                fontNow[r * 10 + 3] = fontAll[r][3];
                fontNow[r * 10 + 4] = fontAll[r][4];
                fontNow[r * 10 + 5] = fontAll[r][5];

                fontNow[r * 10 + 6] = (byte) ((fontLen / 16777216) % 256);
                fontNow[r * 10 + 7] = (byte) ((fontLen / 65536) % 256);
                fontNow[r * 10 + 8] = (byte) ((fontLen / 256) % 256);
                fontNow[r * 10 + 9] = (byte) (fontLen % 256);


                int dataLen = ResolveData.getValue(fontAllZip[r][0], 3) + ResolveData.getValue(fontAllZip[r][1], 2) + ResolveData.getValue(fontAllZip[r][2], 1) + ResolveData.getValue(fontAllZip[r][3], 0) + (ResolveData.getValue(fontAllZip[r][4], 3) + ResolveData.getValue(fontAllZip[r][5], 2) + ResolveData.getValue(fontAllZip[r][6], 1) + ResolveData.getValue(fontAllZip[r][7], 0)) * 2 + 8;
                for (int dataCount = 0; dataCount < dataLen; dataCount++) {
                    fontNow[fontLen + dataCount] = fontAllZip[r][dataCount];
                }
                for (int count = 0; count < 4; count++) {// 补全
                    fontNow[fontLen + dataLen + count] = (byte) (-1);
                }
                dataLen = fontLen + dataLen;
                if (dataLen % 4 != 0) {
                    dataLen = dataLen + 4 - (dataLen % 4);
                }
                fontLen = dataLen;
            }

        }else {

            // Row-indexed format: the offset is stored low byte first.
            for (int r = 0; r < fontID; r++) {
                fontNow[r * 10] = fontAll[r][0];
                fontNow[r * 10 + 1] = fontAll[r][1];
                fontNow[r * 10 + 2] = fontAll[r][2];
                fontNow[r * 10 + 3] = fontAll[r][3];
                fontNow[r * 10 + 4] = fontAll[r][4];
                fontNow[r * 10 + 5] = fontAll[r][5];

                fontNow[r * 10 + 6] = (byte) (fontLen % 256);
                fontNow[r * 10 + 7] = (byte) ((fontLen / 256) % 256);
                fontNow[r * 10 + 8] = (byte) ((fontLen / 65536) % 256);
                fontNow[r * 10 + 9] = (byte) ((fontLen / 16777216));
                int dataLen = 0;
                // The test uses only image 0 and the screen size from init: at 320×360 the limit
                // is 320*360*2/3 = 76800 bytes. The raw copy is width*height*2 bytes taken from
                // fontAll after its 6-byte header.
                if (fontAllZipSize[r] < LCD_WIDTH * LCD_HIGHT * 2 / 3 && r == 0) {
                    // 第一张图压缩效果不好时直接存未压缩数据，并在最高位标记
                    dataLen = (ResolveData.getValue(fontAll[r][2], 0) + ResolveData.getValue(fontAll[r][3], 1)) * (ResolveData.getValue(fontAll[r][4], 0) + ResolveData.getValue(fontAll[r][5], 1)) * 2;
                    for (int dataCount = 0; dataCount < dataLen; dataCount++) {
                        fontNow[fontLen + dataCount] = fontAll[r][dataCount + 6];
                    }
                    fontNow[r * 10 + 9] += 128;
                    fontLen += dataLen;
                } else {
                    for (int dataCount = 0; dataCount < fontAllZipSize[r]; dataCount++) {
                        fontNow[fontLen + dataCount] = fontAllZip[r][dataCount];
                    }
                    fontLen += fontAllZipSize[r];
                }
                // Each image's data starts on a 4-byte boundary within the section.
                if (fontLen % 4 != 0) {
                    fontLen = fontLen + 4 - (fontLen % 4);
                }
            }


        }

        // Header bytes 25–28 get the image section's offset in mainPageBuf (big-endian) and byte
        // 29 the image count, replacing the placeholders.
        useAddrLen = addr;
        mainPageBuf[25] = (byte) ((addr / 16777216) % 256);
        mainPageBuf[26] = (byte) ((addr / 65536) % 256);
        mainPageBuf[27] = (byte) ((addr / 256) % 256);
        mainPageBuf[28] = (byte) (addr % 256);
        mainPageBuf[29] = (byte) (fontID);
        // The section is copied just after the last font block.
        for (int n1 = 0; n1 < fontLen; n1++) {
            mainPageBuf[useAddrLen + n1] = fontNow[n1];
        }
        useAddrLen += fontLen;
        // The length is extended by its remainder modulo 4 and then by 4; the added bytes are zero
        // because mainPageBuf is freshly allocated.
        int n1 = useAddrLen % 4;
        useAddrLen += n1;
        useAddrLen += 4;



        // 末尾追加16字节MD5校验
        byte[] data = new byte[useAddrLen];
        System.arraycopy(mainPageBuf, 0, data, 0, data.length);

        // The MD5 covers every byte from offset 0 up to the padded length and is appended right
        // after it; the returned array is exactly that length plus 16.
        byte[] md5Data = DigestUtils.md5(data);
        for (n1 = useAddrLen; n1 < useAddrLen + 16; n1++) {
            mainPageBuf[n1] = md5Data[n1 - useAddrLen];
        }
        useAddrLen = useAddrLen + 16;
        byte[] needData = new byte[useAddrLen];
        System.arraycopy(mainPageBuf, 0, needData, 0, useAddrLen);
        return needData;
    }

    /**
     * Returns the distance from the text's vertical centre to its baseline: with ascent -30 and
     * descent 8, (8 + 30)/2 - 8 = 11.
     */
    public float getBaseline(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float bottom = fontMetrics.descent;//获取drop到最底部的距离
        float top = fontMetrics.ascent;//获取ascent到最顶部的距离
        float baseline = (bottom - top) / 2 - bottom;
        return baseline;
    }

    //文字边界
    public Rect getTextRect(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    /**
     * Renders one character white on a black 160×160 bitmap with the font asset fontName, crops it
     * to its lit pixels, and stores its record in fontIDData[fontCount] and its packed pixels in
     * fontData[fontCount]. Returns false when nothing is lit; fontCount itself is left for the
     * caller to advance.
     */
    public boolean showFontUnicode(int charCode, String fontName, int fontSize, String fontType) {
        String glyph = "";
        byte[] abt = new byte[2];
        // The code is written as two bytes, low byte first, and decoded with the platform default
        // charset; for the ASCII characters in the buffers the high byte is zero, and trim() later
        // removes the resulting U+0000, leaving the single character.
        if (charCode > 256) {
            abt[1] = (byte) (charCode / 256);
            abt[0] = (byte) (charCode % 256);
        } else {
            abt[0] = (byte) (charCode % 256);
            abt[1] = 0;
        }
        // Record bytes 0–1 (character code, high byte first) are written before rendering, even
        // when the glyph turns out empty.
        fontIDData[fontCount][0] = (byte) (charCode / 256);
        fontIDData[fontCount][1] = (byte) (charCode % 256);
        glyph = new String(abt);
        Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, 160, 160);
        canvas.drawRect(rect, paint);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        AssetManager asset = context.getAssets();
        // The Typeface is built from the asset on each call, so every character reloads the font
        // file.
        Typeface typeface = Typeface.createFromAsset(asset, fontName);
        textPaint.setTypeface(typeface);// 字体
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(fontSize);
        String numberVal = glyph.trim();
        //字体绘制到了row中没有底线
        if (glyph.trim().equals(".")) {
            // A lone dot is measured as ".0" so its height, and thus baseY, follow the digit
            // height; the dot alone is still what gets drawn.
            numberVal = glyph + "0";
        }
        Rect textCache = getTextRect(textPaint, numberVal);
        // Places the baseline so the text's vertical centre sits at half its measured height plus
        // 2 pixels from the top.
        float baseY = getBaseline(textPaint) + textCache.height() / 2 + 2;
        canvas.drawText(glyph.trim(), 0, baseY, textPaint);
        int flagForFont = 0;
        int x1 = 160;
        int y1 = 160;
        int x2 = 0;
        int y2 = 0;
        int nx = 0, ny = 0;

        // A pixel counts as lit when its blue value is 16 or more, that is nonzero in the top 4
        // bits; x1..x2 and y1..y2 become the tight box of lit pixels.
        for (ny = 0; ny < 160; ny++) {
            for (nx = 0; nx < 160; nx++) {
                if ((getPixelBlueValue(bitmap, nx, ny) / 16) == 0) {
                } else {// 该点有效
                    flagForFont = 1;
                    if (x1 > nx) {
                        x1 = nx;
                    }
                    if (x2 < nx) {
                        x2 = nx;
                    }
                    if (y1 > ny) {
                        y1 = ny;
                    }
                    if (y2 < ny) {
                        y2 = ny;
                    }
                }
            }
        }
        if (flagForFont == 0) {// 没有相关数据
            return false;
        }

        // Record bytes 2–5: box width and height, then top row y1 and left column x1;
        // getDiyFaceByteArray later shifts bytes 4 and 5 to the font's common minimum.
        fontIDData[fontCount][2] = (byte) (x2 - x1 + 1);
        fontIDData[fontCount][3] = (byte) (y2 - y1 + 1);
        fontIDData[fontCount][4] = (byte) y1;
        fontIDData[fontCount][5] = (byte) x1;
        // 每个点取蓝色通道高4位，两个点合成一个字节
        int fontLen = 0;
        byte t1 = 0;
        // With isChecked the box is read from bottom-right back to top-left, rotating the glyph
        // 180°; otherwise it is read row by row from top-left. Even pixels fill the high nibble
        // and odd pixels the low nibble, so blue 0xB7 then 0x5C give byte 0xB5.
        if (isChecked) {
            for (ny = y2; ny >= y1; ny--) {
                for (nx = x2; nx >= x1; nx--) {
                    if ((fontLen % 2) == 0) {// 新的点
                        if (getPixelBlueValue(bitmap, nx, ny) == 0) {
                            t1 = 0;
                        } else {
                            t1 = (byte) (getPixelBlueValue(bitmap, nx, ny) & 0xF0);
                        }
                    } else {
                        if (getPixelBlueValue(bitmap, nx, ny) == 0) {
                        } else {
                            t1 = (byte) (t1 + getPixelBlueValue(bitmap, nx, ny) / 16);
                        }
                        fontData[fontCount][fontLen / 2] = t1;
                    }
                    fontLen++;
                }
            }

        } else {
            for (ny = y1; ny <= y2; ny++) {
                for (nx = x1; nx <= x2; nx++) {
                    if ((fontLen % 2) == 0) {// 新的点
                        if (getPixelBlueValue(bitmap, nx, ny) == 0) {
                            t1 = 0;
                        } else {
                            t1 = (byte) (getPixelBlueValue(bitmap, nx, ny) & 0xF0);
                        }
                    } else {
                        if (getPixelBlueValue(bitmap, nx, ny) == 0) {
                        } else {
                            t1 = (byte) (t1 + getPixelBlueValue(bitmap, nx, ny) / 16);
                        }
                        fontData[fontCount][fontLen / 2] = t1;
                    }
                    fontLen++;
                }
            }

        }

        // With an odd pixel count the last byte, its low nibble zero, is still stored; fontGLen
        // gets the byte count, so a 5×3 box of 15 pixels gives 8 bytes.
        if (fontLen % 2 == 1) {
            fontData[fontCount][fontLen / 2] = t1;
            fontLen++;
        }
        fontGLen[fontCount] = fontLen / 2;
        return true;
    }

    /**
     * Linear search for the font registered with this name, weight tp and size d, or -1 if none;
     * it matches like checkNewFont, with the last two arguments swapped.
     */
    public int findFontID(String name, String tp, int d) {
        int i;
        for (i = 0; i < fontBufID; i++) {
            if (fontBufName[i].equals(name) && fontBufType[i].equals(tp) && fontBufSize[i] == d) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of an already registered font with this name, size d and weight tp, or -1
     * so that the caller registers a new one.
     */
    public int checkNewFont(String name, int d, String tp) {
        int i;
        for (i = 0; i < fontBufID; i++) {
            if (name.equals(fontBufName[i]) && fontBufSize[i] == d && fontBufType[i].equals(tp)) {
                return i;
            }
        }
        return -1;
    }

    // 根据传进来的字类型，返回实际内容
    public String getFontType(int m) {
        // Maps a slot index to its character set: 0 and 1 (and any negative) give digits, 2 the
        // colon, 3 "AMP", 4 digits and capitals, 5 capitals, and 6 and above digits plus '.' and
        // '_'.
        if (m < 2) {
            return timeBuf;// 0:00-23:59
        } else if (m == 2) {
            return timeBufBz;// :
        } else if (m == 3) {
            return amPmBuf;// AM/PM
        } else if (m == 4) {
            return dateBuf;// 01-31(May 23)
        } else if (m == 5) {
            return weekBuf;// MON
        } else {
            return dataBuf;// 步数或其它
        }
    }

    /**
     * 新的buf里有两种字号或者字库不一样的，要添加原先里面没有的字。不论有多少种字号字库。都在原先的字库buf
     * 里以ASCII顺序的方式排列好
     *
     * @param tempBuf
     * @param newBuf
     */
    public String checkBuf(String tempBuf, String newBuf) {
        char buf[] = new char[128];// Ascii
        byte isuse;
        int n, m;
        char a[] = tempBuf.toCharArray();
        char b[] = newBuf.toCharArray();
        // 以Ascii顺序插入。
        n = 0;
        // Each code from 32 to 127 is kept once if found in either string, so the result has no
        // duplicates, and characters outside that range are dropped. Example: "AMP" and
        // "0123456789" give "0123456789AMP".
        for (int i = 32; i < 128; i++) {
            isuse = 0;
            for (int j = 0; j < a.length; j++) {
                if (a[j] == i) {
                    buf[n] = (char) i;
                    isuse = 1;
                    n++;
                    break;
                }
            }
            if (isuse == 0) {// 新buf里插入的
                for (m = 0; m < b.length; m++) {
                    if (b[m] == i) {
                        buf[n] = (char) i;
                        n++;
                        break;
                    }
                }
            }
        }
        buf[n] = 0;
        String c = "";
        for (int i = 0; i < n; i++) {
            c += buf[i];
        }
        return c;
    }

    /**
     * Returns the blue channel, 0–255; glyphs are drawn white on black, so blue stands for the
     * glyph's brightness.
     */
    public int getPixelBlueValue(Bitmap bmp, int x, int y) {// 获取某坐标像素点的蓝色像素值
        return Color.blue(bmp.getPixel(x, y));
    }

    /**
     * These are defaults only: Java runs field initializers before the constructor body, so init
     * always replaces them with the device size.
     */
    public int LCD_WIDTH = 320;
    public int LCD_HIGHT = 360;

    public byte[] LCD_BUF = new byte[320 * 360 * 2];

    /**
     * Allocated in getDiyFaceByteArray for 10 images; element p is the RGB565 value of the p-th
     * pixel in the order the loader emitted it.
     */
    public int[][] fontAllU16;

    /**
     * Loads an image file into fontAll[this.fontID]: a 6-byte header with fontID, width and
     * height, each low byte first, then each pixel as RGB565 high byte first, mirrored as ints in
     * fontAllU16. Images wider or taller than 1000 pixels get only the header and no pixels.
     */
    public final void getBitmapData(String name, int fontID, int bl) {
        int n;
        Bitmap bitmap = BitmapFactory.decodeFile(name);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        byte[] a = new byte[3];
        try {
            a = name.getBytes("unicode");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (bl == 0) {
            if (name.charAt(0) == '_') {
                fontAll[this.fontID][0] = a[2];
            } else {
                fontAll[this.fontID][0] = a[0];
            }
        }

        fontAll[this.fontID][0] = (byte) (fontID % 256);
        fontAll[this.fontID][1] = (byte) (fontID / 256);
        fontAll[this.fontID][2] = (byte) (bitmap.getWidth() % 256);
        fontAll[this.fontID][3] = (byte) (bitmap.getWidth() / 256);
        fontAll[this.fontID][4] = (byte) (bitmap.getHeight() % 256);
        fontAll[this.fontID][5] = (byte) (bitmap.getHeight() / 256);
        int color16;
        Log.i("DiyFaceUtils", "getFont: " + bitmap.getHeight() + " " + bitmap.getWidth());
        if (bitmap.getWidth() > 1000 || bitmap.getHeight() > 1000) {
            Log.i("DiyFaceUtils", "图片太大," + name + ":" + bitmap.getWidth() + ":" + bitmap.getHeight());
        } else {
            n = 6;
            // With isChecked pixels are emitted from bottom-right to top-left, a 180° rotation
            // matching the glyphs.
            if (isChecked) {
                for (int y = h - 1; y >= 0; y--) {
                    for (int x = w - 1; x >= 0; x--) {
                        int pixels = bitmap.getPixel(x, y);
                        color16 = newColor565(Color.red(pixels), Color.green(pixels), Color.blue(pixels));
                        fontAllU16[this.fontID][(n - 6) / 2] = color16;
                        fontAll[this.fontID][n] = (byte) (color16 / 256);
                        n++;
                        fontAll[this.fontID][n] = (byte) (color16 % 256);
                        n++;
                    }
                }
            } else {

                for (int y = 0; y < bitmap.getHeight(); y++) {
                    for (int x = 0; x < bitmap.getWidth(); x++) {
                        color16 = newColor565(Color.red(bitmap.getPixel(x, y)), Color.green(bitmap.getPixel(x, y)), Color.blue(bitmap.getPixel(x, y)));
                        fontAllU16[this.fontID][(n - 6) / 2] = color16;
                        fontAll[this.fontID][n] = (byte) (color16 / 256);
                        n++;
                        fontAll[this.fontID][n] = (byte) (color16 % 256);
                        n++;
                    }
                }
            }
            bitmap.recycle();
        }
    }

    /**
     * Same layout as getBitmapData, always read from top-left, with alpha folded in against black.
     */
    public final void getFont(String name, int fontID, int bl) {
        int n;
        Bitmap bitmap = BitmapFactory.decodeFile(name);
        byte[] a = new byte[3];
        try {
            a = name.getBytes("unicode");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (bl == 0) {
            if (name.charAt(0) == '_') {
                fontAll[this.fontID][0] = a[2];
            } else {
                fontAll[this.fontID][0] = a[0];
            }
        }

        fontAll[this.fontID][0] = (byte) (fontID % 256);
        fontAll[this.fontID][1] = (byte) (fontID / 256);
        fontAll[this.fontID][2] = (byte) (bitmap.getWidth() % 256);
        fontAll[this.fontID][3] = (byte) (bitmap.getWidth() / 256);
        fontAll[this.fontID][4] = (byte) (bitmap.getHeight() % 256);
        fontAll[this.fontID][5] = (byte) (bitmap.getHeight() / 256);

        int color16;
        int alpha;
        Log.i("DiyFaceUtils", "getFont: " + bitmap.getHeight() + " " + bitmap.getWidth());
        if (bitmap.getWidth() > 1000 || bitmap.getHeight() > 1000) {
            Log.i("DiyFaceUtils", "图片太大," + name + ":" + bitmap.getWidth() + ":" + bitmap.getHeight());
        } else {
            n = 6;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    color16 = newColor565(Color.red(bitmap.getPixel(x, y)), Color.green(bitmap.getPixel(x, y)), Color.blue(bitmap.getPixel(x, y)));
                    alpha = Color.alpha(bitmap.getPixel(x, y));
                    if (alpha < 0x10) {// 近乎透明的点按黑色处理
                        color16 = 0;
                    } else if (alpha < 0xF0) {// 半透明的点按透明度压暗
                        // Each channel is scaled by alpha/255 before packing: red 200 at alpha 128
                        // becomes 200*128/255 = 100.
                        color16 = newColor565(Color.red(bitmap.getPixel(x, y)) * alpha / 255, Color.green(bitmap.getPixel(x, y)) * alpha / 255, Color.blue(bitmap.getPixel(x, y)) * alpha / 255);
                    }
                    fontAllU16[this.fontID][(n - 6) / 2] = color16;
                    fontAll[this.fontID][n] = (byte) (color16 / 256);
                    n++;
                    fontAll[this.fontID][n] = (byte) (color16 % 256);
                    n++;
                }
            }
            bitmap.recycle();
        }
    }

    /**
     * Rotation flag; its true default is replaced from the device settings before the glyphs and
     * images are produced.
     */
    public boolean isChecked = true;

    /**
     * Packs 8-bit channels into RGB565: red keeps its top 5 bits at bits 11–15, green its top 6 at
     * bits 5–10, and blue its top 5 at bits 0–4. White (255, 255, 255) gives 248*256 + 63*32 + 31
     * = 65535.
     */
    public int newColor565(int r, int g, int b) {
        r /= 8;
        r *= 8;
        g /= 4;
        b /= 8;
        return (256 * r + 32 * g + b);
    }

}
