// Stand-in for SquiDB's TableModelSpec annotation (SquiDB is not served by the registry).
package com.yahoo.squidb.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a spec class from which a table model is written: the model's class name, its table and
 * whether the table keeps SQLite's own rowid instead of an aliasing id column.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface TableModelSpec {
    String className();

    String tableName();

    boolean noRowIdAlias() default false;
}
