/*
 * Each HiCallBack holds the class the reply should become. HiHttp calls convert on its network
 * thread, then onSuccess or onError on the main thread. A subclass overrides only the outcomes it
 * needs, because both outcome methods are empty by default.
 */
package com.tencent.qqminisdk.lenovolib.userauth.httplib;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

/**
 * Callback of a HiHttp request, delivered on the main thread. The JSON reply is turned into the
 * given class; fields are matched by their httplib SerializedName (the field name without one).
 */
public abstract class HiCallBack<T> {

    /**
     * One Gson instance is built once and shared by every callback, so the naming rule is the same
     * for all reply classes.
     */
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            SerializedName name = f.getAnnotation(SerializedName.class);
            // The annotation value is trimmed, so @SerializedName(" code ") still matches the key
            // "code".
            return name != null ? name.value().trim() : f.getName();
        }
    }).create();

    private final Class<T> mClass;

    public HiCallBack(Class<T> clazz) {
        mClass = clazz;
    }

    void convert(Response response) {
        // A String target takes the raw text unparsed. Any other target is parsed by Gson, and a
        // parse failure throws back to HiHttp, which reports it through onError.
        response.body = mClass == String.class ? response.text : GSON.fromJson(response.text, mClass);
    }

    public void onSuccess(Response response) {
    }

    public void onError(Response response) {
    }
}
