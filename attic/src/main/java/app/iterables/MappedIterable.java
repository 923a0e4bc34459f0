/*
 * Pairs a source with a mapper and hands both to the iterator. Each iterator() call builds a new
 * v1_2 from this instance, so separate iterations do not share position.
 */
package app.iterables;

import androidx.datastore.preferences.protobuf.v1_2;

import functions.Mapper;
import mapping.ValueMapper;
import sources.SourceSequence;

import java.util.Iterator;

public final class MappedIterable implements CharSequenceSource {
   public final CharSequenceSource source;
   public final Mapper mapper;

   /**
    * The SourceSequence and ValueMapper arguments are stored in the CharSequenceSource and Mapper
    * fields without any check.
    */
   public MappedIterable(SourceSequence sequence, ValueMapper transformer) {
      super();
      this.source = sequence;
      this.mapper = transformer;
   }

   @Override
   public Iterator iterator() {
      return new v1_2(this);
   }
}
