// Library internals (mode 10: phone-number pattern matching with the ItemClickHandler(100) pattern cache) moved out of src/main/java/app/gallery/ui/ActionModeHandler.java; not built.
import app.pattern.ScreenHolder;
import java.util.regex.Matcher;
    /**
     * Only this constructor gives a target that matchesFilter can use.
     */
    public ActionModeHandler() {
        // matchesFilter casts target to ItemClickHandler, so mode and target must be set together
        // here.
        this.mode = 10;
        // holds the compiled-pattern cache used by matchesFilter
        this.target = new ItemClickHandler(100);
    }

    /**
     * An empty pattern never matches. Otherwise the whole text must match, because lookingAt only
     * gates the full matches() check. Compiled patterns are reused through the target cache.
     */
    public final boolean matchesFilter(CharSequence text, ScreenHolder holder) {
        // holder.pattern must not be null, because the length check would throw
        // NullPointerException.
        String pattern = holder.pattern;
        if (pattern.length() == 0) {
            return false;
        }
        Matcher matcher = ((ItemClickHandler) this.target).compilePattern(pattern).matcher(text);
        // With pattern "\d+", text "555" passes lookingAt and matches, giving true. Text "555a"
        // passes lookingAt but fails matches, giving false.
        return matcher.lookingAt() ? matcher.matches() : false;
    }

