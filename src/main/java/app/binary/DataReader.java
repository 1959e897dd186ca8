/*
 * Declares a cursor-style reader of binary data. It has a long position that can be set with seek,
 * typed reads that advance it, and remaining-byte queries. All multi-byte values use the shared
 * big-endian BYTE_ORDER.
 */
package app.binary;

import java.nio.ByteOrder;

public interface DataReader {

    static final ByteOrder BYTE_ORDER = ByteOrder.BIG_ENDIAN;

    void     seek        ( long newPos );

    double   readDouble  (             );
    long     getPosition (             );
    void     readBytes   ( byte[] b, int off, int len ) ;
    char     readChar    (             );
    boolean  hasRemaining(             );
    float    readFloat   (             );
    long     getRemaining(             );
    void     read        ( byte[] b                   );
    byte     readByte    (             );
    int      readInt     (             );
    long     readLong    (             );
    short    readShort   (             );
}
