/*
 * Pairs a name with a File, both set in the constructor and exposed only through getters.
 */
package app.json;

import java.io.File;

public class NamedFile {

    private String name;
    private File file;

    public NamedFile(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }
}
