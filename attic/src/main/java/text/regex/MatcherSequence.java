/*
 * Bundles an input sequence, two integer bounds and a pattern, and serves them as an iterable that
 * hands out MatcherIterator instances.
 */
package text.regex;

import app.iterables.CharSequenceSource;
import function.Pattern2;
import validation.Validator;

import java.util.Iterator;

public final class MatcherSequence implements CharSequenceSource {

    public final int startIndex;
    public final CharSequence input;
    public final Pattern2 pattern ;
    public final int limit;

    public MatcherSequence(CharSequence charSequence, int i, int i2, MatchFinder v ) {
        Validator.checkNotNull(charSequence, "input");
        this.input = charSequence;
        this.startIndex = i;
        this.limit = i2;
        this.pattern = v ;
    }

    @Override
    public final Iterator iterator() {
        // Each call builds a new MatcherIterator over this object, so every loop gets its own
        // iterator.
        return new MatcherIterator(this);
    }
}
