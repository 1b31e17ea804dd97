/*
 * Saves and reads single values in the private preferences file dabai, choosing the typed put or
 * get from the runtime class of the value or the default. Saving goes through EditorCompat, which
 * uses apply when available and otherwise commit.
 */
package com.obvovik.dabai.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceUtil {

	private static class EditorCompat {

		/**
		 * reflect keyword "apply"
		 */
		private static final Method APPLY_METHOD = findApplyMethod();

		/**
		 * Looked up once when EditorCompat loads. Null means the editor has no apply method.
		 */
		private static Method findApplyMethod() {
			try {
				Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
				return cls.getMethod("apply");
			} catch (NoSuchMethodException unused) {
			}
			return null;
		}

		/**
		 * Saves the changes with apply() when it is available, otherwise with commit().
		 * 
		 * @param editor
		 *            SharedPreferences.Editor
		 */
		public static void applyOrCommit(SharedPreferences.Editor editor) {
				try {
					if (APPLY_METHOD != null) {
						APPLY_METHOD.invoke(editor);
						return;
					}
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
			
				// Reached when apply is missing or its reflective call throws. Commit writes
				// synchronously.
				editor.commit();			
		
		}
	}

	public static void putValue(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context
				.getSharedPreferences("dabai", Context.MODE_PRIVATE).edit();
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Any other type, such as a Double, is stored as its toString text. A null value
			// throws NullPointerException here.
			editor.putString(key, value.toString());
		}
		EditorCompat.applyOrCommit(editor);
	}

	public static Object getValue(Context context, String key,
			Object defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("dabai",
				Context.MODE_PRIVATE);
		// The default's type must match how the key was saved. SharedPreferences throws
		// ClassCastException when, say, a String was stored and an Integer default is given.
		if (defaultValue instanceof String) {
			return sharedPreferences.getString(key, (String) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sharedPreferences.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sharedPreferences.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sharedPreferences.getLong(key, (Long) defaultValue);
		} else {
			// A null or unsupported default gives null, even if text was saved under the key.
			return null;
		}
	}
}
