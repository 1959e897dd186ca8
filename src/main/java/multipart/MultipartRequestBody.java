package multipart;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The parts of a multipart/form-data body: text fields and files (from disk or from memory), in
 * the order they were added.
 */
public class MultipartRequestBody {
    private final List<Object[]> parts = new ArrayList<Object[]>();

    public void addFormField(String name, String value) {
        parts.add(new Object[]{name, null, value == null ? "" : value});
    }

    public void addFile(String name, String fileName, File file) {
        parts.add(new Object[]{name, fileName, file});
    }

    public void addFile(String name, String fileName, byte[] content) {
        parts.add(new Object[]{name, fileName, content == null ? new byte[0] : content});
    }

    /**
     * The OkHttp body; fileType is the media type of the file parts (octet-stream when it is no
     * single media type, such as a form or multipart type).
     */
    public RequestBody toRequestBody(String fileType) {
        MediaType partType = fileType == null ? null : MediaType.parse(fileType);
        if (partType == null || "multipart".equals(partType.type())
                || "x-www-form-urlencoded".equals(partType.subtype())) {
            partType = MediaType.parse("application/octet-stream");
        }
        if (parts.isEmpty()) {
            // OkHttp refuses a multipart body without parts: an empty one goes out as no content.
            return RequestBody.create(MediaType.parse("multipart/form-data"), new byte[0]);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] part : parts) {
            String name = (String) part[0];
            if (part[2] instanceof String) {
                builder.addFormDataPart(name, (String) part[2]);
            } else if (part[2] instanceof File) {
                builder.addFormDataPart(name, (String) part[1], RequestBody.create(partType, (File) part[2]));
            } else {
                builder.addFormDataPart(name, (String) part[1], RequestBody.create(partType, (byte[]) part[2]));
            }
        }
        return builder.build();
    }
}
