/*
 * Converts an Android Bitmap into 16-bit RGB565 pixel data and writes it out in two layouts.
 * loadBufferedImage copies the bitmap's width and height into fields that both writers read. It
 * therefore has to run first with the same bitmap; otherwise the 240×264 defaults size the pixel
 * loops. saveForGallery writes a complete BMP: a 66-byte header with bit-field colour masks,
 * bottom-up rows, little-endian pixels and rows padded to 4 bytes. saveForDectHandset writes
 * top-down, big-endian, unpadded pixels, with the same header only on request. save calls both
 * writers, one after the other.
 */
package com.zennolor.psn.android.hmdect.model.ifmiddle;

import android.graphics.Bitmap;

import com.zennolor.psn.android.hmdect.model.ifandroid.GalleryHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class Bitmap16 {

    //////////////// 変数定義(ヘッダ項目) ////////////////
    //ファイル関係
    private char hb = 'B';             //ヘッダ'B'
    private char hm = 'M';             //ヘッダ'M'
    private long yoyaku = 0;           //予約
    /**
     * 66 is the 14-byte file header plus the 40-byte info header plus three 4-byte colour masks.
     */
    private long header_size = 66;     //ヘッダサイズ(キャラクターサイズ)
    private long jouhou_size = 40;     //情報ヘッダのサイズ(キャラクターサイズ)
    private int x_size = 240;          //横の大きさ
    private int y_size = 264;          //縦の大きさ
    private int men = 1;               //画像面数
    private long iro_bit = 16;         //１ドットあたりのビット数
    /**
     * Compression 3 means the pixel format is given by the three masks below instead of a palette,
     * which is why they follow the info header.
     */
    private long asyuku = 3;           //圧縮形式
    private long asyuku_size = 0;      //圧縮後の画像サイズ
    private long suihei_kaizou = 0;    //水平方向解像度
    private long suityoku_kaizou = 0;  //垂直方向解像度
    private long iro_suu = 0;          //パレット色数
    private long juuyou_irosuu = 0;    //重要色数
    /**
     * These masks describe RGB565: red in bits 11–15, green in bits 5–10, blue in bits 0–4.
     */
    private long red = 0x0000F800;           //RedMask
    private long green = 0x000007E0;         //GreenMask
    private long blue = 0x0000001F;          //BlueMask

    //////////////// 変数定義(ヘッダ項目以外) ////////////////
    private long file_size = header_size + (x_size * y_size) * (iro_bit / 8);
    private int[][] bmp_data;          //画像データ
    private int bmp_data_max = 0;
    private int bmp_data_min;

    /**
     * Only the dimensions are taken here; pixels are read from the bitmap passed to the save
     * methods. A null bitmap leaves the previous size in place.
     */
    public void loadBufferedImage(Bitmap bi){
        if(bi!=null) {
            y_size = bi.getHeight();
            x_size = bi.getWidth();
            file_size = header_size + (x_size * y_size) * (long) (iro_bit / 8.0);
        }
    }

    public void save(String filename , Bitmap bi)throws IOException {
        // The gallery copy is a full BMP at the given path; it is written before the handset copy,
        // so an exception there stops both.
        saveForGallery(filename , bi);
        // The handset copy goes to the wallpaper transfer folder, as GalleryHandler puts it, so
        // that it does not overwrite the gallery file.
        new File(GalleryHandler.getTmpWallpaperDir()).mkdir();
        // With header=false the handset file holds raw pixels only: width*height*2 bytes, e.g.
        // 126720 bytes for 240×264.
        saveForDectHandset(new File(GalleryHandler.getTmpWallpaperDir(), new File(filename).getName()).getPath() , bi , false);
    }

    public void saveForGallery(String filename , Bitmap bi) throws IOException, FileNotFoundException {
        // A null bitmap writes nothing and creates no file.
        if (bi != null)
        {
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(filename);
                int pad = (4 - (x_size * (int) iro_bit / 8) % 4) % 4; // 行末を4バイト境界に揃える
                // Padding is counted once per row, e.g. width 241 gives 482 bytes per row, so pad
                // = 2 and the size grows by 2*264 = 528 bytes. Width 240 gives 480 bytes and pad
                // 0.
                long gallery_size = file_size + (long) pad * y_size;

                //ファイルヘッダ構造体
                fos.write((byte) hb); // ヘッダ'B' 1 byte
                fos.write((byte) hm); // ヘッダ'M'(B) 2 byte
                // Each 4-byte field is written little-endian by dividing by 256, 65536 and
                // 16777216 and keeping the low byte of each. For example, 126786 = 0x0001EF42
                // gives the bytes 42 EF 01 00.
                fos.write((byte) gallery_size); // ファイルサイズ 3 byte
                fos.write((byte) (gallery_size/256));           // 4 byte
                fos.write((byte) (gallery_size/65536));         // 5 byte
                fos.write((byte) (gallery_size/16777216)); // 6 byte
                fos.write((byte) yoyaku);     // 予約領域 7 byte
                fos.write((byte) (yoyaku/256));              // 8 byte
                fos.write((byte) (yoyaku/65536));            // 9 byte
                fos.write((byte) (yoyaku/16777216));    // 10 byte
                fos.write((byte) header_size);  // ヘッダサイズ 11 byte
                fos.write((byte) (header_size/256));            // 12 byte
                fos.write((byte) (header_size/65536));          // 13 byte
                fos.write((byte) (header_size/16777216));  // 14 byte

                //情報ヘッダ構造体
                fos.write((byte) jouhou_size); //情報ヘッダーのサイズ 15 byte
                fos.write((byte) (jouhou_size/256));            // 16 byte
                fos.write((byte) (jouhou_size/65536));          // 17 byte
                fos.write((byte) (jouhou_size/16777216)); // 18 byte
                fos.write((byte) x_size);       //幅 19 byte
                fos.write((byte) (x_size/256));                // 20 byte
                fos.write((byte) (x_size/65536));              // 21 byte
                fos.write((byte) (x_size/16777216));     // 22 byte
                // A positive height marks the rows as stored bottom-up, which the pixel loop below
                // follows.
                fos.write((byte) y_size);       //高 23 byte
                fos.write((byte) (y_size/256));                // 24 byte
                fos.write((byte) (y_size/65536));              // 25 byte
                fos.write((byte) (y_size/16777216));     // 26 byte
                // Planes and bit count are 2-byte fields, so only two bytes are written for each.
                fos.write((byte) men);    // プレーン数 27 byte
                fos.write((byte) (men/256));    // プレーン数 28byte
                fos.write((byte) iro_bit); //色ビット数 29 byte
                fos.write((byte) (iro_bit/256)); //色ビット数 30byte
                fos.write((byte) asyuku);     //圧縮形式 31 byte
                fos.write((byte) (asyuku/256));                // 32 byte
                fos.write((byte) (asyuku/65536));              // 33 byte
                fos.write((byte) (asyuku/16777216));     // 34 byte
                fos.write((byte) asyuku_size);  // 圧縮後の画像サイズ 35 byte
                fos.write((byte) (asyuku_size/256));            // 36 byte
                fos.write((byte) (asyuku_size/65536));          // 37 byte
                fos.write((byte) (asyuku_size/16777216)); // 38 byte
                fos.write((byte) suihei_kaizou);    // 水平方向解像度 39 byte
                fos.write((byte) (suihei_kaizou/256));   // 40 byte
                fos.write((byte) (suihei_kaizou/65536)); // 41 byte
                fos.write((byte) (suihei_kaizou/16777216));  // 42 byte
                fos.write((byte) suityoku_kaizou); // 垂直方向解像度 43 byte
                fos.write((byte) (suityoku_kaizou/256));        // 44 byte
                fos.write((byte) (suityoku_kaizou/65536));      // 45 byte
                fos.write((byte) (suityoku_kaizou/16777216));   // 46 byte
                fos.write((byte) iro_suu);    // パレット色数 47 byte
                fos.write((byte) (iro_suu/256));  // パレット色数 48byte
                fos.write((byte) (iro_suu/65536));// パレット色数 49byte
                fos.write((byte) (iro_suu/16777216));// パレット色数 50byte
                fos.write((byte) juuyou_irosuu);    // 重要色数 51 byte
                fos.write((byte) (juuyou_irosuu/256));          // 52 byte
                fos.write((byte) (juuyou_irosuu/65536));        // 53 byte
                fos.write((byte) (juuyou_irosuu/16777216)); // 54 byte

                // RGBマスク
                red = 0xF800;               // 55byte,56byte,57byte,58byte
                fos.write((byte) red);
                fos.write((byte) (red/256));
                fos.write((byte) (red/65536));
                fos.write((byte) (red/16777216));
                green = 0x07E0;             // 59byte,60byte,61byte,62byte
                fos.write((byte) green);
                fos.write((byte) (green/256));
                fos.write((byte) (green/65536));
                fos.write((byte) (green/16777216));
                blue = 0x001F;              // 63byte,64byte,65byte,66byte
                fos.write((byte) blue);
                fos.write((byte) (blue/256));
                fos.write((byte) (blue/65536));
                fos.write((byte) (blue/16777216));

                // (x*16)/8 is 2 bytes per pixel, plus pad bytes per row. The buffer is filled
                // exactly, so array() can be written whole.
                ByteBuffer bf = ByteBuffer.allocate((x_size * (int) iro_bit / 8 + pad) * y_size);
                // Reused for every pixel to hold the blue, green and red channels.
                byte[] data = new byte[3];
                // Starting at the last row stores the image bottom-up, matching the positive
                // height in the header.
                for (int y = y_size - 1; y > -1; y--) {  // 左下から順にRGB画像を記録
                    for (int x = 0; x < x_size; x++) {
                        // getPixel returns packed ARGB; only the low three bytes are used, so
                        // alpha is dropped.
                        int tmp = bi.getPixel(x, y);
                        data[0] = (byte) ((tmp & 0x000000FF) / (1));
                        data[1] = (byte) ((tmp & 0x0000FF00) / (256));
                        data[2] = (byte) ((tmp & 0x00FF0000) / (65536));
                        // The channel bytes are signed, but each mask removes the sign-extended
                        // bits. For example, red 0xFF is byte -1; -1>>3<<11 = -2048, and -2048 &
                        // 0xF800 = 0xF800. Red is reduced to 5 bits, green to 6 and blue to 5.
                        int rgb565 = (((data[2] >> 3) << 11) & 0xf800) | (((data[1] >> 2) << 5) & 0x07e0) | (((data[0] >> 3) << 0) & 0x001f);
                        // The low byte goes first (little-endian), so pure red 0xF800 is stored as
                        // 00 F8.
                        bf.put((byte)((rgb565>>0)&0xff));
                        bf.put((byte)((rgb565>>8)&0xff));
                    }
                    // Zero bytes bring each row to a multiple of 4 bytes.
                    for (int p = 0; p < pad; p++) {
                        bf.put((byte) 0);
                    }
                }
                // The buffer was sized to be filled exactly, so the whole backing array is the
                // pixel section.
                fos.write(bf.array());
                fos.flush();
            } finally {
                // An error from close is only printed, while errors from the writes above still
                // reach the caller.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }// if
    }

    /**
     * Writes the same RGB565 pixels as saveForGallery but in top-down row order, high byte first
     * and without row padding. The 66-byte header comes first only when header is true, and its
     * size field uses file_size.
     */
    public void saveForDectHandset(String filename , Bitmap bi ,boolean header) throws IOException, FileNotFoundException {
        if (bi != null){
            FileOutputStream fileOutputStream = null;
            try{
                fileOutputStream = new FileOutputStream(filename);
                // The header bytes are the same layout as in saveForGallery, except that file_size
                // carries no padding term.
                if(header) {
                    //ファイルヘッダ構造体
                    fileOutputStream.write((byte) hb); // ヘッダ'B' 1 byte
                    fileOutputStream.write((byte) hm); // ヘッダ'M'(B) 2 byte
                    fileOutputStream.write((byte) file_size); // ファイルサイズ 3 byte
                    fileOutputStream.write((byte) (file_size / 256));           // 4 byte
                    fileOutputStream.write((byte) (file_size / 65536));         // 5 byte
                    fileOutputStream.write((byte) (file_size / 16777216)); // 6 byte
                    fileOutputStream.write((byte) yoyaku);     // 予約領域 7 byte
                    fileOutputStream.write((byte) (yoyaku / 256));              // 8 byte
                    fileOutputStream.write((byte) (yoyaku / 65536));            // 9 byte
                    fileOutputStream.write((byte) (yoyaku / 16777216));    // 10 byte
                    fileOutputStream.write((byte) header_size);  // ヘッダサイズ 11 byte
                    fileOutputStream.write((byte) (header_size / 256));            // 12 byte
                    fileOutputStream.write((byte) (header_size / 65536));          // 13 byte
                    fileOutputStream.write((byte) (header_size / 16777216));  // 14 byte

                    //情報ヘッダ構造体
                    fileOutputStream.write((byte) jouhou_size); //情報ヘッダーのサイズ 15 byte
                    fileOutputStream.write((byte) (jouhou_size / 256));            // 16 byte
                    fileOutputStream.write((byte) (jouhou_size / 65536));          // 17 byte
                    fileOutputStream.write((byte) (jouhou_size / 16777216)); // 18 byte
                    fileOutputStream.write((byte) x_size);       //幅 19 byte
                    fileOutputStream.write((byte) (x_size / 256));                // 20 byte
                    fileOutputStream.write((byte) (x_size / 65536));              // 21 byte
                    fileOutputStream.write((byte) (x_size / 16777216));     // 22 byte
                    fileOutputStream.write((byte) y_size);       //高 23 byte
                    fileOutputStream.write((byte) (y_size / 256));                // 24 byte
                    fileOutputStream.write((byte) (y_size / 65536));              // 25 byte
                    fileOutputStream.write((byte) (y_size / 16777216));     // 26 byte
                    fileOutputStream.write((byte) men);    // プレーン数 27 byte
                    fileOutputStream.write((byte) (men / 256));    // プレーン数 28byte
                    fileOutputStream.write((byte) iro_bit); //色ビット数 29 byte
                    fileOutputStream.write((byte) (iro_bit / 256)); //色ビット数 30byte
                    fileOutputStream.write((byte) asyuku);     //圧縮形式 31 byte
                    fileOutputStream.write((byte) (asyuku / 256));                // 32 byte
                    fileOutputStream.write((byte) (asyuku / 65536));              // 33 byte
                    fileOutputStream.write((byte) (asyuku / 16777216));     // 34 byte
                    fileOutputStream.write((byte) asyuku_size);  // 圧縮後の画像サイズ 35 byte
                    fileOutputStream.write((byte) (asyuku_size / 256));            // 36 byte
                    fileOutputStream.write((byte) (asyuku_size / 65536));          // 37 byte
                    fileOutputStream.write((byte) (asyuku_size / 16777216)); // 38 byte
                    fileOutputStream.write((byte) suihei_kaizou);    // 水平方向解像度 39 byte
                    fileOutputStream.write((byte) (suihei_kaizou / 256));   // 40 byte
                    fileOutputStream.write((byte) (suihei_kaizou / 65536)); // 41 byte
                    fileOutputStream.write((byte) (suihei_kaizou / 16777216));  // 42 byte
                    fileOutputStream.write((byte) suityoku_kaizou); // 垂直方向解像度 43 byte
                    fileOutputStream.write((byte) (suityoku_kaizou / 256));        // 44 byte
                    fileOutputStream.write((byte) (suityoku_kaizou / 65536));      // 45 byte
                    fileOutputStream.write((byte) (suityoku_kaizou / 16777216));   // 46 byte
                    fileOutputStream.write((byte) iro_suu);    // パレット色数 47 byte
                    fileOutputStream.write((byte) (iro_suu / 256));  // パレット色数 48byte
                    fileOutputStream.write((byte) (iro_suu / 65536));// パレット色数 49byte
                    fileOutputStream.write((byte) (iro_suu / 16777216));// パレット色数 50byte
                    fileOutputStream.write((byte) juuyou_irosuu);    // 重要色数 51 byte
                    fileOutputStream.write((byte) (juuyou_irosuu / 256));          // 52 byte
                    fileOutputStream.write((byte) (juuyou_irosuu / 65536));        // 53 byte
                    fileOutputStream.write((byte) (juuyou_irosuu / 16777216)); // 54 byte

                    // RGBマスク
                    red = 0xF800;               // 55byte,56byte,57byte,58byte
                    fileOutputStream.write((byte) red);
                    fileOutputStream.write((byte) (red / 256));
                    fileOutputStream.write((byte) (red / 65536));
                    fileOutputStream.write((byte) (red / 16777216));
                    green = 0x07E0;             // 59byte,60byte,61byte,62byte
                    fileOutputStream.write((byte) green);
                    fileOutputStream.write((byte) (green / 256));
                    fileOutputStream.write((byte) (green / 65536));
                    fileOutputStream.write((byte) (green / 16777216));
                    blue = 0x001F;              // 63byte,64byte,65byte,66byte
                    fileOutputStream.write((byte) blue);
                    fileOutputStream.write((byte) (blue / 256));
                    fileOutputStream.write((byte) (blue / 65536));
                    fileOutputStream.write((byte) (blue / 16777216));
                }
                // Exactly 2 bytes per pixel with no padding, e.g. 240*264*2 = 126720 bytes.
                ByteBuffer bf = ByteBuffer.allocate(x_size * y_size * (int) iro_bit / 8);
                byte[] data = new byte[3];
                // Rows run from the top down here, unlike the gallery file.
                for (int y = 0; y <y_size ; y++) {  // 左上から順にRGB画像を記録
                    for (int x = 0; x < x_size; x++) {
                        int tmp = bi.getPixel(x, y);
                        data[0] = (byte) ((tmp & 0x000000FF) / (1));
                        data[1] = (byte) ((tmp & 0x0000FF00) / (256));
                        data[2] = (byte) ((tmp & 0x00FF0000) / (65536));
                        int rgb565 = (((data[2] >> 3) << 11) & 0xf800) | (((data[1] >> 2) << 5) & 0x07e0) | (((data[0] >> 3) << 0) & 0x001f);
                        // The high byte goes first (big-endian), so pure red 0xF800 is stored as
                        // F8 00, the reverse of the gallery byte order.
                        bf.put((byte) ((rgb565>>8 )&0xff));
                        bf.put((byte) ((rgb565>>0 )&0xff));
                    }
                }
                fileOutputStream.write(bf.array());
                fileOutputStream.flush();
            }finally {
                // As in saveForGallery, a close failure is only printed.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
