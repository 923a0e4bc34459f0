/*
 * Matches a list of path keys against names met while walking a nested tree, one depth index at a
 * time, with "*" and "**" wildcards and a "__container" name that always passes. matchesElement
 * decides whether to descend, matchesKeyAt whether the path ends here, nextDepth how far the index
 * moves and propagatesToChildren whether descendants still count.
 */
package app.keypath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class KeyPath {
    public final List<String> keys;
    public KeyPathCallback resolver;

    public KeyPath(String... strings) {
        // Fixed-size list backed by the varargs array.
        this.keys = Arrays.asList(strings);
    }

    public KeyPath(KeyPath keyPath) {
        // Copies keys into a mutable list but shares the resolver.
        this.keys = new ArrayList(keyPath.keys);
        this.resolver = keyPath.resolver;
    }

    // "**" matches any number of levels, "*" matches exactly one level.
    public final boolean matchesKeyAt(int i, String str) {
        if (i >= this.keys.size()) {
            return false;
        }
        // A non-wildcard key matches only as the final key or just before a trailing "**": with
        // keys [a,b], i=1 and "b" give true, but i=0 and "a" give false.
        boolean isLastKey = i == this.keys.size() - 1;
        String key = this.keys.get(i);
        if (!key.equals("**")) {
            boolean matches = key.equals(str) || key.equals("*");
            return (isLastKey || (i == this.keys.size() - 2 && this.keys.get(this.keys.size() - 1).equals("**"))) && matches;
        }
        // With keys [**,c], i=0 and "c" give true.
        if (!isLastKey && this.keys.get(i + 1).equals(str)) {
            return i == this.keys.size() - 2 || (i == this.keys.size() - 3 && this.keys.get(this.keys.size() - 1).equals("**"));
        }
        // A lone trailing "**" matches any name.
        if (isLastKey) {
            return true;
        }
        if (i + 1 < this.keys.size() - 1) {
            return false;
        }
        return this.keys.get(i + 1).equals(str);
    }

    public final boolean propagatesToChildren(int i, String str) {
        if ("__container".equals(str)) {
            return true;
        }
        return i < this.keys.size() - 1 || this.keys.get(i).equals("**");
    }

    /**
     * Returns 1 for an ordinary key and 2 when "**" is followed by a key equal to str, so both are
     * consumed. Otherwise, and always for "__container", it returns 0 and the index stays put.
     */
    public final int nextDepth(int i, String str) {
        if ("__container".equals(str)) {
            return 0;
        }
        if (!this.keys.get(i).equals("**")) {
            return 1;
        }
        if (i == this.keys.size() - 1) {
            return 0;
        }
        if (this.keys.get(i + 1).equals(str)) {
            return 2;
        }
        return 0;
    }

    public final boolean matchesElement(int i, String str) {
        if ("__container".equals(str)) {
            return true;
        }
        if (i >= this.keys.size()) {
            return false;
        }
        if (this.keys.get(i).equals(str) || this.keys.get(i).equals("**") || this.keys.get(i).equals("*")) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("KeyPath{keys=");
        sb.append(this.keys);
        sb.append(",resolved=");
        sb.append(this.resolver != null);
        sb.append('}');
        return sb.toString();
    }
}
