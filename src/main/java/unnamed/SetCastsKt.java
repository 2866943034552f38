/*
 * Cast helpers that treat an object as a Set. Every failure ends in a ClassCastException that is
 * thrown through rethrow, which passes it to Intrinsics.k together with this class's name.
 */
package unnamed;

import java.util.Set;

public class SetCastsKt {
   public static Set asMutableSet(Object value) {
      // A value carrying MutableCollectionMarker is rejected even when it is a Set, and castSet is
      // then never reached, because throwCastError always throws.
      if(value instanceof MutableCollectionMarker) {
         throwCastError(value, "kotlin.collections.MutableSet");
      }

      return castSet(value);
   }

   public static Set castSet(Object value) {
      Set result;
      try {
         // A null value passes this cast and is returned as null.
         result = (Set)value;
      } catch (ClassCastException e) {
         throw rethrow(e);
      }

      return result;
   }

   public static void throwCastError(Object value, String targetType) {
      String typeName;
      if(value == null) {
         typeName = "null";
      } else {
         typeName = value.getClass().getName();
      }

      // Example: a java.lang.String value produces "java.lang.String cannot be cast to
      // kotlin.collections.MutableSet".
      throwClassCast(typeName + " cannot be cast to " + targetType);
   }

   private static <T extends Throwable> T sanitize(T throwable) {
      return Intrinsics.k(throwable, SetCastsKt.class.getName());
   }

   // Always throws; the return type lets callers write "throw rethrow(...)".
   public static ClassCastException rethrow(ClassCastException e) {
      throw sanitize(e);
   }

   public static void throwClassCast(String message) {
      throw rethrow(new ClassCastException(message));
   }
}
