/*
 * Copies every item from a CharSequenceSource into a list. An empty result becomes the shared
 * EmptyList.INSTANCE, and a single item goes through Validator.listOf. Only two or more items
 * return the ArrayList that was filled.
 */
package app.iterables;

import collections.EmptyList;
import validation.Validator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ListConverter extends AbstractIterableBase {
   public static final List toList(CharSequenceSource source) {
      List list = new ArrayList();
      Iterator iterator = source.iterator();

      while (iterator.hasNext()) {
         list.add(iterator.next());
      }

      List result;
      // The size decides the return: for example, three items return the ArrayList itself, while
      // one item returns whatever Validator.listOf builds from it.
      switch (list.size()) {
         case 0:
            result = EmptyList.INSTANCE;
            break;
         case 1:
            result = Validator.listOf(list.get(0));
            break;
         default:
            result = list;
      }

      return result;
   }
}
