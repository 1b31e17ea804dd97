/*
 * Stores any Serializable object under a string key in one private SharedPreferences file, using
 * Java serialization encoded as Base64 text, and reads it back the same way. The static prefs
 * field reads AppContextHolder.appContext when the class loads, so AppContextHolder.init must run
 * first or loading the class fails.
 */
package com.obvovik.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SP缓存操作类
 *
 */

public class SpCache {
    private static String spFileName = "sp_dabai";
    private static SharedPreferences prefs = AppContextHolder.appContext.getSharedPreferences(spFileName,
            Context.MODE_PRIVATE);

    /**
     * 写入SharePreference
     */
    public static void putObject(String key, Context context, Object obj) {
        // A null object writes nothing and leaves any earlier value under the key in place.
        if (obj == null) {
            return;
        }

        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // An object that is not Serializable throws here; the exception is printed and nothing
            // is stored.
            oos.writeObject(obj);

            SharedPreferences pref = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
            // NO_PADDING drops the trailing '=' characters; getObject decodes with the same flag,
            // so the round trip matches.
            String serializer = new String(Base64.encode(baos.toByteArray(), Base64.NO_PADDING));

            final SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, serializer);
            // commit writes synchronously on the calling thread and replaces any value already
            // under the key.
            editor.commit();

        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if (oos != null) {
                try {
                    oos.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从SharePreference取数据
     */
    public static Object getObject(String key, Context context) {
        Object obj = null;

        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;

        try {
            SharedPreferences pref = context.getSharedPreferences(spFileName,
                    Context.MODE_PRIVATE);
            // A missing key returns null before any stream is opened; the finally block still
            // runs.
            String result = pref.getString(key, null);
            if (result == null)
                return null;
            byte[] b = Base64.decode(result.getBytes(), Base64.NO_PADDING);
            bais = new ByteArrayInputStream(b);
            ois = new ObjectInputStream(bais);
            // Any failure, such as corrupt text or a class that no longer matches the stored data,
            // is swallowed and yields null, so callers cannot tell it apart from a missing key.
            obj = ois.readObject();

        }
        catch(Exception e) {

        }
        finally {
            if (ois != null) {
                try {
                    ois.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return obj;
    }

}
