// Library internals (kind 5: phone-number regex pattern cache) moved out of src/main/java/app/gallery/ui/ItemClickHandler.java; not built.
import com.google.android.gms.internal.ads.zr0;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;
    /**
     * The lookup runs under the cache's lock but compiling does not, so two threads missing the
     * same string may both compile it. An invalid regex throws PatternSyntaxException and nothing
     * is cached.
     */
    public final Pattern compilePattern(String str) {
        // The cast needs target to be a zr0, and only the constructor below stores one. A handler
        // built any other way throws ClassCastException here.
        zr0 cache = (zr0) this.target;
        Object cached;
        synchronized (cache) {
            // The map is only read under the zr0 lock. A miss returns null and inserts nothing.
            cached = ((LinkedHashMap) cache.w).get(str);
        }
        Pattern pattern = (Pattern) cached;
        if (pattern != null) {
            return pattern;
        }
        // Compiling runs outside the lock. o then stores the new pattern under the same string, so
        // later calls for that string take the cached path.
        Pattern pattern2 = Pattern.compile(str);
        ((zr0) this.target).o(str, pattern2);
        return pattern2;
    }

    /**
     * Pattern-cache role. Only compilePattern uses a target of this type.
     */
    public ItemClickHandler(int capacity) {
        this.kind = 5;
        this.target = new zr0(capacity, 22);
    }

