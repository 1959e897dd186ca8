package app.crypto;

// Two-character parts from which the AES key and IV are assembled
public class CipherKeyParts {
    public static String keyPart1 ="K1";
    public static String keyPart2 ="K2" ;
    public static String keyPart3 ="K3" ;
    public static String keyPart4 ="K4" ;
    public static String keyPart5 ="K5";
    public static String keyPart6 ="K6";
    public static String keyPart7 ="K7";
    public static String keyPart8 ="K8";
}
