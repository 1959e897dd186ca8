package multipart;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.net.body.AbstractRequestBody;
import app.net.body.BodyContent;

/**
 * Builds a multipart/form-data request body from files and text fields.
 */
public interface MultipartBuilder {

    MultipartBuilder addFile(String name, String fileName, File file);

    MultipartBuilder addParam(String name, String value);

    BodyContent build();

    class MultipartBuilderImpl implements MultipartBuilder {
        private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private boolean empty = true;

        @Override
        public MultipartBuilder addFile(String name, String fileName, File file) {
            builder.addFormDataPart(name, fileName,
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            empty = false;
            return this;
        }

        @Override
        public MultipartBuilder addParam(String name, String value) {
            builder.addFormDataPart(name, value == null ? "" : value);
            empty = false;
            return this;
        }

        @Override
        public BodyContent build() {
            // OkHttp refuses a multipart body without parts: an empty one goes out as no content.
            final MultipartBody body = empty ? null : builder.build();
            return new AbstractRequestBody<MultipartBody>() {
                {
                    data = body;
                    contentType = body == null ? "multipart/form-data; charset="
                            : body.contentType().toString() + "; charset=";
                }

                @Override
                public RequestBody toRequestBody() {
                    return body != null ? body : RequestBody.create(MediaType.parse("multipart/form-data"), new byte[0]);
                }
            };
        }
    }
}
