// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Change log of a class: one date (dd/MM/yyyy) and one reason per release. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClassVersion {
    String[] date();
    String[] reason();
}
