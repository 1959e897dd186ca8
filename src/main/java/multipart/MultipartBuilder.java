package multipart;

import java.io.File;

import app.net.body.AbstractRequestBody;

/**
 * Builds a multipart/form-data request body from text fields and files. The built body holds its
 * MultipartRequestBody (getBody), which still takes files; its content type, when set, is the
 * media type of the file parts.
 */
public interface MultipartBuilder {

    MultipartBuilder addFile(String name, String fileName, File file);

    MultipartBuilder addParam(String name, String value);

    MultipartBuilder addFormField(String name, String value);

    AbstractRequestBody<MultipartRequestBody> build();

    class MultipartBuilderImpl implements MultipartBuilder {
        private final MultipartRequestBody body = new MultipartRequestBody();

        @Override
        public MultipartBuilder addFile(String name, String fileName, File file) {
            body.addFile(name, fileName, file);
            return this;
        }

        @Override
        public MultipartBuilder addParam(String name, String value) {
            body.addFormField(name, value);
            return this;
        }

        @Override
        public MultipartBuilder addFormField(String name, String value) {
            body.addFormField(name, value);
            return this;
        }

        @Override
        public AbstractRequestBody<MultipartRequestBody> build() {
            return new AbstractRequestBody<MultipartRequestBody>() {
                {
                    data = body;
                    contentType = "application/octet-stream";
                }

                @Override
                public okhttp3.RequestBody toRequestBody() {
                    return body.toRequestBody(contentType);
                }
            };
        }
    }
}
