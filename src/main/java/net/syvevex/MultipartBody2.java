/*
 * Collects file parts and string parameters for a multipart request. Both collections are created
 * on the first add, so getFiles and getParams return null until something is added. The getters
 * return the live collections, not copies.
 */
package net.syvevex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipartBody2 {

    /**
     * Keeps insertion order and allows repeated names.
     */
    List<FilePart> files = null;
    Map<String, String> params = null;

    public void addFile(String name, String fileName, File file) {
        if (files == null) {
            files = new ArrayList<>();
        }
        files.add(new FilePart(name, fileName, file));
    }

    public void addParam(String name, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        // A repeated name replaces the earlier value.
        params.put(name, value);
    }

    public List<FilePart> getFiles() {
        return files;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * bytes starts null and nothing here sets it, so getBytes returns null for parts made by this
     * constructor.
     */
    public static class FilePart {
        String name;
        String fileName;
        File file;
        byte[] bytes;

        public FilePart(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
            this.bytes = null;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public File getFile() {
            return file;
        }

        public String getName() {
            return name;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
