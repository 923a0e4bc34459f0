/*
 * Abstract base that declares nothing of its own beyond extending ExtensionsBase.
 */
package app.iterables;

import extensions.ExtensionsBase;

public abstract class AbstractIterableBase extends ExtensionsBase {
}
