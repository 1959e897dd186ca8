/*
 * Downloads an XML document with an HTTP GET and turns each positive number in a `value` element
 * inside a `times` element into milliseconds, collected into one list. getIdrList wraps parseIdrs
 * in an Observable that downloads on the RxJava io scheduler and delivers the list on the Android
 * main thread.
 */
package com.velreren.game.live.theater.record.rtc;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class IdrXmlReader implements IIdrDataSource{

    @Override
    public Observable<List<Long>> getIdrList(final String idrInfoAddress) {
        // Each subscription runs parseIdrs again, so every subscriber triggers its own download
        // and gets exactly one list before completion.
        return Observable.create(new ObservableOnSubscribe<List<Long>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Long>> emitter) throws Exception {
                emitter.onNext(parseIdrs(idrInfoAddress));
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 下载并解析IDR时间(毫秒)
     *
     * @param idrInfoAddress idr地址
     * @return idr列表
     */
    final List<Long> parseIdrs(final String idrInfoAddress) {
        // Whatever has been collected is returned when anything fails. A bad URL, a non-200
        // response, or an IO or XML error each yields an empty or partial list instead of an
        // error.
        List<Long> idrList = new ArrayList<>();
        HttpURLConnection connection = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            URL url = new URL(idrInfoAddress);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                parser.setInput(connection.getInputStream(), "UTF-8");
                while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlPullParser.START_TAG && "times".equals(parser.getName())) {
                        parser.next();
                        // Loops until the end tag of `times`, so `value` elements outside a
                        // `times` block are never read.
                        while ((parser.getEventType() != XmlPullParser.END_TAG) || (!"times".equals(parser.getName()))) {
                            if (parser.getEventType() == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                                String time = parser.nextText();
                                // A non-numeric value throws NumberFormatException, which none of
                                // the catches handle. Through getIdrList it reaches the subscriber
                                // as onError.
                                double v = Double.parseDouble(time);
                                if (v > 0) {
                                    // Zero and negative seconds are skipped. The cast truncates:
                                    // "1.2345" gives 1234.5, stored as 1234.
                                    idrList.add((long) (v * 1000));
                                }
                            }
                            // nextText leaves the parser on the `value` end tag, so this next()
                            // moves past it.
                            parser.next();
                        }
                    }
                    parser.next();
                }
                connection.disconnect();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return idrList;
    }
}
