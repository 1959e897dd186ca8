/*
 * Single-char tags that mark each value kind in the stream QsonWriter produces, plus the two-char
 * file header. tagName maps a tag back to a readable name and falls back to hex for values it does
 * not know.
 */
package app.zaltevia;

public class QsonTags {
    /**
     * File format header
     */
    public static final char[] header = new char[]{'B', 'J'};

    /**
     * Every tag must stay distinct, because tagName switches on them and a duplicate case label
     * would not compile.
     */
    static final char BYTE = 'D';
    static final char SHORT = 'R';
    static final char CHAR = 'E';
    static final char INT = 'F';
    static final char FLOAT = 'G';
    static final char LONG = 'H';
    static final char DOUBLE = 'I';
    static final char STRING = 'J';
    static final char STRING_REF_INDEX_TABLE = 'K';
    static final char STRING_REF = 'L';
    static final char LIST = 'M';
    static final char MAP = 'N';
    static final char STRING_POOL = 'O';
    /**
     * TRUE and FALSE are complete values on their own; writeBoolean writes no payload after them.
     */
    static final char TRUE = 'B';
    static final char FALSE = 'C';
    static final char NULL = 'A';


    /**
     * Written once by encodeTo, after the body.
     */
    static final char END = 'Q';

    /**
     * Takes an int, so any char read from a stream can be passed in directly; an unknown value
     * comes back as hex, such as "5a".
     */
    public static String tagName(int t) {
        switch (t) {
            case BYTE:
                return "BYTE";
            case SHORT:
                return "SHORT";
            case CHAR:
                return "CHAR";
            case INT:
                return "INT";
            case FLOAT:
                return "FLOAT";
            case LONG:
                return "LONG";
            case DOUBLE:
                return "DOUBLE";
            case STRING:
                return "STRING";
            case STRING_REF_INDEX_TABLE:
                return "STRING_REF_INDEX_TABLE";
            case STRING_REF:
                return "STRING_REF";
            case LIST:
                return "LIST";
            case MAP:
                return "MAP";
            case STRING_POOL:
                return "STRING_POOL";
            case TRUE:
                return "TRUE";
            case NULL:
                return "NULL";
            case END:
                return "END";
            default:
                return Integer.toHexString(t);
        }
    }
}
