/*
 * Finds the device's default font file and a list of other usable system fonts, computing both on
 * the first call to getDefaultFontPath or getFontList and caching them in static fields. Loading
 * parses the system font XML into families, takes one file per family (preferring weight 400), and
 * adds the first file of each fallback family. If that fails, a fixed table of file names in the
 * system fonts directory is probed instead. The first font becomes the default, which some device
 * brands replace with a theme font; the others, filtered by size, form the list.
 */
package com.velreren.danmaku.bullet;

import android.os.Build;
import android.text.TextUtils;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取系统字库
 */
public class SystemFontLoader {
    /**
     * Set once init finishes, including when no fonts were found; after that, init returns at once
     * and the cached values are reused.
     */
    private static boolean initialized;
    /**
     * Stays null when no fonts load, because init returns before assigning it.
     */
    private static String defaultFontPath;

    /**
     * 系统默认字库
     */
    public static class FontEntry {
        public String name;
        public String path;
        public int weight;

        public FontEntry(String n, String p, int w) {
            name = n;
            path = p;
            weight = w;
        }
    }

    /**
     * 返回默认字库文件路径
     * @return 默认字库路径
     */
    public static String getDefaultFontPath() {
        init();
        return defaultFontPath;
    }

    public static ArrayList<FontInfo> getFontList() {
        init();
        return fontList;
    }

    /**
     * Fonts other than the default; it is created empty on the first init.
     */
    private static ArrayList<FontInfo> fontList;

    /**
     * Returns the absolute path of the first readable file, in listFiles order, whose name ends in
     * ttf, ttc or otc. Returns an empty string when dir is null, missing or unlistable, or holds
     * no match.
     */
    private static String findFontFile(File dir) {
        if (dir != null && dir.exists()) {
            File[] fileList = dir.listFiles();
            if (fileList != null)
                for (int i = 0; i < fileList.length; i++) {
                    String fileName = fileList[i].getName();
                    if (fileList[i].canRead() && (fileName.endsWith("ttf") ||
                            fileName.endsWith("ttc") ||
                            fileName.endsWith("otc"))) {
                        return fileList[i].getAbsolutePath();
                    }
                }
        }
        return "";
    }

    private static void init() {
        if (initialized) {
            return;
        }
        fontList = new ArrayList<FontInfo>();
        // This local list shadows the static fontList, which is why the static list is written as
        // SystemFontLoader.fontList below.
        List<FontEntry> fontList = loadFonts();
        if (!fontList.isEmpty()) {
            defaultFontPath = fontList.get(0).path;
        } else {
            // With nothing loaded, init finishes with an empty font list and a null default path.
            initialized = true;
            return;
        }
        // On certain device brands the default path is swapped for a theme font. One brand looks
        // in its theme directory for a file with the same name; others take the first font file in
        // a brand-specific directory; another takes the first font file in the first subdirectory
        // of its app font directory.
        String brand = Build.BRAND;
        if ("Xiaomi".equalsIgnoreCase(brand)) {
            File font1 = new File(defaultFontPath);
            File fontDir = new File("/data/system/theme/fonts/" + font1.getName());
            if (fontDir.exists() && fontDir.canRead()) {
                defaultFontPath = fontDir.getAbsolutePath();
            }
        } else if ("HONOR".equals(brand) || "HUAWEI".equals(brand)
                || "OPPO".equals(brand) || "Meizu".equals(brand)) {
            File fontDir = null;
            if ("OPPO".equals(brand)) {
                fontDir = new File("/data/system/font");
            } else if ("Meizu".equals(brand)) {
                fontDir = new File("/data/data/com.meizu.customizecenter/font/");
            } else {
                fontDir = new File("/data/themes/0/fonts/");
            }
            String fontPath = findFontFile(fontDir);
            if (!TextUtils.isEmpty(fontPath)) {
                defaultFontPath = fontPath;
            }
        } else if ("samsung".equals(brand)) {
            // Only the first subdirectory in listFiles order is searched; if there is none,
            // findFontFile receives null and returns empty, so the default is kept.
            File fontDir = new File("/data/app_fonts/0/");
            if (fontDir.exists()) {
                File font1 = null;
                File[] fontFiles = fontDir.listFiles();
                if (fontFiles != null) {
                    for (File file : fontFiles) {
                        if (file.isDirectory()) {
                            font1 = file;
                            break;
                        }
                    }
                }
                String samsungFontPath = findFontFile(font1);
                if (!TextUtils.isEmpty(samsungFontPath)) {
                    defaultFontPath = samsungFontPath;
                }
            }

        }
        for (SystemFontLoader.FontEntry fontEntry : fontList) {
            if (fontEntry != null) {
                File fontFile = new File(fontEntry.path);
                FontInfo info = new FontInfo(fontEntry.path, fontEntry.weight);
                // Skips paths that no longer exist and entries already in the list.
                if (fontFile.exists() && !SystemFontLoader.fontList.contains(info)) {
                    //不是默认字体且小于10KB，认为是坏的字体文件
                    if (!defaultFontPath.equals(fontEntry.path) && fontFile.length() > 10000) {
                        // Because the current default path is excluded, replacing the default with
                        // a theme font lets the originally loaded first entry join the list if it
                        // is larger than 10000 bytes.
                        SystemFontLoader.fontList.add(info);
                    }
                }
            }
        }
        initialized = true;
    }

    /**
     * Result of parsing one familyset element: its family and alias children, in document order.
     */
    public static class FontFamilySet {
        public List<FontFamily2> families = new ArrayList<FontFamily2>();
        public List<FontAlias> aliases = new ArrayList<FontAlias>();

        FontFamilySet() {
        }
    }

    public static class FontFamily2 {
        public String name;
        public String language;
        public String variant;
        /**
         * Each path is the system fonts directory joined with the file name from the XML.
         */
        public List<FontFile> files;

        public FontFamily2(String name, List<FontFile> fileList, String language, String variant) {
            this.name = name;
            this.files = fileList;
            this.language = language;
            this.variant = variant;
        }
    }

    public static class FontFile {
        public String path;
        public int weight;
        public boolean italic;
        public int index;

        FontFile(String path, int weight, boolean italic, int index) {
            this.path = path;
            this.weight = weight;
            this.italic = italic;
            this.index = index;
        }
    }

    /**
     * Built by readAlias; a weight of 0 means the attribute was absent.
     */
    public static class FontAlias {
        public String name;
        public String target;
        public int weight;
    }

    /**
     * Reads the name, to and weight attributes, then skips the rest of the alias element so the
     * parser ends on its end tag. A non-numeric weight throws NumberFormatException, which
     * loadFonts catches as a failure of the whole read.
     */
    private static FontAlias readAlias(XmlPullParser parser) throws XmlPullParserException, IOException {
        FontAlias alias = new FontAlias();
        alias.name = parser.getAttributeValue(null, "name");
        alias.target = parser.getAttributeValue(null, "to");
        String weightStr = parser.getAttributeValue(null, "weight");
        if (weightStr == null) {
            alias.weight = 0;
        } else {
            alias.weight = Integer.parseInt(weightStr);
        }

        skipElement(parser);
        return alias;
    }

    private static FontFamilySet readFamilySet(XmlPullParser parser) throws
            IOException, XmlPullParserException {
        FontFamilySet familySet = new FontFamilySet();
        // Fails unless the root element reached by nextTag in parseFontsXml is familyset.
        parser.require(XmlPullParser.START_TAG, null, "familyset");
        // Walks the direct children until familyset's own end tag; non-tag events are passed over,
        // and unknown child elements are skipped whole.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            if (parser.getName().equals("family")) {
                familySet.families.add(readFamily(parser));
            } else if (parser.getName().equals("alias")) {
                familySet.aliases.add(readAlias(parser));
            } else {
                skipElement(parser);
            }
        }
        return familySet;
    }

    /**
     * Must be called with the parser on a start tag. It counts nested start and end tags until the
     * depth returns to zero, leaving the parser on the matching end tag; for <a><b/></a>, b's
     * start gives 2, b's end gives 1 and a's end gives 0.
     */
    private static void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            int type = parser.next();
            switch (type) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;

                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    private static FontFamily2 readFamily(XmlPullParser parser) throws
            XmlPullParserException, IOException {
        List<FontFile> fonts = new ArrayList<FontFile>();
        String name = parser.getAttributeValue(null, "name");
        String language = parser.getAttributeValue(null, "lang");
        String variant = parser.getAttributeValue(null, "variant");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if (tag.equals("font")) {
                String weightStr = parser.getAttributeValue(null, "weight");
                String indexStr = parser.getAttributeValue(null, "index");
                int index = 0;
                if (indexStr != null) {
                    index = Integer.parseInt(indexStr);
                }

                // A font without weight defaults to 400, the weight readSystemFonts prefers; index
                // defaults to 0.
                int weight = 400;
                if (weightStr != null) {
                    weight = Integer.parseInt(weightStr);
                }
                boolean isItalic = "italic".equals(parser.getAttributeValue(null, "style"));
                // Text inside a font element is taken as its file name and nested elements are
                // skipped. On some brands and on API 31 and later, the name is trimmed before it
                // is joined to the directory.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() == XmlPullParser.TEXT) {
                            String filename = parser.getText();
                            String brand = Build.BRAND;
                            if ("HONOR".equals(brand) || "HUAWEI".equals(brand) ||
                                    "OPPO".equals(brand) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                filename = filename.trim();
                            }
                        fonts.add(new FontFile("/system/fonts/" + filename,
                                weight, isItalic, index));
                    }
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    skipElement(parser);
                }
            } else if (tag.equals("fileset")) {
                // fileset layout: each file child becomes a weight-400, non-italic entry with
                // index 0.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if (parser.getName().equals("file")) {
                        String filename = parser.nextText();
                        fonts.add(new FontFile("/system/fonts/" + filename,
                                400, false, 0));
                    } else {
                        skipElement(parser);
                    }
                }
            } else {
                skipElement(parser);
            }
        }
        return new FontFamily2(name, fonts, language, variant);
    }

    private static List<FontEntry> readSystemFonts() throws Exception {
        // Prefers fonts.xml, falls back to system_fonts.xml, and throws when neither exists so
        // that loadFonts switches to its fixed list.
        String fontsFilePath = "/system/etc/fonts.xml";
        if (!new File(fontsFilePath).exists()) {
            fontsFilePath = "/system/etc/system_fonts.xml";
            if (!new File(fontsFilePath).exists()) {
                throw new RuntimeException("fonts.xml does not exist on this system");
            }
        }
        FileInputStream fontsIn = new FileInputStream(fontsFilePath);
        FontFamilySet familySet = parseFontsXml(fontsIn);
        List<FontEntry> fonts = new ArrayList<FontEntry>();
        // The loop stops at a family's first weight-400 file. If no file has that weight, font
        // ends as the family's last file, and for a family with no files it stays null.
        for (FontFamily2 family : familySet.families) {
            Iterator<FontFile> it = family.files.iterator();
            FontFile font = null;
            while (it.hasNext()) {
                font = it.next();
                if (font.weight == 400) {
                    break;
                }
            }
            if (null != font) {
                // Families whose chosen file is missing are dropped, as are files whose path
                // contains a particular variable-font name.
                if (!new File(font.path).exists()) {
                    continue;
                }
                if (font.path.contains("MiLanProVF")) {
                    continue;
                }
                fonts.add(new FontEntry(family.name, font.path, font.index));
            }
        }
        if (new File("/system/etc/fallback_fonts.xml").exists()) {
            // Each fallback family contributes its first file when that file exists; an exception
            // here is caught by loadFonts, which then replaces the whole result with the fixed
            // list.
            for (FontFamily2 fa : parseFontsXml(new FileInputStream("/system/etc/fallback_fonts.xml")).families) {
                FontFile fontFile = fa.files.get(0);
                if (fontFile != null && new File(fontFile.path).exists()) {
                    fonts.add(new FontEntry(fa.name, fontFile.path, fontFile.index));
                }
            }
        }
        // An empty result also counts as a failure, which sends loadFonts to the fixed list.
        if (fonts.isEmpty()) {
            throw new Exception("No system fonts found.");
        }
        return fonts;
    }

    /**
     * The finally block closes the stream whether parsing succeeds or throws; nextTag moves to the
     * root element before readFamilySet checks its name.
     */
    private static FontFamilySet parseFontsXml(InputStream is) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, null);
            parser.nextTag();
            return readFamilySet(parser);
        } finally {
            is.close();
        }
    }

    /**
     * Any exception from reading the XML, such as missing config files, a bad number or an empty
     * result, falls back to probing a fixed table of family names and file names. Only files that
     * exist are returned, so the result can be empty.
     */
    private static List<SystemFontLoader.FontEntry> loadFonts() {
        try {
            return readSystemFonts();
        } catch (Exception e) {
            e.printStackTrace();
            String defaultFontList[][] = new String[][]{
                    {"cursive", "DancingScript-Regular.ttf"},
                    {"monospace", "DroidSansMono.ttf"},
                    {"sans-serif", "Roboto-Regular.ttf"},
                    {"sans-serif-light", "Roboto-Light.ttf"},
                    {"sans-serif-medium", "Roboto-Medium.ttf"},
                    {"sans-serif-black", "Roboto-Black.ttf"},
                    {"sans-serif-condensed", "RobotoCondensed-Regular.ttf"},
                    {"sans-serif-thin", "Roboto-Thin.ttf"},
                    {"serif", "NotoSerif-Regular.ttf"},
                    {"noto-sans-cjk", "NotoSansCJK-Regular.ttc"}
            };

            List<SystemFontLoader.FontEntry> fonts = new ArrayList<SystemFontLoader.FontEntry>();
            // The bound of 10 matches the table's row count, so adding a row means changing the
            // bound too.
            for (int i = 0; i < 10; i++) {
                String systemFontPath = "/system/fonts";
                File fontFile = new File(systemFontPath, defaultFontList[i][1]);
                if (fontFile.exists()) {
                    // Fallback entries get 0 in the weight slot and use the table's family name.
                    fonts.add(new SystemFontLoader.FontEntry(
                            defaultFontList[i][0], fontFile.getAbsolutePath(), 0));
                }
            }
            return fonts;
        }
    }
}
