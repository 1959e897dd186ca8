package convert;

import java.io.IOException;

import org.velreren.net.convert.IResponseConvert;

/**
 * A converter that works on the body as text: convert decodes the bytes with the answer's charset
 * and hands them to convertString; any non-null result counts as usable.
 */
public abstract class ResponseConvertAdapter<T> implements IResponseConvert<T> {

    public abstract T convertString(String body, String charset) throws IOException;

    @Override
    public T convert(byte[] data, String charset) throws IOException {
        return convertString(new String(data, charset == null ? "UTF-8" : charset), charset);
    }

    @Override
    public boolean isSuccessData(T data) {
        return data != null;
    }
}
