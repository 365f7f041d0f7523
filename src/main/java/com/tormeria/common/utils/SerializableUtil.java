package com.tormeria.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists kept as serialized files in the app's files folder.
 */
public class SerializableUtil {

    /** The stored list, or an empty list when there is none or it cannot be read. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> readObjectForList(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<T>) in.readObject();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static <T extends Serializable> void saveSerializable(Context context, List<T> list, String name) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name)))) {
            out.writeObject(new ArrayList<>(list));
        } catch (Exception ignored) {
        }
    }
}
