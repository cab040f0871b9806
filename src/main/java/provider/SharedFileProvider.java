/*
 * Serves files as content URIs whose first path segment names a root directory under external
 * storage. The roots come from the provider's own XML meta-data, which is parsed on the first
 * openFile and cached by authority. getUri maps a file under a root to a URI, getFile maps a URI
 * back, and openFile opens that file read-only. The other provider operations store and return no
 * data, and getType reports image/png for every URI.
 */
package provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Serves files under the roots named in the provider's android.support.FILE_PROVIDER_PATHS
 * meta-data (external-path entries) as content://com.norbefen.wifimeter.provider/name/path URIs.
 */
public class SharedFileProvider extends ContentProvider {

    public static final String AUTHORITY = "com.norbefen.wifimeter.provider";
    /** Path mappers by authority. */
    public static final HashMap<String, PathMapper> cache = new HashMap<>();

    /** Maps files under named roots to content URIs and back. */
    public static class PathMapper {

        final HashMap<String, File> roots = new HashMap<>();

        public Uri getUri(File file) {
            String path = file.getAbsolutePath();
            for (String name : roots.keySet()) {
                // The trailing slash makes a root match only whole directories, so root /a/b does
                // not claim /a/bc/x. Roots sit in a HashMap, so when roots are nested, which one
                // matches first is not fixed.
                String root = roots.get(name).getPath() + "/";
                if (path.startsWith(root)) {
                    // The relative path goes in as one segment with its slashes encoded, so
                    // getFile reads it back whole as the last segment.
                    return new Uri.Builder().scheme("content").authority(AUTHORITY)
                            .appendPath(name).appendPath(path.substring(root.length())).build();
                }
            }
            throw new IllegalArgumentException("No root configured for " + file);
        }

        public File getFile(Uri uri) {
            // The first segment names the root, and the last holds the path under it.
            return new File(roots.get(uri.getPathSegments().get(0)), uri.getLastPathSegment());
        }
    }

    public static PathMapper parsePathMapper(Context context) throws IOException, XmlPullParserException {
        PackageManager pm = context.getPackageManager();
        // Reads the XML named in this provider's own manifest meta-data.
        XmlResourceParser in = pm.resolveContentProvider(AUTHORITY, PackageManager.GET_META_DATA)
                .loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS");
        PathMapper mapper = new PathMapper();
        for (int type; (type = in.next()) != XmlPullParser.END_DOCUMENT; ) {
            if (type == XmlPullParser.START_TAG && "external-path".equals(in.getName())) {
                // Each external-path entry maps its name to that path under external storage;
                // normalizing removes dot segments that would break getUri's string prefix test.
                mapper.roots.put(in.getAttributeValue(null, "name"), new File(Environment.getExternalStorageDirectory(),
                        in.getAttributeValue(null, "path")).toPath().normalize().toFile());
            }
        }
        return mapper;
    }

    PathMapper mapper() throws FileNotFoundException {
        // Locked so that concurrent first calls parse the XML only once; parse errors surface as
        // FileNotFoundException, the only checked type openFile may throw.
        synchronized (cache) {
            if (cache.get(AUTHORITY) == null) {
                try {
                    cache.put(AUTHORITY, parsePathMapper(getContext()));
                } catch (IOException | XmlPullParserException e) {
                    throw new FileNotFoundException(e.toString());
                }
            }
            return cache.get(AUTHORITY);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is not used, so files always open read-only.
        return ParcelFileDescriptor.open(mapper().getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        // Nothing is loaded here; the path roots are read on the first openFile.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
