/*
 * Abstract subclass of BaseMatcher that declares no members of its own.
 */
package text.regex;

import common.BaseMatcher;

public abstract class AbstractMatcher extends BaseMatcher {

}
