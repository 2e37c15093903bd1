// Stand-in for ARCore's image database: it keeps the images it was given, by name. Its serialized
// form here is the images' names, one a line, in UTF-8.
package com.google.ar.core;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AugmentedImageDatabase {
    private final Map<String, Bitmap> images = new LinkedHashMap<>();

    public AugmentedImageDatabase(Session session) {
    }

    public static AugmentedImageDatabase deserialize(Session session, InputStream input) throws IOException {
        AugmentedImageDatabase database = new AugmentedImageDatabase(session);
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        for (String name = reader.readLine(); name != null; name = reader.readLine()) {
            if (!name.isEmpty()) {
                database.images.put(name, null);
            }
        }
        return database;
    }

    public int addImage(String name, Bitmap bitmap) {
        images.put(name, bitmap);
        return images.size() - 1;
    }

    public List<String> getImageNames() {
        return List.copyOf(images.keySet());
    }
}
