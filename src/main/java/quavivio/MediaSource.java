/*
 * Wraps a media input that is either a plain file read through a RandomAccessFile, or an asset
 * read through an AssetInputStream and described by an AssetFileDescriptor; each method picks its
 * path from isAsset. The constructor checks that the file exists, is a regular file and is
 * readable. In file mode, open must be called before read or skip; until then read returns -1 and
 * skip does nothing. setDataSource hands the source to a MediaExtractor separately from the
 * RandomAccessFile.
 */
package quavivio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaExtractor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MediaSource {
   private RandomAccessFile file;

   private boolean isAsset = false;
   private AssetFileDescriptor assetFd;
   private AssetManager.AssetInputStream assetStream;

   // 文件对象
   private File sourceFile;

   public MediaSource(File file) throws FileNotFoundException {
      sourceFile = file;
      if (!sourceFile.exists() || !sourceFile.isFile() || !sourceFile.canRead()) {
         throw new FileNotFoundException("Unable to read " + sourceFile.toString());
      }
   }

   // 仅在资产模式下关闭 assetFd 和 assetStream
   public void closeAssets() throws IOException {
      // Unlike close, which in asset mode closes only the stream, this also closes the descriptor.
      if (this.isAsset && this.assetFd != null) {
         this.assetFd.close();
      }

      if (this.isAsset && this.assetStream != null) {
         this.assetStream.close();
      }

   }

   public void close() throws IOException {
      if (isAsset) {
         if (this.assetStream != null) {
            this.assetStream.close();
         }
      } else if (this.file != null) {
         this.file.close();
      }

   }

   /**
    * Returns the count read, or -1 when nothing is open; -1 is the same value as end of stream, so
    * callers stop reading.
    */
   public int read(byte[] buffer, int offset, int len) throws IOException {
      if (isAsset) {
         if (this.assetStream != null) {
            return this.assetStream.read(buffer, offset, len);
         }
      } else if (file != null) {
         return this.file.read(buffer, offset, len);
      }
      return -1;
   }

   public void setDataSource(MediaExtractor extractor) throws IOException {
      if (isAsset) {
         if (this.assetFd != null) {
            // 返回AssetFileDescriptor对象对应的文件内容最大长度
            long length = this.assetFd.getDeclaredLength();
            // A negative declared length means the length is unknown, so the whole descriptor is
            // handed over without an offset or length.
            if (length < 0L) {
               extractor.setDataSource(this.assetFd.getFileDescriptor());
            } else {
               // 按起始偏移和声明长度设置数据源
               extractor.setDataSource(this.assetFd.getFileDescriptor(), this.assetFd.getStartOffset(), this.assetFd.getDeclaredLength());
            }
         }
      } else {
         if (sourceFile != null) {
            // File mode passes the path, so the extractor opens the file itself.
            extractor.setDataSource(sourceFile.toString());
         }

      }
   }

   public void skip(long size) throws IOException {
      if (isAsset) {
         if (this.assetStream != null) {
            this.assetStream.skip(size);
         }
      } else {
         if (file != null) {
            this.file.skipBytes((int) size);
          }
      }

   }

   /**
    * Opens the file read-only; asset mode needs no opening here.
    */
   public void open() throws FileNotFoundException {
      if (!isAsset) {
         if (sourceFile != null) {
            file = new RandomAccessFile(sourceFile, "r");
         }
      }

   }
}
